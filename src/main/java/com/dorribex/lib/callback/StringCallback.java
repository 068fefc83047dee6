/*
 * Used by SdkInitializer.refreshToken: the new token on success, nothing on failure.
 */
package com.dorribex.lib.callback;

public interface StringCallback {
    void onSuccess(String result);

    void onFailure();
}
