/*
 * Thin wrapper around Android's DatabaseUtils.cursorRowToContentValues; the cursor must already be
 * positioned on a row.
 */
package com.meldavo.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

public class Utils {

	/** Copies every column of the cursor's current row into the values. */
	public static void copyCursorToContentValues(Cursor cursor, ContentValues cv) {
		DatabaseUtils.cursorRowToContentValues(cursor, cv);
	}
}
