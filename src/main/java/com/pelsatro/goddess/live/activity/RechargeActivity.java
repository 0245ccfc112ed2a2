/*
 * Recharge screen where the user enters an account and password to top up, and can log out if the
 * about-us settings allow it. onCreate reads the "sign" extra, the about-us settings and the
 * current user, then initViews and bindListeners route the buttons to onClick. Submitting checks
 * the lengths, sends ApiRequest.recharge and passes the Parent response to handleResult, which
 * shows a message and, on code 2000, refreshes the saved user and finishes. The sign value decides
 * whether cancel exits the app or only closes this screen, and what the logout step does
 * afterwards.
 */
package com.pelsatro.goddess.live.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.res.LayoutIds2;
import app.res.ResourceIds;
import app.res.StringRes;

import com.pelsatro.goddess.NetworkResponse.ApiRequest;
import com.pelsatro.goddess.NetworkResponse.BaseObserver;
import com.pelsatro.goddess.NetworkResponse.NetworkResponse;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.Parent;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.activity.ExitAppActivity;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;

import log.Logger;

import user.UserManager;


public class RechargeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the intent with default 0. With 0, cancel exits the app and logout finishes with
     * result 2; any other value closes the screen on cancel and restarts login after logout.
     */
    public int sign;
    public AboutUs aboutUs;
    public User user;
    public EditText accountInput;
    public EditText passwordInput;
    public Button submitButton;
    public Button cancelButton;
    public TextView errorView;
    public TextView accountView;
    public TextView userLabel;
    public Button logoutButton;

    /**
     * Reloads the current user and stores it through TVApplication.saveUser when it arrives;
     * handleResult calls this after a successful recharge.
     */
    private void refreshUser() {
        UserManager.getInstance().setCallback(new UserManager.UserCallback() {
            @Override
            public void onUserLoaded(UserBean me) {
                TVApplication.saveUser(me);
            }
        }).load();
    }

    /**
     * onClick calls this before each button action, so a message from an earlier attempt is
     * cleared.
     */
    private void hideError() {
        if (errorView.getVisibility() == View.VISIBLE) {
            errorView.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
    }

    /**
     * Needs aboutUs, user and sign to be set first, which onCreate does before calling it.
     */
    private void initViews() {
        // 用户信息
        accountView = findViewById(ResourceIds.accountView);
        userLabel = findViewById(ResourceIds.userLabel);
        // 充值信息
        accountInput = findViewById(ResourceIds.accountInput);
        passwordInput = findViewById(ResourceIds.passwordInput);
        // 窗体按钮
        submitButton = findViewById(ResourceIds.submitButton);
        cancelButton = findViewById(ResourceIds.cancelButton);
        // 错误信息
        errorView = findViewById(ResourceIds.errorView);
        //注销
        logoutButton = findViewById(ResourceIds.logoutButton);
        // The logout button follows the about-us flag: "是" shows it, "否" hides it, and any other
        // value leaves the layout's own visibility.
        if ("是".equals(aboutUs.getLogoutBtn())) {
            logoutButton.setVisibility(View.VISIBLE);
        } else if ("否".equals(aboutUs.getLogoutBtn())) {
            logoutButton.setVisibility(View.GONE);
        }
        // With sign 0 the cancel button is relabelled as exit, which matches onClick, where cancel
        // then exits the app.
        if (sign == 0) {
            cancelButton.setText(getResources().getString(StringRes.exit));
        }
        if (user != null) {
            // Shows the alias when it is non-empty and falls back to the user ID otherwise; with
            // no user the label is left unchanged.
            String userLabelText = TextUtils.isEmpty(user.getAlias()) ? user.getUserID() : user.getAlias();
            userLabel.setText(getResources().getString(StringRes.account) + ":" + userLabelText);
        }
    }

    /**
     * Makes the error view visible if it is gone and replaces its text, so only the latest message
     * is shown.
     */
    private void showError(String message) {
        if (errorView.getVisibility() == View.GONE) {
            errorView.setVisibility(View.VISIBLE);
        }
        errorView.setText(message);
    }

    /**
     * Sends the logout request, then after 3000 ms on the logout button's handler either finishes
     * with result 2 (sign 0) or restarts the login flow.
     */
    private void scheduleExit() {
        ApiRequest.logout(null);
        logoutButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (sign == 0) {
                    finishWithCode(2);
                } else {
                    BaseActivity activity = RechargeActivity.this;
                    activity.restartLogin(activity);
                }
            }
        }, 3000);
    }

    /**
     * Checks lengths only. The account must be exactly 10 characters and the password exactly 8;
     * the account is checked first, so a 9-character account shows only the account error,
     * whatever the password.
     */
    public final boolean validateCredentials(String account, String password) {
        Logger.log(account.length());
        Logger.log(password.length());
        if (account.length() != 10) {
            showError(TVApplication.getAppContext().getString(StringRes.accountLengthError));
            return false;
        } else if (password.length() != 8) {
            showError(TVApplication.getAppContext().getString(StringRes.passwordLengthError));
            return false;
        }
        return true;
    }

    /**
     * onNext casts the response to Parent and passes it to handleResult. Errors are always logged,
     * but shown on screen only when TVApplication.debug is set.
     */
    public final void submitRecharge(String account, String password) {
        ApiRequest.recharge(account, password, new BaseObserver() {
            @Override
            public void handleError(NetworkResponse.ResponseError eoe) {
                int code = eoe.code;
                Logger.log("====状态码====" + code);
                if (!TVApplication.debug) return;
                showError(code + ":" + eoe.message);
            }

            public void handleParent(Parent value) {
                handleResult(value);
            }

            @Override
            public void onNext(Object o) {
                handleParent((Parent) o);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.submitButton) {
            hideError();
            // Both inputs are trimmed before validation, so leading or trailing spaces do not
            // count toward the 10 and 8 character lengths.
            String account = accountInput.getText().toString().trim();
            String password = passwordInput.getText().toString().trim();
            if (validateCredentials(account, password)) {
                submitRecharge(account, password);
            }
        } else if (id == ResourceIds.cancelButton) {
            hideError();
            if (sign == 0) {
                exitApp();
            } else {
                finish();
            }
        } else if (id == ResourceIds.logoutButton) {
            // Logout asks for confirmation in a dialog that cannot be cancelled by touch or back;
            // only the confirm button dismisses it and starts scheduleExit.
            BurnDialog dialog = new BurnDialog(this);
            dialog
                    .setContentMessage(getResources().getString(StringRes.logoutConfirm) + "?")
                    .setNegativeButton(StringRes.cancel)
                    .setPositiveButton(StringRes.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            scheduleExit();
                        }
                    })
                    .build()
                    .setCancelable(false)
                    .show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds2.activityRecharge);
        Intent extras = getIntent();
        sign = extras.getIntExtra("sign", 0);
        aboutUs = TVApplication.getAboutUs();
        // Falls back to the cached user when the manager has no current one; user may still be
        // null, and initViews then skips the account label.
        user = UserManager.getInstance().getCurrentUser();
        if (user == null) user = UserManager.getCachedUser();
        initViews();
        bindListeners();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is swallowed on this screen
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        Logger.log("onDestroy");
        super.onDestroy();
    }

    /**
     * Code 2000 is success: it shows the success text, refreshes the user and finishes with -1.
     * Otherwise the data code picks a fixed message for 1402, 1403, 1404 or 1408, and any other
     * code is logged and shown with the generic failure text, e.g. "1500 " plus that text. A null
     * result does nothing.
     */
    public void handleResult(Parent result) {
        if (result != null) {
            if (result.getCode() == 2000) {
                showError(TVApplication.getAppContext().getString(StringRes.rechargeSuccess));
                refreshUser();
                finishWithCode(-1);
                return;
            }
            if (result.getDataCode().equals("1402")) {
                showError("1402 充值数据不存在");
                return;
            }
            if (result.getDataCode().equals("1403")) {
                showError("1403 充值数据与应用不匹配");
                return;
            }
            if (result.getDataCode().equals("1404")) {
                showError("1404 充值数据无效");
                return;
            }
            if (result.getDataCode().equals("1408")) {
                showError("1408 充值状态更新失败");
                return;
            }
            Logger.log("充值失败" + result.getDataCode());
            showError(result.getDataCode() + " " + TVApplication.getAppContext().getString(StringRes.rechargeFailed));
        }
    }

    /**
     * Sets the result with an empty intent before finishing; -1 is the value of
     * Activity.RESULT_OK, and handleResult uses it for success.
     */
    public final void finishWithCode(int code) {
        Intent data = new Intent();
        setResult(code, data);
        finish();
    }

    /**
     * Starts ExitAppActivity in a new task that clears the existing task, then finishes this
     * screen too.
     */
    public final void exitApp() {
        Intent launcherIntent = new Intent(this, ExitAppActivity.class);
        launcherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(launcherIntent);
        this.finish();
    }

}
