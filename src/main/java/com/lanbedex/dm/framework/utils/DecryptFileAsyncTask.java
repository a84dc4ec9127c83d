package com.lanbedex.dm.framework.utils;

import android.os.AsyncTask;

/**
 * Class used for decrypting a file off the UI thread. Execute it with the encrypted file's path and
 * the path of the plain copy to write; {@link CipherUtil} reports the bytes decrypted so far through
 * {@link #updateProgress(int)}.
 */
public class DecryptFileAsyncTask extends AsyncTask<String, Integer, Void> {

    @Override
    protected Void doInBackground(String... paths) {
        CipherUtil.getInstance().decryptFile(paths[0], paths[1], this);
        return null;
    }

    /**
     * Publishes the number of bytes decrypted so far.
     */
    public void updateProgress(int progress) {
        publishProgress(progress);
    }
}
