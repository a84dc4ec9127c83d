/*
 * Abstract base for one offline-data request. The caller sets an optional listener and progress
 * bar, then calls execute. Execute stores the given JSON configuration and passes control to the
 * subclass's sendRequest, along with the stored progress bar. Subclasses read the listener and the
 * configuration back through the protected getters.
 */
package com.lanbedex.dm.framework.networking.requests;

import android.widget.ProgressBar;

import com.lanbedex.dm.core.logging.MultiOperationLogger;

import org.json.JSONObject;

/**
 * The {@link OfflineDataRequest} class represents a single request for offline data.
 */
public abstract class OfflineDataRequest {

    public interface OfflineDataRequestListener {
        void onRequestComplete(boolean success);

        void onDataLoaded();
    }

    private OfflineDataRequestListener listener;
    private ProgressBar progressBar;
    private JSONObject configJSON;

    /**
     * Runs with no configuration, so getConfigJSON returns null during this run. It also replaces
     * any JSON stored by an earlier execute call.
     */
    public void execute(MultiOperationLogger auditLogger, String method, String endpoint) {
        execute(null, auditLogger, method, endpoint);
    }

    protected OfflineDataRequestListener getListener() {
        return listener;
    }

    public void setListener(OfflineDataRequestListener listener) {
        this.listener = listener;
    }

    /**
     * The JSON is stored before sendRequest is called, so the subclass can read it there. The
     * progress bar passed along is whatever setProgressBar last stored, so call setProgressBar
     * before execute or the bar is null.
     */
    public void execute(JSONObject json, MultiOperationLogger auditLogger, String method, String endpoint) {
        configJSON = json;
        sendRequest(progressBar, auditLogger, method, endpoint);
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    protected JSONObject getConfigJSON() {
        return configJSON;
    }

    public abstract void cancel();

    protected abstract void sendRequest(ProgressBar progressBar, MultiOperationLogger auditLogger, String method, String endpoint);
}
