/*
 * Launch activity: sets the current event, identified by the package name, then starts the news
 * download.
 */
package de.meldavo.bmesymposium2014;

import android.app.Activity;
import android.os.Bundle;

import com.meldavo.eventsmanager.Event;
import com.meldavo.eventsmanager.EventsManager;
import com.meldavo.news.NewsRSSDownloadManagerTask;

import java.util.TimeZone;

public class StartActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// the symposium is held in Germany
		EventsManager.getInstance().setCurrentEvent(
				new Event(getPackageName(), TimeZone.getTimeZone("Europe/Berlin")));
		// execute() queues the task on AsyncTask's serial executor, so onCreate returns before the
		// download ends.
		new NewsRSSDownloadManagerTask(this).execute();
	}
}
