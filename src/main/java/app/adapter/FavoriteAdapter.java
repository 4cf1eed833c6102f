/*
 * Shows the user's saved projects, each row with a cover image, a yuan-formatted total price and a
 * name; tapping a row opens ProjectDetailsActivity for that project. The Activity given to the
 * constructor is the context for image loading and price formatting, and it launches the detail
 * screen. It also supplies the LayoutInflater, created once for all rows.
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
import com.taltaro.rentcard.bean.Entity.FavoriteListItem;
import com.taltaro.rentcard.ui.activity.ProjectDetailsActivity;

import app.image.ImageLoader;
import app.util.MoneyFormatter;
import app.util.PriceSpans;

import java.util.List;

/**
 * 我的收藏
 */
public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.FavoriteHolder> {

    private Activity activity;
    private LayoutInflater inflater;
    private List<FavoriteListItem> favorites;

    public FavoriteAdapter(Activity activity, List<FavoriteListItem> favorites) {
        this.activity = activity;
        // from is a static LayoutInflater method, so calling it through the still-null field just
        // returns an inflater for the activity.
        this.inflater = inflater.from(activity);
        this.favorites = favorites;
    }

    @Override
    public FavoriteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_favorite_list, parent, false);
        return new FavoriteHolder(v);
    }

    @Override
    public void onBindViewHolder(FavoriteHolder holder, final int position) {
        final FavoriteListItem item = favorites.get(position);
        if (item != null) {
            ImageLoader.loadImage(activity, holder.coverImage, item.image);
            // MoneyFormatter first turns the price into a string, then PriceSpans styles it into
            // priceView.
            PriceSpans.setYuanPriceText(activity, holder.priceView, MoneyFormatter.format(item.total_price));
            holder.nameView.setText(item.name);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ProjectDetailsActivity.class);
                    // The detail screen receives the project id under prj_id. The owner's uid goes
                    // under user_id only when the item carries a user; without one, that extra is
                    // absent.
                    intent.putExtra("prj_id", item.id);
                    if (item.user != null) {
                        intent.putExtra("user_id", item.user.uid);
                    }
                    activity.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return favorites.size();
    }


    class FavoriteHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView nameView;
        TextView priceView;

        public FavoriteHolder(View v) {
            super(v);
            coverImage = (ImageView) v.findViewById(R.id.iv_image);
            nameView = (TextView) v.findViewById(R.id.tv_project_name);
            priceView = (TextView) v.findViewById(R.id.tv_price);
        }
    }
}
