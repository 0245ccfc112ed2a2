package com.pelsatro.goddess.vod.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.pelsatro.goddess.vod.model.SingleSet;

import java.util.ArrayList;
import java.util.List;

import bean.ProgramItem;

/**
 * The list the player pops up at the right edge to choose another item: the replay programmes
 * (channels) or the VOD episodes, whichever list is not empty, with the playing one selected. It
 * shows as soon as it is made; a choice goes to the Listener with its index and the popup closes.
 */
public class VideoPopWindow extends PopupWindow {
    private final List items = new ArrayList();
    private Listener listener;
    public final ListView listView;

    public interface Listener {
        void onItemClick(Object item, int index);
    }

    public VideoPopWindow(Activity activity, View anchor, List channels, List episodes, int selected) {
        super(activity);
        if (channels != null) items.addAll(channels);
        if (episodes != null) items.addAll(episodes);
        List<String> labels = new ArrayList<>();
        for (Object item : items) {
            labels.add(label(item));
        }
        listView = new ListView(activity);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, labels));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            if (listener != null) listener.onItemClick(items.get(position), position);
        });
        setContentView(listView);
        setWidth(activity.getResources().getDisplayMetrics().widthPixels / 3);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xE0101820));
        if (selected >= 0 && selected < items.size()) listView.setSelection(selected);
        showAtLocation(anchor, Gravity.END | Gravity.TOP, 0, 0);
    }

    private static String label(Object item) {
        if (item instanceof ProgramItem) {
            ProgramItem program = (ProgramItem) item;
            return program.getTime() + "  " + program.getChannelName();
        }
        if (item instanceof SingleSet) {
            return ((SingleSet) item).getTitle();
        }
        return String.valueOf(item);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
