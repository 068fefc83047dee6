/*
 * Pairs a wifi ID with a fence ID; ProfileQueries.getwifiObjs builds one through the no-argument
 * constructor and the setters.
 */
package tv.quaritix.mobile.util;

public class WifiObj {
    String wifiID;
    String fenceID;

    public WifiObj(String wifiID, String fenceID) {
        this.wifiID = wifiID;
        this.fenceID = fenceID;
    }

    public WifiObj() {

    }

    public String getWifiID() {
        return wifiID;
    }

    public void setWifiID(String wifiID) {
        this.wifiID = wifiID;
    }

    public String getFenceID() {
        return fenceID;
    }

    public void setFenceID(String fenceID) {
        this.fenceID = fenceID;
    }
}
