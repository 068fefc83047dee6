/*
 * Lists age strings, each shown with a suffix from string resources, and passes the raw age of a
 * tapped row to an AgeCallback. The list is used as given, without copying, and its size is the
 * row count. Each position is also its own view type and its item id.
 */
package tv.quaritix.mobile.util;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import tv.quaritix.mobile.R;

public class AgeAdapter extends RecyclerView.Adapter<AgeAdapter.MyViewHolder> {
    public static final String TAG = "";
    String selectedTime;
    String selectedDay;
    String language;
    String currentDay;

    String type;
    String calType;
    Context context;
    AgeCallback mAgeCallback;
    public List<String> ageList;
    private Resources mResources;
    List<String> editedDays = new ArrayList<>();

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView ageText;
        public RelativeLayout ageLay;


        public MyViewHolder(View view) {
            super(view);
            ageText = view.findViewById(R.id.ageText);
            ageLay = view.findViewById(R.id.ageLay);

        }
    }


    public AgeAdapter(List<String> ageList, AgeCallback mAgeCallback, Context context) {
        this.ageList = ageList;
        this.mAgeCallback = mAgeCallback;
        this.context=context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.age_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // For an entry "5" the row shows "5", a space, then the resource string.
        String item=ageList.get(position)+" "+context.getString(R.string.yasinda);
        holder.ageText.setText(item);

        holder.ageLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value sent is the list entry without the suffix, read at click time by the
                // position captured at bind.
                mAgeCallback.ageSelected(ageList.get(position));
            }
        });
    }

    /**
     * Giving every position its own view type means a holder is only reused for the row at that
     * same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return ageList.size();
    }

    @Override
    public long getItemId(int position) {
        // RecyclerView only uses this id when stable ids are enabled on the adapter.
        return position;
    }
}
