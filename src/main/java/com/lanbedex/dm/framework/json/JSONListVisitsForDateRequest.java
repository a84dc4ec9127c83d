/*
 * Builds the request through setters; relatedType is the only value that can be read back, and the
 * date and related IDs stay null until set.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.db.relatables.VisitRelatable;
import java.util.List;

/**
 * Request for the visits of the related objects on a date.
 */
public class JSONListVisitsForDateRequest extends JSONBaseRequest {

    private VisitRelatable.RELATABLE_TYPE relatedType;
    /**
     * Kept as a string, so the caller formats the date; nothing here parses or checks it.
     */
    private String date;
    private List<String> relatedIDs;

    public VisitRelatable.RELATABLE_TYPE getRelatedType() {
        return relatedType;
    }

    public void setRelatedType(VisitRelatable.RELATABLE_TYPE relatedType) {
        this.relatedType = relatedType;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setRelatedIDs(List<String> relatedIDs) {
        this.relatedIDs = relatedIDs;
    }
}
