/*
 * SQLite helper for a single HOMEOFFICE table. Each row holds a name, SAMPA, address parts, a
 * telephone, integer X_COOR and Y_COOR, and an ISHOME text flag. The database file name is the
 * given Phone_Number followed by homeoffice.db, so each number gets its own file; the schema
 * version is 1.
 */
package gogo3.user;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HomeOfficeDBHelper extends SQLiteOpenHelper {

	private static final String HOME_DB_NAME = "homeoffice.db";

	public HomeOfficeDBHelper(Context context, String Phone_Number) {
		super(context, Phone_Number + HOME_DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS HOMEOFFICE (" + 
                "ID INTEGER PRIMARY KEY AUTOINCREMENT, " + 
                "NAME TEXT, " +
                "SAMPA TEXT, "+ 
                "COUNTRY TEXT, " +
                "ADMINAREA TEXT, " +
                "SUBADMINAREA TEXT, " +
                "LOCALITY TEXT, " +
                "SUBLOCALITY TEXT, "+ 
                "THOROUGHFARE TEXT, " +
                "SUBTHOROUGHFARE TEXT, " +
                "POSTALCODE TEXT, " +
                "TELEPHONE TEXT, "+ 
                "X_COOR INTEGER, " +
                "Y_COOR INTEGER, " +
                "ISHOME TEXT)");
	}

	/**
	 * Any version change drops the table with all its rows and recreates it empty through
	 * onCreate.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE HOMEOFFICE");
		onCreate(db);
	}
}
