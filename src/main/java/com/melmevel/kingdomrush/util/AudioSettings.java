/*
 * Reads and writes the sound and music switches, and reads the two volume levels, in the app's
 * default SharedPreferences. The preferences are opened once and kept in a static field shared by
 * all callers.
 */
package com.melmevel.kingdomrush.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AudioSettings {
	/**
	 * Stays null until the first init. Once it is set, contexts passed in later are ignored.
	 */
	public static SharedPreferences prefs = null;

	public static void init(Context context) {
		if (prefs == null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
		}
	}

	/**
	 * With a null context the default is returned without touching preferences. Missing keys give
	 * the same defaults: sound and music on, sound volume 0.2, music volume 0.4.
	 */
	public static boolean isSoundEnabled(Context context) {
		boolean res = true;
		if (context != null) {
			if (prefs == null) {
				init(context);
			}
			res = prefs.getBoolean("pref.sound.enable", true);
		}
		return res;
	}

	/**
	 * Setters open the preferences from the context when needed and write with commit, which saves
	 * before returning, so a read that follows sees the new value.
	 */
	public static void setSoundEnabled(Context context, boolean enable) {
		if (prefs == null)
			init(context);

		SharedPreferences.Editor sharedEditor = prefs.edit();
		sharedEditor.putBoolean("pref.sound.enable", enable);
		sharedEditor.commit();
	}

	public static void enableSound(Context context) {
		setSoundEnabled(context, true);
	}

	public static void disableSound(Context context) {
		setSoundEnabled(context, false);
	}

	public static boolean isMusicEnabled(Context context) {
		boolean res = true;
		if (context != null) {
			if (prefs == null) {
				init(context);
			}
			res = prefs.getBoolean("pref.music.enable", true);
		}
		return res;
	}

	public static void setMusicEnabled(Context context, boolean enable) {
		if (prefs == null)
			init(context);

		SharedPreferences.Editor sharedEditor = prefs.edit();
		sharedEditor.putBoolean("pref.music.enable", enable);
		sharedEditor.commit();
	}

	public static void enableMusic(Context context) {
		setMusicEnabled(context, true);
	}

	public static void disableMusic(Context context) {
		setMusicEnabled(context, false);
	}

	public static float getSoundVolume(Context context) {
		float res = 0.2f;
		if (context != null) {
			if (prefs == null) {
				init(context);
			}
			res = prefs.getFloat("pref.sound.volume", 0.2f);
		}
		return res;
	}

	public static float getMusicVolume(Context context) {
		float res = 0.4f;
		if (context != null) {
			if (prefs == null) {
				init(context);
			}
			res = prefs.getFloat("pref.music.volume", 0.4f);
		}
		return res;
	}
}
