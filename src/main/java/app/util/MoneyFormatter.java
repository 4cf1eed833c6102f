/*
 * formatPrice and formatRaw go through format first, so every text is rounded to two decimals
 * before trailing zeros are removed.
 */
package app.util;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * Plain money texts without grouping or currency sign (callers parse some of them back):
 * format/formatMoney keep two decimals ("12.50"), formatPrice/formatRaw drop trailing zeros
 * ("12.5", "12").
 */
public class MoneyFormatter {

    public static String format(double amount) {
        // Locale.US keeps the decimal point a dot whatever the device locale.
        return String.format(Locale.US, "%.2f", amount);
    }

    public static String formatMoney(double amount) {
        return format(amount);
    }

    public static String formatPrice(double amount) {
        BigDecimal value = new BigDecimal(format(amount)).stripTrailingZeros();
        // 100 strips to 1E+2 with scale -2, which setScale(0) brings back to "100".
        return value.scale() < 0 ? value.setScale(0).toPlainString() : value.toPlainString();
    }

    public static String formatRaw(double amount) {
        return formatPrice(amount);
    }
}
