/*
 * show builds the dialog, wires the text field to the listener field, shows it and focuses the
 * field. dismiss later closes that dialog. The listener is read at each change, so
 * setOnTextChangedListener may be called before or after show. setActivity is another name for
 * show.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Window;
import android.widget.EditText;

import com.pelsatro.goddess.R;

import util.OnTextChangedListener;

/** The channel password entry: a dialog with one password field; the listener hears every change of its text. */
public class InputDialog {
    /**
     * Holds only the dialog from the latest show call. It is null until show runs, which dismiss
     * checks.
     */
    private Dialog dialog;
    private OnTextChangedListener listener;

    public InputDialog() {
    }

    /** Shows the dialog over the activity. */
    public void show(Activity activity) {
        // Each call creates a new Dialog and overwrites the field, so dismiss reaches only the
        // newest one.
        dialog = new Dialog(activity);
        // The no-title feature has to be requested before setContentView, which Android enforces
        // by throwing.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.input_password_dialog);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        EditText edit = dialog.findViewById(R.id.input_edit);
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The field is read here rather than captured, so a listener set after show still
                // hears later edits. With no listener set, edits are ignored.
                if (listener != null) {
                    listener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        dialog.show();
        edit.requestFocus();
    }

    public void setActivity(Activity activity) {
        show(activity);
    }

    public void setOnTextChangedListener(OnTextChangedListener listener) {
        this.listener = listener;
    }

    public void dismiss() {
        // This does nothing before show or once the dialog is no longer showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
