/*
 * A self-contained confirm dialog built in its constructor from tv_common_dialog. The four views
 * are looked up once, the buttons start with the system OK and Cancel texts, and each button
 * dismisses the dialog before calling its listener method. Title, content and button texts can be
 * changed afterwards through the setters.
 */
package com.pelsatro.goddess.publics.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.pelsatro.goddess.R;

/** A question with a title, its content and confirm/cancel buttons; a button closes the dialog and tells the listener. */
public class TvCommonDialog extends Dialog {
    /**
     * Exactly one of the two methods is called per button press, after the dialog has been
     * dismissed.
     */
    public interface OnDialogActionListener {
        void onConfirm();

        void onCancel();
    }

    private final TextView titleView;
    private final TextView contentView;
    private final Button confirmButton;
    private final Button cancelButton;
    private OnDialogActionListener listener;

    public TvCommonDialog(Context context) {
        super(context);
        // No title bar, requested before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tv_common_dialog);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        titleView = findViewById(R.id.common_title);
        contentView = findViewById(R.id.common_content);
        confirmButton = findViewById(R.id.common_confirm);
        cancelButton = findViewById(R.id.common_cancel);
        confirmButton.setText(android.R.string.ok);
        cancelButton.setText(android.R.string.cancel);
        // Both handlers read the listener field at click time, so it can be set or replaced after
        // construction; with none set, a click only closes the dialog.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        // Focus starts on the confirm button.
        confirmButton.requestFocus();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    /**
     * Replaces both default texts at once.
     */
    public void setButtonText(String confirm, String cancel) {
        confirmButton.setText(confirm);
        cancelButton.setText(cancel);
    }

    public void setOnDialogActionListener(OnDialogActionListener listener) {
        this.listener = listener;
    }
}
