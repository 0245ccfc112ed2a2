/*
 * An abstract FrameLayout base for a video player's control overlay: subclasses supply the layout
 * id, show/hide of the controls and the actual seek, while initViews inflates that layout and
 * binds the shared widgets. The caller feeds an integer player state through setCurrentState, and
 * that state gates both the auto-hide Runnable and taps on the lock icon. Brightness, volume and
 * seek gestures each show an overlay Dialog laid over this view that takes no focus or touches;
 * each is built lazily on first use and reused until its dismiss method clears the field. A
 * separate minute/second input dialog checks a typed target against the total duration before
 * calling seekTo.
 */
package com.pelsatro.goddess.publics.exo.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import log.Logger;
import util.TimeUtil;

import app.player.SectionData;

import com.pelsatro.goddess.publics.TVApplication;

import java.util.Objects;

import tools.AppExitUtil;
import toast.ToastUtil;

import app.res.DrawableIds;
import app.res.LayoutIds2;
import app.res.ResourceIds;
import app.res.StringRes;
import app.res.StyleIds;

public abstract class VideoControlViewby extends FrameLayout {

    public Context context;
    public ViewGroup topLayout;  //顶部布局
    public ViewGroup bottomLayout;    //底部布局

    public SeekBar seekBar;   //进度条

    public ImageView lockView;  //锁定图标

    public TextView positionText;   //播放当前时长文本

    public TextView durationText;        //总时长文本

    public boolean isLocked = false;  //是否锁定中

    /**
     * Starts at -1 and changes only through setCurrentState; states 1, 2, 5 and 7 stop auto-hide,
     * and state 7 also makes the lock icon ignore taps.
     */
    public int currentState = -1;    //当前状态

    /**
     * In milliseconds, passed straight to postDelayed both when the timer is first scheduled and
     * when the task reposts itself.
     */
    public int dismissDelay = 2500;   //默认2.5s后隐藏控制布局

    public SectionData lockClickListener;    //锁定监听器

    /**
     * Written only by the input dialog's confirm button, as whole seconds times 1000.
     */
    public int seekTargetMs = 0;     //进度时间


    public boolean settingProgress = false;

    public boolean controlsHidden = false;

    public boolean autoHideEnabled = false;
    /**
     * Self-rescheduling auto-hide: in states 2, 7, 5 and 1 it neither hides nor reposts, so the
     * loop stops until scheduleAutoHide runs again; in any other state it hides the controls and
     * lock icon, then reposts itself every dismissDelay ms while autoHideEnabled is set.
     */
    public Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            int state = currentState;
            if (state != 2 && state != 7 && state != 5 && state != 1) {
                // When the view is not inside an Activity, hiding is skipped, but the task still
                // reposts below.
                if (getActivityContext() != null) {
                    hideControls();
                    setViewVisibility(lockView, GONE);
                }
                // cancelAutoHide clears this flag and removes the pending callback; the flag is
                // what stops a run that is already executing from posting itself again.
                if (autoHideEnabled) {
                    postDelayed(this, dismissDelay);
                }
            }

        }
    };


    /**
     * Each constructor ends in initViews, so the subclass's getLayoutId runs while the superclass
     * constructor is still executing, before the subclass's own field initializers have run.
     */
    public VideoControlViewby(Context context) {
        super(context);
        initViews(context);
    }

    public VideoControlViewby(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public VideoControlViewby(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public abstract void showControls();    //显示所有布局

    public abstract void hideControls(); //隐藏所有布局

    public abstract int getLayoutId();

    public int getDismissControlTime() {
        return dismissDelay;
    }

    public void cancelAutoHide() {
        autoHideEnabled = false;
        removeCallbacks(hideControlsTask);
    }

    //播放位置滑块
    public TextView gestureSeekText;

    //音量进度条样式
    public Drawable progressDrawable;
    //亮度
    public TextView brightnessText;


    //滑动快进或快退
    public TextView gestureTotalText;
    public ImageView gestureIcon;
    public ProgressBar gestureProgressBar;

    public ProgressBar volumeProgressBar;

    public boolean liveNoView = false;

    public boolean needLockFull = false;   //是否加锁全屏模式


    /**
     * Read once from display metrics in initViews and left at 0 in edit mode.
     */
    public int screenWidth, screenHeight;

    public AudioManager audioManager;


    public void setCurrentState(int stateUi) {
        this.currentState = stateUi;
    }

    public void setDismissControlTime(int dismissDelay) {
        this.dismissDelay = dismissDelay;
    }

    public void setLiveNoView(boolean liveNoView) {
        this.liveNoView = liveNoView;
    }

    public void setLockClickListener(SectionData lockClickListener) {
        this.lockClickListener = lockClickListener;
    }

    public void setNeedLockFull(boolean needLockFull) {
        this.needLockFull = needLockFull;
    }


    //隐藏滑块
    public void dismissGestureDialog() {
        // Any exception thrown by dismiss is caught and printed; in that case the field is not
        // nulled, so the old dialog is kept.
        try {
            if (gestureDialog != null) {
                gestureDialog.dismiss();
                gestureDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //滑动亮度
    public void dismissBrightnessDialog() {
        // Nulling the field makes the next showBrightnessOverlay build a fresh dialog at the
        // view's current size and position.
        if (brightnessDialog != null) {
            brightnessDialog.dismiss();
            brightnessDialog = null;
        }
    }

    //滑动音量
    public void dismissVolumeDialog() {
        if (volumeDialog != null) {
            volumeDialog.dismiss();
            volumeDialog = null;
        }
    }


    //锁定图标
    public void updateLockImage() {
        // Only syncs the icon with isLocked; unlike toggleLock, it leaves the controls as they
        // are.
        if (isLocked) {
            lockView.setImageResource(DrawableIds.ic_locked);
        } else {
            lockView.setImageResource(DrawableIds.ic_unlocked);
        }
    }

    public View centerView;


    /**
     * Flips the lock state and icon together: unlocking shows the controls and locking hides them;
     * the lock icon's click handler calls this before notifying the listener.
     */
    public void toggleLock() {
        if (isLocked) {
            lockView.setImageResource(DrawableIds.ic_unlocked);
            isLocked = false;
            showControls();
        } else {
            lockView.setImageResource(DrawableIds.ic_locked);
            isLocked = true;
            hideControls();
        }
    }

    /**
     * Overwritten on every adjustBrightness call with the window's current value, so it is only a
     * scratch base, not the brightness in effect when the player opened.
     */
    public float originalBrightness = -1f;
    public float defaultBrightness = 1.0f;

    //调节亮度
    public void adjustBrightness(float percent) {

        // A window screenBrightness below zero means no override is set and the system setting is
        // used, so any value of zero or less is replaced by a 0.5 base before the delta is added.
        originalBrightness = ((Activity) context).getWindow().getAttributes().screenBrightness;
        if (originalBrightness <= 0.00f) {
            originalBrightness = 0.5f;
        } else if (originalBrightness < 0.01f) {
            originalBrightness = 0.01f;
        }
        android.view.WindowManager.LayoutParams lpa = ((Activity) context).getWindow().getAttributes();
        // percent is a delta on the current window value: base 0.5 plus 0.3 gives 0.8; plus 0.7
        // gives 1.2, clamped to 1.0; minus 0.6 gives -0.1, clamped to 0.01, so the result always
        // lies in [0.01, 1].
        lpa.screenBrightness = originalBrightness + percent;
        if (lpa.screenBrightness > 1.0f) {
            lpa.screenBrightness = 1.0f;
        } else if (lpa.screenBrightness < 0.01f) {
            lpa.screenBrightness = 0.01f;
        }
        // The overlay shows the clamped value before it is applied to the Activity window.
        showBrightnessOverlay(lpa.screenBrightness);
        ((Activity) context).getWindow().setAttributes(lpa);
    }


    public Dialog brightnessDialog;
    public Dialog volumeDialog;
    public Dialog gestureDialog;
    public Dialog inputDialog;


    public int gestureOffset;
    public int gestureStep;
    public int seekStep;
    public boolean changingPosition = false;
    public boolean changingVolume = false;
    public boolean changingBrightness = false;
    public boolean gestureHandled = false;
    public boolean firstTouch = false;
    public boolean seekGestureEnabled = true;
    public boolean volumeGestureEnabled = true;
    public boolean brightnessGestureEnabled = true;
    public boolean touchEnabled = true;
    public boolean touchHandled = false;
    public boolean seekPending = false;
    public boolean gestureActive = false;  // 标记手势是否活跃
    public float touchStartX, touchStartY;   // 记录手势开始位置
    public float gestureDeltaSum = 0; // 记录滑动累计值


    public int defaultGravity = Gravity.BOTTOM;


    /**
     * Begins a gesture: stores the start point, clears the accumulated delta and the per-gesture
     * mode flags, and sets firstTouch to true.
     */
    public void onGestureStart(float x, float y) {
        gestureActive = true;
        touchStartX = x;
        touchStartY = y;
        gestureDeltaSum = 0;
        // 重置所有标志
        changingPosition = false;
        changingVolume = false;
        changingBrightness = false;
        gestureHandled = false;
        firstTouch = true;
    }


    //初始化播放器视图
    public void initViews(Context context) {
        // An Activity context is preferred because adjustBrightness casts context to Activity and
        // the overlay dialogs need a window token; the constructor context is only a fallback.
        if (getActivityContext() != null) {
            this.context = getActivityContext();
        } else {
            this.context = context;
        }
        // Inflation must come first: every findViewById below looks inside the subclass layout.
        inflateLayout(this.context);

        lockView = findViewById(ResourceIds.lock_view);
        topLayout = findViewById(ResourceIds.layout_top);
        bottomLayout = findViewById(ResourceIds.layout_bottom);


        seekBar = findViewById(ResourceIds.progress_seek_bar);
        // Dereferenced without a null check, so the subclass layout must contain progress_seek_bar
        // or construction fails.
        seekBar.setFocusable(false);

        positionText = findViewById(ResourceIds.current_time);
        durationText = findViewById(ResourceIds.total_time);
        centerView = findViewById(ResourceIds.center_view);

        // In the layout editor preview, display metrics, the audio service and the lock click
        // wiring are skipped.
        if (!isInEditMode()) {
            screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
            screenHeight = this.context.getResources().getDisplayMetrics().heightPixels;
            audioManager = (AudioManager) this.context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            if (lockView != null) {
                lockView.setVisibility(GONE); // 初始隐藏锁定按钮
                lockView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (currentState == 7) {
                            return;
                        }
                        // The lock is toggled first so the listener receives the new isLocked
                        // value.
                        toggleLock();
                        if (lockClickListener != null) {
                            lockClickListener.onLockClick(v, isLocked);
                        }
                    }
                });
            }
        }
    }


    //加载布局
    public void inflateLayout(Context context) {
        try {
            // Attaches the inflated layout directly to this view; getLayoutId is called from
            // inside the constructor.
            inflate(context, getLayoutId(), this);
        } catch (InflateException e) {
            e.printStackTrace();
            // The error is rethrown rather than swallowed, so construction fails instead of
            // continuing with unbound views.
            throw new InflateException("请添加你的布局layout");
        }
    }

    //获取所在Activity的上下文
    public Context getActivityContext() {
        // Callers elsewhere treat a null result as the view not being attached to an Activity.
        return AppExitUtil.findActivity(getContext());
    }


    //滑动亮度覆盖
    public void showBrightnessOverlay(float brightness) {
        // The size and screen position are taken only when the dialog is built, so a later resize
        // or move of this view is not reflected until the dialog is dismissed and rebuilt.
        if (brightnessDialog == null) {
            View brightnessLayout = LayoutInflater.from(getActivityContext()).inflate(LayoutIds2.video_brightness_dialog, null);
            if (brightnessLayout.findViewById(ResourceIds.brightness_text) instanceof TextView) {
                brightnessText = brightnessLayout.findViewById(ResourceIds.brightness_text);
            }
            brightnessDialog = new Dialog(getActivityContext(), StyleIds.video_dialog_style);
            brightnessDialog.setContentView(brightnessLayout);
            // Together with the next two flags, this keeps the overlay from taking focus or
            // touches, so the finger that is still moving keeps reaching the player underneath.
            brightnessDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            brightnessDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            brightnessDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            brightnessDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            brightnessDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams localLayoutParams = brightnessDialog.getWindow().getAttributes();
            // Anchored at the top-end corner, offset by this view's on-screen position and sized
            // to this view.
            localLayoutParams.gravity = Gravity.TOP | Gravity.END;
            localLayoutParams.width = getWidth();
            localLayoutParams.height = getHeight();
            int[] location = new int[2];
            getLocationOnScreen(location);
            localLayoutParams.x = location[0];
            localLayoutParams.y = location[1];
            brightnessDialog.getWindow().setAttributes(localLayoutParams);
        }
        if (!brightnessDialog.isShowing()) {
            brightnessDialog.show();
        }

        if (brightnessText != null) {
            // Shown as a truncated percentage, e.g. 0.456 becomes "45%".
            brightnessText.setText((int) (brightness * 100) + "%");
        }
    }

    //滑动快进快退或者其他场景快进快退局都滑动覆盖层
    public void showGestureOverlay(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) {
        // Built the same way as the brightness overlay, but from getProgressDialogLayoutId, which
        // subclasses may override.
        if (gestureDialog == null) {
            Logger.e("---deltaX-==----" + deltaX);
            View localView = LayoutInflater.from(getActivityContext()).inflate(getProgressDialogLayoutId(), null);
            gestureIcon = localView.findViewById(ResourceIds.gesture_icon);
            gestureSeekText = localView.findViewById(ResourceIds.gesture_seek_text);
            gestureTotalText = localView.findViewById(ResourceIds.gesture_total_text);
            gestureProgressBar = localView.findViewById(ResourceIds.gesture_progress);

            gestureDialog = new Dialog(getActivityContext(), StyleIds.video_dialog_style);
            gestureDialog.setContentView(localView);
            gestureDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            gestureDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            gestureDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            gestureDialog.getWindow().setLayout(getWidth(), getHeight());
            WindowManager.LayoutParams localLayoutParams = gestureDialog.getWindow().getAttributes();
            localLayoutParams.gravity = Gravity.TOP;
            localLayoutParams.width = getWidth();
            localLayoutParams.height = getHeight();
            int location[] = new int[2];
            getLocationOnScreen(location);
            localLayoutParams.x = location[0];
            localLayoutParams.y = location[1];
            gestureDialog.getWindow().setAttributes(localLayoutParams);
        }
        if (!gestureDialog.isShowing()) {
            gestureDialog.show();
        }

        if (gestureSeekText != null) {
            gestureSeekText.setText(seekTime);
            // The seek time is mirrored into the main position text, which is used without a null
            // check.
            positionText.setText(seekTime);
        }
        if (gestureTotalText != null) {
            gestureTotalText.setText(" / " + totalTime);
        }
        Logger.e("totalTimeDuration=" + totalTimeDuration);
        // Skipped when the duration is zero or less, which avoids dividing by zero; both bars get
        // an integer percentage, e.g. 30000 of 120000 gives 25.
        if (totalTimeDuration > 0 && gestureProgressBar != null) {
            Logger.e("seekTimePosition=" + seekTimePosition);
            gestureProgressBar.setProgress(seekTimePosition * 100 / totalTimeDuration);
            seekBar.setProgress(seekTimePosition * 100 / totalTimeDuration);
        }

        // A positive delta shows the forward icon; zero or a negative delta shows the backward
        // icon.
        if (deltaX > 0) {
            if (gestureIcon != null) {
                gestureIcon.setBackgroundResource(DrawableIds.ic_forward);
            }
        } else {
            if (gestureIcon != null) {
                gestureIcon.setBackgroundResource(DrawableIds.ic_backward);
            }
        }
    }


    //显示音量滑动覆盖层
    public void showVolumeOverlay(float percent, int volumePercent) {
        // The volume overlay is anchored top-start; progressDrawable is applied only when the
        // dialog is first built, so changing it later has no effect on an existing dialog.
        if (volumeDialog == null) {
            View volumeLayout = LayoutInflater.from(getActivityContext()).inflate(LayoutIds2.video_volume_dialog, null);
            if (volumeLayout.findViewById(ResourceIds.volume_progress) instanceof ProgressBar) {
                volumeProgressBar = volumeLayout.findViewById(ResourceIds.volume_progress);
                if (progressDrawable != null && volumeProgressBar != null) {
                    volumeProgressBar.setProgressDrawable(progressDrawable);
                }
            }
            volumeDialog = new Dialog(getActivityContext(), StyleIds.video_dialog_style);
            volumeDialog.setContentView(volumeLayout);
            volumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            volumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            volumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            volumeDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams localLayoutParams = volumeDialog.getWindow().getAttributes();
            localLayoutParams.gravity = Gravity.TOP | Gravity.START;
            localLayoutParams.width = getWidth();
            localLayoutParams.height = getHeight();
            int[] location = new int[2];
            getLocationOnScreen(location);
            localLayoutParams.x = location[0];
            localLayoutParams.y = location[1];
            volumeDialog.getWindow().setAttributes(localLayoutParams);
        }
        if (!volumeDialog.isShowing()) {
            volumeDialog.show();
        }
        if (volumeProgressBar != null) {
            // The bar is set straight from volumePercent.
            volumeProgressBar.setProgress(volumePercent);
        }
    }

    public void setViewVisibility(View view, int visibility) {
        if (null != view) {
            view.setVisibility(visibility);
        }
    }


    public abstract void seekTo(int positioin);

    /**
     * An overridable hook that lets a subclass supply its own seek overlay layout.
     */
    public int getProgressDialogLayoutId() {
        return LayoutIds2.video_progress_dialog;
    }


    /**
     * Cancelling first guarantees a single pending hide callback, so every call restarts the full
     * delay.
     */
    public void scheduleAutoHide() {
        cancelAutoHide();
        autoHideEnabled = true;
        postDelayed(hideControlsTask, dismissDelay);
    }


    /**
     * Builds a new dialog on every call and replaces the inputDialog reference.
     */
    public void showInputDialog(final int totalDuration) {
        View inputLayout = LayoutInflater.from(getActivityContext()).inflate(LayoutIds2.video_seek_input_dialog, null);
        final EditText etMinute = inputLayout.findViewById(ResourceIds.minute_input);
        final EditText etSecond = inputLayout.findViewById(ResourceIds.second_input);
        Button btnCancel = inputLayout.findViewById(ResourceIds.cancel_button);
        Button btnConfirm = inputLayout.findViewById(ResourceIds.confirm_button);
        TextView tvTotalTime = inputLayout.findViewById(ResourceIds.gesture_total_text);
        // totalDuration is in milliseconds, the same unit as seekTargetMs in the check below.
        tvTotalTime.setText(TVApplication.getInstance().getString(StringRes.total_duration) + " " + TimeUtil.formatTime(totalDuration));
        inputDialog = new Dialog(getActivityContext(), StyleIds.video_dialog_style);
        inputDialog.setContentView(inputLayout);
        if (!inputDialog.isShowing()) {
            inputDialog.show();
        }
        Window window = inputDialog.getWindow();
        Objects.requireNonNull(window);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        inputDialog.setCancelable(true);
        WindowManager.LayoutParams localLayoutParams = inputDialog.getWindow().getAttributes();
        // The width is a fixed 520 pixels, not density-scaled.
        localLayoutParams.width = 520;
        inputDialog.getWindow().setAttributes(localLayoutParams);
        inputDialog.getWindow().setBackgroundDrawableResource(DrawableIds.bg_input_dialog);
        btnCancel.setOnClickListener(v -> inputDialog.dismiss());
        btnConfirm.setOnClickListener(v -> {
            String minute = etMinute.getText().toString();
            String second = etSecond.getText().toString();
            // Minutes are required, and an empty minute field makes the button do nothing; seconds
            // default to 0.
            if (minute.length() == 0) {  //分钟是必填项
                return;
            }
            // Minutes "2" with seconds "30" gives 150 s, or 150000 ms; seconds are not capped at
            // 59, so "1" with "90" also gives 150 s.
            int targetSec = Integer.parseInt(minute) * 60 + (second.length() > 0 ? Integer.parseInt(second) : 0);
            seekTargetMs = targetSec * 1000;
            Logger.e("秒:" + seekTargetMs);
            // Only 0 min 0 s falls below 1 ms; on either rejection the dialog stays open so the
            // user can correct the input.
            if (seekTargetMs < 1) {
                ToastUtil.show("您输入的时间太少啦！");
            } else if (seekTargetMs > totalDuration) {
                ToastUtil.show("您输入的时间大于总时间啦！");
            } else {//符合情况
                seekTo(seekTargetMs);
                inputDialog.dismiss();
            }
        });
    }

}
