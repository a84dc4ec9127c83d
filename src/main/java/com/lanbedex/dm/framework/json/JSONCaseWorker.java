/*
 * Holds a case worker's details as the server sends them and writes them to the local database.
 * insertAndLink stores the worker, matched on user name, and then links the worker to a related
 * row of the given type, unless such a link already exists.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.db.CaseWorker;
import com.lanbedex.dm.framework.db.CaseWorkerDao;
import com.lanbedex.dm.framework.db.CaseWorkerLink;
import com.lanbedex.dm.framework.db.CaseWorkerLinkDao;

import java.sql.SQLException;
import java.util.List;

/**
 * The worker assigned to a case (caseworkerDetails of the case details).
 */
public class JSONCaseWorker {

    private String userName;
    private String fullName;
    private String emailAddress;
    private String mobilePhoneNumber;
    private String landlinePhoneNumber;
    private String fromDate;
    private String toDate;
    private String comments;

    /**
     * Stores the worker, one row per user name, and links it to the related row unless that link
     * is already there.
     */
    public void insertAndLink(long relatedID, String relatedType) throws SQLException {
        CaseWorkerDao workerDao = CaseWorkerDao.getInstance();
        List<CaseWorker> existing = workerDao.readWhere("userName", userName);
        // When several stored rows share the user name, only the first one is reused and updated.
        CaseWorker worker = existing.isEmpty() ? new CaseWorker() : existing.get(0);
        worker.setUserName(userName);
        worker.setFullName(fullName);
        worker.setEmailAddress(emailAddress);
        worker.setMobilePhoneNumber(mobilePhoneNumber);
        worker.setLandlinePhoneNumber(landlinePhoneNumber);
        worker.setFromDate(fromDate);
        worker.setToDate(toDate);
        worker.setComments(comments);
        if (existing.isEmpty()) {
            workerDao.insert(worker);
        } else {
            workerDao.update(worker);
        }

        CaseWorkerLinkDao linkDao = CaseWorkerLinkDao.getInstance();
        // The worker's internal ID is read here, after the insert or update above. If a matching
        // link already exists, the method returns without adding a second link.
        for (CaseWorkerLink link : linkDao.listByRelatedID(relatedID, relatedType)) {
            if (link.getWorkerID() == worker.getInternalID()) {
                return;
            }
        }
        CaseWorkerLink link = new CaseWorkerLink();
        link.setWorkerID(worker.getInternalID());
        // The link keeps its own copy of the worker's full name, taken from the values sent this
        // time.
        link.setWorkerName(fullName);
        link.setRelatedID(relatedID);
        link.setRelatedType(relatedType);
        linkDao.insert(link);
    }
}
