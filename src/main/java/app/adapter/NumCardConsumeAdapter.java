/*
 * Binds one NumCardConsume per row. onCreateViewHolder inflates item_card_consume, the holder
 * finds its three views once, and onBindViewHolder fills them from the record at that position.
 * The list given to the constructor is used as it is, so its size is the row count, and changes to
 * it show only after the adapter is notified.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltaro.rentcard.R;
import com.taltaro.rentcard.bean.Entity.wallet.NumCardConsume;

import app.util.TimeUtils;

import java.util.List;

/**
 * Lists card consumption records with a description, a time, and an icon showing who used the
 * card.
 */
public class NumCardConsumeAdapter extends RecyclerView.Adapter<NumCardConsumeAdapter.CardConsumeViewHolder> {

    private List<NumCardConsume> consumes;

    /**
     * Used only to read the card_owner string that decides which icon a row gets.
     */
    private Context context;

    public NumCardConsumeAdapter(Context context, List<NumCardConsume> consumes) {
        this.context = context;
        this.consumes = consumes;
    }

    @Override
    public CardConsumeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_card_consume, parent, false);
        return new CardConsumeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CardConsumeViewHolder holder, int position) {
        // A null entry leaves the row showing whatever it was last bound with, because holders are
        // reused and nothing is cleared here.
        final NumCardConsume consume = consumes.get(position);
        if (consume != null) {
            holder.descView.setText(consume.desc);
            // The time is turned into text by TimeUtils.formatFullDateTime, so its unit and format
            // are set there.
            holder.timeView.setText(TimeUtils.formatFullDateTime(consume.time));
            // The name is compared with the localized card_owner string, so it must match that
            // resource text exactly. Any other name, including the same word in another language,
            // gets the renter icon. A null name throws here.
            if (consume.name.equals(context.getString(R.string.card_owner))) {
                holder.iconView.setImageResource(R.mipmap.icon_consume_owner);
            }
            else {
                holder.iconView.setImageResource(R.mipmap.icon_consume_rent);
            }
        }
    }

    @Override
    public int getItemCount() {
        return consumes.size();
    }

    /**
     * Holds the row views. They are looked up once per inflated row.
     */
    public static class CardConsumeViewHolder extends RecyclerView.ViewHolder {
        public TextView descView;
        public TextView timeView;
        public ImageView iconView;
        /**
         * Kept so callers can reach the whole row through getRoot. It is the same view the
         * superclass holds as itemView.
         */
        private final View root;

        public CardConsumeViewHolder(View root) {
            super(root);
            this.descView = (TextView) root.findViewById(R.id.tv_desc);
            this.timeView = (TextView) root.findViewById(R.id.tv_time);
            this.iconView = (ImageView) root.findViewById(R.id.iv_icon);
            this.root = root;
        }

        public View getRoot() {
            return root;
        }
    }
}
