/*
 * Reserves a strip of the given height above the items at adapter positions 0 to 4. After the
 * children are drawn, it paints a transparent band and the title in white at the top-left of the
 * list. The band is drawn at fixed canvas coordinates, so it does not move with the rows.
 */
package app.history.row;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class HeaderDecoration extends RecyclerView.ItemDecoration {

    public final String title;
    public final int height;
    public final Paint backgroundPaint;
    public final Paint textPaint;

    public HeaderDecoration(String title, int height) {
        this.title = title;
        this.height = height;

        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.TRANSPARENT);
        backgroundPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(58);
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position gets -1 here and so no extra top space.
        if (position == 0||position==1||position==2||position==3||position==4) {
            outRect.top = height;
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent,
                           @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        // 绘制背景
        c.drawRect(0, 0, parent.getWidth(), height, backgroundPaint);

        // 绘制标题文字
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Places the baseline so the text's vertical middle sits at half the height: with height
        // 100, ascent -54 and descent 14, y = 50 + 34 - 14 = 70. height / 2 is integer division.
        float y = height / 2 + (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent;
        float textWidth= textPaint.measureText(title);
        float  startX=((float) parent.getWidth()-textWidth)/2;
        c.drawText(title, parent.getPaddingLeft(), y, textPaint);
    }
}
