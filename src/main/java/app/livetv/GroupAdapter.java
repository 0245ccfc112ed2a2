/*
 * Lists ChannelGroup names in an AdapterView. Group id -1 shows the favorites name, and other
 * groups pick a name by the app's language resource. The row at selectedPosition gets a selected
 * color that also depends on the running package name. Views are reused through a GroupViewHolder
 * kept in the tag, and text alignment is fixed when a row is first inflated.
 */
package app.livetv;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import compat.ResourceUtil;
import app.res.ColorIds;
import app.res.DimenIds;
import app.res.LayoutIds2;
import app.res.ResourceIds;
import app.res.StringRes;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.publics.TVApplication;

import java.util.ArrayList;
import java.util.List;

/** 分组列表的适配器 */
public class GroupAdapter extends BaseAdapter {

    /**
     * The constructor replaces this with the caller's list itself.
     */
    public List groups = new ArrayList<>();
    public Context context = TVApplication.getAppContext();

    /**
     * Set once from the constructor argument and compared with each row index in getView.
     */
    public int selectedPosition = 0;

    public GroupAdapter(List channelTypes, int position, boolean isFocusin) {
        selectedPosition = position;
        groups = channelTypes;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int i) {
        return groups.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // 显示组名字
        ChannelGroup group = (ChannelGroup) groups.get(i);
        GroupViewHolder holder = null;
        if (view == null) {
            holder = new GroupViewHolder();
            view = LayoutInflater.from(context).inflate(LayoutIds2.itemGroup, null);
            holder.nameView = (TextView) view.findViewById(ResourceIds.textName);
            holder.container = view.findViewById(ResourceIds.layoutContainer);

            // Alignment is chosen only at inflation. "malay" and "english" rows align to the start
            // and center vertically, while every other language centers horizontally. A reused
            // view keeps the alignment it was inflated with.
            if (TVApplication.getAppResources().getString(StringRes.language).equals("malay")) {
                holder.container.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            } else if (TVApplication.getAppResources().getString(StringRes.language).equals("english")) {
                holder.container.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

            } else {
                holder.container.setGravity(Gravity.CENTER_HORIZONTAL);
            }
            view.setTag(holder);
        } else {
            holder = (GroupViewHolder) view.getTag();
        }
        // A null entry returns the row as inflated or reused, with its text and color left as they
        // were.
        if (group == null) {
            return view;
        }
        // Group id -1 is the favorites group and always shows the localized favorites name.
        if (group.getGroupId() == -1)
        //名字显示
        {
            holder.nameView.setText(TVApplication.getAppResources().getString(StringRes.favoriteGroupName));
        } else {

            // "chinese" uses the simplified name and "Fanti" the traditional name, each falling
            // back to the base name when null. "malay" always uses the base name. Any other
            // language uses the English name, with the same fallback.
            if (TVApplication.getAppResources().getString(StringRes.language).equals("chinese")) {
                String groupNcn = group.getGroupNcn() != null ? group.getGroupNcn() : group.getGroupName();
                holder.nameView.setText(groupNcn);
            } else if (TVApplication.getAppResources().getString(StringRes.language).equals("Fanti")) {
                String groupNtw = group.getGroupNtw() != null ? group.getGroupNtw() : group.getGroupName();
                holder.nameView.setText(groupNtw);
            } else if (TVApplication.getAppResources().getString(StringRes.language).equals("malay")) {
                holder.nameView.setText(group.getGroupName());
            } else {

                String groupNen = group.getGroupNen() != null ? group.getGroupNen() : group.getGroupName();
                holder.nameView.setText(groupNen);
            }
        }

        // 选中的条目
        if (selectedPosition == i) {
            // For one package, the selected row also gets an alternate color and a bottom margin
            // taken from resources.
            if ("com.pelsatro.magie".equals(TVApplication.getAppContext().getPackageName())) {
                holder.nameView.setTextColor(ResourceUtil.getColor(context, DimenIds.colorSelectedAlt));
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.nameView.getLayoutParams();
                params.bottomMargin = (int) TVApplication.getAppResources().getDimension(ColorIds.selectedBottomMargin);
                holder.nameView.setLayoutParams(params);
            }
            // This check runs separately from the one above. For one other package, a selected row
            // keeps the normal color; for every other package, the selected color is set here.
            if ("com.oneyue.ml".equals(TVApplication.getAppContext().getPackageName())) {
                holder.nameView.setTextColor(ResourceUtil.getColor(context, DimenIds.colorNormal));
            } else {
                holder.nameView.setTextColor(ResourceUtil.getColor(context, DimenIds.colorSelected));
            }
        } else {
            holder.nameView.setTextColor(ResourceUtil.getColor(context, DimenIds.colorNormal));
        }
        return view;
    }

    public static class GroupViewHolder {
        /** 总分类的名称 */
        public TextView nameView;
        public LinearLayout container;
    }
}
