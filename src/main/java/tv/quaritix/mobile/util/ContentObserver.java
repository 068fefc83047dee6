/*
 * Reacts to settings-change notifications by pushing certain values back: the multi-window system
 * setting and the freeform global setting are reset to 0. Through the device policy manager,
 * airplane mode is forced off and data roaming on, while an ADB change only shows a toast. Only
 * the two-argument onChange acts, and which URIs arrive depends on how the observer is registered.
 */
package tv.quaritix.mobile.util;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import tv.quaritix.mobile.main.receivers.AdminReceiver;

public class ContentObserver extends android.database.ContentObserver {

    Context context;

    /**
     * The handler decides the thread onChange runs on; with a null handler it runs on a binder
     * thread.
     */
    public ContentObserver(Handler handler, Context context) {
        super(handler);
        this.context = context;
    }
    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);

    }
    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        Log.e("requestPermissionAct", "onChange: " +uri.toString() );
        if(uri.toString().contains(Constants.IS_MULTI_SCREEN_INTENT)) {
            try {
                // Writing 0 overrides the value just changed; IllegalStateException and
                // IllegalArgumentException are dropped silently, and any other exception is
                // logged.
                Settings.System.putInt(context.getContentResolver(), Constants.IS_MULTI_SCREEN_INTENT, 0);
            } catch (IllegalStateException | IllegalArgumentException ignored){
            } catch (Exception e) {
                Log.e("requestPermissionAct",e.getMessage());
            }
        } else if(uri.getLastPathSegment().equals(Constants.IS_FREE_FORM_MULTI_SCREEN_INTENT)) {
            // Settings.Global exists only from API 17, hence the version guard.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Settings.Global.putInt(context.getContentResolver(), Constants.IS_FREE_FORM_MULTI_SCREEN_INTENT, 0);
            }
        }
        DevicePolicyManager mDPM = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // setGlobalSetting exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ComponentName mAdminComponentName=new ComponentName(context, AdminReceiver.class);
            // setGlobalSetting needs the AdminReceiver component to be device owner, and the
            // platform throws SecurityException otherwise.
            if(uri.getLastPathSegment().equals(Settings.Global.ADB_ENABLED)){
                Toast.makeText(context,"ADB ENABLED",Toast.LENGTH_LONG).show();
            }else if(uri.getLastPathSegment().equals(Settings.Global.AIRPLANE_MODE_ON)){
                mDPM.setGlobalSetting(mAdminComponentName, Settings.Global.AIRPLANE_MODE_ON, "0");
            }else if(uri.getLastPathSegment().equals(Settings.Global.DATA_ROAMING)){
                mDPM.setGlobalSetting(mAdminComponentName, Settings.Global.DATA_ROAMING, "1");
            }
        }
    }
}
