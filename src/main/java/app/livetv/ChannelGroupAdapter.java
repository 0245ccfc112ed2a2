/*
 * Binds ChannelGroup rows. Each row shows the favorites name for group id -1, or otherwise a name
 * chosen by the app's language, and the row at selectedPosition gets the selected group color.
 * setLayoutId can swap the row layout, and the selection is only a stored index that takes effect
 * on the next bind.
 */
package app.livetv;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import app.vlayout.DelegateBaseAdapter;
import app.vlayout.DelegateViewHolder;
import compat.ResourceUtil;
import user.UserManager;
import locale.LocaleHelper;
import app.res.DimenIds;
import app.res.LayoutIds2;
import app.res.ResourceIds;
import app.res.StringRes;
import log.Logger;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.publics.TVApplication;

/** 分组View的适配器 */
public class ChannelGroupAdapter extends DelegateBaseAdapter {

    /**
     * Held in this class as well and used for the language lookup and for string resources.
     */
    public Context context;
    /**
     * Compared with each bound position. Changing it does not redraw any rows, so the list must be
     * refreshed before the new color appears.
     */
    public int selectedPosition = 0;

    public RecyclerView recyclerView;

    public ChannelGroupAdapter(Context context, RecyclerView recyclerView) {
        super(context);
        this.context = context;
        this.recyclerView = recyclerView;
        mode = UserManager.getMode();
    }


    /** The row layout; a panel may set its own (AgFullSlideView uses group_item). */
    public int layoutId = LayoutIds2.itemChannelGroup;

    /**
     * Affects only rows whose layout is requested after the call. Rows already inflated keep the
     * old layout.
     */
    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public int getItemLayout(int position) {
        return layoutId;
    }

    /**
     * The constructor overwrites this with UserManager.getMode(). Binding a group never reads it.
     */
    public int mode = 0;

    @Override
    public void bindItem(DelegateViewHolder holder, final Object item, final int position) {
        bindGroup(holder, (ChannelGroup) item, position);
    }

    //显示组名字
    public void bindGroup(DelegateViewHolder holder, final ChannelGroup group, final int position) {

        // Logs every bind, with its position, at error level.
        Logger.e("显示数据--------" + position);
        String name = "";

        String code = LocaleHelper.getLanguage(context);

        // Only a non-null group with id -1 shows the favorites name. Other groups use localized
        // names, and only zh-CN falls back to the base name when the localized one is null.
        if (group != null && group.getGroupId() == -1) {
            name = context.getString(StringRes.favoriteGroupName);
        } else {

            // zh-HK, zh-TW and zh-MO read the traditional name. Every other code, en-MY included,
            // reads the English name.
            if ("zh-CN".equals(code)) {// 简体中文
                name = group.getGroupNcn() != null ? group.getGroupNcn() : group.getGroupName();
            } else if ("zh-HK".equals(code)) {// 繁体中文
                name = group.getGroupNtw();
            } else if ("zh-TW".equals(code)) {// 繁体中文
                name = group.getGroupNtw();
            } else if ("zh-MO".equals(code)) {// 繁体中文
                name = group.getGroupNtw();
            } else if ("en-MY".equals(code)) {// 英文
                name = group.getGroupNen();
            } else {
                name = group.getGroupNen();
            }
        }

        //名字设置
        holder.getHelper().setText(ResourceIds.textName, name);

        //选中总个item 选择全部条目布局
        if (selectedPosition == position) {
            holder.getHelper().setTextColor(ResourceIds.textName, ResourceUtil.getColor(TVApplication.getAppContext(), DimenIds.colorGroupSelected));
        } else {
            holder.getHelper().setTextColor(ResourceIds.textName, ResourceUtil.getColor(TVApplication.getAppContext(), DimenIds.colorNormal));
        }
    }



    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
