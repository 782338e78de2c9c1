/*
 * Refreshes stored news from an RSS feed in the background. It reads the feed URL from the
 * MORE_TAB row titled news_feed, clears stored news when that URL differs from the one kept in
 * event preferences, downloads and SAX-parses the feed into itemlist, then inserts or updates each
 * item in EVENT_NEWS by guid. The order matters, because clearing after saving would wipe the new
 * items. Failures are printed and end the run without a result.
 */
package com.meldavo.news;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.meldavo.database.DatabaseEntityHelper;
import com.meldavo.database.DatabaseUtils;
import com.meldavo.database.generated.EntityColumns;
import com.meldavo.eventsmanager.EventsManager;
import com.meldavo.utils.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class NewsRSSDownloadManagerTask extends AsyncTask<Void, Void, Void> {

	// constants
	public static final String RSS_FEED = "news_feed";

	/**
	 * Replaced with a new empty list at the start of each run and handed to the parser, so it
	 * holds only the latest run's items.
	 */
	public ArrayList<NewsRSSItem> itemlist = null;

	Context context;

	public NewsRSSDownloadManagerTask(Context context) {
		this.context = context;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			itemlist = new ArrayList<NewsRSSItem>();
			String newsFeedUrl = getRSSNewsUrl();
			// Runs before parsing and saving so that a changed URL clears the old feed's rows
			// first. For example, a stored URL of A and a new URL of B deletes all news rows,
			// while a null URL deletes nothing but is still stored.
			saveRSSNewsUrlToPreferences(newsFeedUrl);
			retrieveRSSFeed(newsFeedUrl, itemlist);
			saveRSSFeedInDatabase(itemlist);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;

	}

	/**
	 * Adds nothing beyond the superclass, so callers are not notified when the refresh ends.
	 */
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);

	}

	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
	}

	private String getRSSNewsUrl() {
		String newsFeed = null;
		Cursor cursor = context
				.getContentResolver()
				.query(DatabaseUtils
						.getContentUri(DatabaseEntityHelper.DatabaseEntityAliases.MORE_TAB),
						null, EntityColumns.TITLE + "='" + RSS_FEED + "'",
						null, null);
		// Only the first matching row is used. With no row the result stays null, and then the
		// download is skipped.
		if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
			ContentValues cv = new ContentValues();
			cursor.moveToFirst();
			Utils.copyCursorToContentValues(cursor, cv);
			newsFeed = cv.getAsString(EntityColumns.MORE_TAB.VALUE);
		}
		if (cursor != null) {
			cursor.close();
		}
		return newsFeed;
	}

	private void saveRSSNewsUrlToPreferences(String newsFeedUrl) {
		String savedNewsRssFeedUrl = EventsManager.getEventSharedPreferences(
				context).getString(RSS_FEED, null);
		// The delete has no selection, so every EVENT_NEWS row is removed, not only rows from the
		// old feed.
		if (newsFeedUrl != null && !newsFeedUrl.equals(savedNewsRssFeedUrl)) {
			context.getContentResolver().delete(
					DatabaseUtils
							.getContentUri(DatabaseEntityHelper.DatabaseEntityAliases.EVENT_NEWS),
					null, null);
		}
		EventsManager.getEventSharedPreferences(context).edit()
				.putString(RSS_FEED, newsFeedUrl).commit();
	}

	private void retrieveRSSFeed(String newsFeedUrl, ArrayList<NewsRSSItem> list) {
		File tempFile = null;
		FileInputStream inputStream = null;
		try {
			if (newsFeedUrl != null) {
				NewsRSSParser theRssHandler = new NewsRSSParser(list);
				URL rssUrl = new URL(newsFeedUrl);
				SAXParserFactory mySAXParserFactory = SAXParserFactory
						.newInstance();
				SAXParser mySAXParser = mySAXParserFactory.newSAXParser();

				XMLReader xmlReader = mySAXParser.getXMLReader();
				// the feed comes from the network, so external entities are not resolved
				try {
					// Each feature is set separately inside one try, so a reader that rejects the
					// first one still gets the content handler and parses.
					xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
					xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (Exception e) {
					e.printStackTrace();
				}
				xmlReader.setContentHandler(theRssHandler);

				// The feed is saved to a private temp file because it must be read twice: once to
				// sniff the declared encoding and once to parse it.
				tempFile = File.createTempFile("rss", "xml",
						context.getDir("temp", Context.MODE_PRIVATE));

				FileUtils
						.copyInputStreamToFile(rssUrl.openStream(), tempFile);
				String encoding = getXmlEncodingFromFile(tempFile);
				inputStream = new FileInputStream(tempFile);
				InputSource is = new InputSource(inputStream);

				// Any encoding starting with iso-8859-1, in any letter case, is passed as
				// ISO-8859-1. Other values, including null when none was found, are passed through
				// as they are.
				if (encoding != null
						&& encoding.toLowerCase().startsWith("iso-8859-1")) {
					is.setEncoding("ISO-8859-1");
				} else {
					is.setEncoding(encoding);
				}
				xmlReader.parse(is);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs whether parsing succeeded or failed, so the stream is closed and the temp file
			// is removed in both cases.
			IOUtils.closeQuietly(inputStream);
			if (tempFile != null) {
				tempFile.delete();
			}
		}
	}

	/**
	 * Takes the text between the first quote, double or single, after the first "encoding" and the
	 * next quote.
	 * For encoding="UTF-8" this gives UTF-8. Returns null if no line mentions "encoding" or
	 * reading fails.
	 */
	private String getXmlEncodingFromFile(File tempFile) {
		String encoding = null;
		try {
			BufferedReader bufferedReader = new BufferedReader(new FileReader(
					tempFile));
			String line = null;
			while ((line = bufferedReader.readLine()) != null) {
				if (line.contains("encoding")) {
					line = line.replace('\'', '"');
					int start = line.indexOf("\"", line.indexOf("encoding")) + 1;
					int end = line.indexOf("\"", start + 1);
					encoding = line.substring(start, end);
					break;
				}
			}
			bufferedReader.close();
			return encoding;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return encoding;
	}

	private void saveRSSFeedInDatabase(ArrayList<NewsRSSItem> itemlist) {
		try {
			// An exception on one item ends the loop, so the items after it are not saved.
			for (int i = 0; i < itemlist.size(); i++) {
				NewsRSSItem item = itemlist.get(i);
				String guid = item.getGuid();
				ContentValues cv = getContentValuesForRssItem(item);

				String query = EntityColumns.UUID + "=?";
				String orderBy = EntityColumns.EVENT_NEWS.PUB_DATE;

				Cursor newsCursor = context
						.getContentResolver()
						.query(DatabaseUtils
								.getContentUri(DatabaseEntityHelper.DatabaseEntityAliases.EVENT_NEWS),
								null, query, new String[] { String.valueOf(guid) }, orderBy);
				if (newsCursor != null) {
					// Performs an upsert keyed by guid: insert when no row matches, otherwise
					// overwrite the matching rows.
					if (newsCursor.getCount() == 0) {
						insertRssNewsInDatabase(cv);
					} else {
						updateRssNewsInDatabase(cv, guid);
					}
					newsCursor.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private ContentValues getContentValuesForRssItem(NewsRSSItem item) {
		ContentValues cv = new ContentValues();
		cv.put(EntityColumns.EVENT_NEWS.UUID, item.getGuid());
		cv.put(EntityColumns.EVENT_NEWS.TITLE, item.getTitle());
		cv.put(EntityColumns.EVENT_NEWS.DESCRIPTION, item.getDescription());
		cv.put(EntityColumns.EVENT_NEWS.LINK, item.getLink());
		cv.put(EntityColumns.EVENT_NEWS.PUB_DATE, item.getPubDate());
		cv.put(EntityColumns.EVENT_NEWS.ENCLOSURE_URL,
				item.getEnclosing_url());
		cv.put(EntityColumns.EVENT_NEWS.DISPLAYDATE,
				item.getDisplayedDate());
		cv.put(EntityColumns.EVENT_NEWS.IMAGE_URL,
				item.getImage_url());
		return cv;
	}

	private void updateRssNewsInDatabase(ContentValues cv, String guid) {
		context.getContentResolver().update(
				DatabaseUtils
						.getContentUri(DatabaseEntityHelper.DatabaseEntityAliases.EVENT_NEWS), cv,
				EntityColumns.UUID + "=?", new String[] { String.valueOf(guid) });
	}

	private void insertRssNewsInDatabase(ContentValues cv) {
		// READ is set only on insert, so updating an existing item keeps the read state it already
		// has.
		cv.put(EntityColumns.EVENT_NEWS.READ, false);
		context.getContentResolver().insert(
				DatabaseUtils
						.getContentUri(DatabaseEntityHelper.DatabaseEntityAliases.EVENT_NEWS), cv);
	}

}
