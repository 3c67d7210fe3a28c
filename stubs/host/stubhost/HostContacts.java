/*
 * Stand-in for the device's contacts app, which Robolectric lacks: its contacts provider (authority
 * ContactsContract.AUTHORITY: the tables behind Contacts.CONTENT_URI and Data.CONTENT_URI, queried with the
 * caller's selection and arguments) holding the sample contacts of stubs/host/contacts.txt, and its picker's
 * answer to an ACTION_PICK on Contacts.CONTENT_URI (RESULT_OK with the chosen contact's URI; AppHost.answer
 * delivers it).
 */
package stubhost;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.robolectric.Robolectric;

public class HostContacts extends ContentProvider {

	/** Relative to the project's base directory, the tests' working directory. */
	public static final String CONTACTS_FILE = "stubs/host/contacts.txt";

	private static HostContacts installed;
	private SQLiteDatabase db;

	/** The contacts app's provider, registered for its authority as on a device. */
	public static void install() {
		installed = Robolectric.setupContentProvider(HostContacts.class, ContactsContract.AUTHORITY);
	}

	/** What the picker answers when the user picks the contact of this name: data = Contacts.CONTENT_URI/id. */
	public static Intent picked(String name) {
		try (Cursor c = installed.db.query("contacts", new String[] {ContactsContract.Contacts._ID},
				ContactsContract.Contacts.DISPLAY_NAME + " = ?", new String[] {name}, null, null, null)) {
			if (!c.moveToFirst()) {
				throw new IllegalArgumentException("no contact " + name + " in " + CONTACTS_FILE);
			}
			return new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, c.getLong(0)));
		}
	}

	// contacts: _id, display_name, has_phone_number; data: _id, contact_id, mimetype, data1..data15
	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, has_phone_number INTEGER)");
		StringBuilder data = new StringBuilder("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, mimetype TEXT");
		for (int i = 1; i <= 15; i++) {
			data.append(", data").append(i).append(" TEXT");
		}
		db.execSQL(data.append(')').toString());
		try {
			for (String line : Files.readAllLines(new File(CONTACTS_FILE).toPath(), StandardCharsets.UTF_8)) {
				if (!line.trim().isEmpty() && !line.startsWith("#")) {
					add(line.split("\\|"));
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return true;
	}

	// name|phone|street|city|region|postcode|country
	private void add(String[] f) {
		ContentValues contact = new ContentValues();
		contact.put(ContactsContract.Contacts.DISPLAY_NAME, f[0]);
		contact.put(ContactsContract.Contacts.HAS_PHONE_NUMBER, f[1].equals("-") ? 0 : 1);
		long id = db.insert("contacts", null, contact);
		if (!f[1].equals("-")) {
			ContentValues phone = new ContentValues();
			phone.put(ContactsContract.Data.CONTACT_ID, id);
			phone.put(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
			phone.put(Phone.NUMBER, f[1]);
			db.insert("data", null, phone);
		}
		if (!f[2].equals("-")) {
			ContentValues postal = new ContentValues();
			postal.put(ContactsContract.Data.CONTACT_ID, id);
			postal.put(ContactsContract.Data.MIMETYPE, StructuredPostal.CONTENT_ITEM_TYPE);
			String regionAndPostcode = (part(f[4]) + " " + part(f[5])).trim();
			postal.put(StructuredPostal.FORMATTED_ADDRESS, String.join(", ", f[2], f[3], regionAndPostcode));
			postal.put(StructuredPostal.STREET, part(f[2]));
			postal.put(StructuredPostal.CITY, part(f[3]));
			postal.put(StructuredPostal.REGION, part(f[4]));
			postal.put(StructuredPostal.POSTCODE, part(f[5]));
			postal.put(StructuredPostal.COUNTRY, part(f[6]));
			db.insert("data", null, postal);
		}
	}

	// a part of the address, - for none
	private static String part(String field) {
		return field.equals("-") ? "" : field;
	}

	// Contacts.CONTENT_URI (or one contact's URI) and Data.CONTENT_URI
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String table = uri.getPathSegments().get(0);
		if (!table.equals("contacts") && !table.equals("data")) {
			return null;
		}
		if (uri.getPathSegments().size() > 1) {
			selection = "_id = ?" + (selection == null ? "" : " AND (" + selection + ")");
			String[] args = new String[1 + (selectionArgs == null ? 0 : selectionArgs.length)];
			args[0] = uri.getPathSegments().get(1);
			if (selectionArgs != null) {
				System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
			}
			selectionArgs = args;
		}
		return db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
