// Stand-in for the GridPasswordView library (no registry serves it): six cells showing a dot for
// each digit typed into a hidden number-password field of at most six digits.
package com.jungly.gridpasswordview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GridPasswordView extends LinearLayout {
    private static final int LENGTH = 6;

    private final EditText inputView;
    private final TextView[] cells = new TextView[LENGTH];
    private OnPasswordChangedListener listener;

    public interface OnPasswordChangedListener {
        void onTextChanged(String psw);

        void onInputFinish(String psw);
    }

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        // Only the LinearLayout sees attrs: the length, colors, frame and text size are fixed
        // here, unlike the library, which reads them from its own styled attributes.
        super(context, attrs);
        setOrientation(HORIZONTAL);
        float density = getResources().getDisplayMetrics().density;
        inputView = new EditText(context);
        inputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        addView(inputView, new LayoutParams(0, LayoutParams.MATCH_PARENT));
        for (int i = 0; i < LENGTH; i++) {
            GradientDrawable frame = new GradientDrawable();
            frame.setColor(Color.WHITE);
            frame.setStroke(Math.max(1, (int) density), Color.GRAY);
            cells[i] = new TextView(context);
            cells[i].setBackground(frame);
            cells[i].setGravity(Gravity.CENTER);
            cells[i].setTextColor(Color.BLACK);
            cells[i].setTextSize(20);
            cells[i].setMinHeight((int) (44 * density));
            addView(cells[i], new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        inputView.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                onPasswordChanged(s.toString());
            }
        });
        setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                forceInputViewGetFocus();
            }
        });
    }

    public String getPassWord() {
        return inputView.getText().toString();
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    /** Focuses the hidden field and opens the keyboard on it. */
    public void forceInputViewGetFocus() {
        inputView.setFocusable(true);
        inputView.setFocusableInTouchMode(true);
        inputView.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT);
    }

    public void clearPassword() {
        inputView.setText("");
    }

    private void onPasswordChanged(String psw) {
        for (int i = 0; i < LENGTH; i++) {
            // Digits always show as dots here, while the library can also be switched to show the
            // digits themselves.
            cells[i].setText(i < psw.length() ? "\u25CF" : "");
        }
        if (listener != null) {
            listener.onTextChanged(psw);
            if (psw.length() == LENGTH) {
                listener.onInputFinish(psw);
            }
        }
    }
}
