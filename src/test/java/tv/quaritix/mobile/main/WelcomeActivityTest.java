/*
 * Drives WelcomeActivity through Robolectric. Started with a "from" extra, it first shows the
 * device choice. The child button opens DownloadChildActivity, the parent button swaps the choice
 * layout for the welcome text, and the welcome button then opens RegisterActivity. Started without
 * extras, it finishes during setup.
 */
package tv.quaritix.mobile.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.quaritix.mobile.R;
import tv.quaritix.mobile.main.ui.DownloadChildActivity;
import tv.quaritix.mobile.main.ui.RegisterActivity;

/** The welcome screen started with extras. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private WelcomeActivity start(boolean withExtras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
        // Only whether an extra is present is varied here; the value "test" is never checked.
        if (withExtras) {
            intent.putExtra("from", "test");
        }
        return Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
    }

    /**
     * Returns one of View.VISIBLE, View.INVISIBLE or View.GONE for the view with this id.
     */
    private static int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void choiceStateThenParentSignsUpAndChildOpensTour() {
        WelcomeActivity activity = start(true);
        assertEquals(View.VISIBLE, shown(activity, R.id.deviceLay));
        assertEquals(View.GONE, shown(activity, R.id.buttonLay));
        assertEquals(View.GONE, shown(activity, R.id.welcomeText));
        activity.findViewById(R.id.childBtn).performClick();
        // getNextStartedActivity removes the intent from the queue, so the check after the welcome
        // button sees only the activity that button started.
        assertEquals(DownloadChildActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.parentBtn).performClick();
        assertEquals(View.VISIBLE, shown(activity, R.id.buttonLay));
        assertEquals(View.VISIBLE, shown(activity, R.id.welcomeText));
        assertEquals(View.VISIBLE, shown(activity, R.id.bodyText));
        assertEquals(View.GONE, shown(activity, R.id.deviceLay));
        assertEquals(View.GONE, shown(activity, R.id.deviceText));
        activity.findViewById(R.id.welcomeBtn).performClick();
        assertEquals(RegisterActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutExtrasItCloses() {
        // isFinishing() is true only if finish() was called while the activity was created and
        // resumed.
        assertTrue(start(false).isFinishing());
    }
}
