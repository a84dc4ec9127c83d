package com.lanbedex.dm.framework.interfaces;

import com.lanbedex.dm.framework.db.MediaFile;

/**
 * Told when a media file has been encrypted and saved.
 */
public interface EncryptionComplete {
    void onEncryptComplete(MediaFile mediaFile);
}
