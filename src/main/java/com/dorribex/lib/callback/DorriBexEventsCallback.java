/*
 * Answers an events request with the three event flags or a DorriBexError.
 */
package com.dorribex.lib.callback;

import com.dorribex.lib.model.DorriBexError;

public interface DorriBexEventsCallback {
    void onSuccess(boolean eventRadius, boolean eventPolygonRadius, boolean eventRouteRadius);

    void onFailure(DorriBexError error);
}
