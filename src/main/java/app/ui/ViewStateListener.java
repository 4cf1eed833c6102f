/*
 * No method takes arguments; the payment outcome is told only by which one is called.
 */
package app.ui;

/**
 * Result of a WeChat payment (PayManager.wechatHandler): onShow no app, onHide cancelled, onEnable
 * failed, onDisable paid.
 */
public interface ViewStateListener {
    void onShow();

    void onHide();

    void onEnable();

    void onDisable();
}
