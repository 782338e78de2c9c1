/*
 * Column names shared by DatabaseEntityHelper's CREATE TABLE statements, the provider's callers
 * and the tests.
 */
package com.meldavo.database.generated;

/**
 * Column names of the event's tables.
 */
public interface EntityColumns {

	String _ID = "_id";
	String UUID = "uuid";
	String TITLE = "title";

	interface MORE_TAB {
		String VALUE = "value";
	}

	interface EVENT_NEWS {
		/**
		 * These point at the top-level constants, so EVENT_NEWS.UUID and UUID name the same
		 * column.
		 */
		String UUID = EntityColumns.UUID;
		String TITLE = EntityColumns.TITLE;
		String DESCRIPTION = "description";
		String LINK = "link";
		String PUB_DATE = "pub_date";
		String ENCLOSURE_URL = "enclosure_url";
		String DISPLAYDATE = "displaydate";
		String IMAGE_URL = "image_url";
		String READ = "read";
	}
}
