package com.dorribex.lib.network.client;

import android.os.Handler;
import android.os.Looper;

import com.dorribex.lib.callback.ResponseCallback;
import com.dorribex.lib.trip.model.ActiveTripsResponse;
import com.dorribex.lib.trip.model.TripResponse;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Runs a request on its own thread and answers on the calling thread's looper (the main looper when it has
 * none): 2xx onSuccess with the parsed body, 401 onUnauthorized, other status onFailure with the error body,
 * no answer onError.
 */
public class RequestExecutor {

    public static void execute(ApiClient.Request request, ResponseCallback callback) {
        enqueue("POST", "trip", request, TripResponse.class, callback);
    }

    public static void executeTrips(ApiClient.Request request, ResponseCallback callback) {
        enqueue("POST", "trips/active", request, ActiveTripsResponse.class, callback);
    }

    public static void enqueue(final String method, final String path, final ApiClient.Request request,
                               final Class<?> type, final ResponseCallback callback) {
        final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String[] answer = send(method, path, request);
                    final int status = Integer.parseInt(answer[0]);
                    final Object body = status / 100 == 2 ? new Gson().fromJson(answer[1], type) : null;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (status / 100 == 2) {
                                callback.onSuccess(body);
                            } else if (status == HttpURLConnection.HTTP_UNAUTHORIZED) {
                                callback.onUnauthorized(new StringReader(answer[1]));
                            } else {
                                callback.onFailure(new StringReader(answer[1]));
                            }
                        }
                    });
                } catch (Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Sends the request to ApiClient.BASE_URL + path; the answer's status and body (the error body when not 2xx).
     */
    static String[] send(String method, String path, ApiClient.Request request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(ApiClient.BASE_URL + path).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (request.getToken() != null) {
                connection.setRequestProperty("Authorization", "Bearer " + request.getToken());
            }
            if (request.getBody() != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.getBody().getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            InputStream in = status / 100 == 2 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                in.close();
            }
            return new String[]{String.valueOf(status), body.toString("UTF-8")};
        } finally {
            connection.disconnect();
        }
    }
}
