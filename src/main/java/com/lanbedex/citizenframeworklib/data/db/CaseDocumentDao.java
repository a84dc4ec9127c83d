package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.dm.framework.db.BaseDMDao;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

/**
 * This class is a thin wrapper for vanilla ORMLite data access methods.
 */
public class CaseDocumentDao extends BaseDMDao<CaseDocument> {

    /**
     * Null until init runs, so getInstance returns null before then.
     */
    private static CaseDocumentDao instance;

    CaseDocumentDao(Dao<CaseDocument, Long> ormLiteDao) throws SQLException {
        super(ormLiteDao);
    }

    /**
     * Returns the current case document access instance.
     *
     * @return The case document data access instance.
     */
    public static CaseDocumentDao getInstance() {
        return instance;
    }

    /**
     * Calling init again replaces the instance. Callers that kept the old one continue to use it.
     */
    static void init(Dao<CaseDocument, Long> dao) throws SQLException {
        instance = new CaseDocumentDao(dao);
    }

    @Override
    public List<CaseDocument> readAll() throws SQLException {
        return getORMLiteDao().queryForAll();
    }

    /**
     * Reads at most one case document with the given case id and document header id.
     *
     * @param caseID           Case id.
     * @param documentHeaderId Document header id.
     * @return At most one result.
     * @throws SQLException
     */
    public CaseDocument readAtMostOneByCaseIDAndDocumentHeaderID(String caseID, String documentHeaderId) throws SQLException {
        QueryBuilder<CaseDocument, Long> queryBuilder = getORMLiteDao().queryBuilder();
        // The column names are literals and must match CaseDocument's column names.
        queryBuilder.where().eq("caseID", caseID).and().eq("documentHeaderID", documentHeaderId);
        return readAtMostOneCheck(queryBuilder.query(), "caseID = " + caseID + " and documentHeaderID = " + documentHeaderId);
    }

    /**
     * Same query as readAtMostOneByCaseIDAndDocumentHeaderID. Only the check applied to the result
     * list differs: readExactlyOneCheck here, readAtMostOneCheck there.
     */
    public CaseDocument readByCaseIDAndDocumentHeaderID(String caseID, String documentHeaderId) throws SQLException {
        QueryBuilder<CaseDocument, Long> queryBuilder = getORMLiteDao().queryBuilder();
        queryBuilder.where().eq("caseID", caseID).and().eq("documentHeaderID", documentHeaderId);
        return readExactlyOneCheck(queryBuilder.query(), "caseID = " + caseID + " and documentHeaderID = " + documentHeaderId);
    }
}
