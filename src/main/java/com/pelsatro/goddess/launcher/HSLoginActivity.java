package com.pelsatro.goddess.launcher;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsatro.goddess.R;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.Datas;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.live.servers.IntentService.KeepIntentService;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;

import app.res.StringRes;
import log.Logger;
import toast.ToastUtil;
import user.UserManager;

/**
 * The launcher: the login screen. It asks for server time and a key agreement at once; the login button checks the
 * account and code fields and starts the login at the next server time (LoginTimeListener). After a login the home
 * screen named by the string resource home_activity starts with the session extras.
 */
public class HSLoginActivity extends BaseActivity {
    /** The home screens, each chosen by its simple class name in the home_activity setting. */
    public static final String[] HOMES = {
            "com.pelsatro.goddess.box360.Box360Activity",
            "com.pelsatro.goddess.corex.vod.CorexActivity",
            "com.pelsatro.goddess.iptvpro.IptvProActivity",
            "com.pelsatro.goddess.vod.activity.MainActivity_com",
            "com.pelsatro.goddess.vod.activity.MainActivity_itv",
            "com.pelsatro.goddess.vod.activity.SmartMainActivityHs",
            "com.pelsatro.goddess.vod.activity.MlTVActivity",
            "com.pelsatro.goddess.vod.activity.Hke360Activityhs",
            "com.pelsatro.goddess.vod.activity.Hke360CRActivity",
            "com.pelsatro.goddess.vod.activity.Love18CRActivity",
            "com.pelsatro.goddess.vod.activity.Love69CRActivity",
            "com.pelsatro.goddess.vod.activity.JoyousActivity",
            "com.pelsatro.goddess.vod.activity.XingChenActivity",
            "com.pelsatro.goddess.vod.activity.YueActivity",
            "com.pelsatro.goddess.vod.activity.AiTvActivity",
            "com.pelsatro.goddess.catchUpTV.activity.LoveBackMainActivity",
            "com.pelsatro.goddess.catchUpTV.activity.NewLoveBackMainActivity",
            "com.pelsatro.goddess.catchUpTV.activity.BackMainActivity",
            "com.pelsatro.goddess.Mlvod.activity.MlBackMainActivity",
    };

    private LoginPresenter presenter;
    private EditText accountEdit;
    private EditText verifyCodeEdit;
    private ImageView verifyImage;
    private TextView messageText;
    private Datas datas;

    public static LoginPresenter getPresenter(HSLoginActivity activity) {
        return activity.presenter;
    }

    public static EditText getVerifyCodeEdit(HSLoginActivity activity) {
        return activity.verifyCodeEdit;
    }

    public String getMacAddress() {
        return UserManager.getDeviceMac();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        accountEdit = findViewById(R.id.login_account);
        verifyCodeEdit = findViewById(R.id.login_code);
        verifyImage = findViewById(R.id.login_verify_image);
        messageText = findViewById(R.id.login_message);
        Button loginButton = findViewById(R.id.login_button);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        presenter = new LoginPresenter(getApplication(), this);
        showMessage(getString(R.string.login_connecting));
        presenter.keyAgree();
    }

    /** The login button: both fields must be filled before any request. */
    public void login() {
        String alias = accountEdit.getText().toString().trim();
        if (TextUtils.isEmpty(alias)) {
            showError(getString(R.string.login_empty_account));
            return;
        }
        if (TextUtils.isEmpty(verifyCodeEdit.getText().toString().trim())) {
            showError(getString(R.string.login_empty_code));
            return;
        }
        if (datas == null) {
            // The key agreement has not answered yet: ask again.
            showMessage(getString(R.string.login_connecting));
            presenter.keyAgree();
            return;
        }
        presenter.requestTime(new LoginTimeListener(this, alias, datas));
    }

    /** The key agreement's reply (its code and message when the server refused it). */
    public void onDatas(Datas datas) {
        this.datas = datas;
        if (datas.getCode() == 2000) {
            showMessage("");
            presenter.requestVerifyCode(datas.getCommToken());
        } else {
            showError(datas.getMsg());
        }
    }

    public void onVerifyImage(Bitmap bitmap) {
        verifyImage.setImageBitmap(bitmap);
    }

    public void showMessage(String message) {
        messageText.setText(message);
    }

    public void showError(String message) {
        Logger.e("login: " + message);
        if (TextUtils.isEmpty(message)) {
            message = getString(R.string.login_failed);
        }
        messageText.setText(message);
        ToastUtil.show(message);
    }

    /** Starts the home screen the home_activity setting names, with the extras every home reads. */
    public void openHome(UserBean userBean, AboutUs aboutUs, PushBean pushBean, String installApp) {
        TVApplication.saveUser(userBean);
        TVApplication.setAboutUs(aboutUs);
        // The catch-up homes read the session's combo: the user's catch-up (type 2) combo, picked
        // as ItvConchPlayBackMainActivity picks its own. The VOD homes set theirs as they start.
        if (userBean.getUserData() != null) {
            for (UserDataBean combo : userBean.getUserData()) {
                if (combo.getComboType() == 2) {
                    TVApplication.setComboId(combo.getComboId());
                }
            }
        }
        String home = getString(R.string.home_activity);
        String homeClass = HOMES[3];
        for (String name : HOMES) {
            if (name.endsWith("." + home)) {
                homeClass = name;
            }
        }
        Intent intent = new Intent();
        intent.setClassName(this, homeClass);
        intent.putExtra("userBean", userBean);
        intent.putExtra("aboutUs", aboutUs);
        intent.putExtra("pushBean", pushBean);
        intent.putExtra("installApp", installApp);
        intent.putExtra("appType", getString(StringRes.appType));
        if (getIntent().getStringExtra("voice") != null) {
            intent.putExtra("voice", getIntent().getStringExtra("voice"));
        }
        startActivity(intent);
        // The keep-alive runs while the session lasts; the home screens stop it on logout and exit.
        startService(new Intent(this, KeepIntentService.class));
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        TVApplication.onActivityResumed(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        TVApplication.onActivityPaused(this);
    }
}
