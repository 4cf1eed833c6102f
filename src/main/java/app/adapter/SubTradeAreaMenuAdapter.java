/*
 * Renders the second level of a cascading trade-area menu as a list of sub-area names. The row
 * whose id equals selectedId is coloured light red and the others black. The list is filled from
 * outside through replaceAreas, which TradeAreaMenuAdapter calls while binding its selected row,
 * and setSelectedId redraws every row.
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
import com.taltaro.rentcard.bean.Entity.SonTradeArea;

import java.util.List;

public class SubTradeAreaMenuAdapter extends RecyclerView.Adapter<SubTradeAreaMenuAdapter.SubMenuHolder> {
    private Context context;
    private List<SonTradeArea> areas;

    public SubTradeAreaMenuAdapter(Context context, List<SonTradeArea> areas) {
        this.context = context;
        this.areas = areas;
    }

    /**
     * Compared with each area's id, not its position. It defaults to 0, so an area whose id is 0
     * is highlighted until another id is set.
     */
    private int selectedId;

    @Override
    public SubMenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cascading_sub_menu, parent, false);
        return new SubMenuHolder(v);
    }

    @Override
    public void onBindViewHolder(final SubMenuHolder holder, final int position) {
        LogUtils.d("Element " + position + " set.");
        holder.getNameView().setText(areas.get(position).name);
        if (areas.get(position).id == selectedId) {
            holder.getNameView().setTextColor(context.getResources().getColor(R.color.red_light));
        } else {
            holder.getNameView().setTextColor(context.getResources().getColor(R.color.black_font));
        }
    }

    @Override
    public int getItemCount() {
        return areas.size();
    }

    //更换区域数据，从一级选项数据树得到二级子区域列表
    public void replaceAreas(List<SonTradeArea> areas) {
        // Changes the list in place, so the list given to the constructor is the one that gets
        // emptied and refilled; null input leaves it unchanged. No notify call is made here, so
        // the rows update only when something else triggers a refresh, such as setSelectedId.
        if (areas != null) {
            this.areas.clear();
            this.areas.addAll(areas);
        }
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    public int getSelectedId() {
        return selectedId;
    }

    public static class SubMenuHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;

        public SubMenuHolder(View v) {
            super(v);
            // A tap is only logged with the current adapter position. The selection is changed by
            // callers through setSelectedId.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.d("Element " + getAdapterPosition() + " clicked.");
                }
            });
            nameView = (TextView) v.findViewById(R.id.tv_menu);
        }

        public TextView getNameView() {
            return nameView;
        }
    }
}
