/*
 * Keeps saved itineraries in a SQLite table named ITINERARY, one row per itinerary holding a name,
 * a date and up to seven stops, each stored as a fixed group of twelve columns (name, x, y and
 * nine address or phone fields). A single shared instance comes from getItineraryDBManager, which
 * on first use creates the database folder under the account path and hands it to
 * ItineraryDBHelper; destroy closes the helper and clears the instance so the next call builds a
 * new one. insertNewData and upDateData bind stop fields in the same twelve-column order that
 * getItineraryItemData reads back from column 3, so these three must change together. getDataID
 * and the two checksAlreadySavedPoint overloads look rows up by name and date, by ID, or by stop
 * coordinates.
 */
package gogo3.itinerary;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import gogo3.ennavcore2.EnNavCore2Activity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ItineraryDBManager {

    /**
     * Shared by every caller and overwritten on each getItineraryDBManager call and in the
     * constructor, so it holds whichever context was passed most recently.
     */
    public static Context mContext = null;
    /**
     * Null before the first getItineraryDBManager call and again after destroy; otherwise every
     * caller receives this same object.
     */
    private static ItineraryDBManager mItineraryDBManager = null;
    private ItineraryDBHelper mItineraryDBHelper = null;

    private static final String ITINERARY_DB_PATH = "/user/itinerary/";
    private static final String ITINERARY_DB_FILE_NAME = "itinerary.db";
    /**
     * Recomputed on every getItineraryDBManager call but read only when a new instance is
     * constructed, so a different account path has no effect until destroy has cleared the
     * instance.
     */
    private static String itinerary_dataPath = null;

    private ItineraryDBManager(Context context) {

        // Reads the static path, so it depends on getItineraryDBManager having set
        // itinerary_dataPath just before construction.
        this(context, itinerary_dataPath);
    }

    private ItineraryDBManager(Context context, String path) {

        // Writes the static mContext through an instance reference, so the context is shared
        // across all instances.
        this.mContext = context;

        String base = path;
        // The database folder is the account path with "/user/itinerary/" appended; for a base of
        // X the helper receives X/user/itinerary/.
        File dbFile = new File(base + ITINERARY_DB_PATH);

        // mkdirs also creates any missing parent folders of the account path.
        if(!dbFile.exists()) {
            dbFile.mkdirs();
        }

        // The helper is handed the folder path ending in "/", not a file path.
        mItineraryDBHelper = new ItineraryDBHelper(mContext, base + ITINERARY_DB_PATH);
    }

    public static ItineraryDBManager getItineraryDBManager(Context context) {

        // Both statics are refreshed before the null check, even when an existing instance is
        // returned unchanged.
        mContext = context;
        itinerary_dataPath = EnNavCore2Activity.makeAccountPath(mContext);

        // The path computed above is used only on this first-creation branch.
        if(mItineraryDBManager == null) {
            mItineraryDBManager = new ItineraryDBManager(mContext);
        }

        return mItineraryDBManager;

    }

    /**
     * Clearing the shared instance makes the next getItineraryDBManager build a fresh one with the
     * current account path. The helper is closed and its reference nulled, so any further
     * call on this object throws NullPointerException.
     */
    public void destroy() {

        // The null check lets destroy run a second time on the same object without failing.
        if(mItineraryDBHelper != null) {
            mItineraryDBHelper.close();
        }
        // Clearing the static reference is what makes the next getItineraryDBManager call
        // construct a new manager with the current path.
        mItineraryDBManager = null;
        mItineraryDBHelper = null;

    }


    /************************************************************************
     *
     *  CRUD
     *
     *************************************************************************/

    public void insertNewData(ItineraryObj obj) {

        // Declared outside the try so the finally block can close the statement even when
        // compiling or binding throws.
        SQLiteStatement stmt = null;
        try {
            // The statement has 86 placeholders: OBJ_NAME and REQ_DATE, then 7 stops times 12
            // columns. Placeholders past the last stop in obj.items are never bound, so those
            // columns are stored as NULL. More than seven items would bind past index 86 and
            // throw.
            stmt = mItineraryDBHelper.getWritableDatabase().compileStatement(String.format(Locale.US,
                    "INSERT INTO ITINERARY (OBJ_NAME, REQ_DATE, FIRST_ITEM_NAME, FIRST_X_COOR, FIRST_Y_COOR, FIRST_COUNTRY, FIRST_ADMINAREA, FIRST_SUBADMINAREA, FIRST_LOCALITY, FIRST_SUBLOCALITY, FIRST_THOROUGHFARE, FIRST_SUBTHOROUGHFARE, FIRST_POSTALCODE, FIRST_TELEPHONE, SECOND_ITEM_NAME, SECOND_X_COOR, SECOND_Y_COOR, SECOND_COUNTRY, SECOND_ADMINAREA, SECOND_SUBADMINAREA, SECOND_LOCALITY, SECOND_SUBLOCALITY, SECOND_THOROUGHFARE, SECOND_SUBTHOROUGHFARE, SECOND_POSTALCODE, SECOND_TELEPHONE, THIRD_ITEM_NAME, THIRD_X_COOR, THIRD_Y_COOR, THIRD_COUNTRY, THIRD_ADMINAREA, THIRD_SUBADMINAREA, THIRD_LOCALITY, THIRD_SUBLOCALITY, THIRD_THOROUGHFARE, THIRD_SUBTHOROUGHFARE, THIRD_POSTALCODE, THIRD_TELEPHONE, FOURTH_ITEM_NAME, FOURTH_X_COOR, FOURTH_Y_COOR, FOURTH_COUNTRY, FOURTH_ADMINAREA, FOURTH_SUBADMINAREA, FOURTH_LOCALITY, FOURTH_SUBLOCALITY, FOURTH_THOROUGHFARE, FOURTH_SUBTHOROUGHFARE, FOURTH_POSTALCODE, FOURTH_TELEPHONE, FIFTH_ITEM_NAME, FIFTH_X_COOR, FIFTH_Y_COOR, FIFTH_COUNTRY, FIFTH_ADMINAREA, FIFTH_SUBADMINAREA, FIFTH_LOCALITY, FIFTH_SUBLOCALITY, FIFTH_THOROUGHFARE, FIFTH_SUBTHOROUGHFARE, FIFTH_POSTALCODE, FIFTH_TELEPHONE, SIXTH_ITEM_NAME, SIXTH_X_COOR, SIXTH_Y_COOR, SIXTH_COUNTRY, SIXTH_ADMINAREA, SIXTH_SUBADMINAREA, SIXTH_LOCALITY, SIXTH_SUBLOCALITY, SIXTH_THOROUGHFARE, SIXTH_SUBTHOROUGHFARE, SIXTH_POSTALCODE, SIXTH_TELEPHONE, SEVENTH_ITEM_NAME, SEVENTH_X_COOR, SEVENTH_Y_COOR, SEVENTH_COUNTRY, SEVENTH_ADMINAREA, SEVENTH_SUBADMINAREA, SEVENTH_LOCALITY, SEVENTH_SUBLOCALITY, SEVENTH_THOROUGHFARE, SEVENTH_SUBTHOROUGHFARE, SEVENTH_POSTALCODE, SEVENTH_TELEPHONE) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"));

            if(obj.name != null) {
                stmt.bindString(1, obj.name);
            } else {
                stmt.bindNull(1);
            }

            // A null date is stored as an empty string here, whereas upDateData stores NULL.
            // getDataID turns a null date into the text "null", so it matches neither form.
            stmt.bindString(2, obj.date != null ? obj.date : "");

            // fieldNo starts at 3 and advances by 12 for each stop, so stop i fills parameters
            // 3+12i through 14+12i. For example, the second stop uses 15 to 26 and the seventh
            // uses 75 to 86.
            for(int i = 0, fieldNo = 3; i < obj.items.size(); i++) {

                if(obj.items.get(i).upperText != null) {
                    stmt.bindString(fieldNo++, obj.items.get(i).upperText);
                } else {
                    stmt.bindNull(fieldNo++);
                }

                // A zero coordinate is stored as -1 and comes back as -1 from
                // getItineraryItemData. A later checksAlreadySavedPoint call with a coordinate of
                // 0 then does not match this row.
                if(obj.items.get(i).lx != 0) {
                    stmt.bindLong(fieldNo++, obj.items.get(i).lx);
                } else {
                    stmt.bindLong(fieldNo++, -1);
                }

                if(obj.items.get(i).ly != 0) {
                    stmt.bindLong(fieldNo++, obj.items.get(i).ly);
                } else {
                    stmt.bindLong(fieldNo++, -1);
                }

                // lowerText is dereferenced without a check, so an item whose lowerText is null
                // throws NullPointerException and nothing is inserted.
                if(obj.items.get(i).lowerText.strCountry != null) {
                    stmt.bindString(fieldNo++, obj.items.get(i).lowerText.strCountry);
                } else {
                    stmt.bindNull(fieldNo++);
                }

                if(obj.items.get(i).lowerText.strAdminArea != null) {
                    stmt.bindString(fieldNo++, obj.items.get(i).lowerText.strAdminArea);
                } else {
                    stmt.bindNull(fieldNo++);
                }

                if(obj.items.get(i).lowerText.strSubAdminArea != null) {
                    stmt.bindString(fieldNo++, obj.items.get(i).lowerText.strSubAdminArea);
                } else {
                    stmt.bindNull(fieldNo++);
                }

                if(obj.items.get(i).lowerText.strLocality != null) {
                    stmt.bindString(fieldNo++, obj.items.get(i).lowerText.strLocality);
                } else {
                    stmt.bindNull(fieldNo++);
                }

                if(obj.items.get(i).lowerText.strSubLocality != null) {
                    stmt.bindString(fieldNo++, obj.items.get(i).lowerText.strSubLocality);
                } else {
                    stmt.bindNull(fieldNo++);
                }

                if(obj.items.get(i).lowerText.strThoroughfare != null) {
                    stmt.bindString(fieldNo++, obj.items.get(i).lowerText.strThoroughfare);
                } else {
                    stmt.bindNull(fieldNo++);
                }

                if(obj.items.get(i).lowerText.strSubThoroughfare != null) {
                    stmt.bindString(fieldNo++, obj.items.get(i).lowerText.strSubThoroughfare);
                } else {
                    stmt.bindNull(fieldNo++);
                }

                if(obj.items.get(i).lowerText.strPostalCode != null) {
                    stmt.bindString(fieldNo++, obj.items.get(i).lowerText.strPostalCode);
                } else {
                    stmt.bindNull(fieldNo++);
                }

                if(obj.items.get(i).lowerText.strPhoneNo != null) {
                    stmt.bindString(fieldNo++, obj.items.get(i).lowerText.strPhoneNo);
                } else {
                    stmt.bindNull(fieldNo++);
                }
            }

            // If any bind above throws, execution never reaches this line and no row is written.
            stmt.execute();
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    /**
     * Returns column 0 of the first row whose name and date match exactly, or 0 when
     * nothing matches. Column 0 is the ID only while ID is the table's first column. The
     * comparison is exact and case-sensitive.
     */
    public int getDataID(String objName, String reqDate) {

        // The cursor is closed in finally, including on the early return from inside the loop.
        Cursor cur = null;

        try {
            String query = "SELECT * FROM ITINERARY WHERE OBJ_NAME = ? AND REQ_DATE = ?";
            // String.valueOf turns a null argument into the four-character text "null", which is
            // then compared literally.
            cur = mItineraryDBHelper.getWritableDatabase().rawQuery(query,
                    new String[]{String.valueOf(objName), String.valueOf(reqDate)});

            if (cur.getCount() > 0) {

                // The loop body returns on its first pass, so only the first matching row is ever
                // read.
                while (cur.moveToNext()) {

                    return cur.getInt(0);
                }
            }
        } finally {
            if(cur != null) {
                cur.close();
            }
        }
        return 0;
    }

    /**
     * Overwrites every column of the row whose ID equals id; id is formatted into the SQL with %d
     * under Locale.US, so it appears as plain ASCII digits. Stop placeholders past
     * obj.items.size() stay unbound and become NULL, which clears stops left over from a longer
     * earlier itinerary. An id that matches no row changes nothing and raises no error.
     */
    public void upDateData(ItineraryObj obj, int id) {

        SQLiteStatement stmt = null;

        try {
            stmt = mItineraryDBHelper.getWritableDatabase().compileStatement(String.format(Locale.US,
                    "UPDATE ITINERARY SET OBJ_NAME = ?, REQ_DATE = ?, FIRST_ITEM_NAME = ?, FIRST_X_COOR = ?, FIRST_Y_COOR = ?, FIRST_COUNTRY = ?, FIRST_ADMINAREA = ?, FIRST_SUBADMINAREA = ?, FIRST_LOCALITY = ?, FIRST_SUBLOCALITY = ?, FIRST_THOROUGHFARE = ?, FIRST_SUBTHOROUGHFARE = ?, FIRST_POSTALCODE = ?, FIRST_TELEPHONE = ?, SECOND_ITEM_NAME = ?, SECOND_X_COOR = ?, SECOND_Y_COOR = ?, SECOND_COUNTRY = ?, SECOND_ADMINAREA = ?, SECOND_SUBADMINAREA = ?, SECOND_LOCALITY = ?, SECOND_SUBLOCALITY = ?, SECOND_THOROUGHFARE = ?, SECOND_SUBTHOROUGHFARE = ?, SECOND_POSTALCODE = ?, SECOND_TELEPHONE = ?, THIRD_ITEM_NAME = ?, THIRD_X_COOR = ?, THIRD_Y_COOR = ?, THIRD_COUNTRY = ?, THIRD_ADMINAREA = ?, THIRD_SUBADMINAREA = ?, THIRD_LOCALITY = ?, THIRD_SUBLOCALITY = ?, THIRD_THOROUGHFARE = ?, THIRD_SUBTHOROUGHFARE = ?, THIRD_POSTALCODE = ?, THIRD_TELEPHONE = ?, FOURTH_ITEM_NAME = ?, FOURTH_X_COOR = ?, FOURTH_Y_COOR = ?, FOURTH_COUNTRY = ?, FOURTH_ADMINAREA = ?, FOURTH_SUBADMINAREA = ?, FOURTH_LOCALITY = ?, FOURTH_SUBLOCALITY = ?, FOURTH_THOROUGHFARE = ?, FOURTH_SUBTHOROUGHFARE = ?, FOURTH_POSTALCODE = ?, FOURTH_TELEPHONE = ?, FIFTH_ITEM_NAME = ?, FIFTH_X_COOR = ?, FIFTH_Y_COOR = ?, FIFTH_COUNTRY = ?, FIFTH_ADMINAREA = ?, FIFTH_SUBADMINAREA = ?, FIFTH_LOCALITY = ?, FIFTH_SUBLOCALITY = ?, FIFTH_THOROUGHFARE = ?, FIFTH_SUBTHOROUGHFARE = ?, FIFTH_POSTALCODE = ?, FIFTH_TELEPHONE = ?, SIXTH_ITEM_NAME = ?, SIXTH_X_COOR = ?, SIXTH_Y_COOR = ?, SIXTH_COUNTRY = ?, SIXTH_ADMINAREA = ?, SIXTH_SUBADMINAREA = ?, SIXTH_LOCALITY = ?, SIXTH_SUBLOCALITY = ?, SIXTH_THOROUGHFARE = ?, SIXTH_SUBTHOROUGHFARE = ?, SIXTH_POSTALCODE = ?, SIXTH_TELEPHONE = ?, SEVENTH_ITEM_NAME = ?, SEVENTH_X_COOR = ?, SEVENTH_Y_COOR = ?, SEVENTH_COUNTRY = ?, SEVENTH_ADMINAREA = ?, SEVENTH_SUBADMINAREA = ?, SEVENTH_LOCALITY = ?, SEVENTH_SUBLOCALITY = ?, SEVENTH_THOROUGHFARE = ?, SEVENTH_SUBTHOROUGHFARE = ?, SEVENTH_POSTALCODE = ?, SEVENTH_TELEPHONE = ? WHERE ID = %d",
                    id));

            if(obj.name != null) {
                stmt.bindString(1, obj.name);
            } else {
                stmt.bindNull(1);
            }

            // Unlike insertNewData, a null date is stored as NULL rather than as an empty string.
            if(obj.date != null) {
                stmt.bindString(2, obj.date);
            } else {
                stmt.bindNull(2);
            }

            for(int i = 0, fieldNo = 3; i < obj.items.size(); i++) {

                if(obj.items.get(i).upperText != null) {
                    stmt.bindString(fieldNo++, obj.items.get(i).upperText);
                } else {
                    stmt.bindNull(fieldNo++);
                }

                // A zero coordinate becomes NULL here but -1 in insertNewData, so the stored value
                // for the same input depends on whether the row was last inserted or updated.
                if(obj.items.get(i).lx != 0) {
                    stmt.bindLong(fieldNo++, obj.items.get(i).lx);
                } else {
                    stmt.bindNull(fieldNo++);
                }

                if(obj.items.get(i).ly != 0) {
                    stmt.bindLong(fieldNo++, obj.items.get(i).ly);
                } else {
                    stmt.bindNull(fieldNo++);
                }

                // As in insertNewData, a null lowerText throws NullPointerException before the
                // update runs.
                if(obj.items.get(i).lowerText.strCountry != null) {
                    stmt.bindString(fieldNo++, obj.items.get(i).lowerText.strCountry);
                } else {
                    stmt.bindNull(fieldNo++);
                }

                if(obj.items.get(i).lowerText.strAdminArea != null) {
                    stmt.bindString(fieldNo++, obj.items.get(i).lowerText.strAdminArea);
                } else {
                    stmt.bindNull(fieldNo++);
                }

                if(obj.items.get(i).lowerText.strSubAdminArea != null) {
                    stmt.bindString(fieldNo++, obj.items.get(i).lowerText.strSubAdminArea);
                } else {
                    stmt.bindNull(fieldNo++);
                }

                if(obj.items.get(i).lowerText.strLocality != null) {
                    stmt.bindString(fieldNo++, obj.items.get(i).lowerText.strLocality);
                } else {
                    stmt.bindNull(fieldNo++);
                }

                if(obj.items.get(i).lowerText.strSubLocality != null) {
                    stmt.bindString(fieldNo++, obj.items.get(i).lowerText.strSubLocality);
                } else {
                    stmt.bindNull(fieldNo++);
                }

                if(obj.items.get(i).lowerText.strThoroughfare != null) {
                    stmt.bindString(fieldNo++, obj.items.get(i).lowerText.strThoroughfare);
                } else {
                    stmt.bindNull(fieldNo++);
                }

                if(obj.items.get(i).lowerText.strSubThoroughfare != null) {
                    stmt.bindString(fieldNo++, obj.items.get(i).lowerText.strSubThoroughfare);
                } else {
                    stmt.bindNull(fieldNo++);
                }

                if(obj.items.get(i).lowerText.strPostalCode != null) {
                    stmt.bindString(fieldNo++, obj.items.get(i).lowerText.strPostalCode);
                } else {
                    stmt.bindNull(fieldNo++);
                }

                if(obj.items.get(i).lowerText.strPhoneNo != null) {
                    stmt.bindString(fieldNo++, obj.items.get(i).lowerText.strPhoneNo);
                } else {
                    stmt.bindNull(fieldNo++);
                }
            }

            // The update runs only after all bindings for the present stops have succeeded.
            stmt.execute();
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    public void removeData(int id) {

        // The id is formatted in directly, as in upDateData; deleting an ID that does not exist
        // simply removes no rows.
        mItineraryDBHelper.getWritableDatabase().execSQL(String.format(Locale.US, "DELETE FROM ITINERARY WHERE ID = %d", id));

    }

    /**
     * Builds one ItineraryObj per table row, in the order SQLite returns them (there is no ORDER
     * BY). An empty table yields an empty list, never null.
     */
    public List<ItineraryObj> getItineraryItemData() {

        Cursor cur = null;
        try {
            SQLiteDatabase dbWrite = mItineraryDBHelper.getWritableDatabase();
            List<ItineraryObj> list = new ArrayList<>();

            // The explicit column list fixes the positions: ID at 0, OBJ_NAME at 1, REQ_DATE at 2,
            // and each stop's twelve columns from 3 onward, matching the offsets used below.
            cur = dbWrite.rawQuery("SELECT ID, OBJ_NAME, REQ_DATE, FIRST_ITEM_NAME, FIRST_X_COOR, FIRST_Y_COOR, FIRST_COUNTRY, FIRST_ADMINAREA, FIRST_SUBADMINAREA, FIRST_LOCALITY, FIRST_SUBLOCALITY, FIRST_THOROUGHFARE, FIRST_SUBTHOROUGHFARE, FIRST_POSTALCODE, FIRST_TELEPHONE, SECOND_ITEM_NAME, SECOND_X_COOR, SECOND_Y_COOR, SECOND_COUNTRY, SECOND_ADMINAREA, SECOND_SUBADMINAREA, SECOND_LOCALITY, SECOND_SUBLOCALITY, SECOND_THOROUGHFARE, SECOND_SUBTHOROUGHFARE, SECOND_POSTALCODE, SECOND_TELEPHONE, THIRD_ITEM_NAME, THIRD_X_COOR, THIRD_Y_COOR, THIRD_COUNTRY, THIRD_ADMINAREA, THIRD_SUBADMINAREA, THIRD_LOCALITY, THIRD_SUBLOCALITY, THIRD_THOROUGHFARE, THIRD_SUBTHOROUGHFARE, THIRD_POSTALCODE, THIRD_TELEPHONE, FOURTH_ITEM_NAME, FOURTH_X_COOR, FOURTH_Y_COOR, FOURTH_COUNTRY, FOURTH_ADMINAREA, FOURTH_SUBADMINAREA, FOURTH_LOCALITY, FOURTH_SUBLOCALITY, FOURTH_THOROUGHFARE, FOURTH_SUBTHOROUGHFARE, FOURTH_POSTALCODE, FOURTH_TELEPHONE, FIFTH_ITEM_NAME, FIFTH_X_COOR, FIFTH_Y_COOR, FIFTH_COUNTRY, FIFTH_ADMINAREA, FIFTH_SUBADMINAREA, FIFTH_LOCALITY, FIFTH_SUBLOCALITY, FIFTH_THOROUGHFARE, FIFTH_SUBTHOROUGHFARE, FIFTH_POSTALCODE, FIFTH_TELEPHONE, SIXTH_ITEM_NAME, SIXTH_X_COOR, SIXTH_Y_COOR, SIXTH_COUNTRY, SIXTH_ADMINAREA, SIXTH_SUBADMINAREA, SIXTH_LOCALITY, SIXTH_SUBLOCALITY, SIXTH_THOROUGHFARE, SIXTH_SUBTHOROUGHFARE, SIXTH_POSTALCODE, SIXTH_TELEPHONE, SEVENTH_ITEM_NAME, SEVENTH_X_COOR, SEVENTH_Y_COOR, SEVENTH_COUNTRY, SEVENTH_ADMINAREA, SEVENTH_SUBADMINAREA, SEVENTH_LOCALITY, SEVENTH_SUBLOCALITY, SEVENTH_THOROUGHFARE, SEVENTH_SUBTHOROUGHFARE, SEVENTH_POSTALCODE, SEVENTH_TELEPHONE FROM ITINERARY", null);

            if (cur.getCount() > 0) {

                while (cur.moveToNext()) {

                    // A new list for each row keeps one itinerary's stops out of the next.
                    ArrayList<ItineraryItem> itemList = new ArrayList<>();
                    // Up to seven stops per row, starting at column 3; stop at the first empty name
                    for(int itemNo = 0, offset = 3; itemNo < 7; itemNo++) {

                        ItineraryItem item = new ItineraryItem();

                        // offset advances by exactly 12 per stop, so stop n (counting from 0) is
                        // read from columns 3+12n to 14+12n.
                        String name = cur.getString(offset++);

                        if(name != null) {
                            item.upperText = name;
                        } else {
                            // A NULL stop name ends this row's stops, so later stops are dropped
                            // even when their columns hold data. For example, if the second stop
                            // was saved with a null upperText, only the first stop is returned.
                            break;
                        }

                        // The values were bound from int fields, so the narrowing cast keeps them
                        // unchanged; a stop inserted with coordinate 0 reads back as -1.
                        item.lx = (int) cur.getLong(offset++);
                        item.ly = (int) cur.getLong(offset++);
                        item.lowerText.strCountry = cur.getString(offset++);
                        item.lowerText.strAdminArea = cur.getString(offset++);
                        item.lowerText.strSubAdminArea = cur.getString(offset++);
                        item.lowerText.strLocality = cur.getString(offset++);
                        item.lowerText.strSubLocality = cur.getString(offset++);
                        item.lowerText.strThoroughfare = cur.getString(offset++);
                        item.lowerText.strSubThoroughfare = cur.getString(offset++);
                        item.lowerText.strPostalCode = cur.getString(offset++);
                        item.lowerText.strPhoneNo = cur.getString(offset++);

                        itemList.add(item);
                    }

                    // The name and date come from columns 1 and 2; the ID in column 0 is not
                    // passed to the object.
                    list.add(new ItineraryObj(itemList, cur.getString(1),
                            cur.getString(2)));
                }
            }

            // The finally block closes the cursor after the list is built and before the caller
            // receives it.
            return list;

        } finally {
            if(cur != null) {
                cur.close();
            }
        }
    }

    /**
     * Counts all rows by running a full SELECT. Any exception is printed and swallowed, so a
     * failed query reports 0 rows.
     */
    public int getListSize() {
        int count = 0;
        Cursor cur = null;
        try {
            // A readable handle is enough here because the method only counts rows.
            SQLiteDatabase db = mItineraryDBHelper.getReadableDatabase();
            String sql = "SELECT  * FROM ITINERARY";
            cur = db.rawQuery(sql, null);
            count = cur.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cur != null) {
                cur.close();
            }
        }
        return count;
    }

    /**
     * Returns the number of rows with this ID whose name and date match as LIKE patterns,
     * where % and _ act as wildcards and a null argument becomes the text "null". Returns 0 on any failure.
     */
    public int checksAlreadySavedPoint(int id, String objName, String date) {
        int count = 0;
        Cursor cur = null;
        try {
            SQLiteDatabase dbWrite = mItineraryDBHelper.getWritableDatabase();
            // The id is formatted into the SQL, while name and date are passed as bound LIKE
            // patterns.
            String sql = String.format(Locale.US, "SELECT * FROM ITINERARY WHERE ID = %d AND OBJ_NAME LIKE ? AND REQ_DATE LIKE ?", id);
            SQLiteDatabase dbRead = mItineraryDBHelper.getReadableDatabase();
            cur = dbRead.rawQuery(sql, new String[]{String.valueOf(objName), String.valueOf(date)});
            count = cur.getCount();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cur != null) {
                cur.close();
            }
        }
        return count;
    }

    /**
     * Counts rows whose name matches objName as a LIKE pattern and whose first n stop coordinates
     * equal those of the n items in itemList. Stops after the nth are not compared, so a two-stop
     * list also matches a saved five-stop row that starts with the same two coordinates. Returns 0
     * on any failure.
     */
    public int checksAlreadySavedPoint(String objName, ArrayList<ItineraryItem> itemList) {
        int count = 0;
        Cursor cur = null;

        int[] coordinates = new int[itemList.size() * 2];

        for(int i = 0, j = 0; i < itemList.size(); i++, j+=2) {
            coordinates[j] = itemList.get(i).lx;
            coordinates[j+1] = itemList.get(i).ly;
        }

        String sql = null;

        // Sizes 0 to 7 each get their own query. Any other size leaves sql null, so the rawQuery
        // call below throws, the exception is caught, and 0 is returned.
        switch (itemList.size()) {
            case 0:
                // With no items, only the name is compared, so every row with a matching name
                // counts.
                sql = "SELECT * FROM ITINERARY WHERE OBJ_NAME LIKE ?";
                break;
            case 1:
                // Coordinates are formatted as decimal integers under Locale.US; a negative value
                // such as -1 appears in the SQL with its minus sign.
                sql = String.format(Locale.US, "SELECT * FROM ITINERARY WHERE OBJ_NAME LIKE ? AND FIRST_X_COOR = %d AND FIRST_Y_COOR = %d",
                                itemList.get(0).lx, itemList.get(0).ly);
                break;
            case 2:
                sql = String.format(Locale.US, "SELECT * FROM ITINERARY WHERE OBJ_NAME LIKE ? AND FIRST_X_COOR = %d AND FIRST_Y_COOR = %d AND SECOND_X_COOR = %d AND SECOND_Y_COOR = %d",
                        itemList.get(0).lx, itemList.get(0).ly,
                        itemList.get(1).lx, itemList.get(1).ly);
                break;
            case 3:
                sql = String.format(Locale.US, "SELECT * FROM ITINERARY WHERE OBJ_NAME LIKE ? AND FIRST_X_COOR = %d AND FIRST_Y_COOR = %d AND SECOND_X_COOR = %d AND SECOND_Y_COOR = %d AND THIRD_X_COOR = %d AND THIRD_Y_COOR = %d",
                        itemList.get(0).lx, itemList.get(0).ly,
                        itemList.get(1).lx, itemList.get(1).ly,
                        itemList.get(2).lx, itemList.get(2).ly);
                break;
            case 4:
                sql = String.format(Locale.US, "SELECT * FROM ITINERARY WHERE OBJ_NAME LIKE ? AND FIRST_X_COOR = %d AND FIRST_Y_COOR = %d AND SECOND_X_COOR = %d AND SECOND_Y_COOR = %d AND THIRD_X_COOR = %d AND THIRD_Y_COOR = %d AND FOURTH_X_COOR = %d AND FOURTH_Y_COOR = %d",
                        itemList.get(0).lx, itemList.get(0).ly,
                        itemList.get(1).lx, itemList.get(1).ly,
                        itemList.get(2).lx, itemList.get(2).ly,
                        itemList.get(3).lx, itemList.get(3).ly);
                break;
            case 5:
                sql = String.format(Locale.US, "SELECT * FROM ITINERARY WHERE OBJ_NAME LIKE ? AND FIRST_X_COOR = %d AND FIRST_Y_COOR = %d AND SECOND_X_COOR = %d AND SECOND_Y_COOR = %d AND THIRD_X_COOR = %d AND THIRD_Y_COOR = %d AND FOURTH_X_COOR = %d AND FOURTH_Y_COOR = %d AND FIFTH_X_COOR = %d AND FIFTH_Y_COOR = %d",
                        itemList.get(0).lx, itemList.get(0).ly,
                        itemList.get(1).lx, itemList.get(1).ly,
                        itemList.get(2).lx, itemList.get(2).ly,
                        itemList.get(3).lx, itemList.get(3).ly,
                        itemList.get(4).lx, itemList.get(4).ly);
                break;
            case 6:
                sql = String.format(Locale.US, "SELECT * FROM ITINERARY WHERE OBJ_NAME LIKE ? AND FIRST_X_COOR = %d AND FIRST_Y_COOR = %d AND " +
                                "SECOND_X_COOR = %d AND SECOND_Y_COOR = %d AND THIRD_X_COOR = %d AND THIRD_Y_COOR = %d AND " +
                                "FOURTH_X_COOR = %d AND FOURTH_Y_COOR = %d AND FIFTH_X_COOR = %d AND FIFTH_Y_COOR = %d AND " +
                                "SIXTH_X_COOR = %d AND SIXTH_Y_COOR = %d",
                        itemList.get(0).lx, itemList.get(0).ly,
                        itemList.get(1).lx, itemList.get(1).ly,
                        itemList.get(2).lx, itemList.get(2).ly,
                        itemList.get(3).lx, itemList.get(3).ly,
                        itemList.get(4).lx, itemList.get(4).ly,
                        itemList.get(5).lx, itemList.get(5).ly);
                break;
            case 7:
                sql = String.format(Locale.US, "SELECT * FROM ITINERARY WHERE OBJ_NAME LIKE ? AND FIRST_X_COOR = %d AND FIRST_Y_COOR = %d AND " +
                                "SECOND_X_COOR = %d AND SECOND_Y_COOR = %d AND THIRD_X_COOR = %d AND THIRD_Y_COOR = %d AND " +
                                "FOURTH_X_COOR = %d AND FOURTH_Y_COOR = %d AND FIFTH_X_COOR = %d AND FIFTH_Y_COOR = %d AND " +
                                "SIXTH_X_COOR = %d AND SIXTH_Y_COOR = %d AND SEVENTH_X_COOR = %d AND SEVENTH_Y_COOR = %d",
                        itemList.get(0).lx, itemList.get(0).ly,
                        itemList.get(1).lx, itemList.get(1).ly,
                        itemList.get(2).lx, itemList.get(2).ly,
                        itemList.get(3).lx, itemList.get(3).ly,
                        itemList.get(4).lx, itemList.get(4).ly,
                        itemList.get(5).lx, itemList.get(5).ly,
                        itemList.get(6).lx, itemList.get(6).ly);
                break;
        }


        try {
            SQLiteDatabase dbWrite = mItineraryDBHelper.getWritableDatabase();
            SQLiteDatabase dbRead = mItineraryDBHelper.getReadableDatabase();
            // objName is the only bound argument, and a null name becomes the LIKE pattern "null".
            cur = dbRead.rawQuery(sql, new String[]{String.valueOf(objName)});
            count = cur.getCount();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cur != null) {
                cur.close();
            }
        }
        // The count is the number of matching rows, not a boolean, so more than one saved
        // itinerary can match.
        return count;
    }
}
