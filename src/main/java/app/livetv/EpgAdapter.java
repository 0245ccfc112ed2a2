/*
 * Lists EPG programs in an AdapterView, each row showing the start time and the name. The row
 * whose time span contains the time given at construction gets the current-program color. Row
 * views are reused through an EpgViewHolder kept in the view's tag.
 */
package app.livetv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import compat.ResourceUtil;
import app.res.DimenIds;
import app.res.LayoutIds2;
import app.res.ResourceIds;
import util.TimeUtil;
import com.pelsatro.goddess.live.bean.EpgDataBean;
import com.pelsatro.goddess.publics.TVApplication;

import java.text.ParseException;
import java.util.List;

/** EPG节目单适配器 */
public class EpgAdapter extends BaseAdapter {
    public List programs;
    public Context context = TVApplication.getAppContext();
    public String date;
    /**
     * Compared with every program's start and end times. It stays fixed after construction unless
     * this public field is changed and the list is redrawn.
     */
    public String currentTime;

    public EpgAdapter(List data, String date, String currentTime) {
        this.programs = data;
        this.date = date;
        this.currentTime = currentTime;
    }

    @Override
    public int getCount() {
        return programs.size();
    }

    @Override
    public Object getItem(int i) {
        return programs.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        EpgViewHolder holder = null;
        // Inflates a row only when there is no view to reuse, with no parent. The holder goes into
        // the tag so that a reused view skips the lookups.
        if (view == null) {
            holder = new EpgViewHolder();
            view = LayoutInflater.from(context).inflate(LayoutIds2.itemEpg, null);
            holder.title = view.findViewById(ResourceIds.textName);
            view.setTag(holder);
        } else {
            holder = (EpgViewHolder) view.getTag();
        }
        EpgDataBean data = (EpgDataBean) programs.get(i);
        // The start time and the name are joined by two spaces.
        holder.title.setText(data.getStartTime() + "  " + data.getName());
        try {
            // currentTime is checked against each program's start and end time. If a time fails to
            // parse, the row is shown in the normal text color.
            if (TimeUtil.isCurrentProgram(data.getStartTime(), data.getEndTime(), currentTime)) {
                holder.title.setTextColor(ResourceUtil.getColor(context, DimenIds.colorCurrentProgram));
            } else {
                holder.title.setTextColor(ResourceUtil.getColor(context, DimenIds.colorNormal));
            }
        } catch (ParseException e) {
            e.printStackTrace();
            holder.title.setTextColor(ResourceUtil.getColor(context, DimenIds.colorNormal));
        }

        return view;
    }

    public static class EpgViewHolder {
        public TextView title;
    }
}
