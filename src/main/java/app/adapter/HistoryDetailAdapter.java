/*
 * Lists history detail records. Each row shows the title, an indented project description, the
 * payment description, the order number, the formatted time and the amount. The list is held by
 * reference and is never replaced here; its size sets the row count.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.TimeUtils;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.bean.Entity.wallet.WillInHisDetail;

import java.util.List;

public class HistoryDetailAdapter extends RecyclerView.Adapter<HistoryDetailAdapter.HistoryDetailHolder> {

    private Context context;
    private List<WillInHisDetail> details;

    public HistoryDetailAdapter(Context context, List<WillInHisDetail> details) {
        this.context = context;
        this.details = details;
    }

    @Override
    public HistoryDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false applies the root's layout
        // parameters but leaves adding the view to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_detail, parent, false);
        return new HistoryDetailHolder(view);
    }

    @Override
    public void onBindViewHolder(HistoryDetailHolder holder, final int position) {
        WillInHisDetail data = details.get(position);
        // Null entries are skipped, and the row keeps whatever text its views already hold.
        if (data != null) {
            holder.titleView.setText(data.title);
            // Two ideographic spaces (U+3000) are added in front as a first-line indent for the
            // description.
            holder.projectDescView.setText("\u3000\u3000" + data.project_desc);
            holder.payDescView.setText(data.pay_desc);
            holder.orderNoView.setText(data.order_no);
            // The raw time goes through TimeUtils.formatFullDateTime. Money is shown as the string
            // it arrives in.
            holder.timeView.setText(TimeUtils.formatFullDateTime(data.time));
            holder.moneyView.setText(data.money);
        }
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    public static class HistoryDetailHolder extends RecyclerView.ViewHolder {
        //显示的是title的内容
        public TextView titleView;
        //显示的是project_desc的内容
        public TextView projectDescView;
        //显示的是pay_desc的内容
        public TextView payDescView;
        //显示的是order_no的内容
        public TextView orderNoView;
        //显示的是time的内容
        public TextView timeView;

        //显示的是money的内容
        public TextView moneyView;

        public HistoryDetailHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            projectDescView = (TextView) itemView.findViewById(R.id.tv_prj_desc);
            payDescView = (TextView) itemView.findViewById(R.id.tv_pay_desc);
            orderNoView = (TextView) itemView.findViewById(R.id.tv_order_no);
            moneyView = (TextView) itemView.findViewById(R.id.tv_money);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            // The item view is also kept as rootView for callers of getRootView.
            rootView = itemView;
        }

        private final View rootView;

        public View getRootView() {
            return rootView;
        }
    }
}
