package com.lanbedex.dm.framework.emergencycases;

/**
 * How an emergency case is transferred, as the server's configuration sets it: into an existing
 * case (transferEmergencyCase) or into a new case (transferToNewCase).
 */
public enum EmergencyCaseTransferStrategy {
    EXISTING_CASE,
    NEW_CASE
}
