/*
 * Lists first-level trade areas for a two-level area picker and highlights one row by position.
 * Clicks are passed to an ItemClickListener with the row view and position. The highlight moves
 * only when setSelectedPosition is called, which rebinds every row with the new styling.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltaro.rentcard.R;
import com.taltaro.rentcard.bean.Entity.TradeArea;

import app.ui.ItemClickListener;

import java.util.List;

/**
 * 一二级地址选择器-一级
 */
public class TradeAreaAdapter extends RecyclerView.Adapter<TradeAreaAdapter.TradeAreaHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<TradeArea> areas;
    /**
     * Defaults to 0, so the first area is highlighted until setSelectedPosition is called.
     * setAreas does not reset it.
     */
    private int selectedPosition;
    private ItemClickListener listener;

    public TradeAreaAdapter(Context context, List<TradeArea> areas) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.areas = areas;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setAreas(List<TradeArea> areas) {
        this.areas = areas;
        notifyDataSetChanged();
    }

    @Override
    public TradeAreaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_father_trade, parent, false);
        return new TradeAreaHolder(view);
    }

    @Override
    public void onBindViewHolder(final TradeAreaHolder holder, final int position) {
        // Both branches below set the text style and background, because a recycled row may still
        // carry the other style from its last bind.
        holder.nameView.setText(areas.get(position).name);
        //选中样式
        if (position == selectedPosition) {
            holder.nameView.setTextAppearance(context, R.style.trade_father_text_select);
            holder.itemView.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.father_trade_select));
        } else {
            holder.nameView.setTextAppearance(context, R.style.trade_father_text_default);
            holder.itemView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.gray1));
        }
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the one this row was bound at; the listener also gets the row
                    // view.
                    listener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return areas.size();
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }


    public class TradeAreaHolder extends RecyclerView.ViewHolder {

        TextView nameView;

        public TradeAreaHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_father);
        }
    }
}
