/*
 * Answers a user request with a user id or a DorriBexError.
 */
package com.dorribex.lib.callback;

import com.dorribex.lib.model.DorriBexError;

public interface DorriBexCallBack {
    void onSuccess(String userId);

    void onFailure(DorriBexError error);
}
