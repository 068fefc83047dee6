// Stand-in for the strongSwan client's VPN profile; the app names only which apps a profile's
// tunnel covers.
package org.strongswan.android.data;

public class VpnProfile {
    public enum SelectedAppsHandling {
        SELECTED_APPS_ONLY
    }
}
