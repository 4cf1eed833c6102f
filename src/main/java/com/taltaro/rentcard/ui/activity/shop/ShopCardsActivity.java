/*
 * Shows a shop's cards as a pull-to-refresh list that pages by server cursors. The shop id arrives
 * as the "shop_id" intent extra, and initData loads the first page. The scroll listener asks for
 * further pages until the server reports the last one, and a pull clears both cursors so the next
 * load starts over. Each response lands in the same cards list the adapter was built on, so the
 * adapter only needs a change notification after the list is updated.
 */
package com.taltaro.rentcard.ui.activity.shop;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import app.adapter.OwnerUserAdapter;

import app.common.ApiClient;

import com.lidroid.xutils.exception.HttpException;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.base.BaseActivity;
import com.taltaro.rentcard.bean.Entity.ZKCardList_1_1;
import com.taltaro.rentcard.bean.ZKCardListParseBean;

import app.ui.EndlessScrollListener;

import app.net.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class ShopCardsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private OwnerUserAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Shared with the adapter from initRecyclerView onward; it is cleared and appended to in
     * place, never replaced, so the adapter keeps seeing its contents.
     */
    private List<ZKCardList_1_1> cards = new ArrayList<>();
    private int shopId;
    private String prevCursor = "";
    /**
     * Empty means the next request asks for the first page; otherwise it holds the cursor the
     * server returned with the last page.
     */
    private String nextCursor = "";
    private boolean pageIsLast;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_shop_cards);
    }

    @Override
    protected void findViewById() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipelayout);
    }

    @Override
    protected void initData() {
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_red_light, R.color.holo_green_light,
                R.color.holo_blue_bright, R.color.holo_orange_light);
        shopId = getIntent().getIntExtra("shop_id",0);
        initRecyclerView();
        loadCards();
    }

    @Override
    protected void setListener() {
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager,adapter) {
            @Override
            public void onLoadMore() {
                // Once a response flags the last page, scroll triggers do nothing until a later
                // response clears the flag.
                if(!pageIsLast){
                    loadCards();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    private void initRecyclerView(){
        layoutManager = new LinearLayoutManager(this);
        adapter = new OwnerUserAdapter(this,cards);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void placeholder(){
    }


    private void loadCards(){
        ApiClient.getInstance().getShopCards(shopId,prevCursor,nextCursor, new ResultCallback<ZKCardListParseBean>() {
            @Override
            public void onStart() {
                super.onStart();
                swipeRefreshLayout.setRefreshing(true);
            }

            @Override
            public void onSuccess(ZKCardListParseBean cardListParseBean, int code, String tips) {
                swipeRefreshLayout.setRefreshing(false);
                // A null body or null datas leaves the list, both cursors and the last-page flag
                // unchanged, so the next load repeats the same request.
                if(cardListParseBean == null || cardListParseBean.datas == null){
                    return;
                }
                // nextCursor still holds the cursor this request was sent with, so an empty value
                // marks a first-page response, which replaces the list; any later page is
                // appended. Example: after a pull both cursors are "", the old cards are cleared,
                // and only the new first page is shown.
                if(TextUtils.isEmpty(nextCursor)){
                    cards.clear();
                }
                cards.addAll(cardListParseBean.datas);
                prevCursor = cardListParseBean.prev;
                nextCursor = cardListParseBean.next;
                pageIsLast = cardListParseBean.page_is_last;
                refreshAdapter();
            }

            @Override
            public void onFailure(int code, String tips) {
                super.onFailure(code, tips);
                swipeRefreshLayout.setRefreshing(false);
                showToast(tips);
            }

            @Override
            public void onHttpError(HttpException httpException, String tips) {
                super.onHttpError(httpException, tips);
                swipeRefreshLayout.setRefreshing(false);
                showToast(R.string.server_error);
            }
        });
    }

    private void refreshAdapter(){
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // Clearing both cursors makes loadCards request the first page and makes onSuccess drop
        // the old cards.
        prevCursor = "";
        nextCursor = "";
        loadCards();
    }
}
