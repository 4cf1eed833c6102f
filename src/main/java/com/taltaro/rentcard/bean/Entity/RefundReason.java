package com.taltaro.rentcard.bean.Entity;

/**
 * One refund reason of R.array.refund_reason, checked or not.
 */
public class RefundReason {

    private String reason;
    private boolean checked;

    public RefundReason(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
