/*
 * Binds a title row: it shows the name when the item is a Movie, and for any item sets a click
 * handler that posts a LiveEvent typed "history" with no movie attached, so the click does not
 * depend on which item was bound.
 */
package app.history.row;

import org.greenrobot.eventbus.EventBus;
import android.view.View;
import android.widget.TextView;

import app.res.ResourceIds;

import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.VodMovieGroup;

import events.LiveEvent;

import log.Logger;

public class TitleViewHolder extends MovieViewHolder2 {
    public TextView titleView;
    public TitleViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(ResourceIds.nameText);
    }

    @Override
    public void bind(View itemView, Object item) {
        // For an item that is not a Movie the text is left as it was, so a recycled view keeps its
        // old title.
        if (item instanceof Movie) {
            Movie movie = (Movie) item;
            titleView.setText(movie.getName());
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("onItemClick点击历史记录:");
                LiveEvent event = new LiveEvent();
                event.setType("history");
                EventBus.getDefault().post(event);
            }
        });
    }

    @Override
    public void bindGroup(View itemView, Object item, VodMovieGroup group, int pos) {

    }
}
