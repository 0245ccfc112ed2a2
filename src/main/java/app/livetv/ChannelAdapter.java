/*
 * Binds Channel rows in a recycler list. Each bind picks a name for the app's current language,
 * shows either the channel number or a playing indicator, shows a favorite icon taken from the
 * per-key channel store and, in mode 3, a playback button. The current row is worked out on every
 * bind from UserManager's current channel number, so a row's highlight changes only when that row
 * is bound again. Clicks on the playback button go to the registered PlaybackListener along with
 * the row's position.
 */
package app.livetv;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.vlayout.DelegateBaseAdapter;
import app.vlayout.DelegateViewHolder;
import app.anim.AnimationUtil;
import compat.ResourceUtil;
import user.UserManager;
import locale.LocaleHelper;
import app.res.DimenIds;
import app.res.LayoutIds2;
import app.res.ResourceIds;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.publics.TVApplication;

public class ChannelAdapter extends DelegateBaseAdapter {

    /**
     * Receives playback button clicks. While it is null, clicks do nothing.
     */
    public PlaybackListener playbackListener;

    /**
     * Reads the mode once, here. A later change of mode is not seen by this adapter.
     */
    public ChannelAdapter(Context context, RecyclerView recyclerView) {
        super(context);
        mode = UserManager.getMode();

    }

    @Override
    public int getItemLayout(int position) {
        return LayoutIds2.itemChannel;
    }

    /**
     * The constructor overwrites this with UserManager.getMode(). Only the value 3 changes what a
     * row shows.
     */
    public int mode = 1;

    @Override
    public void bindItem(DelegateViewHolder holder, final Object item, final int position) {
        bindChannel(holder, (Channel) item, position);
    }

    public void bindChannel(DelegateViewHolder holder, final Channel channel, final int position) {

        // zh-CN uses the simplified name and falls back to the base name when that is null. zh-HK,
        // zh-TW and zh-MO use the traditional name with no fallback, and every other code uses the
        // English name.
        String code = LocaleHelper.getLanguage(context);

        String name = "";

        if ("zh-CN".equals(code)) {// 简体中文
            name = channel.getNameAS() != null ? channel.getNameAS() : channel.getName();
        } else if ("zh-HK".equals(code)) {// 繁体中文
            name = channel.getNameTW();
        } else if ("zh-TW".equals(code)) {// 繁体中文
            name = channel.getNameTW();
        } else if ("zh-MO".equals(code)) {// 繁体中文
            name = channel.getNameTW();
        } else if ("en-MY".equals(code)) {// 英文
            name = channel.getNameEN();
        } else {
            name = channel.getNameEN();
        }

        TextView textName = (TextView) holder.getHelper().findView(ResourceIds.textName);

        // 频道名称设置
        textName.setText(name);
        TextView textNumber = (TextView) holder.getHelper().findView(ResourceIds.textNumber);

        //收藏图标
        boolean isFavorite = UserManager.getChannelStore(TVApplication.getAppContext()).isFavorite(channel, UserManager.getCurrentKey());

        // The scale-in runs when the previous bind of this view left the icon hidden, and it runs
        // before the new visibility is applied, so it also starts on a row whose icon stays
        // hidden.
        View imgview = holder.getHelper().findView(ResourceIds.imageFavorite);
        if (imgview.getVisibility() == View.GONE) {
            animateScaleIn(imgview);
        }
        holder.getHelper().setVisibility2(ResourceIds.imageFavorite, isFavorite ? View.VISIBLE : View.GONE);

        // 当前频道
        int currentChannelNumber = UserManager.getCurrentChannelNumber();

        // 设置当前选中的频道的号码样式
        boolean selected = false;
        // Integer.MAX_VALUE marks a channel with no number. Its number text is blank and the
        // comparison below is made against 0, so such a row is never shown as current.
        if (channel.getChannelNumber() == Integer.MAX_VALUE) {
            textNumber.setText("");
            currentChannelNumber = 0;
        } else {

            int channelNum = channel.getChannelNumber();
            // Pads to three digits: 5 becomes "005" and 42 becomes "042", while 123 and above are
            // shown as they are.
            if (channelNum < 10) {
                textNumber.setText("00" + channelNum);
            } else if (channelNum >= 10 && channelNum < 100) {
                textNumber.setText("0" + channelNum);
            } else {
                textNumber.setText(channelNum + "");
            }
        }

        if (channel.getChannelNumber() == currentChannelNumber) {
            selected = true;
        }

        // The current channel swaps its number for the playing indicator, highlights the whole row
        // and uses the current-channel color. Other rows undo all three, because a recycled view
        // may still carry the highlighted state.
        if (selected) {
            textNumber.setVisibility(View.INVISIBLE);
            holder.getHelper().setVisibility2(ResourceIds.playingIndicator, View.VISIBLE);
            AnimationUtil.highlight(holder.getHelper().getRootView());
            textName.setTextColor(ResourceUtil.getColor(TVApplication.getAppContext(), DimenIds.colorCurrentChannel));
        } else {
            textNumber.setVisibility(View.VISIBLE);
            holder.getHelper().setVisibility2(ResourceIds.playingIndicator, View.INVISIBLE);
            AnimationUtil.unhighlight(holder.getHelper().getRootView());
            textName.setTextColor(ResourceUtil.getColor(TVApplication.getAppContext(), DimenIds.colorNormal));
        }

        ImageView iv_hand = (ImageView) holder.getHelper().findView(ResourceIds.imageHand);

        // The hand image is hidden on every bind.
        iv_hand.setVisibility(View.GONE);

        // 增加回看
        if (mode == 3) {
            boolean isback = channel.isReplay(); // 可回看
            if (isback) {
                holder.getHelper().setVisibility2(ResourceIds.playbackButton, View.VISIBLE);
            } else {
                holder.getHelper().setVisibility2(ResourceIds.playbackButton, View.INVISIBLE);
            }

            // The listener is attached on each bind in mode 3 and captures that bind's position,
            // so the callback gets the position the row had when it was last bound. In other modes
            // this method leaves the button's visibility and listener untouched.
            holder.getHelper().findView(ResourceIds.playbackButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (playbackListener != null) {
                        playbackListener.onClickPlayback(position);
                    }
                }
            });
        }

        // 不透明
        holder.getHelper().getRootView().setAlpha(1.0f);
    }



    /**
     * Grows the view from zero to full size on both axes over 500 ms. The two animators are
     * started separately and are not linked to each other.
     */
    private void animateScaleIn(View imgview) {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(imgview, "scaleX", new float[] { 0.0f, 1.0f });
        animatorX.setDuration(500);

        ObjectAnimator animatorY = ObjectAnimator.ofFloat(imgview, "scaleY", new float[] { 0.0f, 1.0f });
        animatorY.setDuration(500);

        animatorX.start();
        animatorY.start();
    }

    public void setPlaybackListener(PlaybackListener playbackListener) {
        this.playbackListener = playbackListener;
    }

    public static PlaybackListener getPlaybackListener(ChannelAdapter adapter) {
        return adapter.playbackListener;
    }

    public interface PlaybackListener {
        void onClickPlayback(int position);
    }
}
