/*
 * Inner adapter for the group row: it keeps a copy of each submitted list in an AsyncListDiffer
 * and builds holders through MovieViewHolderFactory. Groups carrying a channel get view type 7 and
 * all others get 6. Each ChannelGroup is bound wrapped in a ChannelGroupItem with a display
 * position.
 */
package app.channel;

import android.view.ViewGroup;

import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.history.row.MovieViewHolder2;
import app.history.row.MovieViewHolderFactory;

import com.pelsatro.goddess.live.bean.ChannelGroup;

import java.util.ArrayList;
import java.util.List;

import model.ChannelGroupItem;

/**
 * 频道组项适配器
 * 
 * 功能说明：
 * 1. 管理频道组项的数据展示
 * 2. 使用 AsyncListDiffer 在数据更新时进行局部更新
 * 3. 绑定时将 ChannelGroup 包装为 ChannelGroupItem
 */
public class ChannelGroupItemAdapter extends RecyclerView.Adapter {

    /**
     * Groups match by id, with equals deciding whether contents changed; any other pair of items
     * uses equals for both checks.
     */
    public DiffUtil.ItemCallback diffCallback = new DiffUtil.ItemCallback() {
        @Override
        public boolean areContentsTheSame(Object oldItem, Object newItem) {


            return oldItem.equals(newItem);
        }

        @Override
        public boolean areItemsTheSame(Object oldItem, Object newItem) {
            if(oldItem instanceof ChannelGroup&& newItem instanceof ChannelGroup){

                return ((ChannelGroup) oldItem).getId() == ((ChannelGroup) newItem).getId();
            }

            return oldItem.equals(newItem);
        }


    };

    /**
     * Must be declared after diffCallback, whose value this initializer reads; the differ notifies
     * this adapter of each change.
     */
    public AsyncListDiffer<Object> differ =new AsyncListDiffer<>(this, diffCallback);

    /**
     * A null list starts empty; otherwise a copy is submitted so the caller's later edits cannot
     * change the differ's list.
     */
    public ChannelGroupItemAdapter(List list) {
        if (list != null) {
            differ.submitList(new ArrayList<>(list));
        } else {
            differ.submitList(new ArrayList<>());
        }
    }

    /**
     * 绑定频道组项
     * ChannelGroup 包装为 ChannelGroupItem 后绑定，其余项直接绑定
     * 
     * @param holder MovieViewHolder2，用于绑定数据
     * @param position 项的位置
     */
    public void bindGroupItem(final MovieViewHolder2 holder, final int position) {

        final Object item = differ.getCurrentList().get(position);
        if(item instanceof ChannelGroup) {

            ChannelGroup g = (ChannelGroup) item;
            ChannelGroupItem ch = new ChannelGroupItem();
            // A plain group at index 0 is given position 1, the index it takes when a
            // channel-carrying entry sits ahead of it; for example [cg, A, B] binds positions 0, 1
            // and 2.
            if(position == 0){
                if(g.getChannelG() == null){
                    ch.setPosition(position + 1);
                }else{
                    ch.setPosition(position);
                }
            }else {
                ch.setPosition(position);
            }
            ch.setGroup(g);


            holder.bind(holder.itemView, ch);
        }else {
            holder.bind(holder.itemView, item);

        }
    }

    @Override
    public MovieViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
        // 使用 MovieViewHolderFactory 的简单工厂方法
        return MovieViewHolderFactory.createViewHolder(parent, viewType);
    }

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
        final Object item = differ.getCurrentList().get(position);

        // Items that are not ChannelGroup also get type 6.
        int type = 6;
        if(item instanceof ChannelGroup) {

            ChannelGroup g = (ChannelGroup) item;
            if(g.getChannelG() == null){
                type =  6;
            }else {
                type = 7;
            }


        }
        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder returns MovieViewHolder2 instances.
        bindGroupItem((MovieViewHolder2) holder,position);
    }
}
