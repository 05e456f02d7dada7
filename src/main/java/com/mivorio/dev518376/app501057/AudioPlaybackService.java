/*
 * Holds just the three playback states, as a nested enum.
 */
package com.mivorio.dev518376.app501057;

public final class AudioPlaybackService {

	public enum PlaybackState {
		Playing, Paused, Stopped
	}
}
