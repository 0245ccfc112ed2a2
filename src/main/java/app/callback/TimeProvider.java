/*
 * Abstraction for anything that can fetch a TimeInfo and deliver it to an OnTimeListener; LiveView
 * extends it.
 */
package app.callback;

public interface TimeProvider {
    public void requestTime(OnTimeListener listener);
}
