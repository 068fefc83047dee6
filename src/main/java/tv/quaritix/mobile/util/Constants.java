/*
 * Central store of string keys, action names, request codes and REST endpoint URLs shared across
 * the app, plus one keyboard helper. The final String and int fields are compile-time constants
 * that Java copies into each class that reads them, so changing one needs those classes rebuilt.
 * The non-final static Strings are read at run time, and any code may reassign them, which changes
 * what every later reader in the process sees. ContentObserver reads the two multi-window setting
 * keys here to decide which system setting to reset.
 */
package tv.quaritix.mobile.util;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;

/**
 * Holds only static members; the implicit public constructor creates an object with no state of
 * its own.
 */
public class Constants {

    /**
     * Custom actions such as this one are matched by exact, case-sensitive string equality when an
     * IntentFilter or a receiver compares them, so a sender and its receiver must use the same
     * constant, not a retyped copy.
     */
    public static final String KILL_UNINSTALL_ACTIVITY = "solinno.intent.action.KILL_ACTIVITY";


    /**
     * Preference keys name stored values; changing the text of a key leaves data written under the
     * old text in storage but no longer read, so an existing install behaves as if the value were
     * never set.
     */
    public static final String PREF_SERIAL = "serial";

    public static final String IS_DEVICE_BOUND = "isDeviceBound";
    /**
     * Current and previous fence state use separate keys, so both can be held at the same time.
     */
    public static final String IS_INSIDE_FENCE = "isInsideParentFence";
    public static final String WAS_INSIDE_FENCE = "wasInsideFence";
    public static final String ACTION_VPN_IS_REVOKED = "solinno.intent.action.ON_REVOKE";


    public static final String PREF_PROFILE_CREATED = "profileCreated";
    public static final String PREF_SERVICE_REST_URL = "resturl";

    /**
     * An absolute URL like the URL_ fields below; none is built from BASE_URL, so moving the
     * service host means editing every literal, and because this field is not final any code may
     * point it elsewhere at run time.
     */
    public static String DELETE_PARENT_BED = "https://service.example/rest/parent/bed-time/delete/";

    // REST endpoints

    public static String URL_LOGIN = "https://service.example/rest/parent/login/";
    public static String URL_REGISTER = "https://service.example/rest/parent/register/";
    public static String URL_RECOVER_PASS = "https://service.example/rest/parent/recover-password/";
    public static String URL_ME = "https://service.example/rest/parent/me/";
    public static String URL_NOTIFICATION_CONF = "https://service.example/rest/parent/notification-switch/";
    public static String URL_CHANGE_PASSWORD = "https://service.example/rest/parent/change-password/";
    public static String URL_PUSH_SERVICE = "https://service.example/rest/parent/push-register/";
    public static String URL_PURCHASE = "https://service.example/rest/parent/account/purchase/";
    public static String URL_RESUME_INTERNET = "https://service.example/rest/parent/internet-resume/";
    public static String URL_PAUSE_INTERNET = "https://service.example/rest/parent/internet-pause/";
    public static String URL_TOUR_TAKEN = "https://service.example/rest/parent/tour-taken/";
    public static String URL_CALENDAR_OFF = "https://service.example/rest/parent/calendar/deactivate/";
    public static String URL_CALENDAR = "https://service.example/rest/parent/calendar/";
    public static String URL_CREATE_CALENDAR = "https://service.example/rest/parent/calendar/create/";
    public static String URL_BED_TIME = "https://service.example/rest/parent/bed-time/";
    /**
     * Final, unlike most neighbouring endpoints, and outside the /parent/ path; a final String is
     * inlined into each class that reads it.
     */
    public static final String URL_WHAT_TO_DO = "https://service.example/rest/what-to-do/";
    public static String URL_CONFIG = "https://service.example/rest/parent/config/";
    public static String URL_WEB_DELETE = "https://service.example/rest/parent/website/delete/";

    public static String URL_FENCE_LIST = "https://service.example/rest/parent/location/list/";
    public static String URL_ADD_FENCE = "https://service.example/rest/parent/location/add/";
    public static String URL_EDIT_FENCE = "https://service.example/rest/parent/location/edit/";
    public static String URL_DELETE_FENCE = "https://service.example/rest/parent/location/delete/";
    public static String URL_OPENTOK_SESSION = "https://service.example/rest/opentok/parent/";

    public static String URL_ADD_PROFILE = "https://service.example/rest/parent/profile/add/";
    public static String URL_PROFILES = "https://service.example/rest/parent/profile/list/";
    /**
     * Points at the account/edit path; the profile/edit path is held separately in
     * EDIT_CHILD_PROFILE.
     */
    public static String URL_EDIT_PROFILE = "https://service.example/rest/parent/account/edit/";
    public static String URL_DELETE_PROFILE = "https://service.example/rest/parent/profile/delete/";


    public static String URL_BLOCKABLES = "https://service.example/rest/parent/blockables/";
    public static String URL_PROFILE_DETAIL = "https://service.example/rest/parent/profile/detail/";
    public static String URL_HISTORY = "https://service.example/rest/parent/profile/history/";

    public static String URL_DEVICES = "https://service.example/rest/parent/device/list/";
    public static String URL_DEVICES_DELETE = "https://service.example/rest/parent/device/delete/";

    public static String URL_DELETE_RULE = "https://service.example/rest/parent/instant-rule/delete/";
    /**
     * INSTANT_RULE_POST_URL and INSTANT_RULE_GET_URL differ only by the create/ suffix, so
     * swapping them changes which of the two paths a request reaches.
     */
    public static String INSTANT_RULE_POST_URL = "https://service.example/rest/parent/instant-rule/create/";
    public static String INSTANT_RULE_GET_URL = "https://service.example/rest/parent/instant-rule/";

    /**
     * Most URL literals in this class start with this prefix; PLACE_HOLDER_IMG, under /static/,
     * does not.
     */
    public static final String BASE_URL = "https://service.example/rest/";
    public static final String LILU_KEY = "lilu-mobile";
    public static final String LILU_VALUE = "1";
    /**
     * Same text as the standard HTTP Authorization header name, and HTTP header names compare
     * case-insensitively; LILU_VALUE is the string "1", not a number.
     */
    public static final String LILU_AUTH_KEY = "authorization";

    public static final String UNINSTALL_CHILD = "https://service.example/rest/android-uninstalled/";
    /**
     * Same text as Intent.ACTION_BOOT_COMPLETED, so it matches the platform broadcast only as long
     * as the string stays identical.
     */
    public static final String ACTION_BOOT_COMPLETED = "android.intent.action.BOOT_COMPLETED";

    /**
     * Fence enter and exit use the app's package prefix, while FENCE_UPDATE and most other actions
     * use the solinno prefix; a filter must copy whichever form is used exactly.
     */
    public static final String ACTION_FENCE_ENTER = "tv.quaritix.mobile.action.ONENTER";
    public static final String ACTION_FENCE_EXIT = "tv.quaritix.mobile.action.ONEXIT";
    public static final String ACTION_FENCE_UPDATE = "solinno.intent.action.FENCE_UPDATE";
    /**
     * Differs from BROADCAST_FINISH ("FINISH_ACTIVITY") in case and underscore; action strings are
     * case-sensitive, so the two never match each other.
     */
    public static final String ACTION_FINISH = "finishactivity";
    public static final String ACTION_LOCATION_CHANGED = "solinno.intent.action.LOCATION_CHANGED";
    public static final String ACTION_APPS_CHANGED = "solinno.intent.action.APPS_CHANGED";
    public static final String BLOCK_HOME_SCREEN = "solinno.intent.action.BLOCK_HOME";
    public static final String UNBLOCK_HOME_SCREEN = "solinno.intent.action.UNBLOCK_HOME";
    public static final String UNREACHABLE_NETWORK_ERR = "solinno.network.state.UNREACHABLE";



    public static final String PREF_IS_DEVICE_OWNER = "is_device_owner";
    public static final String PREF_HAS_REGISTERED = "hasRegistered";
    public static final String PREF_TOKEN_AND_ID = "tokenandid";
    /**
     * These three share a package-style prefix different from the app's own actions; as extras or
     * actions they are matched as whole strings.
     */
    public static final String PROFILE_REQUIRES_PASSWORD = "org.strongswan.android.MainActivity.REQUIRES_PASSWORD";
    public static final String PREF_USER_TOKEN = "usertoken";
    public static final String PREF_USER_ID = "userid";
    public static final String PREF_VPN_UID = "profileUid";
    public static final String PROFILE_NAME = "org.strongswan.android.MainActivity.PROFILE_NAME";
    public static final String VPN_RESTARTED = "org.strongswan.android.VPN_RESTART";
    public static final String HOLD_VPN_UNTILL_CONNECTION = "solinno.intent.action.HOLD_VPN";
    public static final String ACTION_CHECK_IF_VPN_CONNECTED = "solinno.intent.action.CHECK_VPN";
    public static final String ACTION_BLOCK_VPN_DIALOG = "solinno.intent.action.BLOCK_VPN_DIALOG";
    public static final String REQUEST_LOCATION = "solinno.intent.action.REQUEST_LOCATION";
    public static final String ACTION_RECONNECT_VPN = "solinno.intent.action.RECONNECT";
    /**
     * A package name rather than an action; on AOSP builds it is the system package that shows the
     * VPN connection consent dialog.
     */
    public static final String VPN_DEFAULT_PACKAGE = "com.android.vpndialogs";

    public static final String PREF_IS_FIRST = "isFirst";
    public static final String PREF_PROFILE_STRING = "profileJsonStr";
    public static final String PREF_REGISTER_JSON = "registerJsonStr";
    public static final String PREF_DEVICE_ID = "deviceid";
    public static final String PREF_PROFILE_ID = "profileid";
    public static final String PREF_APPS_JSON = "jsonapps";
    public static final String PREF_ARE_ALL_BLOCKED = "areAllBlocked";
    public static final String PREF_WAS_IT_LOCKED = "wasItLocked";
    public static final String PREF_LAT_STR = "latSTR";
    public static final String PREF_LNG_STR = "lngSTR";
    public static final String ARE_PERMS_GIVEN = "arePermsGiven";
    public static final String RESTART_VPN = "restartvpn";

    public static final String PHONE_ID_LIST = "phoneIDList";
    public static final String SMS_ID_LIST = "smsIDList";
    public static final String VPN_CONNECTED = "tv.quaritix.mobile.action.VPN_CONNECTED";
    public static final String VPN_FAILED = "tv.quaritix.mobile.action.VPN_FAILED";

    /**
     * Differs from PREF_TOKEN_AND_ID ("tokenandid") only in letter case; SharedPreferences keys
     * are case-sensitive, so these address two separate entries.
     */
    public static String TOKEN_AND_ID = "tokenAndID";

    public static final String SUBS_ENDED = "hasSubsEnded";

    public static String LAST_APP_JSON = "lastAppJson";
    public static final String VPN_DATA = "vpnData";
    public static final String PREF_RESET_LILU = "clearEverything";

    /**
     * Request codes come back unchanged in onActivityResult or onRequestPermissionsResult, where
     * handlers compare the int; FragmentActivity rejects codes above 16 bits (65535), and every
     * code in this class is far below that.
     */
    public static final int EXTRA_PERMISSION_REQUEST = 111;
    public static String PAUSED_PROFILES = "pausedProfiles";
    public static final String FAILED_TO_DOWNLOAD = "solinno.intent.action.DOWNLOAD_FAILED";


    // Permission constants
    public static final String SAVED_LOCATION = "savedLocation";
    public static final String PERMISSION_DRAW_OVER = "draw_over_other_apps";
    public static final String PERMISSION_USAGE_ACCESS = "access_usage";
    public static final String PERMISSION_WRITE_SETTINGS = "can_write_settings";
    public static final String PERMISSION_ACCESSIBILITY = "accessibilityPermission";

    public static String IS_PURCHASE_MADE = "isPurcaseMade";
    public static String IS_PURCHASE_SENT = "isPurchaseSent";
    public static String PURCHASE_OBJ_STRING = "purchaseString";
    public static String PURCHASE_SIGN = "purchaseSigniture";

    public static String REMIND_RATE = "remindRate";
    public static String NEVER_RATE = "neverRate";

    /**
     * Consecutive codes 0 to 6; each must differ from the others handled by the same callback so
     * the result can be routed by value.
     */
    public static final int PREPARE_VPN_SERVICE = 0;
    public static final int EXTRA_DRAW_OVERLAY_PERMISSION = 1;
    public static final int EXTRA_USAGE_ACCESS_PERMISSION = 2;
    public static final int EXTRA_ADMIN_PERMISSION = 3;
    public static final int EXTRA_LOCATION_PERMISSON = 4;
    public static final int EXTRA_ADMIN_PROTECTION = 5;
    public static final int EXTRA_ACCESSIBILITY_PERMISSION = 6;

    public static final int WRITE_SETTINGS_ACTION = 234;

    /**
     * Values 555 to 888 sit apart from the 0 to 6 range above, so codes from both groups can be
     * handled in one switch without colliding.
     */
    public static final int REQUEST_OVERLAY_PERMISSIONS_CODE = 666;
    public static final int REQUEST_USAGE_ACCESS_PERMISSIONS_CODE = 777;
    public static final int REQUEST_ADMIN_PERMISSIONS_CODE = 555;
    public static final int REQUEST_ACCESSIBILITY_PERMISSION_CODE = 888;
    public static final int REQUEST_GPS_PERMISSION_CODE = 234;
    public static final int REQUEST_PERMISSIONS = 124;

    public static final String PREF_EVERYTHING_SET = "isEverythingSet";
    public static final String PERM_TYPE_USAGE_ACCESS = "usageAccess";
    public static final String PERM_TYPE_ACCESSIBILITY = "perm_type_accessibility";
    public static final String PERM_TYPE_DRAW_OVER = "drawOver";
    public static final String PERM_TYPE_ADMIN = "deviceAdmin";
    public static final String PERM_TYPE_VPN = "setupVPN";
    public static final String PERM_TYPE_WRITE_SETTINGS = "writeSettings";
    public static final String ACTION_INTERRUPT_TASK = "solinno.intent.action.INTERRUPT_TASK";
    public static final String ACTION_ADMIN_INTERRUPT = "solinno.intent.action.ADMIN_INTERRUPT";
    public static final String ACTION_REMOVE_ADMIN = "solinno.intent.action.REMOVE_ADMIN";
    public static final String ACTION_FIRST_VPN_SET = "solinno.intent.action.FIRST_VPN_SET";
    public static final String PREF_ACCESSIBILITY_SET = "isAccessibilityReady";

    public static final String PREF_IS_VPN_FIRST_SET = "isVpnFirstSet";


    public static final String ACTION_LISTEN_FENCE = "solinno.intent.action.ACTION_LISTEN_FENCE";

    //Protected permissions array
    public static final String DATA_PROTECTED_PERM = "protectedPermission";

    // Tamper constants
    public static final String IS_BATTERY_OK = "isBatterOk";
    public static final String IS_ADMIN_TAMPARED = "isAdminTampared";
    public static final String IS_ADMIN_REMOVE_REQUESTED = "isAdminRemoveRequested";
    public static final String IS_VPN_CONNECTED = "isVpnConnected";
    public static final String IS_CERT_ADDED = "isCertAdded";
    /**
     * BROADCAST_CERT and BROADCAST_FINISH carry no package-style prefix, unlike the action strings
     * above.
     */
    public static final String BROADCAST_CERT = "CERT_ADDED";
    public static final String BROADCAST_FINISH = "FINISH_ACTIVITY";
    public static final String PREF_IS_VPN_ACTIVE = "isVpnActive";

    // SharedPreferences

    public static String ENTERANCE_TOUR_TAKEN = "hasEnteranceTaken";
    public static String STEP_ONE_OK = "isStepOneOk";
    public static String HAS_TOUR_TAKEN = "hasTourTaken";
    public static String TOUR_STEP = "tourStepInt";
    public static String PUSH_TOKEN = "pushToken";
    public static String HAS_PUSH_SENT = "hasPushSent";
    public static String IS_LOGGED_IN = "isLoggedIn";
    public static String HAS_TOKEN_SENT = "hasTokenSent";
    public static String SELECTED_TIMES = "selectedTimes";
    /**
     * CONSTANT_TIME_ZONES to PARENT_LANGUAGE are non-final keys; reassigning one at run time
     * changes which stored entry every later reader uses.
     */
    public static String CONSTANT_TIME_ZONES="timeZones";
    public static String CONSTANT_LANGUAGES="languages";
    public static String CONSTANT_RULE_EXPIRE="rulePeriodExpire";
    public static String PARENT_TIME_ZONE="timeZoneString";
    public static String PARENT_LANGUAGE="languageString";

    public static String LOCKED_APP_JSON="lockedJSON";
    public static String LOCKED_APPS_SET="appsSet";
    public static String EDITED_DAYS="editedDays";
    public static String ID_TO_EDIT="idToEdit";
    public static String TOUR_PROFILE_NAME="tourProfileName";
    /**
     * An image URL under /static/ rather than a REST endpoint.
     */
    public static String PLACE_HOLDER_IMG="https://service.example/static/schooldash/img/apps/app.png";

    public static String INSTANT_RULE_ID ="instantRuleID";
    public static String PAUSE_INTERNET_EXPIRE="pauseInternetExp";
    public static String RULED_PROFILES="ruledProfiles";

    public static final String ELAPSED_SCREEN_TIME = "elapsedScreenTime";

    public static final String SCREEN_ON_TIME = "screenOnTime";
    public static final String SCREEN_OFF_TIME = "screenOffTime";

    public static final String FENCE_LAT = "fenceLat";
    public static final String FENCE_LNG = "fenceLng";

    public static String URL_WAKE_CHILD="https://service.example/rest/parent/device/wakeup/";
    public static String ACCOUNT_ID="accountID";

    public static String BEDTIME_CREATED="bedtimeCreated";
    public static String ARE_ALL_PAUSED="areAllPaused";
    public static String RULE_CREATED="ruleCreated";
    public static String RULE_IDS="ruleIDS";
    public static final String PREF_FENCE_SET = "fenceList";
    public static String HAS_PARTNER_CHOSEN="hasPartnerChosen";
    public static final String PREF_ORG_ID="orgID";
    public static String PARENT_NAME="parentName";
    public static String PARENT_IMG_URL="parentImgUrl";
    public static String RULE_ID_HASHED="profileRuleID";
    public static String IS_CUSTOM_ON="isCustomOn";
    /**
     * The key text mixes case ("IScustomCalOn"); lookups must use this constant, since a retyped
     * key with different case addresses another entry.
     */
    public static String IS_CUSTOM_CAL_ON="IScustomCalOn";

    public static String SUBS_ARRAY="subsArray";
    public static String IS_BEDTIME_ON="ISBEDTIMEON";
    public static String APP_COUNT = "appCount";
    public static String APP_LAUNCHED = "appLaunched";
    /**
     * Same text as Intent.ACTION_USER_PRESENT, the platform broadcast sent once the user is
     * present after the keyguard is gone.
     */
    public static final String ACTION_USER_PRESENT = "android.intent.action.USER_PRESENT";

    public static final String URL_PROFILE_EDU="https://service.example/rest/edu/my-profiles/";
    /**
     * [SCHOOL_ID] and [CLASSROOM_ID] are literal text in these strings; a request built without
     * replacing them would send the brackets as part of the path.
     */
    public static final String URL_PROFILE_SCHOOL="https://service.example/rest/edu/my-profiles/[SCHOOL_ID]/";
    public static final String URL_PROFILE_CLASSROOM="https://service.example/rest/edu/my-profiles/[SCHOOL_ID]/[CLASSROOM_ID]/";

    public static final String IS_TERMINATED="isTerminated";

    public static final String IS_UPDATED="isFenceUpdated";
    public static final String IS_FREE_FORM_MULTI_SCREEN="isfreeformmultiscreen";
    public static final String IS_MULTI_SCREEN="ismultiscreen";
    /**
     * Although named as intents, this and IS_FREE_FORM_MULTI_SCREEN_INTENT are settings names:
     * ContentObserver writes multi_window_enabled to Settings.System and enable_freeform_support
     * to Settings.Global. The non-_INTENT keys above hold different text and are not those names.
     */
    public static final String IS_MULTI_SCREEN_INTENT="multi_window_enabled";
    public static final String DELAY_PERMISSION_PROTECTION="solinno.intent.action.DELAY_PROTECTION";
    public static final String IS_FREE_FORM_MULTI_SCREEN_INTENT="enable_freeform_support";
    public static final String IS_FIRST_SENT="isFirstSent";
    public static String CONTACT_NUMBER="+15550100000";


    public static String EDIT_CHILD_PROFILE="https://service.example/rest/parent/profile/edit/";

    public static final String URL_BIND="https://service.example/rest/pc/mobile-device/add/" ;
    public static final String USER_EMAIL = "mUserEmail";
    public static final String USER_PASSWORD = "mUserPassword";

    /**
     * Hides the on-screen keyboard attached to whichever view currently has focus; when no view is
     * focused it does nothing, since there is no window token to pass. Flag 0 hides the keyboard
     * even if the user opened it explicitly.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager)
                activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken(), 0);
        }
    }
}
