package tv.quaritix.mobile.util;

/**
 * The Retrofit service ServiceModule creates; the app calls none of its methods, so it declares none.
 */
public interface APIInterface {
}
