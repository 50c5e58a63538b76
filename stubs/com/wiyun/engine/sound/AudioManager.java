package com.wiyun.engine.sound;

/**
 * WiEngine stand-in (see README): remembers which background music plays; no sound is made.
 */
public class AudioManager {

	private static String backgroundMusic;

	public static void playBackgroundMusic(String path, boolean isRaw, int loops) {
		backgroundMusic = path;
	}

	public static void stopBackgroundMusic() {
		backgroundMusic = null;
	}

	/** the path of the music playing, or null */
	public static String getBackgroundMusic() {
		return backgroundMusic;
	}
}
