/*
 * Modal progress dialog with a spinner and an optional title, built from R.layout.progress_dialog.
 * An empty title gives a bare spinner on a transparent background, and any other title gives a
 * white card that shows the text. Back presses do nothing once dontAllowDismiss has been called.
 * Before that, they close the dialog and are also passed on to the owning activity.
 */
package tv.quaritix.mobile.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import tv.quaritix.mobile.R;

public class HttpProgressDialog extends Dialog
{
     boolean isProfilesActivity;
     boolean allowDismiss;
     Activity activity;
     ImageView icon;
     RelativeLayout rootLay;
     private Context context;
     private String title;
     private ProgressBar pb;
     private TextView dialogTitle;
    public HttpProgressDialog(@NonNull Context context,String title,Activity activity)
    {
        super(context);
        this.activity = activity;
        this.title = title;
        this.allowDismiss = true;
        this.isProfilesActivity = false;
        this.context=context;
    }

    /**
     * One-way switch: no method sets allowDismiss back to true, so a dialog that must become
     * dismissible again has to be created anew.
     */
    public void dontAllowDismiss()
    {
        this.allowDismiss=false;
    }

    @Override
    public void onBackPressed()
    {
        if(this.allowDismiss)
        {
            if (this.isShowing())
            {
                this.dismiss();
            }
            // The back press is forwarded as well, so the activity behind the dialog reacts to the
            // same press.
            this.activity.onBackPressed();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; requesting one afterwards makes
        // the framework throw.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setTitle(null);
        this.setContentView(R.layout.progress_dialog);
        // title must be non-null here, because equals is called on it directly.
        if(title.equals(""))
        {
            // No title: show only the spinner on a transparent background
            this.rootLay = findViewById(R.id.rootLay);
            this.pb = findViewById(R.id.pd);
            this.pb.bringToFront();
            // The empty-title branch hides both the icon and the title view and makes the window
            // and root layout transparent, so only the progress bar shows.
            this.rootLay.setBackgroundColor(context.getResources().getColor(R.color.trans));
            this.dialogTitle = findViewById(R.id.progresstitle);
            this.dialogTitle.setText(title);
            this.icon = findViewById(R.id.liluicon);
            this.icon.setVisibility(View.GONE);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            this.dialogTitle.setVisibility(View.GONE);
        }
        else
        {
            this.rootLay = findViewById(R.id.rootLay);
            // The titled branch leaves the icon's visibility as the layout defines it and paints
            // the window and root white.
            this.rootLay.setBackgroundColor(context.getResources().getColor(R.color.white));
            getWindow().setBackgroundDrawableResource(android.R.color.white);
            this.pb = findViewById(R.id.pd);
            this.pb.bringToFront();
            this.dialogTitle = findViewById(R.id.progresstitle);
            this.dialogTitle.setText(title);
        }
    }
}
