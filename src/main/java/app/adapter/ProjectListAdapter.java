/*
 * Binds project list items to RecyclerView rows showing the image, name, duration in minutes, the
 * struck-through original price, the per-visit price and a not-for-hire badge. The inflater is
 * created once from the constructor's context and reused for every new row. setItems swaps the
 * list reference and redraws all rows.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.ImageLoader;
import app.util.MoneyFormatter;
import app.util.PriceSpans;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.bean.Entity.ZKProjectListItem;

import java.util.List;

public class ProjectListAdapter extends RecyclerView.Adapter<ProjectListAdapter.ProjectHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<ZKProjectListItem> items;

    public ProjectListAdapter(Context context, List<ZKProjectListItem> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public void setItems(List<ZKProjectListItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public ProjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false keeps the root's layout parameters and leaves
        // attaching the view to the RecyclerView.
        return new ProjectHolder(inflater.inflate(R.layout.item_all_project, parent, false));
    }

    @Override
    public void onBindViewHolder(ProjectListAdapter.ProjectHolder holder, int position) {
        // Both prices go through MoneyFormatter before PriceSpans styles them. Duration is the raw
        // value followed by the minute string, so 45 gives "45" plus that string.
        ZKProjectListItem item = items.get(position);
        //图片
        ImageLoader.showImage(holder.imageView, item.image);
        //名称
        holder.nameView.setText(item.name);
        //时长
        holder.timeView.setText(item.during + context.getString(R.string.minute));
        //原价
        PriceSpans.setStrikeThroughPrice(context, holder.theatrePriceView, MoneyFormatter.format(item.orgin_price));
        //每次价格
        PriceSpans.setPerVisitPrice(context, holder.priceView, MoneyFormatter.format(item.price));
        //出租标签
        holder.rentDisableView.setVisibility(View.GONE);
        // The badge is reset to GONE before this check, so a recycled row shows it only when this
        // item cannot be hired.
        if (!item.can_hire) {
            holder.rentDisableView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Non-static inner holder whose package-visible fields are read directly by onBindViewHolder.
     */
    class ProjectHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView priceView;
        TextView nameView;
        TextView timeView;
        TextView theatrePriceView;
        ImageView rentDisableView;

        public ProjectHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_project);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            nameView = (TextView) itemView.findViewById(R.id.tv_project_name);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            theatrePriceView = (TextView) itemView.findViewById(R.id.tv_theatre_price);
            rentDisableView = (ImageView) itemView.findViewById(R.id.iv_rent_disable);

        }
    }
}
