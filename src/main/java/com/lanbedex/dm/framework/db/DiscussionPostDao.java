/*
 * Provides a shared DAO for discussion posts, created by init. It lists a discussion's posts by
 * sentDateTime, finds a single post by its discussionPostID, and replaces a post through upsert.
 * Upsert builds on read and the base class's delete and insert, run inside one Transaction.Work
 * that is passed to Transaction.run.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class DiscussionPostDao extends BaseDMDao<DiscussionPost> {
    private static DiscussionPostDao instance;

    DiscussionPostDao (Dao<DiscussionPost, Long> dao) throws SQLException {
        super(dao);
    }

    public static DiscussionPostDao getInstance() {
        return instance;
    }

    public static void init(Dao<DiscussionPost, Long> dao) throws SQLException {
        instance = new DiscussionPostDao(dao);
    }

    /**
     * Filters on the discussionID column and sorts descending, because false means not ascending;
     * sentDateTime is text, so the order follows string comparison.
     */
    public List<DiscussionPost> readAll(String discussionID) throws SQLException {
        return getORMLiteDao()
                .queryBuilder()
                .orderBy("sentDateTime", false /* ascending */)
                .where()
                .eq("discussionID", discussionID)
                .query();
    }

    public DiscussionPost read(String discussionPostID) throws SQLException {
        List<DiscussionPost> result = getORMLiteDao().queryBuilder()
                .where()
                .eq("discussionPostID", discussionPostID)
                .query();
        return readAtMostOneCheck(result, "There should only be one discussion post with ID: " + discussionPostID);
    }

    public void upsert(final DiscussionPost discussionPost) throws SQLException {
        // Fields required for upsert.
        if (discussionPost == null || discussionPost.getDiscussionPostID() == null) {
            // A post without a discussionPostID cannot be matched to an existing row, so it is
            // dropped without being inserted.
            return;
        }

        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                // The lookup runs inside the work unit, so the read, delete and insert are handed
                // to Transaction.run together.
                DiscussionPost existingDiscussionPost = read(discussionPost.getDiscussionPostID());
                if (existingDiscussionPost != null) {
                    // The old row is deleted and the new object inserted instead of updated, so no
                    // field of the old row carries over.
                    delete(existingDiscussionPost);
                }
                insert(discussionPost);
            }
        });
    }
}
