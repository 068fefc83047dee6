/*
 * Stand-in for the DorriBex SDK's server (com.dorribex.lib.network.client.ApiClient.BASE_URL), which cannot
 * be had here. A plain JDK HTTP server on loopback, port 0, holding everything in memory: it issues session
 * ids, users with access tokens, refreshes tokens, and keeps each user's description, event flags, device
 * token, opened notifications and trips. It serves only the calls ApiClient and its helpers make.
 */
package com.dorribex.stub;

import com.dorribex.lib.network.client.ApiClient;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class DorriBexServer {

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Set<String> sessions = new HashSet<>();
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> tokenUsers = new HashMap<>();
    private final Map<String, Map<String, JsonObject>> trips = new HashMap<>();
    private final Map<String, List<String>> opened = new HashMap<>();
    private final Set<String> suspended = new HashSet<>();
    private int nextUser = 1;
    private int unavailable;

    /** Starts on a free loopback port and points ApiClient at it. */
    public static DorriBexServer start() throws IOException {
        DorriBexServer s = new DorriBexServer();
        ApiClient.BASE_URL = s.base();
        return s;
    }

    private DorriBexServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/v1/", this::handle);
        server.start();
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/v1/";
    }

    public void stop() {
        server.stop(0);
    }

    /** From now on every call is answered with this status and no body, as a gateway does while the server is down; 0 serves again. */
    public synchronized void unavailable(int status) {
        unavailable = status;
    }

    /** The user's access tokens, new ones too, are refused with 401 (a suspended account); the token call still issues them. */
    public synchronized void suspend(String userId) {
        suspended.add(userId);
    }

    private static class Fail extends Exception {
        final int status;
        final String code;

        Fail(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        if (unavailable != 0) {
            ex.sendResponseHeaders(unavailable, -1);
            ex.close();
            return;
        }
        int status = 200;
        JsonObject answer;
        try {
            String route = ex.getRequestMethod() + " " + ex.getRequestURI().getPath().substring(4);
            JsonObject body = new JsonObject();
            if (!ex.getRequestMethod().equals("GET")) {
                JsonObject json = new Gson().fromJson(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
                body = json == null ? body : json;
            }
            answer = route(route, ex, body);
        } catch (Fail f) {
            status = f.status;
            JsonObject error = new JsonObject();
            error.addProperty("code", f.code);
            error.addProperty("message", f.getMessage());
            answer = new JsonObject();
            answer.add("error", error);
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private JsonObject route(String route, HttpExchange ex, JsonObject body) throws Fail {
        switch (route) {
            case "POST session":
                String session = newId();
                sessions.add(session);
                return object("session_id", session);
            case "POST users": {
                checkSession(body);
                JsonObject user = new JsonObject();
                String id = "user-" + nextUser++;
                user.addProperty("user_id", id);
                user.addProperty("description", text(body, "description"));
                user.addProperty("device_token", text(body, "device_token"));
                for (String flag : new String[]{"event_radius", "event_polygon_radius", "event_route_radius"}) {
                    user.addProperty(flag, false);
                }
                users.put(id, user);
                return userAnswer(user, issueToken(id));
            }
            case "POST users/login": {
                checkSession(body);
                JsonObject user = user(text(body, "user_id"));
                store(user, body, "device_token");
                return userAnswer(user, issueToken(user.get("user_id").getAsString()));
            }
            case "PUT users/me": {
                JsonObject user = authorized(ex, body);
                store(user, body, "description");
                store(user, body, "device_token");
                return userAnswer(user, token(ex));
            }
            case "PUT events": {
                JsonObject user = authorized(ex, body);
                store(user, body, "event_radius");
                store(user, body, "event_polygon_radius");
                store(user, body, "event_route_radius");
                return events(user);
            }
            case "GET events": {
                JsonObject query = new JsonObject();
                String q = ex.getRequestURI().getRawQuery();
                for (String pair : q == null ? new String[0] : q.split("&")) {
                    String[] kv = pair.split("=", 2);
                    query.addProperty(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
                }
                return events(authorized(ex, query));
            }
            case "POST token": {
                JsonObject user = user(text(body, "user_id"));
                return object("access_token", issueToken(user.get("user_id").getAsString()));
            }
            case "POST logout": {
                String id = authorized(ex, body).get("user_id").getAsString();
                tokenUsers.values().removeIf(id::equals);
                return object("msg", "User " + id + " logged out.");
            }
            case "POST push/opened": {
                String id = authorized(ex, body).get("user_id").getAsString();
                List<String> list = opened.computeIfAbsent(id, k -> new ArrayList<>());
                list.add(text(body, "payload"));
                return object("msg", "Notification opened (" + list.size() + " so far).");
            }
            case "POST trip":
                return trip(authorized(ex, body).get("user_id").getAsString(), body);
            case "POST trips/active": {
                JsonArray data = new JsonArray();
                String id = authorized(ex, body).get("user_id").getAsString();
                for (JsonObject trip : trips.getOrDefault(id, new HashMap<>()).values()) {
                    if (!trip.get("is_ended").getAsBoolean()) {
                        data.add(trip);
                    }
                }
                JsonObject answer = new JsonObject();
                answer.add("data", data);
                return answer;
            }
            default:
                throw new Fail(404, "GS404", "No such endpoint: " + route);
        }
    }

    /** start, trip_pause, trip_resume or end: the one sent moves the trip to its next state. */
    private JsonObject trip(String userId, JsonObject body) throws Fail {
        String id = text(body, "trip_id");
        Map<String, JsonObject> own = trips.computeIfAbsent(userId, k -> new LinkedHashMap<>());
        JsonObject trip = own.get(id);
        List<String> flags = new ArrayList<>();
        for (String flag : new String[]{"start", "trip_pause", "trip_resume", "end"}) {
            if (body.has(flag) && body.get(flag).getAsBoolean()) {
                flags.add(flag);
            }
        }
        String action = flags.get(0);
        String at = String.format(Locale.US, "%.5f,%.5f", body.get("latitude").getAsDouble(),
                body.get("longitude").getAsDouble());
        String now = Instant.now().toString();
        if (action.equals("start")) {
            if (trip != null && !trip.get("is_ended").getAsBoolean()) {
                throw new Fail(409, "GS409", "Trip " + id + " already exists.");
            }
            trip = new JsonObject();
            trip.addProperty("id", id);
            trip.addProperty("is_started", true);
            trip.addProperty("is_deleted", false);
            trip.addProperty("created_at", now);
            own.remove(id);
            own.put(id, trip);
        } else if (trip == null) {
            throw new Fail(404, "GS404", "Trip " + id + " not found.");
        } else if (trip.get("is_ended").getAsBoolean()) {
            throw new Fail(409, "GS409", "Trip " + id + " has ended.");
        } else if (!action.equals("end") && action.equals("trip_pause") == trip.get("is_paused").getAsBoolean()) {
            throw new Fail(409, "GS409", "Trip " + id + (action.equals("trip_pause") ? " is already paused." : " is not paused."));
        }
        trip.addProperty("is_paused", action.equals("trip_pause"));
        trip.addProperty("is_ended", action.equals("end"));
        trip.addProperty("updated_at", now);
        String done = action.equals("start") ? "started" : action.equals("trip_pause") ? "paused"
                : action.equals("trip_resume") ? "resumed" : "ended";
        return object("msg", "Trip " + id + " " + done + " at " + at + ".");
    }

    private void checkSession(JsonObject body) throws Fail {
        if (!sessions.contains(text(body, "session_id"))) {
            throw new Fail(400, "GS422", "Unknown session_id.");
        }
    }

    private String token(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        return header != null && header.startsWith("Bearer ") ? header.substring(7) : null;
    }

    /** The token's user; a user_id sent beside it must be that user. */
    private JsonObject authorized(HttpExchange ex, JsonObject body) throws Fail {
        String token = token(ex);
        if (token == null || !tokenUsers.containsKey(token) || suspended.contains(tokenUsers.get(token))) {
            throw new Fail(401, "GS401", "Invalid access token.");
        }
        String id = text(body, "user_id");
        if (id != null && !id.equals(tokenUsers.get(token))) {
            throw new Fail(404, "GS404", "User " + id + " not found.");
        }
        return users.get(tokenUsers.get(token));
    }

    private JsonObject user(String id) throws Fail {
        JsonObject user = users.get(id);
        if (user == null) {
            throw new Fail(404, "GS404", "User " + id + " not found.");
        }
        return user;
    }

    private String issueToken(String userId) {
        String token = newId();
        tokenUsers.put(token, userId);
        return token;
    }

    private String newId() {
        return String.format("%016x", random.nextLong());
    }

    private static JsonObject userAnswer(JsonObject user, String token) {
        JsonObject answer = new JsonObject();
        answer.add("user_id", user.get("user_id"));
        answer.addProperty("access_token", token);
        answer.add("description", user.get("description"));
        return answer;
    }

    private static JsonObject events(JsonObject user) {
        JsonObject answer = new JsonObject();
        for (String flag : new String[]{"event_radius", "event_polygon_radius", "event_route_radius"}) {
            answer.add(flag, user.get(flag));
        }
        return answer;
    }

    private static void store(JsonObject user, JsonObject body, String key) {
        if (body.has(key) && !body.get(key).isJsonNull()) {
            user.add(key, body.get(key));
        }
    }

    private static String text(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : null;
    }

    private static JsonObject object(String key, String value) {
        JsonObject answer = new JsonObject();
        answer.addProperty(key, value);
        return answer;
    }
}
