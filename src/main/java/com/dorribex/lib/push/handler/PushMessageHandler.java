package com.dorribex.lib.push.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorribex.lib.DorriBex;
import com.dorribex.lib.errors.SdkLogger;
import com.dorribex.lib.model.DorriBexError;
import com.dorribex.lib.network.client.ApiClient;
import com.dorribex.lib.network.client.RequestExecutor;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Push payloads: a received payload becomes the Bundle the app puts in its notification's intent; the payload
 * of an opened notification is reported to the server.
 */
public class PushMessageHandler {
    private static PushMessageHandler instance;

    public static PushMessageHandler getInstance() {
        if (instance == null) {
            instance = new PushMessageHandler();
        }
        return instance;
    }

    /**
     * Each payload entry, and the whole payload as JSON under DorriBex.EXTRA.
     */
    public Bundle handleMessage(Map<String, String> data) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        bundle.putString(DorriBex.EXTRA, new Gson().toJson(data));
        return bundle;
    }

    public static String extractPayload(Intent intent) {
        return intent == null ? null : intent.getStringExtra(DorriBex.EXTRA);
    }

    public void handleIntent(Context context, String accessToken, String payload) {
        JsonObject body = new JsonObject();
        body.addProperty("payload", payload);
        RequestExecutor.enqueue("POST", "push/opened", ApiClient.getInstance().createRequest(accessToken, body),
                JsonObject.class, new ApiClient.Answer() {
                    @Override
                    public void onSuccess(Object responseBody) {
                        SdkLogger.logInfo("Notification opened.");
                    }

                    @Override
                    protected void fail(DorriBexError error) {
                        SdkLogger.logError(error.getCode(), error.getMessage());
                    }
                });
    }
}
