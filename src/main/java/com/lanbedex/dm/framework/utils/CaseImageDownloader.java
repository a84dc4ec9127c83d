package com.lanbedex.dm.framework.utils;

import android.content.Context;

import com.lanbedex.dm.framework.db.relatables.ImageRelatable;
import com.lanbedex.dm.framework.json.JSONReadCaseThumbnailsRequest;
import com.lanbedex.dm.framework.networking.BaseImageServerResponse;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the server, in one request, for the thumbnails of the cases that have none on the device.
 */
public class CaseImageDownloader<T extends ImageRelatable> {

    /**
     * The callback receives the response; it is not called when nothing needs loading or the
     * device is offline.
     */
    public void loadThumbnails(Context context, List<T> cases, BaseImageServerResponse callback,
                               BaseServerRequestUtil serverRequestUtil) {
        BaseImageUtil imageUtil = new BaseImageUtil();
        List<String> caseIDs = new ArrayList<>();
        List<String> keys = new ArrayList<>();
        for (T relatable : cases) {
            if (!imageUtil.hasCachedImage(context, relatable)) {
                caseIDs.add(relatable.getSORID());
                keys.add(relatable.getKey());
            }
        }
        if (caseIDs.isEmpty() || !ConnectionUtil.getInstance().isOnline()) {
            return;
        }
        // The callback marks the keys requested; the request carries the SOR IDs in the same order.
        callback.setImageRelatables(keys);
        serverRequestUtil.init(context, callback, null, HTTPExecutionMode.ASYNCHRONOUS);
        JSONReadCaseThumbnailsRequest request = new JSONReadCaseThumbnailsRequest();
        request.setCaseIDs(caseIDs);
        serverRequestUtil.readCaseThumbnails(request);
    }
}
