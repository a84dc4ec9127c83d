package com.lanbedex.dm.framework.casesummaries;

/**
 * One row of a person's cases tab: the case summary's internal id, reference, localized type and
 * status text, and its position in the person's case order.
 */
public class CaseSummaryRow {

    private final long id;
    private final String reference;
    private final String type;
    private final String status;
    private int order;

    public CaseSummaryRow(long id, String reference, String type, String status, int order) {
        this.id = id;
        this.reference = reference;
        this.type = type;
        this.status = status;
        this.order = order;
    }

    public long getId() {
        return id;
    }

    public String getReference() {
        return reference;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
