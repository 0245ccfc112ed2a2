/*
 * Feeds a spannable grid of movies from an AsyncListDiffer, so each submitList is diffed against
 * the current list and only changed rows are notified. getItemViewType chooses the holder built by
 * MovieViewHolderFactory, and every bind goes through applySpans, which binds the item and then
 * sets row and column spans from the position and historyMode. The stored RecyclerView must
 * already have a layout manager whose item params are SpannableGridLayoutManager.LayoutParams,
 * because binding reads its scroll direction and casts the item params.
 */
package app.history.row;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsatro.goddess.vod.model.Movie;
import com.owen.tvrecyclerview.widget.SpannableGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class MovieGridAdapter extends RecyclerView.Adapter {

    public final AsyncListDiffer<Movie> differ;
    public final boolean historyMode;
    public RecyclerView recyclerView;

    public MovieGridAdapter(List<Movie> movies, RecyclerView recyclerView, boolean historyMode) {
        this.recyclerView = recyclerView;
        this.historyMode = historyMode;
        
        // 使用DiffUtil创建差分器以优化列表更新
        DiffUtil.ItemCallback<Movie> diffCallback = new DiffUtil.ItemCallback<Movie>() {
            // Rows are matched by id alone, so a movie whose name or image changed keeps its row
            // and is rebound instead of being removed and re-added.
            @Override
            public boolean areItemsTheSame(Movie oldMovie, Movie newMovie) {
                // 比较ID
                return oldMovie.getId() == newMovie.getId();
            }

            // Only id, name and image URL decide whether a rebind is needed, with null treated as
            // empty text; changes to other fields leave the row untouched.
            @Override
            public boolean areContentsTheSame(Movie oldMovie, Movie newMovie) {
                // 检查关键字段是否相同
                return oldMovie.getId() == newMovie.getId() &&
                       (oldMovie.getName() != null ? oldMovie.getName() : "").equals(
                           newMovie.getName() != null ? newMovie.getName() : "") &&
                       (oldMovie.getImageUrl() != null ? oldMovie.getImageUrl() : "").equals(
                           newMovie.getImageUrl() != null ? newMovie.getImageUrl() : "");
            }
        };
        
        // The differ is tied to this adapter, so the results of each diff are dispatched as notify
        // calls on it.
        this.differ = new AsyncListDiffer<>(this, diffCallback);
        
        // 设置初始列表
        if (movies != null) {
            // The list is copied because the differ keeps the submitted list, and the caller's
            // later edits must not change it behind the diff; a null input becomes an empty list.
            this.differ.submitList(new ArrayList<>(movies));
        } else {
            this.differ.submitList(new ArrayList<>());
        }
    }

    // 使用工厂方法创建不同类型的ViewHolder
    @Override
    public MovieViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
        return MovieViewHolderFactory.createViewHolder(parent, viewType);
    }
    
    // 更新数据方法
    public void submitList(List<Movie> movies) {
        // Same rule as in the constructor: null clears the grid, and any other list is copied
        // before it is submitted.
        if (movies == null) {
            differ.submitList(new ArrayList<>());
        } else {
            differ.submitList(new ArrayList<>(movies));
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the differ's current list, which stays on the old list until the diff
        // for a new submission has been applied.
        return differ.getCurrentList().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // 执行基本的绑定操作
        applySpans((MovieViewHolder2) holder, position);
    }

    /**
     * These numbers must match the types the factory creates; for example position 6 gives type 4
     * in history mode but type 0 in normal mode.
     */
    @Override
    public int getItemViewType(int position) {
        // 根据历史观看模式返回视图类型
        if (historyMode) {
            // 历史观看模式下的特殊布局
            if (position == 0 || position == 1) {
                return 1;
            } else if (position == 2) {
                return 3;
            } else if (position == 6) {
                return 4;
            } else {
                return 0;
            }
        } else {
            // 普通模式下的布局
            if (position == 0 || position == 1) {
                return 1; // 大图片布局
            } else {
                return 0; // 默认布局
            }
        }
    }

    /**
     * Binds the item and applies custom spans.
     */
    public void applySpans(MovieViewHolder2 vh, int pos) {
        View itemView = vh.itemView;
        
        // 从DiffUtil获取当前列表
        List<Movie> currentList = differ.getCurrentList();
        // A position past the current list returns without binding or touching spans.
        if (pos >= currentList.size()) {
            return; // 防止越界
        }

        Object item = currentList.get(pos);
        vh.bind(itemView, item);

        // The scroll direction decides whether the row and column values below are used as given
        // or swapped.
        boolean vertical = recyclerView.getLayoutManager().canScrollVertically();
        SpannableGridLayoutManager.LayoutParams lp = (SpannableGridLayoutManager.LayoutParams)
                itemView.getLayoutParams();

        int row = 2;
        int col = 2;
        
        // 根据历史观看模式和位置调整样式
        if (historyMode) {
            // 历史观看模式下的特殊布局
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
        } else {
            // 普通模式下的默认布局
            if (pos == 0 || pos == 1) {
                //大图展示
                row = 3;
            } else {
                row = 2;
            }

            if (pos == 0 || pos == 1) {
                //大图展示
                col = 6;
            } else {
                col = 3;
            }
        }
        
        // Example: in history mode position 2 gets row 1 and col 3, so a vertical grid sets
        // rowSpan 1 and colSpan 3, while a horizontal grid sets rowSpan 3 and colSpan 1.
        int newRowSpan = vertical ? row : col;
        int newColSpan = vertical ? col : row;
        // Layout params are reassigned only when a span really changes, so rebinding an unchanged
        // cell does not request a new layout.
        if (lp.rowSpan != newRowSpan || lp.colSpan != newColSpan) {
            lp.rowSpan = newRowSpan;
            lp.colSpan = newColSpan;
            itemView.setLayoutParams(lp);
        }
    }
}
