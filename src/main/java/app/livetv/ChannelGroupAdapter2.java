/*
 * Binds a list of channel groups to rows that show only a group name. Rows are recycled through a
 * holder kept in the view tag. A null entry leaves the row as it was, a group id of 0 shows the
 * default group string, and any other group takes the name for the current language, falling back
 * to getGroupName.
 */
package app.livetv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.res.LayoutIds2;
import app.res.ResourceIds;
import app.res.StringRes;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.publics.TVApplication;

import java.util.List;

public class ChannelGroupAdapter2 extends BaseAdapter {
    public Context context;
    /**
     * A raw list; getView casts each element to ChannelGroup.
     */
    public List groups;
    public int style;

    public ChannelGroupAdapter2(List groups, int style) {
        this.context = TVApplication.getAppContext();
        this.groups = groups;
        this.style = style;

    }

    @Override
    public int getCount() {
        // No null check here, unlike the channel adapters, so the list must be set before the view
        // asks for a count.
        return groups.size();
    }

    @Override
    public Object getItem(int index) {
        return groups.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(LayoutIds2.item_channel_group, null);
            holder.label = (TextView) view.findViewById(ResourceIds.tv_name);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        ChannelGroup group = (ChannelGroup) groups.get(index);
        // A null entry returns the row untouched, so a recycled row keeps the label it last
        // showed.
        if (group == null) {
            return view;
        }
        // Group id 0 shows the default group string and returns before any language check.
        if (group.getGroupId() == 0) {
            holder.label.setText(TVApplication.getAppResources().getString(StringRes.default_group));
            return view;
        }

        // "chinese" uses getGroupNcn, "Fanti" uses getGroupNtw and any other value uses
        // getGroupNen, each falling back to getGroupName when null.
        if (TVApplication.getAppResources().getString(StringRes.language).equals("chinese")) {
            holder.label.setText(group.getGroupNcn() != null ? group.getGroupNcn() : group.getGroupName());
        } else if (TVApplication.getAppResources().getString(StringRes.language).equals("Fanti")) {
            holder.label.setText(group.getGroupNtw() != null ? group.getGroupNtw() : group.getGroupName());
        } else {
            holder.label.setText(group.getGroupNen() != null ? group.getGroupNen() : group.getGroupName());
        }
        return view;
    }

    public static class ViewHolder {
        public TextView label;
    }
}
