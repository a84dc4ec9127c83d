/*
 * Contract for a host that shows, hides and toggles an informational message, optionally with
 * progress, and notifies a listener.
 */
package com.lanbedex.dm.framework.views.informational;

public interface InformationalContainer {
    boolean isInformationalDisplayed();

    void showInformational(String message, boolean progress);

    void hideInformational(boolean animated);

    void toggleInformational(boolean progress);

    void setInformationalListener(InformationalView.InformationalListener listener);
}
