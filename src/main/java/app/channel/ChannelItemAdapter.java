/*
 * Inner adapter for the saved-channel row: submitted lists are copied into an AsyncListDiffer,
 * channels are matched by channel number and compared by equals, and every item uses view type 8.
 * Holders come from MovieViewHolderFactory and bind the raw item.
 */
package app.channel;

import android.view.ViewGroup;

import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.history.row.MovieViewHolder2;
import app.history.row.MovieViewHolderFactory;

import com.pelsatro.goddess.live.bean.Channel;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道项适配器
 * 
 * 功能说明：
 * 1. 管理频道项的数据展示
 * 2. 使用 AsyncListDiffer 在数据更新时进行局部更新
 * 3. 以频道号判断是否为同一频道
 */
public class ChannelItemAdapter extends RecyclerView.Adapter {


    /**
     * Channels with the same number count as the same item even if other fields changed; equals
     * then decides whether the holder is rebound. Non-Channel items use equals for both checks.
     */
    public DiffUtil.ItemCallback diffCallback = new DiffUtil.ItemCallback() {
        @Override
        public boolean areContentsTheSame(Object oldItem, Object newItem) {


            return oldItem.equals(newItem);
        }

        @Override
        public boolean areItemsTheSame(Object oldItem, Object newItem) {
            if(oldItem instanceof Channel&& newItem instanceof Channel){

                return ((Channel) oldItem).getChannelNumber() == ((Channel) newItem).getChannelNumber();
            }

            return oldItem.equals(newItem);
        }


    };

    /**
     * Declared after diffCallback because its initializer reads that field.
     */
    public AsyncListDiffer<Object> differ =new AsyncListDiffer<>(this, diffCallback);

    public ChannelItemAdapter(List list) {
        if (list != null) {
            differ.submitList(new ArrayList<>(list));
        } else {
            differ.submitList(new ArrayList<>());
        }
    }

    /**
     * 绑定频道项
     * 
     * @param holder MovieViewHolder2，用于绑定数据
     * @param position 项的位置
     */
    public void bindItem(final MovieViewHolder2 holder, final int position) {

        final Object item = differ.getCurrentList().get(position);

        holder.bind(holder.itemView, item);


    }

    @Override
    public MovieViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
        // 使用 MovieViewHolderFactory 的简单工厂方法
        MovieViewHolder2 vh = MovieViewHolderFactory.createViewHolder(parent, viewType);

        return vh;
    }

    /**
     * Null clears the row; a non-null list is copied so later edits by the caller do not reach the
     * differ, which computes the diff off the main thread before updating the adapter.
     */
    public void submitList(List list) {
        if (list == null) {
            differ.submitList(new ArrayList<>());
        } else {
            differ.submitList(new ArrayList<>(list));
        }
    }

    @Override
    public int getItemCount() {
        return differ.getCurrentList().size();
    }

    @Override
    public int getItemViewType(int position) {
        // One view type for every item, so the factory builds the same kind of holder throughout.
        return 8;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindItem((MovieViewHolder2) holder,position);
    }
}
