/*
 * Builds one analytics event as JSON and posts it through HttpRequest to URL_TIVAN. The user's
 * email and a stored IP string come from the default SharedPreferences. The payload has the shape
 * {"identify":{"email":...},"actions":[{<action>:{"tivan_act_time":secs,"tivan_ip":ip,...}}]}. The
 * public static strings are the JSON keys and the action names that callers pass in.
 */
package tv.quaritix.mobile.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TivanUtil {

    public static String URL_TIVAN = "https://www.tivanproject.com/rest/put/";
    public static String TIVAN_AUTH_TOKEN = "YOUR_TIVAN_AUTH_TOKEN";

    //key of the object that identifies the user
    public static String tivan_identify = "identify";

    /**
     * Parameter keys written inside an action's parameter object or the identify object.
     * param_tivan_ip also names the SharedPreferences entry that holds the IP.
     */
    public static String param_subs = "current_subscription";
    public static String tivan_act_time = "tivan_act_time";//timestamp of the action in seconds
    public static String param_tivan_ip = "tivan_ip";

    public static String param_email = "email";
    public static String param_app = "app";
    public static String param_language = "language";
    public static String param_platform = "platform";

    /**
     * The strings below are action names usable as the action argument of tivanAction. Each
     * becomes the single key of its action entry.
     */
    public static String parent_use = "parent_use";

    public static String dash_device_list = "dash_device_list";

    public static String dash_profile_list = "dash_profile_list";
    public static String create_account = "create_account";
    public static String add_device_later = "add_device_later";

    public static String dash_schedule = "dash_schedule";
    public static String dash_add_device = "dash_add_device";
    public static String dash_add_profile = "dash_add_profile";
    public static String dash_block = "dash_block";
    public static String dash_contact = "dash_contact";
    public static String dash_notifications = "dash_notifications";
    public static String dash_profile = "dash_profile";
    public static String dash_help = "dash_help";
    public static String dash_menu = "dash_menu";
    public static String dash_my_account = "dash_my_account";
    public static String dash_recent_history = "dash_recent_history";
    public static String dash_most_visited = "dash_most_visited";
    public static String dash_whatsapp = "dash_whatsapp";
    public static String dash_logout = "dash_logout";
    public static String dash_bedtime = "dash_bedtime";
    public static String dash_location = "dash_location";

    public static String child_use = "child_use";
    public static String download_child = "download_child";
    public static String help_whatsapp = "help_whatsapp";
    public static String radius_ip_assigned = "radius_ip_assigned";

    public static String login_initiate = "login_initiate";

    public static String forgot_pass = "forgot_pass";
    public static String register_button = "register_button";
    public static String cp_create_profile = "cp_create_profile";
    public static String cp_add_image = "cp_add_image";
    public static String cp_age_selected = "cp_age_selected";
    public static String register_child = "register_child";
    public static String place_deleted = "place_deleted";
    public static String finish_enterance_tour = "finish_enterance_tour";
    public static String skip_enterance_tour = "skip_enterance_tour";
    public static String made_affiliate_purchase = "made_affiliate_purchase";
    public static String ss_logged_in = "ss_logged_in";
    public static String ss_device_connected = "ss_device_connected";
    public static String ss_downloaded_child = "ss_downloaded_child";
    public static String ss_whatsapp_support = "ss_whatsapp_support";
    public static String ss_email_support = "ss_email_support";
    public static String rp_doga = "rp_doga";
    public static String rp_sencard = "rp_sencard";
    public static String rp_odeabank = "rp_odeabank";
    public static String rp_skip = "rp_skip";


    /**
     * Sends a single event named by action. action must not be null, since equals is called on it.
     * activity, ctx and httpCallback go to HttpRequest unchanged; ctx also selects the preferences
     * to read.
     */
    public static void tivanAction(String action, Activity activity, Context ctx, HttpCallback httpCallback) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);

        JSONObject tivanEvent = new JSONObject(); //parameters of the action
        JSONArray actions = new JSONArray();
        JSONObject actionEntry = new JSONObject(); //action name mapped to its parameters
        JSONObject user = new JSONObject(); //tivan identify user
        JSONObject post = new JSONObject(); //identify user along with actions

        StringBuilder url = new StringBuilder();

        long datetime = System.currentTimeMillis();
        // Milliseconds become whole seconds by integer division. For example, 1700000000999 ms
        // gives 1700000000.
        int timestamp = (int) (datetime / 1000);

        String local_tivan_ip = defaultSharedPreferences.getString(param_tivan_ip, "127.0.0.1");
        String tivan_mail = defaultSharedPreferences.getString(Constants.USER_EMAIL, "");


        try {
            tivanEvent.put(tivan_act_time, timestamp);

            // Only the add_device_later action carries the extra platform and app fields. Every
            // other action gets just the time and the IP.
            if (action.equals(add_device_later)) {
                tivanEvent.put(param_platform, "android");
                tivanEvent.put(param_app, "parent");
            }
            tivanEvent.put(param_tivan_ip, local_tivan_ip);

            user.put(param_email, tivan_mail);

            // The action name maps to its parameter object, and that single-entry object is the
            // only element of the actions array.
            actionEntry.put(action, tivanEvent);
            actions.put(actionEntry);

            post.put(tivan_identify, user);
            post.put("actions", actions);


        } catch (JSONException e) {
            // A JSON error is only printed. Whether anything is sent then depends on whether
            // actions.put had already run.
            e.printStackTrace();
        }

        // The array holds an entry only when the try block reached actions.put, so a failure
        // before that point skips the request entirely.
        if (actions.length() > 0) {

            HttpRequest httpRequest = new HttpRequest(url, URL_TIVAN, URL_TIVAN, "", "", activity, ctx, httpCallback, null, "main");
            // The payload is attached before excTask runs the request.
            httpRequest.postTivan(post);
            httpRequest.excTask();
        }
    }

}
