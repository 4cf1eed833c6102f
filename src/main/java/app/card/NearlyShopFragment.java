/*
 * Lists the shops tied to one VIP card inside NearlyShopDetailActivity, filling a RecyclerView
 * through ShopCardAdapter. The card and its id come from the fragment arguments in initData.
 * Nothing loads until the host calls selected, which asks ShopDataCache whether to send a network
 * request or reuse the cached list for this card id. A successful request rebuilds the shared
 * shopCards list, hands it to the adapter and stores both the list and the checked flag in
 * ShopDataCache. The loading indicator and the pull-to-refresh gesture belong to the host
 * activity, which this fragment drives through its refresh layout.
 */
package app.card;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import app.adapter.ShopCardAdapter;
import app.common.ApiClient;
import app.net.ResultCallback;
import app.ui.ItemClickListener;
import app.util.BenefitDetailBuilder;
import app.util.ShopDataCache;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.util.LogUtils;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.base.AbsBaseFragment;
import com.taltaro.rentcard.bean.Entity.NearlyDetailCache;
import com.taltaro.rentcard.bean.Entity.StoreFragmentBean;
import com.taltaro.rentcard.bean.Entity.VipCard;
import com.taltaro.rentcard.bean.Entity.shopcard.BaseShopCard;
import com.taltaro.rentcard.bean.Entity.shopcard.ProjectItem;
import com.taltaro.rentcard.bean.NearlyShopDetailParseBean;
import com.taltaro.rentcard.ui.activity.NearlyShopDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class NearlyShopFragment extends AbsBaseFragment<Integer> implements View.OnClickListener {
    private RecyclerView recyclerView;
    private ShopCardAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Starts as the list the adapter was built with and is replaced on every load. The click
     * handler indexes it by adapter position, so it must be the same list the adapter is showing.
     */
    private List<BaseShopCard> shopCards;
    private int position;
    private View progressBar;

    /**
     * Stays 0 when the arguments carry no card, and 0 is then the key used for cache lookups and
     * the request.
     */
    private int cardId;
    private VipCard card;
    /**
     * Kept so that onDestroy and onDetach can cancel a request that is still in flight.
     */
    private HttpHandler<String> request;

    /**
     * storeBean must be non-null, as storeBean.card is read here. The position is stored as a boxed
     * Integer, which getInt in loadArguments still reads back.
     */
    public static NearlyShopFragment newInstance(StoreFragmentBean storeBean, int position) {
        final NearlyShopFragment sampleFragment = new NearlyShopFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("card", storeBean.card);
        bundle.putSerializable("position", position);
        sampleFragment.setArguments(bundle);
        return sampleFragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_shop_card, null);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initActions(View view) {
        progressBar = view.findViewById(R.id.progress_bar);
        // recyclerView must be found before initList, because initList passes it to the
        // ShopCardAdapter constructor. The layout manager and adapter are set on the view only
        // after initList has created them.
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_view);
        initList();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        setListeners();
    }

    @Override
    protected void initData() {
        // Only reads the arguments. The shop list is loaded later, when selected is called.
        loadArguments();

    }

    private void initList() {
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        shopCards = new ArrayList<BaseShopCard>();
        adapter = new ShopCardAdapter(this, recyclerView, shopCards);
    }

    private void loadArguments() {
        card = (VipCard) getArguments().getSerializable("card");
        position = getArguments().getInt("position", 0);
        if (card != null) {
            cardId = card.id;
        }
    }

    private void loadShops() {
        // A card id not yet marked as checked goes to the network. requestShops marks it through
        // selectNearly on success.
        if (!ShopDataCache.isNearlyChecked(getCardId()))
            requestShops();
        else
            loadFromCache();
    }


    /*
    *loadshops from cache
     */
    private void loadFromCache() {
        NearlyDetailCache cache = ShopDataCache.getNearlyCache(cardId);
        // A checked card whose cache entry is gone falls back to a fresh request instead of
        // showing an empty list.
        if (cache != null) {
            // shopCards is reassigned as well, so clicks index the same list the adapter now
            // shows.
            shopCards = cache.getNearlyList();
            adapter.setCards(cache.getNearlyList());
        } else {
            requestShops();
        }
    }

    private void requestShops() {
        LogUtils.d("card_id:" + cardId);
        // The handle is kept for cancellation. Every callback path below ends the host's refresh
        // indicator.
        request = ApiClient.getInstance().getNearlyShops(0, cardId, new ResultCallback<NearlyShopDetailParseBean>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(NearlyShopDetailParseBean nearlyShopDetailParseBean, int code, String message) {
                hideLoading();
                LogUtils.d("refresh_position:" + position);
                    // A null body leaves the current list and the cache untouched.
                    if (nearlyShopDetailParseBean != null) {
                        List<BaseShopCard> cards = ShopDataCache.buildNearlyShopList(nearlyShopDetailParseBean);
                        shopCards = cards;
                        adapter.setCards(cards);
                        // Marking the id as checked and storing the list lets the next selected
                        // call take the cache path.
                        ShopDataCache.selectNearly(cardId);
                        ShopDataCache.putNearlyList(cardId,cards);
                    }

            }

            @Override
            public void onFailure(int error, String message) {
                hideLoading();
            }

            @Override
            public void onHttpError(HttpException e, String message) {
                hideLoading();
            }
        });
    }

    private void setListeners() {
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int postion) {
                // Each item is cast to ProjectItem by its position in shopCards. When the item or
                // its inner item is null, the builder is still shown, but with no project or card
                // id set.
                ProjectItem item = (ProjectItem) shopCards.get(postion);
                BenefitDetailBuilder builder = new BenefitDetailBuilder(getActivity());
               if( item != null && item.item!=null) {
                   builder.setProjectId(item.item.id);
                   builder.setProjectName(item.item.name);
                   builder.setCardId(cardId);
               }
                builder.show();
            }

            @Override
            public void onItemLongClick(View v, int postion) {

            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pull-to-refresh on the host is enabled only while row 0 is fully visible. Once
                // row 0 is scrolled even partly off screen, the gesture is disabled.
                getRefreshLayout().setEnabled(canRefreshUp());
            }
        });
    }

    @Override
    public void selected(int position) {
        // Each call reruns the cache-or-network choice in loadShops for the current card id.
        loadShops();
    }


    public int getCardId() {
        return cardId;
    }

    private void showLoading() {
        // Guarded so that a callback arriving with no host context does nothing.
        if (getParentActivity() != null)
            getParentActivity().startRefresh();
    }

    private void hideLoading() {
        if (getParentActivity() != null)
            getParentActivity().stopRefresh();
    }

    private SwipeRefreshLayout getRefreshLayout() {
        // Has no null guard, so a host must be attached. It is called only from the scroll
        // listener.
        return getParentActivity().getSwipeRefreshLayout();
    }

    private NearlyShopDetailActivity getParentActivity() {
        // mContext must be a NearlyShopDetailActivity, or the cast throws ClassCastException.
        return (NearlyShopDetailActivity) mContext;
    }

    public boolean canRefreshUp() {
        // findFirstCompletelyVisibleItemPosition returns 0 only when the top row is fully on
        // screen. With an empty list it returns NO_POSITION (-1), so refresh stays disabled.
        return ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0;
    }

    @Override
    public void onDestroy() {
        // Cancelling both here and in onDetach keeps a late response from updating a fragment that
        // is going away.
        if (request != null)
            request.cancel(true);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        if (request != null)
            request.cancel(true);
        super.onDetach();
    }
}
