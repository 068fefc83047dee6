/*
 * Uses the password and wifi queries of the singleton over the application's SQLite helper, in one
 * sequence whose later steps depend on earlier ones. The password starts absent and reads as null;
 * a save makes it exist, and an update replaces it. Wifi ids are stored per fence id, and read
 * back as plain ids or as WifiObj values holding both ids.
 */
package tv.quaritix.mobile.util.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.quaritix.mobile.util.WifiObj;

/** The local database's password and wifi queries. */
@RunWith(RobolectricTestRunner.class)
public class ProfileQueriesTest {

    @Test
    public void savesUpdatesChecksAndReadsPasswordAndWifiIds() {
        // Both getInstance calls return shared instances; the next assertion expects no password
        // to exist at the start.
        ProfileQueries queries = ProfileQueries.getInstance(SQLiteAccessData.getInstance(RuntimeEnvironment.getApplication()));
        assertFalse(queries.isProfilePasswordExist());
        assertNull(queries.getCurrentPassword());
        queries.saveProfilePassword("1234");
        assertTrue(queries.isProfilePasswordExist());
        assertEquals("1234", queries.getCurrentPassword());
        queries.updateProfilePassword("9876");
        assertEquals("9876", queries.getCurrentPassword());

        queries.saveWifiID("fence-1", "wifi-a");
        // A second id under the same fence adds a row rather than replacing the first; both come
        // back in insertion order.
        queries.saveWifiID("fence-1", "wifi-b");
        queries.saveWifiID("fence-2", "wifi-c");
        assertTrue(queries.isWifiIDExists("wifi-b"));
        assertFalse(queries.isWifiIDExists("wifi-z"));
        assertEquals(Arrays.asList("wifi-a", "wifi-b"), queries.getWifiIDS("fence-1"));
        WifiObj wifi = queries.getwifiObjs("fence-2").get(0);
        assertEquals("wifi-c", wifi.getWifiID());
        assertEquals("fence-2", wifi.getFenceID());
        // A null or unknown fence id gives an empty list, not null.
        assertEquals(Collections.emptyList(), queries.getWifiIDS(null));
        assertEquals(Collections.emptyList(), queries.getwifiObjs("fence-3"));
    }
}
