/*
 * Holds no state: each getter is the constant true, so any caller that checks these flags before
 * alerting will always alert.
 */
package app.account;

/**
 * The user's alert settings for incoming messages; sound, vibration and notification are all on.
 */
public class AccountSettings {

    public boolean isSoundEnabled() {
        return true;
    }

    public boolean isVibrateEnabled() {
        return true;
    }

    public boolean isNotificationEnabled() {
        return true;
    }
}
