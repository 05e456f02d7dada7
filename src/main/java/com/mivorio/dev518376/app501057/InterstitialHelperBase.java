/*
 * Holds static state shared across the app for audio that waits on an interstitial.
 * AudioServiceReceiver watches playback-state broadcasts and records the current AudioItem once
 * playback is Paused while audioPending is set.
 */
package com.mivorio.dev518376.app501057;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
	static android.support.v4.content.LocalBroadcastManager localBroadcastManager;
	static AudioServiceReceiver serviceReceiver;
	static boolean audioPending = false;
	static AudioItem currentAudioItem = null;

	public static class AudioServiceReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ((intent != null) && ("".equals(intent.getAction()))) {
				String stateStr = intent.getStringExtra("");
				// The state extra is parsed by enum name, and only Paused changes anything.
				switch (AudioPlaybackService.PlaybackState.valueOf(stateStr)) {
					case Paused:
						// The parcelable extra is stored only when audioPending is set, and the
						// flag is then cleared, so later Paused broadcasts leave currentAudioItem
						// alone.
						if (InterstitialHelperBase.audioPending) {
							InterstitialHelperBase.currentAudioItem =
									intent.getParcelableExtra("");
							InterstitialHelperBase.audioPending = false;
						}
						break;
					default:
						break;
				}
			}
		}
	}
}
