/*
 * Drives InterstitialHelperBase's static audio fields through its AudioServiceReceiver with state
 * broadcasts. The fields are static, so the test sets both of them before receiving, or values
 * left by other tests would leak in.
 */
package com.mivorio.dev518376.app501057;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AudioServiceReceiverTest {

    private static void receive(String state) {
        // Each call makes a fresh receiver, so only the static fields carry state from one call to
        // the next.
        new InterstitialHelperBase.AudioServiceReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", state));
    }

    @Test
    public void aPausedBroadcastTakesTheIntentsItemOnlyWhileAudioIsPending() {
        AudioItem kept = new AudioItem();
        InterstitialHelperBase.currentAudioItem = kept;
        // First case: no audio is pending, so even a Paused broadcast leaves the kept item in
        // place.
        InterstitialHelperBase.audioPending = false;
        receive("Paused");
        assertSame(kept, InterstitialHelperBase.currentAudioItem);

        InterstitialHelperBase.audioPending = true;
        receive("Playing");
        assertSame(kept, InterstitialHelperBase.currentAudioItem);
        // the state and the item share the one (empty) extra name: the intent holds no item
        receive("Paused");
        assertNull(InterstitialHelperBase.currentAudioItem);
        assertFalse(InterstitialHelperBase.audioPending);
    }
}
