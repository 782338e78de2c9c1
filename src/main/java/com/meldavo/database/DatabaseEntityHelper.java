/*
 * Creates the two SQLite tables of event.db on first open: more_tab, rows of a title and a value,
 * and event_news, one row per stored news item. Table names come from the nested aliases and
 * column names from EntityColumns, so a provider URI whose path segment is an alias reaches the
 * matching table.
 */
package com.meldavo.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meldavo.database.generated.EntityColumns;

/**
 * Creates the event's database. The aliases are the table names.
 */
public class DatabaseEntityHelper extends SQLiteOpenHelper {

	public interface DatabaseEntityAliases {
		String MORE_TAB = "more_tab";
		String EVENT_NEWS = "event_news";
	}

	public DatabaseEntityHelper(Context context) {
		// Version 1: onCreate runs once, when event.db is first opened, and an existing file keeps
		// the schema it was created with.
		super(context, "event.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + DatabaseEntityAliases.MORE_TAB + " ("
				+ EntityColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ EntityColumns.TITLE + " TEXT, "
				+ EntityColumns.MORE_TAB.VALUE + " TEXT)");
		db.execSQL("CREATE TABLE " + DatabaseEntityAliases.EVENT_NEWS + " ("
				+ EntityColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ EntityColumns.EVENT_NEWS.UUID + " TEXT, "
				+ EntityColumns.EVENT_NEWS.TITLE + " TEXT, "
				+ EntityColumns.EVENT_NEWS.DESCRIPTION + " TEXT, "
				+ EntityColumns.EVENT_NEWS.LINK + " TEXT, "
				+ EntityColumns.EVENT_NEWS.PUB_DATE + " TEXT, "
				+ EntityColumns.EVENT_NEWS.ENCLOSURE_URL + " TEXT, "
				+ EntityColumns.EVENT_NEWS.DISPLAYDATE + " TEXT, "
				+ EntityColumns.EVENT_NEWS.IMAGE_URL + " TEXT, "
				+ EntityColumns.EVENT_NEWS.READ + " INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
