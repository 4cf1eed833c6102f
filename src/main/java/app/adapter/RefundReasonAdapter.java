/*
 * Backs a list view from the given list. getView reuses convertView when there is one and rebinds
 * the check icon and reason text every time. The adapter keeps no selection of its own: the
 * checked state lives in each RefundReason, so after changing it the caller must notify the
 * adapter to redraw the marks.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltaro.rentcard.R;
import com.taltaro.rentcard.bean.Entity.RefundReason;

import java.util.List;

/**
 * Lists the refund reasons, each with a check mark; a tap reports the row's position.
 */
public class RefundReasonAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<RefundReason> reasons;
    private OnReasonClickListener listener;

    public RefundReasonAdapter(Context context, List<RefundReason> reasons) {
        inflater = LayoutInflater.from(context);
        this.reasons = reasons;
    }

    public void setOnItemClickListener(OnReasonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return reasons.size();
    }

    @Override
    public Object getItem(int position) {
        return reasons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id follows the slot, not the reason, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_refund_reason, parent, false);
        }
        RefundReason reason = reasons.get(position);
        ((ImageView) convertView.findViewById(R.id.iv_check)).setImageResource(
                reason.isChecked() ? R.mipmap.cb_checked : R.mipmap.cb_uncheck);
        ((TextView) convertView.findViewById(R.id.tv_reason)).setText(reason.getReason());
        // Set anew on every bind so a reused row reports its current position, not the position it
        // was first made for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that come before setOnItemClickListener is called are ignored.
                if (listener != null)
                    listener.onItemClick(position);
            }
        });
        return convertView;
    }

    public interface OnReasonClickListener {
        void onItemClick(int position);
    }
}
