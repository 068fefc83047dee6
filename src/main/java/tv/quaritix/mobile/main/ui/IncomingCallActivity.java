/*
 * Shows an incoming-call screen that can appear over the lock screen, turn the screen on and keep
 * it on. It plays the device's default ringtone until the user acts. Decline stops the ringtone,
 * shows a toast and finishes. Accept stops the ringtone and calls initOutGoingCall.
 */
package tv.quaritix.mobile.main.ui;

import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import tv.quaritix.mobile.R;

public class IncomingCallActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "IncomingCallActivity";

    ImageView hangupBtn;
    ImageView acceptBtn;
    ImageView parentImg;
    Ringtone ringtone;
    boolean isIncoming;
    String session_id;
    String token;

    Intent callIntent;
    Bundle callBundle;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isIncoming = false;
        initIncomingCall();
    }

    private void initIncomingCall() {
        setContentView(R.layout.incoming_call);
        hangupBtn = findViewById(R.id.hangUpBtn);
        acceptBtn = findViewById(R.id.acceptBtn);
        parentImg = findViewById(R.id.profilePic);
        // Glide loads the placeholder drawable into the profile image, cropped to a circle.
        Glide.with(this).load(R.drawable.profile_ph).apply(RequestOptions.circleCropTransform()).into(parentImg);
        // FLAG_SHOW_WHEN_LOCKED and FLAG_TURN_SCREEN_ON let the call show on a locked, dark
        // device; FLAG_KEEP_SCREEN_ON holds the screen on while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED|
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON|
        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        // The ringtone is taken from the application context, so it is not tied to this activity's
        // lifetime.
        ringtone = RingtoneManager.getRingtone(getApplicationContext(),ringtoneUri);
        // It keeps playing until one of the click handlers stops it; both handlers stop it before
        // doing anything else.
        ringtone.play();
        acceptBtn.setOnClickListener(this);
        hangupBtn.setOnClickListener(this);
    }

    private void callDeclined() {
        Log.e(TAG, "callDeclined: ");
        Toast.makeText(this, "Call Declined", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hangUpBtn:
                ringtone.stop();
                callDeclined();
                break;
            case R.id.acceptBtn:
                ringtone.stop();
                initOutGoingCall();
                break;
        }
    }

    private void initOutGoingCall() {
    }
}
