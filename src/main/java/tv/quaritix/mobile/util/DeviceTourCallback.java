/*
 * Nine no-result callbacks for an implementing host; only nextClicked and backClicked pass data,
 * an int position.
 */
package tv.quaritix.mobile.util;

public interface DeviceTourCallback {
    void goBack();
    void skipClicked();
    void deviceBound();
    void nextClicked(int position);
    void backClicked(int position);
    void finishClicked();
    void helpClicked();
    void mailClicked();
    void whatsappClicked();
}
