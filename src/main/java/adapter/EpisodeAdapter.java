/*
 * Lists episodes in the itemSingleSet layout and colours each title by comparing its row position
 * with the public selectedIndex. Moving the highlight means setting that field and having the rows
 * bound again.
 */
package adapter;

import android.content.Context;

import androidx.core.content.ContextCompat;

import app.adapter.SetBaseAdapter;
import app.adapter.SetViewHolder;
import app.res.DimenIds;
import app.res.LayoutIds2;
import app.res.ResourceIds;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.pelsatro.goddess.vod.model.SingleSet;

/**
 * The episode list of the player: one title per episode, the playing one (selectedIndex) in the
 * selected colour.
 */
public class EpisodeAdapter extends SetBaseAdapter {
    /**
     * A value that matches no row position leaves every title in the normal colour.
     */
    public int selectedIndex;
    public TvRecyclerView recyclerView;

    public EpisodeAdapter(Context context, int selectedIndex, TvRecyclerView recyclerView) {
        super(context);
        this.selectedIndex = selectedIndex;
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemLayout(int viewType) {
        return LayoutIds2.itemSingleSet;
    }

    @Override
    public void bindItem(SetViewHolder holder, Object item, int position) {
        holder.getHelper().setTextAdaptive(ResourceIds.tvTitle, ((SingleSet) item).getTitle());
        // The colour is chosen only while a row is bound, so changing selectedIndex alone does not
        // repaint rows already on screen.
        holder.getHelper().setTextColor(ResourceIds.tvTitle, ContextCompat.getColor(context,
                position == selectedIndex ? DimenIds.colorSelected : DimenIds.colorNormal));
    }
}
