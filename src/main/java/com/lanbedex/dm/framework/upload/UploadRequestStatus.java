package com.lanbedex.dm.framework.upload;

/**
 * Where a queued upload request stands.
 */
public enum UploadRequestStatus {
    NOT_YET_PROCESSED,
    SKIPPED_PROCESSING,
    ERROR
}
