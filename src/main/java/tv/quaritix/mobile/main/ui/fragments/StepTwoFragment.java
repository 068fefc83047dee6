/*
 * Shows the second tour page, loading its top image with Glide in onStart once setContext has
 * supplied a context.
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

public class StepTwoFragment extends Fragment {

    private static final String TAG = "FragmentDevice";
    Context context;
    ImageView topImg;
    boolean isFromMain;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_second, container, false);
        // Kept in a field so onStart can load into it after the view exists.
        topImg= v.findViewById(R.id.topImg);
        return v;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Skipped when the view has not been created or no context was set.
        if (topImg!=null && context!=null)
            Glide.with(context).load(R.drawable.second_tour).into(topImg);
    }

    public void setContext(Context c) {
        context=c;
    }

    /**
     * Attaches an empty arguments bundle; no value is read from it.
     */
    public static StepTwoFragment newInstance() {
        Bundle args = new Bundle();
        StepTwoFragment fragment = new StepTwoFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
