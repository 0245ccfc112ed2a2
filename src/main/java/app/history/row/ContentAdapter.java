/*
 * Feeds a RecyclerView from an AsyncListDiffer of untyped items and one shared VodMovieGroup. Each
 * holder gets its item, that group and its position through bindGroup. New lists are copied before
 * they are submitted and diffed off the main thread, so the shown list only changes when the
 * differ commits.
 */
package app.history.row;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsatro.goddess.vod.model.VodMovieGroup;

import java.util.ArrayList;
import java.util.List;

public class ContentAdapter extends RecyclerView.Adapter {
    /**
     * getItemCount and bindItem both read this differ's current list, never the list the caller
     * passed in.
     */
    public final AsyncListDiffer<Object> differ;
    public VodMovieGroup group;


    public ContentAdapter(List<Object> items,VodMovieGroup group) {
        this(items,group,new ContentDiffCallback());
    }



    public ContentAdapter(List<Object> items,VodMovieGroup group, DiffUtil.ItemCallback<Object> diffCallback) {
       this.group=group;
        // A null callback falls back to the equals-based ContentDiffCallback. The first submit has
        // no previous list to compare against, so it is applied at once.
        this.differ = new AsyncListDiffer<>(this, diffCallback ==null?new ContentDiffCallback():diffCallback);

        if (items != null) {
            differ.submitList(new ArrayList<>(items));
        } else {
            differ.submitList(new ArrayList<>());
        }

    }



    public void bindItem(MovieViewHolder2 holder, int position) {
        var currentList = differ.getCurrentList();
        // Positions outside the current list leave the holder unbound.
        if (position >= 0 && position < currentList.size()) {
            Object itemData = currentList.get(position);
            holder.bindGroup(holder.itemView, itemData, group,position);
        }
    }

    @Override
    public int getItemCount() {
        return differ.getCurrentList().size();
    }
    @Override
    public int getItemViewType(int position) {
        // Every row reports the same type 5, so MovieViewHolderFactory builds one kind of holder
        // for the whole list.
        return 5 ;
    }

    @Override
    public MovieViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return MovieViewHolderFactory.createViewHolder(parent, viewType);
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((MovieViewHolder2) holder,position);

    }
    /**
     * Only the reference is replaced, so rows already on screen keep the old group until they are
     * bound again.
     */
    public void setGroup(VodMovieGroup group) {
        this.group = group;
    }
    /**
     * 对外更新数据
     */
    public void setItems(List<Object> items) {
        if (items == null) {
            differ.submitList(new ArrayList<>());
            return;
        }
        // 这里产生的新 List 和 differ 内部会做差异比较
        differ.submitList(new ArrayList<>(items));
    }




    /**
     * Identity and content are both decided by equals, so two equal items count as the same
     * unchanged row and are not rebound.
     */
    public static class ContentDiffCallback extends DiffUtil.ItemCallback<Object> {
        @Override
        public boolean areContentsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
            // Roughly the same content? used for animations etc
            return oldItem!=null&&oldItem.equals(newItem);
        }

        @Override
        public boolean areItemsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
            return oldItem!=null&&oldItem.equals(newItem);
        }

    }
}
