/*
 * Builds the request through setters alone, with no getters; each field keeps its default, null or
 * 0, until its setter is called.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.db.relatables.VisitRelatable;
import java.util.List;

/**
 * Request for the latest documents of each related object.
 */
public class JSONDocumentsRequest extends JSONBaseRequest {

    private List<String> sorRelatedIDList;
    /**
     * A count per related item, not a total: two IDs with a value of 3 ask for up to six
     * documents.
     */
    private int noOfDocumentsDownloadedPerRelatedItem;
    private VisitRelatable.RELATABLE_TYPE relatedType;

    public void setSorRelatedIDList(List<String> sorRelatedIDList) {
        this.sorRelatedIDList = sorRelatedIDList;
    }

    public void setNoOfDocumentsDownloadedPerRelatedItem(int noOfDocumentsDownloadedPerRelatedItem) {
        this.noOfDocumentsDownloadedPerRelatedItem = noOfDocumentsDownloadedPerRelatedItem;
    }

    public void setRelatedType(VisitRelatable.RELATABLE_TYPE relatedType) {
        this.relatedType = relatedType;
    }
}
