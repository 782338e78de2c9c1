/*
 * Checks the provider's round trip on more_tab: inserts three rows, updates one and deletes one by
 * title, then reads the rest back sorted.
 */
package com.meldavo.provider;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.meldavo.database.DatabaseEntityHelper.DatabaseEntityAliases;
import com.meldavo.database.DatabaseUtils;
import com.meldavo.database.generated.EntityColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MultiEventContentProviderTest {

	@Test
	public void rowsReadBackAsWritten() {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		Uri uri = DatabaseUtils.getContentUri(DatabaseEntityAliases.MORE_TAB);
		// Each row's value is "v" plus its title, e.g. vc for c.
		for (String title : new String[] { "a", "b", "c" }) {
			ContentValues cv = new ContentValues();
			cv.put(EntityColumns.TITLE, title);
			cv.put(EntityColumns.MORE_TAB.VALUE, "v" + title);
			resolver.insert(uri, cv);
		}
		ContentValues cv = new ContentValues();
		cv.put(EntityColumns.MORE_TAB.VALUE, "new");
		// update and delete return the number of affected rows; exactly one row has title b and
		// one has title a.
		assertEquals(1, resolver.update(uri, cv, EntityColumns.TITLE + "=?", new String[] { "b" }));
		assertEquals(1, resolver.delete(uri, EntityColumns.TITLE + "=?", new String[] { "a" }));

		Cursor cursor = resolver.query(uri, new String[] { EntityColumns.TITLE, EntityColumns.MORE_TAB.VALUE },
				null, null, EntityColumns.TITLE + " DESC");
		StringBuilder rows = new StringBuilder();
		while (cursor.moveToNext()) {
			rows.append(cursor.getString(0)).append('=').append(cursor.getString(1)).append(' ');
		}
		cursor.close();
		assertEquals("c=vc b=new ", rows.toString());
	}
}
