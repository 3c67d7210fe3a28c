/*
 * Creates and manages the SQLite database for favorites. FAVORITES holds one row per place:
 * address parts, coordinates, category, rating, texts, and four thumbnail and four image
 * references. PICTURES stores image blobs under autoincrement IDs.
 */
package gogo3.favorite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FavoriteDBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "favorite2.db";
	
	public FavoriteDBHelper(Context context, String RootPath) {
		// The database name is RootPath concatenated directly with the file name, so RootPath must
		// end with a path separator. The schema version is fixed at 1.
		super(context, RootPath + DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Four THUMB and four IMAGE columns match Favorite.maxImage. Their integer values appear
		// to refer to PICTURES rows.
		db.execSQL("CREATE TABLE IF NOT EXISTS FAVORITES (ID INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "NAME TEXT, SAMPA TEXT, COUNTRY TEXT, ADMINAREA TEXT, SUBADMINAREA TEXT, LOCALITY TEXT, "
				+ "SUBLOCALITY TEXT, THOROUGHFARE TEXT, SUBTHOROUGHFARE TEXT, POSTALCODE TEXT, TELEPHONE TEXT, "
				+ "X_COOR INTEGER, Y_COOR INTEGER, "
				+ "CATEGORY INTEGER, RATING INTEGER, REVIEW TEXT, DETAIL TEXT, "
				+ "REGISTRANT TEXT, REGDATE TEXT, "
				+ "THUMB_1 INTEGER, THUMB_2 INTEGER, THUMB_3 INTEGER, THUMB_4 INTEGER, "
				+ "IMAGE_1 INTEGER, IMAGE_2 INTEGER, IMAGE_3 INTEGER, IMAGE_4 INTEGER)");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS PICTURES (ID INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "IMAGEDATA BLOB)");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade discards every stored favorite and picture and recreates empty tables. It
		// runs only when the version passed above is raised.
		db.execSQL("DROP TABLE FAVORITES");
		db.execSQL("DROP TABLE PICTURES");
		onCreate(db);
	}
}
