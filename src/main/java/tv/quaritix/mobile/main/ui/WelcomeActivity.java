/*
 * Entry screen that sends users who already finished setup straight to HelperActivity, and
 * otherwise shows two buttons that open DownloadChildActivity or MainActivity. Setup is read from
 * the "isEverythingSet" flag in the default shared preferences.
 */
package tv.quaritix.mobile.main.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import tv.quaritix.mobile.R;
import tv.quaritix.mobile.util.HelperActivity;

public class WelcomeActivity extends AppCompatActivity {

    private static final String TAG = "Welcome";
    SharedPreferences sharedPreferences;
    ImageView welcomeImg;
    Button parentBtn, childBtn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The layout is never inflated on this path, because the activity finishes right away. The
        // flags clear the task and keep HelperActivity out of history, so Back cannot land on this
        // screen.
        if (sharedPreferences.getBoolean("isEverythingSet", false)) {
            Log.d(TAG, "Is already logged in.. starting HelperActivity");

            Intent intent = new Intent(this, HelperActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            setContentView(R.layout.welcome_new);
            parentBtn = findViewById(R.id.parentBtn);
            childBtn = findViewById(R.id.childBtn);
            welcomeImg = findViewById(R.id.welcomeImg);
            // Glide loads the top image from a drawable resource into the header view.
            Glide.with(this)
                .load(R.drawable.welcome_top)
                .into(welcomeImg);
            deviceViews();
        }
    }

    /**
     * The parent button keeps this screen on the back stack. The child button finishes it, so Back
     * from MainActivity does not return here.
     */
    private void deviceViews() {
        parentBtn.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(WelcomeActivity.this, DownloadChildActivity.class);
                    startActivity(intent);
                }
            });

        childBtn.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
    }
}
