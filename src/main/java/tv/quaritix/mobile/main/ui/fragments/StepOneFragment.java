/*
 * Shows the first tour page, whose top image Glide loads from a drawable each time the fragment
 * starts, provided setContext has given it a context.
 */
package tv.quaritix.mobile.main.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import tv.quaritix.mobile.R;

public class StepOneFragment extends Fragment {

    private static final String TAG = "FragmentDevice";
    Context context;
    ImageView topImg;
    boolean isFromMain;
    boolean isProfileAdded;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_first, container, false);
        // Kept in a field so onStart can load into it; onStart skips loading while this is still
        // null.
        topImg= v.findViewById(R.id.topImg);
        return v;
    }
    public void setContext( Context c) {
        context=c;
    }
    @Override
    public void onStart() {
        super.onStart();
        if (topImg!=null && context!=null)
            Glide.with(context).load(R.drawable.first_tour).into(topImg);
    }
    /**
     * Attaches an empty arguments bundle; no value is read from it.
     */
    public static StepOneFragment newInstance() {
        Bundle args = new Bundle();
        StepOneFragment fragment = new StepOneFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
