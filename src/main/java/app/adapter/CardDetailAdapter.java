/*
 * Shows a card's detail as a RecyclerView list. Row 0 is either a count header (when card_type is
 * 2) or a balance row, and each later row shows one NumCard. getItemViewType, onCreateViewHolder
 * and onBindViewHolder all decide the row kind from cardDetail.card_type and the position, so they
 * must stay in step or the holder casts in onBindViewHolder fail. The NumCard rows come only from
 * the list handed in by setCardDetail. Taps on the balance row's detail text and on NumCard rows
 * open consume activities on the owning Activity.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.bean.Entity.NumCard;
import com.taltaro.rentcard.bean.Entity.UserCardDetail;
import com.taltaro.rentcard.ui.activity.wallet.CardConsumeActivity;
import com.taltaro.rentcard.ui.activity.wallet.NumCardConsumeActivity;

import app.util.MoneyFormatter;

import java.util.ArrayList;
import java.util.List;

public class CardDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty rather than null. Until setCardDetail is called, getItemCount gives 1, so only
     * row 0 is built from the constructor's cardDetail.
     */
    private List<NumCard> numCards = new ArrayList<>();

    private LayoutInflater inflater;
    private Activity activity;
    private UserCardDetail cardDetail;

    /**
     * Values returned by getItemViewType and tested in onCreateViewHolder. Any type other than
     * debit or header gets a NumCardViewHolder.
     */
    private static final int TYPE_DEBIT_CARD = 1;
    private static final int TYPE_NUM_CARD = 2;
    private static final int TYPE_RESERVED = 3;
    private static final int TYPE_NUM_CARD_HEADER = 4;

    public CardDetailAdapter(Activity activity, UserCardDetail cardDetail) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.cardDetail = cardDetail;
    }

    @Override
    public int getItemCount() {

        // setCardDetail assigns cardDetail.num_cards directly, so this can be null. The count is
        // then 0 and not even row 0 is shown.
        if (numCards == null) {
            return 0;
        } else {
            // Row 0 is the balance or header row for every type, so 2 count cards give 3 rows.
            return numCards.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {

        int viewType;

        // card_type 2 turns row 0 into the count header, and any other value turns it into the
        // balance row. Every later position is a NumCard row in both cases.
        if (cardDetail.card_type == 2) {
            if (position == 0) {
                viewType = TYPE_NUM_CARD_HEADER;
            } else {
                viewType = TYPE_NUM_CARD;
            }
        } else {
            if (position == 0) {
                viewType = TYPE_DEBIT_CARD;
            } else {
                viewType = TYPE_NUM_CARD;
            }
        }

        return viewType;
    }

    /**
     * Swaps in both the detail and its num_cards list, then refreshes every row, because row 0 can
     * change kind when card_type changes.
     */
    public void setCardDetail(UserCardDetail cardDetail) {
        this.cardDetail = cardDetail;
        this.numCards = cardDetail.num_cards;
        notifyDataSetChanged();
        LogUtils.d("item count = " + getItemCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        RecyclerView.ViewHolder viewHolder;

        // The view type decides which layout and holder are made. onBindViewHolder casts back to
        // the same holder class for the same position.
        if (viewType == TYPE_DEBIT_CARD) {
            viewHolder = new DebitCardViewHolder(inflater.inflate(R.layout.item_vip_card_debit_card, viewGroup, false));
        } else if (viewType == TYPE_NUM_CARD_HEADER) {
            viewHolder = new NumCardHeaderViewHolder(inflater.inflate(R.layout.item_vip_card_num_card_header, viewGroup, false));
        } else {
            viewHolder = new NumCardViewHolder(inflater.inflate(R.layout.item_vip_card_num_card, viewGroup, false));
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        // Repeats the branching of getItemViewType, so the holder made for a position is always
        // the one cast here.
        if (cardDetail.card_type == 2) {
            if (i == 0) {
                bindHeader((NumCardHeaderViewHolder) viewHolder, i);
            } else {
                bindNumCard((NumCardViewHolder) viewHolder, i);
            }
        } else {
            if (i == 0) {
                bindDebitCard((DebitCardViewHolder) viewHolder, i);
            } else {
                bindNumCard((NumCardViewHolder) viewHolder, i);
            }
        }
    }

    private void bindDebitCard(DebitCardViewHolder vh, int i) {

        // The balance text comes from MoneyFormatter. Both branches below set lessIcon's
        // visibility, so a recycled holder never keeps the previous card's state.
        vh.balanceText.setText(MoneyFormatter.formatMoney(cardDetail.money));

        if (cardDetail.enough) {
            vh.lessIcon.setVisibility(View.GONE);
        } else {
            vh.lessIcon.setVisibility(View.VISIBLE);
        }

        // Opens CardConsumeActivity without extras, on the Activity given to the constructor.
        vh.detailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, CardConsumeActivity.class);
                activity.startActivity(intent);
            }
        });
    }

    private void bindHeader(NumCardHeaderViewHolder vh, int i) {
        // Replaces "#" in the string resource with the size of cardDetail.num_cards, for example
        // "3" for three count cards. It reads the detail's list, not the numCards field.
        vh.titleText.setText(activity.getString(R.string.this_card_has_num_projects).replace("#", String.valueOf(cardDetail.num_cards.size())));
    }

    private void bindNumCard(NumCardViewHolder vh, int i) {

        // Shifts by one because row 0 is the header or balance row. For example, in a 3-row list,
        // positions 1 and 2 show numCards entries 0 and 1.
        final NumCard card = numCards.get(i - 1);

        // For a null entry nothing is set, so the recycled holder keeps its earlier texts and
        // click listener.
        if (card != null) {
            // The row title is the card name followed by the total_num template. For example,
            // total_num 10 puts "10" where "#" stood.
            vh.projectNumText.setText(card.name + activity.getString(R.string.total_num).replace("#", String.valueOf(card.total_num)));
            vh.leftNumText.setText(activity.getString(R.string.left_num_now).replace("#", String.valueOf(card.left_num)));

            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, NumCardConsumeActivity.class);
                    // The tapped card's id travels as "project_id", captured through the final
                    // local card.
                    intent.putExtra("project_id", card.id);
                    activity.startActivity(intent);
                }
            });
        }
    }

    class DebitCardViewHolder extends RecyclerView.ViewHolder {

        ImageView lessIcon;
        TextView balanceText;
        TextView detailText;

        public DebitCardViewHolder(View view) {
            super(view);
            balanceText = (TextView) view.findViewById(R.id.tv_balance);
            detailText = (TextView) view.findViewById(R.id.tv_detail);
            lessIcon = (ImageView) view.findViewById(R.id.iv_less);
        }
    }

    class NumCardHeaderViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;

        public NumCardHeaderViewHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.tv_prj_num);
        }
    }

    class NumCardViewHolder extends RecyclerView.ViewHolder {

        TextView projectNumText;
        TextView leftNumText;
        TextView detailButton;

        public NumCardViewHolder(View view) {
            super(view);
            projectNumText = (TextView) view.findViewById(R.id.tv_prj_num);
            leftNumText = (TextView) view.findViewById(R.id.tv_prj_left_num);
            detailButton = (TextView) view.findViewById(R.id.tv_detail);
        }
    }
}
