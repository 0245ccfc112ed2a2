/*
 * Binds DateGroupItem entries into textItem rows of a DelegateBaseAdapter list, formatting each
 * item's date with TimeUtil.formatWith and the current key. setKey changes the key used by later
 * binds. The column count is read from UserManager once, at construction.
 */
package app.epg.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.vlayout.DelegateBaseAdapter;
import app.vlayout.DelegateViewHolder;
import epg.DateGroupItem;
import app.res.LayoutIds2;
import app.res.ResourceIds;
import user.UserManager;
import util.TimeUtil;

public class TextRecyclerAdapter extends DelegateBaseAdapter {
    public RecyclerView recyclerView;
    public int selectedPosition = 0;
    public int columnCount = 0;
    /**
     * Passed to TimeUtil.formatWith on every bind; a new value from setKey affects only rows bound
     * afterwards.
     */
    public String key = "123";

    public TextRecyclerAdapter(Context mContext, RecyclerView recyclerView) {
        super(mContext);

        this.recyclerView = recyclerView;
        columnCount = UserManager.getColumnCount();
    }

    @Override
    public int getItemLayout(int viewType) {
        return LayoutIds2.textItem;
    }

    @Override
    public void bindItem(DelegateViewHolder holder, Object item, int position) {
        bindText(holder, (DateGroupItem) item, position);
    }

    public void bindText(final DelegateViewHolder holder , DateGroupItem dateGroupItem, int position) {
        String date = TimeUtil.formatWith(dateGroupItem.getDate(), key);
        ((TextView) (holder.getHelper().findView(ResourceIds.itemTitle)))
                .setText(date + "");
    }

    public void setSelectedPosition(int selectedPosition) {
        // Only stores the position; no redraw is requested here.
        this.selectedPosition = selectedPosition;
    }

    public void setKey(String key) {
        // Rows already on screen keep their old text until they are rebound.
        this.key = key;
    }
}
