/*
 * Shows store card types as a single-choice list of check boxes, checking the row whose type id
 * equals selectedId. The selected type's name is not looked up directly. Instead, onBindViewHolder
 * records it into selectedName whenever it binds the matching row, so getSelectedName reflects
 * only the rows bound since the last setSelectedId call.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.lidroid.xutils.util.LogUtils;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.bean.Entity.StoreCardType;

import java.util.List;

public class CardTypeAdapter extends RecyclerView.Adapter<CardTypeAdapter.CardTypeHolder> {

    private Context context;
    private List<StoreCardType> types;
    /**
     * This is a type id, not a list position. replaceData sets it to 0 to clear the choice, which
     * leaves no row checked unless some type has id 0.
     */
    private int selectedId;
    private String selectedName = "";    //显示名称

    public CardTypeAdapter(Context context, List<StoreCardType> types, int selectedId) {
        this.context = context;
        this.types = types;
        this.selectedId = selectedId;
    }

    @Override
    public CardTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_card_type, parent, false);
        return new CardTypeHolder(v);
    }

    @Override
    public void onBindViewHolder(CardTypeHolder holder, int position) {
        LogUtils.d("Element " + position + " set.");
        holder.getCheckBox().setText(types.get(position).name);
        // Set on every bind because a recycled check box otherwise keeps its previous checked
        // state.
        holder.getCheckBox().setChecked(types.get(position).id == selectedId);
        if (types.get(position).id == selectedId) {
            selectedName = types.get(position).name;
        }
        LogUtils.d("card id = " + types.get(position).id + " ,  selId = " + selectedId);
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    /**
     * Clears and refills the list passed to the constructor in place, so the caller's list changes
     * too. It then resets the selection to id 0 and rebinds.
     */
    public void replaceData(List<StoreCardType> list) {
        types.clear();
        types.addAll(list);
        setSelectedId(0);
    }

    /**
     * 设置选中项的id，并刷新视图
     */
    public void setSelectedId(int id) {
        // Rebinding every row moves the check mark and sets selectedName again; it stays empty
        // while no shown row has the id.
        this.selectedId = id;
        selectedName = "";
        notifyDataSetChanged();
    }

    public int getSelectedId() {
        return selectedId;
    }

    public String getSelectedName() {
        return selectedName;
    }

    public static class CardTypeHolder extends RecyclerView.ViewHolder {
        private final CheckBox checkBox;

        public CardTypeHolder(View v) {
            super(v);
            checkBox = (CheckBox) v.findViewById(R.id.rb_type);
        }

        public CheckBox getCheckBox() {
            return checkBox;
        }
    }
}
