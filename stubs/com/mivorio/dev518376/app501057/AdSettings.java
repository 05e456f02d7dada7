/*
 * Stand-in for the ad service's settings, which are not rebuilt here: only the ad type that the
 * screens name.
 */
package com.mivorio.dev518376.app501057;

public final class AdSettings {

	public enum AdType {
		CONTENT
	}
}
