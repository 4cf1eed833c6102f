/*
 * Renders a shop card's detail list from a flat list of BaseShopCard entries, whose type field
 * picks a header, a category title or a project item. getItemViewType returns that type, so
 * onCreateViewHolder inflates the matching holder and onBindViewHolder casts both holder and entry
 * to the matching subclass. The header shows the card name, the rented count, up to three renter
 * avatars, and up to six benefits laid out in one centred row or in two rows. The width of a
 * benefit column is measured once from the services container after layout and kept in itemWidth
 * for later headers. Project rows size their image from the RecyclerView's width and pass taps to
 * an optional ItemClickListener.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.application.MMApp;
import com.taltaro.rentcard.bean.Entity.shopcard.BaseShopCard;
import com.taltaro.rentcard.bean.Entity.shopcard.ProjectItem;
import com.taltaro.rentcard.bean.Entity.shopcard.ProjectTitle;
import com.taltaro.rentcard.bean.Entity.shopcard.ShopCardHeader;
import com.taltaro.rentcard.customview.CircleImageView;

import app.card.NearlyShopFragment;
import app.image.ImageLoader;
import app.ui.ItemClickListener;
import app.util.CommonUtils;
import app.util.MoneyFormatter;
import app.util.PriceSpans;

import java.util.ArrayList;
import java.util.List;

public class ShopCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private NearlyShopFragment fragment;
    private RecyclerView recyclerView;
    private List<BaseShopCard> cards;
    private ItemClickListener itemClickListener;
    /**
     * Becomes true inside the posted measurement, and from then on benefits are added right away
     * using the stored itemWidth.
     */
    private boolean hasMeasured = false;
    /**
     * Pixel width of one benefit column, a third of the services container's width; zero until the
     * first measurement.
     */
    private int itemWidth;

    /**
     * limitBenefits drops anything past this count.
     */
    private final int maxBenefits = 6;
    /**
     * Up to this many benefits share serviceLayout1; the rest go into serviceLayout2.
     */
    private final int maxPerRow = 3;

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    class HeaderHolder extends RecyclerView.ViewHolder {
        TextView cardName;
        TextView rentInfo;
        LinearLayout serviceLayout1;
        LinearLayout serviceLayout2;
        CircleImageView logo1;
        CircleImageView logo2;
        CircleImageView logo3;
        /**
         * Holds the second benefit row and is shown only when there are four to six benefits.
         */
        View twoLinear;
        View servicesContainer;

        public HeaderHolder(View view) {
            super(view);
            cardName = (TextView) view.findViewById(R.id.card_name);
            rentInfo = (TextView) view.findViewById(R.id.tv_rent_info);
            serviceLayout1 = (LinearLayout) view.findViewById(R.id.ll_service1);
            twoLinear = view.findViewById(R.id.rl_two_linear);
            servicesContainer = view.findViewById(R.id.rl_services_container);
            serviceLayout2 = (LinearLayout) view.findViewById(R.id.ll_service2);
            logo1 = (CircleImageView) view.findViewById(R.id.cir_logo1);
            logo2 = (CircleImageView) view.findViewById(R.id.cir_logo2);
            logo3 = (CircleImageView) view.findViewById(R.id.cir_logo3);
        }
    }

    class TitleHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView zeText;

        public TitleHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.tv_title);
            zeText = (TextView) view.findViewById(R.id.tv_ze);
        }
    }


    class ProjectHolder extends RecyclerView.ViewHolder {
        ImageView projectImage;
        TextView priceText;
        TextView projectName;
        TextView timeText;
        TextView theatrePrice;
        /**
         * Overlay shown only for projects that cannot be hired.
         */
        ImageView rentDisable;

        public ProjectHolder(View view) {
            super(view);
            projectImage = (ImageView) view.findViewById(R.id.iv_project);
            priceText = (TextView) view.findViewById(R.id.tv_price);
            projectName = (TextView) view.findViewById(R.id.tv_project_name);
            timeText = (TextView) view.findViewById(R.id.tv_time);
            theatrePrice = (TextView) view.findViewById(R.id.tv_theatre_price);
            rentDisable = (ImageView) view.findViewById(R.id.iv_rent_disable);
        }
    }

    public ShopCardAdapter(NearlyShopFragment fragment,RecyclerView recyclerView,List<BaseShopCard> cards) {
        this.fragment = fragment;
        // getActivity() is null while the fragment is detached, and inflating and resource lookups
        // would then fail, so the adapter must be built while the fragment is attached.
        this.context = fragment.getActivity();
        this.recyclerView = recyclerView;
        this.cards = cards;
    }

    /**
     * Replaces the list reference and redraws every row, since positions and view types may all
     * change.
     */
    public void setCards(List<BaseShopCard> cards) {
        this.cards = cards;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        // viewType is the entry's own type from getItemViewType; any type other than header or
        // title gets a ProjectHolder.
        if (viewType == BaseShopCard.TYPE_HEADER) {
            holder = new HeaderHolder(View.inflate(context, R.layout.layout_shop_card_header,null));
        } else if (viewType == BaseShopCard.TYPE_PROJECT_TITLE) {
            holder = new TitleHolder(View.inflate(context, R.layout.item_shop_project_title,null));
        } else  {
            holder = new ProjectHolder(View.inflate(context, R.layout.item_nearly_detail_project,null));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        BaseShopCard baseShopCard = cards.get(i);
        if (baseShopCard.type == BaseShopCard.TYPE_HEADER) {
            HeaderHolder headerHolder = (HeaderHolder) viewHolder;
            bindHeader(headerHolder, i);
        } else if (baseShopCard.type == BaseShopCard.TYPE_PROJECT_TITLE) {
            TitleHolder titleHolder = (TitleHolder) viewHolder;
            bindTitle(titleHolder, i);
        } else if (baseShopCard.type == BaseShopCard.TYPE_PROJECT_ITEM) {
            ProjectHolder projectHolder = (ProjectHolder) viewHolder;
            bindProject(projectHolder, i);
        }
    }

    private void bindHeader(HeaderHolder holder, int position) {
        ShopCardHeader cardHeader = (ShopCardHeader) cards.get(position);
        holder.cardName.setText(cardHeader.card_name);
        // Every "#" in the localized template becomes the number of renters.
        holder.rentInfo.setText(context.getString(R.string.rented_nums).replace("#",String.valueOf(cardHeader.user_num)));
        // All three avatars are hidden first because holders are recycled; only as many as there
        // are users, up to three, are shown again.
        holder.logo1.setVisibility(View.GONE);
        holder.logo2.setVisibility(View.GONE);
        holder.logo3.setVisibility(View.GONE);
        if (cardHeader.users != null && cardHeader.users.size() > 0) {
            if (cardHeader.users.size() > 3) {
                // Writes the trimmed view back into the header, so this entry holds at most three
                // users on later binds.
                cardHeader.users = cardHeader.users.subList(0,3);
            }
            if (cardHeader.users.size() == 1) {
                holder.logo1.setVisibility(View.VISIBLE);
                ImageLoader.loadAvatar(holder.logo1, cardHeader.users.get(0).avatar);
            }
            if (cardHeader.users.size() == 2) {
                holder.logo1.setVisibility(View.VISIBLE);
                holder.logo2.setVisibility(View.VISIBLE);
                ImageLoader.loadAvatar(holder.logo1, cardHeader.users.get(0).avatar);
                ImageLoader.loadAvatar(holder.logo2, cardHeader.users.get(1).avatar);
            }

            if (cardHeader.users.size() == 3) {
                holder.logo1.setVisibility(View.VISIBLE);
                holder.logo2.setVisibility(View.VISIBLE);
                holder.logo3.setVisibility(View.VISIBLE);
                ImageLoader.loadAvatar(holder.logo1, cardHeader.users.get(0).avatar);
                ImageLoader.loadAvatar(holder.logo2, cardHeader.users.get(1).avatar);
                ImageLoader.loadAvatar(holder.logo3, cardHeader.users.get(2).avatar);
            }
        }

        // Resets a recycled header: both rows are emptied, the first row is hidden but keeps its
        // space, the second row is hidden, and the first row goes back below the title before this
        // header's layout is chosen.
        holder.serviceLayout1.removeAllViews();
        holder.serviceLayout2.removeAllViews();
        holder.serviceLayout1.setVisibility(View.INVISIBLE);
        holder.twoLinear.setVisibility(View.GONE);
        this.alignBelowTitle(holder.serviceLayout1);

        if (cardHeader.benefits != null && cardHeader.benefits.size() > 0) {
            List<String> benefits = limitBenefits(cardHeader.benefits);
            // For example two benefits give one centred row, and five give two rows, three in the
            // first and two in the second.
            if (benefits.size() <= maxPerRow) {
                holder.serviceLayout1.setVisibility(View.VISIBLE);
                this.centerLayout(holder.serviceLayout1);
            } else if (benefits.size() <= maxBenefits) {
                holder.serviceLayout1.setVisibility(View.VISIBLE);
                holder.twoLinear.setVisibility(View.VISIBLE);
            }

            bindBenefits(holder.servicesContainer,holder.serviceLayout1, holder.serviceLayout2, benefits);
        }
    }

    private List<String> limitBenefits(List<String> benefits) {
        // Returns an empty list for null and a view of the first six entries for longer lists;
        // shorter lists come back unchanged.
        if (benefits == null) {
            benefits = new ArrayList<>();
        } else if(benefits.size() > maxBenefits) {
            benefits = benefits.subList(0, maxBenefits);
        }
        return benefits;
    }


    private void centerLayout(LinearLayout layout) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        // A rule value of 0 removes BELOW, so centring is not combined with the earlier anchor;
        // alignBelowTitle does the reverse.
        layoutParams.addRule(RelativeLayout.BELOW, 0);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.setLayoutParams(layoutParams);
        // The parent is asked to lay out again so the changed rules take effect on a holder that
        // is already attached.
        layout.getParent().requestLayout();
    }

    private void alignBelowTitle(LinearLayout layout) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.tv_service_title);
        layout.setLayoutParams(layoutParams);
        layout.getParent().requestLayout();
    }

    private void bindTitle(TitleHolder holder, int position) {
        ProjectTitle title = (ProjectTitle) cards.get(position);
        holder.titleText.setText(title.category_name);
        // Shows the category's discount value followed by a localized suffix.
        holder.zeText.setText(title.discount + context.getString(R.string.discount));
    }

    private void bindProject(ProjectHolder holder, int position) {
        ProjectItem projectItem = (ProjectItem) cards.get(position);
        // Done on every bind because holders are recycled; for example a list 1040 px wide gives
        // an image 720 px high.
        this.resizeProjectImage(holder);
        ImageLoader.loadImage(fragment, holder.projectImage, projectItem.item.image);

        holder.projectName.setText(projectItem.item.name);
        // The duration is shown in minutes, the number followed by a localized suffix.
        holder.timeText.setText(String.valueOf(projectItem.item.during) + context.getString(R.string.minute));

        // The original price is shown struck through next to the current per-visit price, both
        // formatted by MoneyFormatter.
        PriceSpans.setStrikeThroughPrice(context, holder.theatrePrice, MoneyFormatter.formatPrice(projectItem.item.orgin_price));
        PriceSpans.setPerVisitPriceFrom(context, holder.priceText, MoneyFormatter.formatPrice(projectItem.item.price));

        // Reset first because a recycled holder may still show the overlay from another project.
        holder.rentDisable.setVisibility(View.GONE);
        if (!projectItem.item.can_hire) {
            holder.rentDisable.setVisibility(View.VISIBLE);
        }
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when the row was bound.
                    itemClickListener.onItemClick(holder.itemView,position);
                }
            });;
        }
    }

    // Image height is 9/13 of the list width.
    private void resizeProjectImage(ProjectHolder holder) {
        int height = recyclerView.getMeasuredWidth() * 9 / 13;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.projectImage.getLayoutParams();
        params.height = height;
        holder.projectImage.setLayoutParams(params);
        holder.itemView.requestLayout();
    }


    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public int getItemViewType(int position) {
        return cards.get(position).type;
    }

    // The column width is measured once, after the container has been laid out.
    private void bindBenefits(View container, LinearLayout layout1, LinearLayout layout2, List<String> benefits) {
        if (!hasMeasured) {
            // Posting delays the measurement until the container has been laid out, so getWidth
            // returns a real width rather than zero.
            container.post(new Runnable() {
                @Override
                public void run() {
                    hasMeasured = true;
                    LogUtils.d("linear_width:" + container.getWidth());
                    // For example a container 900 px wide gives columns of 300 px.
                    itemWidth = columnWidth(container.getWidth());
                    if (benefits.size() <= maxPerRow) {
                        addBenefitViews(layout1, benefits);
                    } else if (benefits.size() <= maxBenefits) {
                        addBenefitRows(layout1, layout2, benefits);
                    }
                }
            });
        } else {
            // After the first measurement the stored width is reused and views are added during
            // the bind.
            if (benefits.size() <= maxPerRow) {
                addBenefitViews(layout1, benefits);
            } else if (benefits.size() <= maxBenefits) {
                addBenefitRows(layout1, layout2, benefits);
            }
        }

    }

    private void addBenefitViews(LinearLayout layout1, List<String> benefits) {
        // Caps the first row at three views; with more benefits addBenefitRows puts the rest in
        // the second row.
        int count = benefits.size() < maxPerRow ? benefits.size() : maxPerRow;
        for (int i = 0; i < count; i++) {
            TextView tvPrice = new TextView(context);
            tvPrice = styleBenefit(tvPrice, i, benefits.get(i));
            layout1.addView(tvPrice);
        }
    }

    private void addBenefitRows(LinearLayout layout1, LinearLayout layout2, List<String> benefits) {
        addBenefitViews(layout1, benefits);
        // The index starts at three, so the second row holds entries three to five and uses the
        // fourth to sixth icons.
        for (int i = maxPerRow; i < benefits.size(); i++) {
            TextView tvPrice = new TextView(context);
            tvPrice = styleBenefit(tvPrice, i, benefits.get(i));
            layout2.addView(tvPrice);
        }
    }

    private int columnWidth(int width) {
        // Integer division, so a width of 1000 gives 333 and the leftover pixel stays unused.
        return width / maxPerRow;
    }

    /**
     * Each benefit is a single centred line with its icon above the text, one column wide, with 4
     * dp side padding and 11 sp text.
     */
    private TextView styleBenefit(TextView tvPrice, int position, String name) {
        Drawable drawable = benefitIcon(position);
        int padding = CommonUtils.dpToPx(MMApp.getAppContext(), 4f);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvPrice.setCompoundDrawables(null, drawable, null, null);
        tvPrice.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        tvPrice.setText(name);
        tvPrice.setGravity(Gravity.CENTER);
        tvPrice.setSingleLine();
        tvPrice.setPadding(padding, 0, padding, 0);
        tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tvPrice.setTextColor(context.getResources().getColor(R.color.black_light1));
        return tvPrice;
    }

    private Drawable benefitIcon(int p) {
        // The first icon is also the fallback for any position without a case of its own.
        Drawable drawable = context.getResources().getDrawable(R.mipmap.card_service_one);
        switch (p) {
            case 0:
                drawable = context.getResources().getDrawable(R.mipmap.card_service_one);
                break;
            case 1:
                drawable = context.getResources().getDrawable(R.mipmap.card_service_two);
                break;
            case 2:
                drawable = context.getResources().getDrawable(R.mipmap.card_service_three);
                break;
            case 3:
                drawable = context.getResources().getDrawable(R.mipmap.card_service_four);
                break;
            case 4:
                drawable = context.getResources().getDrawable(R.mipmap.card_service_five);
                break;
            case 5:
                drawable = context.getResources().getDrawable(R.mipmap.card_service_six);
                break;
            case 6:
                drawable = context.getResources().getDrawable(R.mipmap.card_service_seven);
                break;
            case 7:
                drawable = context.getResources().getDrawable(R.mipmap.card_service_eight);
                break;
        }
        return drawable;
    }
}
