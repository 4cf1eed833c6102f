/*
 * Shows wallet history entries in a RecyclerView, one item_history_detail row per InComeHisDetail.
 * onCreateViewHolder inflates the row, and DetailViewHolder looks up its six text views once.
 * onBindViewHolder then copies the entry's title, descriptions, order number, formatted time and
 * amount into them. The list passed to the constructor is held by reference, so the caller must
 * notify the adapter after changing it.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltaro.rentcard.R;
import com.taltaro.rentcard.bean.Entity.wallet.InComeHisDetail;

import app.util.TimeUtils;

import java.util.List;

public class IncomeHistoryAdapter extends RecyclerView.Adapter<IncomeHistoryAdapter.DetailViewHolder> {

    private List<InComeHisDetail> details;

    /**
     * Used only to resolve the amount colours from resources.
     */
    private Context context;

    public IncomeHistoryAdapter(Context context, List<InComeHisDetail> details) {
        this.context = context;
        this.details = details;
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_history_detail, parent, false);
        return new DetailViewHolder(v);
    }

    @Override
    public void onBindViewHolder(DetailViewHolder holder, int position) {
        InComeHisDetail detail = details.get(position);
        if (detail != null) {
            holder.titleView.setText(detail.title);
            // Two ideographic (full-width) spaces are prepended so the project description starts
            // indented like a paragraph.
            holder.descView.setText("\u3000\u3000" + detail.project_desc);
            holder.payDescView.setText(detail.pay_desc);
            holder.orderNoView.setText(detail.order_no);
            holder.timeView.setText(TimeUtils.formatFullDateTime(detail.time));
            // The amount colour depends on the entry type: "order" entries show red, while
            // "income" and "refund" entries show green. type must be non-null here, since equals
            // is called on it.
            if (detail.type.equals("order")) {// 订单
                holder.moneyView.setTextColor(context.getResources().getColor(R.color.red_light));
                holder.moneyView.setText(detail.money);
            }
            else if (detail.type.equals("income")) { // 收入
                holder.moneyView.setTextColor(context.getResources().getColor(R.color.green_light));
                holder.moneyView.setText(detail.money);
            }
            else if (detail.type.equals("refund")) {// 退款
                holder.moneyView.setTextColor(context.getResources().getColor(R.color.green_light));
                holder.moneyView.setText(detail.money);
            }
        }
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    public static class DetailViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView descView;
        public TextView payDescView;
        public TextView orderNoView;
        public TextView moneyView;
        public TextView timeView;
        /**
         * Kept so getRoot can hand back the inflated row, which is the same view the base class
         * stores as itemView.
         */
        private final View root;

        public DetailViewHolder(View root) {
            super(root);
            this.titleView = (TextView) root.findViewById(R.id.tv_title);
            this.descView = (TextView) root.findViewById(R.id.tv_prj_desc);
            this.payDescView = (TextView) root.findViewById(R.id.tv_pay_desc);
            this.orderNoView = (TextView) root.findViewById(R.id.tv_order_no);
            this.moneyView = (TextView) root.findViewById(R.id.tv_money);
            this.timeView = (TextView) root.findViewById(R.id.tv_time);
            this.root = root;
        }

        public View getRoot() {
            return root;
        }
    }
}
