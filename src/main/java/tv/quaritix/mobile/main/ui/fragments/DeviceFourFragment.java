/*
 * Drives the last device-binding step of the tour: it shows its screen, sends taps to a
 * DeviceTourCallback, and polls the account endpoint until the chosen profile lists more mobile
 * devices than it had before. setContext must run before the view is created, because the
 * listeners and the first poll use the stored callback and context. setData supplies the profile
 * id and the old device count that each response is compared with. onCreateView creates the
 * Handler and starts polling, and requestHttps posts a request five seconds later whose answer
 * comes back through the HttpCallback methods. Errors and an unchanged count schedule another
 * poll, while a higher count calls deviceConnected.
 */
package tv.quaritix.mobile.main.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.quaritix.mobile.R;
import tv.quaritix.mobile.util.Constants;
import tv.quaritix.mobile.util.DeviceTourCallback;
import tv.quaritix.mobile.util.HttpCallback;
import tv.quaritix.mobile.util.HttpRequest;

public class DeviceFourFragment extends Fragment implements HttpCallback {

    private static final String TAG = "FragmentDevice";
    Button button;
    TextView expText;
    Context context;
    DeviceTourCallback fragmentCallback;
    RelativeLayout rootLay, iosLay, macLay, winLay, androidLay;
    ImageView topImg, whatsappBtn, emailBtn;
    boolean isFromMain;
    boolean isProfileAdded;
    HttpRequest httpRequest;
    /**
     * Handed to every HttpRequest as it is; nothing in this class fills or reads it.
     */
    StringBuilder sb;
    String restTask, email;
    Activity activity;
    /**
     * Created in onCreateView and nulled in onDestroy; requestHttps schedules nothing while it is
     * null, so polling only runs between those two calls.
     */
    Handler handler;
    /**
     * Device count of the profile before binding, set by setData; only a response listing more
     * devices than this counts as a new binding.
     */
    int deviceCount;
    String profileID;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping pending posts and then the handler ends the poll loop once the fragment is
        // destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public void requestHttps() {
        if (context != null && handler != null) {
            Log.e(TAG, "requestHttps: FRAGMENTFOUR");
            // Clearing pending posts first keeps at most one delayed request queued, even when
            // several callbacks ask for a retry.
            handler.removeCallbacksAndMessages(null);

            // Re-fetch the account after a delay to check whether a new device was bound
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    restTask = Constants.URL_ME;
                    // Passing this fragment as the callback makes the response arrive in success
                    // or in one of the error methods below.
                    httpRequest = new HttpRequest(sb, Constants.URL_ME, Constants.URL_ME,
                            "", "", activity, context, DeviceFourFragment.this, null,
                            "tour");
                    httpRequest.excTask();
                    // A null handler is caught here so the runnable still finishes.
                    try {
                        handler.removeCallbacksAndMessages(null);
                    }catch (NullPointerException e){}
                    Log.d(TAG, "run: isnotfirst ");
                }
            }, 5000);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_device_four, container, false);
        handler = new Handler();
        topImg = v.findViewById(R.id.expImg);
        button = v.findViewById(R.id.deviceBtn);
        TextView exp = v.findViewById(R.id.helpText);
        whatsappBtn = v.findViewById(R.id.wpImg);
        emailBtn = v.findViewById(R.id.mailImg);

        whatsappBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentCallback.whatsappClicked();
            }
        });
        emailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentCallback.mailClicked();
            }
        });

        exp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragmentCallback.helpClicked();
            }
        });
        ImageView bck = v.findViewById(R.id.backbtn);
        bck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragmentCallback.backClicked(1);
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragmentCallback.nextClicked(4);
            }
        });
        // Dimmed until deviceConnected sets full opacity, but until then a tap still calls
        // nextClicked(4).
        button.setAlpha(0.7f);
        // First poll; if setContext has not supplied a context yet, nothing is scheduled.
        requestHttps();
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (topImg != null && context != null)
            Glide.with(context).load(R.drawable.held_tablet).into(topImg);
    }

    public void setContext(Context c, DeviceTourCallback f, Activity a) {
        context = c;
        fragmentCallback = f;
        activity = a;
    }

    public static DeviceFourFragment newInstance() {
        Bundle args = new Bundle();
        DeviceFourFragment fragment = new DeviceFourFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setData(String profileID, int deviceCount) {
        this.profileID = profileID;
        this.deviceCount = deviceCount;
    }

    /**
     * Each failure kind retries the same way, after the five-second delay, with no count of
     * attempts.
     */
    @Override
    public void authError() {
        requestHttps();
    }

    @Override
    public void networkError() {
        requestHttps();
    }

    /**
     * Needs the view and context to exist. It swaps the button listener, so later taps call
     * finishClicked instead of nextClicked(4).
     */
    public void deviceConnected() {
        fragmentCallback.deviceBound();
        button.setAlpha(1f);
        button.setText(context.getString(R.string.button_four));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragmentCallback.finishClicked();
            }
        });
    }

    @Override
    public void serverError() {
        requestHttps();
    }

    @Override
    public void success(JSONObject responseObj) {
        JSONArray profilesArr = null;
        try {
            profilesArr = responseObj.getJSONArray("profiles");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (profilesArr != null) {
            for (int i = 0; i < profilesArr.length(); i++) {
                JSONObject profileObj = null;
                try {
                    profileObj = profilesArr.getJSONObject(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    if (profileObj != null && profileObj.getString("id").equals(profileID)) {
                        JSONArray devicesArr = null;
                        try {
                            devicesArr = profileObj.getJSONArray("mobile_devices");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // With deviceCount 1, a list of two devices calls deviceConnected, and a
                        // list of one schedules another poll five seconds later. If the profile
                        // has no mobile_devices array, nothing more happens.
                        if (devicesArr != null) {
                            // More devices than before means the new one has been bound
                            if (devicesArr.length() > deviceCount) {
                                deviceConnected();
                            } else {
                                requestHttps();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }

    }
}
