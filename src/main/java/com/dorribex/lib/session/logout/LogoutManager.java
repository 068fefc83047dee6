package com.dorribex.lib.session.logout;

import android.content.Context;

import com.dorribex.lib.activity.ActivityRecognitionManager;
import com.dorribex.lib.callback.DorriBexLogoutCallBack;
import com.dorribex.lib.data.request.ApiRequest;
import com.dorribex.lib.model.DorriBexError;
import com.dorribex.lib.model.PreferenceStore;
import com.dorribex.lib.network.client.ApiClient;
import com.dorribex.lib.network.client.RequestExecutor;
import com.google.gson.JsonObject;

public class LogoutManager {
    private static LogoutManager instance;

    public static LogoutManager getInstance() {
        if (instance == null) {
            instance = new LogoutManager();
        }
        return instance;
    }

    /**
     * Ends the session on the server, then forgets the user and stops tracking.
     */
    public void logout(final Context context, String accessToken, String userId, final DorriBexLogoutCallBack callBack) {
        ApiRequest request = new ApiRequest();
        request.setUserId(userId);
        RequestExecutor.enqueue("POST", "logout", ApiClient.getInstance().createRequest(accessToken, request),
                JsonObject.class, new ApiClient.Answer() {
                    @Override
                    public void onSuccess(Object responseBody) {
                        PreferenceStore.getInstance().clearUser(context);
                        ActivityRecognitionManager.getInstance().stopUpdates(context);
                        callBack.onSuccess();
                    }

                    @Override
                    protected void fail(DorriBexError error) {
                        callBack.onFailure(error);
                    }
                });
    }
}
