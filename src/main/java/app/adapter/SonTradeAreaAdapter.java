/*
 * Lists SonTradeArea names in a RecyclerView, one TextView per area, and marks the first row as
 * selected. Taps are passed to an ItemClickListener with the bound position. onCreateViewHolder
 * and onBindViewHolder delegate to createAreaViewHolder and bindArea, so all rows share one layout
 * and holder.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltaro.rentcard.R;
import com.taltaro.rentcard.bean.Entity.SonTradeArea;

import app.ui.ItemClickListener;

import java.util.List;

public class SonTradeAreaAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private List<SonTradeArea> areas;
    private ItemClickListener itemClickListener;

    public SonTradeAreaAdapter(Context context, List<SonTradeArea> areas) {
        this.inflater = LayoutInflater.from(context);
        this.areas = areas;
    }

    /**
     * Replaces the list and redraws all rows. The new first entry then becomes the selected one.
     */
    public void setAreas(List<SonTradeArea> areas) {
        this.areas = areas;
        notifyDataSetChanged();
    }

    public AreaViewHolder createAreaViewHolder(ViewGroup parent, int viewType) {
        return new AreaViewHolder(inflater.inflate(R.layout.item_son_trade, parent, false));
    }

    public void bindArea(final AreaViewHolder viewHolder, final int position) {
        viewHolder.areaName.setText(areas.get(position).name);
        // Selection is recomputed on every bind, so a recycled row loses the selected state unless
        // it lands at position 0. A tap does not move it.
        viewHolder.itemView.setSelected(position == 0);

        // The click handler is attached only if a listener was set before this row was bound.
        if (itemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(viewHolder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default, so every row has the same view type.
        return super.getItemViewType(position);
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return areas.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindArea((AreaViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createAreaViewHolder(viewGroup, i);
    }

    class AreaViewHolder extends RecyclerView.ViewHolder {

        TextView areaName;

        public AreaViewHolder(View view) {
            super(view);
            areaName = (TextView) view.findViewById(R.id.tv_son);
        }
    }
}
