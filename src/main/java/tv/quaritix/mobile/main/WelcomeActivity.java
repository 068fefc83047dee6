/*
 * Shows the welcome screen, but only when the launch intent carries extras; otherwise the activity
 * finishes at once. It first pins the resource locale to the device's default language, then binds
 * the layout and starts in a device-choice state with parent and child buttons. Choosing parent
 * swaps in the registration panel on the same screen, while choosing child opens
 * DownloadChildActivity. The welcome button goes through the activity's own onClick and opens
 * RegisterActivity. The view fields are assigned in onCreate and then read by deviceViews and
 * registerViews.
 */
package tv.quaritix.mobile.main;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import java.util.Locale;

import tv.quaritix.mobile.R;
import tv.quaritix.mobile.main.ui.DownloadChildActivity;
import tv.quaritix.mobile.main.ui.RegisterActivity;

public class WelcomeActivity extends AppCompatActivity implements View.OnClickListener {

    LinearLayout deviceLay,registerLay;
    Button childBtn,parentBtn;
    String timeZoneS,languagesS;
    String config;
    Bundle bundle;
    TextView bodyText,headerText,deviceText;
    Button loginBtn;

    Button welcomeBtn;

    ImageView welcomeImg;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Rebuilds the configuration with a Locale made from the default language code alone,
        // dropping any country part, so resources resolve by language only; for example, a default
        // of fr_CA becomes fr.
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        android.content.res.Configuration conf = res.getConfiguration();
        conf.setLocale(new Locale(Locale.getDefault().getLanguage()));
        res.updateConfiguration(conf, dm);

        // Only the presence of extras matters here: with no intent or no extras, no layout is set
        // and the activity closes.
        if (getIntent() != null) {
            this.bundle = getIntent().getExtras();
            if (this.bundle != null) {
                setContentView(R.layout.welcome_new);
                deviceLay = findViewById(R.id.deviceLay);
                bodyText = findViewById(R.id.bodyText);
                parentBtn = findViewById(R.id.parentBtn);
                childBtn = findViewById(R.id.childBtn);
                headerText = findViewById(R.id.welcomeText);
                deviceText = findViewById(R.id.deviceText);
                registerLay = findViewById(R.id.buttonLay);
                welcomeImg = findViewById(R.id.welcomeImg);

                Glide.with(WelcomeActivity.this)
                        .load(R.drawable.welcome_top).into(welcomeImg);

                welcomeBtn = findViewById(R.id.welcomeBtn);
                welcomeBtn.setOnClickListener(this);

                loginBtn = findViewById(R.id.loginBtn);
                loginBtn.setOnClickListener(this);
                // Must run after the findViewById calls, because deviceViews dereferences those
                // fields.
                deviceViews();

            } else
                finish();
            } else
            finish();
    }

    /**
     * Registration state: shows the button row, header and body text, and hides the device chooser
     * and its caption.
     */
    private void registerViews()
            {
                registerLay.setVisibility(View.VISIBLE);
                headerText.setVisibility(View.VISIBLE);
                bodyText.setVisibility(View.VISIBLE);
                deviceLay.setVisibility(View.GONE);
                deviceText.setVisibility(View.GONE);
            }

    /**
     * Device-choice state: hides the registration views and wires both chooser buttons; deviceLay
     * and deviceText keep their layout visibility until registerViews sets them to GONE.
     */
    private void deviceViews()
            {
                registerLay.setVisibility(View.GONE);
                headerText.setVisibility(View.GONE);
                bodyText.setVisibility(View.GONE);
                parentBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("platform", "android");
                        bundle.putString("app", "parent");

                        // Choosing parent stays on this activity and only swaps which panel is
                        // visible.
                        registerViews();
                    }
                });

                childBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("platform", "android");
                        bundle.putString("app", "parent");
                        // Choosing child leaves this screen for DownloadChildActivity; no extras
                        // are attached to the intent.
                        startActivity(new Intent(WelcomeActivity.this, DownloadChildActivity.class));
                    }
                });
            }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("platform", "android");
        bundle.putString("app", "parent");

        // Both welcomeBtn and loginBtn use this listener, but only the welcomeBtn id leads to a
        // new screen.
        if (v.getId() == R.id.welcomeBtn)
            startActivity(new Intent(WelcomeActivity.this, RegisterActivity.class));
    }
}
