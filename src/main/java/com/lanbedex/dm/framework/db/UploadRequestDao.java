package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.upload.UploadRequestStatus;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

public class UploadRequestDao extends BaseDMDao<UploadRequest> {

    private static UploadRequestDao instance;

    UploadRequestDao(Dao<UploadRequest, Long> dao) throws SQLException {
        super(dao);
    }

    /**
     * Null until init has run.
     */
    public static UploadRequestDao getInstance() {
        return instance;
    }

    public static void init(Dao<UploadRequest, Long> dao) throws SQLException {
        instance = new UploadRequestDao(dao);
    }

    /**
     * Every queued request, by priority then in the order queued.
     */
    public List<UploadRequest> listAll() throws SQLException {
        return getORMLiteDao().queryBuilder().orderBy("priority", true)
                .orderBy("internalUploadRequestID", true).query();
    }

    /**
     * The requests not processed yet, by priority then in the order queued.
     */
    public List<UploadRequest> listUnprocessed() throws SQLException {
        return listWithStatus(UploadRequestStatus.NOT_YET_PROCESSED);
    }

    /**
     * The requests not processed yet and those skipped earlier.
     */
    public List<UploadRequest> listUnprocessedAndSkipped() throws SQLException {
        return listWithStatus(UploadRequestStatus.NOT_YET_PROCESSED, UploadRequestStatus.SKIPPED_PROCESSING);
    }

    /**
     * The requests whose upload failed.
     */
    public List<UploadRequest> listErrorRequests() throws SQLException {
        return listWithStatus(UploadRequestStatus.ERROR);
    }

    /**
     * The number of requests that failed; read in its own transaction.
     */
    public long countErrorRequests() {
        return Transaction.get(new Transaction.Getter<Long>() {
            @Override
            public Long get() throws Exception {
                return getORMLiteDao().queryBuilder().where().eq("uploadRequestStatus", UploadRequestStatus.ERROR).countOf();
            }
        });
    }

    private List<UploadRequest> listWithStatus(UploadRequestStatus... statuses) throws SQLException {
        return getORMLiteDao().queryBuilder().orderBy("priority", true)
                .orderBy("internalUploadRequestID", true)
                .where().in("uploadRequestStatus", Arrays.asList((Object[]) statuses)).query();
    }
}
