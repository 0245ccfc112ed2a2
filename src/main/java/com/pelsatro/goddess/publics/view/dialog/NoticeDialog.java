/*
 * Builds a notice on a plain Dialog whose content is one inflated layout: each setter looks up a
 * view by id in that root and fills it, skipping ids the layout lacks, and one of the show methods
 * then opens it. Text views are hidden when given empty text, and buttons become visible only once
 * set, so a notice shows just what the caller supplied. The three public show methods differ only
 * in the width fraction they pass to the private show.
 */
package com.pelsatro.goddess.publics.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsatro.goddess.R;

/**
 * A notice with a title, up to three account lines, a message, a QR code and two buttons, in one of the notice
 * layouts (dialog_notice by default). Parts that are not given stay hidden; a button without a listener closes the
 * dialog. show/showMed/showLarge differ in the dialog's width.
 */
public class NoticeDialog {
    /** A button's action; it gets the dialog to close it. */
    public interface DialogListener {
        /**
         * The dialog is passed in because a listener replaces the default close, so closing is up
         * to the listener.
         */
        void onClick(View view, Dialog dialog);
    }

    private final Context context;
    private final Dialog dialog;
    /**
     * Every setter reads its views from this root, so setters may be called in any order before
     * show.
     */
    private final View root;

    public NoticeDialog(Context context) {
        this(context, R.layout.dialog_notice);
    }

    public NoticeDialog(Context context, int layoutRes) {
        this.context = context;
        this.dialog = new Dialog(context);
        // The title bar is dropped before setContentView, as Android requires.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        root = LayoutInflater.from(context).inflate(layoutRes, null);
        dialog.setContentView(root);
    }

    private void setText(int id, CharSequence text) {
        TextView view = root.findViewById(id);
        if (view != null) {
            view.setText(text);
            // Null or empty text hides the view, so passing "" for a line removes it; non-empty
            // text makes it visible again.
            view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    public NoticeDialog setTitle(int titleRes) {
        setText(R.id.notice_title, context.getString(titleRes));
        return this;
    }

    public NoticeDialog setMessage(String message) {
        setText(R.id.notice_message, message);
        return this;
    }

    /** Account, password and expiry lines. */
    public NoticeDialog initViewTextExitApp(String account, String password, String expiry) {
        setText(R.id.notice_text1, account);
        setText(R.id.notice_text2, password);
        setText(R.id.notice_text3, expiry);
        return this;
    }

    /**
     * Fills the same three lines as initViewTextExitApp and nothing else.
     */
    public NoticeDialog initViewTextqr(String first, String second, String third) {
        return initViewTextExitApp(first, second, third);
    }

    /** Three lines and a QR code. */
    public NoticeDialog initViewText(String first, String second, String third, Bitmap qrCode) {
        initViewTextExitApp(first, second, third);
        ImageView qr = root.findViewById(R.id.notice_qr);
        // With a null bitmap or no notice_qr view, the image keeps whatever visibility the layout
        // gives it.
        if (qr != null && qrCode != null) {
            qr.setImageBitmap(qrCode);
            qr.setVisibility(View.VISIBLE);
        }
        return this;
    }

    private NoticeDialog button(int id, CharSequence text, final DialogListener listener) {
        Button button = root.findViewById(id);
        if (button != null) {
            button.setText(text);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener the click closes the dialog; with one, the dialog stays
                    // open unless the listener dismisses it.
                    if (listener != null) {
                        listener.onClick(v, dialog);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
        return this;
    }

    public NoticeDialog setPositiveButton(int textRes) {
        return button(R.id.notice_positive, context.getString(textRes), null);
    }

    public NoticeDialog setPositiveButton(int textRes, DialogListener listener) {
        return button(R.id.notice_positive, context.getString(textRes), listener);
    }

    public NoticeDialog setPositiveButton(String text, DialogListener listener) {
        return button(R.id.notice_positive, text, listener);
    }

    public NoticeDialog setNegativeButton(int textRes) {
        return button(R.id.notice_negative, context.getString(textRes), null);
    }

    public NoticeDialog setNegativeButton(int textRes, DialogListener listener) {
        return button(R.id.notice_negative, context.getString(textRes), listener);
    }

    public NoticeDialog setNegativeButton(String text, DialogListener listener) {
        return button(R.id.notice_negative, text, listener);
    }

    public NoticeDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    private void show(float widthFraction) {
        // The window is adjusted after show; a width fraction of 0, as from show(), keeps the
        // layout's width.
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (widthFraction > 0) {
                WindowManager.LayoutParams lp = window.getAttributes();
                // For example, a 1920-pixel-wide display with showLarge gives 1920 × 0.7 = 1344
                // pixels; the cast drops any fraction.
                lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * widthFraction);
                window.setAttributes(lp);
            }
        }
        View positive = root.findViewById(R.id.notice_positive);
        // Focus goes to the positive button only when it was set and so made visible.
        if (positive != null && positive.getVisibility() == View.VISIBLE) {
            positive.requestFocus();
        }
    }

    public void show() {
        show(0f);
    }

    public void showMed() {
        show(0.5f);
    }

    public void showLarge() {
        show(0.7f);
    }
}
