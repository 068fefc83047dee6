/*
 * Shows the second device-tour screen, whose explanation text contains the user's e-mail address,
 * underlined. setContext supplies the context, callback, activity and address, and it must run
 * before onCreateView for the address to appear, since the text is built only there. Taps go to
 * the callback: skip, back with 0 and next with 2. The top image is loaded with Glide on each
 * onStart once a context is present.
 */
package tv.quaritix.mobile.main.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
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

import tv.quaritix.mobile.R;
import tv.quaritix.mobile.util.DeviceTourCallback;

public class DeviceTwoFragment extends Fragment {

    private static final String TAG = "FragmentDevice";
    Context context;
    DeviceTourCallback fragmentCallback;
    ImageView topImg;
    TextView expText;
    RelativeLayout rootLay, iosLay, macLay, winLay, androidLay;
    String email;
    boolean isFromMain;
    boolean isProfileAdded;
    Activity activity;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_device_two, container, false);
        topImg= v.findViewById(R.id.expImg);
        Button button=v.findViewById(R.id.deviceBtn);
        TextView skipTxt = v.findViewById(R.id.skipText);
        expText=v.findViewById(R.id.expText);
        Log.e(TAG, "onCreateView: "+email );
        // With no e-mail set, expText keeps the text from the layout.
        if(email!=null) {
            // Underline the e-mail address inside the explanation text
            String txt = getString(R.string.login_exp_1) + email + getString(R.string.login_exp_2);
            Spannable spannable = new SpannableString(txt);
            // The span starts right after the first string and covers exactly the address. If
            // login_exp_1 has 20 characters and the address has 9, characters 20 to 28 are
            // underlined (end index 29, exclusive).
            spannable.setSpan(new UnderlineSpan(), getString(R.string.login_exp_1).length(), getString(R.string.login_exp_1).length() + email.length(), 0);
            expText.setText(spannable, TextView.BufferType.SPANNABLE);
        }
        skipTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragmentCallback.skipClicked();
            }
        });
        ImageView bck = v.findViewById(R.id.backbtn);
        bck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The numbers passed to backClicked and nextClicked are only passed on; the
                // callback decides what they select.
                fragmentCallback.backClicked(0);
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragmentCallback.nextClicked(2);
            }
        });
        return v;
    }
    /**
     * Takes the e-mail as a fourth argument, which the other device screens do not have; a later
     * call only changes the text when the view is next created.
     */
    public void setContext( Context c,DeviceTourCallback f,Activity a,String em) {
        context=c;
        fragmentCallback=f;
        activity=a;
        email=em;
    }
    @Override
    public void onStart() {
        super.onStart();
        if (topImg!=null && context!=null)
            Glide.with(context).load(R.drawable.bind_img).into(topImg);
    }
    public static DeviceTwoFragment newInstance() {
        Bundle args = new Bundle();
        DeviceTwoFragment fragment = new DeviceTwoFragment();
        fragment.setArguments(args);
        return fragment;
    }


}
