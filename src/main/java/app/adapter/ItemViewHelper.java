package app.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.StringRes;

import com.pelsatro.goddess.vod.model.Movie;

/**
 * The ViewHolderHelper of BaseListAdapter rows, with the setters of a movie tile (grade, episode
 * number, newest mark, definition badge, poster). Setters return this so calls can be chained.
 */
public class ItemViewHelper extends ViewHolderHelper {

    public ItemViewHelper(Context context, ViewGroup viewGroup, int layoutId, int position) {
        super(context, viewGroup, layoutId, position);
    }

    public static ItemViewHelper create(Context context, ViewGroup parent, int layoutId) {
        return new ItemViewHelper(context, parent, layoutId, 0);
    }

    @Override
    public ItemViewHelper setText(int viewId, String text) {
        super.setText(viewId, text);
        return this;
    }

    @Override
    public ItemViewHelper setImageRes(int viewId, int resId) {
        super.setImageRes(viewId, resId);
        return this;
    }

    public ItemViewHelper setImage(int viewId, int resId) {
        return setImageRes(viewId, resId);
    }

    public ItemViewHelper setTexts(int viewId1, String text1, int viewId2, String text2) {
        setText(viewId1, text1);
        return setText(viewId2, text2);
    }

    public ItemViewHelper setGrade(int viewId, String grade) {
        return setText(viewId, grade == null ? "" : grade);
    }

    /**
     * Same rules as the history grid: "0" or null shows nothing, a negative number is the total
     * ("24 episodes in all"), text shorter than 6 characters is the episode reached ("updated to
     * 12"), anything longer is shown as it stands.
     */
    public ItemViewHelper setTvNumber(int viewId, String tvNumber) {
        TextView view = (TextView) findView(viewId);
        CharSequence episode = "";
        if (tvNumber != null && !"0".equals(tvNumber)) {
            if (tvNumber.matches("-\\d+")) {
                episode = Html.fromHtml("<font color=\"#CD853F\">" + tvNumber.substring(1) + "</font>"
                        + context.getString(StringRes.episodeTotalSuffix));
            } else if (tvNumber.length() < 6) {
                episode = Html.fromHtml(context.getString(StringRes.episodeUpdatePrefix) + "<font color=\"#CD853F\">"
                        + tvNumber + "</font>" + context.getString(StringRes.episodeUnit));
            } else {
                episode = tvNumber;
            }
        }
        view.setText(episode);
        return this;
    }

    public ItemViewHelper setNewest(int viewId, boolean newest) {
        findView(viewId).setVisibility(newest ? View.VISIBLE : View.GONE);
        return this;
    }

    /** path is relative to the server's base URL, like loadImage. */
    public ItemViewHelper setImageUrl(int viewId, String path) {
        loadImage(viewId, path);
        return this;
    }

    /**
     * Tags the view with the row's item; a Movie tagged on an ImageView also loads its poster
     * there.
     */
    public ItemViewHelper setTag(int viewId, Object tag) {
        View view = findView(viewId);
        view.setTag(tag);
        if (view instanceof ImageView && tag instanceof Movie) {
            loadImage(viewId, ((Movie) tag).getPicPath());
        }
        return this;
    }
}
