/*
 * Walks the device tour pager of DownloadChildActivity through its three pages and checks each
 * page's buttons. Every test first seeds the shared preferences with an email, a profile id and a
 * profile JSON, and only then builds the activity. The page helper finds a view inside whichever
 * fragment of a given class the fragment manager currently holds, so a page must be current or
 * next to the current page before its views are used. The tests check next and back moves, the
 * underlined email on page two, the help, chat and mail intents on the last page, and skip
 * finishing the screen.
 */
package tv.quaritix.mobile.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.quaritix.mobile.R;
import tv.quaritix.mobile.main.ui.fragments.DeviceFourFragment;
import tv.quaritix.mobile.main.ui.fragments.DeviceOneFragment;
import tv.quaritix.mobile.main.ui.fragments.DeviceTwoFragment;
import tv.quaritix.mobile.util.Constants;

/** The device tour's pages and navigation (page four's polling is tested with the app server). */
@RunWith(RobolectricTestRunner.class)
public class DownloadChildActivityTest {

    /**
     * The values are committed before the activity is built, so the pages find the email and the
     * profile with id 12 and an empty device list when they are created.
     */
    private DownloadChildActivity start() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putString(Constants.USER_EMAIL, "ann@mail.test").putString(Constants.ID_TO_EDIT, "12")
                .putString(Constants.PREF_PROFILE_STRING, "{\"id\":\"12\",\"mobile_devices\":[]}").commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadChildActivity.class);
        return Robolectric.buildActivity(DownloadChildActivity.class, intent).setup().get();
    }

    /**
     * Returns the first attached fragment of the given class and looks up the id in its view. A
     * page the pager has not created yet fails here with the class name.
     */
    private static View page(DownloadChildActivity activity, Class<? extends Fragment> type, int id) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView().findViewById(id);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    @Test
    public void pagesNavigateAndNextOnTheLastPageDoesNothing() throws Exception {
        DownloadChildActivity activity = start();
        ViewPager pager = activity.findViewById(R.id.container);
        assertEquals(0, pager.getCurrentItem());
        page(activity, DeviceOneFragment.class, R.id.deviceBtn).performClick();
        assertEquals(1, pager.getCurrentItem());
        TextView exp = (TextView) page(activity, DeviceTwoFragment.class, R.id.expText);
        String text = exp.getText().toString();
        int start = text.indexOf("ann@mail.test");
        Spanned spanned = (Spanned) exp.getText();
        UnderlineSpan underline = spanned.getSpans(0, text.length(), UnderlineSpan.class)[0];
        assertEquals(start, spanned.getSpanStart(underline));
        assertEquals(start + "ann@mail.test".length(), spanned.getSpanEnd(underline));
        page(activity, DeviceTwoFragment.class, R.id.backbtn).performClick();
        assertEquals(0, pager.getCurrentItem());
        page(activity, DeviceOneFragment.class, R.id.deviceBtn).performClick();
        // From page 0, two clicks on next reach index 2, which holds DeviceFourFragment. The
        // pager's indices are 0, 1 and 2.
        page(activity, DeviceTwoFragment.class, R.id.deviceBtn).performClick();
        assertEquals(2, pager.getCurrentItem());

        // Next on the last page must leave the pager at 2 and must not finish the activity.
        page(activity, DeviceFourFragment.class, R.id.deviceBtn).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void helpMailAndChatOpenIntentsAndSkipLeaves() throws Exception {
        DownloadChildActivity activity = start();
        ViewPager pager = activity.findViewById(R.id.container);
        // The test jumps straight to the last page, so DeviceFourFragment is created before its
        // views are looked up.
        pager.setCurrentItem(2);
        page(activity, DeviceFourFragment.class, R.id.helpText).performClick();
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        // The help link is an ACTION_VIEW whose data ends with the contact number with its "+"
        // removed. The chat icon must open the same URI.
        assertTrue(help.getDataString().endsWith(Constants.CONTACT_NUMBER.replace("+", "")));
        page(activity, DeviceFourFragment.class, R.id.wpImg).performClick();
        assertEquals(help.getData(), shadowOf(activity).getNextStartedActivity().getData());
        page(activity, DeviceFourFragment.class, R.id.mailImg).performClick();
        // The mail action is wrapped in a chooser, so the real intent is read from EXTRA_INTENT
        // before its mailto scheme is checked.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", mail.getData().getScheme());
        page(activity, DeviceFourFragment.class, R.id.backbtn).performClick();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        page(activity, DeviceOneFragment.class, R.id.skipText).performClick();
        assertTrue(activity.isFinishing());
    }
}
