/*
 * Registers a user on the test server, opens ForgotPassActivity for the context arguments, notes
 * the time in seconds and sends one add_device_later event. It then waits until the analytics test
 * server has received exactly one event and checks its action, user, time and params.
 */
package tv.quaritix.mobile.util;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.quaritix.mobile.ServerTestBase;
import tv.quaritix.mobile.main.ui.ForgotPassActivity;

/** One analytics event posted to the analytics server. */
@RunWith(RobolectricTestRunner.class)
public class TivanUtilTest extends ServerTestBase {

    @Test
    public void postsOneEventWithTheSignedUpUserAndTime() throws Exception {
        register("ann@mail.test");
        ForgotPassActivity a = Robolectric.buildActivity(ForgotPassActivity.class).setup().get();
        // Whole seconds, compared with a tolerance of 1, so an event stamped one second later
        // still passes.
        long before = System.currentTimeMillis() / 1000;
        // The same activity is passed for all three arguments.
        TivanUtil.tivanAction(TivanUtil.add_device_later, a, a, a);
        waitFor(() -> tivan.events().size() == 1);
        JSONObject event = tivan.events().get(0);
        assertEquals(TivanUtil.add_device_later, event.getString("action"));
        assertEquals("ann@mail.test", event.getString("user"));
        assertEquals(before, event.getLong("time"), 1);
        JSONObject params = event.getJSONObject("params");
        assertEquals("android", params.getString("platform"));
        assertEquals("parent", params.getString("app"));
    }
}
