/*
 * Non-generic and unrelated to the ResultCallback in app.net that ApiClient calls.
 */
package app.ui;

/**
 * Result of a payment SDK call (PayManager): onStart paid, onStop still being confirmed, onError
 * failed or cancelled, onData the SDK's own check result.
 */
public interface ResultCallback {
    void onStart();

    void onStop();

    void onError();

    void onData(Object data);
}
