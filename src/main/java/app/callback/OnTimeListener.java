/*
 * Callback through which TimeHelper.requestTime hands back a TimeInfo.
 */
package app.callback;

import time.TimeInfo;

public interface OnTimeListener {
    public void onTime(TimeInfo timeInfo);
}
