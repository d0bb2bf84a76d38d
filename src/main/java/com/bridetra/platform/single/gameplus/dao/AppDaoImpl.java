/*
 * Keeps the app's download records in one SQLite table, with each row holding a download's URLs,
 * package name, version, byte progress, state, flags and a checksum. Each AppDao method gets the
 * process-wide SqliteHelper, opens the database, and then builds ContentValues or a query. Rows
 * are mapped back to GPDownloadItemInput either by DownloadItemCursor.fromCursor or by an inline
 * copy of that mapping. The schema has no unique constraint on game_id, so only the existence
 * check in saveDownloadItem keeps a second row per game id out; insert and full update stamp
 * download_date, and lookups sort by it newest first. Public methods are synchronized on the DAO
 * object, and most catch their own errors, leaving -1, null or false as the result.
 */
package com.bridetra.platform.single.gameplus.dao;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.bridetra.platform.single.gameplus.download.GPDownloadItemInput;
import com.bridetra.platform.single.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * NewApi is suppressed for the whole class, so lint does not flag platform calls here against the
 * minimum API level.
 */
@SuppressLint("NewApi")
public class AppDaoImpl implements AppDao {

    /**
     * Database file name passed to SQLiteOpenHelper; a different name would open a separate, new
     * database file rather than this one.
     */
    private static final String DB_NAME = "gp_app.db";
    /**
     * Only table used; the create SQL, every query and both upgrade steps refer to it through this
     * constant.
     */
    private static final String TABLE_NAME = "gp_download_list";

    /**
     * Used by the methods that take no context of their own; it is only handed to
     * SqliteHelper.getInstance, which keeps whichever non-null context reached it first.
     */
    private Context context;
    private Logger logger = Logger.getLogger(AppDaoImpl.class.getSimpleName());

    public AppDaoImpl(Context context) {
        this.context = context;
    }

    /**
     * Column names of the download table plus one row-to-object mapper; the create SQL, the query
     * projections and the ContentValues keys all use these constants, so a renamed column changes
     * everywhere at once.
     */
    static class DownloadItemCursor {
        /**
         * Auto-increment key; this class never reads or writes it and finds rows by game id or
         * package name instead.
         */
        private final static String ID = "_id";
        private final static String GAME_ID = "game_id";
        private final static String DISPLAY_NAME = "display_name";
        private final static String ICON_URL = "icon_url";
        private final static String DOWNLOAD_URL = "download_url";
        private final static String PACKAGE_NAME = "package_name";
        private final static String LOCAL_PATH = "local_path";
        private final static String SAVE_NAME = "save_name";
        private final static String SIZE = "size";
        private final static String VERSION = "version";
        private final static String VERSION_INT = "version_int";
        private final static String CURRENT = "current";
        private final static String TOTAL = "total";
        private final static String DL_STATE = "dl_state";
        /**
         * Set to System.currentTimeMillis() on insert and on full update and used only to order
         * query results; fromCursor does not read it.
         */
        private final static String DOWNLOAD_DATE = "download_date";
        private final static String PROMOTION = "promotion";
        private final static String BG_URL = "bgurl";
        private final static String AUTO_INSTALL = "autoinstall";
        private final static String REPLACE_OTHER = "replace_other";
        private final static String IS_CELLULAR_ABLE = "iscellularable";
        private final static String PUSH_ICON = "pushicon";
        private final static String PUSH_BG = "pushbg";
        /**
         * Selects which rows getItemsByFlag returns; a freshly created table defaults it to 0.
         */
        private final static String DOWNLOAD_MANAGER_FLAG = "downloadmanagerflag";
        /**
         * Added by the version 3 upgrade together with the manager flag.
         */
        private final static String MD5 = "md5";

        /**
         * Builds one item from the row the cursor is on, so the caller must move the cursor first.
         * Every column read here must be in the query's projection, otherwise getColumnIndex gives
         * -1 and the read throws; _id and download_date are not copied.
         */
        private static GPDownloadItemInput fromCursor(Cursor c) {
            int currentIndex = c.getColumnIndex(CURRENT);
            int downloadUrlIndex = c.getColumnIndex(DOWNLOAD_URL);
            int gameIdIndex = c.getColumnIndex(GAME_ID);
            int displayNameIndex = c.getColumnIndex(DISPLAY_NAME);
            int iconUrlIndex = c.getColumnIndex(ICON_URL);
            int localPathIndex = c.getColumnIndex(LOCAL_PATH);
            int saveNameIndex = c.getColumnIndex(SAVE_NAME);
            int packageNameIndex = c.getColumnIndex(PACKAGE_NAME);
            int dlstateIndex = c.getColumnIndex(DL_STATE);
            int sizeIndex = c.getColumnIndex(SIZE);
            int totalIndex = c.getColumnIndex(TOTAL);
            int versionIndex = c.getColumnIndex(VERSION);
            int versionIntIndex = c.getColumnIndex(VERSION_INT);
            int bgUrlIndex = c.getColumnIndex(BG_URL);
            int promotionIndex = c.getColumnIndex(PROMOTION);
            int autoInstallIndex = c.getColumnIndex(AUTO_INSTALL);
            int replaceOtherIndex = c.getColumnIndex(REPLACE_OTHER);
            int isCellularAbleIndex = c.getColumnIndex(IS_CELLULAR_ABLE);
            int pushIconIndex = c.getColumnIndex(PUSH_ICON);
            int pushBgIndex = c.getColumnIndex(PUSH_BG);
            int downloadManagerFlagIndex = c.getColumnIndex(DOWNLOAD_MANAGER_FLAG);
            int md5Index = c.getColumnIndex(MD5);

            String iconUrl = c.getString(iconUrlIndex);
            String gameId = c.getString(gameIdIndex);
            String packageName = c.getString(packageNameIndex);
            String displayName = c.getString(displayNameIndex);
            String saveName = c.getString(saveNameIndex);
            String localPath = c.getString(localPathIndex);
            int versionInt = c.getInt(versionIntIndex);
            String version = c.getString(versionIndex);
            String downloadUrl = c.getString(downloadUrlIndex);
            long size = c.getLong(sizeIndex);
            int dlstate = c.getInt(dlstateIndex);
            long current = c.getLong(currentIndex);
            long total = c.getLong(totalIndex);
            String bgUrl = c.getString(bgUrlIndex);
            String promotion = c.getString(promotionIndex);
            int autoInstall = c.getInt(autoInstallIndex);
            int replaceOther = c.getInt(replaceOtherIndex);
            int isCellularAble = c.getInt(isCellularAbleIndex);
            String pushIcon = c.getString(pushIconIndex);
            String pushBg = c.getString(pushBgIndex);
            int downloadManagerFlag = c.getInt(downloadManagerFlagIndex);
            String md5 = c.getString(md5Index);

            // The constructor takes promotion before bgUrl, the reverse of the read order above,
            // so keep the argument order when adding fields; queryItemsByFlag repeats this
            // mapping, so a new column must be added in both places.
            return new GPDownloadItemInput(iconUrl, gameId, packageName,
                    displayName, saveName, localPath, versionInt, version,
                    downloadUrl, size, dlstate, current, total, promotion,
                    bgUrl, autoInstall, replaceOther, isCellularAble,
                    pushIcon, pushBg, downloadManagerFlag, md5);
        }

    }

    /**
     * 保存下载信息到download_list表，向下载列表中添加一条下载信息；记录已存在时改为更新该记录。
     *
     * @return 返回数据库中插入的记录的id（已存在时返回更新结果），如果没有插入记录，则返回-1.
     */
    @Override
    public synchronized long saveDownloadItem(GPDownloadItemInput input) {
        // -1 is also what SQLiteDatabase.insert returns when it cannot write the row, so callers
        // see the same value for null input, a failed insert and a thrown exception.
        long rowId = -1;

        if (null == input) {
            logger.warn("app == null");
            return rowId;
        }

        // isGameExist and updateDownloadItem lock the same object as this method and synchronized
        // is reentrant, so no other call on this DAO object can insert the same game id between
        // the check and the write.
        boolean isExist = isGameExist(input.getGameId());
        if (isExist) {
            logger.warn("下载文件已经存在:" + input.getGameId() + "  " + input.getDisplayName());
            // On this branch the result is the number of rows updated rather than a row id, for
            // example 1 when one row has the game id, or -1 if the update threw.
            rowId = updateDownloadItem(input);
            return rowId;
        } else {
            logger.warn("下载文件不存在:" + input.getGameId() + "  " + input.getDisplayName());
        }

        // getInstance returns null only for a null context; getWritableDatabase then throws
        // NullPointerException, which the catch below turns into a result of -1.
        SqliteHelper helper = SqliteHelper.getInstance(context);
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();

            ContentValues cv = new ContentValues();
            cv.put(DownloadItemCursor.GAME_ID, input.getGameId());
            cv.put(DownloadItemCursor.DISPLAY_NAME, input.getDisplayName());
            cv.put(DownloadItemCursor.ICON_URL, input.getIconUrl());
            cv.put(DownloadItemCursor.DOWNLOAD_URL, input.getDownloadUrl());
            cv.put(DownloadItemCursor.PACKAGE_NAME, input.getPackageName());
            cv.put(DownloadItemCursor.LOCAL_PATH, input.getLocalPath());
            cv.put(DownloadItemCursor.SAVE_NAME, input.getSaveName());
            cv.put(DownloadItemCursor.SIZE, input.getSize());
            cv.put(DownloadItemCursor.VERSION, input.getVersion());
            cv.put(DownloadItemCursor.VERSION_INT, input.getVersionInt());
            cv.put(DownloadItemCursor.CURRENT, input.getCurrent());
            cv.put(DownloadItemCursor.TOTAL, input.getTotal());
            cv.put(DownloadItemCursor.DL_STATE, input.getDownloadState());
            // Insert time; queryItem and isGameExist order by this column descending, so the row
            // saved last comes first.
            cv.put(DownloadItemCursor.DOWNLOAD_DATE,
                    System.currentTimeMillis());
            cv.put(DownloadItemCursor.PROMOTION, input.getPromotion());
            cv.put(DownloadItemCursor.BG_URL, input.getBgUrl());
            cv.put(DownloadItemCursor.AUTO_INSTALL, input.getAutoInstall());
            cv.put(DownloadItemCursor.REPLACE_OTHER, input.getReplaceOther());
            cv.put(DownloadItemCursor.IS_CELLULAR_ABLE, input.getIsCellularAble());
            cv.put(DownloadItemCursor.PUSH_ICON, input.getPushIcon());
            cv.put(DownloadItemCursor.PUSH_BG, input.getPushBg());
            cv.put(DownloadItemCursor.DOWNLOAD_MANAGER_FLAG, input.getDownloadManagerFlag());
            cv.put(DownloadItemCursor.MD5, input.getMd5());
            // insert returns the new _id, or -1 if the row could not be written.
            rowId = db.insert(TABLE_NAME, null, cv);
            logger.debug("[AppDaoImpl#addDownloadGame]rowId:" + rowId);
            cv.clear();
            logger.debug("addDownloadGame db,rowId:" + rowId);

        } catch (Exception e) {
            // Any exception is printed and swallowed; rowId keeps -1 unless insert had already
            // returned a value.
            e.printStackTrace();
        }
        return rowId;
    }

    /**
     * 根据packageName删除数据库中的一条记录，
     * 并返回删除时的保存路径
     *
     * @param context
     * @param packageName
     */
    @Override
    public synchronized String deleteAndGetLocalPath(Context context,
                                                     String packageName) {
        // Stays null when nothing matches, when the matching row has a null local_path, or on any
        // exception.
        String localPath = null;
        // The passed context matters only if the shared helper does not exist yet; a null context
        // gives a null helper, and the catch below then returns null.
        SqliteHelper helper = SqliteHelper.getInstance(context);
        Cursor c = null;
        try {

            SQLiteDatabase db = helper.getWritableDatabase();

            String[] columns = new String[]{DownloadItemCursor.LOCAL_PATH};
            // Only rows for the package whose dl_state is 1 are read and deleted; rows in any
            // other state are left alone.
            String whereClause = DownloadItemCursor.PACKAGE_NAME + "=?"
                    + " and " + DownloadItemCursor.DL_STATE + "=? ";
            // The state is bound as the string "1"; SQLite applies the column's INTEGER affinity
            // to it when comparing, so it matches the stored integer 1.
            String[] selectionArgs = new String[]{packageName, "1"};
            c = db.query(TABLE_NAME, columns, whereClause, selectionArgs,
                    null, null, null);
            // Returning here still runs the finally block, which closes the cursor.
            if (c.getCount() == 0) {
                return null;
            }

            int idxLocalPath = c
                    .getColumnIndex(DownloadItemCursor.LOCAL_PATH);
            // With several matching rows, only the first row's path is returned, in no set order
            // because the query has no ORDER BY, yet all of them are deleted below.
            if (c.moveToFirst()) {
                localPath = c.getString(idxLocalPath);
            }
            // Uses the same clause and arguments as the query, so exactly the rows counted above
            // are removed.
            db.delete(TABLE_NAME, whereClause, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
            // The finally block still closes the cursor before this null is returned.
            return null;
        } finally {
            if (null != c && !c.isClosed()) {
                c.close();
            }
        }
        return localPath;
    }

    /**
     * Returns the rows whose downloadmanagerflag equals the given value, newest first; an empty
     * list when none match, null when opening the database or the query fails.
     */
    @Override
    public synchronized List<GPDownloadItemInput> getItemsByFlag(
            int downloadFlag) {

        SqliteHelper helper = SqliteHelper.getInstance(context);
        List<GPDownloadItemInput> retList = null;
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            // queryItemsByFlag catches its own errors and returns null, so this catch only sees
            // failures while opening the database.
            retList = queryItemsByFlag(db, downloadFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return retList;
    }

    /**
     * 更新数据库中相应gameId的下载状态值或下载所处进度值
     *
     * @param gameId
     * @param md5
     * @param dlState
     * @param current
     */
    @Override
    public synchronized void updateGameDownloadInfo(String gameId, String md5, int dlState,
                                                    long current) {
        SqliteHelper helper = SqliteHelper.getInstance(context);
        SQLiteDatabase db = null;

        try {
            db = helper.getWritableDatabase();

            ContentValues cv = new ContentValues();
            int rows = -1;
            // Each value is optional: null md5, Integer.MIN_VALUE for dlState and Long.MIN_VALUE
            // for current leave that column untouched; for example (gameId, null, 3,
            // Long.MIN_VALUE) changes only dl_state to 3.
            if (md5 != null) {
                cv.put(DownloadItemCursor.MD5, md5);
            }
            if (dlState != Integer.MIN_VALUE) {
                cv.put(DownloadItemCursor.DL_STATE, dlState);
            }

            if (current != Long.MIN_VALUE) {
                cv.put(DownloadItemCursor.CURRENT, current);
            }

            // If all three values are omitted, cv is empty, SQLiteDatabase.update rejects it with
            // IllegalArgumentException, and the catch logs it without changing any row.
            String whereClause = DownloadItemCursor.GAME_ID + "=?";
            // String.valueOf turns a null gameId into the text "null", so the clause then matches
            // only rows whose game_id is that text, never SQL NULL.
            String[] whereArgs = {String.valueOf(gameId)};
            // Updates every row with this game id; download_date is left as it is, so progress
            // updates do not change the order of later results.
            rows = db.update(TABLE_NAME, cv, whereClause, whereArgs);

            logger.info("updateGameDownloadInfo  gameId = " + gameId + " status = "
                    + dlState + " i = " + rows);
            cv.clear();
        } catch (Exception e) {
            logger.info("updateGameDownloadInfo  e = " + e.toString());
            e.printStackTrace();
        }//end:try , catch
    }

    /**
     * 判断手机存储中是否存在下载记录
     *
     * @param gameId
     * @return
     */
    @Override
    public synchronized boolean isGameExist(String gameId) {
        SqliteHelper helper = SqliteHelper.getInstance(context);

        Cursor c = null;
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            // All columns are projected, but only whether any row exists is used; the cursor is
            // closed without reading values.
            c = db.query(
                    TABLE_NAME,
                    new String[]{DownloadItemCursor.CURRENT,
                            DownloadItemCursor.PACKAGE_NAME,
                            DownloadItemCursor.GAME_ID,
                            DownloadItemCursor.DISPLAY_NAME,
                            DownloadItemCursor.ICON_URL,
                            DownloadItemCursor.VERSION,
                            DownloadItemCursor.VERSION_INT,
                            DownloadItemCursor.LOCAL_PATH,
                            DownloadItemCursor.SIZE,
                            DownloadItemCursor.DOWNLOAD_URL,
                            DownloadItemCursor.SAVE_NAME,
                            DownloadItemCursor.DL_STATE,
                            DownloadItemCursor.TOTAL,
                            DownloadItemCursor.DOWNLOAD_DATE,
                            DownloadItemCursor.PROMOTION,
                            DownloadItemCursor.BG_URL,
                            DownloadItemCursor.AUTO_INSTALL,
                            DownloadItemCursor.REPLACE_OTHER,
                            DownloadItemCursor.IS_CELLULAR_ABLE,
                            DownloadItemCursor.PUSH_ICON,
                            DownloadItemCursor.PUSH_BG,
                            DownloadItemCursor.DOWNLOAD_MANAGER_FLAG,
                            DownloadItemCursor.MD5},

                    "game_id=? ", new String[]{gameId}, null, null,
                    "download_date DESC");

            // moveToFirst is true exactly when at least one row has the game id.
            return c.moveToFirst();
        } catch (Exception e) {
            logger.warn("检查是否存在下载记录失败！" + e.toString());
            // A failed check reads as absent, which makes saveDownloadItem insert a new row.
            return false;
        } finally {
            if (null != c && !c.isClosed()) {
                c.close();
            }
        }//end:try , catch ,finally
    }

    //根据gameId更新整条下载记录，返回受影响的行数
    @Override
    public synchronized long updateDownloadItem(GPDownloadItemInput app) {
        // Result: -1 for null input or after an exception, otherwise update's count of changed
        // rows, which is 0 when no row has the game id.
        long rowid = -1;

        if (null == app) {
            return rowid;
        }

        SqliteHelper helper = SqliteHelper.getInstance(context);
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();

            ContentValues cv = new ContentValues();
            cv.put(DownloadItemCursor.AUTO_INSTALL, app.getAutoInstall());
            cv.put(DownloadItemCursor.BG_URL, app.getBgUrl());
            cv.put(DownloadItemCursor.CURRENT, app.getCurrent());
            // Refreshing the date makes this record sort first in later lookups by game id or
            // package name.
            cv.put(DownloadItemCursor.DOWNLOAD_DATE,
                    System.currentTimeMillis());
            cv.put(DownloadItemCursor.DOWNLOAD_URL, app.getDownloadUrl());
            cv.put(DownloadItemCursor.DISPLAY_NAME, app.getDisplayName());
            cv.put(DownloadItemCursor.ICON_URL, app.getIconUrl());
            cv.put(DownloadItemCursor.IS_CELLULAR_ABLE, app.getIsCellularAble());
            cv.put(DownloadItemCursor.LOCAL_PATH, app.getLocalPath());
            cv.put(DownloadItemCursor.PACKAGE_NAME, app.getPackageName());
            cv.put(DownloadItemCursor.PROMOTION, app.getPromotion());
            cv.put(DownloadItemCursor.REPLACE_OTHER, app.getReplaceOther());
            cv.put(DownloadItemCursor.SAVE_NAME, app.getSaveName());
            cv.put(DownloadItemCursor.SIZE, app.getSize());
            cv.put(DownloadItemCursor.DL_STATE, app.getDownloadState());
            cv.put(DownloadItemCursor.TOTAL, app.getTotal());
            cv.put(DownloadItemCursor.VERSION, app.getVersion());
            cv.put(DownloadItemCursor.VERSION_INT, app.getVersionInt());
            cv.put(DownloadItemCursor.PUSH_ICON, app.getPushIcon());
            cv.put(DownloadItemCursor.PUSH_BG, app.getPushBg());
            cv.put(DownloadItemCursor.DOWNLOAD_MANAGER_FLAG, app.getDownloadManagerFlag());
            cv.put(DownloadItemCursor.MD5, app.getMd5());

            // game_id is only the match key and is not in cv; every row with it gets all other
            // columns replaced, and a getter that returns null stores NULL.
            rowid = db.update(TABLE_NAME, cv,
                    DownloadItemCursor.GAME_ID + "=?",
                    new String[]{app.getGameId()});
            cv.clear();
        } catch (Exception e) {
            e.printStackTrace();
            logger.warn("更新数据库出错！" + e.toString());
        }

        return rowid;
    }

    /**
     * 根据下载包名查找相应的单个下载数据
     *
     * @param context
     * @param packageName 下载包名
     * @return 匹配的单个的下载数据
     */
    @Override
    public synchronized GPDownloadItemInput getItemByPackageName(
            Context context, String packageName) {
        String[] queryArgs = new String[]{packageName};

        SqliteHelper helper = SqliteHelper.getInstance(context);
        // getInstance returns null only for a null context, so a null context makes this method
        // return null rather than throw.
        if (helper == null) {
            return null;
        }
        // Several rows may share a package name; queryItem returns the one with the latest
        // download_date.
        return queryItem(helper, DownloadItemCursor.PACKAGE_NAME + "=? ",
                queryArgs);
    }

    /**
     * 根据gameId查询一条下载记录数据
     *
     * @param gameId
     * @return
     */
    @Override
    public synchronized GPDownloadItemInput getItemByGameId(String gameId) {
        String[] queryArgs = new String[]{gameId};

        // Uses the DAO's own context rather than a passed one.
        SqliteHelper helper = SqliteHelper.getInstance(context);
        if (helper == null) {
            return null;
        }
        return queryItem(helper, DownloadItemCursor.GAME_ID + "=? ",
                queryArgs);
    }

    /**
     * Shared single-row lookup: runs the given clause with bound arguments, sorts by download_date
     * descending and maps only the first row. It returns null when nothing matches or on any
     * exception, and the finally block closes the cursor on every path, including the early
     * return.
     */
    private synchronized GPDownloadItemInput queryItem(SqliteHelper helper,
                                                   String whereClause, String[] whereArgs) {
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = helper.getReadableDatabase();

            c = db.query(
                    TABLE_NAME,
                    new String[]{DownloadItemCursor.CURRENT,
                            DownloadItemCursor.PACKAGE_NAME,
                            DownloadItemCursor.GAME_ID,
                            DownloadItemCursor.DISPLAY_NAME,
                            DownloadItemCursor.ICON_URL,
                            DownloadItemCursor.VERSION,
                            DownloadItemCursor.VERSION_INT,
                            DownloadItemCursor.LOCAL_PATH,
                            DownloadItemCursor.SIZE,
                            DownloadItemCursor.DOWNLOAD_URL,
                            DownloadItemCursor.SAVE_NAME,
                            DownloadItemCursor.DL_STATE,
                            DownloadItemCursor.TOTAL,
                            DownloadItemCursor.DOWNLOAD_DATE,
                            DownloadItemCursor.PROMOTION,
                            DownloadItemCursor.BG_URL,
                            DownloadItemCursor.AUTO_INSTALL,
                            DownloadItemCursor.REPLACE_OTHER,
                            DownloadItemCursor.IS_CELLULAR_ABLE,
                            DownloadItemCursor.PUSH_ICON,
                            DownloadItemCursor.PUSH_BG,
                            DownloadItemCursor.DOWNLOAD_MANAGER_FLAG,
                            DownloadItemCursor.MD5},

                    whereClause, whereArgs, null, null,
                    "download_date DESC");
            if (c.getCount() == 0) {
                return null;
            }

            // A count above zero guarantees that moveToFirst lands on a row before fromCursor
            // reads it.
            c.moveToFirst();
            return DownloadItemCursor.fromCursor(c);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        return null;
    }

    //根据下载管理标志查询全部下载记录，按下载时间倒序
    private synchronized List<GPDownloadItemInput> queryItemsByFlag(
            SQLiteDatabase db, int flag) {
        // Stays null if the query throws; otherwise it becomes a list, even for zero rows.
        List<GPDownloadItemInput> retList = null;
        Cursor c = null;

        try {
            // The int flag is written into the clause as a decimal number rather than bound, for
            // example "downloadmanagerflag=0"; rows whose column is NULL match no value.
            c = db.query(
                    TABLE_NAME,
                    new String[]{DownloadItemCursor.CURRENT,
                            DownloadItemCursor.PACKAGE_NAME,
                            DownloadItemCursor.GAME_ID,
                            DownloadItemCursor.DISPLAY_NAME,
                            DownloadItemCursor.ICON_URL,
                            DownloadItemCursor.VERSION,
                            DownloadItemCursor.VERSION_INT,
                            DownloadItemCursor.LOCAL_PATH,
                            DownloadItemCursor.SIZE,
                            DownloadItemCursor.DOWNLOAD_URL,
                            DownloadItemCursor.SAVE_NAME,
                            DownloadItemCursor.DL_STATE,
                            DownloadItemCursor.TOTAL,
                            DownloadItemCursor.DOWNLOAD_DATE,
                            DownloadItemCursor.PROMOTION,
                            DownloadItemCursor.BG_URL,
                            DownloadItemCursor.AUTO_INSTALL,
                            DownloadItemCursor.REPLACE_OTHER,
                            DownloadItemCursor.IS_CELLULAR_ABLE,
                            DownloadItemCursor.PUSH_ICON,
                            DownloadItemCursor.PUSH_BG,
                            DownloadItemCursor.DOWNLOAD_MANAGER_FLAG,
                            DownloadItemCursor.MD5},
                    DownloadItemCursor.DOWNLOAD_MANAGER_FLAG + "=" + flag,
                    null, null,
                    null, "download_date DESC");

            // 获取列下标

            int idxCurrent = c.getColumnIndex(DownloadItemCursor.CURRENT);
            // Indexes are looked up once before the loop and reused for each row; every name must
            // be in the projection above.
            int idxUrl = c.getColumnIndex(DownloadItemCursor.DOWNLOAD_URL);
            int idxGameId = c.getColumnIndex(DownloadItemCursor.GAME_ID);
            int idxDisplayName = c
                    .getColumnIndex(DownloadItemCursor.DISPLAY_NAME);
            int idxIconUrl = c.getColumnIndex(DownloadItemCursor.ICON_URL);
            int idxLocalPath = c.getColumnIndex(DownloadItemCursor.LOCAL_PATH);
            int idxSaveName = c.getColumnIndex(DownloadItemCursor.SAVE_NAME);
            int idxPackageName = c
                    .getColumnIndex(DownloadItemCursor.PACKAGE_NAME);
            int idxDlstate = c.getColumnIndex(DownloadItemCursor.DL_STATE);
            int idxSize = c.getColumnIndex(DownloadItemCursor.SIZE);
            int idxTotal = c.getColumnIndex(DownloadItemCursor.TOTAL);
            int idxVersion = c.getColumnIndex(DownloadItemCursor.VERSION);
            int idxVersionInt = c
                    .getColumnIndex(DownloadItemCursor.VERSION_INT);
            int idxBgurl = c.getColumnIndex(DownloadItemCursor.BG_URL);
            int idxPromotion = c.getColumnIndex(DownloadItemCursor.PROMOTION);
            int idxAutoInstall = c
                    .getColumnIndex(DownloadItemCursor.AUTO_INSTALL);
            int idxReplaceOther = c
                    .getColumnIndex(DownloadItemCursor.REPLACE_OTHER);
            int idxIsCellularAble = c
                    .getColumnIndex(DownloadItemCursor.IS_CELLULAR_ABLE);
            int idxPushIcon = c.getColumnIndex(DownloadItemCursor.PUSH_ICON);
            int idxPushBg = c.getColumnIndex(DownloadItemCursor.PUSH_BG);
            int idxDownloadManagerFlag = c.getColumnIndex(DownloadItemCursor.DOWNLOAD_MANAGER_FLAG);
            int idxMd5 = c.getColumnIndex(DownloadItemCursor.MD5);

            int count = c.getCount();
            // The row count only sizes the list's initial capacity.
            retList = new ArrayList<GPDownloadItemInput>(count);
            // A fresh cursor starts before the first row, so the first moveToNext lands on row one
            // and the loop ends after the last row.
            while (c.moveToNext()) {
                String iconUrl = c.getString(idxIconUrl);
                String gameId = c.getString(idxGameId);
                String packageName = c.getString(idxPackageName);
                String displayName = c.getString(idxDisplayName);
                String saveName = c.getString(idxSaveName);
                String localPath = c.getString(idxLocalPath);
                int versionInt = c.getInt(idxVersionInt);
                String version = c.getString(idxVersion);
                String downloadUrl = c.getString(idxUrl);
                long size = c.getLong(idxSize);
                int dlstate = c.getInt(idxDlstate);
                long current = c.getLong(idxCurrent);
                long total = c.getLong(idxTotal);
                String bgurl = c.getString(idxBgurl);
                String promotion = c.getString(idxPromotion);
                int autoInstall = c.getInt(idxAutoInstall);
                int replaceOther = c.getInt(idxReplaceOther);
                int isCellularAble = c.getInt(idxIsCellularAble);
                String pushIcon = c.getString(idxPushIcon);
                String pushBg = c.getString(idxPushBg);
                int downloadManagerFlag = c.getInt(idxDownloadManagerFlag);
                String md5 = c.getString(idxMd5);

                GPDownloadItemInput app = new GPDownloadItemInput(iconUrl, gameId,
                        packageName, displayName, saveName, localPath,
                        versionInt, version, downloadUrl, size, dlstate, current,
                        total, promotion, bgurl, autoInstall, replaceOther,
                        isCellularAble, pushIcon, pushBg, downloadManagerFlag, md5);
                retList.add(app);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure partway through returns null and drops the rows already read.
            return null;
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        // The finally block has closed the cursor, but the list holds copied values, so it stays
        // valid.
        return retList;
    }

    /**
     * Owns the schema and its version steps; it is shared as one lazily created instance, so every
     * DAO call goes through the same SQLiteOpenHelper.
     */
    public static class SqliteHelper extends SQLiteOpenHelper {
        /**
         * SQL statement creating the download list table.
         */
        private static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
                + TABLE_NAME
                + " ("
                + DownloadItemCursor.ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + DownloadItemCursor.GAME_ID + " TEXT ,"
                + DownloadItemCursor.DISPLAY_NAME + " TEXT,"
                + DownloadItemCursor.ICON_URL + " TEXT,"
                + DownloadItemCursor.DOWNLOAD_URL + " TEXT,"
                + DownloadItemCursor.PACKAGE_NAME + " TEXT,"
                + DownloadItemCursor.LOCAL_PATH + " TEXT,"
                + DownloadItemCursor.SAVE_NAME + " TEXT,"
                + DownloadItemCursor.SIZE + " INTEGER,"
                + DownloadItemCursor.VERSION + " TEXT,"
                + DownloadItemCursor.VERSION_INT + " INTEGER,"
                + DownloadItemCursor.CURRENT + " INTEGER DEFAULT 0,"
                + DownloadItemCursor.TOTAL + " INTEGER DEFAULT 0,"
                + DownloadItemCursor.DL_STATE + " INTEGER,"
                + DownloadItemCursor.DOWNLOAD_DATE + " INTEGER,"
                + DownloadItemCursor.PROMOTION + " TEXT,"
                + DownloadItemCursor.BG_URL + " TEXT,"
                + DownloadItemCursor.AUTO_INSTALL + " INTEGER DEFAULT 1,"
                + DownloadItemCursor.REPLACE_OTHER + " INTEGER DEFAULT 0,"
                + DownloadItemCursor.IS_CELLULAR_ABLE + " INTEGER DEFAULT 0,"
                + DownloadItemCursor.PUSH_ICON + " TEXT,"
                + DownloadItemCursor.PUSH_BG + " TEXT,"
                + DownloadItemCursor.DOWNLOAD_MANAGER_FLAG + " INTEGER DEFAULT 0,"
                + DownloadItemCursor.MD5 + " TEXT"
                + " )";

        /**
         * Schema versions that have named steps; the constructor opens the database at version 3.
         */
        private static final int DB_VERSION_2 = 2;
        private static final int DB_VERSION_3 = 3;

        private Logger logger = Logger.getLogger(SqliteHelper.class.getSimpleName());

        /**
         * Set by getInstance on the first non-null context and replaced by resetInstance.
         */
        static SqliteHelper instance;

        /**
         * Synchronized on the class, so two threads cannot each create a helper; later calls
         * ignore their context apart from the null check.
         */
        public static synchronized SqliteHelper getInstance(Context context) {
            if (context == null) {
                return null;
            } else if (instance == null) {
                instance = new SqliteHelper(context);
            }
            return instance;
        }

        /**
         * Public, so code outside getInstance can also build separate helpers on the same file.
         */
        public SqliteHelper(Context context) {
            super(context, AppDaoImpl.DB_NAME, null, DB_VERSION_3);
        }

        /**
         * 重新创建单例实例
         *
         * @param context
         * @return
         */
        static synchronized SqliteHelper resetInstance(Context context) {
            // Later getInstance calls return the new helper; callers that already hold the
            // previous instance keep using it.
            instance = new SqliteHelper(context);
            return instance;
        }

        /**
         * Same statement as in onCreate but without a transaction of its own; used by upgrade step
         * 2.
         */
        private void createTable(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE_SQL);
        }

        /**
         * Adds the two columns introduced in version 3. ADD COLUMN without a type or default
         * leaves them untyped and NULL in existing rows, whereas a freshly created table defaults
         * the flag to 0.
         */
        private void upgradeFromV2ToV3(SQLiteDatabase db) {
            logger.warn("AppStorgeSqliteHelper upgradeDBFromV2ToV3");
            // Both ALTER statements commit together; if the second one fails, the first is rolled
            // back too.
            db.beginTransaction();
            try {
                db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + DownloadItemCursor.DOWNLOAD_MANAGER_FLAG);
                db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + DownloadItemCursor.MD5);
                db.setTransactionSuccessful();
            } catch (SQLException e) {
                Log.e("Error upgrade tables", e.getMessage());
                // Rethrown so that the helper's open fails and the stored version is not raised;
                // the upgrade is then tried again on the next open.
                throw e;
            } finally {
                db.endTransaction();
            }
        }

        /**
         * Runs when the file has no schema yet; the helper then records version 3, so a new
         * database already has every column and no upgrade step runs.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            logger.warn("AppStorgeSqliteHelper onCreate");
            db.beginTransaction();
            try {
                db.execSQL(CREATE_TABLE_SQL);

                db.setTransactionSuccessful();
            } catch (SQLException e) {
                // The error is logged and not rethrown, so opening continues.
                Log.e("Error creating tables", e.getMessage());
            } finally {
                db.endTransaction();
            }
        }

        /**
         * Applies the single step that brings the schema to the given version; steps 4 and 5 do
         * nothing, and any other number throws IllegalStateException.
         */
        private void upgradeDb(SQLiteDatabase db, int version) {
            switch (version) {
                // Step 2 uses the full current table definition, including the version 3 columns.
                case 2:
                    createTable(db);
                    break;

                case 3:
                    upgradeFromV2ToV3(db);
                    break;

                case 4:
                    break;

                case 5:
                    break;

                default:
                    throw new IllegalStateException("Don't know how to upgrade to "
                            + version);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // on a downgrade the steps are replayed from version 1
            int upto = oldVersion > newVersion ? 0 : oldVersion;
            // Steps run one version at a time, from the one after upto up to newVersion. From 2 to
            // 3, upto becomes 3 and only upgradeFromV2ToV3 runs. From 1 to 3, upto becomes 2, the
            // table is created with every column, and the loop stops.
            while (upto < newVersion) {
                upto++;
                upgradeDb(db, upto);
                // step 2 creates the table as it is now, with the columns of the later steps
                if (upto == DB_VERSION_2) {
                    // Without this break, step 3 would try to add columns that createTable has
                    // just made, and SQLite would reject them as duplicate columns.
                    break;
                }
            }
        }
    }
}
