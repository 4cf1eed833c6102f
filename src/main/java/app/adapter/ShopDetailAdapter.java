/*
 * Shows a shop's detail page as a RecyclerView of mixed rows, each one a BaseShopDetail whose type
 * field picks both the holder kind and the bind method. Header rows show name, rating, address, a
 * map button, a call button and a comments link. User rows offer cards to rent, project rows show
 * prices, and a "more" row reports taps to the owner's OnMoreClickListener. Any type not matched
 * by the header, user or more cases is treated as a project, so such entries must be
 * ShopDetailProject instances. Taps start other activities with extras carrying ids taken from the
 * bound entry.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.taltaro.rentcard.R;
import com.taltaro.rentcard.bean.Entity.ZKCardList_1_1;
import com.taltaro.rentcard.bean.Entity.ZKProjectListItem_1_1;
import com.taltaro.rentcard.bean.Entity.ZkUserDetail;
import com.taltaro.rentcard.bean.Entity.shopdetail.BaseShopDetail;
import com.taltaro.rentcard.bean.Entity.shopdetail.ShopDetailHeader;
import com.taltaro.rentcard.bean.Entity.shopdetail.ShopDetailMore;
import com.taltaro.rentcard.bean.Entity.shopdetail.ShopDetailProject;
import com.taltaro.rentcard.bean.Entity.shopdetail.ShopDetailUser;
import com.taltaro.rentcard.ui.activity.CommentListActivity;
import com.taltaro.rentcard.ui.activity.OwnerCardActivity;
import com.taltaro.rentcard.ui.activity.ProjectDetailsActivity;
import com.taltaro.rentcard.ui.activity.map.BaseMapAcitivty;

import app.blur.BlurBackground;
import app.image.ImageLoader;
import app.util.CommonUtils;
import app.util.MoneyFormatter;
import app.util.PriceSpans;

import java.util.List;

public class ShopDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private LayoutInflater inflater;

    /**
     * Held by reference, as given to the constructor. Each entry's type must match its subclass,
     * since the bind methods cast on that basis.
     */
    private List<BaseShopDetail> shops;
    private OnMoreClickListener moreListener;

    public ShopDetailAdapter(Activity activity, List<BaseShopDetail> shops) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.shops = shops;
    }

    @Override
    public int getItemCount() {
        return shops.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The entry's own type is the view type, so onCreateViewHolder's switch maps
        // BaseShopDetail constants straight to layouts.
        return shops.get(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        RecyclerView.ViewHolder viewHolder;

        // The default branch covers every unmatched type, so an unknown type still gets a project
        // holder rather than failing here.
        switch (viewType) {
            case BaseShopDetail.TYPE_HEADER:
                viewHolder = new ShopHeaderViewHolder(inflater.inflate(R.layout.item_shop_detail_header, viewGroup, false));
                break;
            case BaseShopDetail.TYPE_RENT_USER:
                viewHolder = new UserViewHolder(inflater.inflate(R.layout.item_shop_detail_users, viewGroup, false));
                break;
            case BaseShopDetail.TYPE_MORE:
                viewHolder = new MoreViewHolder(inflater.inflate(R.layout.item_shop_detail_more, viewGroup, false));
                break;
            default:
                viewHolder = new ProjectViewHolder(inflater.inflate(R.layout.item_shop_detail_project, viewGroup, false));
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        // Switches on the same type field as getItemViewType, so the cast always matches the
        // holder made for that position.
        switch (shops.get(i).type) {
            case BaseShopDetail.TYPE_HEADER:
                bindHeader((ShopHeaderViewHolder) viewHolder, i);
                break;
            case BaseShopDetail.TYPE_RENT_USER:
                bindUser((UserViewHolder) viewHolder, i);
                break;
            case BaseShopDetail.TYPE_MORE:
                bindMore((MoreViewHolder) viewHolder, i);
                break;
            default:
                bindProject((ProjectViewHolder) viewHolder, i);
                break;
        }
    }

    private void bindHeader(final ShopHeaderViewHolder viewHolder, int i) {

        final ShopDetailHeader header = (ShopDetailHeader) shops.get(i);
        String shopName = header.name;

        // A non-empty branch name is appended in parentheses. For example, name "A" with branch
        // "B" shows "A(B)".
        if (!TextUtils.isEmpty(header.branch_name)) {
            shopName = shopName + "(" + header.branch_name + ")";
        }

        viewHolder.shopName.setText(shopName);
        viewHolder.ratingBar.setRating(header.mark);
        viewHolder.addressText.setText(header.address);

        // A final copy lets the map listener pass the composed name, branch included.
        final String shopName0 = shopName;
        viewHolder.locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMap(header, shopName0);
            }
        });

        viewHolder.callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no phone number the tap does nothing.
                if (!TextUtils.isEmpty(header.tel)) {
                    CommonUtils.dialPhone(activity, header.tel);
                }
            }
        });

        // With no comments the whole comment block is hidden. Otherwise the score text is mark
        // followed by the points string, and tapping the comment text opens the comment list.
        if (header.comment_count == 0) {
            viewHolder.commentLayout.setVisibility(View.GONE);
        } else {
            viewHolder.scoreText.setText(header.mark + activity.getString(R.string.points));
            viewHolder.commentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, CommentListActivity.class);
                    intent.putExtra("comment_count", header.comment_count);
                    intent.putExtra("shop_id", header.id);

                    // Captured before startActivity, so the captured screen is this page rather
                    // than the comment list.
                    BlurBackground.getInstance().captureScreen(activity);

                    activity.startActivity(intent);
                }
            });
        }
    }

    private void bindMore(MoreViewHolder viewHolder, int i) {

        ShopDetailMore more = (ShopDetailMore) shops.get(i);

        // The more text shows only when has_more_card is set. The listener is attached either way.
        if (more.has_more_card) {
            viewHolder.moreText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.moreText.setVisibility(View.GONE);
        }

        viewHolder.moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, the tap is ignored.
                if (moreListener != null) {
                    moreListener.onMoreClick();
                }
            }
        });
    }

    private void bindUser(UserViewHolder viewHolder, int i) {

        ShopDetailUser shopDetailUser = (ShopDetailUser) shops.get(i);

        final ZKCardList_1_1 card = shopDetailUser.user;

        // A user entry without a card binds nothing, leaving whatever the recycled holder showed
        // before.
        if (card != null) {

            ZkUserDetail zkUserDetail = card.user;

            if (zkUserDetail != null) {
                ImageLoader.displayAvatar(viewHolder.avatar, zkUserDetail.avatar);
                viewHolder.userName.setText(zkUserDetail.name);
            }

            // "#" in the string resource becomes project_num. The discount is styled by PriceSpans
            // in a small form.
            viewHolder.projectCountText.setText(activity.getString(R.string.supply_num_projects_choose).replace("#", String.valueOf(card.project_num)));
            PriceSpans.setDiscountSmallText(activity, viewHolder.discountText, card.discount);

            //立即租卡
            viewHolder.rentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, OwnerCardActivity.class);
                    intent.putExtra("card_id", card.id);
                    activity.startActivity(intent);
                }
            });

            // The whole row opens the same OwnerCardActivity with the same card_id as the rent
            // button.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, OwnerCardActivity.class);
                    intent.putExtra("card_id", card.id);
                    activity.startActivity(intent);
                }
            });
        }
    }

    private void bindProject(ProjectViewHolder viewHolder, int i) {

        ShopDetailProject shopDetailProject = (ShopDetailProject) shops.get(i);

        // Entries without a project are skipped, so the holder keeps its previous content.
        if (shopDetailProject != null && shopDetailProject.project != null) {

            final ZKProjectListItem_1_1 project = shopDetailProject.project;

            ImageLoader.displayProjectImage(activity, viewHolder.projectImage, project.image);
            viewHolder.projectName.setText(project.name);
            viewHolder.projectDesc.setText(project.title);
            // The discount field is a string inserted as-is, while during is an int turned into
            // text.
            viewHolder.discountText.setText(activity.getString(R.string.discount_num).replace("#", project.discount));
            viewHolder.duringText.setText(activity.getString(R.string.during_mins).replace("#", String.valueOf(project.during)));
            viewHolder.originalPriceText.setText(activity.getString(R.string.project_price_per).replace("#", MoneyFormatter.formatPrice(project.orgin_price)));

            // setPaintFlags replaces all paint flags with strike-through only. Anti-aliasing is
            // then turned back on through the paint.
            viewHolder.originalPriceText.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.originalPriceText.getPaint().setAntiAlias(true);

            // The current price is always set. Whether it is struck through depends on first_price
            // below.
            PriceSpans.setYuanPriceText(activity, viewHolder.priceText, MoneyFormatter.formatPrice(project.total_price));

            // A first_price of -1 means no first-come price: that line is hidden and the price
            // loses its strike-through. Both branches set the flags, so recycled rows don't carry
            // the other state.
            if (project.first_price == -1) {
                viewHolder.firstComeText.setVisibility(View.GONE);
                viewHolder.priceText.setPaintFlags(0);
                viewHolder.priceText.getPaint().setAntiAlias(true);
            } else {
                viewHolder.firstComeText.setText(activity.getString(R.string.first_come_cost).replace("#", MoneyFormatter.formatPrice(project.first_price)));
                viewHolder.firstComeText.setVisibility(View.VISIBLE);
                //有首牌价时，中间画线
                viewHolder.priceText.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                viewHolder.priceText.getPaint().setAntiAlias(true);
            }

            //点击条目进入项目
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ProjectDetailsActivity.class);
                    intent.putExtra("prj_id", project.id);
                    // Opens the project detail with the project's id and a fixed type of 1.
                    intent.putExtra("prj_type", 1);
                    activity.startActivity(intent);
                }
            });
        }
    }

    /**
     * Starts the map screen with coordinates, shop name, address and, when a notice exists, its
     * stime and etime.
     */
    private void openMap(ShopDetailHeader header, String shopName) {

        Intent intent = new Intent(activity, BaseMapAcitivty.class);

        try {
            // lat goes in as "y" and lng as "x". If lat fails to parse, neither extra is put. If
            // only lng fails, "y" is put but "x" is not. The map still opens either way.
            intent.putExtra("y", Double.valueOf(header.lat));
            intent.putExtra("x", Double.valueOf(header.lng));

        } catch (Exception e) {
            e.printStackTrace();
        }

        intent.putExtra("shop_name", shopName);
        intent.putExtra("address", header.address);

        if (header.notice != null) {
            intent.putExtra("stime", header.notice.stime);
            intent.putExtra("etime", header.notice.etime);
        }

        activity.startActivity(intent);
    }

    /**
     * Only one listener is kept, and a later call replaces it. bindMore reads it at tap time, so
     * it may be set after binding.
     */
    public void setOnMoreClickListener(OnMoreClickListener listener) {
        moreListener = listener;
    }

    /**
     * Called when the user taps the visible more text of a more row.
     */
    public interface OnMoreClickListener {
        void onMoreClick();
    }

    class ShopHeaderViewHolder extends RecyclerView.ViewHolder {

        TextView shopName;
        View commentLayout;
        RatingBar ratingBar;
        TextView scoreText;
        TextView commentText;
        TextView addressText;
        ImageView locationButton;
        ImageView callButton;

        public ShopHeaderViewHolder(View view) {
            super(view);
            shopName = (TextView) view.findViewById(R.id.tv_shop_name);
            commentLayout = view.findViewById(R.id.ll_comment);
            ratingBar = (RatingBar) view.findViewById(R.id.rb_bar);
            scoreText = (TextView) view.findViewById(R.id.tv_score);
            commentText = (TextView) view.findViewById(R.id.tv_comment);
            addressText = (TextView) view.findViewById(R.id.tv_address);
            locationButton = (ImageView) view.findViewById(R.id.iv_location);
            callButton = (ImageView) view.findViewById(R.id.iv_call);
        }
    }

    class UserViewHolder extends RecyclerView.ViewHolder {

        ImageView avatar;
        TextView userName;
        TextView projectCountText;
        TextView discountText;
        TextView rentButton;

        public UserViewHolder(View view) {
            super(view);
            avatar = (ImageView) view.findViewById(R.id.civ_user_logo);
            userName = (TextView) view.findViewById(R.id.tv_user_name);
            projectCountText = (TextView) view.findViewById(R.id.tv_prj_count);
            discountText = (TextView) view.findViewById(R.id.tv_discount);
            rentButton = (TextView) view.findViewById(R.id.btn_rent);
        }
    }

    class ProjectViewHolder extends RecyclerView.ViewHolder {

        ImageView projectImage;
        TextView projectName;
        TextView projectDesc;
        TextView priceText;
        TextView discountText;
        TextView firstComeText;
        TextView duringText;
        TextView originalPriceText;

        public ProjectViewHolder(View view) {
            super(view);
            projectImage = (ImageView) view.findViewById(R.id.iv_project_pic);
            projectName = (TextView) view.findViewById(R.id.tv_prj_name);
            projectDesc = (TextView) view.findViewById(R.id.tv_prj_desc);
            priceText = (TextView) view.findViewById(R.id.tv_price);
            discountText = (TextView) view.findViewById(R.id.tv_discount);
            firstComeText = (TextView) view.findViewById(R.id.tv_first_come);
            duringText = (TextView) view.findViewById(R.id.tv_during);
            originalPriceText = (TextView) view.findViewById(R.id.tv_price_per);
        }
    }

    class MoreViewHolder extends RecyclerView.ViewHolder {

        TextView moreText;

        public MoreViewHolder(View view) {
            super(view);
            moreText = (TextView) view.findViewById(R.id.tv_more);
        }
    }
}
