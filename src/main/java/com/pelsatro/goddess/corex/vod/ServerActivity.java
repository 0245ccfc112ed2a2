package com.pelsatro.goddess.corex.vod;

import com.pelsatro.goddess.vod.activity.SettingActivity;

/**
 * The settings screen of the Corex, Box360 and IptvPro homes. They start it for result (request 0) with the extras
 * appType, aboutUs and userBean, the extras the other homes give SettingActivity, and it is that same menu.
 */
public class ServerActivity extends SettingActivity {
}
