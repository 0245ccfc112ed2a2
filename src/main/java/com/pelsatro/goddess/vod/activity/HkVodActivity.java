package com.pelsatro.goddess.vod.activity;

/**
 * JoyousActivity's "HK VOD" entry, started with the same extras as its sibling CNVodActivity
 * (userBean, aboutUs, pushBean, appType, vodGroup, comboId). The first commit has no screen of its
 * own for it, so it is the same group grid.
 */
public class HkVodActivity extends CNVodActivity {
}
