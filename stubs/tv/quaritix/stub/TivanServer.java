/*
 * Stand-in for the analytics server (TivanUtil.URL_TIVAN), which cannot be had here. A plain JDK
 * HTTP server on loopback, port 0, with the one endpoint TivanUtil posts to (rest/put/): it keeps
 * each action of the posted JSON with its user and time, in memory.
 */
package tv.quaritix.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.quaritix.mobile.util.TivanUtil;

public class TivanServer {

    private final HttpServer server;
    private final List<JSONObject> events = new ArrayList<>();

    public TivanServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/rest/put/", this::handle);
        server.start();
    }

    /** Points TivanUtil.URL_TIVAN at this server. */
    public void pointApp() {
        TivanUtil.URL_TIVAN = "http://127.0.0.1:" + server.getAddress().getPort() + "/rest/put/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The actions kept so far: {"action", "user", "time", "project", "params"} each. */
    public synchronized List<JSONObject> events() {
        return new ArrayList<>(events);
    }

    private void handle(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JSONObject out = new JSONObject();
        try {
            JSONObject post = new JSONObject(body);
            String user = post.getJSONObject("identify").getString("email");
            JSONArray actions = post.getJSONArray("actions");
            int kept = 0;
            synchronized (this) {
                for (int i = 0; i < actions.length(); i++) {
                    for (Iterator<String> it = actions.getJSONObject(i).keys(); it.hasNext(); ) {
                        String name = it.next();
                        JSONObject params = actions.getJSONObject(i).getJSONObject(name);
                        events.add(new JSONObject().put("action", name).put("user", user)
                                .put("time", params.optLong(TivanUtil.tivan_act_time))
                                .put("project", ex.getRequestHeaders().getFirst("tivan-project"))
                                .put("params", params));
                        kept++;
                    }
                }
                out.put("error", false).put("stored", kept);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] b = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(200, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }
}
