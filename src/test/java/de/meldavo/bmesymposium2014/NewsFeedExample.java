/*
 * Runs a real download under Robolectric and prints the result. Unlike the unit tests, it keeps
 * AsyncTask's real serial executor, so it waits for the download itself before querying.
 */
package de.meldavo.bmesymposium2014;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Looper;

import com.meldavo.database.DatabaseEntityHelper.DatabaseEntityAliases;
import com.meldavo.database.DatabaseUtils;
import com.meldavo.database.generated.EntityColumns;
import com.meldavo.news.NewsRSSDownloadManagerTask;

import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app with Robolectric as its host: mvn -q test -Dtest=NewsFeedExample -Dfeed=URL
 * stores URL as the event's news feed, starts the app and prints the stored news, a row a line.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedExample {

	@Test
	public void start() throws Exception {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues cv = new ContentValues();
		cv.put(EntityColumns.TITLE, NewsRSSDownloadManagerTask.RSS_FEED);
		// Without -Dfeed the property is null, and the value column is stored as NULL.
		cv.put(EntityColumns.MORE_TAB.VALUE, System.getProperty("feed"));
		resolver.insert(DatabaseUtils.getContentUri(DatabaseEntityAliases.MORE_TAB), cv);

		Robolectric.buildActivity(StartActivity.class).setup();
		// the download runs on AsyncTask's serial executor: this ends after it
		FutureTask<Void> downloaded = new FutureTask<Void>(() -> null);
		// get() blocks the test thread until this empty task, queued behind the download, has run.
		AsyncTask.SERIAL_EXECUTOR.execute(downloaded);
		downloaded.get();
		// Then runs what the download posted to the main looper, such as onPostExecute, which
		// Robolectric's paused looper holds until idled.
		shadowOf(Looper.getMainLooper()).idle();

		Cursor cursor = resolver.query(DatabaseUtils.getContentUri(DatabaseEntityAliases.EVENT_NEWS),
				null, null, null, null);
		while (cursor.moveToNext()) {
			StringBuilder row = new StringBuilder();
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				// Columns print as name=value with a comma before every one but the first, e.g.
				// "_id=1, uuid=g1".
				row.append(i == 0 ? "" : ", ").append(cursor.getColumnName(i)).append('=').append(cursor.getString(i));
			}
			System.out.println(row);
		}
		cursor.close();
	}
}
