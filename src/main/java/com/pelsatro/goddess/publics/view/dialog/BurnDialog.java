package com.pelsatro.goddess.publics.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pelsatro.goddess.R;

/**
 * The app's alert dialog (dark AppCompat alert): a title, a message or a custom content (a message layout, or a page
 * number field with its own confirm button), buttons, or a list to choose from.
 * {@link #build()} hands back the builder (the caller sets cancelable and shows it); {@link #show()} and
 * {@link #showList} show the dialog and return it.
 */
public class BurnDialog {
    private final Context context;
    private final AlertDialog.Builder builder;
    private View contentView;
    private EditText editText;

    public BurnDialog(Context context) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context, androidx.appcompat.R.style.Theme_AppCompat_Dialog_Alert);
    }

    public BurnDialog setText(int titleRes) {
        builder.setTitle(titleRes);
        return this;
    }

    public BurnDialog setContentMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    /** The message shown in the given layout (its TextView burn_message). */
    public BurnDialog setContentMessage(String message, int layoutRes) {
        contentView = LayoutInflater.from(context).inflate(layoutRes, null);
        TextView text = contentView.findViewById(R.id.burn_message);
        if (text != null) {
            text.setText(message);
        }
        builder.setView(contentView);
        return this;
    }

    /** A text field (burn_edit, with the hint) and its confirm button (burn_confirm) from the given layout. */
    public BurnDialog setEditTextView(String hint, int layoutRes) {
        contentView = LayoutInflater.from(context).inflate(layoutRes, null);
        editText = contentView.findViewById(R.id.burn_edit);
        if (editText != null) {
            editText.setHint(hint);
        }
        builder.setView(contentView);
        return this;
    }

    public BurnDialog addTextChangedListener(TextWatcher watcher) {
        if (editText != null) {
            editText.addTextChangedListener(watcher);
        }
        return this;
    }

    /** The confirm button of the content layout; the dialog stays open until the listener closes it. */
    public BurnDialog setPositiveButton(View.OnClickListener listener) {
        View button = contentView == null ? null : contentView.findViewById(R.id.burn_confirm);
        if (button != null) {
            button.setOnClickListener(listener);
        }
        return this;
    }

    /** A button that closes the dialog. */
    public BurnDialog setPositiveButton(int textRes) {
        builder.setPositiveButton(textRes, null);
        return this;
    }

    public BurnDialog setPositiveButton(int textRes, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(textRes, listener);
        return this;
    }

    public BurnDialog setNegativeButton(int textRes) {
        builder.setNegativeButton(textRes, null);
        return this;
    }

    public BurnDialog setNegativeButton(int textRes, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(textRes, listener);
        return this;
    }

    /** Shows a list; the listener gets the position chosen. */
    public AlertDialog showList(ListAdapter adapter, DialogInterface.OnClickListener listener) {
        builder.setAdapter(adapter, listener);
        return builder.show();
    }

    public AlertDialog.Builder build() {
        return builder;
    }

    public AlertDialog show() {
        return builder.show();
    }
}
