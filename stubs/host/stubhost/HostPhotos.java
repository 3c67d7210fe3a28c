/*
 * Stand-in for the two apps of a device that photos come from, which Robolectric lacks: the camera app,
 * answering MediaStore.ACTION_IMAGE_CAPTURE with the small picture it took as a Bitmap in the "data" extra;
 * and the gallery: the media provider (authority MediaStore.AUTHORITY) holding one image file on the
 * external storage as one row (_ID, DATA path) of Images.Media.EXTERNAL_CONTENT_URI, and its picker
 * answering ACTION_PICK on that URI (or on its type, vnd.android.cursor.dir/image) with that row's URI.
 * AppHost hands each such request to answer() and delivers the answer to the app.
 */
package stubhost;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.Robolectric;

public class HostPhotos extends ContentProvider {

	/** The camera's picture and the gallery's one image: sizes in pixels. */
	public static final int CAMERA_WIDTH = 160, CAMERA_HEIGHT = 120;
	public static final int GALLERY_WIDTH = 800, GALLERY_HEIGHT = 600;
	/** The gallery's image: its row's id and its file. */
	public static final long GALLERY_ID = 1;
	private static File galleryFile;

	/** The gallery's image file written to the pictures folder, and the media provider registered. */
	public static void install() {
		File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		folder.mkdirs();
		galleryFile = new File(folder, "IMG_0001.png");
		try (FileOutputStream out = new FileOutputStream(galleryFile)) {
			picture(GALLERY_WIDTH, GALLERY_HEIGHT, Color.BLUE).compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		Robolectric.setupContentProvider(HostPhotos.class, MediaStore.AUTHORITY);
	}

	/** What the camera app or the gallery answers with RESULT_OK to this request; null when it is none of theirs. */
	static Intent answer(Intent request) {
		if (MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction())) {
			return new Intent("inline-data").putExtra("data", picture(CAMERA_WIDTH, CAMERA_HEIGHT, Color.GREEN));
		}
		if (Intent.ACTION_PICK.equals(request.getAction()) && (MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(request.getData())
				|| "vnd.android.cursor.dir/image".equals(request.getType()))) {
			return new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, GALLERY_ID));
		}
		return null;
	}

	private static Bitmap picture(int width, int height, int color) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	// The image's row, for the table's URI or the row's own; the columns asked for (_id, _data).
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String[] columns = projection != null ? projection
				: new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
		MatrixCursor rows = new MatrixCursor(columns);
		if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
				|| uri.equals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, GALLERY_ID))) {
			Object[] row = new Object[columns.length];
			for (int i = 0; i < columns.length; i++) {
				switch (columns[i]) {
					case MediaStore.Images.Media._ID: row[i] = GALLERY_ID; break;
					case MediaStore.Images.Media.DATA: row[i] = galleryFile.getAbsolutePath(); break;
					default: break;
				}
			}
			rows.addRow(row);
		}
		return rows;
	}

	@Override
	public String getType(Uri uri) {
		return "image/png";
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
