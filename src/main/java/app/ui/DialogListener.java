/*
 * Carries no arguments; the listener learns only that the dismissal happened.
 */
package app.ui;

/**
 * Told when a DialogBuilder dialog has gone.
 */
public interface DialogListener {
    void onDismiss();
}
