/*
 * Lists wallet card consumption records in a RecyclerView. Each row shows a record's description,
 * its time formatted as a full date-time by TimeUtils, and one of two icons. The icon is chosen by
 * comparing the record's name with the card_owner string resource.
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
import com.taltaro.rentcard.bean.Entity.wallet.CardConsume;

import app.util.TimeUtils;

import java.util.List;

public class CardConsumeAdapter extends RecyclerView.Adapter<CardConsumeAdapter.CardConsumeHolder> {
    private Context context;
    private List<CardConsume> consumes;

    public CardConsumeAdapter(Context context, List<CardConsume> consumes) {
        this.context = context;
        this.consumes = consumes;
    }

    @Override
    public CardConsumeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_card_consume, parent, false);
        return new CardConsumeHolder(v);
    }

    @Override
    public void onBindViewHolder(CardConsumeHolder holder, int position) {
        final CardConsume consume = consumes.get(position);
        // A null entry leaves the recycled row with whatever text and icon it was last bound with.
        if (consume != null) {
            holder.descView.setText(consume.desc);
            holder.timeView.setText(TimeUtils.formatFullDateTime(consume.time));
            // The name must equal the localized card_owner string exactly to get the owner icon.
            // Any other name, including one differing only in case or spacing, gets the rent icon.
            if (consume.name.equals(context.getString(R.string.card_owner))) {
                holder.iconView.setImageResource(R.mipmap.icon_consume_owner);
            } else {
                holder.iconView.setImageResource(R.mipmap.icon_consume_rent);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the list handed to the constructor, so the caller must notify the
        // adapter after changing that list.
        return consumes.size();
    }

    public static class CardConsumeHolder extends RecyclerView.ViewHolder {
        public TextView descView;
        public TextView timeView;
        public ImageView iconView;
        /**
         * Kept so callers can reach the inflated item_card_consume root through getRootView.
         */
        private final View rootView;

        public CardConsumeHolder(View v) {
            super(v);
            descView = (TextView) v.findViewById(R.id.tv_desc);
            timeView = (TextView) v.findViewById(R.id.tv_time);
            iconView = (ImageView) v.findViewById(R.id.iv_icon);
            rootView = v;
        }

        public View getRootView() {
            return rootView;
        }
    }
}
