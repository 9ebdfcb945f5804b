// Stand-in for T store's error provider (content://com.skplanet.cheshirecat.roprovider/nativeProvider).
// T store is another app and cannot be had here; this answers as a store answers an app it never sold: unpaid.
package tstore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

public class NativeProvider extends ContentProvider {
	@Override
	public boolean onCreate() {
		return true;
	}

	/** One row: the package asked about (projection), the error code (selection) and its state. */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(new String[]{"package", "error", "state"});
		cursor.addRow(new Object[]{projection[0], selection, "unpaid"});
		return cursor;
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
