/*
 * Supplies programme rows from a list of SingleSet items, showing each start time formatted by
 * TimeUtil and the name, and reusing rows through a SetItemHolder kept in the view tag. The row
 * whose film ID equals the string stored under "forShowTitle" in shared preferences gets the
 * currentShowSuffix string appended to its name and a visible indicator. Every other row hides the
 * indicator and shows the bare name, so recycled rows are reset.
 */
package app.epg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.wisdom.wdibrary.utils.helperSharedPreferences;

import java.util.List;

import app.res.LayoutIds2;
import app.res.ResourceIds;
import app.res.StringRes;
import util.TimeUtil;

public class SetAdapter extends BaseAdapter {

    public int selectedIndex = -1;
    public Context context;
    public List sets;

    public SetAdapter(List sets){
        context = TVApplication.getAppContext();
        this.sets = sets;
    }

    /**
     * Only stores the index; no redraw is requested here.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        // Reads the list size on each call, so the list must be non-null.
        return sets.size();
    }

    @Override
    public Object getItem(int i) {
        return sets.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View view = convertView;
        final SetItemHolder holder;
        if (convertView == null) {
            holder = new SetItemHolder();
            view = LayoutInflater.from(context).inflate(LayoutIds2.setListItem, null);
            //表示起始时间
            holder.startView = (TextView) view.findViewById(ResourceIds.itemStartTime);
            holder.nameView = (TextView) view.findViewById(ResourceIds.itemTitle);
            holder.setIndicator((ImageView) view.findViewById(ResourceIds.itemIndicator));
            view.setTag(holder);
        } else {
            holder = (SetItemHolder) convertView.getTag();
        }
        // The stored film ID is read on every row bind, so a new value shows only after the list
        // redraws.
        String forShowTitle = helperSharedPreferences.getStringSP("forShowTitle", context);
        SingleSet singleSet = (SingleSet) sets.get(i);
        String start = TimeUtil.formatTime(singleSet.getStart());

        // Appending an empty string only forces a String; the text from formatTime is shown
        // unchanged.
        holder.startView.setText(start+"");
        holder.nameView.setText(singleSet.getName());
            // equals is called on each item's film ID, so each item needs a non-null one. A null
            // stored preference value never matches, so every indicator is hidden.
            if (singleSet.getFilmId().equals(forShowTitle)){
                holder.nameView.setText(singleSet.getName()+TVApplication.getAppContext().getString(StringRes.currentShowSuffix));
                holder.getIndicator().setVisibility(View.VISIBLE);
            } else {
                holder.getIndicator().setVisibility(View.GONE);
                holder.nameView.setText(singleSet.getName());
            }

        return view;
    }

    /**
     * Holds the row's views in its tag; the indicator is set and read through its accessor pair.
     */
    public class SetItemHolder{
        public TextView startView;
        public TextView nameView;
        public ImageView indicator;

        ImageView getIndicator() {
            return indicator;
        }

        void setIndicator(ImageView indicator) {
            this.indicator = indicator;
        }
    }

}
