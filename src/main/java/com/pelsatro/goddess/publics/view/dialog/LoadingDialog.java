/*
 * Shows the loading_dialog layout with a given message on a see-through window, optionally
 * cancelable.
 */
package com.pelsatro.goddess.publics.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.pelsatro.goddess.R;

/** A spinner with a message while something loads. */
public class LoadingDialog extends Dialog {
    private final String message;

    public LoadingDialog(Activity activity, String message, boolean cancelable) {
        super(activity);
        this.message = message;
        // One flag sets both back-key cancel and cancel on touches outside the dialog; the message
        // is only stored here and reaches the screen in onCreate.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.loading_dialog);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        TextView text = findViewById(R.id.loading_text);
        text.setText(message);
    }
}
