package adapters;

import android.view.View;
import android.widget.TextView;

import com.pelsatro.goddess.R;

import java.util.List;

import bean.BackDateBean;

/**
 * List adapter of the days of a for-show list (BackDateActivity): each BackDateBean's date.
 */
public class DateAdapter extends SimpleListAdapter {

    public DateAdapter(List dates) {
        super(dates, R.layout.date_list_item);
    }

    @Override
    protected void bindView(View view, int position) {
        ((TextView) view.findViewById(R.id.date_text)).setText(((BackDateBean) items.get(position)).getDate());
    }
}
