/*
 * Result callbacks for an HTTP request: success with a JSON object, or one of three failure kinds.
 */
package tv.quaritix.mobile.util;

import org.json.JSONObject;

public interface HttpCallback
{
    void success(JSONObject jsonObject);
    void networkError();
    void authError();
    void serverError();
}
