/*
 * Checks that the incoming call screen plays the default ringtone as soon as it starts. Hanging up
 * stops the ringtone, shows "Call Declined" and finishes the screen. Accepting stops the ringtone
 * and keeps the screen open. The setup gives the ring stream a volume and registers media info for
 * the default ringtone URI, so the shadow media player can play it.
 */
package tv.quaritix.mobile.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import tv.quaritix.mobile.R;

/** The incoming call rings with the default ringtone until hang-up (declines) or accept. */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallActivityTest {

    /**
     * A nonzero ring volume of 5 is set before each test.
     */
    @Before
    public void deviceHasDefaultRingtoneAndRingVolume() {
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        Uri ringtone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        // ShadowMediaPlayer needs media info registered for a data source before it can prepare
        // it. Here that is a duration of 30000 ms and a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), ringtone),
                new ShadowMediaPlayer.MediaInfo(30000, 0));
    }

    @Test
    public void hangUpStopsRingingAndDeclines() {
        IncomingCallActivity activity = Robolectric.buildActivity(IncomingCallActivity.class).setup().get();
        // The test reads the activity's ringtone field directly to see whether it is playing.
        assertTrue(activity.ringtone.isPlaying());
        activity.findViewById(R.id.hangUpBtn).performClick();
        assertFalse(activity.ringtone.isPlaying());
        assertEquals("Call Declined", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void acceptStopsRingingAndStays() {
        IncomingCallActivity activity = Robolectric.buildActivity(IncomingCallActivity.class).setup().get();
        activity.findViewById(R.id.acceptBtn).performClick();
        assertFalse(activity.ringtone.isPlaying());
        assertFalse(activity.isFinishing());
    }
}
