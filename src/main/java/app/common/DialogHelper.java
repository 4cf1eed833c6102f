/*
 * Builds and shows the app's alert, password-entry and photo-picker dialogs, and reports button
 * presses through small listener interfaces. Four static fields remember the open dialog of each
 * kind. The message and info methods ignore a new request while theirs is still showing. The
 * exclusive and conflict methods dismiss the old dialog and show the new one. The confirm methods
 * keep their dialog in a local variable, so any number can stack, and the picker, exit and custom
 * dialogs are instance methods reached through getInstance().
 */
package app.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jungly.gridpasswordview.GridPasswordView;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.customview.PopupDialog;
import com.taltaro.rentcard.ui.activity.MobileLoginActivity;

import app.ui.DialogListener;
import app.util.ActivityStack;
import app.widget.DialogBuilder;

public class DialogHelper {

    /**
     * Created eagerly at class load. It is needed only for the instance methods, because all
     * dialog state lives in static fields.
     */
    private static DialogHelper instance = new DialogHelper();

    /**
     * Holds the dialog from showExclusiveDialog, and either of its buttons resets it to null. The
     * confirm methods declare a local of the same name that hides this field, so they never set
     * it.
     */
    private static AlertDialog confirmDialog;
    /**
     * messageDialog and infoDialog are set when shown and cleared by their buttons. A dialog
     * closed by back or an outside touch leaves the field set, but isShowing() is then false, so
     * the next request still goes through.
     */
    private static AlertDialog messageDialog;
    private static AlertDialog infoDialog;
    private static AlertDialog conflictDialog;

    private DialogHelper() {
    }

    public static DialogHelper getInstance() {
        return instance;
    }

    public static void showConfirmDialog(Context context, String title, String message, boolean cancelable, final ConfirmListener listener) {
        // This is a local variable, not the static field, so each call creates an independent
        // dialog and two calls show two dialogs.
        AlertDialog confirmDialog = new AlertDialog.Builder(context).create();
        confirmDialog.setTitle(title);
        confirmDialog.setMessage(message);
        confirmDialog.setCancelable(cancelable);
        // Button labels come from resources, and the dialog closes itself after a button press. A
        // back-key cancel calls neither onConfirm nor onCancel.
        confirmDialog.setButton(Dialog.BUTTON_POSITIVE, context.getString(R.string.confirm), new Dialog.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onConfirm();
            }
        });
        confirmDialog.setButton(Dialog.BUTTON_NEGATIVE, context.getString(R.string.cancel), new Dialog.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onCancel();
            }
        });
        confirmDialog.show();
    }

    /**
     * Works like showConfirmDialog but takes string resource ids. setTitle takes the title id
     * directly, while the message id is resolved through context.getString first.
     */
    public static void showConfirmResDialog(Context context, int title, int message, boolean cancelable, final ConfirmListener listener) {
        AlertDialog confirmDialog = new AlertDialog.Builder(context).create();
        confirmDialog.setTitle(title);
        confirmDialog.setMessage(context.getString(message));
        confirmDialog.setCancelable(cancelable);
        confirmDialog.setButton(Dialog.BUTTON_POSITIVE, context.getString(R.string.confirm), new Dialog.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onConfirm();
            }
        });
        confirmDialog.setButton(Dialog.BUTTON_NEGATIVE, context.getString(R.string.cancel), new Dialog.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onCancel();
            }
        });
        confirmDialog.show();
    }

    public static void showMessageDialog(Context context, final String title, final String message,
                                         final String posiButton,final String negaButton, boolean cancelable, final ConfirmListener listener) {
        // The first request wins: while a message dialog is on screen, later calls return without
        // showing anything, and their listener is never called.
        if (null != messageDialog && messageDialog.isShowing()) {
            return;
        }
        messageDialog = new AlertDialog.Builder(context).create();
        messageDialog.setTitle(title);
        messageDialog.setMessage(message);
        messageDialog.setCancelable(cancelable);
        messageDialog.setButton(Dialog.BUTTON_POSITIVE, posiButton, new Dialog.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The field is cleared before the listener runs, so the listener itself can open a
                // new message dialog without being blocked by the check above.
                messageDialog = null;
                listener.onConfirm();
            }
        });
        messageDialog.setButton(Dialog.BUTTON_NEGATIVE, negaButton, new Dialog.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                messageDialog = null;
                listener.onCancel();
            }
        });
        messageDialog.show();

    }

    public static void showInfoDialog(Context context, final String title, final String message,
                                      final String posiButton, boolean cancelable, final ConfirmListener listener) {
        // A single-button form of the message dialog with the same first-wins rule. It has no
        // negative button, so onCancel is never called from here.
        if (null != infoDialog && infoDialog.isShowing()) {
            return;
        }
        infoDialog = new AlertDialog.Builder(context).create();
        infoDialog.setTitle(title);
        infoDialog.setMessage(message);
        infoDialog.setCancelable(cancelable);
        infoDialog.setButton(Dialog.BUTTON_POSITIVE, posiButton, new Dialog.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                infoDialog = null;
                listener.onConfirm();
            }
        });
        infoDialog.show();
    }

    public static void showExclusiveDialog(Context context, final String title, final String message,
                                           final String posiButton, final String negaButton, boolean cancelable, final ConfirmListener listener) {
        // The last request wins: an open exclusive dialog is dismissed without calling its
        // listener, and then replaced.
        if (null != confirmDialog) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
        confirmDialog = new AlertDialog.Builder(context).create();
        confirmDialog.setTitle(title);
        confirmDialog.setMessage(message);
        confirmDialog.setCancelable(cancelable);
        confirmDialog.setButton(Dialog.BUTTON_POSITIVE, posiButton, new Dialog.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                confirmDialog = null;
                listener.onConfirm();
            }
        });
        confirmDialog.setButton(Dialog.BUTTON_NEGATIVE, negaButton, new Dialog.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                confirmDialog = null;
                listener.onCancel();
            }
        });
        confirmDialog.show();
    }

    public static void showConnectConflictDialog(final Activity activity) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // A repeated conflict replaces the open dialog, so this method keeps at most one conflict
        // dialog visible.
        if (null != conflictDialog) {
            conflictDialog.dismiss();
            conflictDialog = null;
        }
        conflictDialog = builder.create();
        conflictDialog.setTitle(activity.getString(R.string.tips));
        conflictDialog.setMessage(activity.getString(R.string.connect_conflict));
        conflictDialog.setButton(Dialog.BUTTON_POSITIVE, activity.getString(R.string.confirm), new Dialog.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirm first has ActivityStack finish everything but the root, then starts
                // MobileLoginActivity from the passed activity. The intent has no flags, so the
                // login screen opens on top of whatever remains.
                conflictDialog = null;
                ActivityStack.getInstance().finishAllButRoot();
                Intent intent = new Intent(activity, MobileLoginActivity.class);
                activity.startActivity(intent);
            }
        });
        conflictDialog.setButton(Dialog.BUTTON_NEGATIVE, activity.getString(R.string.cancel), new Dialog.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only resets the field, and the current screen stays as it is.
                conflictDialog = null;
            }
        });
        conflictDialog.show();
    }

    public static GridPasswordView showWithdrawPasswordDialog(final Context context, String amount, String account,
                                                              String accountName, final PasswordListener listener) {
        // The dialog is not cancelable, so it closes only through btnCancel. The confirm button
        // passes the password to the listener but leaves the dialog open, and the method returns
        // only the password view, not the dialog.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        View contentView = View.inflate(context, R.layout.dialog_withdraw_psw, null);
        // Zero spacing on all four sides lets the inflated layout fill the dialog without
        // AlertDialog's default padding.
        dialog.setView(contentView, 0, 0, 0, 0);
        dialog.setCancelable(false);
        TextView tvAmount = (TextView) contentView.findViewById(R.id.tv_withdraw_count);
        TextView tvAccount = (TextView) contentView.findViewById(R.id.tv_withdraw_info);
        TextView tvAccountName = (TextView) contentView.findViewById(R.id.tv_withdraw_account);
        final GridPasswordView gpvPsw = (GridPasswordView) contentView.findViewById(R.id.gpv_password);
        Button btnCancel = (Button) contentView.findViewById(R.id.btn_cancel);
        Button btnConfirm = (Button) contentView.findViewById(R.id.btn_confirm);
        // Prefixes the fullwidth yen/yuan sign to the amount, which is shown exactly as given,
        // with no number formatting.
        tvAmount.setText("\uffe5" + amount);
        String accountText = context.getString(R.string.withdraw_to_private_account);
        // A literal replace of every % character, not a format call. For example, "to %" with
        // account "6222" gives "to 6222".
        accountText = accountText.replace("%", account);
        tvAccount.setText(accountText);
        tvAccountName.setText(accountName);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getPassWord() is read at press time, so it may be empty or only partly filled,
                // and no length check happens here.
                listener.onPasswordEntered(gpvPsw.getPassWord());
            }
        });
        dialog.show();
        // Returns the same password view that the confirm button reads, so the caller can work
        // with its contents after the dialog is shown.
        return gpvPsw;
    }

    /**
     * 选择拍照或相册
     */
    public void showPhotoPickerDialog(Activity act, final PhotoPickListener callback) {
        // Unlike the static dialogs above, this is an instance method. Each option calls its
        // callback first and then dismisses the popup, so the callback runs while the popup is
        // still visible.
        View layout = View.inflate(act, R.layout.layout_setting_photo, null);
        TextView tvTakePhoto = (TextView) layout.findViewById(R.id.tv_take_photo);
        TextView tvSelectPhoto = (TextView) layout.findViewById(R.id.tv_select_album);
        final PopupDialog popupWindow = new PopupDialog(act, 1, 1, layout, R.style.dialog_untran);
        tvTakePhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callback.onTakePhoto();
                popupWindow.dismiss();
            }
        });
        tvSelectPhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callback.onPickAlbum();
                popupWindow.dismiss();
            }
        });
        popupWindow.show();
    }

    public interface PasswordListener {
        void onPasswordEntered(String password);
    }

    /**
     * Used by the alert-style methods and by showCustomDialog. Callers must pass a non-null
     * listener, because every button handler calls it without a null check.
     */
    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }

    public interface PhotoPickListener {
        void onTakePhoto();

        void onPickAlbum();
    }

    public interface ActionCallback {
        void onAction();
    }

    public void showExitDialog(final Activity context, String strMsg, String leftStr, String rightStr, final DialogListener callback) {

        final DialogBuilder builder = DialogBuilder.getInstance(context);

        // The left button only dismisses. The right button finishes the passed activity and then
        // dismisses. The dialog has no title and is not cancelable, and the DialogListener goes to
        // the builder unchanged.
        builder.withTitle(null).withMessage(strMsg).withDuration(500).withListener(callback).withButton1Text(leftStr).withButton2Text(rightStr)
                .withCancelable(false).setButton1Click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        }).setButton2Click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.finish();
                builder.dismiss();
            }
        }).show();
    }

    public void showCustomDialog(Activity context, boolean cancelAble, String strMsg, String leftStr, String rightStr, final DialogListener action1Listener, final ConfirmListener callback) {

        final DialogBuilder builder = DialogBuilder.getInstance(context);

        // Button 1 maps to onCancel and button 2 to onConfirm, and each callback runs before the
        // builder is dismissed. cancelAble is passed straight to withCancelable.
        builder.withTitle(null).withMessage(strMsg).withDuration(500).withListener(action1Listener).withButton1Text(leftStr).withButton2Text(rightStr)
                .withCancelable(cancelAble).setButton1Click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCancel();
                builder.dismiss();
            }
        }).setButton2Click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onConfirm();
                builder.dismiss();
            }
        }).show();
    }
}
