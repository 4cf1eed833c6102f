package com.taltaro.rentcard.customview;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog that shows the given content at the bottom of the screen; fillWidth 1 stretches it to
 * the screen's width, alignBottom 1 puts it at the bottom.
 */
public class PopupDialog extends Dialog {

    public PopupDialog(Activity activity, int fillWidth, int alignBottom, View content, int themeResId) {
        super(activity, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(content);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(fillWidth == 1 ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(alignBottom == 1 ? Gravity.BOTTOM : Gravity.CENTER);
        }
    }
}
