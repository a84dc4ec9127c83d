package com.lanbedex.dm.framework.networking.requests;

import com.lanbedex.dm.framework.networking.HTTPResult;

/**
 * The request that downloads the configuration during a data refresh. The app supplies the
 * implementation; the result goes to the listener.
 */
public abstract class ConfigurationRequest {

    public interface ConfigurationRequestListener {
        void onRequestComplete(HTTPResult result);
    }

    private ConfigurationRequestListener listener;

    public void setListener(ConfigurationRequestListener listener) {
        this.listener = listener;
    }

    protected ConfigurationRequestListener getListener() {
        return listener;
    }

    /**
     * Sends the request; its result is handed to the listener.
     */
    public abstract void execute();
}
