/*
 * Callers get either the body through onSuccess or a bare onError that carries no failure detail.
 */
package epd.utils.HttpUtil.callback;

/** The answer of a platform request, on the main thread: a non-empty body, or a failure. */
public interface EpdRequestCallback {

    void onSuccess(String result);

    void onError();
}
