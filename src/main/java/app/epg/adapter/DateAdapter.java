/*
 * Supplies date cells for a GridViewTV, showing each date string as a label that TimeUtil parses
 * and reformats, and reusing cells through a DateViewHolder kept in the view tag. Selection
 * styling applies only when the constructor's channel matches the ID stored under "ChannelTitle"
 * in shared preferences. Then the cell whose index equals the stored "DateTitle" value is marked
 * selected. Cells are returned unbound while the grid reports isOnMeasure.
 */
package app.epg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.publics.TVApplication;
import com.huishi.auxc.view.GridViewTV;
import com.wisdom.wdibrary.utils.helperSharedPreferences;

import java.util.List;

import app.res.DrawableIds;
import app.res.LayoutIds2;
import app.res.ResourceIds;
import util.TimeUtil;

public class DateAdapter extends BaseAdapter {
    public int selectedIndex = -1;
    public Context context;
    public List dates;
    public Channel channel;

    public DateAdapter(List dates, Channel channel){
        context = TVApplication.getAppContext();
        this.dates = dates;
        this.channel = channel;
    }

    @Override
    public int getCount() {
        // Reads the list size on each call, so the list must be non-null, and later changes to it
        // are counted.
        return dates.size();
    }

    @Override
    public Object getItem(int i) {
        return dates.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View view = convertView;
        final DateViewHolder holder;
        if (convertView == null) {
            holder = new DateViewHolder();
            view = LayoutInflater.from(context).inflate(LayoutIds2.dateGridItem, null);
            holder.textView = (TextView) view.findViewById(ResourceIds.itemTitle);
            holder.itemView = view;
            view.setTag(holder);
        } else {
            holder = (DateViewHolder) convertView.getTag();
        }
        // The cast requires a GridViewTV parent, and any other ViewGroup throws
        // ClassCastException.
        GridViewTV listView = (GridViewTV)viewGroup;
        if (listView.isOnMeasure){
            return view;
        }
        // Items must be strings in a form that TimeUtil.parseDate accepts.
        String date =(String) dates.get(i);
        holder.textView.setText(TimeUtil.formatDateLabel(TimeUtil.parseDate(date)));

        int channelTitle = helperSharedPreferences.getIntegerSP("ChannelTitle",TVApplication.getAppContext());
        int dateTitle = helperSharedPreferences.getIntegerSP("DateTitle",TVApplication.getAppContext());

        if (channelTitle == channel.getCId()){
            // Example: with a matching channel and DateTitle 2 stored, only the cell at index 2 is
            // set selected and the rest are cleared. Both branches use the same dateBackground
            // drawable, so the two kinds of cell differ only in selected state.
            if (dateTitle == i){
                holder.textView.setSelected(true);
                holder.textView.setBackgroundResource(DrawableIds.dateBackground);
            }  else {
                holder.textView.setSelected(false);
                holder.textView.setBackgroundResource(DrawableIds.dateBackground);
            }
        }
        // Moves the text view to the top of its parent's drawing order so it draws over sibling
        // views.
        holder.textView.bringToFront();
        return view;
    }

    public class DateViewHolder{
        public TextView textView;
        public View itemView;
    }

}
