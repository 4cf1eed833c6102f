/*
 * Binds benefit entries to RecyclerView rows showing the project image, the per-visit price, the
 * struck-through original price, name, duration, usage count, shop, card name, a not-for-hire
 * badge and up to three user avatars. The list is held by reference, and setBenefits replaces it
 * and redraws every row. onBindViewHolder fills the fixed fields, then passes the avatar strip to
 * bindUsers. Clicks go to the listener only if it was set before the row was bound.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.card.BenefitListFragment;
import app.image.ImageLoader;
import app.ui.ItemClickListener;
import app.util.MoneyFormatter;
import app.util.PriceSpans;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.bean.Entity.ZkProjectBenefit;
import com.taltaro.rentcard.customview.CircleImageView;

import java.util.List;

public class BenefitAdapter extends RecyclerView.Adapter<BenefitAdapter.BenefitHolder> {

    private Context context;
    /**
     * Image loading is tied to this fragment. The context is read from the fragment's activity
     * once, in the constructor.
     */
    private BenefitListFragment fragment;
    private List<ZkProjectBenefit> benefits;
    private ItemClickListener onItemClickListener;

    public BenefitAdapter(BenefitListFragment fragment, List<ZkProjectBenefit> benefits) {
        this.fragment = fragment;
        // getActivity() is read only here. If the fragment is not attached yet it returns null,
        // and inflate and getString later use that value.
        this.context = fragment.getActivity();
        this.benefits = benefits;
    }

    public void setOnItemClickListener(ItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Swaps the list reference and redraws every row. The list is not copied, so the caller's
     * later changes show on the next refresh.
     */
    public void setBenefits(List<ZkProjectBenefit> benefits) {
        this.benefits = benefits;
        notifyDataSetChanged();
    }

    @Override
    public BenefitHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with no parent means the root's layout_* attributes are not applied from the
        // RecyclerView.
        return new BenefitHolder(View.inflate(context, R.layout.item_benefit, null));
    }

    @Override
    public void onBindViewHolder(final BenefitHolder holder, final int position) {
        // Duration is the raw value followed by the minute string, so 60 gives "60" plus that
        // string. Every '#' in the rented_nums string is replaced by user_nums, so 12 users turns
        // '#' into "12".
        ZkProjectBenefit benefit = benefits.get(position);
        //项目图片
        ImageLoader.loadImage(this.fragment, holder.projectImageView, benefit.image);
        //项目价格
        PriceSpans.setPerVisitPrice(this.context, holder.priceView, MoneyFormatter.format(benefit.price));
        //项目名称
        holder.projectNameView.setText(benefit.name);
        //服务时长
        holder.timeView.setText(String.valueOf(benefit.during) + this.context.getString(R.string.minute));
        //原价
        PriceSpans.setStrikeThroughPrice(this.context, holder.theatrePriceView, MoneyFormatter.format(benefit.orgin_price));
        //使用人次
        holder.rentInfoView.setText(this.context.getString(R.string.rented_nums).replace("#", String.valueOf(benefit.user_nums)));
        //商家名称
        // Without a shop the name is cleared, so a recycled row does not keep another shop's name.
        holder.shopNameView.setText(benefit.shop != null ? benefit.shop.name : "");
        //会员卡名称
        holder.cardView.setText(benefit.card_name);
        //出租标签
        holder.rentDisableView.setVisibility(View.GONE);
        // The badge is hidden first and shown only for benefits that cannot be hired, so a
        // recycled row never keeps the badge from an earlier item.
        if (!benefit.can_hire) {
            holder.rentDisableView.setVisibility(View.VISIBLE);
        }
        // Rows bound while no listener is set get no click handler until they are rebound. The
        // position reported is the one bound here.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
        // Avatars are bound last, after the fixed fields.
        bindUsers(holder, position);
    }

    /**
     * Shows one avatar slot per user, up to three. All three slots are hidden first, so a recycled
     * row drops the avatars of its previous item. A null or empty user list leaves every slot
     * hidden.
     */
    private void bindUsers(BenefitHolder holder, final int position) {
        ZkProjectBenefit benefit = benefits.get(position);
        holder.logo1View.setVisibility(View.GONE);
        holder.logo2View.setVisibility(View.GONE);
        holder.logo3View.setVisibility(View.GONE);
        if (benefit.users != null && benefit.users.size() > 0) {
            // More than three users are cut to a subList view of the first three, which is stored
            // back on the entity. For example, five users show slots 1 to 3 with users 0 to 2, and
            // the entity keeps only those three afterwards.
            if (benefit.users.size() > 3) {
                benefit.users = benefit.users.subList(0, 3);
            }

            // After the trim exactly one of these size checks matches, and slots are filled left
            // to right.
            if (benefit.users.size() == 1) {
                holder.logo1View.setVisibility(View.VISIBLE);
                ImageLoader.loadAvatar(holder.logo1View, benefit.users.get(0).avatar);
            }
            if (benefit.users.size() == 2) {
                holder.logo1View.setVisibility(View.VISIBLE);
                holder.logo2View.setVisibility(View.VISIBLE);
                ImageLoader.loadAvatar(holder.logo1View, benefit.users.get(0).avatar);
                ImageLoader.loadAvatar(holder.logo2View, benefit.users.get(1).avatar);
            }
            if (benefit.users.size() == 3) {
                holder.logo1View.setVisibility(View.VISIBLE);
                holder.logo2View.setVisibility(View.VISIBLE);
                holder.logo3View.setVisibility(View.VISIBLE);

                ImageLoader.loadAvatar(holder.logo1View, benefit.users.get(0).avatar);
                ImageLoader.loadAvatar(holder.logo2View, benefit.users.get(1).avatar);
                ImageLoader.loadAvatar(holder.logo3View, benefit.users.get(2).avatar);
            }
        }
    }

    @Override
    public int getItemCount() {
        return benefits.size();
    }

    /**
     * Looks up the row's child views by id once, when the holder is created, so binding does no
     * lookups.
     */
    public class BenefitHolder extends RecyclerView.ViewHolder {
        private TextView cardView;
        private TextView shopNameView;
        private View logosView;
        private CircleImageView logo1View;
        private CircleImageView logo2View;
        private CircleImageView logo3View;
        private TextView rentInfoView;
        private ImageView projectImageView;
        private TextView projectNameView;
        private TextView timeView;
        private TextView priceView;
        private TextView theatrePriceView;
        private ImageView rentDisableView;

        public BenefitHolder(View itemView) {
            super(itemView);
            projectImageView = (ImageView) itemView.findViewById(R.id.iv_project);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            logosView = itemView.findViewById(R.id.rl_logos);
            logo1View = (CircleImageView) itemView.findViewById(R.id.cir_logo1);
            logo2View = (CircleImageView) itemView.findViewById(R.id.cir_logo2);
            logo3View = (CircleImageView) itemView.findViewById(R.id.cir_logo3);
            rentInfoView = (TextView) itemView.findViewById(R.id.tv_rent_info);
            projectNameView = (TextView) itemView.findViewById(R.id.tv_project_name);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            theatrePriceView = (TextView) itemView.findViewById(R.id.tv_theatre_price);
            shopNameView = (TextView) itemView.findViewById(R.id.tv_shop_name);
            cardView = (TextView) itemView.findViewById(R.id.tv_card);
            rentDisableView = (ImageView) itemView.findViewById(R.id.iv_rent_disable);
        }
    }
}
