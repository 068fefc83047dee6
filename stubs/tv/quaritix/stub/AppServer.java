/*
 * Stand-in for the app's REST server (the Constants.URL_* addresses), which cannot be had here.
 * A plain JDK HTTP server on loopback, port 0, holding accounts, child profiles and bound devices
 * in memory. It serves only the endpoints the app's screens reach through HttpRequest, plus
 * pc/mobile-device/add/ (Constants.URL_BIND's path) through which a child's app binds a device.
 */
package tv.quaritix.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.quaritix.mobile.util.Constants;

public class AppServer {

    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    private final HttpServer server;
    private final Map<String, JSONObject> accounts = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1;

    public AppServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/rest/", this::handle);
        server.start();
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/rest/";
    }

    /** Points the Constants URLs the screens use at this server (keeping each one's path). */
    public void pointApp() {
        String restPrefix = "^https?://[^/]+/rest/";
        Constants.URL_REGISTER = Constants.URL_REGISTER.replaceFirst(restPrefix, base());
        Constants.URL_RECOVER_PASS = Constants.URL_RECOVER_PASS.replaceFirst(restPrefix, base());
        Constants.URL_ME = Constants.URL_ME.replaceFirst(restPrefix, base());
        Constants.URL_PROFILES = Constants.URL_PROFILES.replaceFirst(restPrefix, base());
        Constants.URL_ADD_PROFILE = Constants.URL_ADD_PROFILE.replaceFirst(restPrefix, base());
        Constants.EDIT_CHILD_PROFILE = Constants.EDIT_CHILD_PROFILE.replaceFirst(restPrefix, base());
        Constants.URL_TOUR_TAKEN = Constants.URL_TOUR_TAKEN.replaceFirst(restPrefix, base());
    }

    public void stop() {
        server.stop(0);
    }

    /** The account registered with this e-mail as the server holds it, or null. */
    public synchronized JSONObject account(String email) {
        return accounts.get(email);
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> f = fields(ex);
        int code = 200;
        String out;
        synchronized (this) {
            try {
                out = route(ex.getRequestURI().getPath().substring("/rest/".length()), f,
                        ex.getRequestHeaders().getFirst("authorization")).toString();
            } catch (Refusal r) {
                code = r.code;
                out = r.body.toString();
            } catch (JSONException e) {
                throw new IOException(e);
            }
        }
        byte[] body = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private JSONObject route(String path, Map<String, String> f, String auth) throws JSONException {
        if (path.equals("parent/register/")) {
            if (accounts.containsKey(f.get("email"))) {
                throw new Refusal(403, "already_exist");
            }
            JSONObject account = new JSONObject().put("id", nextId++).put("email", f.get("email"))
                    .put("password", f.get("password")).put("token", Long.toHexString(random.nextLong()))
                    .put("tour_taken", false).put("timezone", f.get("timezone"))
                    .put("language", f.get("language")).put("mobile", f.get("mobile"))
                    .put("name", "").put("picture", "").put("profiles", new JSONArray());
            accounts.put(f.get("email"), account);
            return new JSONObject(account, new String[]{"id", "token", "tour_taken", "timezone", "language",
                    "picture", "name"}).put("error", false);
        }
        if (path.equals("parent/recover-password/")) {
            if (!accounts.containsKey(f.get("email"))) {
                throw new Refusal(404, "user_does_not_exist");
            }
            return new JSONObject().put("error", false).put("email", f.get("email"));
        }
        JSONObject acc = null;
        for (JSONObject candidate : accounts.values()) {
            if (("Token " + candidate.getInt("id") + "|" + candidate.getString("token")).equals(auth)) {
                acc = candidate;
            }
        }
        if (acc == null) {
            throw new Refusal(401, "invalid_token");
        }
        JSONArray profiles = acc.getJSONArray("profiles");
        if (path.equals("parent/me/") || path.equals("parent/profile/list/")) {
            return new JSONObject(acc, new String[]{"id", "email", "tour_taken", "profiles"}).put("error", false);
        }
        if (path.equals("parent/tour-taken/")) {
            acc.put("tour_taken", "yes".equals(f.get("action")));
            return new JSONObject().put("error", false).put("tour_taken", acc.getBoolean("tour_taken"));
        }
        if (path.equals("parent/profile/add/")) {
            for (int i = 0; i < profiles.length(); i++) {
                if (profiles.getJSONObject(i).getString("label").equals(f.get("label"))) {
                    throw new Refusal(403, "already_exist");
                }
            }
            JSONObject p = new JSONObject().put("id", nextId++).put("is_parent", false).put("picture", "")
                    .put("mobile_devices", new JSONArray());
            JSONObject out = edit(p, f);
            profiles.put(p);
            return out;
        }
        if (path.startsWith("parent/profile/edit/")) {
            return edit(profile(profiles, path.substring("parent/profile/edit/".length()).replace("/", "")), f);
        }
        if (path.equals("pc/mobile-device/add/")) {
            JSONObject p = profile(profiles, f.get("pc_profile_id"));
            JSONObject device = new JSONObject().put("id", nextId++).put("device_uid", f.get("device_uid"))
                    .put("name", f.get("name"));
            p.getJSONArray("mobile_devices").put(device);
            return new JSONObject().put("error", false).put("pc_profile_id", p.getInt("id")).put("device", device);
        }
        throw new Refusal(404, "not_found");
    }

    private static JSONObject profile(JSONArray profiles, String id) throws JSONException {
        for (int i = 0; i < profiles.length(); i++) {
            if (profiles.getJSONObject(i).getString("id").equals(id)) {
                return profiles.getJSONObject(i);
            }
        }
        throw new Refusal(404, "not_found");
    }

    /** Sets the label, age and picture sent (a picture as a data URI of its bytes). */
    private static JSONObject edit(JSONObject p, Map<String, String> f) throws JSONException {
        p.put("label", f.get("label"));
        if (f.get("age") != null) {
            p.put("age", f.get("age"));
        }
        if (f.get("picture") != null) {
            p.put("picture", "data:image/jpeg;base64," + Base64.getEncoder().encodeToString(
                    f.get("picture").getBytes(StandardCharsets.ISO_8859_1)));
        }
        return new JSONObject(p.toString()).put("error", false);
    }

    /** The form fields of a request, url-encoded or multipart as HttpRequest writes them. */
    private static Map<String, String> fields(HttpExchange ex) throws IOException {
        Map<String, String> f = new HashMap<>();
        byte[] raw = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int boundaryAt = type.indexOf("boundary=");
        if (boundaryAt >= 0) {
            String body = new String(raw, StandardCharsets.ISO_8859_1);
            String delimiter = "--" + type.substring(boundaryAt + 9);
            // What follows the closing delimiter is the epilogue, which a multipart reader ignores.
            for (String part : body.split(Pattern.quote(delimiter + "--"))[0].split(Pattern.quote(delimiter))) {
                int head = part.indexOf("\r\n\r\n");
                Matcher m = NAME.matcher(part);
                if (head >= 0 && m.find() && m.start() < head && part.endsWith("\r\n")) {
                    f.put(m.group(1), part.substring(head + 4, part.length() - 2));
                }
            }
        } else {
            for (String pair : new String(raw, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    f.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return f;
    }

    /** An error answer: the status and {"error": true, "message": ...}. */
    static class Refusal extends RuntimeException {
        final int code;
        final JSONObject body = new JSONObject();

        Refusal(int code, String message) {
            super(message);
            this.code = code;
            try {
                body.put("error", true).put("message", message);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
