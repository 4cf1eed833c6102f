/*
 * Renders one popular card entry inside PopularProjectActivity. The entry shows the owner's avatar
 * with a palette-coloured border, the shop and project names, the rent count, the project cover,
 * the duration, the original and per-visit prices, the card type and a badge when the project
 * cannot be hired. The card and a palette position arrive through arguments read in initData, and
 * initActions binds them to the views; with no card, the layout keeps its defaults. Tapping the
 * cover opens a benefit detail dialog built from the project. The avatar and the all-projects link
 * start other activities carrying the owner's uid and the card id.
 */
package app.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.BenefitDetailBuilder;
import app.util.ColorPalette;
import app.util.MoneyFormatter;
import app.util.PriceSpans;
import app.util.ScreenUtils;

import app.image.ImageLoader;

import com.taltaro.rentcard.R;
import com.taltaro.rentcard.base.AbsBaseFragment;
import com.taltaro.rentcard.bean.Entity.ZKCardList;
import com.taltaro.rentcard.customview.CircleImageView;
import com.taltaro.rentcard.customview.ColorView;
import com.taltaro.rentcard.ui.activity.PopularProjectActivity;
import com.taltaro.rentcard.ui.activity.ThisCardAllProjectActivity;
import com.taltaro.rentcard.ui.activity.VipCardPrivilegeActivity;

/**
 * @desc element in popular project
 */
public class PopularProjectFragment extends AbsBaseFragment implements View.OnClickListener {
    private CircleImageView logoView;
    private TextView allProjectView;
    protected ZKCardList card;

    /**
     * Returns the host activity cast from mContext, so any caller of getContext receives a
     * PopularProjectActivity.
     */
    @Override
    public Context getContext() {
        return getHostActivity();
    }

    /**
     * Index into ColorPalette for the count badge and the avatar border. It is 0 when the
     * single-argument newInstance is used.
     */
    private int position;

    /**
     * Stores no position, so initData reads the default 0 for it.
     */
    public static PopularProjectFragment newInstance(ZKCardList card) {
        PopularProjectFragment fragment = new PopularProjectFragment();
        Bundle args = new Bundle();
        args.putSerializable("card", card);
        fragment.setArguments(args);
        return fragment;
    }

    public static PopularProjectFragment newInstance(ZKCardList card, int position) {
        PopularProjectFragment fragment = new PopularProjectFragment();
        Bundle args = new Bundle();
        args.putSerializable("card", card);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected View initViews(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.item_popular_project, null);
        initImageHeight();
        return view;

    }

    /**
     * computes the image height for the current screen width
     */
    protected void initImageHeight() {
        DisplayMetrics metrics = ScreenUtils.getScreenMetrics(getHostActivity());
        int screen_width = metrics.widthPixels;
        // card_margin applies once on each side, hence it is doubled.
        int margin = getResources().getDimensionPixelSize(R.dimen.card_margin) * 2;
        int width = screen_width - margin;
        // Keeps a 320:180 ratio. For example, a 1080 px screen with a 16 px card_margin gives
        // width 1080 - 32 = 1048 and height 1048 / 320 * 180 = 589.5, truncated to 589.
        int height = (int) ((width / 320.0f) * 180);

    }

    @Override
    protected void initData() {
        // card may be null, in which case initActions skips all binding.
        card = (ZKCardList) getArguments().getSerializable("card");
        position = getArguments().getInt("position", 0);
    }

    @Override
    protected void initActions(View view) {
        logoView = (CircleImageView) view.findViewById(R.id.cir_big_logo);
        ColorView colorView = (ColorView) view.findViewById(R.id.cv_num);
        TextView shopNameView = (TextView) view.findViewById(R.id.tv_shop_name);
        TextView cardTypeView = (TextView) view.findViewById(R.id.tv_card_type);
        TextView rentNumView = (TextView) view.findViewById(R.id.tv_rent_num);
        ImageView projectImageView = (ImageView) view.findViewById(R.id.iv_project);
        TextView priceView = (TextView) view.findViewById(R.id.tv_price);
        TextView projectNameView = (TextView) view.findViewById(R.id.tv_project_name);
        TextView timeView = (TextView) view.findViewById(R.id.tv_time);
        TextView theatrePriceView = (TextView) view.findViewById(R.id.tv_theatre_price);
        allProjectView = (TextView) view.findViewById(R.id.tv_all_project);
        final ImageView rentDisabledView = (ImageView) view.findViewById(R.id.iv_rent_disable);

        projectImageView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // If card or card.project is null, the builder is still shown but with nothing set
                // on it; a card without a user sets no uid.
                BenefitDetailBuilder builder=new BenefitDetailBuilder(getHostActivity());
                if(card!=null &&card.project!=null) {
                    builder.setProjectId(card.project.id);
                    builder.setProjectName(card.project.name);
                    if (card.user != null)
                        builder.setUid(card.user.uid);
                }
                builder.show();


            }
        });
        if (card != null) {
            // Every '#' in the rent_num_info string is replaced by rent_member_nums. For example,
            // a count of 12 puts "12" wherever a '#' was.
            rentNumView.setText(getString(R.string.rent_num_info).replace("#", String.valueOf(card.rent_member_nums)));
            // The same palette index drives the count badge and, below, the avatar border, so both
            // use one colour for a given position.
            int color = ColorPalette.getPaletteColor(position);
            colorView.setColor(color, position);
            if (card.user != null) {
                logoView.setBorderColor(ColorPalette.getPaletteColor(position));
                ImageLoader.load(logoView, card.user.avatar);
            }
            if (card.shop != null) {
                shopNameView.setText(card.shop.name);
            }

            if (card.project != null) {
                projectNameView.setText(card.project.name);
                ImageLoader.loadCover(projectImageView, card.project.image);
                // Prints the number followed by the minute string. For example, during 45 gives
                // "45" and then that suffix.
                timeView.setText(String.valueOf(card.project.during) + getHostActivity().getString(R.string.minute));
                // orgin_price goes to the struck-through view and price to the per-visit view,
                // both formatted by MoneyFormatter.
                PriceSpans.setStrikeThroughPrice(getHostActivity(), theatrePriceView, MoneyFormatter.formatPrice(card.project.orgin_price));
                PriceSpans.setPerVisitPrice(getHostActivity(), priceView, MoneyFormatter.formatPrice(card.project.price));
                if (card.project.card_type != null)
                    cardTypeView.setText(card.project.card_type.name);
                // Hidden first and shown only when can_hire is false. With no project, the
                // layout's own visibility is kept.
                rentDisabledView.setVisibility(View.GONE);
                if(!card.project.can_hire){
                    rentDisabledView.setVisibility(View.VISIBLE);
                }
            }
        }
        // onClick below dereferences card, so both of these taps need a non-null card.
        allProjectView.setOnClickListener(this);

        logoView.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // The uid extra is added only when the card has a user. The all-projects screen always
        // receives card_id.
        switch (v.getId()){
            case R.id.cir_big_logo :
                Intent intent = new Intent();
                intent.setClass(getHostActivity(), VipCardPrivilegeActivity.class);
                if(card.user!=null)
                    intent.putExtra("uid",card.user.uid);
                startActivity(intent);
                break;
            case R.id.tv_all_project:
                Intent intent2 = new Intent();
                intent2.setClass(getHostActivity(), ThisCardAllProjectActivity.class);
                intent2.putExtra("card_id",card.id);
                if(card.user!=null)
                    intent2.putExtra("uid",card.user.uid);
                startActivity(intent2);
                break;
            default:
                break;

        }

    }


    public PopularProjectActivity getHostActivity(){
        // The host must be a PopularProjectActivity, or the cast throws ClassCastException.
        return (PopularProjectActivity)mContext;
    }
}
