/*
 * Callbacks through which a fragment asks its host to create or change profiles, show or hide
 * download and in-app layouts, and advance a tour step.
 */
package tv.quaritix.mobile.util;

public interface FragmentCallback
{
    void profileCreated(String name, String address, String username);
    void updateProfile(String uuid,String name, String address, String username,String password);
    void editProfile(String uuid, String name, String address);
    void changePass(String uuid,String newPass);
    void showDownloadLay(String uuid);
    void hideDownLay();
    void showInAppLay();
    void tourstep2(String name);
}
