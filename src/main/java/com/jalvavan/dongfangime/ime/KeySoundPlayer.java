/*
 * Plays the standard keypress sound effect unless the ringer is not in normal mode. The singleton
 * caches the ringer state at construction. It rereads that state only when refreshRingerState is
 * called, so it must be called again after the ringer mode changes.
 */
package com.jalvavan.dongfangime.ime;

import android.content.Context;
import android.media.AudioManager;

import com.jalvavan.framework.base.LoggingBase;

public class KeySoundPlayer extends LoggingBase {
	private static KeySoundPlayer instance = null;
	private Context context;
	private boolean ringerSilent;
	private final float volume = -1.0f;
	private AudioManager audioManager;

	private KeySoundPlayer(final Context context) {
		this.context = context;
		refreshRingerState();
	}

	public static synchronized KeySoundPlayer getInstance(Context context) {
		if (null == instance) {
			if (null != context) {
				instance = new KeySoundPlayer(context);
			}
		}
		return instance;
	}

	public void refreshRingerState() {
		if (audioManager == null) {
			audioManager = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
		}
		ringerSilent = audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
	}

	/**
	 * The volume is passed straight to playSoundEffect; the ringer state is reread only if no
	 * AudioManager exists yet.
	 */
	public void playKeyDown(float volume) {
		logInfo("playKeyDown volume = " + volume);
		if (audioManager == null) {
			refreshRingerState();
		}

		if (!ringerSilent) {
			int sound = AudioManager.FX_KEYPRESS_STANDARD;
			audioManager.playSoundEffect(sound, volume);
		}
	}
}
