/*
 * Builds each group tile in code as a fixed 240x140 focusable TextView. On bind it sets the tile's
 * text from GroupAdapter.groupName in the current app language and its background from the group's
 * colour id.
 */
package app.presenter;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.pelsatro.goddess.vod.model.VodMovieGroup;

import app.adapter.GroupAdapter;
import compat.ResourceUtil;
import locale.LocaleHelper;

/**
 * The tile of a group in VodBrowseFragment's group row: the group's name on its colour.
 */
public class GroupPresenter extends Presenter {
    public static final int TILE_WIDTH = 240;
    public static final int TILE_HEIGHT = 140;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        TextView tile = new TextView(parent.getContext());
        // LayoutParams takes raw pixels, so these sizes are pixels, not dp.
        tile.setLayoutParams(new ViewGroup.LayoutParams(TILE_WIDTH, TILE_HEIGHT));
        tile.setGravity(Gravity.CENTER);
        tile.setFocusable(true);
        tile.setFocusableInTouchMode(true);
        return new ViewHolder(tile);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        VodMovieGroup group = (VodMovieGroup) item;
        TextView tile = (TextView) viewHolder.view;
        tile.setText(GroupAdapter.groupName(group, LocaleHelper.getLanguage(tile.getContext())));
        // A colour id of 0 means no colour. The background is then cleared because a reused tile
        // may still carry the previous group's colour.
        if (group.getColorId() != 0) {
            tile.setBackgroundColor(ResourceUtil.getColor(tile.getContext(), group.getColorId()));
        } else {
            tile.setBackground(null);
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }
}
