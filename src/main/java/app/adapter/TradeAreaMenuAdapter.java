/*
 * Renders the first level of a cascading trade-area menu. The row whose id equals selectedId gets
 * a white background and light red text, and the others get a gray look. When that selected row is
 * bound, its child areas are copied into the linked sub-menu adapter, so the second level follows
 * the first. setSelectedId redraws every row, and that redraw is what triggers the copy.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.bean.Entity.TradeArea;

import java.util.List;

public class TradeAreaMenuAdapter extends RecyclerView.Adapter<TradeAreaMenuAdapter.TradeAreaMenuHolder> {
    private Context context;
    private List<TradeArea> areas;
    private SubTradeAreaMenuAdapter subMenuAdapter;

    public TradeAreaMenuAdapter(Context context, List<TradeArea> areas) {
        this.context = context;
        this.areas = areas;
    }

    /**
     * Holds an area id, not a position. It is 0 until setSelectedId is called.
     */
    private int selectedId;

    @Override
    public TradeAreaMenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cascading_main_menu, parent, false);
        return new TradeAreaMenuHolder(v);
    }

    @Override
    public void onBindViewHolder(final TradeAreaMenuHolder holder, final int position) {
        LogUtils.d("Element " + position + " set.");
        holder.getNameView().setText(areas.get(position).name);
        if (areas.get(position).id == selectedId) {
            holder.getNameView().setBackgroundResource(R.color.white);
            holder.getNameView().setTextColor(context.getResources().getColor(R.color.red_light));
            // The copy runs only if a sub-menu adapter is linked and the area has children. An
            // area with null sons leaves the sub-menu showing the previous area's entries. Because
            // the copy happens during binding, it runs again whenever the selected row is rebound,
            // for example when it scrolls back into view.
            if (subMenuAdapter != null && areas.get(position).sons != null) {
                subMenuAdapter.replaceAreas(areas.get(position).sons);
            }
        } else {
            holder.getNameView().setBackgroundResource(R.color.gray_bg);
            holder.getNameView().setTextColor(context.getResources().getColor(R.color.gray));
        }
    }

    @Override
    public int getItemCount() {
        return areas.size();
    }

    /**
     * Must be set before the selected row binds if the sub-menu is to get its first list.
     */
    public void setSubMenuAdapter(SubTradeAreaMenuAdapter subMenuAdapter) {
        this.subMenuAdapter = subMenuAdapter;
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    public int getSelectedId() {
        return selectedId;
    }

    public static class TradeAreaMenuHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final View rootView;

        public TradeAreaMenuHolder(View v) {
            super(v);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.d("Element " + getAdapterPosition() + " clicked.");
                }
            });
            nameView = (TextView) v.findViewById(R.id.tv_menu);
            rootView = v;
        }

        public TextView getNameView() {
            return nameView;
        }

        public View getRootView() {
            return rootView;
        }
    }
}
