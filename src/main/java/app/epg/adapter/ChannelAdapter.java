/*
 * Supplies channel rows for an MListView: the constructor captures the list and its size, and
 * getView inflates or reuses a row through a ChannelViewHolder kept in the view tag, then fills in
 * the number and name. The channel whose ID matches the integer stored under "ChannelTitle" in
 * shared preferences is colored with currentText, and every other row with normalText. Rows are
 * returned without data while the parent list reports isOnMeasure.
 */
package app.epg.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.publics.TVApplication;
import com.huishi.auxc.view.MListView;
import com.wisdom.wdibrary.utils.helperSharedPreferences;

import java.util.List;

import compat.ResourceUtil;
import app.res.DimenIds;
import app.res.LayoutIds2;
import app.res.ResourceIds;

public class ChannelAdapter extends BaseAdapter {

    /**
     * Set once in the constructor from the list size and left at 0 for a null list; getCount
     * returns this field, so later changes to the list are not seen unless it is updated.
     */
    public int count = 0;
    public int selectedIndex = -1;
    public LayoutInflater inflater;
    public List channels;
    public Context context;
    public boolean dirty = false;
    public Resources resources;


    public ChannelAdapter(Context context, List dataList, int selectedIndex) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        channels = dataList;
        if (channels != null)
            count = channels.size();
        this.selectedIndex = selectedIndex;
        resources = context.getResources();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int i) {
        return channels.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View view = convertView;
        final ChannelViewHolder holder;

        // A new row is inflated with a null parent and its holder is stored as the tag, so
        // recycled rows skip the findViewById lookups.
        if (convertView == null) {
            holder = new ChannelViewHolder();
            view = inflater.inflate(LayoutIds2.channelListItem, null);
            holder.numberView = (TextView) view.findViewById(ResourceIds.itemNumber);
            holder.nameView = (TextView) view.findViewById(ResourceIds.itemTitle);
            holder.container = (LinearLayout) view.findViewById(ResourceIds.itemContainer);
            view.setTag(holder);
        } else {
            holder = (ChannelViewHolder) convertView.getTag();
        }
        // The cast requires an MListView parent, and any other ViewGroup throws
        // ClassCastException. While isOnMeasure is set, the row is returned unbound, so a recycled
        // view still shows its previous channel.
        MListView listView = (MListView) viewGroup;
        if (listView.isOnMeasure) {
            return view;
        }
        Channel item = (Channel) channels.get(i);

        // Appending an empty string makes the number text, so setText never receives a bare int,
        // which TextView would take as a string resource ID.
        holder.numberView.setText(item.getChannelNumber()+"");
        String name = item.getName();

        holder.nameView.setText(name);
        // The stored ID is read on every bind, so a new value shows once the list redraws. Both
        // branches set both colors, so recycled rows lose an old highlight.
        int channelTitle = helperSharedPreferences.getIntegerSP("ChannelTitle",TVApplication.getAppContext());
        if (channelTitle == item.getCId()) {
            holder.numberView.setTextColor(ResourceUtil.getColor(context, DimenIds.currentText));
            holder.nameView.setTextColor(ResourceUtil.getColor(context, DimenIds.currentText));
        } else {
            holder.numberView.setTextColor(ResourceUtil.getColor(context, DimenIds.normalText));
            holder.nameView.setTextColor(ResourceUtil.getColor(context, DimenIds.normalText));
        }
        return view;
    }

    /**
     * Caches the row's views in the tag so getView can refill a recycled row without looking them
     * up again.
     */
    public class ChannelViewHolder{
        public TextView numberView;
        public TextView nameView;
        public LinearLayout container;
    }
}
