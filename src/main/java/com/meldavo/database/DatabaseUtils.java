package com.meldavo.database;

import android.net.Uri;

public class DatabaseUtils {

	/** The authority the app's provider is registered under in the manifest. */
	private static final String AUTHORITY = "de.meldavo.bmesymposium2014.provider";

	public static Uri getContentUri(String alias) {
		return Uri.parse("content://" + AUTHORITY + "/" + alias);
	}
}
