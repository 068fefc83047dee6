/*
 * Makes the SDK's credential calls through ApiClient.createRequest and RequestExecutor.enqueue.
 * Each call is answered by an ApiClient.Answer that gets either the body as a JsonObject or a
 * DorriBexError. initialize posts the publish key to "session" and stores the returned session id.
 * refreshToken posts the stored publish key with a user id to "token" and stores the returned
 * access token. isInitialized makes no request and reads only stored values.
 */
package com.dorribex.lib.auth.token;

import android.content.Context;

import com.dorribex.lib.callback.StringCallback;
import com.dorribex.lib.data.request.ApiRequest;
import com.dorribex.lib.errors.SdkLogger;
import com.dorribex.lib.model.DorriBexCore;
import com.dorribex.lib.model.DorriBexError;
import com.dorribex.lib.model.PreferenceStore;
import com.dorribex.lib.network.client.ApiClient;
import com.dorribex.lib.network.client.RequestExecutor;
import com.google.gson.JsonObject;

public class SdkInitializer {
    private static SdkInitializer instance;

    public static SdkInitializer getInstance() {
        if (instance == null) {
            instance = new SdkInitializer();
        }
        return instance;
    }

    /**
     * Initialized means a user is signed in: a user id and its access token are stored.
     */
    public static boolean isInitialized(Context context) {
        // TextUtils.isEmpty treats null and "" alike, so a missing or an empty user id or token
        // both mean no user is signed in.
        return DorriBexCore.isValid(PreferenceStore.getInstance().getUserId(context))
                && DorriBexCore.isValid(PreferenceStore.getInstance().getAccessToken(context));
    }

    /**
     * Checks the publish key by opening a session with the server, keeps its id and logs the outcome.
     */
    public void initialize(final Context context, String publishKey) {
        ApiRequest request = new ApiRequest();
        request.setPublishKey(publishKey);
        RequestExecutor.enqueue("POST", "session", ApiClient.getInstance().createRequest(null, request),
                JsonObject.class, new ApiClient.Answer() {
                    @Override
                    public void onSuccess(Object responseBody) {
                        PreferenceStore.getInstance().saveSessionId(context,
                                ((JsonObject) responseBody).get("session_id").getAsString());
                        SdkLogger.logInfo("DorriBex SDK initialized.");
                    }

                    @Override
                    protected void fail(DorriBexError error) {
                        // Failure is only logged; the caller of initialize gets no answer either
                        // way.
                        SdkLogger.logError(error.getCode(), error.getMessage());
                    }
                });
    }

    /**
     * A new access token for the user, stored and handed to the callback.
     */
    public void refreshToken(final Context context, String userId, final StringCallback callback) {
        ApiRequest request = new ApiRequest();
        // The publish key must already be stored; initialize here sends a key but does not save
        // it.
        request.setPublishKey(PreferenceStore.getInstance().getPublishKey(context));
        request.setUserId(userId);
        RequestExecutor.enqueue("POST", "token", ApiClient.getInstance().createRequest(null, request),
                JsonObject.class, new ApiClient.Answer() {
                    @Override
                    public void onSuccess(Object responseBody) {
                        String token = ((JsonObject) responseBody).get("access_token").getAsString();
                        // Saved before the callback, so code run from the callback reads the new
                        // token from the store.
                        PreferenceStore.getInstance().saveAccessToken(context, token);
                        callback.onSuccess(token);
                    }

                    @Override
                    protected void fail(DorriBexError error) {
                        // The DorriBexError is dropped and nothing is stored;
                        // StringCallback.onFailure carries no detail.
                        callback.onFailure();
                    }
                });
    }
}
