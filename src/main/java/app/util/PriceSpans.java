/*
 * Sets a TextView's text to a value between an optional prefix and a unit, shrinking only the
 * unit; the struck-out price has no small part.
 */
package app.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.widget.TextView;

/**
 * Price and discount texts with a small unit: "¥12.5/次", a struck-out "¥12.5", "12.5元",
 * "8.5折", "8.5折起" and "享8.5折".
 */
public class PriceSpans {

    private static void setWithSmallTail(TextView view, String head, String value, String tail) {
        SpannableString text = new SpannableString(head + value + tail);
        // The span covers only the tail. For example, head "¥", value "12.5" and tail "/次" give
        // "¥12.5/次" with index 5 to the end at 70% size. The head, such as "¥" or "享", keeps full
        // size.
        text.setSpan(new RelativeSizeSpan(0.7f), head.length() + value.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(text);
    }

    public static void setStrikeThroughPrice(Context context, TextView view, String price) {
        SpannableString text = new SpannableString("¥" + price);
        // The strike covers the whole text, the ¥ sign included, at one size.
        text.setSpan(new StrikethroughSpan(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(text);
    }

    public static void setPerVisitPrice(Context context, TextView view, String price) {
        setWithSmallTail(view, "¥", price, "/次");
    }

    public static void setPerVisitPriceFrom(Context context, TextView view, String price) {
        setWithSmallTail(view, "¥", price, "/次起");
    }

    public static void setYuanPriceText(Context context, TextView view, String price) {
        setWithSmallTail(view, "", price, "元");
    }

    public static void setDiscountSmallText(Context context, TextView view, String discount) {
        setWithSmallTail(view, "", discount, "折");
    }

    /**
     * A shop without a discount shows nothing.
     */
    public static void setDiscountFromText(Context context, TextView view, String discount) {
        // TextUtils.isEmpty treats null and "" alike, so neither shows a stray "折起".
        if (TextUtils.isEmpty(discount)) {
            view.setText("");
        } else {
            setWithSmallTail(view, "", discount, "折起");
        }
    }

    public static void setEnjoyDiscountText(Context context, TextView view, String discount) {
        setWithSmallTail(view, "享", discount, "折");
    }
}
