/*
 * Shows the first device-tour screen: a top image loaded with Glide, plus skip, next (step 1) and
 * back taps that go to the DeviceTourCallback. setContext must be called before any tap and before
 * onStart, because the listeners dereference the stored callback and the image loads only when a
 * context is set. newInstance attaches an empty arguments bundle, so onCreate finds arguments but
 * reads nothing from them.
 */
package tv.quaritix.mobile.main.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import tv.quaritix.mobile.R;
import tv.quaritix.mobile.util.DeviceTourCallback;

public class DeviceOneFragment extends Fragment {

    private static final String TAG = "FragmentDevice";
    Context context;
    DeviceTourCallback fragmentCallback;
    ImageView topImg;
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
        View v = inflater.inflate(R.layout.fragment_device_one, container, false);
        topImg= v.findViewById(R.id.expImg);
        Button button=v.findViewById(R.id.deviceBtn);
        TextView skip = v.findViewById(R.id.skipText);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragmentCallback.skipClicked();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes 1 to nextClicked, where the second screen passes 2 and the fourth passes
                // 4.
                fragmentCallback.nextClicked(1);
            }
        });
        ImageView bck = v.findViewById(R.id.backbtn);
        bck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back on this screen calls goBack, while the later screens call backClicked with
                // a number.
                fragmentCallback.goBack();
            }
        });
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loading in onStart repeats the load each time the fragment starts; with no context set,
        // the image view keeps whatever the layout gives it.
        if (topImg!=null && context!=null)
            Glide.with(context).load(R.drawable.download_lilu).into(topImg);
    }

    public void setContext( Context c,DeviceTourCallback f,Activity a) {
        context=c;
        fragmentCallback=f;
        activity=a;
    }
    public static DeviceOneFragment newInstance() {
        Bundle args = new Bundle();
        DeviceOneFragment fragment = new DeviceOneFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
