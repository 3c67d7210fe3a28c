/*
 * Stores recent destinations in a per-account SQLite table, RECENTLIST, and keeps the activity's
 * in-memory copy of that list in step with it. A single shared instance comes from
 * getRecentListDBManager, which resolves the account data path; the constructor creates the
 * directory and opens a RecentListDBHelper there. Writes go through insertNewData, which either
 * restamps an existing row matched by name and coordinates or inserts a new row and then trims the
 * table to MAX_RECENT_DEST entries. Every write except removeSameSpot then replaces the list held
 * by the EnActivity's RecentListFileMgr with a fresh getAllData read, so the static mContext must
 * be an EnActivity.
 */
package gogo3.recentlist;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.quavalio.ENPOINT;
import com.quavalio.PointInfo;
import com.quavalio.RecentInfo;
import com.util.LogUtil;

import gogo3.ennavcore2.EnActivity;
import gogo3.ennavcore2.EnNavCore2Activity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Every method opens the database through the one helper field. Cursors and statements are closed
 * within each call, while the database itself stays open until destroy closes the helper.
 */
public class RecentListDBManager {

    /**
     * Overwritten on each getRecentListDBManager call. The most recent caller's context is the one
     * cast to EnActivity when the in-memory list is refreshed.
     */
    public static Context mContext;
    /**
     * The singleton instance. destroy clears it, so the next getRecentListDBManager call builds a
     * new one.
     */
    private static RecentListDBManager mRecentManager;
    private RecentListDBHelper mRecentListDBHelper;
	
	/**
	 * Set on every getRecentListDBManager call but read by the one-argument constructor only, so
	 * it matters only when the instance is first built.
	 */
	private static String recentlist_dataPath;

    /**
     * Appended to the account path to form the directory handed to the helper; a path P gives P +
     * "/user/recentlist/".
     */
    private static final String RECENT_DB_PATH = "/user/recentlist/";
    private static final String RECENT_DB_FILE_NAME = "recentlist.db";
    /**
     * Row limit enforced after each fresh insert in insertNewData. Rows beyond this count, in
     * newest-first order, are deleted.
     */
    public static final int MAX_RECENT_DEST = 20;

    /**
     * Delegates with the static path, so recentlist_dataPath must be assigned before this runs, as
     * getRecentListDBManager does.
     */
    private RecentListDBManager(Context context){
        this(context, recentlist_dataPath);
    }

    private RecentListDBManager(Context context, String dataPath){

        mContext = context;
		
        LogUtil.logMessageProc("저장경로 -> " + dataPath);

        // The directory is created before the helper is built so that the database file has an
        // existing parent directory.
        File fileDir = new File(dataPath + RECENT_DB_PATH);
        if(!fileDir.exists()){
            fileDir.mkdirs();
        }
        mRecentListDBHelper = new RecentListDBHelper(mContext, dataPath + RECENT_DB_PATH);
    }

    /**
     * Refreshes mContext and the account path on every call, but builds the instance only once. An
     * existing instance keeps the helper for its original path until destroy, or until
     * checkHelperAndDBFiles replaces the helper.
     */
    public static RecentListDBManager getRecentListDBManager(Context context){

        mContext = context;
        recentlist_dataPath = EnNavCore2Activity.makeAccountPath(context);
        if (mRecentManager == null) {
            mRecentManager = new RecentListDBManager(context);
        }
        return mRecentManager;
    }

    /**
     * Closes the helper and clears the singleton. Afterwards this object's helper is null, so
     * callers must obtain a new instance through getRecentListDBManager.
     */
    public void destroy(){

        mRecentManager = null;
        if (mRecentListDBHelper != null) {
            mRecentListDBHelper.close();
        }
        mRecentListDBHelper = null;
    }

    /**
     * Reads every row with an explicit column list, so the cursor indexes below follow this SELECT
     * order rather than the table's column order. Returns a new list, which is empty when the
     * table is empty or on any exception.
     */
    public List<RecentInfo> getAllData(){

        SQLiteDatabase db = null;
        List<RecentInfo> list = null;
        Cursor cursor = null;
        try {
            db = mRecentListDBHelper.getWritableDatabase();
            list = new ArrayList<RecentInfo>();
            cursor = db.rawQuery("SELECT ID, NAME, REGDATE, X_COOR, Y_COOR, COUNTRY, ADMINAREA, SUBADMINAREA, LOCALITY, SUBLOCALITY," +
                    "THOROUGHFARE, SUBTHOROUGHFARE, POSTALCODE, TELEPHONE FROM RECENTLIST", null);

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // Each row yields a RecentInfo built around a new PointInfo, whose name,
                    // coordinates and address fields are filled column by column.
                    RecentInfo info = new RecentInfo(new PointInfo());
                    info.ID = cursor.getInt(0);
                    info.mPointInfo.m_strName = cursor.getString(1);
                    info.setSaveDateString(cursor.getString(2));
                    info.mPointInfo.m_x = cursor.getInt(3);
                    info.mPointInfo.m_y = cursor.getInt(4);
                    info.mPointInfo.m_AddrInfo.strCountry = cursor.getString(5);
                    info.mPointInfo.m_AddrInfo.strAdminArea = cursor.getString(6);
                    info.mPointInfo.m_AddrInfo.strSubAdminArea = cursor.getString(7);
                    info.mPointInfo.m_AddrInfo.strLocality = cursor.getString(8);
                    info.mPointInfo.m_AddrInfo.strSubLocality = cursor.getString(9);
                    info.mPointInfo.m_AddrInfo.strThoroughfare = cursor.getString(10);
                    info.mPointInfo.m_AddrInfo.strSubThoroughfare = cursor.getString(11);
                    info.mPointInfo.m_AddrInfo.strPostalCode = cursor.getString(12);
                    info.mPointInfo.m_AddrInfo.strPhoneNo = cursor.getString(13);
                    list.add(info);
                }
            }

            // newest entries first
            Collections.sort(list, new Comparator<RecentInfo>() {
                @Override
                public int compare(RecentInfo lhs, RecentInfo rhs) {
                    return rhs.getSavedDate().compareTo(lhs.getSavedDate());
                }
            });

        } catch (Exception e) {
            e.printStackTrace();

            // A failure anywhere in the try block, including the sort, discards the partial list
            // and returns an empty one.
            return new ArrayList<RecentInfo>();
        } finally {

            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return list;
    }

    /**
     * Uses SELECT *, so the indexes below assume the table's column order is ID, NAME, SAMPA, then
     * the nine address columns ending in TELEPHONE, then X_COOR, Y_COOR and REGDATE. Returns null
     * when no row has this ID or when a read fails.
     */
    public RecentInfo getRecentInfoData(int nID) {

        SQLiteDatabase db = null;
        Cursor cursor = null;
        RecentInfo info = null;

        try {

            db = mRecentListDBHelper.getWritableDatabase();
            // The ID is an int formatted with %d, so only digits and a sign reach the SQL text.
            // Locale.US keeps those digits ASCII.
            cursor = db.rawQuery(String.format(Locale.US, "SELECT * FROM RECENTLIST WHERE ID = %d", nID), null);

            // Only the first matching row is read.
            if (cursor.getCount() > 0 && cursor.moveToNext()) {

                info = new RecentInfo();
                info.ID = cursor.getInt(0);

                info.mPointInfo.SetName(cursor.getString(1));
                info.mPointInfo.SetSAMPA(cursor.getString(2));

                info.mPointInfo.m_AddrInfo.strCountry = cursor.getString(3);
                info.mPointInfo.m_AddrInfo.strAdminArea = cursor.getString(4);
                info.mPointInfo.m_AddrInfo.strSubAdminArea = cursor.getString(5);
                info.mPointInfo.m_AddrInfo.strLocality = cursor.getString(6);
                info.mPointInfo.m_AddrInfo.strSubLocality = cursor.getString(7);
                info.mPointInfo.m_AddrInfo.strThoroughfare = cursor.getString(8);
                info.mPointInfo.m_AddrInfo.strSubThoroughfare = cursor.getString(9);
                info.mPointInfo.m_AddrInfo.strPostalCode = cursor.getString(10);
                info.mPointInfo.m_AddrInfo.strPhoneNo = cursor.getString(11);

                info.mPointInfo.m_x = cursor.getInt(12);
                info.mPointInfo.m_y = cursor.getInt(13);

                info.setSaveDateString(cursor.getString(14));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        return info;
    }

    /**
     * Counts rows by taking the size of a full SELECT * cursor. Returns 0 on error. insertNewData
     * calls this up to twice per trim check.
     */
    public int getRecentInfoListSize(){

        SQLiteDatabase db = null;
        Cursor cursor = null;
        int nListSize = 0;
        try {

            db = mRecentListDBHelper.getReadableDatabase();
            cursor = db.rawQuery("SELECT  * FROM RECENTLIST", null);
            nListSize = cursor.getCount();

        } catch (Exception e) {
            e.printStackTrace();

        } finally {

            if (cursor != null) {
                cursor.close();
                cursor = null;
            }

        }

        return nListSize;
    }

    /**
     * Deletes one row by ID. The finally block then replaces RecentListFileMgr's list with a fresh
     * read, so the in-memory list is rebuilt even when the delete throws.
     */
    public void removeSpot(int nId) {

        SQLiteDatabase db;

        try {

            db = mRecentListDBHelper.getWritableDatabase();
            db.execSQL(String.format(Locale.US, "DELETE FROM RECENTLIST WHERE ID = %d", nId));

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ((EnActivity) mContext).GetRecentListFileMgr().recentDestList = getAllData();
        }

    }

    /**
     * Deletes every row at these coordinates whose NAME matches under LIKE. Unlike removeSpot, it
     * does not refresh RecentListFileMgr's list, so that list keeps the deleted entries until
     * another write re-reads the table.
     */
    public void removeSameSpot(String spotName, ENPOINT point) {

        SQLiteDatabase db = null;

        try {

            db = mRecentListDBHelper.getWritableDatabase();
            // Doubling single quotes keeps a name such as O'Hare inside the quoted SQL literal
            // instead of ending the literal early.
            String escapedName = spotName != null ? spotName.replace("'", "''") : null;
            db.execSQL(String.format(Locale.US, "DELETE FROM RECENTLIST WHERE X_COOR = %d AND Y_COOR = %d AND NAME LIKE '%s'", point.x, point.y, escapedName));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Upserts by name and coordinates. A match found by getRecentListDataID goes to updateData,
     * which stamps the current time, and the method returns without trimming. Otherwise a new row
     * is inserted, the list is refreshed and the table is trimmed.
     */
    public void insertNewData(RecentInfo info) {

        int ID = getRecentListDataID(info.mPointInfo.GetName(), info.mPointInfo.GetPoint());
        if(ID != -1) {
            updateData(info, ID);
            return;
        }

        SQLiteDatabase db = null;
        SQLiteStatement stmt = null;

        try {
            db = mRecentListDBHelper.getWritableDatabase();
            // Coordinates are written into the SQL as integers using Locale.US. The text columns
            // go through positional parameters 1 to 12, and a null field is bound as SQL NULL.
            String sql = String.format(Locale.US, "INSERT INTO RECENTLIST (NAME, SAMPA, COUNTRY, ADMINAREA, SUBADMINAREA, " +
                            "LOCALITY, SUBLOCALITY, THOROUGHFARE, " +
                            "SUBTHOROUGHFARE, POSTALCODE, TELEPHONE, " +
                            "X_COOR, Y_COOR, REGDATE) " +
                            "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, %d, %d, ?)",
                    info.mPointInfo.m_x, info.mPointInfo.m_y);

            // The statement is compiled for this call only and closed in finally.
            stmt = db.compileStatement(sql);

            if(info.mPointInfo.GetName() != null)
                stmt.bindString(1, info.mPointInfo.GetName());
            else
                stmt.bindNull(1);

            if(info.mPointInfo.GetSAMPA() != null)
                stmt.bindString(2, info.mPointInfo.GetSAMPA());
            else
                stmt.bindNull(2);

            if(info.mPointInfo.m_AddrInfo.strCountry != null)
                stmt.bindString(3, info.mPointInfo.m_AddrInfo.strCountry);
            else
                stmt.bindNull(3);

            if(info.mPointInfo.m_AddrInfo.strAdminArea != null)
                stmt.bindString(4, info.mPointInfo.m_AddrInfo.strAdminArea);
            else
                stmt.bindNull(4);

            if(info.mPointInfo.m_AddrInfo.strSubAdminArea != null)
                stmt.bindString(5, info.mPointInfo.m_AddrInfo.strSubAdminArea);
            else
                stmt.bindNull(5);

            if(info.mPointInfo.m_AddrInfo.strLocality != null)
                stmt.bindString(6, info.mPointInfo.m_AddrInfo.strLocality);
            else
                stmt.bindNull(6);

            if(info.mPointInfo.m_AddrInfo.strSubLocality != null)
                stmt.bindString(7, info.mPointInfo.m_AddrInfo.strSubLocality);
            else
                stmt.bindNull(7);

            if(info.mPointInfo.m_AddrInfo.strThoroughfare != null)
                stmt.bindString(8, info.mPointInfo.m_AddrInfo.strThoroughfare);
            else
                stmt.bindNull(8);

            if(info.mPointInfo.m_AddrInfo.strSubThoroughfare != null)
                stmt.bindString(9, info.mPointInfo.m_AddrInfo.strSubThoroughfare);
            else
                stmt.bindNull(9);

            if(info.mPointInfo.m_AddrInfo.strPostalCode != null)
                stmt.bindString(10, info.mPointInfo.m_AddrInfo.strPostalCode);
            else
                stmt.bindNull(10);

            if(info.mPointInfo.m_AddrInfo.strPhoneNo != null)
                stmt.bindString(11, info.mPointInfo.m_AddrInfo.strPhoneNo);
            else
                stmt.bindNull(11);

            // Parameter 12 is REGDATE, the last placeholder. bindString rejects a null saveDate;
            // the exception is caught here, and no row is written.
            stmt.bindString(12, info.saveDate);


            stmt.execute();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (stmt != null){
                stmt.close();
            }

            // Runs whether or not the insert succeeded. The refreshed list is sorted newest first,
            // and the trim below depends on that order.
            RecentListFileMgr mgr = ((EnActivity) mContext).GetRecentListFileMgr();
            mgr.recentDestList = getAllData();

            // drop the oldest entries beyond the limit
            if(getRecentInfoListSize() > MAX_RECENT_DEST){
                // For example, 22 rows give nOver = 2, so i takes the values 20 and 21, the two
                // oldest entries at the tail of the sorted list.
                int nOver = getRecentInfoListSize() - MAX_RECENT_DEST;
                for(int i = 0 + MAX_RECENT_DEST; i < nOver + MAX_RECENT_DEST; i++){
                    // The row ID is looked up again from the entry's name and point. removeSpot
                    // then deletes that row and re-reads the table into mgr.
                    ID = getRecentListDataID(mgr.recentDestList.get(i).mPointInfo.GetName(), mgr.recentDestList.get(i).mPointInfo.GetPoint());
                    if(ID != -1) {
                        removeSpot(ID);
                    }
                }
            }
        }
    }
    
    /**
     * Returns the ID of the first row whose coordinates equal point and whose NAME matches the
     * quote-escaped name under LIKE. Returns -1 when nothing matches or the query fails. A null
     * name is searched as the empty string.
     */
    public int getRecentListDataID(String spotName, ENPOINT point) {

        SQLiteDatabase db = null;
        Cursor cursor = null;

        int ID = -1;
        try {

            db = mRecentListDBHelper.getWritableDatabase();
            if(spotName != null) {
                spotName = spotName.replace("'", "''");
            }else {
            	spotName = "";
            }

            cursor = db.rawQuery(String.format(Locale.US, "SELECT * FROM RECENTLIST WHERE X_COOR = %d AND Y_COOR = %d AND NAME LIKE '%s'", point.x, point.y, spotName), null);

            // Only the first match is used, even when several rows share the same name and point.
            if (cursor.getCount() > 0 && cursor.moveToNext()) {
                ID = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return ID;
    }

    /**
     * Stamps info with the current time in yyyy-MM-dd HH:mm:ss form, which changes the caller's
     * object and becomes REGDATE. Then rewrites every column of row nID, binding in the same order
     * as insertNewData. The in-memory list is refreshed in finally, even when the update throws.
     */
    public void updateData(RecentInfo info, int nID) {

        // 정보 생성한 시간
        SimpleDateFormat transFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        String date = transFormat.format(calendar.getTime());
        // The new date is stored on info before the database write, so the caller's object carries
        // it even if the update later fails.
        info.setSaveDateString(date);

        SQLiteDatabase db = null;
        SQLiteStatement stmt = null;

        try {
            db = mRecentListDBHelper.getWritableDatabase();

            // The coordinates and the ID are formatted into the SQL text. That leaves twelve
            // placeholders, numbered in the same order as the insert.
            String sql = String.format(Locale.US, "UPDATE RECENTLIST SET " +
                            "NAME = ?, SAMPA = ?, COUNTRY = ?, ADMINAREA = ?, SUBADMINAREA = ?, " +
                            "LOCALITY = ?, SUBLOCALITY = ?, THOROUGHFARE = ?, " +
                            "SUBTHOROUGHFARE = ?, POSTALCODE = ?, TELEPHONE = ?, " +
                            "X_COOR = %d, Y_COOR = %d, REGDATE = ? " +
                            "WHERE ID = %d",
                    info.mPointInfo.m_x, info.mPointInfo.m_y, nID);


            stmt = db.compileStatement(sql);
            if(info.mPointInfo.GetName() != null)
                stmt.bindString(1, info.mPointInfo.GetName());
            else
                stmt.bindNull(1);

            if(info.mPointInfo.GetSAMPA() != null)
                stmt.bindString(2, info.mPointInfo.GetSAMPA());
            else
                stmt.bindNull(2);

            if(info.mPointInfo.m_AddrInfo.strCountry != null)
                stmt.bindString(3, info.mPointInfo.m_AddrInfo.strCountry);
            else
                stmt.bindNull(3);

            if(info.mPointInfo.m_AddrInfo.strAdminArea != null)
                stmt.bindString(4, info.mPointInfo.m_AddrInfo.strAdminArea);
            else
                stmt.bindNull(4);

            if(info.mPointInfo.m_AddrInfo.strSubAdminArea != null)
                stmt.bindString(5, info.mPointInfo.m_AddrInfo.strSubAdminArea);
            else
                stmt.bindNull(5);

            if(info.mPointInfo.m_AddrInfo.strLocality != null)
                stmt.bindString(6, info.mPointInfo.m_AddrInfo.strLocality);
            else
                stmt.bindNull(6);

            if(info.mPointInfo.m_AddrInfo.strSubLocality != null)
                stmt.bindString(7, info.mPointInfo.m_AddrInfo.strSubLocality);
            else
                stmt.bindNull(7);

            if(info.mPointInfo.m_AddrInfo.strThoroughfare != null)
                stmt.bindString(8, info.mPointInfo.m_AddrInfo.strThoroughfare);
            else
                stmt.bindNull(8);

            if(info.mPointInfo.m_AddrInfo.strSubThoroughfare != null)
                stmt.bindString(9, info.mPointInfo.m_AddrInfo.strSubThoroughfare);
            else
                stmt.bindNull(9);

            if(info.mPointInfo.m_AddrInfo.strPostalCode != null)
                stmt.bindString(10, info.mPointInfo.m_AddrInfo.strPostalCode);
            else
                stmt.bindNull(10);

            if(info.mPointInfo.m_AddrInfo.strPhoneNo != null)
                stmt.bindString(11, info.mPointInfo.m_AddrInfo.strPhoneNo);
            else
                stmt.bindNull(11);

            stmt.bindString(12, info.saveDate);

            stmt.execute();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            // The statement is closed before getAllData re-reads the table into RecentListFileMgr.
            if (stmt != null){
                stmt.close();
            }

            ((EnActivity) mContext).GetRecentListFileMgr().recentDestList = getAllData();

        }
    }

    /**
     * COUNT(ID) always returns one row. The result is the number of rows with a non-null ID, or 0
     * on error.
     */
    public int getRegDataCount() {

        SQLiteDatabase db = null;
        Cursor cursor = null;
        int nCount = 0;

        try {

            db = mRecentListDBHelper.getWritableDatabase();
            String sql = "SELECT COUNT(ID) FROM RECENTLIST";
            cursor = db.rawQuery(sql, null);

            if (cursor.getCount() > 0 && cursor.moveToNext()) {
                nCount = cursor.getInt(0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (cursor != null) {

                cursor.close();
                cursor = null;
            }
        }

        return nCount;
    }

    /**
     * Resets the table. First ensures the helper points at an existing file under the current
     * account path. Then drops RECENTLIST and calls the helper's onCreate on the same database so
     * its schema setup runs again. Returns true even when a step throws; the in-memory list is
     * re-read in finally.
     */
    public boolean deleteAll(){
        try {

            checkHelperAndDBFiles();

            SQLiteDatabase db = mRecentListDBHelper.getWritableDatabase();
            db.execSQL("DROP TABLE RECENTLIST");
            mRecentListDBHelper.onCreate(db);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ((EnActivity) mContext).GetRecentListFileMgr().recentDestList = getAllData();
        }

        return true;
    }

    /**
     * If the database file is missing at the current account path, closes the old helper and opens
     * a new one at that path. When the file exists, the current helper is kept, whichever path it
     * was created with.
     */
    private void checkHelperAndDBFiles(){
        // recreate the helper when the DB file is missing from the account path
        String strDirPath = EnNavCore2Activity.makeAccountPath(mContext);
        File dbFile = new File(strDirPath + RECENT_DB_PATH + RECENT_DB_FILE_NAME);
        if(!dbFile.exists()) {
            if (mRecentListDBHelper != null) {
                mRecentListDBHelper.close();
                mRecentListDBHelper = null;
            }

            mRecentListDBHelper = new RecentListDBHelper(mContext, strDirPath + RECENT_DB_PATH);
        }
    }
}
