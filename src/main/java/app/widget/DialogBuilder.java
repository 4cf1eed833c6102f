package app.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.DialogListener;

/**
 * A message dialog with two buttons, set up by chained calls; the duration is that of its fade-in.
 */
public class DialogBuilder {
    private final Dialog dialog;
    private final TextView titleView;
    private final TextView messageView;
    private final Button button1;
    private final Button button2;
    private int duration;

    private DialogBuilder(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        messageView = new TextView(context);
        LinearLayout buttons = new LinearLayout(context);
        button1 = new Button(context);
        button2 = new Button(context);
        buttons.addView(button1, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(button2, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(titleView);
        layout.addView(messageView);
        layout.addView(buttons);
        dialog.setContentView(layout);
    }

    public static DialogBuilder getInstance(Context context) {
        return new DialogBuilder(context);
    }

    public DialogBuilder withTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public DialogBuilder withMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public DialogBuilder withDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public DialogBuilder withListener(final DialogListener listener) {
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        return this;
    }

    public DialogBuilder withButton1Text(String text) {
        button1.setText(text);
        return this;
    }

    public DialogBuilder withButton2Text(String text) {
        button2.setText(text);
        return this;
    }

    public DialogBuilder withCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public DialogBuilder setButton1Click(View.OnClickListener listener) {
        button1.setOnClickListener(listener);
        return this;
    }

    public DialogBuilder setButton2Click(View.OnClickListener listener) {
        button2.setOnClickListener(listener);
        return this;
    }

    public void show() {
        dialog.show();
        View content = dialog.getWindow().getDecorView();
        content.setAlpha(0f);
        content.animate().alpha(1f).setDuration(duration).start();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
