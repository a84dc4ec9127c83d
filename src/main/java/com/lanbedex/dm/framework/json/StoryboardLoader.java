/*
 * Turns storyboard JSON from the server into local Storyboard and Frame rows, and fetches more
 * data from the server when a storyboard is incomplete. insertStoryboard is the shared upsert
 * path. It matches rows by server ID (SORID), writes the header fields and attaches custom data.
 * When frames are present, it upserts each frame and caches the frame's decoded picture.
 * loadStoryboardDetails and copyAsNew send asynchronous requests, feed the parsed reply into the
 * database inside a transaction, and report back through StoryboardCallback.
 */
package com.lanbedex.dm.framework.json;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.lanbedex.dm.core.concurrency.DMExecutors;
import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.data.DynamicScreenLoader;
import com.lanbedex.dm.framework.db.DynamicData;
import com.lanbedex.dm.framework.db.Frame;
import com.lanbedex.dm.framework.db.FrameDao;
import com.lanbedex.dm.framework.db.Storyboard;
import com.lanbedex.dm.framework.db.StoryboardDao;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.relatables.StoryboardRelatable;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.ConnectionUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.storyboards.JSONCopyStoryboardRequest;
import com.lanbedex.dm.framework.storyboards.JSONFrame;
import com.lanbedex.dm.framework.storyboards.JSONReadStoryboardRequest;
import com.lanbedex.dm.framework.storyboards.JSONStoryboard;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.Gson;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONObject;

public class StoryboardLoader {

    /**
     * Used only as a template: each request calls newInstance() on it, so every request gets its
     * own util bound to its own response handler.
     */
    @Inject BaseServerRequestUtil baseServerRequestUtil;
    /**
     * Stores each frame's decoded picture and its thumbnail in the file cache.
     */
    @Inject BaseFileCacheUtil fileCacheUtil;

    /**
     * Both fields are injected here, so they are set before any method can run; the application
     * component must already exist when a loader is built.
     */
    public StoryboardLoader() {
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    /**
     * Copies the server ID, title, status and read-only flag; insertStoryboard calls it after the
     * other header setters, so the SORID is in place before the insert or update.
     */
    private static void updateHeaderData(JSONStoryboard newData, Storyboard dbData) {
        dbData.setSORID(newData.getStoryboardID());
        dbData.setTitle(newData.getTitle());
        dbData.setStatus(newData.getStatus());
        dbData.setReadOnly(newData.getReadOnly());
    }

    /**
     * Upserts each storyboard in the list without forcing the details flag, so a storyboard counts
     * as loaded only if its JSON carries a frames list. A null list does nothing, and no
     * transaction is opened here.
     */
    public void insertStoryboards(Context context, List<JSONStoryboard> jsonStoryboardList,
                                  StoryboardRelatable relatable) throws SQLException {
        if (jsonStoryboardList != null) {
            FrameDao frameDao = FrameDao.getInstance();
            StoryboardDao storyboardDao = StoryboardDao.getInstance();

            for (JSONStoryboard jsonStoryboard : jsonStoryboardList) {
                insertStoryboard(context, relatable, frameDao, storyboardDao, jsonStoryboard, false);
            }
        }
    }

    /**
     * Upserts one storyboard by server ID: an existing row is updated in place and keeps its
     * relatable, while a new row takes the given relatable. Returns the stored entity.
     */
    public Storyboard insertStoryboard(Context context, StoryboardRelatable relatable,
                                    FrameDao frameDao, StoryboardDao storyboardDao,
                                    JSONStoryboard jsonStoryboard,
                                    boolean forceDetailsLoaded) throws SQLException {
        Storyboard dbStoryboard = storyboardDao.readBySORID(jsonStoryboard.getStoryboardID());
        boolean create = dbStoryboard == null;

        if (create) {
            dbStoryboard = new Storyboard();
            dbStoryboard.setRelatable(relatable);
        }

        List<JSONFrame> frameList = jsonStoryboard.getFrames();
        // Any frames list, even an empty one, means full detail was sent; forceDetailsLoaded marks
        // the storyboard loaded regardless. Example: a summary with null frames and force false
        // stays unloaded, so loadStoryboardDetails will fetch it later.
        boolean detailsLoaded = frameList != null || forceDetailsLoaded;
        dbStoryboard.setDetailsLoaded(detailsLoaded);

        dbStoryboard.setCreatedByFullName(jsonStoryboard.getCreatedByFullName());
        dbStoryboard.setCreatedByUsername(jsonStoryboard.getCreatedByUsername());
        dbStoryboard.setCreatedDateTime(jsonStoryboard.getCreatedDateTime());
        dbStoryboard.setCompletedDateTime(jsonStoryboard.getCompletedDateTime());
        dbStoryboard.setCompletedByFullName(jsonStoryboard.getCompletedByFullName());
        dbStoryboard.setCompletedByUsername(jsonStoryboard.getCompletedByUsername());
        dbStoryboard.setStatus(jsonStoryboard.getStatus());
        dbStoryboard.setType(jsonStoryboard.getType());
        // Every upserted storyboard is set back to active, whatever its earlier record status.
        dbStoryboard.setRecordStatus("active");
        updateHeaderData(jsonStoryboard, dbStoryboard);

        // The storyboard row is written before custom data and frames are attached to it.
        if (create) {
            storyboardDao.insert(dbStoryboard);
        } else {
            storyboardDao.update(dbStoryboard);
        }

        List<DynamicData> dynamicDataList = jsonStoryboard.getCustomData();

        if (dynamicDataList == null) {
            dynamicDataList = new ArrayList<>();
        }

        // The list is copied so the two extra entries don't go into the list held by the JSON
        // object; a null custom-data list ends up holding just these two entries.
        dynamicDataList = new ArrayList<>(dynamicDataList);
        // shared and dateShared are kept as custom fields rather than storyboard columns.
        dynamicDataList.add(createCustomData("shared", jsonStoryboard.getShared()));
        dynamicDataList.add(createCustomData("dateShared", jsonStoryboard.getDateShared()));

        DynamicScreenLoader.insertDynamicData(dbStoryboard, dynamicDataList);

        // The null check covers the forced case, where detailsLoaded is true but the JSON brought
        // no frames list.
        if (detailsLoaded && frameList != null) {
            parseFrames(context, frameDao, dbStoryboard, frameList);
        }

        return dbStoryboard;
    }

    private DynamicData createCustomData(String id, String value) {
        DynamicData data = new DynamicData();
        data.setFieldID(id);
        data.setValue(value);
        return data;
    }

    /**
     * Upserts each frame by server ID, links it to the storyboard's internal ID and uses its
     * position as the order. Frames missing from the list are left as they are.
     */
    private void parseFrames(Context context, final FrameDao frameDao, Storyboard dbStoryboard,
                             List<JSONFrame> frames) throws SQLException {
        for (JSONFrame jsonFrame : frames) {
            String frameID = jsonFrame.getFrameID();

            Frame dbFrame = frameDao.readBySORID(frameID);
            boolean create = dbFrame == null;

            if (create) {
                dbFrame = new Frame();
                dbFrame.setSORID(frameID);
            }

            dbFrame.setStoryboardID(dbStoryboard.getInternalID());
            dbFrame.setWords(jsonFrame.getWords());
            dbFrame.setOrder(jsonFrame.getPosition());
            dbFrame.setRecordStatus("active");

            String encodedImage = jsonFrame.getPictureContent();

            // The frame row is saved before its picture is cached against that frame.
            if (create) {
                frameDao.insert(dbFrame);
            } else {
                frameDao.update(dbFrame);
            }

            // A frame with no picture content leaves the image cache alone.
            if (!StringUtil.isNullOrEmpty(encodedImage)) {
                addEncodedImage(context, dbFrame, encodedImage);
            }
        }
    }

    /**
     * If details are already loaded, the callback runs at once on the calling thread. Otherwise,
     * when online, it fetches the detail, stores it on success and calls back on the main thread.
     * When offline, onError(null) is posted to the main thread.
     */
    public void loadStoryboardDetails(final Context context, final Storyboard storyboard,
                                      final StoryboardCallback callback) {
        if (storyboard.isDetailsLoaded()) {
            callback.onLoadSuccess(storyboard);
        } else if (ConnectionUtil.getInstance().isOnline()) {
            // The reply is handled on an IO thread so database writes stay off the thread that
            // delivers it, and both outcomes are posted back to the main looper.
            ServerResponse response = result -> {
                Handler handler = new Handler(Looper.getMainLooper());
                DMExecutors.ioThread(() -> {
                    if (result.isSuccess()) {
                        Transaction.run(new Transaction.Work() {
                            @Override
                            public void work() throws Exception {
                                JSONObject jsonResponse = result.getJsonResponse();
                                updateDetails(jsonResponse, storyboard, context);
                            }
                        });

                        handler.post(() -> callback.onLoadSuccess(storyboard));
                    } else {
                        // A user error is reported with a null message; any other failure passes
                        // the server's error message.
                        handler.post(() -> callback.onError(result.isUserError() ? null : result.getErrorMessage()));
                    }
                });
            };

            JSONReadStoryboardRequest request = new JSONReadStoryboardRequest(storyboard.getSORID());
            BaseServerRequestUtil requestUtil = baseServerRequestUtil.newInstance();
            requestUtil.init(context, response, null, HTTPExecutionMode.ASYNCHRONOUS);
            requestUtil.sendReadStoryboardRequest(request);
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> callback.onError(null));
        }
    }

    /**
     * Applies a full detail reply to an existing storyboard: it refreshes the creation and
     * completion fields, sets the details flag, upserts the frames, then saves the row and its
     * custom data. Unlike insertStoryboard, it adds no shared or dateShared entries and leaves
     * title and status unchanged.
     */
    private void updateDetails(JSONObject jsonResponse, Storyboard storyboard, Context context) throws SQLException {
        Gson gson = new Gson();
        String jsonString = jsonResponse.toString();

        JSONStoryboard jsonStoryboard = gson.fromJson(jsonString, JSONStoryboard.class);

        storyboard.setCreatedDateTime(jsonStoryboard.getCreatedDateTime());
        storyboard.setCreatedByUsername(jsonStoryboard.getCreatedByUsername());
        storyboard.setCreatedByFullName(jsonStoryboard.getCreatedByFullName());
        storyboard.setCompletedByFullName(jsonStoryboard.getCompletedByFullName());
        storyboard.setCompletedByUsername(jsonStoryboard.getCompletedByUsername());
        storyboard.setCompletedDateTime(jsonStoryboard.getCompletedDateTime());
        storyboard.setDetailsLoaded(true);

        FrameDao frameDao = FrameDao.getInstance();
        parseFrames(context, frameDao, storyboard, jsonStoryboard.getFrames());

        StoryboardDao storyboardDao = StoryboardDao.getInstance();
        storyboardDao.update(storyboard);

        DynamicScreenLoader.insertDynamicData(storyboard, jsonStoryboard.getCustomData());
    }

    /**
     * Asks the server to copy a storyboard and stores the returned copy under the given relatable,
     * with details forced to loaded. It needs both a connection and a server ID; without either,
     * onError gets a localized offline message at once on the calling thread.
     */
    public void copyAsNew(final Context context, Storyboard storyboard,
                          final StoryboardRelatable storyboardRelatable,
                          final StoryboardCallback callback) {
        if (ConnectionUtil.getInstance().isOnline() && !StringUtil.isNullOrEmpty(storyboard.getSORID())) {
            BaseServerRequestUtil requestUtil = baseServerRequestUtil.newInstance();
            requestUtil.init(context, result -> {
                if (result.isSuccess()) {
                    JSONObject jsonResponse = result.getJsonResponse();

                    Gson gson = new Gson();
                    String jsonString = jsonResponse.toString();

                    final JSONStoryboard jsonStoryboard = gson.fromJson(jsonString, JSONStoryboard.class);

                    // The copy is matched by the server ID in the reply, so it gets its own row
                    // unless a row with that ID already exists.
                    Storyboard newStoryboard = Transaction.get(new Transaction.Getter<Storyboard>() {
                        @Override
                        public Storyboard get() throws Exception {
                            FrameDao frameDao = FrameDao.getInstance();
                            StoryboardDao storyboardDao = StoryboardDao.getInstance();

                            return insertStoryboard(context, storyboardRelatable, frameDao, storyboardDao,
                                                    jsonStoryboard, true);
                        }
                    });

                    // Unlike loadStoryboardDetails, these callbacks run on whatever thread
                    // delivers the server result and are not posted to the main looper.
                    callback.onLoadSuccess(newStoryboard);
                } else {
                    callback.onError(result.getErrorMessage());
                }}, null, HTTPExecutionMode.ASYNCHRONOUS);
            JSONCopyStoryboardRequest copyRequest = new JSONCopyStoryboardRequest(storyboard.getSORID());
            requestUtil.sendCopyStoryboardRequest(copyRequest);
        } else {
            callback.onError(context.getString(R.string.storyboard_copy_offline));
        }
    }

    /**
     * Decodes the Base64 picture, re-encodes it as PNG bytes, and scales those bytes into a
     * thumbnail bounded by the frame thumbnail dimensions. Both the full image and the thumbnail
     * are then cached for the frame.
     */
    private void addEncodedImage(Context context, Frame frame, String encodedImage) {
        Bitmap image = BaseImageUtil.getBitmapFromBase64(context, encodedImage, -1);
        byte[] byteArray = BaseImageUtil.getByteArrayFromBitmap(image, Bitmap.CompressFormat.PNG);
        Resources resources = context.getResources();

        int thumbHeight = resources.getDimensionPixelSize(R.dimen.frame_thumbnail_max_height);
        int thumbWidth = resources.getDimensionPixelSize(R.dimen.frame_thumbnail_max_width);

        Bitmap thumbnail = BaseImageUtil.scaleBitmap(thumbHeight, thumbWidth, byteArray);

        fileCacheUtil.saveImage(frame, image, thumbnail, Bitmap.CompressFormat.PNG);
    }

    /**
     * Reports the outcome of a load or a copy; the onError message may be null when there is
     * nothing to show the user.
     */
    public interface StoryboardCallback {
        void onLoadSuccess(Storyboard storyboard);

        void onError(String errorMessage);
    }
}
