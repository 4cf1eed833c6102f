/*
 * Lists withdrawal records with the submit number, the amount, the formatted time and a status
 * line. The status code picks the label, whether the failure reason shows and whether the amount
 * is struck through. Rows are recycled, so each branch sets all three. The list is held by
 * reference, and there is no method to replace it.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.TimeUtils;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.bean.Entity.wallet.WithDrawHisDetail;

import java.util.List;

public class WithdrawHistoryAdapter extends RecyclerView.Adapter<WithdrawHistoryAdapter.WithdrawHolder> {
    private Context context;
    private List<WithDrawHisDetail> withdrawals;

    public WithdrawHistoryAdapter(Context context, List<WithDrawHisDetail> withdrawals) {
        this.context = context;
        this.withdrawals = withdrawals;
    }

    @Override
    public WithdrawHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_withdraw_detail, parent, false);
        return new WithdrawHolder(view);
    }

    @Override
    public void onBindViewHolder(WithdrawHolder holder, final int position) {
        WithDrawHisDetail data = withdrawals.get(position);
        // A null record is skipped, and its row keeps the views' current content.
        if (data != null) {
            holder.submitNoView.setText(data.submit_no);
            holder.moneyView.setText(data.money);
            // time goes through TimeUtils.formatFullDateTime, while money and submit_no are shown
            // as given.
            holder.timeView.setText(TimeUtils.formatFullDateTime(data.time));

            // Status 1 shows success. Status 2 shows failure, with the reason and a struck-through
            // amount. Any other value, 0 or an unknown code, shows the in-progress label.
            if (data.status == 1) {
                holder.statusView.setText(R.string.withdraw_success);
                holder.reasonView.setVisibility(View.GONE);
                // Only the strikethrough flag is cleared, which removes one left over from a failed
                // row and keeps the text view's other flags (anti-alias).
                holder.moneyView.setPaintFlags(holder.moneyView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            } else if (data.status == 2) {
                holder.statusView.setText(R.string.withdraw_failed);
                holder.reasonView.setText(data.reason);
                holder.reasonView.setVisibility(View.VISIBLE);
                // OR-ing in the flag adds the strikethrough without dropping the flags the text
                // view already has.
                holder.moneyView.setPaintFlags(holder.moneyView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                // The fallback also clears the strikethrough, so a row reused from a failed record
                // does not keep it.
                holder.statusView.setText(R.string.withdrawing);
                holder.reasonView.setVisibility(View.GONE);
                holder.moneyView.setPaintFlags(holder.moneyView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }
    }

    @Override
    public int getItemCount() {
        return withdrawals.size();
    }

    public static class WithdrawHolder extends RecyclerView.ViewHolder {

        //显示的是status的内容
        public TextView statusView;
        //显示的是money的内容
        public TextView moneyView;
        //显示的是submit_no的内容
        public TextView submitNoView;
        //显示的是time的内容
        public TextView timeView;
        //显示的是reason的内容
        public TextView reasonView;

        public WithdrawHolder(View itemView) {
            super(itemView);
            statusView = (TextView) itemView.findViewById(R.id.tv_status);
            moneyView = (TextView) itemView.findViewById(R.id.tv_money);
            submitNoView = (TextView) itemView.findViewById(R.id.tv_submit_no);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            reasonView = (TextView) itemView.findViewById(R.id.tv_reason);
            // The item view is also kept as rootView for callers of getRootView.
            rootView = itemView;
        }

        private final View rootView;

        public View getRootView() {
            return rootView;
        }
    }
}
