/*
 * SAX handler that collects RSS items. startElement opens a NewsRSSItem on item and clears the
 * text buffer, and characters appends text. endElement copies the buffered text into the open
 * item's title, description, guid, link, pubDate or image, and adds the item to the caller's list
 * when the item closes.
 */
package com.meldavo.news;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Adds one NewsRSSItem to the list for each item of an RSS feed.
 */
public class NewsRSSParser extends DefaultHandler {

	private final ArrayList<NewsRSSItem> list;
	private NewsRSSItem item = null;
	// SAX may hand an element's text over in several pieces
	private final StringBuilder text = new StringBuilder();

	public NewsRSSParser(ArrayList<NewsRSSItem> list) {
		this.list = list;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		// Cleared at every start tag, so the buffer holds only the text after the last opened
		// element; for <title>x</title>, endElement sees "x".
		text.setLength(0);
		if (qName.equals("item")) {
			item = new NewsRSSItem();
		} else if (item != null && qName.equals("enclosure")) {
			item.setEnclosing_url(attributes.getValue("url"));
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// the channel's own elements belong to no item
		if (item == null) {
			return;
		}
		String value = text.toString();
		if (qName.equals("item")) {
			list.add(item);
			item = null;
		} else if (qName.equals("title")) {
			item.setTitle(value);
		} else if (qName.equals("description")) {
			item.setDescription(value);
		} else if (qName.equals("guid")) {
			item.setGuid(value);
		} else if (qName.equals("link")) {
			item.setLink(value);
		} else if (qName.equals("pubDate")) {
			item.setPubDate(value);
		} else if (qName.equals("image")) {
			item.setImage_url(value);
		}
	}
}
