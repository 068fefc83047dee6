/*
 * Checks the welcome screen. On a first run it shows the parent and child buttons and loads its
 * image. If "isEverythingSet" is stored, it forwards to HelperActivity in a cleared task. The
 * child button opens MainActivity with its injected fields set, and the parent button opens the
 * device tour while staying open.
 */
package tv.quaritix.mobile.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.strongswan.android.logic.StrongSwanApplication;

import tv.quaritix.mobile.R;
import tv.quaritix.mobile.app.BaseApplication;
import tv.quaritix.mobile.util.HelperActivity;

/** Launch, the child choice and the start of the device tour (parent choice). */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private WelcomeActivity launch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
        return Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
    }

    @Test
    public void firstRunShowsTheChoiceWithItsImage() throws InterruptedException {
        // The app under Robolectric must be BaseApplication, and StrongSwanApplication must
        // already have a context before any activity starts.
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        assertNotNull(StrongSwanApplication.getContext());
        WelcomeActivity activity = launch();
        assertEquals("Parent", ((Button) activity.findViewById(R.id.parentBtn)).getText().toString());
        assertEquals("Child", ((Button) activity.findViewById(R.id.childBtn)).getText().toString());
        ImageView image = activity.findViewById(R.id.welcomeImg);
        // The test waits up to 500 x 10 ms, which is 5 seconds, for the image. Each pass idles the
        // main looper, so a drawable posted from another thread gets applied.
        for (int i = 0; i < 500 && image.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(image.getDrawable());
    }

    @Test
    public void onceEverythingIsSetItForwardsToHelper() {
        // The flag is committed before launch, so the screen forwards during setup without any
        // click.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("isEverythingSet", true).commit();
        WelcomeActivity activity = launch();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HelperActivity.class.getName(), next.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK must be set, so the helper replaces the task instead of
        // stacking on it.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void childOpensInjectedMainAndFinishes() {
        WelcomeActivity activity = launch();
        activity.findViewById(R.id.childBtn).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The test builds MainActivity from the very intent that was started, to check that its
        // helperSingleton and singletonInfo fields are filled once it is set up.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertNotNull(main.helperSingleton);
        assertNotNull(main.singletonInfo);
    }

    @Test
    public void parentOpensTheDeviceTourAndStays() {
        WelcomeActivity activity = launch();
        activity.findViewById(R.id.parentBtn).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownloadChildActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(!activity.isFinishing());
    }
}
