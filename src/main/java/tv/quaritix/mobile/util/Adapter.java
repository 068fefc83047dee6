/*
 * Binds each entry of a JSON array to a grid row with a label, an image and a select button, and
 * reports clicks to an AdapterCallback. mUrl picks the mode: under Constants.URL_LOGIN the flags
 * pick family rows, school rows or classroom rows; under the device-add URL rows are bound like
 * family rows. Family and device-add rows download their picture on an AsyncTask, while school and
 * classroom rows show the bundled app icon. Each ImageView's tag holds the task that may still set
 * its image, so onBindViewHolder clears it before starting a new download. Every image passes
 * through createRoundedBitmapDrawableWithBorder before it is shown.
 */
package tv.quaritix.mobile.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.quaritix.mobile.R;

public class Adapter extends RecyclerView.Adapter<Adapter.MyViewHolder> {
    public static final String TAG = "";
    /**
     * Receives the id, or the school id and classrooms, when a row's button is clicked.
     */
    AdapterCallback mAdapterCallback;
    /**
     * Each element is read by position with getJSONObject, and getItemCount returns its length, so
     * it must be non-null whenever the list is laid out.
     */
    public JSONArray rows;
    /**
     * Compared with equals on every bind, so it must be non-null; a value matching neither URL
     * leaves rows unbound.
     */
    String mUrl;
    /**
     * isFamily is tested before isSchool, so with both set, rows are treated as family rows;
     * ownerClass only matters in the classroom branch.
     */
    boolean isFamily, isSchool, ownerStudent, ownerClass;

    /**
     * Fetches a bitmap off the main thread and, back on the main thread, shows it rounded in the
     * ImageView it was created for.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        Context context;
        ImageView imageView;

        public DownloadImageTask(ImageView imageView, Context context) {
            this.imageView = imageView;
            this.context = context;
            // Marks this task as the latest one for the view, so onPostExecute can tell whether a
            // newer bind has replaced it.
            imageView.setTag(this);
        }

        /**
         * Any failure in opening or decoding is logged and yields null, which onPostExecute treats
         * as "show nothing new".
         */
        protected Bitmap doInBackground(String... urls) {
            String url = urls[0];
            Bitmap bitmap = null;
            try {
                InputStream in = new URL(url).openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return bitmap;
        }

        protected void onPostExecute(Bitmap result) {
            // Download may have failed, or the row's view was rebound since
            if (result == null || imageView.getTag() != this) {
                return;
            }
            // Runs on the main thread, so setting the drawable on the view here is allowed.
            RoundedBitmapDrawable roundedDrawable = createRoundedBitmapDrawableWithBorder(result, context);
            imageView.setImageDrawable(roundedDrawable);
        }
    }

    /**
     * Looks up the row's views once so binds reuse them; context is used for resources and image
     * rounding.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView childImg;
        public TextView label;
        public Button button;
        public Context context;

        public MyViewHolder(View view) {
            super(view);
            label = view.findViewById(R.id.profileLabel);
            context = view.getContext();
            button = view.findViewById(R.id.childSelectBtn);
            childImg = view.findViewById(R.id.childImg);

        }
    }

    /**
     * Keeps the given array and callback as passed; later changes to the array show up on the next
     * bind.
     */
    public Adapter(JSONArray rows, AdapterCallback mAdapterCallback, boolean isSchool, boolean isFamily,
                   boolean ownerClass, boolean ownerStudent, String url) {

        this.rows = rows;
        this.mUrl = url;
        this.isFamily = isFamily;
        this.isSchool = isSchool;
        this.ownerClass = ownerClass;
        this.ownerStudent = ownerStudent;
        this.mAdapterCallback = mAdapterCallback;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.child_grid, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // A recycled holder may still have a download running for its old row; clearing the tag
        // makes that task's onPostExecute skip it. A new download below sets the tag again.
        holder.childImg.setTag(null);
        if (mUrl.equals(Constants.URL_LOGIN)) {
            if (isFamily) {
                JSONObject object = null;
                try {
                    // If the element is not a JSON object, object stays null and the row gets no
                    // new label, image or click listener.
                    object = rows.getJSONObject(position);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (object != null) {
                    // -1 marks an id that was missing or unreadable. The click handler below
                    // checks for it and then sends nothing.
                    int id = -1;
                    try {
                        id = object.getInt("id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The click listener is an anonymous class, so it needs a final copy of the
                    // id.
                    final int finalId = id;

                    try {
                        holder.label.setText(object.getString("label"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String picture = null;
                    try {
                        picture = object.getString("picture");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (picture != null) {
                        // A relative path such as /media/a.png gets the site's https origin
                        // prepended; any other value is fetched as given.
                        if (picture.startsWith("/")) {
                            picture = "https://kidstv.example" + picture;
                        }
                        // The constructor tags the view with this task, so only this download may
                        // still set the image.
                        new DownloadImageTask(holder.childImg, holder.context)
                                .execute(picture);
                    }

                    holder.button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (finalId != -1) {
                                // The numeric id goes out as a decimal string, for example 42
                                // becomes "42".
                                mAdapterCallback.getId(String.valueOf(finalId));
                            }
                        }
                    });
                }
            } else if (isSchool) {
                JSONObject object = null;
                try {
                    object = rows.getJSONObject(position);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (object != null) {
                    String schoolID = null;
                    try {
                        // If id is missing, schoolID stays null and a click still passes null to
                        // the callback.
                        schoolID = String.valueOf(object.getInt("id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    final String finalSchoolID = schoolID;

                    String schoolName = null;
                    try {
                        schoolName = object.getString("name");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // School rows have no picture of their own, so the app icon is decoded from
                    // resources on each bind.
                    Bitmap appIcon = BitmapFactory.decodeResource(holder.context.getResources(),
                            R.drawable.lilu_app_icon);
                    RoundedBitmapDrawable roundedDrawable = createRoundedBitmapDrawableWithBorder(appIcon, holder.context);
                    holder.childImg.setImageDrawable(roundedDrawable);
                    holder.label.setText(schoolName);
                    JSONArray classrooms = null;
                    // Classrooms are read only for ownerStudent; otherwise the array stays null.
                    if (ownerStudent) {
                        try {
                            classrooms = object.getJSONArray("classrooms");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    final JSONArray finalClassrooms = classrooms;

                    holder.button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An ownerStudent school without a classrooms array falls to the else
                            // branch and also sends null.
                            if (ownerStudent && finalClassrooms != null) {
                                mAdapterCallback.getSchoolIdAndClassrooms(finalSchoolID, finalClassrooms);
                                Log.d("OwnerStudent","SchoolIdAndClassrooms callback ");
                            } else {
                                mAdapterCallback.getSchoolIdAndClassrooms(finalSchoolID,null);
                                Log.d("OwnerClassroom","SchoolIdAndClassrooms callback ");
                            }
                        }
                    });
                }
            }
            else if (!ownerClass && ownerStudent) {
                JSONObject object = null;
                try {
                    object = rows.getJSONObject(position);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (object != null) {
                    String classroomID = null;
                    try {
                        classroomID = String.valueOf(object.getInt("id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    final String finalClassroomId = classroomID;
                    String classroomName = null;
                    try {
                        classroomName = object.getString("name");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Bitmap appIcon = BitmapFactory.decodeResource(holder.context.getResources(),
                            R.drawable.lilu_app_icon);
                    RoundedBitmapDrawable roundedDrawable = createRoundedBitmapDrawableWithBorder(appIcon, holder.context);
                    holder.childImg.setImageDrawable(roundedDrawable);

                    holder.label.setText(classroomName);

                    Log.d("OwnerStudent: ", "ClassroomId: " + classroomID);

                    holder.button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.d("OwnerStudent: ", "ClassroomIdCallback");
                            // The id may be null if it was missing from the row.
                            mAdapterCallback.getClassroomId(finalClassroomId);
                        }
                    });
                }
            }
        } else if (mUrl.equals("https://kidstv.example/rest/pc/mobile-device/add/")) {
            // Handled the same way as family rows under the login URL: the id falls back to -1,
            // and the label and picture are optional.
            JSONObject object = null;
            try {
                object = rows.getJSONObject(position);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (object != null) {
                int id = -1;
                try {
                    id = object.getInt("id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                final int finalId = id;

                try {
                    holder.label.setText(object.getString("label"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String picture = null;
                try {
                    picture = object.getString("picture");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A missing picture leaves no download started.
                if (picture != null) {
                    if (picture.startsWith("/")) {
                        picture = "https://kidstv.example" + picture;
                    } else if (picture.startsWith("https")) {

                    }
                    new DownloadImageTask(holder.childImg, holder.context)
                            .execute(picture);
                }

                holder.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (finalId != -1) {
                            mAdapterCallback.getId(String.valueOf(finalId));
                        }
                    }
                });
            }
        }

    }

    @Override
    public int getItemCount() {
        // Row count follows the array, so the array must be replaced or notified through the
        // adapter for the grid to change.
        return rows.length();
    }

    /**
     * Draws the bitmap on a white square two pixels wider than its shorter side, circles it with a
     * 4 px stroke in the logo colour, and wraps it with rounded corners; for a 100 x 80 bitmap the
     * radius is 40, the canvas is 82 x 82, and the bitmap is drawn at (-18, 2).
     */
    private RoundedBitmapDrawable createRoundedBitmapDrawableWithBorder(Bitmap bitmap, Context context) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        // Half the shorter side, used at the end as the corner radius of the result.
        int bitmapRadius = Math.min(bitmapWidth, bitmapHeight) / 2;

        // Square canvas slightly larger than the shorter side of the bitmap, leaving room for the border
        int canvasWidth = Math.min(bitmapWidth, bitmapHeight) + 2;
        int canvasHeight = canvasWidth;
        Bitmap output = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // Fill the background with white
        canvas.drawColor(Color.WHITE);
        // Draw the bitmap aligned to the bottom-right corner of the canvas
        canvas.drawBitmap(bitmap, canvasWidth - bitmapWidth, canvasHeight - bitmapHeight, null);
        // Draw border
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(ContextCompat.getColor(context, R.color.logo_color));
        // Centre and radius use integer division; for the 82 px canvas the circle is centred at
        // (41, 41) with radius 41, so the stroke straddles the canvas edge.
        canvas.drawCircle(canvas.getWidth() / 2, canvas.getWidth() / 2, canvasWidth / 2, paint);
        RoundedBitmapDrawable circle = RoundedBitmapDrawableFactory.create(context.getResources(), output);
        // The radius comes from the source bitmap, one pixel less than half the canvas in the
        // example.
        circle.setCornerRadius(bitmapRadius);
        circle.setAntiAlias(true);
        return circle;
    }

}
