package com.dorribex.lib.network.client;

import android.content.Context;

import com.dorribex.lib.callback.DorriBexCallBack;
import com.dorribex.lib.callback.DorriBexEventsCallback;
import com.dorribex.lib.callback.ResponseCallback;
import com.dorribex.lib.data.request.ApiRequest;
import com.dorribex.lib.error.ErrorCodes;
import com.dorribex.lib.errors.SdkLogger;
import com.dorribex.lib.model.ApiError;
import com.dorribex.lib.model.DorriBexError;
import com.dorribex.lib.model.PreferenceStore;
import com.dorribex.lib.trip.model.TripResponse;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Reader;
import java.net.URLEncoder;

/**
 * The SDK server's calls. Bodies are JSON, the access token goes as "Authorization: Bearer"; errors come as
 * {"error": {"code", "message"}}.
 */
public class ApiClient {
    /**
     * The SDK server; tests and the example point it at the loopback stand-in. Ends with "/".
     */
    public static String BASE_URL = "https://sdk.example/v1/";
    private static ApiClient instance;
    private final Gson gson = new Gson();

    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * A request ready to send: the access token and the JSON body.
     */
    public static class Request {
        private final String token;
        private final String body;

        Request(String token, String body) {
            this.token = token;
            this.body = body;
        }

        public String getToken() {
            return token;
        }

        public String getBody() {
            return body;
        }
    }

    /**
     * Failures of a call reach one handler: the server's error, or the default error when there was no answer.
     */
    public abstract static class Answer implements ResponseCallback {
        protected abstract void fail(DorriBexError error);

        @Override
        public void onFailure(Reader errorBody) {
            fail(toError(errorBody));
        }

        @Override
        public void onUnauthorized(Reader errorBody) {
            fail(toError(errorBody));
        }

        @Override
        public void onError() {
            fail(ErrorCodes.getDefaultError());
        }
    }

    private static DorriBexError toError(Reader errorBody) {
        try {
            ApiError error = new Gson().fromJson(errorBody, TripResponse.class).getError();
            return ErrorCodes.getError(error.getCode(), error.getMessage());
        } catch (Exception e) {
            return ErrorCodes.getDefaultError();
        }
    }

    public Request createRequest(String token, Object body) {
        if (body == null) {
            return new Request(token, null);
        }
        JsonElement json = gson.toJsonTree(body);
        if (json.isJsonObject()) {
            json.getAsJsonObject().remove("access_token");
        }
        return new Request(token, json.toString());
    }

    /**
     * The session that initialize opened for the publish key; null before it was answered.
     */
    public String getSessionId(Context context) {
        return PreferenceStore.getInstance().getSessionId(context);
    }

    public void createUser(Context context, ApiRequest request, DorriBexCallBack callBack) {
        userCall(context, "POST", "users", request, callBack);
    }

    public void loginUser(Context context, ApiRequest request, DorriBexCallBack callBack) {
        userCall(context, "POST", "users/login", request, callBack);
    }

    public void updateUser(Context context, ApiRequest request, DorriBexCallBack callBack) {
        userCall(context, "PUT", "users/me", request, callBack);
    }

    public void updateLoggedInUser(Context context, ApiRequest request, DorriBexCallBack callBack) {
        userCall(context, "PUT", "users/me", request, callBack);
    }

    public void updateUserDescription(Context context, ApiRequest request, DorriBexCallBack callBack) {
        userCall(context, "PUT", "users/me", request, callBack);
    }

    /**
     * The answer is the user; its id and access token are stored as the signed-in user.
     */
    private void userCall(final Context context, String method, String path, ApiRequest request,
                          final DorriBexCallBack callBack) {
        RequestExecutor.enqueue(method, path, createRequest(request.getAccessToken(), request), JsonObject.class, new Answer() {
            @Override
            public void onSuccess(Object responseBody) {
                JsonObject user = (JsonObject) responseBody;
                String userId = user.get("user_id").getAsString();
                PreferenceStore.getInstance().saveUserId(context, userId);
                if (user.has("access_token")) {
                    PreferenceStore.getInstance().saveAccessToken(context, user.get("access_token").getAsString());
                }
                callBack.onSuccess(userId);
            }

            @Override
            protected void fail(DorriBexError error) {
                callBack.onFailure(error);
            }
        });
    }

    public void registerDevice(Context context, ApiRequest request) {
        RequestExecutor.enqueue("PUT", "users/me", createRequest(request.getAccessToken(), request), JsonObject.class, new Answer() {
            @Override
            public void onSuccess(Object responseBody) {
                SdkLogger.logInfo("Device token registered.");
            }

            @Override
            protected void fail(DorriBexError error) {
                SdkLogger.logError(error.getCode(), error.getMessage());
            }
        });
    }

    public void fetchFilteredEvents(Context context, ApiRequest request, DorriBexEventsCallback callback) {
        eventsCall("PUT", "events", createRequest(request.getAccessToken(), request), callback);
    }

    public void fetchEvents(Context context, ApiRequest request, DorriBexEventsCallback callback) throws Exception {
        eventsCall("GET", "events?user_id=" + URLEncoder.encode(request.getUserId(), "UTF-8"),
                createRequest(request.getAccessToken(), null), callback);
    }

    private void eventsCall(String method, String path, Request request, final DorriBexEventsCallback callback) {
        RequestExecutor.enqueue(method, path, request, JsonObject.class, new Answer() {
            @Override
            public void onSuccess(Object responseBody) {
                JsonObject events = (JsonObject) responseBody;
                callback.onSuccess(flag(events, "event_radius"), flag(events, "event_polygon_radius"),
                        flag(events, "event_route_radius"));
            }

            @Override
            protected void fail(DorriBexError error) {
                callback.onFailure(error);
            }
        });
    }

    private static boolean flag(JsonObject json, String key) {
        return json.has(key) && json.get(key).getAsBoolean();
    }
}
