package com.pelsatro.goddess.vod.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsatro.goddess.R;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;

import user.UserManager;

/**
 * Account info, opened from the settings menu (extra "aboutUs") while the account is inside its expiry window:
 * the account, each package with its remaining days, and the AboutUs contact text for renewing.
 */
public class InfoActivity extends BaseActivity {
    public AboutUs aboutUs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        aboutUs = (AboutUs) getIntent().getSerializableExtra("aboutUs");

        ImageView back = findViewById(R.id.infoBack);
        setFallbackBackground(null, back);
        TextView accountText = findViewById(R.id.infoAccount);
        TextView packagesText = findViewById(R.id.infoPackages);
        TextView contactText = findViewById(R.id.infoContact);

        // Same account line as the settings menu: the alias, else the user id.
        User user = UserManager.getInstance().getUser();
        if (user == null) {
            user = UserManager.getDefaultUser();
        }
        String name = user.getAlias() == null ? user.getUserID() : user.getAlias();
        accountText.setText(getString(R.string.accountLabel) + name);

        StringBuilder packages = new StringBuilder();
        UserBean userBean = UserManager.getInstance().getUserBean();
        if (userBean != null && userBean.getUserData() != null) {
            for (UserDataBean data : userBean.getUserData()) {
                if (packages.length() > 0) {
                    packages.append('\n');
                }
                packages.append(data.getComboName()).append(": ").append(data.getUserDay()).append(getString(R.string.dayUnit));
            }
        }
        packagesText.setText(packages.toString());

        if (aboutUs != null && !TextUtils.isEmpty(aboutUs.getContactUs())) {
            // '#' marks line breaks, as in the about text.
            contactText.setText(aboutUs.getContactUs().replace("#", "\n"));
        }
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
