/*
 * Holds a set of boolean status flags plus two string lists, built either all at once through the
 * nine-argument constructor or empty and then filled through setters. Nothing here links the
 * fields to each other, and each getter returns what was last stored.
 */
package tv.quaritix.mobile.util.models;

import java.util.List;

public class SingletonInfo {
    private boolean isAdminTampered;
    private boolean isFirstSent;
    private boolean reLaunchApp;
    private boolean shouldCheckPermissions;
    private boolean lockAll;
    private boolean isUninstalled;
    private boolean appListUpdated;

    /**
     * Stored by reference as given, so later changes to a caller's list show through the getters.
     */
    private List<String> appList, vpnList;

    /**
     * Takes reLaunchApp last although it is the third field declared, so positional callers must
     * follow this parameter order, not the field order.
     */
    public SingletonInfo(boolean isAdminTampered, boolean isFirstSent, boolean shouldCheckPermissions, boolean lockAll, boolean isUninstalled, boolean appListUpdated, List<String> appList, List<String> vpnList, boolean reLaunchApp) {
        this.isAdminTampered = isAdminTampered;
        this.isFirstSent = isFirstSent;
        this.reLaunchApp = reLaunchApp;
        this.shouldCheckPermissions = shouldCheckPermissions;
        this.lockAll = lockAll;
        this.isUninstalled = isUninstalled;
        this.appListUpdated=appListUpdated;
        this.appList = appList;
        this.vpnList = vpnList;
    }

    public boolean isFirstSent() {
        return isFirstSent;
    }

    public void setFirstSent(boolean firstSent) {
        isFirstSent = firstSent;
    }

    public boolean isReLaunchApp() {
        return reLaunchApp;
    }

    public void setReLaunchApp(boolean reLaunchApp) {
        this.reLaunchApp = reLaunchApp;
    }

    public boolean isShouldCheckPermissions() {
        return shouldCheckPermissions;
    }

    public void setShouldCheckPermissions(boolean shouldCheckPermissions) {
        this.shouldCheckPermissions = shouldCheckPermissions;
    }

    public boolean isUninstalled() {
        return isUninstalled;
    }

    public void setUninstalled(boolean uninstalled) {
        isUninstalled = uninstalled;
    }

    public List<String> getVpnList() {
        return vpnList;
    }

    public void setVpnList(List<String> vpnList) {
        this.vpnList = vpnList;
    }

    public boolean isLockAll() {
        return lockAll;
    }

    public void setLockAll(boolean lockAll) {
        this.lockAll = lockAll;
    }

    /**
     * Leaves every flag false and both lists null until the setters run.
     */
    public SingletonInfo() {
    }

    public List<String> getAppList() {
        return appList;
    }

    public boolean isAdminTampered() {
        return isAdminTampered;
    }

    public void setAdminTampered(boolean adminTampered) {
        isAdminTampered = adminTampered;
    }

    public boolean isAppListUpdated() {
        return appListUpdated;
    }

    public void setAppListUpdated(boolean appListUpdated) {
        this.appListUpdated = appListUpdated;
    }

    /**
     * Replaces the stored reference, so getAppList then returns this same list object.
     */
    public void setAppList(List<String> appList) {
        this.appList = appList;
    }
}
