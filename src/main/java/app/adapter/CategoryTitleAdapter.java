/*
 * Renders category tabs in a RecyclerView, one row per category. The row at selectedIndex gets the
 * selected icon, a dark red name and a visible underline. The caller moves the highlight with
 * setSelectedIndex, which redraws every row, and learns of taps through the item click listener.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.ItemClickListener;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.bean.Entity.CategoryType;
import com.taltaro.rentcard.customview.CircleImageView;

import java.util.List;

public class CategoryTitleAdapter extends RecyclerView.Adapter<CategoryTitleAdapter.CategoryTitleHolder> {

    private Context context;
    private List<CategoryType> categories;
    /**
     * This is a position in categories, not an id. It starts at 0, so the first row is highlighted
     * until told otherwise, and an index outside the list highlights no row.
     */
    private int selectedIndex = 0;
    private ItemClickListener onItemClickListener;

    public CategoryTitleAdapter(Context context, List<CategoryType> categories) {
        this.context = context;
        this.categories = categories;
    }

    public void setOnItemClickListener(ItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setCategories(List<CategoryType> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public CategoryTitleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryTitleHolder(View.inflate(context, R.layout.item_benefit_title, null));
    }

    @Override
    public void onBindViewHolder(final CategoryTitleHolder holder, final int position) {
        CategoryType category = this.categories.get(position);
        holder.nameView.setText(category.name);

        // Both branches set the icon, the colour and the line, so a recycled row never keeps its
        // previous look. The unselected line is INVISIBLE rather than GONE, so it keeps its space
        // and the row height does not change when the selection moves.
        if (position == selectedIndex) {
            holder.iconView.setImageResource(category.getSelect_image_id());
            holder.nameView.setTextColor(this.context.getResources().getColor(R.color.red_dark));
            holder.lineView.setVisibility(View.VISIBLE);
        } else {
            holder.iconView.setImageResource(category.getDefault_image_id());
            holder.nameView.setTextColor(this.context.getResources().getColor(R.color.black));
            holder.lineView.setVisibility(View.INVISIBLE);
        }

        // The listener is attached only if one exists at bind time. The position reported is the
        // one bound here.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public class CategoryTitleHolder extends RecyclerView.ViewHolder {
        private CircleImageView iconView;
        private TextView nameView;
        private View lineView;

        public CategoryTitleHolder(View itemView) {
            super(itemView);
            iconView = (CircleImageView) itemView.findViewById(R.id.cir_category);
            nameView = (TextView) itemView.findViewById(R.id.tv_category_name);
            lineView = itemView.findViewById(R.id.view_line);
        }
    }
}
