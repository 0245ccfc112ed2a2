// A small stand-in for the outside library com.huishi.auxc.view (LabelView): only the members this app calls.
// A corner badge: a TextView that paints a filled red triangle in its top-left corner under its text.
package com.huishi.auxc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class LabelView extends TextView {
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path triangle = new Path();

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public LabelView(Context context) {
        super(context);
        init(null);
    }

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /** Text colour, size and gravity given in XML are kept; the others get the badge's defaults. */
    private void init(AttributeSet attrs) {
        fill.setColor(Color.rgb(0xE5, 0x39, 0x35));
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "textColor") == null) {
            setTextColor(Color.WHITE);
        }
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "textSize") == null) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        }
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "gravity") == null) {
            setGravity(Gravity.TOP | Gravity.START);
        }
        setSingleLine(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        triangle.reset();
        triangle.moveTo(0, 0);
        triangle.lineTo(w, 0);
        triangle.lineTo(0, h);
        triangle.close();
        canvas.drawPath(triangle, fill);
        super.onDraw(canvas);
    }
}
