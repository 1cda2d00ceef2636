/*
 * Stand-in for the Android contacts provider, which Robolectric doesn't have: an in-memory SQLite
 * "data" table with the columns that the app's birthday queries name, running their selection and
 * sort order. Query and insert only. The start and the tests register it for
 * ContactsContract.AUTHORITY.
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract.Data;

public class ContactsProvider extends ContentProvider {

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE data (" + Data._ID + " INTEGER PRIMARY KEY, " + Data.DISPLAY_NAME
				+ " TEXT, " + Data.CONTACT_ID + " TEXT, " + Data.MIMETYPE + " TEXT, " + Data.DATA1
				+ " TEXT, " + Data.DATA2 + " INTEGER)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		return db.query("data", projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, db.insert("data", null, values));
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
}
