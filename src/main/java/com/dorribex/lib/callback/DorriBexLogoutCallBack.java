/*
 * Answers a logout request with plain success or a DorriBexError.
 */
package com.dorribex.lib.callback;

import com.dorribex.lib.model.DorriBexError;

public interface DorriBexLogoutCallBack {
    void onSuccess();

    void onFailure(DorriBexError error);
}
