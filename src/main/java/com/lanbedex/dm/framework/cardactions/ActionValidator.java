package com.lanbedex.dm.framework.cardactions;

/**
 * Decides which types of card action the app can carry out.
 */
public interface ActionValidator {
    boolean isValid(String type);
}
