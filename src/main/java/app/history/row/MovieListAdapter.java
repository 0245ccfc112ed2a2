/*
 * Shows a list of Movie items in a RecyclerView, keeping the shown list inside an AsyncListDiffer
 * so each new list is diffed against the old one off the main thread and only changed rows are
 * rebound. Every position uses the movie-list view type, so the factory supplies all holders, and
 * each bind hands the movie at that position to the holder's bind method.
 */
package app.history.row;

import android.annotation.SuppressLint;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsatro.goddess.vod.model.Movie;

import java.util.ArrayList;
import java.util.List;

public class MovieListAdapter extends RecyclerView.Adapter<MovieViewHolder2> {

    // AsyncListDiffer用于高效更新数据
    public final AsyncListDiffer<Movie> differ;

    public MovieListAdapter(List<Movie> list) {
        // 定义DiffUtil的Callback来比较Movie对象
        DiffUtil.ItemCallback<Movie> diffCallback = new DiffUtil.ItemCallback<Movie>() {
            @Override
            public boolean areItemsTheSame(@NonNull Movie oldItem, @NonNull Movie newItem) {
                // 比较两个对象是否代表同一个Item（比较ID）
                return hasSameId(oldItem, newItem);
            }

            @Override
            public boolean areContentsTheSame(@NonNull Movie oldItem, @NonNull Movie newItem) {
                // 比较两个对象的内容是否相同
                return isSameMovie(oldItem, newItem);
            }

            // Content equality for the diff compares ids, then names, then image URLs; a null text
            // is treated as empty, so a null name matches an empty name and no
            // NullPointerException arises.
            public boolean isSameMovie(Movie oldItem, Movie newItem) {
                // 比较ID、名称和图片地址
                if (oldItem.getId() != newItem.getId()) {
                    return false;
                }
                if (!nullToEmpty(oldItem.getName()).equals(nullToEmpty(newItem.getName()))) {
                    return false;
                }
                if (!nullToEmpty(oldItem.getImageUrl()).equals(nullToEmpty(newItem.getImageUrl()))) {
                    return false;
                }
                return true;
            }

            public boolean hasSameId(Movie oldItem, Movie newItem) {
                // 比较两个Movie对象的ID是否相同
                return oldItem.getId() == newItem.getId();
            }

            public final String nullToEmpty(String value) {
                return value == null ? "" : value;
            }
        };

        // The differ sends its update notifications to this adapter, so submitting a list is
        // enough to refresh the rows without manual notify calls.
        this.differ = new AsyncListDiffer<>(this, diffCallback);
        // 提交初始数据到differ
        if (list != null) {
            // A copy is submitted because AsyncListDiffer ignores a list that is the same instance
            // as its current one and expects a submitted list never to change afterwards; a null
            // list becomes an empty one.
            differ.submitList(new ArrayList<>(list));
        } else {
            differ.submitList(new ArrayList<>());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MovieViewHolder2 holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(MovieViewHolder2 holder,
                          int position) {
        // 从差异列表获取项目数据
        Movie item = differ.getCurrentList().get(position);
        holder.bind(holder.itemView, item);
    }



    @NonNull
    @Override
    public MovieViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return MovieViewHolderFactory.createViewHolder(parent, viewType);

    }


    /**
     * 更新数据，由AsyncListDiffer计算差异
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setMovies(List<Movie> movies) {
        // Null clears the rows through a diff against an empty list instead of leaving the old
        // data on screen.
        if (movies == null) {
            differ.submitList(new ArrayList<>());
            return;
        }
        
        // 使用AsyncListDiffer提交新列表，它会自动计算差异并更新UI
        differ.submitList(new ArrayList<>(movies));
    }

    @Override
    public int getItemCount() {
        return differ.getCurrentList().size();
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed type, so onCreateViewHolder always receives TYPE_MOVIE_LIST.
        return MovieViewHolderFactory.TYPE_MOVIE_LIST;
    }
}
