/*
 * Tests Adapter rows under different flag combinations, together with CustomProgressDialog and
 * HttpProgressDialog. The callback field records every AdapterCallback call as a short string in
 * picks, so a test can compare all the calls in order. bind() builds a fresh activity holding a
 * RecyclerView over the given JSON and flags, forces a layout at 480 by 800 and returns the row at
 * one position. The recycling test instead drives onCreateViewHolder and onBindViewHolder by hand
 * to show that a holder rebound to another row keeps its drawable when the first row's picture
 * arrives later.
 */
package tv.quaritix.mobile.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.quaritix.mobile.R;

/** Adapter by its flags, CustomProgressDialog and HttpProgressDialog (AgeAdapter is tested in TourActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class ListControlsTest {

    /**
     * Each test gets a new instance, so picks starts empty for every test.
     */
    final List<String> picks = new ArrayList<>();
    final AdapterCallback callback = new AdapterCallback() {
        public void getId(String childId) { picks.add("id " + childId); }
        public void refreshProfiles() { picks.add("refresh"); }
        public void getSchoolIdAndClassrooms(String id, JSONArray classrooms) { picks.add("school " + id + " " + classrooms); }
        public void getClassroomId(String classroomId) { picks.add("classroom " + classroomId); }
        public void proceedTheprocess() { picks.add("proceed"); }
    };

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // The RecyclerView creates and binds holders only during measure and layout; without them
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position);
    }

    private View bind(String json, boolean isSchool, boolean isFamily, boolean ownerClass, boolean ownerStudent, int position)
            throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new Adapter(new JSONArray(json), callback, isSchool, isFamily, ownerClass, ownerStudent,
                Constants.URL_LOGIN));
        activity.setContentView(list);
        return row(list, position).itemView;
    }

    private static String label(View row) {
        return ((TextView) row.findViewById(R.id.profileLabel)).getText().toString();
    }

    @Test
    public void adapterRowsFollowTheirFlags() throws Exception {
        // The second family entry has no id; clicking it adds nothing, as the final expected list
        // shows.
        String family = "[{\"id\":7,\"label\":\"Ada\"},{\"label\":\"No id\"}]";
        // Family mode with no owner flags: the click reports the child id as "id 7".
        View ada = bind(family, false, true, false, false, 0);
        assertEquals("Ada", label(ada));
        ada.findViewById(R.id.childSelectBtn).performClick();
        bind(family, false, true, false, false, 1).findViewById(R.id.childSelectBtn).performClick();

        String schools = "[{\"id\":3,\"name\":\"North School\",\"classrooms\":[{\"id\":31}]}]";
        // School mode with the student-owner flag: the click reports the school id and its
        // classroom array.
        View school = bind(schools, true, false, false, true, 0);
        assertEquals("North School", label(school));
        school.findViewById(R.id.childSelectBtn).performClick();
        // The same school with the classroom-owner flag instead reports null in place of the
        // classrooms.
        bind(schools, true, false, true, false, 0).findViewById(R.id.childSelectBtn).performClick();

        // With neither the school nor the family flag set, the row is a classroom, and the click
        // reports "classroom 31".
        View classroom = bind("[{\"id\":31,\"name\":\"4B\"}]", false, false, false, true, 0);
        assertEquals("4B", label(classroom));
        classroom.findViewById(R.id.childSelectBtn).performClick();
        // Four entries from five clicks, in click order; the click on the row with no id is the
        // one that recorded nothing.
        assertEquals(List.of("id 7", "school 3 [{\"id\":31}]", "school 3 null", "classroom 31"), picks);
    }

    @Test
    public void aRowRecycledBeforeItsPictureArrivesDoesNotShowIt() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ada.png");
        // An 8 by 8 PNG in the cache directory gives row 0 a file URI picture that can be loaded
        // without a network.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picture);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Adapter adapter = new Adapter(new JSONArray("[{\"id\":7,\"picture\":\"" + picture.toURI() + "\"},{\"id\":8}]"),
                callback, false, true, false, false, Constants.URL_LOGIN);
        Adapter.MyViewHolder reused = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        Adapter.MyViewHolder other = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        // Binding the same holder to row 0 and then to row 1 starts row 0's picture load while the
        // holder already shows row 1, which has no picture.
        adapter.onBindViewHolder(reused, 0);
        adapter.onBindViewHolder(reused, 1);
        // The drawable row 1 left in the holder, which must still be there after row 0's picture
        // arrives.
        Drawable shown = reused.childImg.getDrawable();
        // Downloads run one after another, so once the other row's picture is shown the first one has arrived.
        adapter.onBindViewHolder(other, 0);
        // Up to 1000 rounds of 10 ms, about 10 s, idling the main looper until the other holder
        // shows a rounded bitmap.
        for (int i = 0; i < 1000 && !(other.childImg.getDrawable() instanceof RoundedBitmapDrawable); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(other.childImg.getDrawable() instanceof RoundedBitmapDrawable);
        // The same drawable object must remain, so the late picture for row 0 was not applied to
        // the recycled holder.
        assertSame(shown, reused.childImg.getDrawable());
    }

    @Test
    public void customProgressDialogModes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // In "progress" mode the title argument is shown as the title.
        CustomProgressDialog progress = new CustomProgressDialog(activity, "Loading", "progress", callback);
        progress.show();
        assertEquals("Loading", ((TextView) progress.findViewById(R.id.progresstitle)).getText().toString());

        CustomProgressDialog noProfile = new CustomProgressDialog(activity, "", "profileNull", callback);
        noProfile.show();
        // "profileNull" mode ignores the empty title argument and shows "Attention".
        assertEquals("Attention", ((TextView) noProfile.findViewById(R.id.progresstitle)).getText().toString());
        noProfile.findViewById(R.id.dialogok).performClick();
        // OK calls refreshProfiles only, and the dialog stays open after the click.
        assertEquals(List.of("refresh"), picks);
        assertTrue(noProfile.isShowing());

        CustomProgressDialog noDevice = new CustomProgressDialog(activity, "", "deviceNull", callback);
        noDevice.show();
        // "deviceNull" mode shows its own explanation text, and OK closes the dialog.
        assertEquals("Device not found..", ((TextView) noDevice.findViewById(R.id.nullProfileExp)).getText().toString());
        noDevice.findViewById(R.id.dialogok).performClick();
        assertFalse(noDevice.isShowing());
    }

    @Test
    public void httpProgressDialogTitleAndDismissal() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty title hides both the title and the icon.
        HttpProgressDialog plain = new HttpProgressDialog(activity, "", activity);
        plain.show();
        assertEquals(View.GONE, plain.findViewById(R.id.progresstitle).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.liluicon).getVisibility());

        HttpProgressDialog held = new HttpProgressDialog(activity, "Creating", activity);
        // Called before show(), this makes the back press below leave the dialog open and the
        // activity running.
        held.dontAllowDismiss();
        held.show();
        assertEquals("Creating", ((TextView) held.findViewById(R.id.progresstitle)).getText().toString());
        held.onBackPressed();
        assertTrue(held.isShowing());
        assertFalse(activity.isFinishing());

        // Without dontAllowDismiss, a back press both closes the dialog and finishes the activity
        // passed as the third argument.
        plain.onBackPressed();
        assertFalse(plain.isShowing());
        assertTrue(activity.isFinishing());
    }
}
