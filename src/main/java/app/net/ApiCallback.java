package app.net;

/**
 * The callback type of the list screens' facade calls; the same contract as ResultCallback.
 */
public abstract class ApiCallback<T> extends ResultCallback<T> {
}
