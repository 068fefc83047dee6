/*
 * Receives the raw age string of the row tapped in AgeAdapter.
 */
package tv.quaritix.mobile.util;

public interface AgeCallback {

    void ageSelected(String age);
}
