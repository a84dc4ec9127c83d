/*
 * Runs queries over the Investigation table through an ORMLite Dao wrapped by BaseDMDao, and
 * exposes one shared instance. getInstance returns null until init has created that instance. The
 * read methods filter on the showInList and isDownloaded columns. Retention cleanup reads the
 * downloaded rows, newest first, and deletes each one whose download date is at least the given
 * number of calendar days old.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.utils.DateUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public final class InvestigationDao extends BaseDMDao<Investigation> {

	private static InvestigationDao instance;

	public static InvestigationDao getInstance() {
		return instance;
	}

	static void init(Dao<Investigation, Long> dao) throws SQLException {
		instance = new InvestigationDao(dao);
	}

	private InvestigationDao(Dao<Investigation, Long> dao) throws SQLException {
		super(dao);
	}

	@Override
	public List<Investigation> readAll() throws SQLException {
		// A row is returned when either flag is true, so a downloaded investigation still appears
		// even when showInList is false.
		Where<Investigation, Long> condition = getORMLiteDao().queryBuilder().where();
		return condition.eq("showInList", true).or().eq("isDownloaded", true).query();
	}

	public Investigation readAtMostOneBySORID(String sorID) throws SQLException {
		return readAtMostOneCheck(getORMLiteDao().queryForEq("sorID", sorID), "sorID = " + sorID);
	}

	public long countInvestigationsDownloaded() throws SQLException {
		return getORMLiteDao().queryBuilder().where().eq("isDownloaded", true).countOf();
	}

	public List<Investigation> readAllDownloadedInvestigations() throws SQLException {
		// Passing false to orderBy sorts descending, so the most recent dateDownloaded comes
		// first.
		return getORMLiteDao().queryBuilder().orderBy("dateDownloaded", false).where().eq("isDownloaded", true).query();
	}

	public void deleteNotDownloadedInvestigations() throws SQLException {
		DeleteBuilder<Investigation, Long> builder = getORMLiteDao().deleteBuilder();
		builder.where().ne("isDownloaded", true);
		builder.delete();
	}

	public void deleteExpiredDownloadedInvestigations(int offlineDownloadRetentionDays, int offlineDownloadRetentionDaysNoLimit) throws SQLException {
		// When the retention equals the no-limit value, nothing is read or deleted.
		if (offlineDownloadRetentionDays != offlineDownloadRetentionDaysNoLimit) {
			List<Investigation> investigations = readAllDownloadedInvestigations();
			for (Investigation investigation : investigations) {
				// If getCalendarDayDiff gives 3 for a download and the retention is 3, then 3 >= 3
				// holds and the row is deleted. With a retention of 4, the same row is kept.
				if (DateUtil.getCalendarDayDiff(new Date(), investigation.getDateDownloaded()) >= offlineDownloadRetentionDays) {
					delete(investigation);
				}
			}
		}
	}

}
