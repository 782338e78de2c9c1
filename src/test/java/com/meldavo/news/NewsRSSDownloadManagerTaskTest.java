/*
 * Robolectric tests of the news download that StartActivity starts. Each case writes an RSS file
 * to a temporary folder, stores its file URI as the more_tab row titled RSS_FEED, launches the
 * activity and compares the event_news rows read back through the provider. The database lasts
 * across launches within one test, so a test with two launches checks how the second download
 * treats earlier rows.
 */
package com.meldavo.news;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.meldavo.database.DatabaseEntityHelper.DatabaseEntityAliases;
import com.meldavo.database.DatabaseUtils;
import com.meldavo.database.generated.EntityColumns;

import de.meldavo.bmesymposium2014.StartActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class NewsRSSDownloadManagerTaskTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
	private final Uri news = DatabaseUtils.getContentUri(DatabaseEntityAliases.EVENT_NEWS);
	private final Uri moreTab = DatabaseUtils.getContentUri(DatabaseEntityAliases.MORE_TAB);

	@Before
	public void runDownloadsAtOnce() {
		// Runs AsyncTask background work directly on the calling thread, so the download happens
		// inside setup() instead of on another thread.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/**
	 * Writes a feed of the given items to the named file, makes it the news_feed row's URL,
	 * starts the app and returns the stored news as "uuid|title|read|displaydate" lines.
	 */
	private String startWithFeed(String name, String encoding, String items) throws Exception {
		File feed = new File(folder.getRoot(), name);
		Files.write(feed.toPath(), ("<?xml version=\"1.0\" encoding=\"" + encoding + "\"?>\n"
				+ "<rss><channel><title>Channel</title><link>http://x/</link>" + items
				+ "</channel></rss>").getBytes(encoding));
		// Clears more_tab first, so a second call in one test leaves a single RSS_FEED row, not
		// two.
		resolver.delete(moreTab, null, null);
		ContentValues cv = new ContentValues();
		cv.put(EntityColumns.TITLE, NewsRSSDownloadManagerTask.RSS_FEED);
		cv.put(EntityColumns.MORE_TAB.VALUE, feed.toURI().toString());
		resolver.insert(moreTab, cv);
		Robolectric.buildActivity(StartActivity.class).setup();

		// Ordered by uuid so the lines are stable; a null column prints as the word null, as in
		// "g1|One|0|null".
		Cursor cursor = resolver.query(news, new String[] { EntityColumns.UUID, EntityColumns.TITLE,
				EntityColumns.EVENT_NEWS.READ, EntityColumns.EVENT_NEWS.DISPLAYDATE }, null, null, EntityColumns.UUID);
		StringBuilder rows = new StringBuilder();
		while (cursor.moveToNext()) {
			rows.append(cursor.getString(0) + "|" + cursor.getString(1) + "|" + cursor.getString(2) + "|"
					+ cursor.getString(3) + "\n");
		}
		cursor.close();
		return rows.toString();
	}

	@Test
	public void startStoresFeedItemsUnread() throws Exception {
		String rows = startWithFeed("feed.xml", "UTF-8",
				"<item><title>A &amp;amp; &lt;b&gt;B&lt;/b&gt;</title><guid>g1</guid>"
						+ "<pubDate>Mon, 15 Jan 2024 10:15:00 +0000</pubDate></item>"
						+ "<item><title>Second</title><guid>g2</guid><link>http://x/2</link>"
						+ "<enclosure url=\"http://x/2.mp3\"/><image>http://x/2.png</image>"
						+ "<pubDate>Tue, 16 Jan 2024 08:00:00 +0000</pubDate></item>");

		// The XML parser turns the first title into "A &amp; <b>B</b>", and the expected title is
		// "A & B", so tags are stripped and entities decoded again. 10:15 +0000 is expected as
		// 11:15, the Europe/Berlin offset then being one hour.
		assertEquals("g1|A & B|0|Mon, 15 Jan 2024 11:15\ng2|Second|0|Tue, 16 Jan 2024 09:00\n", rows);
		Cursor cursor = resolver.query(news, new String[] { EntityColumns.EVENT_NEWS.LINK,
				EntityColumns.EVENT_NEWS.ENCLOSURE_URL, EntityColumns.EVENT_NEWS.IMAGE_URL },
				EntityColumns.UUID + "='g2'", null, null);
		cursor.moveToFirst();
		assertEquals("http://x/2 http://x/2.mp3 http://x/2.png",
				cursor.getString(0) + " " + cursor.getString(1) + " " + cursor.getString(2));
		cursor.close();
	}

	@Test
	public void itemsWithoutDateOrTitleAreStored() throws Exception {
		// An item without pubDate gets a null displaydate, one without a title a null title, and
		// an unparsable date such as "x" is kept as is.
		assertEquals("g1|One|0|null\ng2|null|0|x\n", startWithFeed("feed.xml", "UTF-8",
				"<item><title>One</title><guid>g1</guid></item><item><guid>g2</guid><pubDate>x</pubDate></item>"));
	}

	@Test
	public void sameUrlUpdatesItemsAndKeepsReadState() throws Exception {
		startWithFeed("feed.xml", "UTF-8", "<item><title>Old</title><guid>g1</guid><pubDate>x</pubDate></item>");
		ContentValues read = new ContentValues();
		read.put(EntityColumns.EVENT_NEWS.READ, 1);
		resolver.update(news, read, null, null);

		// g1 is updated in place: the title changes to New while read stays 1.
		assertEquals("g1|New|1|x\n",
				startWithFeed("feed.xml", "UTF-8", "<item><title>New</title><guid>g1</guid><pubDate>x</pubDate></item>"));
	}

	@Test
	public void newUrlClearsOldItems() throws Exception {
		startWithFeed("old.xml", "UTF-8", "<item><title>Old</title><guid>g1</guid><pubDate>x</pubDate></item>");

		// A changed feed URL drops g1, so only the new feed's g2 remains, unread.
		assertEquals("g2|New|0|x\n",
				startWithFeed("new.xml", "UTF-8", "<item><title>New</title><guid>g2</guid><pubDate>x</pubDate></item>"));
	}

	@Test
	public void nothingIsStoredWithoutNewsFeedRow() throws Exception {
		startWithFeed("feed.xml", "UTF-8", "<item><title>Old</title><guid>g1</guid><pubDate>x</pubDate></item>");
		resolver.delete(news, null, null);
		ContentValues other = new ContentValues();
		other.put(EntityColumns.TITLE, "other");
		// Renaming the only more_tab row leaves no RSS_FEED row, so this launch must store
		// nothing.
		resolver.update(moreTab, other, null, null);
		Robolectric.buildActivity(StartActivity.class).setup();

		assertEquals(0, resolver.query(news, null, null, null, null).getCount());
	}

	@Test
	public void latin1FeedKeepsUmlautsAndUnparsedDateIsTrimmed() throws Exception {
		// The file is written in ISO-8859-1 and declares it, so umlauts survive only if the
		// declared encoding is honoured; "  morgen früh " fails to parse and is kept trimmed.
		assertEquals("g1|Grüße aus Köln|0|morgen früh\n", startWithFeed("feed.xml", "ISO-8859-1",
				"<item><title>Grüße aus Köln</title><guid>g1</guid><pubDate>  morgen früh </pubDate></item>"));
	}
}
