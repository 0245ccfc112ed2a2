/*
 * Three data requests, each taking a TimeInfo, that BackTaskPresenter answers through BackTaskApi.
 */
package com.pelsatro.goddess.catchUpTV.backTask;

import app.callback.TimeProvider;
import time.TimeInfo;

public interface BackTaskCallback extends TimeProvider {
    void onRangeLoaded(TimeInfo timeInfo, int index, int someValue);
    void onItemLoaded(TimeInfo timeInfo, int index);
    void onItemUpdated(TimeInfo timeInfo, int index);
}
