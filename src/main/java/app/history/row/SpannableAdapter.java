/*
 * Binds a plain list of items into a spannable grid, using the same view types and spans as the
 * history mode of MovieGridAdapter. items is the caller's list itself, so the caller must notify
 * this adapter after changing it. Each bind casts the holder, binds the item, and then sets row
 * and column spans from the position, swapping them when the grid scrolls horizontally.
 */
package app.history.row;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.owen.tvrecyclerview.widget.SpannableGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class SpannableAdapter extends RecyclerView.Adapter {

    public List items = new ArrayList<>();
    public RecyclerView recyclerView;

    public SpannableAdapter(List movies, RecyclerView recyclerView) {
        items = movies;
        this.recyclerView = recyclerView;

    }


    @Override
    public MovieViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
        // 使用工厂创建对应的ViewHolder实例
        return MovieViewHolderFactory.createViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        applySpans((MovieViewHolder2) holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // 根据位置返回视图类型
        if (position == 0 || position == 1) {
            // Positions 0 and 1 are large cells, 2 and 6 get their own types, and every other
            // position uses type 0, whatever the item is.
            return 1;
        } else if (position == 2) {
            return 3;
        } else if (position == 6) {
            return 4;
        } else {
            return 0;
        }
    }

    public void applySpans(MovieViewHolder2 vh, int pos) {
        View itemView = vh.itemView;
        // No bounds check is made here, so the position must be within the caller's list.
        Object item = items.get(pos);
        vh.bind(itemView, item);

        boolean vertical = recyclerView.getLayoutManager().canScrollVertically();
        SpannableGridLayoutManager.LayoutParams lp = (SpannableGridLayoutManager.LayoutParams)
                itemView.getLayoutParams();

        int row;
        int col;
        int newRowSpan, newColSpan;
        if (pos == 0 || pos == 1) {
            //大图展示
            row = 3;
        } else if (pos == 2 || pos == 6) {
            row = 1;
        } else {
            row = 2;
        }
        if (pos == 0 || pos == 1) {
            //大图展示
            col = 6;
        } else {
            col = 3;
        }
        // Example: position 6 gets row 1 and col 3, so a vertical grid sets rowSpan 1 and colSpan
        // 3, and a horizontal grid sets rowSpan 3 and colSpan 1.
        newRowSpan = vertical ? row : col;
        newColSpan = vertical ? col : row;
        // Params are set again only on a real change, which avoids an extra layout request on
        // rebind.
        if (lp.rowSpan != newRowSpan || lp.colSpan != newColSpan) {
            lp.rowSpan = newRowSpan;
            lp.colSpan = newColSpan;
            itemView.setLayoutParams(lp);
        }
    }

}
