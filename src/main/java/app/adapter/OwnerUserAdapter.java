/*
 * Lists the cards that owners offer in a RecyclerView, one row per ZKCardList_1_1 taken by index
 * from the list passed in. Each row shows the card owner's avatar and name, a project count and a
 * discount label. Tapping either the rent button or any other part of the row opens
 * OwnerCardActivity with the card's id in the "card_id" extra. A null entry binds nothing, so its
 * recycled row keeps what it last showed. A missing user skips only the avatar and the name.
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

import com.taltaro.rentcard.R;
import com.taltaro.rentcard.bean.Entity.ZKCardList_1_1;
import com.taltaro.rentcard.bean.Entity.ZkUserDetail;
import com.taltaro.rentcard.ui.activity.OwnerCardActivity;

import app.image.ImageLoader;
import app.util.PriceSpans;

import java.util.List;

public class OwnerUserAdapter extends RecyclerView.Adapter {

    /**
     * Used for string lookups and to start OwnerCardActivity, so it must be a running Activity,
     * not just any Context.
     */
    private Activity activity;
    private LayoutInflater inflater;
    private List<ZKCardList_1_1> users;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        UserHolder holder = (UserHolder) viewHolder;
        bindUser(holder,i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createUserHolder(viewGroup,i);
    }

    class UserHolder extends RecyclerView.ViewHolder {
        ImageView userLogo;
        TextView userName;
        TextView projectCount;
        TextView discountText;
        TextView rentButton;

        public UserHolder(View view) {
            super(view);
            userLogo = (ImageView) view.findViewById(R.id.civ_user_logo);
            userName = (TextView) view.findViewById(R.id.tv_user_name);
            projectCount = (TextView) view.findViewById(R.id.tv_prj_count);
            discountText = (TextView) view.findViewById(R.id.tv_discount);
            rentButton = (TextView) view.findViewById(R.id.btn_rent);
        }
    }

    public OwnerUserAdapter(Activity activity,List<ZKCardList_1_1> users) {
        this.activity = activity;
        // Built once from the activity and reused for every row.
        inflater = LayoutInflater.from(activity);
        this.users = users;
    }
    public UserHolder createUserHolder(ViewGroup viewGroup, int i) {
        // Inflating against the RecyclerView with attachToRoot false gives the row layout params
        // from its parent without adding it, since RecyclerView adds the row itself.
        return new UserHolder(inflater.inflate(R.layout.item_shop_detail_users, viewGroup,false));
    }

    public void bindUser(UserHolder holder, int i) {
        final ZKCardList_1_1 card = users.get(i);
        if (card != null) {
            ZkUserDetail user = card.user;
            // When user is null the name and avatar are left untouched, so a recycled row can
            // still show a previous owner.
            if (user != null) {
                ImageLoader.loadAvatar(holder.userLogo, user.avatar);
                holder.userName.setText(user.name);
            }

            // Every "#" in the localized template is replaced by the count, for example a template
            // "# projects" with project_num 4 reads "4 projects".
            holder.projectCount.setText(activity.getString(R.string.supply_num_projects_choose).replace("#", String.valueOf(card.project_num)));

            // PriceSpans writes the formatted discount and its styling into the label.
            PriceSpans.setDiscountSmallText(activity, holder.discountText, card.discount);
            // card is final so both click handlers capture this position's card at bind time;
            // rebinding the holder replaces both handlers.
            holder.rentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, OwnerCardActivity.class);
                    intent.putExtra("card_id", card.id);
                    activity.startActivity(intent);
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, OwnerCardActivity.class);
                    intent.putExtra("card_id", card.id);
                    activity.startActivity(intent);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return users.size();
    }
}
