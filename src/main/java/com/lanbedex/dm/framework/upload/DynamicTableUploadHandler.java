package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.db.DynamicScreenItem;
import com.lanbedex.dm.framework.db.DynamicScreenItemDao;
import com.lanbedex.dm.framework.db.UploadRequest;
import com.lanbedex.dm.framework.json.JSONUpdateDynamicTableRequest;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.HashMap;

import javax.inject.Inject;

/**
 * Upload handler for the data of a dynamic screen table, kept as the {@link DynamicScreenItem} of
 * the table's screen for the object it belongs to. The whole table is sent each time.
 */
public final class DynamicTableUploadHandler extends BaseUploadHandler<DynamicScreenItem> {

    @Inject
    BaseServerRequestUtil serverRequestUtil;

    private static UploadHandler instance;

    public DynamicTableUploadHandler() {
        super(DynamicScreenItemDao.getInstance());
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    public static void init() {
        instance = new DynamicTableUploadHandler();
    }

    public static UploadHandler getInstance() {
        if (instance == null) {
            instance = new DynamicTableUploadHandler();
        }
        return instance;
    }

    public static void createUploadRequest(DynamicScreenItem tableData, UploadHandlerGroup handlerGroup,
                                           LanbedexSharedPreferences sharedPreferences) {
        queueUploadRequest(getInstance(), tableData, UploadAction.OBJECT_MODIFIED, handlerGroup, sharedPreferences,
                new HashMap<>());
    }

    @Override
    public String getName() {
        return "DynamicTable";
    }

    @Override
    protected boolean performUploadCreate(UploadRequest uploadRequest, DynamicScreenItem tableData) {
        return sendTable(tableData);
    }

    @Override
    protected boolean performUploadModify(String objectID, DynamicScreenItem tableData, HashMap<String, String> modifiedFields) {
        return sendTable(tableData);
    }

    /**
     * A table is never removed, only its data replaced, so such a request fails and stays for the
     * user to discard.
     */
    @Override
    protected void performUploadRemove(String sorID, HashMap<String, String> modifiedFieldAndValue) {
        throw new UnsupportedOperationException("A dynamic table cannot be removed on the server.");
    }

    /**
     * Returns false while the object the table belongs to has no server ID yet.
     */
    private boolean sendTable(DynamicScreenItem tableData) {
        if (StringUtil.isNullOrEmpty(tableData.getSorRelatedID())) {
            return false;
        }
        JSONUpdateDynamicTableRequest request = new JSONUpdateDynamicTableRequest(tableData.getScreenID(),
                tableData.getRelatedType().toString(), tableData.getSorRelatedID(), tableData.getValues());
        serverRequestUtil.init(getContext(), failOnError(tableData.getSorRelatedID()), null, HTTPExecutionMode.SYNCHRONOUS);
        serverRequestUtil.sendUpdateDynamicTableRequest(request);
        return true;
    }
}
