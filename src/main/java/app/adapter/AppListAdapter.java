/*
 * Backs a ListView-style widget with a list of AppInfo entries and shows each app's icon and label
 * in a row built from the itemAppList layout. getView reuses rows through a ViewHolder stored as
 * the row's tag, so the two child lookups happen once per inflated row. The row for this
 * application's own package stays in the list but is shown blank.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import log.Logger;
import app.model.AppInfo;
import app.res.LayoutIds2;
import app.res.ResourceIds;

import com.pelsatro.goddess.publics.TVApplication;

import java.util.List;

public class AppListAdapter extends BaseAdapter {

    /**
     * Raw list; each element must be an AppInfo, because getView casts it without checking.
     */
    public List items;
    public Context context;

    public AppListAdapter(List items) {
        // Uses the application object rather than a caller's context, so the adapter keeps no
        // reference to an activity.
        this.context = TVApplication.getInstance();
        this.items = items;
    }

    public class ViewHolder {

        public ImageView icon;
        public TextView title;
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        AppListAdapter.ViewHolder holder;
        if (convertView == null) {
            holder = new AppListAdapter.ViewHolder();
            View itemView = LayoutInflater.from(this.context).inflate(LayoutIds2.itemAppList, (ViewGroup) null);
            holder.icon = (ImageView) itemView.findViewById(ResourceIds.ivAppIcon);
            holder.title = (TextView) itemView.findViewById(ResourceIds.tvTitle);
            itemView.setTag(holder);
            convertView = itemView;
        } else {
            // A reused row still carries the holder that was attached when it was inflated.
            holder = (AppListAdapter.ViewHolder) convertView.getTag();
        }

        AppInfo appInfo = (AppInfo) this.items.get(position);
        // 本应用自身不显示图标和名称
        if (appInfo.getPackageName().equals(TVApplication.getInstance().getPackageName())) {
            Logger.error(appInfo.getLabel());
            // Both views must be cleared here because a reused row may still show another app's
            // icon and label.
            holder.icon.setImageDrawable(null);
            holder.title.setText("");
            return convertView;
        } else {
            holder.icon.setImageDrawable(appInfo.getIcon());
            holder.title.setText(appInfo.getLabel());
            return convertView;
        }
    }
}
