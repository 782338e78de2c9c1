package com.meldavo.news;

import android.text.Html;

import com.meldavo.eventsmanager.EventsManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NewsRSSItem {

	private String title = null;
	private String description = null;
	private String guid = null;
	private String link = null;
	private String pubDate = null;
	private String enclosing_url = null;
	private String displayedDate = null;
	private String image_url = null;

	/**
	 * Markup and entities in the feed title are converted to plain text. An item without a title
	 * gives null.
	 */
	public String getTitle() {
		return title == null ? null : Html.fromHtml(title).toString();
	}

	public String getDescription() {
		return description;
	}

	public String getGuid() {
		return guid;
	}

	public String getLink() {
		return link;
	}

	public String getPubDate() {
		return pubDate;
	}

	public String getEnclosing_url() {
		return enclosing_url;
	}
	
	public String getImage_url() {
		return image_url;
	}

	/**
	 * Reformats pubDate in the current event's time zone, dropping seconds and the offset. For
	 * example, 10:15:00 +0100 shows as 09:15 for a UTC event. If parsing fails, the trimmed raw
	 * pubDate is returned instead, and null if there is none. The result is also stored in
	 * displayedDate.
	 */
	public String getDisplayedDate() {
		try {
			// English locale so day and month names parse whatever the device language is.
			SimpleDateFormat pubDateFormat = new SimpleDateFormat(
					"EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
			Date date = pubDateFormat.parse(pubDate.trim());
			SimpleDateFormat displayDateFormat = new SimpleDateFormat(
					"EEE, dd MMM yyyy HH:mm", Locale.ENGLISH);
			displayDateFormat.setTimeZone(EventsManager.getInstance()
					.getCurrentEvent().getTimeZone());
			displayedDate = displayDateFormat.format(date);
		} catch (Exception e) {
			displayedDate = pubDate == null ? null : pubDate.trim();
			e.printStackTrace();
		}

		return displayedDate;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}

	public void setEnclosing_url(String enclosing_url) {
		this.enclosing_url = enclosing_url;
	}
	
	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public void setDisplayedDate(String displayedDate) {
		this.displayedDate = displayedDate;
	}

}
