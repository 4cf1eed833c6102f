/*
 * Lets the user pick a shop through a two-level menu, with trade areas in the left list and the
 * sub-areas of the chosen area in the right. The areas are fetched once through CardRepository.
 * When they arrive, the first area is selected and its sub-areas go to the sub-menu adapter.
 * Tapping an area copies its sons into the subAreas list the sub-menu adapter was built with.
 * Tapping a sub-area opens CompleteRgistCardActivity with that sub-area's id as shop_id, and a
 * separate button opens RegistOtherCardActivity.
 */
package app.card;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.adapter.SubTradeAreaMenuAdapter;
import app.adapter.TradeAreaMenuAdapter;
import app.common.CardRepository;
import app.net.ApiCallback;
import app.ui.ItemClickTouchListener;
import app.ui.SingleTapItemTouchListener;

import com.lidroid.xutils.util.LogUtils;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.base.BaseFragment;
import com.taltaro.rentcard.bean.Entity.SonTradeArea;
import com.taltaro.rentcard.bean.Entity.TradeArea;
import com.taltaro.rentcard.bean.TradeAreaParseBean;
import com.taltaro.rentcard.ui.activity.registcard.CompleteRgistCardActivity;
import com.taltaro.rentcard.ui.activity.registcard.RegistOtherCardActivity;

import java.util.ArrayList;
import java.util.List;

public class RegionFragment extends BaseFragment {
    private RecyclerView menuView, subMenuView;
    private RecyclerView.LayoutManager menuLayoutManager, subMenuLayoutManager;
    private TradeAreaMenuAdapter menuAdapter;
    private SubTradeAreaMenuAdapter subMenuAdapter;
    private TextView otherButton;

    /**
     * Both lists are created once and given to the adapters in setupRecyclerViews, then changed in
     * place and never reassigned.
     */
    private List<TradeArea> areas = new ArrayList<>();
    private List<SonTradeArea> subAreas = new ArrayList<>();

    @Override
    protected View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_regist_card, null);
    }

    @Override
    protected void findViewById() {
        menuView = (RecyclerView) rootView.findViewById(R.id.rcv_store_menu);
        subMenuView = (RecyclerView) rootView.findViewById(R.id.rcv_store_sub_menu);
        otherButton = (TextView) rootView.findViewById(R.id.btn_other);
    }

    @Override
    protected void setListener() {
        menuView.addOnItemTouchListener(new ItemClickTouchListener(mContext, new SingleTapItemTouchListener.SingleTapListener() {
            @Override
            public void onItemClick(View childView, int position) {
                LogUtils.d("position " + position + " click");
                // The right list is emptied first, so an area with no sons shows an empty sub-menu
                // rather than the previous area's entries.
                subAreas.clear();
                if (areas.get(position) != null && areas.get(position).sons != null) {
                    subAreas.addAll(areas.get(position).sons);
                }
                // The chosen area is marked by its id, not by its row position.
                menuAdapter.setSelectedId(areas.get(position).id);
                subMenuAdapter.notifyDataSetChanged();
            }
        }));
        subMenuView.addOnItemTouchListener(new ItemClickTouchListener(mContext, new SingleTapItemTouchListener.SingleTapListener() {
            @Override
            public void onItemClick(View childView, int position) {
                // A sub-area's id is passed on as shop_id; a null entry in the list is ignored.
                if (subAreas.get(position) != null) {
                    int id = subAreas.get(position).id;
                    subMenuAdapter.setSelectedId(id);
                    Intent intent = new Intent(mContext, CompleteRgistCardActivity.class);
                    intent.putExtra("shop_id", id);
                    mContext.startActivity(intent);
                }
            }
        }));
        otherButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, RegistOtherCardActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The adapters must exist before loadAreas, since its callback notifies them.
        setupRecyclerViews();
        loadAreas();
    }

    private void setupRecyclerViews() {
        menuLayoutManager = new LinearLayoutManager(mContext);
        subMenuLayoutManager = new LinearLayoutManager(mContext);
        menuAdapter = new TradeAreaMenuAdapter(mContext, areas);
        subMenuAdapter = new SubTradeAreaMenuAdapter(mContext, subAreas);
        menuAdapter.setSubMenuAdapter(subMenuAdapter);

        menuView.setLayoutManager(menuLayoutManager);
        menuView.setAdapter(menuAdapter);
        subMenuView.setLayoutManager(subMenuLayoutManager);
        subMenuView.setAdapter(subMenuAdapter);
    }

    private void loadAreas() {
        CardRepository.getInstance().fetchTradeAreas(new ApiCallback<TradeAreaParseBean>() {
            @Override
            public void onSuccess(TradeAreaParseBean parseBean, int code, String rawBody) {
                // A null or empty response leaves both menus empty.
                if (parseBean.datas == null || parseBean.datas.size() == 0)
                    return;
                // Example: three areas arrive. All three go into the left list, the first becomes
                // selected, and its sons fill the right list.
                areas.addAll(parseBean.datas);
                menuAdapter.notifyDataSetChanged();
                if (parseBean.datas.get(0) != null) {
                    menuAdapter.setSelectedId(areas.get(0).id);
                }
                if (parseBean.datas.get(0) != null && parseBean.datas.get(0).sons != null) {
                    // Only the first area's sons go to the sub-menu here; another area's sons are
                    // copied only when that area is tapped.
                    subMenuAdapter.replaceAreas(parseBean.datas.get(0).sons);
                }
            }
        });
    }
}
