/*
 * Stand-in for the Umeng analytics service, which this machine cannot have: only the members that
 * the app calls. It sends nothing; it records the events in a list that tests read. Not the SDK's
 * code.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

	/** One recorded event: its id and its values (null when none were given). */
	public static class Event {
		public final String id;
		public final Map<String, String> values;

		Event(String id, Map<String, String> values) {
			this.id = id;
			this.values = values;
		}
	}

	private static final List<Event> sEvents = new ArrayList<Event>();

	private static boolean sDebug;

	public static void setDebugMode(boolean debug) {
		// Only stores the flag, whereas Umeng's call turns the SDK's own debug log output on or
		// off.
		sDebug = debug;
	}

	public static boolean isDebug() {
		return sDebug;
	}

	/** The service would fetch its online parameters; the stand-in has none. */
	public static void updateOnlineConfig(Context context) {
	}

	/** Sessions are not counted by the stand-in, only events. */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String id) {
		sEvents.add(new Event(id, null));
	}

	public static void onEvent(Context context, String id, Map<String, String> values) {
		// a copy: the caller may change its map afterwards
		sEvents.add(new Event(id, new HashMap<String, String>(values)));
	}

	/** The events so far, oldest first (tests read or clear it). */
	public static List<Event> getEvents() {
		return sEvents;
	}
}
