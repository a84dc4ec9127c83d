package com.lanbedex.citizenframeworklib.data.models;

import com.lanbedex.citizenframeworklib.data.db.Application;
import com.lanbedex.dm.framework.data.CustomURLLink;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Class to sit between the network response/database and the end developer
 */
public class ApplicationData extends BaseDMData<Application>
{
    /**
     * The application id
     */
    private String applicationID;

    /**
     * The application status
     */
    private String status;

    /**
     * The application type
     */
    private String type;

    /**
     * The application last accessed date
     */
    private String dateLastAccessed;

    /**
     * The application due date
     */
    private String dueDate;

    /**
     * The application submitted date
     */
    private String dateSubmitted;

    /**
     * The application reference
     */
    private String reference;

    /**
     * The application custom data defined by the end developer
     */
    private String customData;

    /**
     * The application custom URL links
     */
    private List<CustomURLLink> customURLLinks;

    public String getStatus()
    {
        return status;
    }

    public String getType()
    {
        return type;
    }

    public Date getDateLastAccessed()
    {
        // Dates are kept as ISO strings and parsed on each call; a null string gives a null date.
        return dateLastAccessed != null ? DateUtil.parseISODateString(dateLastAccessed) : null;
    }

    public Date getDueDate()
    {
        return dueDate != null ? DateUtil.parseISODateString(dueDate) : null;
    }

    public Date getDateSubmitted()
    {
        return dateSubmitted != null ? DateUtil.parseISODateString(dateSubmitted) : null;
    }

    public String getReference()
    {
        return reference;
    }

    @Override
    protected void setDetailsFromDBObject(Application dbObject)
    {
        // Copies every column from the row.
        applicationID = dbObject.getApplicationID();

        status = dbObject.getStatus();
        type = dbObject.getType();

        dateLastAccessed = dbObject.getDateLastAccessed();
        dueDate = dbObject.getDueDate();
        dateSubmitted = dbObject.getDateSubmitted();

        reference = dbObject.getReference();
        customData = dbObject.getCustomData();
        Gson gson = new Gson();
        // When the row has no links, customURLLinks keeps its current value, which is null on a
        // new instance.
        if (dbObject.getCustomURLLinks() != null) {
            Type linkType = new TypeToken<ArrayList<CustomURLLink>>() {}.getType();
            // The row stores the links as a JSON array string, decoded here into a list.
            customURLLinks = gson.fromJson(dbObject.getCustomURLLinks(), linkType);
        }
    }

    @Override
    protected void assignDetailsToDBObject(Application dbObject)
    {
        dbObject.setApplicationID(applicationID);
        dbObject.setStatus(status);
        dbObject.setType(type);
        dbObject.setDateLastAccessed(dateLastAccessed);
        dbObject.setDueDate(dueDate);
        dbObject.setDateSubmitted(dateSubmitted);
        dbObject.setReference(reference);
        dbObject.setCustomData(customData);
        // Links are written only when present, so a null list leaves the row's existing value
        // untouched.
        if(customURLLinks != null) {
            // Encoded with a list type so the string has the same shape setDetailsFromDBObject
            // decodes.
            dbObject.setCustomURLLinks(new Gson().toJson(customURLLinks, new TypeToken<List<CustomURLLink>>() {
            }.getType()));
        }
    }

    /**
     * Returns a human readable display string for the application type
     *
     * @return The string, or an empty string if there is no matching type in the collection
     */
    public String getApplicationTypeLocalizedString()
    {
        return getCodeLookupLocalizedString("DMApplicationType", this.type);
    }

    /**
     * Returns a human readable display string for the application status
     *
     * @return The string, or an empty string if there is no matching status in the collection
     */
    public String getApplicationStatusLocalizedString()
    {
        return getCodeLookupLocalizedString("DMApplicationStatus", this.status);
    }

    /**
     * Returns the Application's ID
     * @return Application ID
     */
    public String getApplicationID() {
        return applicationID;
    }

    /**
     * Returns the customData defined by the end developer
     * @return app custom data
     */
    public String getCustomData() {
        return customData;
    }

    /**
     * Returns the URL links defined by the end developer
     * @return app url links
     */
    public List<CustomURLLink> getCustomURLLinks() {
        return customURLLinks;
    }
}
