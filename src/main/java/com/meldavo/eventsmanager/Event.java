/*
 * Immutable pair of an event's id, which EventsManager uses as a preferences file name, and its
 * time zone.
 */
package com.meldavo.eventsmanager;

import java.util.TimeZone;

public class Event {

	private final String id;
	private final TimeZone timeZone;

	public Event(String id, TimeZone timeZone) {
		this.id = id;
		this.timeZone = timeZone;
	}

	public String getId() {
		return id;
	}

	/** The time zone where the event is held. */
	public TimeZone getTimeZone() {
		return timeZone;
	}
}
