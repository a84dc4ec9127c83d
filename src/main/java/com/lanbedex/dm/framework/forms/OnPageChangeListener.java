package com.lanbedex.dm.framework.forms;

import android.view.View;

/**
 * <p>Interface that can be used to listen for a page change event.
 *
 */
public interface OnPageChangeListener {

    /**
     * Allows the Activity containing ODK Collect to handle intercept page turns or alter behavior.
     *
     * @return true if constraints, previously handled by ODK Collect, passed. False if answers should be re-evaluated.
     */
	public boolean passedCustomConstraints(boolean forward);

    public View handleFormEnd();

    /**
     * Allows the Activity containing ODK Collect to handle intercept page turns or alter behavior.
     */
    public void onPageTurn(boolean forward);

}
