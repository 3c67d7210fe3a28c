/*
 * Opens a SQLite database at schema version 1 whose file name is the given package name followed
 * by recentlist.db. It creates one table of recent places, holding a name, address parts, a phone
 * number, integer coordinates and a registration date stored as text.
 */
package gogo3.recentlist;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RecentListDBHelper extends SQLiteOpenHelper {

	private static final String RECENT_DB_NAME = "recentlist.db";

	public RecentListDBHelper(Context context, String packageName) {
		super(context, packageName + RECENT_DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "CREATE TABLE IF NOT EXISTS RECENTLIST (ID INTEGER PRIMARY KEY AUTOINCREMENT, NAME TEXT, SAMPA TEXT, COUNTRY TEXT, ADMINAREA TEXT, SUBADMINAREA TEXT, LOCALITY TEXT, SUBLOCALITY TEXT, THOROUGHFARE TEXT, SUBTHOROUGHFARE TEXT, POSTALCODE TEXT, TELEPHONE TEXT, X_COOR INTEGER, Y_COOR INTEGER, REGDATE TEXT)";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops the table and recreates it, so every stored entry is lost.
		String sql = "DROP TABLE RECENTLIST";
		db.execSQL(sql);

		onCreate(db);
	}
}
