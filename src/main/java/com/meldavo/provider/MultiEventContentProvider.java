package com.meldavo.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.meldavo.database.DatabaseEntityHelper;

/**
 * Reads and writes the event's table that the URI's path names.
 */
public class MultiEventContentProvider extends ContentProvider {

	private DatabaseEntityHelper helper;

	@Override
	public boolean onCreate() {
		// Only builds the helper; the database file is opened, and created if needed, on the first
		// getReadableDatabase or getWritableDatabase call.
		helper = new DatabaseEntityHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		return helper.getReadableDatabase().query(getTable(uri), projection,
				selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.dir/vnd." + uri.getAuthority() + "."
				+ getTable(uri);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = helper.getWritableDatabase().insert(getTable(uri), null,
				values);
		// SQLiteDatabase.insert yields -1 when the row can't be added, and that value then becomes
		// the URI's last segment.
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().delete(getTable(uri), selection,
				selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return helper.getWritableDatabase().update(getTable(uri), values,
				selection, selectionArgs);
	}

	private String getTable(Uri uri) {
		return uri.getPathSegments().get(0);
	}
}
