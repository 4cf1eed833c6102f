/*
 * Binds order-center rows for a list of ZKOrderListItem and routes row actions back through
 * OrderActionListener. Each bind first resets the shared row parts (handle button, project fields,
 * state colour), then picks one of four state binders by pay_status. The paid binder further
 * splits by expiry, use and comment status, and only the waiting-for-comment and payable cases
 * show the handle button. A long press on any row asks for confirmation and deletes the order
 * through OrderApi, removing it from the same list object the caller supplied.
 */
package app.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.base.BaseActivity;
import com.taltaro.rentcard.base.BaseParseBean;
import com.taltaro.rentcard.bean.Entity.ZKOrderListItem;

import app.common.DialogHelper;
import app.common.OrderApi;
import app.image.ImageLoader;
import app.net.ResultCallback;
import app.util.MoneyFormatter;

import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.OrderViewHolder> {

    private LayoutInflater inflater;

    /**
     * A BaseActivity rather than a plain Context, because the delete flow uses its loading dialog
     * and toast helpers.
     */
    private BaseActivity activity;

    /**
     * Held by reference and mutated by a successful delete, so the caller's list shrinks as well.
     */
    private List<ZKOrderListItem> orders;

    /**
     * Read at bind time, so rows bound while it is null get no item, pay or comment click
     * handlers.
     */
    private OrderActionListener listener;

    public void setOnOrderActionListener(OrderActionListener listener) {
        this.listener = listener;
    }

    public OrderListAdapter(BaseActivity activity, List<ZKOrderListItem> orders) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.orders = orders;
    }

    /**
     * Replace the items and notify the UI to show changes.
     */
    public void setOrders(List<ZKOrderListItem> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    @Override
    public OrderListAdapter.OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderViewHolder(inflater.inflate(R.layout.item_order_center, parent, false));
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        // Holders are recycled, so the handle's old click handler is cleared before anything else.
        // Otherwise a row could fire the pay or comment action of the order it showed before.
        holder.handleView.setOnClickListener(null);
        final ZKOrderListItem item = orders.get(position);
        // Cleared up front because item.project may be null, which would otherwise leave the
        // previous row's name, total price and image showing.
        holder.projectNameView.setText("");
        holder.balanceView.setText("");
        ImageLoader.displayImage(holder.projectImage, item.project != null ? item.project.image : null);
        if (item.project != null) {
            holder.projectNameView.setText(item.project.name);
            holder.balanceView.setText(activity.getString(R.string.total_price_1) +
                    MoneyFormatter.formatPrice(item.project.total_price) +
                    activity.getString(R.string.yuan));
        }
        // These are the defaults for every bind: the handle is hidden and the state text is red.
        // The state binders below only override what their case needs; for example, an expired
        // order turns gray and a payable one shows the handle again.
        holder.handleView.setVisibility(View.GONE);
        holder.stateView.setTextColor(activity.getResources().getColor(R.color.red_light));
        if (item.pay_status == ZKOrderListItem.PAY_STATUS_PAYED) {
            bindUsable(holder, position);
        } else if (item.pay_status == ZKOrderListItem.PAY_STATUS_WAITING_PAY) {
            bindPendingPay(holder, position);
        } else if (item.pay_status == ZKOrderListItem.PAY_STATUS_REFUNDING) {
            bindRefunding(holder, position);
        } else if (item.pay_status == ZKOrderListItem.PAY_STATUS_REFUNDED) {
            bindRefunded(holder, position);
        }
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
        // Returning true consumes the long press, so it does not also trigger the row's normal
        // click.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                deleteOrder(item);
                return true;
            }
        });
    }

    /**
     * Delete an order.
     *
     * @param item The order
     */
    private void deleteOrder(final ZKOrderListItem item) {
        // Nothing happens unless the user confirms, because cancel is a no-op.
        DialogHelper.getInstance().showConfirmDialog(activity, "删除订单",
                "确定要删除此订单吗？", true,
                new DialogHelper.ConfirmListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        // The server call is keyed by order_no, but the local row is removed by
                        // object through List.remove, which drops the first element equal to item.
                        OrderApi.getInstance().deleteOrder(item.order_no, new ResultCallback<BaseParseBean>() {
                            @Override
                            public void onStart() {
                                super.onStart();
                                activity.showLoadingDiaglog(R.string.msg_loading);
                            }

                            @Override
                            public void onSuccess(BaseParseBean parseBean, int resultCode, String message) {
                                // The loading dialog is closed in each outcome callback here as
                                // well as in onFinish.
                                activity.closeLoadingDialog();
                                orders.remove(item);
                                // Uses a full rebind rather than a single-item removal notice, so
                                // every visible row is rebound with its new position.
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(int errorCode, String message) {
                                super.onFailure(errorCode, message);
                                activity.closeLoadingDialog();
                                // A failure result shows the server's message, while an HTTP error
                                // below shows the fixed server_error text.
                                activity.showToast(message);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                activity.closeLoadingDialog();
                            }

                            @Override
                            public void onHttpError(HttpException error, String message) {
                                super.onHttpError(error, message);
                                activity.closeLoadingDialog();
                                activity.showToast(R.string.server_error);
                            }
                        });
                    }
                });
    }

    /**
     * Bind the view with the refunding state.
     */
    private void bindRefunding(OrderViewHolder holder, int position) {
        holder.stateView.setText(activity.getString(R.string.refunding));
    }

    /**
     * Prepend the R.string.passtime_header text before the specified str
     *
     * @param str the source string
     */
    private String getPasstimeText(String str) {
        return activity.getString(R.string.passtime_header) + str;
    }

    /**
     * Bind the view with the refunded state.
     */
    private void bindRefunded(OrderViewHolder holder, int position) {
        holder.stateView.setText(activity.getString(R.string.refunded));
    }

    /**
     * Bind the view of a paid order: expired, commented, waiting for comment or usable.
     */
    private void bindUsable(OrderViewHolder holder, int position) {
        // The item is read again from orders by position, giving the same element onBindViewHolder
        // just fetched.
        final ZKOrderListItem item = orders.get(position);
        // Expiry is checked first, so an expired order shows as expired in gray regardless of its
        // use or comment status.
        if (item.has_expired) {
            holder.stateView.setText(activity.getString(R.string.has_expired));
            holder.stateView.setTextColor(activity.getResources().getColor(R.color.gray_light3));
        } else if (ZKOrderListItem.USE_STATUS_USED == item.used) {
            if (item.has_comment) {
                holder.stateView.setText(activity.getString(R.string.commented));
                holder.stateView.setTextColor(activity.getResources().getColor(R.color.black_light5));
                holder.handleView.setVisibility(View.GONE);
            } else {
                holder.stateView.setText(activity.getString(R.string.waiting_comment));
                holder.handleView.setText(activity.getString(R.string.comment_it));
                holder.handleView.setVisibility(View.VISIBLE);
                if (listener != null) {
                    // The project name is read when the button is tapped; a null project sends an
                    // empty name.
                    holder.handleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onCommentClick(item.order_no, item.project != null ? item.project.name : "");
                        }
                    });
                }
            }
        } else if (item.used == ZKOrderListItem.USE_STATUS_NOT_USE) {
            // An unused, unexpired order is shown as usable in green, and the handle stays hidden
            // from the reset in onBindViewHolder.
            holder.stateView.setText(activity.getString(R.string.usable));
            holder.stateView.setTextColor(activity.getResources().getColor(R.color.green_light2));
        }
    }

    /**
     * Bind the view with the waiting-for-payment state.
     */
    private void bindPendingPay(OrderViewHolder holder, int position) {
        final ZKOrderListItem item = orders.get(position);
        holder.stateView.setText(activity.getString(R.string.waiting_pay));
        // Without a project, only the waiting-for-payment text is shown and the handle stays
        // hidden from the earlier reset.
        if (item.project != null) {
            // can_hire decides whether the pay button appears. When it is false the button stays
            // hidden; when it is true the button is shown and wired to onPayClick with the order
            // number.
            if (!item.project.can_hire) {
                holder.handleView.setVisibility(View.GONE);
                holder.stateView.setText(activity.getString(R.string.waiting_pay));
            } else {
                holder.stateView.setText(activity.getString(R.string.waiting_pay));
                holder.handleView.setText(activity.getString(R.string.pay_it));
                holder.handleView.setVisibility(View.VISIBLE);
                if (listener != null) {
                    holder.handleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onPayClick(item.order_no);
                        }
                    });
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    public class OrderViewHolder extends RecyclerView.ViewHolder {
        private TextView stateView;
        private TextView projectNameView;
        private TextView balanceView;
        private TextView handleView;
        private ImageView projectImage;

        public OrderViewHolder(View itemView) {
            super(itemView);
            stateView = (TextView) itemView.findViewById(R.id.tv_state);
            projectNameView = (TextView) itemView.findViewById(R.id.tv_project_name);
            balanceView = (TextView) itemView.findViewById(R.id.tv_order_balance);
            handleView = (TextView) itemView.findViewById(R.id.tv_handle);
            projectImage = (ImageView) itemView.findViewById(R.id.iv_project);
        }
    }

    /**
     * Prepend "No." text to the order No. string and split it into groups of four.
     *
     * @param str the original string
     */
    private String formatOrderNo(String str) {
        // Null or empty input returns an empty string with no "No." prefix.
        if (TextUtils.isEmpty(str))
            return "";
        StringBuilder sb = new StringBuilder("No.");
        // Takes four characters at a time, each followed by a space. For example, "123456" gives
        // "1234 " at i=0 and "56 " at i=1, then 8 > 6 ends the loop, producing "No.1234 56 ".
        for (int i = 0; i * 4 <= str.length(); i++) {
            int last = (i + 1) * 4;
            // Clamps the last group to the end of the string so substring never runs past it.
            if (last > str.length()) last = str.length();
            sb.append(str.substring(i * 4, last)).append(" ");
        }
        return sb.toString();
    }

    /**
     * These are the callbacks the host screen implements. A row tap passes the whole item, while
     * the pay and comment buttons pass the order number, plus the project name for comments.
     */
    public static interface OrderActionListener {
        void onItemClick(ZKOrderListItem item);

        void onPayClick(String orderNo);

        void onCommentClick(String orderNo, String projectName);
    }
}
