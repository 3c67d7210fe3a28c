/*
 * Stores favorite places and their pictures in a per-account SQLite database, and exports them to
 * the navigation engine and the NavLink buffer. A singleton made by getDBManager opens a
 * FavoriteDBHelper in a folder under the given path, and the instance methods read and write the
 * FAVORITES and PICTURES tables. Pictures are kept as PNG blobs, and each favorite refers to them
 * by integer IDs in its THUMB and IMAGE columns. The export methods take a row count and the full
 * list in two separate queries and pack both into byte arrays. All state is static and shared by
 * every caller, so getDBManager must run before any other method, and destroy clears the singleton
 * so that the next getDBManager opens a new helper.
 */
package gogo3.favorite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quavalio.CUSTOMLABEL_INFO;
import com.quavalio.ENPOINT;
import com.quavalio.PointInfo;
import com.util.LogUtil;
import com.util.StringUtil;

import gogo3.ennavcore2.EnNavCore2Activity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressLint({ "UseSparseArrays", "DefaultLocale" })
public class FavoriteDBManager {


	// Only checkHelperAndDBFiles uses this, to test whether the database file exists; the helper
	// itself is given just the folder.
	private static final String DB_FILENAME	= "favorite2.db";
	private static final String DB_PATH = "/user/favorite/";
	// Shared by every instance and by the static getDBManager and getDataSize; it is null before
	// the first construction and after destroy.
	private static FavoriteDBHelper helper = null;
	private static FavoriteDBManager manager = null;

	// Overwritten by every getDBManager call, even when the singleton already exists, and used
	// when checkHelperAndDBFiles rebuilds the helper.
	public static Context pContext = null;

	public static final int FAVORITE_MAX_COUNT = 20;

	// Holds the most recent picture decoded by getBitmapImage or getBitmapImageforCopy; each
	// decode replaces it.
	public static Bitmap bitmap;
	// Set by each getDBManager call before any construction, so the one-argument constructor and
	// checkHelperAndDBFiles see the path from the latest call.
	private static String favorite_dataPath;
	
	// Relies on getDBManager having set favorite_dataPath just before this runs.
	private FavoriteDBManager (Context context) {
		this(context, favorite_dataPath);
	}
	
	
	// Creates the folder when it is absent, then replaces the shared static helper with one opened
	// in that folder.
	private FavoriteDBManager (Context context, String path) {
		pContext = context;
		
		LogUtil.logMessageProc("저장경로 -> " + path);
		
		File file = new File(path + DB_PATH);
		
		// mkdirs also creates any missing parent folders; its result is not checked, so a failure
		// shows up only later, when the helper opens the database.
		if(!file.exists())
			file.mkdirs();
		
		helper = new FavoriteDBHelper(pContext, path + DB_PATH);
	}

	
	// The account path is refreshed on every call, but an existing singleton keeps the helper it
	// opened first; only checkHelperAndDBFiles, reached through deleteAll, reopens the helper at
	// the new path, and only when no database file is found there.
	public static FavoriteDBManager getDBManager (Context context) {
		pContext = context;
		favorite_dataPath = EnNavCore2Activity.makeAccountPath(pContext);
		
		if (manager == null) {
			manager = new FavoriteDBManager(context);
		}
		
		return manager;
	}
	
	
	// The path argument builds the singleton when none exists and, as the account path does in the
	// other factory, becomes favorite_dataPath, from which checkHelperAndDBFiles rebuilds the helper.
	public static FavoriteDBManager getDBManager (Context context, String path) {
		pContext = context;
		favorite_dataPath = path;
		if (manager == null) {
			manager = new FavoriteDBManager(context, path);
		}
		return manager;
	}


	// After this, a reference that callers kept finds helper null, and most methods catch the
	// resulting exception and return their failure value: -1, null, 0 or an empty list.
	public void destroy () {
		if(helper != null) {
			helper.close();
		}
		helper = null;
		manager = null;
	}
	

	/**
	 * 해당 ID 를 지닌 사진 레이블을 지운다.
	 * 
	 * @param ID 사진 ID
	 */
	public void removeImageFromPictureDB(int ID) {
		try {
			// Locale.US makes %d print ASCII digits whatever the device locale is. Only PICTURES
			// is touched, so favorites that refer to this ID keep it.
			String strQry = String.format(Locale.US, "DELETE FROM PICTURES WHERE ID = %d", ID);
			helper.getWritableDatabase().execSQL(strQry);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 사진을 이미지에 저장하고 ID를 반환한다
	 * 
	 * @param photo Bitmap 사진
	 * @return int 사진 ID
	 */
	public int	insertImageToPictureDB(Bitmap photo, Activity activity) {
		// Stays -1 when anything fails, so callers can tell a failed insert from a real ID.
		int		retID	= -1;
		Cursor	cursor	= null;
		ByteArrayOutputStream outStream	= null;
		SQLiteStatement stmt = null;
	
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			outStream	= new ByteArrayOutputStream();
			
			// PNG is lossless, so the quality value of 100 has no effect and the stored blob
			// decodes back to the same pixels.
			photo.compress(Bitmap.CompressFormat.PNG, 100, outStream);
			byte[] imgData = outStream.toByteArray();
			
			// The blob is bound as a parameter rather than formatted into the SQL text.
			String	SQL = "INSERT INTO PICTURES (IMAGEDATA) VALUES (?)";         
			stmt	= db.compileStatement(SQL);         
			stmt.bindBlob(1, imgData);         
			stmt.execute();  
			
			// The new row's ID is read back from the row with the largest rowid, which is taken to
			// be the row just inserted.
			cursor	= db.rawQuery("SELECT ID,rowid FROM PICTURES ORDER BY rowid DESC LIMIT 1", null);
			cursor.moveToFirst();
			retID	= cursor.getInt(0);
		} catch (Exception e) {
			e.printStackTrace();
			// The finally block below still runs, so the cursor, stream and statement are closed
			// on this path too.
			return -1;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			
			if (outStream != null) {
				try	{
					outStream.close();	
				} catch (IOException e) {
				}
			}
		
			if (stmt != null) {
				stmt.close();	
			}
		}	// try

		return retID;
	}	// insertImageToPictureDB


	/**
	 * 정해진 값에 맞도록 이미지를 조정하여 반환한다. 
	 * 
	 * @param ID 사진의 ID
	 * @param reqWidth 사진 Width
	 * @param reqHeight 사진 Height
	 * @return Bitmap 사진 Bitmap
	 */
	public Bitmap getBitmapImage(int ID, int reqWidth, int reqHeight) {
		// A zero request is raised to 1 so that the divisions below cannot divide by zero.
		reqWidth = reqWidth == 0 ? 1 : reqWidth;
		reqHeight = reqHeight == 0 ? 1 : reqHeight;
		Cursor cursor = null;
		byte [] imageBuffer;
		
		try {
			String strQry = String.format(Locale.US, "SELECT IMAGEDATA FROM PICTURES WHERE ID = %d", ID);
			SQLiteDatabase db = helper.getWritableDatabase();
			cursor = db.rawQuery(strQry, null);
			
			// getCount guards against an empty result, and moveToNext moves from before the first
			// row onto it.
			if(cursor.getCount() > 0 && cursor.moveToNext()) {
				imageBuffer	= cursor.getBlob(0);
				
				BitmapFactory.Options options = new BitmapFactory.Options();
				// This first pass reads only the stored width and height, without allocating
				// pixels.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(imageBuffer,  0, imageBuffer.length, options);
				
				int orgWidth = options.outWidth;
				int orgHeight = options.outHeight;
	
				// Uses the larger ratio, so neither side ends up much larger than requested. For
				// an 800x600 picture and a 200x200 request, max(4, 3) = 4 and the decode is
				// 200x150. For 100x100 the ratio is 0, which the decoder treats as 1. The decoder
				// rounds other values down to a power of two, so a ratio of 3 decodes at half
				// size.
				int inSampleSize = Math.max((orgWidth/reqWidth), (orgHeight/reqHeight));
				
				options.inJustDecodeBounds = false;
				options.inSampleSize = inSampleSize;
				options.inPurgeable = true;
	
				// The result is also kept in the static bitmap field, where the next decode
				// replaces it.
				bitmap = BitmapFactory.decodeByteArray(imageBuffer,  0, imageBuffer.length, options);
				return bitmap;
	
			} else {
				return null;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (cursor != null) cursor.close();
		}
	}	// getBitmapImage


	/**
	 * 해당 ID의 사진을 원본 크기 그대로 반환한다. 
	 * 
	 * @param ID 사진의 ID
	 * @return Bitmap 사진 Bitmap
	 */
	public Bitmap getBitmapImageforCopy(int ID) {
		byte [] imageBuffer;
		Cursor cursor = null;
		try {
			Bitmap return_bitmap = null;
			String strQry = String.format(Locale.US, "SELECT IMAGEDATA FROM PICTURES WHERE ID = %d", ID);
			SQLiteDatabase db = helper.getWritableDatabase();
			cursor = db.rawQuery(strQry, null);
			if(cursor.getCount() > 0 && cursor.moveToNext()) {
				imageBuffer	= cursor.getBlob(0);
				
				BitmapFactory.decodeByteArray(imageBuffer,  0, imageBuffer.length);
				
				// Decodes at full size with default options, and stores the result in the static
				// bitmap field as well as returning it. The method returns null when no row has
				// this ID.
				bitmap = BitmapFactory.decodeByteArray(imageBuffer, 0, imageBuffer.length);
				return_bitmap = bitmap;
			}
			return return_bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (cursor != null) cursor.close();
		}
	}	// getBitmapImageforCopy


	/**
	 * 전체 즐겨찾기 자료 목록을 생성한다. 
	 * 
	 * @return List<FavoriteParcel> 리스트 아이템 리스트
	 */
	public List<FavoriteParcel> getAllData() {
		// Fills only ID, name, date and coordinates. The rows come in whatever order SQLite
		// returns, since the query has no ORDER BY. An empty table or any error gives an empty
		// list rather than null.
		int		i		= 0;
		Cursor	cursor	= null;
	
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			List<FavoriteParcel> dataList = new ArrayList<FavoriteParcel>();
			String strQry = "SELECT ID, NAME, REGDATE, X_COOR, Y_COOR FROM FAVORITES";
			cursor	= db.rawQuery(strQry, null);
			
			if (cursor.getCount() > 0) {
				// The loop runs getCount times and moves the cursor one row each time, so every
				// row is read exactly once.
				for (i = 0; i < cursor.getCount(); i++) {
					cursor.moveToNext();
					FavoriteParcel locItem = new FavoriteParcel();
					
					locItem.ID		= cursor.getInt(0);
					locItem.name	= cursor.getString(1);
					locItem.date	= cursor.getString(2);
					locItem.nX		= cursor.getInt(3);
					locItem.nY		= cursor.getInt(4);
					
					dataList.add(locItem);
				}
			}
			
			return dataList;
		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList<FavoriteParcel>();
		} finally {
			if (cursor != null) cursor.close();
		}
	}	// getAllData


	/**
	 * 해당 즐겨찾기 자료 하나를 반환한다. 
	 * 
	 * @param ID 즐겨찾기 ID
	 * @return Favorite 즐겨찾기 정보 객체
	 */
	public Favorite getFavoriteData(int ID) {
		Cursor cursor = null;
		try {
			// Columns are read by position: ID first, then the text and number fields in the order
			// insertNewData lists them, THUMB_1 to THUMB_4 at 20 to 23, and IMAGE_1 to IMAGE_4 at
			// 24 to 27. A table with another column order would be misread.
			String strQry = String.format(Locale.US, "SELECT * FROM FAVORITES WHERE ID = %d", ID);
			SQLiteDatabase db = helper.getWritableDatabase();
			cursor = db.rawQuery(strQry, null);
			
			if (cursor.getCount() > 0 && cursor.moveToNext()) {
				Favorite favorite = new Favorite();
				
				favorite.ID							= cursor.getInt(0);
				favorite.pointInfo.SetName(cursor.getString(1));
				favorite.pointInfo.SetSAMPA(cursor.getString(2));
				favorite.pointInfo.m_AddrInfo.strCountry		= cursor.getString(3);
				favorite.pointInfo.m_AddrInfo.strAdminArea		= cursor.getString(4);
				favorite.pointInfo.m_AddrInfo.strSubAdminArea	= cursor.getString(5);
				favorite.pointInfo.m_AddrInfo.strLocality		= cursor.getString(6);
				favorite.pointInfo.m_AddrInfo.strSubLocality	= cursor.getString(7);
				favorite.pointInfo.m_AddrInfo.strThoroughfare	= cursor.getString(8);
				favorite.pointInfo.m_AddrInfo.strSubThoroughfare= cursor.getString(9);
				favorite.pointInfo.m_AddrInfo.strPostalCode		= cursor.getString(10);
				favorite.pointInfo.m_AddrInfo.strPhoneNo		= cursor.getString(11);
				favorite.pointInfo.m_x					= cursor.getInt(12);
				favorite.pointInfo.m_y					= cursor.getInt(13);
				favorite.CategoryType				= cursor.getInt(14);
				favorite.rating						= cursor.getInt(15);
				favorite.review						= cursor.getString(16);
				favorite.details					= cursor.getString(17);
				favorite.registrant					= cursor.getString(18);
				favorite.date						= cursor.getString(19);
				
				// Reads columns 20 to 23 into thumbNum and columns 24 to 27 into imageNum.
				for(int i = 0; i < 4; i++) {
					favorite.thumbNum[i] = cursor.getInt(20+i);
				}
				for(int i = 0; i < 4; i++) {
					favorite.imageNum[i] = cursor.getInt(24+i);
				}
				
				return favorite;
				
			} else {
				return null;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (cursor != null) cursor.close();
		}
	}
	
	/**
	 * Favorites 테이블에서 데이터의 개수를 반환한다.
	 * @return 테이블의 행의 개수
	 */
	public int getFavoriteListSize() {
		// Counts by fetching every row and taking the cursor size; it returns 0 on any error.
		int v_nRegCount = 0;
		Cursor cursor = null;
		
		try {
			String v_sCnt = "SELECT  * FROM FAVORITES";
			cursor = helper.getReadableDatabase().rawQuery(v_sCnt, null);
			v_nRegCount = cursor.getCount();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null) cursor.close();
		}
		
		return v_nRegCount;
	}
	
	
	/**
	 * 즐겨찾기 테이블에서 행의 개수를 반환한다. 
	 *
	 * @return int 테이블 행 개수
	 */
	public static int getDataSize() {
		// A static copy of getFavoriteListSize that can be called without an instance, but it
		// still needs helper to be open.
		int nSize = 0;
		Cursor cursor = null;
		try {
			String strQry = "SELECT  * FROM FAVORITES";
			cursor = helper.getReadableDatabase().rawQuery(strQry, null);
			nSize = cursor.getCount();
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null) cursor.close();
		}
		return nSize;
	} // getDataSize


	/**
	 * 즐겨찾기 데이터를 DB에서 제거한다. 
	 * 
	 * @param ID 즐겨찾기 ID
	 */
	public void removeSpot(int ID) {
		// Deletes only the favorite row; pictures whose IDs it held stay in PICTURES.
		try{
			SQLiteDatabase db = helper.getWritableDatabase();
			String sql = String.format(Locale.US, "DELETE FROM FAVORITES WHERE ID = %d", ID);
			db.execSQL(sql);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 신규 즐겨찾기 자료를 등록한다. 
	 * 
	 * @param favorite 즐겨찾기 Favorite 객체
	 */
	public void insertNewData(Favorite favorite) {
		// The four integer fields are written into the SQL text with %d, and the other 23 values
		// use ? placeholders, which are numbered by position and skip the %d fields: 1 to 11 for
		// name through telephone, 12 to 14 for review, detail and registrant, 15 for the date, 16
		// to 19 for thumbnails and 20 to 23 for images.
		SQLiteStatement stmt = null;
		
		try{
			SQLiteDatabase db = helper.getWritableDatabase();
			String sql = String.format(Locale.US, "INSERT INTO FAVORITES " +
											"(NAME, " +
											"SAMPA, " +
											"COUNTRY, " +
											"ADMINAREA, " +
											"SUBADMINAREA, " +
											"LOCALITY, " +
											"SUBLOCALITY, " +
											"THOROUGHFARE, " +
											"SUBTHOROUGHFARE, " +
											"POSTALCODE, " +
											"TELEPHONE, " +
											"X_COOR, " +
											"Y_COOR, " +
											"CATEGORY, " +
											"RATING, " +
											"REVIEW, " +
											"DETAIL, " +
											"REGISTRANT, " +
											"REGDATE, " +
											"THUMB_1, " +
											"THUMB_2, " +
											"THUMB_3, " +
											"THUMB_4, " +
											"IMAGE_1, " +
											"IMAGE_2, " +
											"IMAGE_3, " +
											"IMAGE_4) " + 
											"VALUES " +
											"(?, " +
											"?, " +
											"?, " +
											"?, " +
											"?, " +
											"?, " +
											"?, " +
											"?, " +
											"?, " +
											"?, " +
											"?, " +
											"%d, " +
											"%d, " +
											"%d, " +
											"%d, " +
											"?, " +
											"?, " +
											"?, " +
											"?, " +
											"?, " +
											"?, " +
											"?, " +
											"?, " +
											"?, " +
											"?, " +
											"?, " +
											"?)",
											favorite.pointInfo.m_x,
											favorite.pointInfo.m_y,
											favorite.CategoryType,
											favorite.rating
							);
			stmt = db.compileStatement(sql);
			
			// bindString rejects null, so each nullable text is bound as SQL NULL instead.
			if (favorite.pointInfo.GetName() != null) {
				stmt.bindString(1,  favorite.pointInfo.GetName());
			} else {
				stmt.bindNull(1);
			}
			
			if (favorite.pointInfo.GetSAMPA() != null) {
				stmt.bindString(2,  favorite.pointInfo.GetSAMPA());
			} else {
				stmt.bindNull(2);
			}
			
			if (favorite.pointInfo.m_AddrInfo.strCountry != null) {
				stmt.bindString(3,  favorite.pointInfo.m_AddrInfo.strCountry);
			} else {
				stmt.bindNull(3);
			}
			
			if (favorite.pointInfo.m_AddrInfo.strAdminArea != null) {
				stmt.bindString(4,  favorite.pointInfo.m_AddrInfo.strAdminArea);
			} else {
				stmt.bindNull(4);
			}
			
			if (favorite.pointInfo.m_AddrInfo.strSubAdminArea != null) {
				stmt.bindString(5,  favorite.pointInfo.m_AddrInfo.strSubAdminArea);
			} else {
				stmt.bindNull(5);
			}

			if (favorite.pointInfo.m_AddrInfo.strLocality != null) {
				stmt.bindString(6,  favorite.pointInfo.m_AddrInfo.strLocality);
			} else {
				stmt.bindNull(6);
			}
			
			if (favorite.pointInfo.m_AddrInfo.strSubLocality != null) {
				stmt.bindString(7,  favorite.pointInfo.m_AddrInfo.strSubLocality);
			} else {
				stmt.bindNull(7);
			}
			if (favorite.pointInfo.m_AddrInfo.strThoroughfare != null) {
				stmt.bindString(8,  favorite.pointInfo.m_AddrInfo.strThoroughfare);
			} else {
				stmt.bindNull(8);
			}
			if (favorite.pointInfo.m_AddrInfo.strSubThoroughfare != null) {
				stmt.bindString(9,  favorite.pointInfo.m_AddrInfo.strSubThoroughfare);
			} else {
				stmt.bindNull(9);
			}
			if (favorite.pointInfo.m_AddrInfo.strPostalCode != null) {
				stmt.bindString(10,  favorite.pointInfo.m_AddrInfo.strPostalCode);
			} else {
				stmt.bindNull(10);
			}
			if (favorite.pointInfo.m_AddrInfo.strPhoneNo != null) {
				stmt.bindString(11,  favorite.pointInfo.m_AddrInfo.strPhoneNo);
			} else {
				stmt.bindNull(11);
			}

			if (favorite.review != null) {
				stmt.bindString(12,  favorite.review);
			} else {
				stmt.bindNull(12);
			}
			if (favorite.details != null) {
				stmt.bindString(13,  favorite.details);
			} else {
				stmt.bindNull(13);
			}
			if (favorite.registrant != null) {
				stmt.bindString(14,  favorite.registrant);
			} else {
				stmt.bindNull(14);
			}
			
			// Bound without a null check; a null date makes bindString throw, and the catch below
			// prints the error, so no row is inserted.
			stmt.bindString(15, favorite.date);
			for(int i = 0; i < 4; i++) {
				stmt.bindLong(16+i, favorite.thumbNum[i]);
			}
			for(int i = 0; i < 4; i++) {
				stmt.bindLong(20+i, favorite.imageNum[i]);
			}
			// Failures are only printed, so the caller gets no signal that the insert did not
			// happen.
			stmt.execute();
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if(stmt != null) stmt.close();
		}
	} // insertNewData


	/**
	 * 기존 즐겨찾기 자료를 수정한다. 
	 * 
	 * @param favorite 즐겨찾기 Favorite 객체
	 */
	public void updateData(Favorite favorite) {
		// Binds 15 ? placeholders, for name through date. Coordinates, category, rating, the
		// picture IDs and the ID are formatted with %d; for ID 7 the text ends with "WHERE ID =
		// 7". An ID that matches no row changes nothing and raises no error.
		SQLiteStatement stmt = null;
		
		try{
			SQLiteDatabase db = helper.getWritableDatabase();
			String sql = String.format(Locale.US, "UPDATE FAVORITES SET " +
											"NAME = ?, " +
											"SAMPA = ?, " +
											"COUNTRY = ?, " +
											"ADMINAREA = ?, " +
											"SUBADMINAREA = ?, " +
											"LOCALITY = ?, " +
											"SUBLOCALITY = ?, " +
											"THOROUGHFARE = ?, " +
											"SUBTHOROUGHFARE = ?, " +
											"POSTALCODE = ?, " +
											"TELEPHONE = ?, " +
											"X_COOR = %d, " +
											"Y_COOR = %d, " +
											"CATEGORY = %d, " +
											"RATING = %d, " +
											"REVIEW = ?, " +
											"DETAIL = ?, " +
											"REGISTRANT = ?, " +
											"REGDATE = ?, " +
											"IMAGE_1 = %d, " +
											"IMAGE_2 = %d, " +
											"IMAGE_3 = %d, " +
											"IMAGE_4 = %d, " +
											"THUMB_1 = %d, " +
											"THUMB_2 = %d, " +
											"THUMB_3 = %d, " +
											"THUMB_4 = %d " +
											"WHERE ID = %d",
											favorite.pointInfo.m_x,
											favorite.pointInfo.m_y,
											favorite.CategoryType,
											favorite.rating,
											favorite.imageNum[0],
											favorite.imageNum[1],
											favorite.imageNum[2],
											favorite.imageNum[3],
											favorite.thumbNum[0],
											favorite.thumbNum[1],
											favorite.thumbNum[2],
											favorite.thumbNum[3],
											favorite.ID
							);
		
			stmt = db.compileStatement(sql);
			
			if (favorite.pointInfo.GetName() != null) {
				stmt.bindString(1,  favorite.pointInfo.GetName());
			} else {
				stmt.bindNull(1);
			}

			if (favorite.pointInfo.GetSAMPA() != null) {
				stmt.bindString(2,  favorite.pointInfo.GetSAMPA());
			} else {
				stmt.bindNull(2);
			}

			if (favorite.pointInfo.m_AddrInfo.strCountry != null) {
				stmt.bindString(3,  favorite.pointInfo.m_AddrInfo.strCountry);
			} else {
				stmt.bindNull(3);
			}

			if (favorite.pointInfo.m_AddrInfo.strAdminArea != null) {
				stmt.bindString(4,  favorite.pointInfo.m_AddrInfo.strAdminArea);
			} else {
				stmt.bindNull(4);
			}

			if (favorite.pointInfo.m_AddrInfo.strSubAdminArea != null) {
				stmt.bindString(5,  favorite.pointInfo.m_AddrInfo.strSubAdminArea);
			} else {
				stmt.bindNull(5);
			}

			if (favorite.pointInfo.m_AddrInfo.strLocality != null) {
				stmt.bindString(6,  favorite.pointInfo.m_AddrInfo.strLocality);
			} else {
				stmt.bindNull(6);
			}

			if (favorite.pointInfo.m_AddrInfo.strSubLocality != null) {
				stmt.bindString(7,  favorite.pointInfo.m_AddrInfo.strSubLocality);
			} else {
				stmt.bindNull(7);
			}

			if (favorite.pointInfo.m_AddrInfo.strThoroughfare != null) {
				stmt.bindString(8,  favorite.pointInfo.m_AddrInfo.strThoroughfare);
			} else {
				stmt.bindNull(8);
			}

			if (favorite.pointInfo.m_AddrInfo.strSubThoroughfare != null) {
				stmt.bindString(9,  favorite.pointInfo.m_AddrInfo.strSubThoroughfare);
			} else {
				stmt.bindNull(9);
			}

			if (favorite.pointInfo.m_AddrInfo.strPostalCode != null) {
				stmt.bindString(10,  favorite.pointInfo.m_AddrInfo.strPostalCode);
			} else {
				stmt.bindNull(10);
			}

			if (favorite.pointInfo.m_AddrInfo.strPhoneNo != null) {
				stmt.bindString(11,  favorite.pointInfo.m_AddrInfo.strPhoneNo);
			} else {
				stmt.bindNull(11);
			}

			if (favorite.review != null) {
				stmt.bindString(12,  favorite.review);
			} else {
				stmt.bindNull(12);
			}

			if (favorite.details != null) {
				stmt.bindString(13,  favorite.details);
			} else {
				stmt.bindNull(13);
			}
			
			if (favorite.registrant != null) {
				stmt.bindString(14,  favorite.registrant);
			} else {
				stmt.bindNull(14);
			}
			
			// As in insertNewData, a null date throws here and the update is skipped.
			stmt.bindString(15, favorite.date);
			
			stmt.execute();
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if (stmt != null) stmt.close();
		}
	}	// updateData
	
	
	/**
	 * 즐겨찾기 테이블에서 행의 개수를 반환한다.
	 * 
	 * @return int 테이블 행 개수
	 */
	public int getRegDataCount() {
		int v_nRegCount = 0;
		Cursor cursor	= null;
		
		try {
			// COUNT always returns exactly one row, so the count is 0 only for an empty table or
			// on an error.
			String v_sCnt = "SELECT COUNT(ID) FROM FAVORITES";
			SQLiteDatabase db = helper.getWritableDatabase();
			cursor = db.rawQuery(v_sCnt, null);
			
			if(cursor.getCount() > 0 && cursor.moveToNext()) {
				v_nRegCount = cursor.getInt(0);
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null) cursor.close();
		}
		
		return v_nRegCount;
	}	// getRegDataCount


	/**
	 * 엔진에서 사용하는 형태로 맞게 즐겨찾기 자료를 변경하고 바이트 배열로 변환 후 반환한다. 
	 * (Engine에 등록하는데 사용)
	 * 
	 * @return byte[] 이름정보 구조체 배열
	 */
	public byte[] exportFavorite4Engine() {
		// The loop below reads dataList.get(i) up to a count taken by a separate query. If the two
		// reads disagree, the exception is not caught in this method.
		int v_nAllCount = getRegDataCount();
		
		if(v_nAllCount == 0) {
			return null;
		} else {
			CUSTOMLABEL_INFO[] v_CustomItems = new CUSTOMLABEL_INFO[v_nAllCount];
		
			List<FavoriteParcel> dataList	= getAllData();
			
			for(int i=0; i<v_nAllCount; i++) {
				FavoriteParcel v_Locitem	= dataList.get(i);
				
				// Each label gets a fixed 512-byte name buffer and a first argument of 0. getBytes
				// uses the platform default charset before the name goes through
				// convertUTF8String2Unicode.
				byte[] b_name 	= new byte[512];
				byte bTemp[] 	= v_Locitem.name.getBytes();
				
				EnNavCore2Activity.convertUTF8String2Unicode(bTemp, b_name, 512);
				v_CustomItems[i] = new CUSTOMLABEL_INFO(0, new ENPOINT(v_Locitem.nX, v_Locitem.nY), b_name);	
			}// end of For

			// The label array is turned into one byte array by StringUtil for the engine.
			return StringUtil.CUSTOMLABEL_INFO_ARRAY2bytes(v_CustomItems);
		}
	}	// exportFavorite4Engine
	
	
	/**
	 * 엔진에서 사용하는 형태로 맞게 즐겨찾기 자료를 변경하고 바이트 배열로 변환후 반환한다. 
	 * (NavLink에 등록할 때 사용함)
	 * @return byte[] 이름정보 구조체 배열
	 */
	public byte[] getFavoriteData4NavLink() {
		// Differs from exportFavorite4Engine in two ways: it passes the favorite ID as the first
		// label argument, and it passes the raw default-charset name bytes with no conversion and
		// no fixed buffer.
		int allCount = getRegDataCount();
		
		if(allCount == 0) return null;

		CUSTOMLABEL_INFO[] customItems = new CUSTOMLABEL_INFO[allCount];
		List<FavoriteParcel> dataList	= getAllData();
		
		for(int i = 0; i < allCount; i++) {
			FavoriteParcel v_Locitem	= dataList.get(i);
			
			customItems[i] = new CUSTOMLABEL_INFO(v_Locitem.ID, new ENPOINT(v_Locitem.nX, v_Locitem.nY), v_Locitem.name.getBytes());

		} // end of For
		
		return StringUtil.CUSTOMLABEL_INFO_ARRAY2bytes(customItems);
	} // getFavoriteData4NavLink

	
	/**
	 * 즐겨찾기 및 사진 테이블을 모두 삭제하고 다시 생성한다. 
	 * 
	 * @return boolean 항상 true
	 */
	public boolean deleteAll() {
		// checkHelperAndDBFiles runs first, so the drops reach a database file at the current
		// path. If a DROP throws, for example because the table is missing, the later steps and
		// onCreate are skipped, and true is still returned.
		try {
			checkHelperAndDBFiles();
			SQLiteDatabase db = helper.getWritableDatabase();
			db.execSQL("DROP TABLE FAVORITES");
			db.execSQL("DROP TABLE PICTURES");
			helper.onCreate(db);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return true;
	}	// deleteAll


	/**
	 * 즐겨찾기를 NavLink로 전송한다.
	 */
	public void sendFavoriteData4NavLink() throws UnsupportedEncodingException {
		List<FavoriteParcel> dataList	= getAllData();
		// Each record takes 268 bytes: ID at offset 0, X at 4, Y at 8 and the name from 12,
		// leaving 256 bytes. For example, record 2 starts at 536. A name longer than 256 bytes
		// is cut to its first 256 bytes.
		byte[] byteValue = new byte[dataList.size() * 268];
		
		for(int i = 0; i < dataList.size(); i++) {
	    	FavoriteParcel locItem = dataList.get(i);
			// Each value is copied into its record, starting at i * 268.
			System.arraycopy(StringUtil.intToBytes(locItem.ID), 0, byteValue, (i * 268) + 0, 4);
			System.arraycopy(StringUtil.intToBytes(locItem.nX), 0, byteValue, (i * 268) + 4, 4);
			System.arraycopy(StringUtil.intToBytes(locItem.nY), 0, byteValue, (i * 268) + 8, 4);
			// The array starts zero-filled, so a short name leaves the rest of its 256-byte field
			// as zeros.
			System.arraycopy(locItem.name.getBytes(), 0, byteValue, (i * 268) + 12, Math.min(locItem.name.getBytes().length, 256));
	    } // for문 종료
		
		// The buffer is written only when start2WriteNavLinkBuffer returns 0, and it is unlocked
		// in either case; an empty list still locks and starts a write of size 0.
		EnNavCore2Activity.lockNavLinkBuffer();
		if(EnNavCore2Activity.start2WriteNavLinkBuffer(dataList.size() * 268, 0x30001) == 0) {
			EnNavCore2Activity.write2NavLinkBuffer(byteValue, dataList.size() * 268);
			EnNavCore2Activity.finish2WriteNavLinkBuffer();
		}
		EnNavCore2Activity.unlockNavLinkBuffer();
	}	// sendFavoriteData4NavLink


	/**
	 * 즐겨찾기 정보를 엔진에 전송한다
	 */
	public void setFavoriteData4Engine() {
		// The count is taken again by a second query, so the count sent with the buffer comes from
		// a separate read. When it is 0, the engine is given null and 0, which clears its labels.
		byte[] favoriteBuffer = exportFavorite4Engine();
		int num = getRegDataCount();
		if(num > 0) {
			EnNavCore2Activity.setCustomLabelData(favoriteBuffer, num);
		} else {
			EnNavCore2Activity.setCustomLabelData(null, 0);
		}
	}	// setFavoriteData4Engine


	// Rebuilds the helper only when the database file is missing at the current path, for example
	// after favorite_dataPath changed to another account. It does not create the folder as the
	// constructor does.
	private void checkHelperAndDBFiles() {
		String filePath = favorite_dataPath + DB_PATH + DB_FILENAME;
		File file = new File(filePath);
		if(!file.exists()) {
			if(helper != null) {
				helper.close();
				helper = null;
			}
			helper = new FavoriteDBHelper(pContext, favorite_dataPath + DB_PATH);
		}
	}

	
	/**
	 * 현재 PointInfo 객체의 x와 y좌표를 비교하여 저장되어 있는지 확인 후, 
	 * 미 저장시 -1 을, 저장되어 있다면 저장되어 있는 DB 부터 ID를 확인하여 반환한다
	 * 
	 * @param pointInfo the pointInfo
	 * @return int favorite ID
	 */
	public int getIDAlreadySavedPoint(PointInfo pointInfo) {
		// Matches on exact coordinates only. When several rows match, the loop keeps the ID of the
		// last row the cursor yields; for rows 3 and 9 at the same point, it returns whichever
		// comes last. It returns -1 when none match or on an error.
		int nID = -1;
		Cursor cursor = null;
		
		try {
			String countQuery = String.format(Locale.US,
					"SELECT ID FROM FAVORITES WHERE X_COOR = %d AND Y_COOR = %d",
					pointInfo.m_x, pointInfo.m_y);
			
			LogUtil.logMethod("countQuery = " + countQuery);
			cursor = helper.getReadableDatabase().rawQuery(countQuery, null);
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					nID = cursor.getInt(0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}

		LogUtil.logMethod("ID = " + nID);
		return nID;
	}	// getIDAlreadySavedPoint
	
	
	/**
	 * Check already saved point.
	 * 
	 * @param favorite the favorite
	 * @return the int
	 */
	public int checksAlreadySavedPoint(Favorite favorite) {
		// Counts the rows that match on coordinates, rating and five text fields, and returns 0 on
		// any error.
		int searchCount = 0;
		Cursor cursor = null;
		
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			// SQLite LIKE ignores ASCII case and treats % and _ in the argument as wildcards, so
			// "Cafe" matches a stored "CAFE".
			String countQuery = String.format(Locale.US, "SELECT * FROM FAVORITES "
										+ "WHERE X_COOR = %d " + "AND Y_COOR = %d " + "AND IFNULL(NAME, '') LIKE ? "
										+ "AND IFNULL(TELEPHONE, '') LIKE ? "
										+ "AND RATING = %d " + "AND IFNULL(REVIEW, '') LIKE ? " + "AND IFNULL(DETAIL, '') LIKE ? "
										+ "AND IFNULL(REGISTRANT, '') LIKE ?",
											favorite.pointInfo.m_x,
											favorite.pointInfo.m_y,
											favorite.rating);
			// null values are matched as an empty text, the same as a NULL column
			String[] queryArgs = new String[] {
											favorite.pointInfo.m_strName == null ? "" : favorite.pointInfo.m_strName,
											favorite.pointInfo.m_AddrInfo.strPhoneNo == null ? "" : favorite.pointInfo.m_AddrInfo.strPhoneNo,
											favorite.review == null ? "" : favorite.review,
											favorite.details == null ? "" : favorite.details,
											favorite.registrant == null ? "" : favorite.registrant };
			
			LogUtil.logMethod("countQuery = " + countQuery);
			
			// The five arguments fill the LIKE placeholders in order: name, telephone, review,
			// detail and registrant.
			cursor = helper.getReadableDatabase().rawQuery(countQuery, queryArgs);
			searchCount = cursor.getCount();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}

		LogUtil.logMethod("Searched Count = " + searchCount);
		
		return searchCount;
	}
}	// gogo3.favorite.FavoriteDBManager - END
