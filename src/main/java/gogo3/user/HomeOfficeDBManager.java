/*
 * Keeps saved home and office points in a SQLite table named HOMEOFFICE, stored in a directory
 * under the current account's path. Callers get one shared instance from getHomeOfficeDBManager,
 * which stores the context and account path in static fields before the first construction builds
 * the helper in that account's directory. insertNewData checks for an existing row with
 * checksAlreadySavedPoint, then either updates it through getHomeOfficeDataID and UpdateData or
 * inserts a new row. getHomeOfficeData maps a row back to a PointInfo by column position. destroy
 * drops the shared instance so the next lookup reopens the database, and deleteAll rebuilds the
 * table.
 */
package gogo3.user;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.quavalio.PointInfo;
import com.util.LogUtil;

import gogo3.ennavcore2.EnNavCore2Activity;

import java.io.File;
import java.util.Locale;

public class HomeOfficeDBManager {
	
	/**
	 * Joined to the account path and HOME_OFFICE_DB_PATH by checkHelperAndDBFiles to test whether
	 * the database file still exists.
	 */
	private static final String HOME_OFFICE_DB_FILE_NAME = "homeoffice.db";
	private static final String HOME_OFFICE_DB_PATH = "/user/homeoffice/";
	
	private HomeOfficeDBHelper mHomeOfficeDBHelper;
	private static HomeOfficeDBManager mHomeOfficeManager;
	/**
	 * Set by every getHomeOfficeDBManager call just before the one-argument constructor reads it,
	 * so it must be assigned before construction.
	 */
	private static String homeoffice_dataPath;

    /**
     * Static and overwritten on every getHomeOfficeDBManager call; checkHelperAndDBFiles derives
     * the account path from whichever context was stored last.
     */
    public static Context mContext;


	private HomeOfficeDBManager(Context context) {
		this(context, homeoffice_dataPath);
	}
	
	private HomeOfficeDBManager(Context context, String dataPath) {
		mContext = context;
        LogUtil.logMessageProc("저장경로 -> " + dataPath);

		File tmp = new File(dataPath + HOME_OFFICE_DB_PATH);
		// Creates the whole directory chain first so the helper has a directory to hold its
		// database file.
		if(!tmp.exists()) {
			tmp.mkdirs();
		}
		
		mHomeOfficeDBHelper = new HomeOfficeDBHelper(mContext, dataPath + HOME_OFFICE_DB_PATH);
		
	}
	
	
	/**
	 * The context and account path are refreshed on each call, but the instance, and so its
	 * helper's directory, is built only on the first call after start or after destroy; a
	 * different account path takes effect only once destroy has run.
	 */
	public static HomeOfficeDBManager getHomeOfficeDBManager(Context context) {
		mContext = context;
        homeoffice_dataPath = EnNavCore2Activity.makeAccountPath(mContext);
		if(mHomeOfficeManager == null) {
			mHomeOfficeManager = new HomeOfficeDBManager(context);
		}
		
		return mHomeOfficeManager;
	}
	
	/**
	 * Clears the shared reference first, so a later getHomeOfficeDBManager builds a fresh manager;
	 * this instance cannot run queries afterwards because its helper is null.
	 */
	public void destroy() {
		mHomeOfficeManager = null;
		if (mHomeOfficeDBHelper != null)
			mHomeOfficeDBHelper.close();
		mHomeOfficeDBHelper = null;
	}


	/**
	 * Returns null when no row has this ID; otherwise only the first returned row is read.
	 */
	public PointInfo getHomeOfficeData(int ID) {
		Cursor c = null;
		PointInfo info = null;
		try {
			SQLiteDatabase db = mHomeOfficeDBHelper.getWritableDatabase();
			// Locale.US keeps %d in ASCII digits, so ID 3 gives WHERE ID = 3.
			String sql = String.format(Locale.US, "SELECT * FROM HOMEOFFICE WHERE ID = %d", ID);
			c = db.rawQuery(sql, null);
			
			if(c.getCount() > 0) {
				if(c.moveToNext()) {
					info = new PointInfo();
					// Columns are read by position from SELECT *, so indexes 1 to 13 must follow
					// the table's column order: NAME, SAMPA, the address fields, TELEPHONE, then
					// X_COOR and Y_COOR, with index 0 holding ID.
					info.SetName(c.getString(1));
					info.SetSAMPA(c.getString(2));
					info.m_AddrInfo.strCountry = c.getString(3);
					info.m_AddrInfo.strAdminArea = c.getString(4);
					info.m_AddrInfo.strSubAdminArea = c.getString(5);
					info.m_AddrInfo.strLocality = c.getString(6);
					info.m_AddrInfo.strSubLocality = c.getString(7);
					info.m_AddrInfo.strThoroughfare = c.getString(8);
					info.m_AddrInfo.strSubThoroughfare = c.getString(9);
					info.m_AddrInfo.strPostalCode = c.getString(10);
					info.m_AddrInfo.strPhoneNo = c.getString(11);
					info.m_x = c.getInt(12);
					info.m_y = c.getInt(13);
				}
			}
		} finally {
			if(c != null) {
				c.close();
			}
		}
		return info;
	}

	/**
	 * Returns the ID in column 0 of the first row whose ISHOME matches, or 0 when none does;
	 * SQLite's LIKE ignores ASCII case and treats % and _ in isHome as wildcards.
	 */
	public int getHomeOfficeDataID(String isHome) {
		Cursor c = null;
		int nID = 0;
		try {
			SQLiteDatabase db = mHomeOfficeDBHelper.getWritableDatabase();
			String sql = "SELECT * FROM HOMEOFFICE WHERE ISHOME LIKE ?";
			c = db.rawQuery(sql, new String[] { String.valueOf(isHome) });

			if(c.getCount() > 0) {
				if(c.moveToNext()) {
					nID = c.getInt(0);
				}
			}
		} finally {
			if(c != null) {
				c.close();
			}
		}
		return nID;

	}
	
	/**
	 * Deleting an ID that is not present changes nothing.
	 */
	public void removeSpot(int id) {
		SQLiteDatabase db = mHomeOfficeDBHelper.getWritableDatabase();
		String sql = String.format(Locale.US, "DELETE FROM HOMEOFFICE WHERE ID = %d", id);
		db.execSQL(sql);
	}
	

	/**
	 * When one or more rows match isHome, the first one's ID is looked up and that row is
	 * overwritten; otherwise a new row is inserted.
	 */
	public void insertNewData(PointInfo info,String isHome) {
        int nID = 0;
        nID = checksAlreadySavedPoint(isHome);
        if (nID > 0)
        {
            UpdateData(info,getHomeOfficeDataID(isHome),isHome);
            return;
        }

		SQLiteDatabase db = null;
		SQLiteStatement stmt = null;
		try {
			db = mHomeOfficeDBHelper.getWritableDatabase();
			// X and Y are formatted into the SQL rather than bound, which is why ISHOME is
			// placeholder 12, not 14; for example m_x 127 and m_y 37 give VALUES (?, ..., ?, 127,
			// 37, ?).
			String sql = String.format(Locale.US, "INSERT INTO HOMEOFFICE (NAME, "
                    + "SAMPA, "
                    + "COUNTRY, ADMINAREA, SUBADMINAREA, LOCALITY, SUBLOCALITY, THOROUGHFARE, SUBTHOROUGHFARE, POSTALCODE, TELEPHONE, X_COOR, Y_COOR, ISHOME)"
                    + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, %d, %d, ?)", info.m_x, info.m_y);

            stmt =  db.compileStatement(sql);

			// Each absent field is bound explicitly as NULL because SQLiteStatement.bindString
			// rejects a null value.
			if(info.GetName() != null)
				stmt.bindString(1, info.GetName());
			else
				stmt.bindNull(1);

			if(info.GetSAMPA() != null)
				stmt.bindString(2, info.GetSAMPA());
			else
				stmt.bindNull(2);

            if(info.m_AddrInfo.strCountry != null)
                stmt.bindString(3, info.m_AddrInfo.strCountry);
            else
                stmt.bindNull(3);

            if(info.m_AddrInfo.strAdminArea != null)
                stmt.bindString(4, info.m_AddrInfo.strAdminArea);
            else
                stmt.bindNull(4);

            if(info.m_AddrInfo.strSubAdminArea != null)
                stmt.bindString(5, info.m_AddrInfo.strSubAdminArea);
            else
                stmt.bindNull(5);

            if(info.m_AddrInfo.strLocality != null)
                stmt.bindString(6, info.m_AddrInfo.strLocality);
            else
                stmt.bindNull(6);

            if(info.m_AddrInfo.strSubLocality != null)
                stmt.bindString(7, info.m_AddrInfo.strSubLocality);
            else
                stmt.bindNull(7);

            if(info.m_AddrInfo.strThoroughfare != null)
                stmt.bindString(8, info.m_AddrInfo.strThoroughfare);
            else
                stmt.bindNull(8);

            if(info.m_AddrInfo.strSubThoroughfare != null)
                stmt.bindString(9, info.m_AddrInfo.strSubThoroughfare);
            else
                stmt.bindNull(9);

            if(info.m_AddrInfo.strPostalCode != null)
                stmt.bindString(10, info.m_AddrInfo.strPostalCode);
            else
                stmt.bindNull(10);

            if(info.m_AddrInfo.strPhoneNo != null)
                stmt.bindString(11, info.m_AddrInfo.strPhoneNo);
            else
                stmt.bindNull(11);

            // isHome is bound with no null check, so it must not be null here.
            stmt.bindString(12,isHome);

			stmt.execute();

		} finally {
			// Only the statement is closed; the database stays open under the helper.
			if(stmt != null)
				stmt.close();
		}
		
	}

    /**
     * Overwrites every column of the row with this id from info, including ISHOME; when no row has
     * the id, nothing changes.
     */
    public void UpdateData(PointInfo info,int id,String isHome) {

        SQLiteDatabase db = null;
        SQLiteStatement stmt = null;
        try {
            db = mHomeOfficeDBHelper.getWritableDatabase();

            // As in insertNewData, the coordinates and the id go into the SQL text, leaving twelve
            // bound placeholders with ISHOME last.
            String sql = String.format(Locale.US, "UPDATE HOMEOFFICE SET NAME = ?, "
                    +"SAMPA = ?, COUNTRY = ?, ADMINAREA = ?, SUBADMINAREA = ?, LOCALITY = ?, "
                    +"SUBLOCALITY = ?, THOROUGHFARE = ?, SUBTHOROUGHFARE = ?, "
                    +"POSTALCODE = ?, TELEPHONE = ?, X_COOR = %d, Y_COOR = %d, ISHOME = ? WHERE ID = %d", info.m_x, info.m_y, id);

            stmt =  db.compileStatement(sql);

            if(info.GetName() != null)
                stmt.bindString(1, info.GetName());
            else
                stmt.bindNull(1);

            if(info.GetSAMPA() != null)
                stmt.bindString(2, info.GetSAMPA());
            else
                stmt.bindNull(2);

            if(info.m_AddrInfo.strCountry != null)
                stmt.bindString(3, info.m_AddrInfo.strCountry);
            else
                stmt.bindNull(3);

            if(info.m_AddrInfo.strAdminArea != null)
                stmt.bindString(4, info.m_AddrInfo.strAdminArea);
            else
                stmt.bindNull(4);

            if(info.m_AddrInfo.strSubAdminArea != null)
                stmt.bindString(5, info.m_AddrInfo.strSubAdminArea);
            else
                stmt.bindNull(5);

            if(info.m_AddrInfo.strLocality != null)
                stmt.bindString(6, info.m_AddrInfo.strLocality);
            else
                stmt.bindNull(6);

            if(info.m_AddrInfo.strSubLocality != null)
                stmt.bindString(7, info.m_AddrInfo.strSubLocality);
            else
                stmt.bindNull(7);

            if(info.m_AddrInfo.strThoroughfare != null)
                stmt.bindString(8, info.m_AddrInfo.strThoroughfare);
            else
                stmt.bindNull(8);

            if(info.m_AddrInfo.strSubThoroughfare != null)
                stmt.bindString(9, info.m_AddrInfo.strSubThoroughfare);
            else
                stmt.bindNull(9);

            if(info.m_AddrInfo.strPostalCode != null)
                stmt.bindString(10, info.m_AddrInfo.strPostalCode);
            else
                stmt.bindNull(10);

            if(info.m_AddrInfo.strPhoneNo != null)
                stmt.bindString(11, info.m_AddrInfo.strPhoneNo);
            else
                stmt.bindNull(11);

            stmt.bindString(12,isHome);

            stmt.execute();

        } finally {
            if(stmt != null)
                stmt.close();
        }

    }
	
	/**
	 * Empties all saved points by dropping the table and recreating it through the helper's
	 * onCreate; it returns true whenever no exception is thrown.
	 */
	public boolean deleteAll()
    {
		// Runs first so that, if the account's database file has gone, the drop runs against a
		// helper reopened at the current path.
		checkHelperAndDBFiles();
        SQLiteDatabase db = mHomeOfficeDBHelper.getWritableDatabase();

        String strTemp = String.format("DROP TABLE HOMEOFFICE");
        db.execSQL(strTemp);
        mHomeOfficeDBHelper.onCreate(db);
			
		return true;
	}
	
	
	// Recreates the helper when the account's DB file no longer exists.
	private void checkHelperAndDBFiles() {
		
		// Ends true only when the file exists at the path derived from the last stored context.
		boolean j_EWALogin_ApplicationVersionCheckFirst_Boolean = true;
		String user_path = EnNavCore2Activity.makeAccountPath(mContext);
		File file = new File(user_path + HOME_OFFICE_DB_PATH + HOME_OFFICE_DB_FILE_NAME);
		if (file.exists())
			j_EWALogin_ApplicationVersionCheckFirst_Boolean = true;
		else
			j_EWALogin_ApplicationVersionCheckFirst_Boolean = false;

		if (j_EWALogin_ApplicationVersionCheckFirst_Boolean == false) 
		{
			if (mHomeOfficeDBHelper != null) 
			{
				mHomeOfficeDBHelper.close();
				mHomeOfficeDBHelper = null;
			}
			// The new helper uses the current account path, which may differ from the path used at
			// construction.
			mHomeOfficeDBHelper = new HomeOfficeDBHelper(mContext, user_path + HOME_OFFICE_DB_PATH);
		}
		
	}

	/*! class: Check already methods
		설  명 : 이미 저장된 집/직장 정보가 존재하는지 여부를 체크한다
		In    : String //home or office
		Out   : int 0 : 값없음,N : 검색된 저장된 자릿수
	 */
	public int checksAlreadySavedPoint(String isHome)
	{
		 // Stays 0 when the query throws, since the exception is caught and printed, so callers
		 // treat a failure like having no saved point.
		 int RetCount = 0;
		 Cursor c = null;
		 try
		 {
			SQLiteDatabase wdb = mHomeOfficeDBHelper.getWritableDatabase();

			String SqlCommand = "SELECT * FROM HOMEOFFICE WHERE ISHOME LIKE ?";

			SQLiteDatabase rdb = mHomeOfficeDBHelper.getReadableDatabase();
			c = rdb.rawQuery(SqlCommand, new String[] { String.valueOf(isHome) });
			// Counts every matching row, so a value above 1 means several rows share this ISHOME.
			RetCount = c.getCount();

		 } catch (Exception e) {
			 e.printStackTrace();
		 } finally {
			if (null != c)
				c.close();
		 }
		 return RetCount;
	 }
}
