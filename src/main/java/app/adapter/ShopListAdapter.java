/*
 * Binds a list of ZKShopList shops into item_main_shop_list rows and opens the shop detail screen
 * when a row is tapped. Each row shows the first image, the name with the branch name appended,
 * the area, a count of rent-card owners, discount text built by PriceSpans and an optional travel
 * distance from TravelEstimator. The user coordinates start at 0,0 and are supplied through
 * setUserLocation, which, like setShops, rebinds every row. setShowDistance only takes effect for
 * rows bound afterwards.
 */
package app.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltaro.rentcard.R;
import com.taltaro.rentcard.application.MMApp;
import com.taltaro.rentcard.base.BaseActivity;
import com.taltaro.rentcard.bean.Entity.ZKShopList;
import com.taltaro.rentcard.ui.activity.shop.ShopDetailActivity;

import app.image.ImageLoader;
import app.util.CommonUtils;
import app.util.PriceSpans;
import app.util.TravelEstimator;

import java.util.List;

public class ShopListAdapter extends RecyclerView.Adapter<ShopListAdapter.ShopViewHolder> {

    private LayoutInflater inflater;

    private BaseActivity activity;

    /**
     * Held by reference, so the caller must call setShops or notify the adapter after changing the
     * list.
     */
    private List<ZKShopList> shops;

    /**
     * The user's current latitude.
     */
    private double userLat;

    /**
     * The user's current longitude.
     */
    private double userLng = 0;

    /**
     * Whether to show distance text on the item.
     */
    private boolean showDistance = true;

    public ShopListAdapter(BaseActivity activity, List<ZKShopList> shops) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.shops = shops;
    }

    /**
     * Replace the items and notify the UI to show changes.
     */
    public void setShops(List<ZKShopList> shops) {
        this.shops = shops;
        notifyDataSetChanged();
    }

    /**
     * Set the user's location and notify the UI to show changes!
     */
    public void setUserLocation(double lat, double lng) {
        this.userLat = lat;
        this.userLng = lng;
        notifyDataSetChanged();
    }

    /**
     * Control whether to show the distance text on each item.
     */
    public void setShowDistance(boolean showDistance) {
        this.showDistance = showDistance;
    }

    @Override
    public ShopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShopViewHolder(inflater.inflate(R.layout.item_main_shop_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ShopViewHolder holder, int position) {
        // Null entries are skipped, and nothing in the row is bound for them.
        final ZKShopList shop = shops.get(position);
        if (shop != null) {
            // A shop without images shows the placeholder, not a recycled row's picture.
            ImageLoader.loadImage(activity, holder.shopImage, shop.images != null && shop.images.size() > 0 ? shop.images.get(0).l : null);
            // A branch name is added in parentheses; for example, name "Central" with branch_name
            // "East" becomes "Central(East)". An empty or null branch leaves the name alone.
            String title = shop.name;
            if (!TextUtils.isEmpty(shop.branch_name)) {
                title += "(" + shop.branch_name + ")";
            }
            holder.nameView.setText(title);
            holder.addressView.setText(shop.area_name);
            // Every "#" in has_num_owner_rent_card is replaced by user_num.
            holder.userNumView.setText(activity.getString(R.string.has_num_owner_rent_card).replace("#", String.valueOf(shop.user_num)));
            // distanceView always stays visible here. When no distance applies, its text is
            // cleared instead of the view being hidden.
            holder.distanceView.setVisibility(View.VISIBLE);
            PriceSpans.setDiscountFromText(activity, holder.discountView, shop.discount);
            if (showDistance && !TextUtils.isEmpty(shop.lat) && !TextUtils.isEmpty(shop.lng)) {
                // A shop without coordinates shows no distance, since Double.parseDouble throws on
                // null or empty values.
                setDistanceText(holder.distanceView,
                        TravelEstimator.estimate(userLat, userLng, Double.parseDouble(shop.lat), Double.parseDouble(shop.lng)));
            } else {
                holder.distanceView.setText("");
            }
            // A new listener is attached on each bind, so a click always refers to the shop
            // currently bound to this holder.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 0 means no network connection
                    if (CommonUtils.getNetworkType(MMApp.getAppContext()) == 0) {
                        activity.showToast(R.string.no_network_available);
                    } else {
                        // Only reached when a network is available. The detail screen receives the
                        // shop's id under the "shop_id" extra.
                        Intent intent = new Intent(activity, ShopDetailActivity.class);
                        intent.putExtra("shop_id", shop.id);
                        activity.startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return shops.size();
    }

    class ShopViewHolder extends RecyclerView.ViewHolder {
        ImageView shopImage;
        TextView nameView;
        TextView distanceView;
        TextView userNumView;
        TextView addressView;
        TextView discountView;

        public ShopViewHolder(View itemView) {
            super(itemView);
            shopImage = (ImageView) itemView.findViewById(R.id.iv_shop);
            nameView = (TextView) itemView.findViewById(R.id.tv_shop_name);
            distanceView = (TextView) itemView.findViewById(R.id.tv_distance);
            userNumView = (TextView) itemView.findViewById(R.id.user_num);
            addressView = (TextView) itemView.findViewById(R.id.tv_shop_address);
            discountView = (TextView) itemView.findViewById(R.id.tv_discount);
        }
    }

    /**
     * Shows only the estimator's text, with no travel-mode icon and no prefix.
     */
    private void setDistanceText(TextView view, TravelEstimator.EstimateResult result) {
        view.setText(result.getText());
    }

    private Drawable getTravelIcon(TravelEstimator.TravelMode mode) {
        // Defaults to the bike icon, so any mode other than WALK, BIKE or CAR also gets it.
        Drawable icon = activity.getResources().getDrawable(R.mipmap.nearly_bike);
        if (mode == TravelEstimator.TravelMode.WALK) {
            icon = activity.getResources().getDrawable(R.mipmap.nearly_walk);
        } else if (mode == TravelEstimator.TravelMode.BIKE) {
            icon = activity.getResources().getDrawable(R.mipmap.nearly_bike);
        } else if (mode == TravelEstimator.TravelMode.CAR) {
            icon = activity.getResources().getDrawable(R.mipmap.nearly_car);
        }
        return icon;
    }
}
