/*
 * Base activity for the app's screens, tied together by lifecycle state: onCreate stores the
 * context and AudioManager and adds the activity to the SectionData stack, and onDestroy removes
 * it. Each onResume registers a voice broadcast receiver that onPause unregisters. A received
 * phrase flows through searchVoice, which resolves a channel number or falls back to a keyword
 * search, and isTopActivity routes the result either into the current main screen or into a new
 * activity. Around this sit a loading dialog, a recharge dialog whose input goes out as a local
 * broadcast, logout to the login screen, QR rendering and per-package background choice.
 */
package com.pelsatro.goddess.publics.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.palette.graphics.Palette;

import log.Logger;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pelsatro.goddess.NetworkResponse.ApiRequest;
import com.pelsatro.goddess.NetworkResponse.BaseObserver;
import com.pelsatro.goddess.NetworkResponse.NetworkResponse;
import com.pelsatro.goddess.launcher.HSLoginActivity;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.live.liveTask.ChannelRepository;
import com.pelsatro.goddess.live.servers.ImageLoader;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.servers.BackgroundKeepServer;
import com.pelsatro.goddess.publics.view.dialog.TvCommonDialog;
import com.pelsatro.goddess.vod.activity.IjkVideoPlayerActivity;
import com.pelsatro.goddess.vod.activity.SearchActivityHs;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.wisdom.wdibrary.utils.StringTools;
import com.wisdom.wdibrary.utils.helperSharedPreferences;

import app.res.DimenIds;
import app.res.DrawableIds;
import app.res.LayoutIds2;
import app.res.ResourceIds;
import app.res.StringRes;
import app.search.ui.VoiceDialogFragment;

import java.util.HashMap;
import java.util.Map;

import common.SectionData;
import toast.ToastUtil;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.utils.ScreenUtils;

import locale.LocaleHelper;
import date.DateCompare;
import user.UserManager;

/**
 * app 基类
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Set to this activity in onCreate; registerVoiceReceiver and showRechargeDialog read it, so
     * both need onCreate to have run first.
     */
    public Context context;
    /**
     * Replaced with a fresh receiver on every onResume and unregistered in onPause, so each
     * registration is paired with one unregister across the resume/pause cycle.
     */
    public BaseActivity.VoiceSearchReceiver voiceReceiver;
    /**
     * Fetched in onCreate through the attachBaseContext wrapper, so it is the application-level
     * audio service; it is null until onCreate runs, which the volume methods absorb by catching
     * the exception.
     */
    public AudioManager audioManager;
    /**
     * The single loading dialog: showLoadingDialog dismisses any previous one before replacing it
     * and dismissDialog nulls it, so at most one is held here.
     */
    public AlertDialog dialog = null;
    public int state = 0;
    /**
     * Last voice result handed to this activity when it is one of the two main screens, kept
     * instead of launching the player and read back through getVoiceText.
     */
    public String voiceText;
    /**
     * The voice input dialog opened by onSearchRequested(SearchEvent); each search key press
     * creates a new fragment and overwrites this reference.
     */
    public VoiceDialogFragment helper = null;
    public String pendingNumber = null;
    public String pendingPassword = null;
    public String pendingExtra = null;

    /**
     * Shows a transparent dialog that holds an animated loading image, replacing any loading
     * dialog already shown.
     */
    public void showLoadingDialog() {
        if (isFinishing()) return; // 防止空窗口错误
        if (dialog != null) {
            dismissDialog();
        }
        // The animation is taken from the image view's background, so the layout must give that
        // view an AnimationDrawable background or the cast throws.
        View loadView = LayoutInflater.from(this).inflate(LayoutIds2.loadingDialog, null);
        ImageView animViews = (ImageView) loadView.findViewById(ResourceIds.loadingImage);
        AnimationDrawable anim = (AnimationDrawable) animViews.getBackground();
        anim.start();
        dialog = new AlertDialog.Builder(this).create();
        // The content view is set after show, since AlertDialog installs its own layout when it is
        // first shown and would replace a view set earlier.
        dialog.show();
        dialog.setContentView(loadView);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Back dismisses the dialog but leaves the field set; the next dismissDialog or
        // showLoadingDialog then dismisses the already-closed dialog, which has no effect, and
        // clears the field.
        dialog.setCancelable(true);
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Animates both axes to the given absolute scale over 300 ms, so 1.1f on focus and 1.0f on
     * blur grow and restore a view. A non-zero color is a color resource id, applied only when the
     * view is a CardView.
     */
    public void scaleView(View view, float scale, int color) {
        if (color != 0 && view instanceof CardView) {
            ((CardView) view).setCardBackgroundColor(ContextCompat.getColor(TVApplication.getInstance(), color));
        }
        ObjectAnimator ofFloatX = ObjectAnimator.ofFloat(view, "scaleX", scale);
        ObjectAnimator ofFloatY = ObjectAnimator.ofFloat(view, "scaleY", scale);
        ofFloatX.setDuration(300);
        ofFloatY.setDuration(300);
        ofFloatX.start();
        ofFloatY.start();
    }


    /**
     * Stops the background service first, then clears ApiRequest state and calls
     * SectionData.finishAll with the stored context through clearSession.
     */
    public void stopKeepServiceAndLogout() {
        Intent intent = new Intent(this, BackgroundKeepServer.class);
        stopService(intent);
        clearSession();
    }

    public void clearSession() {
        ApiRequest.clear();
        SectionData.getInstance().finishAll(context);
    }

    /**
     * 生成二维码
     */
    public Bitmap createQrCode(String extension, int QR_WIDTH, int QR_HEIGHT) {
        // Encodes the text as UTF-8 with a one-module margin, then writes set modules as opaque
        // black and the others as opaque white.
        try {
            Map<EncodeHintType, Object> hints = new HashMap();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix bitMatrix = new QRCodeWriter().encode(extension, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
            // One int per pixel in row-major order: pixel (x, y) sits at y * QR_WIDTH + x, so with
            // a width of 200 the pixel (3, 2) is index 403.
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            // 下面这里按照二维码的算法，逐个生成二维码的图片，
            // 两个for循环是图片横列扫描的结果
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    if (bitMatrix.get(x, y))
                        pixels[y * QR_WIDTH + x] = 0xff000000;
                    else
                        pixels[y * QR_WIDTH + x] = 0xffffffff;
                }
            }
            // 生成二维码图片的格式，使用ARGB_8888
            Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // Reached only when encoding throws WriterException, so callers must handle a null bitmap.
        return null;
    }


    /**
     * 跳转登录页
     */
    public void gotoLogin(String voiceText) {
        // Starts the login screen in a cleared task and finishes this activity; a non-null voice
        // text is passed on as the "voice" extra.
        Intent intent = new Intent(this, HSLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (voiceText != null) {
            intent.putExtra("voice", voiceText);
        }
        startActivity(intent);
        finish();
    }

    public String getVoiceText() {
        return voiceText;
    }

    /**
     * The answer comes only from whether this activity's own class name contains cmdName; the
     * activity stack is fetched just for the debug log.
     */
    public boolean isTopActivity(String cmdName) {
        String str = SectionData.getInstance().getActivityStack().toString();
        Logger.debug("在Activity页面--------" + str);
        return getClass().getName().contains(cmdName);
    }


    /**
     * 收到广播后搜索
     */
    public void searchVoice(String voice) {
        // Three-stage lookup: text already recognized as a channel number goes straight to the
        // player; otherwise the repository resolves it asynchronously, and if that yields "null"
        // the text is converted to a number, with a keyword search as the last resort.
        Logger.debug("-----开始搜索----" + voice);
        if (DateCompare.isChannelNumber(voice)) {
            startPlayerActivity(IjkVideoPlayerActivity.class, voice);
        } else {
            // No scheduler is chosen here, so handleResult runs from onNext on whatever thread the
            // repository's observable delivers on.
            ChannelRepository.getInstance().findChannelNumberAsync(voice).subscribe(new BaseObserver<String>() {
                @Override
                public void handleError(NetworkResponse.ResponseError responseError) {
                    Logger.error("查询节目错误" + responseError.getMessage());
                }

                public void handleResult(String s) {
                    Logger.debug("查询节目" + s);
                    // The repository signals no match with the literal text "null", not a null
                    // reference; the equals call needs s to be non-null.
                    if (!s.equals("null")) {
                        startPlayerActivity(IjkVideoPlayerActivity.class, s);
                    } else {
                        //语音汉字转数字 然后判断数字
                        String i = DateCompare.toChannelNumber(voice);
                        Logger.debug("-------语音数字----" + i);
                        // An empty conversion means the phrase holds no number, so the raw voice
                        // text becomes the search keyword.
                        if (!StringTools.isEmpty(i)) {
                            startPlayerActivity(IjkVideoPlayerActivity.class, i);
                        } else {
                            searchVoiceKey(voice);
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Logger.error("查询节目错误" + e.getMessage());
                    // Besides the log, this path shows the search-error toast, which handleError
                    // does not.
                    ToastUtil.showRes(StringRes.searchError);
                }

                @Override
                public void onNext(String s) {
                    handleResult(s);
                }
            });
        }
    }

    /**
     * A non-static inner class so it can call searchVoice on the enclosing activity. Voice is
     * ignored while the login screen is anywhere in the activity stack. Otherwise one package, and
     * builds with one app name, honour TVApplication's voice-blocked flag, and every other build
     * searches unconditionally.
     */
    public class VoiceSearchReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String key = intent.getStringExtra("voice");
            String str = SectionData.getInstance().getActivityStack().toString();
            Logger.debug("收到外来搜索广播" + str);
            // Matched against the stack's string form, so a login activity anywhere in the stack
            // blocks voice, not only one on top.
            if (str.contains("com.pelsatro.goddess.launcher.HSLoginActivity")) {
                Logger.debug("禁止在登录页面执行语音响应--------");
                return;
            }
            if ("com.corex.crm".equals(getPackageName())) {
                if (!TVApplication.getInstance().isVoiceBlocked()) {
                    searchVoice(key);
                }
            } else {
                String stringApp = context.getResources().getString(StringRes.appName);
                if (!"iptvpro".contentEquals(stringApp)) {
                    searchVoice(key);
                } else {
                    if (!TVApplication.getInstance().isVoiceBlocked()) {
                        searchVoice(key);
                    }
                }
            }
        }
    }

    /**
     * 注册监听广播
     */
    public final void registerVoiceReceiver() {
        // Needs context, which onCreate assigns. Registered as exported, so the action is
        // delivered from senders in other apps too; onResume calls this every time and onPause
        // unregisters it.
        voiceReceiver = new VoiceSearchReceiver();
        context.registerReceiver(voiceReceiver, new IntentFilter("com.pelsatro.voice.receiver"), Context.RECEIVER_EXPORTED);
    }

    /**
     * 跳转对应播放页面正常不要关闭 收到对应广播
     */
    public void startPlayerActivity(Class mClass, String voice) {
        // On either main screen the channel is only stored through setVoiceText for that screen to
        // pick up. Elsewhere the given class starts with the voice text and video_type 0. Because
        // isTopActivity checks this activity's class, the choice follows whichever activity
        // received the broadcast.
        if (isTopActivity("com.pelsatro.goddess.corex.vod.CorexActivity")) {
            setVoiceText(voice);
        } else if (isTopActivity("com.pelsatro.goddess.iptvpro.IptvProActivity")) {
            setVoiceText(voice);
        } else {
            Intent intent = new Intent(this, mClass);
            intent.putExtra("voice", voice);
            intent.putExtra("video_type", 0);
            startActivity(intent);
        }
    }


    public void onVoiceReady() {

    }

    public void setVoiceText(String voiceText) {
        this.voiceText = voiceText;
    }

    /**
     * Same routing as startPlayerActivity: the two main screens handle the keyword through
     * onVoiceSearchKey, and any other screen opens the search activity with it as "searchKey".
     */
    public void searchVoiceKey(String key) {
        //判断当前页面 跳转搜索
        if (isTopActivity("com.pelsatro.goddess.corex.vod.CorexActivity")) {
            Logger.debug("在CorexActivity页面--------");
            onVoiceSearchKey(key);
        } else if (isTopActivity("com.pelsatro.goddess.iptvpro.IptvProActivity")) {
            Logger.debug("在CorexActivity页面--------");
            onVoiceSearchKey(key);
        } else {
            Intent intent = new Intent(this, SearchActivityHs.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("searchKey", key);
            startActivity(intent);
        }
    }

    public void onVoiceSearchKey(String key) {
        // 默认不实现，子类可重写
    }

    /**
     * The locale wrap is applied first and this wrapper sits on top of it, so every service except
     * audio still resolves through the locale context; the getSystemService call for audioManager
     * in onCreate goes through this override.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        // 音频服务改从 Application Context 获取
        super.attachBaseContext(new ContextWrapper(LocaleHelper.wrap(newBase)) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        });
    }

    @Override
    public Resources getResources() {
        // Re-applies AutoSize's global density to the resources on every access, so it is in place
        // before the caller reads any dimension.
        AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources());
        return super.getResources();
    }

    /**
     * 停止常驻线程
     */
    public void stopKeepService() {
        // Stops only the service and leaves the session intact, unlike stopKeepServiceAndLogout.
        Intent intent = new Intent(this, BackgroundKeepServer.class);
        stopService(intent);
    }

    /**
     * 音量减
     */
    public void volumeDown() {
        try {
            // Lowers the music stream one step and shows the system volume panel; a null
            // audioManager before onCreate surfaces as an exception that is printed, not thrown.
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, -1, AudioManager.FLAG_SHOW_UI);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 调整系统音量+
     */
    public void volumeUp() {
        try {
            // Mirror of volumeDown, raising the music stream one step with the volume panel shown.
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // A null view or an unavailable input service makes this a no-op.
        if (view != null && imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(view, 2);
    }

    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        Logger.info("searchEvent.");
        // The remote's search key opens the voice input dialog at the bottom of the screen.
        helper = new VoiceDialogFragment();
        helper.show(getSupportFragmentManager(), "voice");
        return true;
    }

    @Override
    public boolean onSearchRequested() {
        Logger.info("onSearchRequested----");
        // Handles the request without an event by returning true and opening nothing, so only the
        // SearchEvent overload shows the voice dialog.
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Refreshes AutoSize's stored screen size from the current display. Landscape then
        // converts density against a 1920x1080 design, height first and then width, so the
        // width-based pass is the one left in effect; portrait returns to the global setting.
        AutoSizeConfig.getInstance().setScreenWidth(ScreenUtils.getScreenSize(this)[0]);
        AutoSizeConfig.getInstance().setScreenHeight(ScreenUtils.getScreenSize(this)[1]);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            AutoSize.autoConvertDensityBaseOnHeight(this, 1080.0f);
            AutoSize.autoConvertDensityBaseOnWidth(this, 1920.0f);
            Logger.debug("onConfigurationChanged: 横屏" + newConfig.orientation);
        } else {
            AutoSize.autoConvertDensityOfGlobal(this);
            Logger.debug("onConfigurationChanged: 竖屏" + newConfig.orientation);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested after super.onCreate but before any content is added, so subclasses must set
        // their content only after this returns.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // On API 28 and later the layout extends into the display cutout along the short edges,
        // after the decor view's visibility flags are set.
        if (Build.VERSION.SDK_INT >= 28) {
            getWindow().getDecorView().setSystemUiVisibility(0x00000404);

            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        context = this;
        // Every created activity is tracked in SectionData's stack until onDestroy removes it; the
        // voice receiver's login check reads that stack.
        SectionData.getInstance().addActivity(this);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        TVApplication tvApplication = TVApplication.instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info("onDestroy");
        SectionData.getInstance().removeActivity(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.info("onPause");
        // Only the resumed activity answers voice broadcasts; the reference stays set after
        // unregistering and onResume replaces it.
        if (voiceReceiver != null) {
            unregisterReceiver(voiceReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info("onResume");
        registerVoiceReceiver();
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.info("onStop");
    }


    /**
     * Shows a non-cancelable, full-width dialog asking for a number and a password. Type 0
     * relabels cancel as exit and makes cancel finish the activity as well. Confirm validates
     * first and only then broadcasts the credentials and closes.
     */
    public void showRechargeDialog(Context context, int type) {
        View view = LayoutInflater.from(context).inflate(LayoutIds2.rechargeDialog, null);
        AlertDialog rechargeDialog = new AlertDialog.Builder(this).create();
        rechargeDialog.setView(((Activity) this.context).getLayoutInflater().inflate(LayoutIds2.rechargeDialog, null));
        rechargeDialog.show();
        // Window content is set after show so it replaces the layout AlertDialog installs on first
        // show; the listeners below are bound to this view.
        rechargeDialog.getWindow().setContentView(view);
        rechargeDialog.setCancelable(false);
        WindowManager.LayoutParams attributes = rechargeDialog.getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        rechargeDialog.getWindow().setAttributes(attributes);
        TextView titleView = (TextView) view.findViewById(ResourceIds.titleText);
        TextView userIdView = (TextView) view.findViewById(ResourceIds.userIdText);
        EditText numberInput = (EditText) view.findViewById(ResourceIds.numberInput);
        EditText passwordInput = (EditText) view.findViewById(ResourceIds.passwordInput);
        View confirmButton = (Button) view.findViewById(ResourceIds.confirmButton);
        Button cancelButton = (Button) view.findViewById(ResourceIds.cancelButton);
        User user = UserManager.getUser();
        if (type == 0) {
            cancelButton.setText(getResources().getString(StringRes.exitText));
        }
        // Without a logged-in user the account line keeps its layout default.
        if (user != null) {
            userIdView.setText(TVApplication.getAppContext().getString(StringRes.accountLabel) + ":" + user.getUserID());
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = numberInput.getText().toString().trim();
                String password = passwordInput.getText().toString().trim();
                // Failed validation keeps the dialog open so the input can be corrected.
                if (validateCredentials(number, password)) {
                    sendRechargeBroadcast(number, password);
                    rechargeDialog.dismiss();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rechargeDialog.dismiss();
                if (type == 0) {
                    finish();
                }
            }
        });
    }


    /**
     * Checks only the exact length of the trimmed input: the number must be 10 characters and the
     * password 8. A 9-character number toasts the invalid-number text and returns false before the
     * password is looked at.
     */
    private boolean validateCredentials(String number, String password) {
        Logger.info(number.length());
        Logger.info(password.length());
        if (number.length() != 10) {
            ToastUtil.showText(TVApplication.getAppContext().getString(StringRes.invalidNumber), 0);
            return false;
        }
        if (password.length() != 8) {
            ToastUtil.showText(TVApplication.getAppContext().getString(StringRes.invalidPassword), 0);
            return false;
        }
        return true;
    }

    public void showToast(String message, int duration) {
        ToastUtil.show(message);
    }

    /**
     * 退出登录并跳转登录页
     */
    public void logout(Context context) {
        // Clears the service and session before launching login in a fresh task, so login starts
        // with no older activities behind it; the stored app type and a logout flag go along as
        // extras.
        stopKeepServiceAndLogout();
        Intent intent = new Intent(context, HSLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addCategory(getPackageName());
        intent.putExtra("type", helperSharedPreferences.getStringSP("type_app", TVApplication.getInstance()));
        intent.putExtra("logout", true);
        startActivity(intent);
    }

    /** Back to the login screen after a logout or a change of device: the same as logout(Context). */
    public void restartLogin(Context context) {
        logout(context);
    }

    public void showCancelDialog(Context context, String contnet) {
        // The token is cleared as soon as the dialog is built, before any choice. Confirm does
        // nothing further, while cancel also stops the service, clears the session and finishes
        // this activity.
        TVApplication.getInstance().setToken("");
        TvCommonDialog dialog = new TvCommonDialog(context);
        dialog.setTitle(context.getResources().getString(StringRes.dialogTitle));
        dialog.setContent(contnet);
        dialog.setButtonText(context.getResources().getString(StringRes.confirmText), context.getResources().getString(StringRes.cancelText));
        dialog.setOnDialogActionListener(new TvCommonDialog.OnDialogActionListener() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {
                stopKeepServiceAndLogout();
                finish();
            }
        });
        dialog.setCancelable(true);
        dialog.show();
    }

    public final void sendRechargeBroadcast(String number, String password) {
        Intent intent = new Intent("com.hulutv.recharged.receiver");
        intent.putExtra("number", number);
        intent.putExtra("password", password);
        // Sent through LocalBroadcastManager, so only receivers registered with the local manager
        // in this process get the number and password.
        LocalBroadcastManager.getInstance(TVApplication.getInstance()).sendBroadcast(intent);
    }

    public void showCnDialog() {
        // Posted to the UI thread so callers on other threads can use it; the dialog appears only
        // when the country code is exactly "CN".
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ("CN".equals(TVApplication.getInstance().getCountryCode())) {
                    showCancelDialog(BaseActivity.this.context, TVApplication.getAboutUs().getCn());
                }
            }
        });

    }

    /**
     * imageUrl here is an int drawable resource id. Glide decodes it to a bitmap, Palette extracts
     * colors asynchronously, and the view's background takes the vibrant swatch; without one the
     * background is left as it was. Glide is bound to the application, so loads follow its
     * lifecycle, not this activity's.
     */
    public final void loadImageColor(int imageUrl, View view) {
        Logger.debug("imageUrl:" + imageUrl);
        Glide.with(TVApplication.getInstance())
                .asBitmap()
                .load(imageUrl)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        Logger.debug("--------onResourceReady----------" + resource);
                        Palette.from(resource).generate(new Palette.PaletteAsyncListener() {
                            @Override
                            public void onGenerated(Palette palette) {
                                Palette.Swatch vibrant = palette.getVibrantSwatch();
                                Logger.debug("--------vibrant----------" + vibrant);
                                if (vibrant != null) {
                                    view.setBackgroundColor(vibrant.getRgb());
                                }
                            }
                        });
                    }


                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });

    }

    /**
     * 动态设置背景
     */
    public final void setBackgroundImage(String imageUrl, View view) {
        // A null URL is first replaced by a skin default: one package takes a palette color from a
        // bundled image, other packages map the three known skin names to android.resource URIs,
        // and an unknown skin leaves the URL null.
        if (imageUrl == null) {
            if ("com.pelsatro.istream".equals(getPackageName())) {
                loadImageColor(DrawableIds.paletteSourceImage, view);
            } else {
                String fontS = UserManager.getSkin();
                if ("xingchen".equals(fontS)) {
                    imageUrl = "android.resource://" + getPackageName() + "/drawable/" + DrawableIds.firstSkinBackground;
                } else if ("yueyu".equals(fontS)) {
                    imageUrl = "android.resource://" + getPackageName() + "/drawable/" + DrawableIds.secondSkinBackground;
                } else if ("favback".equals(fontS)) {
                    imageUrl = "android.resource://" + getPackageName() + "/drawable/" + DrawableIds.thirdSkinBackground;
                }
            }
        }

        // The app type and package then decide the display: only two live packages load the URL
        // into the view, one of them using a palette color while the URL is still null; one live
        // package and all non-live builds use fixed drawables, and the remaining live builds use a
        // plain color.
        if ("live".equals(getResources().getString(StringRes.appType))) {
            if ("com.pelsatro.mainfunbox".equals(getPackageName())) {
                if (imageUrl == null) {
                    loadImageColor(DrawableIds.defaultBackground, view);
                } else {
                    loadImageInto(imageUrl, view);
                }
            } else if ("com.pelsatro.magie".equals(getPackageName())) {
                Logger.info("imageUrl=" + imageUrl);
                loadImageInto(imageUrl, view);
            } else if ("com.pelsatro.global.box".equals(getPackageName())) {
                view.setBackgroundResource(DrawableIds.defaultBackground);
            } else {
                int bgColor = ContextCompat.getColor(TVApplication.getInstance(), DimenIds.backgroundColor);
                view.setBackgroundColor(bgColor);
            }
        } else {
            if ("com.pelsatro.qbtv".equals(getPackageName())) {
                view.setBackgroundResource(DrawableIds.altBackground);
            } else {
                Logger.debug("----imageUrl:" + imageUrl);
                view.setBackgroundResource(DrawableIds.defaultBackground);
            }
        }
    }

    public void setFallbackBackground(String imageUrl, View view) {
        ImageLoader imageLoader = new ImageLoader();
        // Prefers a cached ic_bg.jpg set directly on the view, which must then be an ImageView;
        // without a cached copy the full setBackgroundImage choice runs.
        Bitmap bitmap = imageLoader.loadCachedBitmap("ic_bg.jpg");
        if (bitmap != null) {
            ((ImageView) view).setImageBitmap(bitmap);
        } else {
            setBackgroundImage(imageUrl, view);
        }
    }


    public void loadImageInto(String imageUrl, View view) {
        // Sets the loaded drawable as the image, not the background, so view must be an ImageView
        // or the cast throws when the load completes; clearing leaves the last image in place.
        Glide.with(TVApplication.getInstance())
                .load(imageUrl).into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        ((ImageView) view).setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }


}
