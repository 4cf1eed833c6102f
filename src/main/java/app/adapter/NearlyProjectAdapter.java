/*
 * Binds nearby ZKShopNearly projects into item_nearly_project rows, showing the first image, the
 * name, a count of rent-card users and an estimated travel distance with a mode icon. The distance
 * comes from TravelEstimator using the stored user coordinates, which stay 0,0 until
 * setUserLocation is called. setItems and setUserLocation both rebind every row. setShowDistance
 * and setOnItemClickListener only affect rows bound afterwards.
 */
package app.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltaro.rentcard.R;
import com.taltaro.rentcard.bean.Entity.ZKShopNearly;

import app.image.ImageLoader;
import app.ui.ItemClickListener;
import app.util.TravelEstimator;

import java.util.List;

public class NearlyProjectAdapter extends RecyclerView.Adapter<NearlyProjectAdapter.NearlyProjectViewHolder> {

    private LayoutInflater inflater;

    private Activity activity;

    private List<ZKShopNearly> items;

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

    /**
     * Only attached to rows bound while it is non-null, so set it before the list is shown.
     */
    private ItemClickListener listener;

    public NearlyProjectAdapter(Activity activity, List<ZKShopNearly> items) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.items = items;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replace the items and notify the UI to show changes.
     */
    public void setItems(List<ZKShopNearly> items) {
        this.items = items;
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
     * Does not call notifyDataSetChanged, so rows already on screen keep their distance visibility
     * until they are rebound.
     */
    public void setShowDistance(boolean showDistance) {
        this.showDistance = showDistance;
    }

    @Override
    public NearlyProjectAdapter.NearlyProjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NearlyProjectViewHolder(inflater.inflate(R.layout.item_nearly_project, parent, false));
    }

    @Override
    public void onBindViewHolder(final NearlyProjectViewHolder holder, final int position) {
        ZKShopNearly nearly = items.get(position);
        if (nearly.images != null && nearly.images.size() > 0)
            ImageLoader.loadImage(activity, holder.projectImage, nearly.images.get(0).l);
        holder.nameView.setText(nearly.name);
        // Every "#" in the has_num_rent_card string is replaced by user_num, so a template
        // containing "#" with user_num 7 shows 7 in its place.
        holder.infoView.setText(activity.getString(R.string.has_num_rent_card).replace("#", String.valueOf(nearly.user_num)));

        // Reset to visible first because a recycled holder may have been hidden by an earlier bind
        // with showDistance off.
        holder.distanceView.setVisibility(View.VISIBLE);
        if (showDistance) {
            // lat and lng are strings and must parse as numbers, because Double.parseDouble throws
            // on null, empty or non-numeric values.
            setDistanceText(holder.distanceView,
                    TravelEstimator.estimate(userLat, userLng, Double.parseDouble(nearly.lat), Double.parseDouble(nearly.lng)));
        } else {
            holder.distanceView.setVisibility(View.INVISIBLE);
        }
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is captured at bind time, so the click reports the adapter position
                    // the row had when it was last bound.
                    listener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class NearlyProjectViewHolder extends RecyclerView.ViewHolder {
        ImageView projectImage;
        TextView nameView;
        TextView infoView;
        TextView distanceView;

        public NearlyProjectViewHolder(View itemView) {
            super(itemView);
            projectImage = (ImageView) itemView.findViewById(R.id.iv_project);
            infoView = (TextView) itemView.findViewById(R.id.tv_project_info);
            nameView = (TextView) itemView.findViewById(R.id.tv_project_name);
            distanceView = (TextView) itemView.findViewById(R.id.tv_distance);
        }
    }

    private void setDistanceText(TextView view, TravelEstimator.EstimateResult result) {
        Drawable drawable = getTravelIcon(result.getMode());
        // setCompoundDrawables draws the drawable at its own bounds, so they are set to its
        // minimum size. Without this step the icon would keep empty bounds and not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // The icon goes only in the left slot, and the top, right and bottom slots are cleared.
        // The text is the estimator's text with a leading "<".
        view.setCompoundDrawables(drawable,null,null,null);
        view.setText("<" + result.getText());
    }

    private Drawable getTravelIcon(TravelEstimator.TravelMode mode) {
        // Starts from the bike icon, so any mode other than WALK, BIKE or CAR, including null,
        // also gets the bike icon.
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
