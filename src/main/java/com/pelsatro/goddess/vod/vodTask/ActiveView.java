package com.pelsatro.goddess.vod.vodTask;

/**
 * What every VOD screen shows its presenter: results reach it only while isActive() is true,
 * errors are shown through showError.
 */
public interface ActiveView {
    void showError(String error);

    boolean isActive();
}
