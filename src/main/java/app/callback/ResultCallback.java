/*
 * Generic callback whose single method accepts a result of any type the caller chooses.
 */
package app.callback;

public interface ResultCallback {
    <T> void onResult(T result);
}
