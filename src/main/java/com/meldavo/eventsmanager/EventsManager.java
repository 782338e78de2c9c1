/*
 * Process-wide singleton holding the current Event, which StartActivity sets at launch.
 */
package com.meldavo.eventsmanager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds the event that the app shows.
 */
public class EventsManager {

	private static final EventsManager instance = new EventsManager();

	private Event currentEvent;

	public static EventsManager getInstance() {
		return instance;
	}

	public Event getCurrentEvent() {
		return currentEvent;
	}

	public void setCurrentEvent(Event currentEvent) {
		this.currentEvent = currentEvent;
	}

	/** The current event's private preferences. */
	public static SharedPreferences getEventSharedPreferences(Context context) {
		// Needs setCurrentEvent first, otherwise getCurrentEvent() is null and this throws; each
		// event id gets its own preferences file.
		return context.getSharedPreferences(instance.getCurrentEvent().getId(),
				Context.MODE_PRIVATE);
	}
}
