/*
 * Fills itemChannel rows from Channel items. bindChannel picks a name based on the current locale
 * tag and writes it next to a zero-padded channel number.
 */
package app.adapter;

import android.content.Context;

import locale.LocaleHelper;
import log.Logger;
import app.res.LayoutIds2;
import app.res.ResourceIds;

import com.pelsatro.goddess.live.bean.Channel;

/**
 * 频道列表
 */
public class ChannelAdapter extends BaseListAdapter {

    public ChannelAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayout(int viewType) {
        return LayoutIds2.itemChannel;
    }

    @Override
    public void bindItem(BaseViewHolder holder, Object item, int position) {
        bindChannel(holder, (Channel) item, position);
    }

    public void bindChannel(BaseViewHolder holder, Channel item, int position) {
        Logger.error("Channel=-=" + item.getChannelNumber());

        String getLanguage = LocaleHelper.getLanguage(context);
        String Varietyname = getLanguage;

        // A null language is mapped to an empty string, so it falls through to the default English
        // name instead of throwing in the string switch.
        switch (getLanguage == null ? "" : getLanguage) {
        case "zh-CN":
            if (item.getNameAS() != null) { // NameAS 为空时退回 Name
                Varietyname = item.getNameAS();
            } else {
                Varietyname = item.getName();
            }
            break;
        // zh-HK, zh-TW and zh-MO all use the NameTW field. en-MY and every other tag use NameEN.
        case "zh-HK":

            Varietyname = item.getNameTW();
            break;
        case "zh-TW":

            Varietyname = item.getNameTW();
            break;
        case "zh-MO":

            Varietyname = item.getNameTW();
            break;
        case "en-MY":

            Varietyname = item.getNameEN();
            break;
        default:
            Varietyname = item.getNameEN();
            break;
        }

        // A channel number of Integer.MAX_VALUE is treated as no number, and the CId is shown
        // instead.
        int c = item.getChannelNumber() == Integer.MAX_VALUE ? item.getCId()
                : item.getChannelNumber();

        // 频道号补足三位
        String number = "";
        // Pads to three digits: 7 gives 007, 42 gives 042, and 123 or more is shown unchanged.
        if (c < 10) {
            number = "00" + c;
        } else if (c >= 10 && c < 100) {
            number = "0" + c;
        } else {
            number = c + "";
        }

        holder.getHelper().setTexts(ResourceIds.tvChannelNumber, number + "", ResourceIds.tvChannelName, Varietyname);

    }
}
