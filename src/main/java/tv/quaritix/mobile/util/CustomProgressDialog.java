/*
 * A dialog whose layout and behaviour are chosen in onCreate from the type string passed to the
 * constructor. "progress" shows a spinner under the given title. "profileNull" and "deviceNull"
 * share one alert layout: OK calls adapterCallback.refreshProfiles for the first and only
 * dismisses the dialog for the second. Any other type sets no content view, and the title argument
 * is shown only for "progress".
 */
package tv.quaritix.mobile.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import tv.quaritix.mobile.R;

public class CustomProgressDialog extends Dialog {

    private String title;
    private TextView dialogTitle,nullProfileExp;
    private String type;
    private ProgressBar pb;
    private AdapterCallback adapterCallback;
    private Button dialogOK;
    private boolean isProfilesNull;
    private Context context;
    public CustomProgressDialog(@NonNull Context context,String title,String type, AdapterCallback adapterCallback) {
        super(context);
        this.adapterCallback=adapterCallback;
        this.title=title;
        this.type=type;
        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since window features can't be requested once content is
        // added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setTitle(null);
        // Switching on a null type throws NullPointerException, so type must be non-null.
        switch (type){
            case "profileNull":
                setContentView(R.layout.profiles_null_dialog);
                dialogTitle = findViewById(R.id.progresstitle);
                dialogTitle.setText(R.string.alert_text);
                dialogOK=findViewById(R.id.dialogok);
                dialogOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Does not dismiss the dialog; closing it is left to the callback or its
                        // caller.
                        adapterCallback.refreshProfiles();
                    }
                });
                break;
            case "progress":
                setContentView(R.layout.progress_dialog);
                pb = findViewById(R.id.pd);
                // Raises the spinner above sibling views in its parent, so the title view doesn't
                // cover it.
                pb.bringToFront();
                dialogTitle = findViewById(R.id.progresstitle);

                dialogTitle.setText(title);
                break;
            case "deviceNull":
                setContentView(R.layout.profiles_null_dialog);
                dialogTitle = findViewById(R.id.progresstitle);
                dialogTitle.setText(R.string.alert_text);
                dialogOK=findViewById(R.id.dialogok);
                nullProfileExp=findViewById(R.id.nullProfileExp);
                nullProfileExp.setText("Device not found..");
                dialogOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       dismiss();

                    }
                });
                break;
        }
    }
}
