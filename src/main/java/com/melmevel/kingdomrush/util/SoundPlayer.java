/*
 * Plays sound effects and music tracks from the sound/ assets, chosen by index into two fixed
 * file-name arrays. Each clip is loaded on first play and cached in a parallel array of the same
 * length. AudioSettings is checked on every play for the on/off switch and the volume.
 * musicPlaying records that some track was started, which lets stopMusic skip its scan before any
 * music has played.
 */
package com.melmevel.kingdomrush.util;

import android.content.Context;

import java.io.IOException;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.Engine;
import org.andengine.util.debug.Debug;

public class SoundPlayer {

	private Engine engine;
	private Context context;
	private Sound[] sounds;
	public Music[] musics;
	private boolean musicPlaying;
	/**
	 * Index positions are the ids callers pass to playSound, and the trailing comments give each
	 * one.
	 */
	private static final String[] soundFiles = new String[] {
			"arrowfly.wav",        // 0
			"arrowhit.wav",        // 1
			"behit.wav",           // 2
			"bombdie.wav",         // 3
			"buttondown.wav",      // 4
			"die.wav",             // 5
			"forhonor.wav",        // 6
			"freedom.wav",         // 7
			"gaoyadian.wav",       // 8
			"getmoney.wav",        // 9
			"gunfire.wav",         // 10
			"gunfire1.wav",        // 11
			"gunfire2.wav",        // 12
			"haha.wav",            // 13
			"magicatt.wav",        // 14
			"magicatt1.wav",       // 15
			"magicatt2.wav",       // 16
			"magicatt3.wav",       // 17
			"magicpoweratt.wav",   // 18
			"monsteraway.wav",     // 19
			"monsterwave.wav",     // 20
			"onceon.wav",          // 21
			"setposition.wav",     // 22
			"sheep.wav",           // 23
			"skillfirebomb.wav",   // 24
			"skillfiremove.wav",   // 25
			"soilderatt.wav",      // 26
			"stonebomb.wav",       // 27
			"stonebomb1.wav",      // 28
			"stonefire.wav",       // 29
			"win.wav",             // 30
			"wolf.wav",            // 31
			"lost.mp3",            // 32
	};

	private static final String[] musicFiles = new String[] {
			"startgame.mp3",
			"mapbackground.mp3",
			"gamelv.mp3",
			"gamelv1.mp3",
			"gameboss.mp3",
			"attvoice.wav"

	};
	/**
	 * Both caches start empty and are filled lazily by the load methods.
	 */
	public SoundPlayer(Engine engine, Context context) {
		this.engine = engine;
		this.context = context;
		musicPlaying = false;
		sounds = new Sound[soundFiles.length];
		musics = new Music[musicFiles.length];
	}

	public boolean loadSound(int index) {
		boolean res = true;
		// The factory base path is static and shared, so it is set again before every load.
		SoundFactory.setAssetBasePath("sound/");
		try {
			sounds[index] = SoundFactory.createSoundFromAsset(engine.getSoundManager(), context, soundFiles[index]);
		} catch (final IOException e) {
			Debug.e(e);
			res = false;
		}
		return res;
	}

	public boolean loadMusic(int index) {
		boolean res = true;
		MusicFactory.setAssetBasePath("sound/");
		try {
			musics[index] = MusicFactory.createMusicFromAsset(engine.getMusicManager(), context, musicFiles[index]);
		} catch (final IOException e) {
			Debug.e(e);
			res = false;
		}
		return res;
	}

	/**
	 * Pauses each playing track rather than stopping it, and leaves musicPlaying true.
	 */
	public void stopMusic() {
		if (musicPlaying) {
			for (int i = 0; i < musicFiles.length; i++) {
				if (musics[i] != null && musics[i].isPlaying()) {
					musics[i].pause();
				}
			}
		}
	}

	public void playMusic(int index, boolean loop) {
		if (AudioSettings.isMusicEnabled(getContext())) {
			if (musics[index] == null)
				loadMusic(index);
			// A track that is already playing is left alone, so calling again does not restart it.
			// The volume is read fresh from settings on each start.
			if (!musics[index].isPlaying()) {
				musics[index].setVolume(AudioSettings.getMusicVolume(getContext()));
				musics[index].play();
				musics[index].setLooping(loop);
				musicPlaying = true;
			}
		}
	}
	private Context getContext() {
		return context;
	}

	public void playSound(int index) {
		if (AudioSettings.isSoundEnabled(getContext())) {
			if (sounds[index] == null)
				loadSound(index);
			// Volume is applied on each call, so a changed setting takes effect on the next play.
			sounds[index].setVolume(AudioSettings.getSoundVolume(getContext()));
			sounds[index].play();
		}
	}
}
