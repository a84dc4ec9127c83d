package com.lanbedex.dm.framework.ui.viewmodels;

import com.lanbedex.dm.framework.data.XFormRelatable;
import com.lanbedex.dm.framework.db.DynamicData;
import com.lanbedex.dm.framework.db.FormInstance;

import org.json.JSONObject;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

/**
 * A form being filled in or filled in for something, e.g. a case form or an assessment: its form
 * data, its type, what it belongs to and what the user may do with it.
 */
public interface XFormInstance {

    long getInternalID();

    String getType();

    FormInstance getFormInstance() throws SQLException;

    void setFormInstance(FormInstance formInstance);

    XFormType getXFormType();

    XFormRelatable getXFormRelatable();

    List<DynamicData> getDynamicData();

    HashMap<String, String> getTemporaryCustomData();

    void setTemporaryCustomData(HashMap<String, String> temporaryCustomData);

    JSONObject getPrepopulatedExternalData();

    void setPrepopulatedExternalData(JSONObject prepopulatedExternalData);

    String getCompletedDateTime();

    boolean isEditable();

    void setEditable(boolean editable);

    boolean isCanComplete();

    boolean isCanDelete();
}
