/*
 * Checks the three-page intro. The next button steps through the pages and becomes "Finish" on the
 * last one. Finishing or skipping opens MainActivity, closes the intro and stores the
 * ENTERANCE_TOUR_TAKEN flag. Once that flag is stored, a later launch forwards to MainActivity
 * without any click.
 */
package tv.quaritix.mobile.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.quaritix.mobile.R;
import tv.quaritix.mobile.util.Constants;

/** The three-page intro. */
@RunWith(RobolectricTestRunner.class)
public class EnteranceActivityTest {

    private EnteranceActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnteranceActivity.class);
        return Robolectric.buildActivity(EnteranceActivity.class, intent).setup().get();
    }

    /**
     * Checks three things together: MainActivity was started, the intro is finishing, and the tour
     * flag is true. The default of false means an unset flag fails.
     */
    private static void assertOpensMain(EnteranceActivity activity) {
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity)
                .getBoolean(Constants.ENTERANCE_TOUR_TAKEN, false));
    }

    @Test
    public void nextWalksThePagesAndFinishStoresTheTour() {
        EnteranceActivity activity = start();
        ViewPager pager = activity.findViewById(R.id.container);
        TextView next = activity.findViewById(R.id.nextBtn);
        assertEquals(3, ((TabLayout) activity.findViewById(R.id.tabDots)).getTabCount());
        assertEquals("Next", next.getText().toString());
        next.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Next", next.getText().toString());
        next.performClick();
        assertEquals(2, pager.getCurrentItem());
        // The label changes only on the last page, index 2, and the dots follow the pager.
        assertEquals("Finish", next.getText().toString());
        assertEquals(2, ((TabLayout) activity.findViewById(R.id.tabDots)).getSelectedTabPosition());
        next.performClick();
        assertOpensMain(activity);
    }

    @Test
    public void skipStoresTheTourAndLaterStartsForwardAtOnce() {
        EnteranceActivity activity = start();
        activity.findViewById(R.id.skipBtn).performClick();
        assertOpensMain(activity);
        // The preferences written by the skip persist within the test, so this second launch must
        // forward on its own.
        assertOpensMain(start());
    }
}
