package com.lanbedex.dm.framework.cardactions;

import java.util.Map;

/**
 * Carries out the action of a card, e.g. opening a URL or a screen.
 */
public interface ActionHandler {
    void handle(Action action, String type, String value, Map<String, String> parameters);
}
