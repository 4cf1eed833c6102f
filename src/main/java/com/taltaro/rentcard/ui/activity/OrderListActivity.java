/*
 * Shows the user's orders in a RecyclerView, first from OrderListCache and then from the server,
 * fetching more pages with cursor pairs as the list is scrolled to its end. initData wires the
 * adapter and fills it from the cache. Every onResume calls refresh, which resets the cursors and
 * firstLoad so the next server page replaces the list and is saved to the cache; later pages
 * requested by the scroll listener are appended instead. The loading flag is shared by the scroll
 * listener, loadMore and the request callbacks so only one load-more runs at a time and it shows
 * no dialog. Pay and comment taps start other screens whose results come back through
 * onActivityResult.
 */
package com.taltaro.rentcard.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.adapter.OrderListAdapter;

import app.cache.OrderListCache;

import app.common.OrderApi;
import app.common.StatTracker;

import app.net.ResultCallback;

import app.ui.EndlessScrollListener;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.util.LogUtils;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.application.MMApp;
import com.taltaro.rentcard.application.UserPrefs;
import com.taltaro.rentcard.base.BaseActivity;
import com.taltaro.rentcard.bean.Entity.ZKOrderListItem;
import com.taltaro.rentcard.bean.OrderListParseBean;
import com.taltaro.rentcard.bean.RentCardParseBean;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends BaseActivity implements
        OrderListAdapter.OrderActionListener {

    private RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;

    private OrderListAdapter adapter;

    private View blankView;

    /**
     * The list the adapter is given. It is swapped for the cached list or the first server page,
     * and later pages are added to whichever list it holds at that point.
     */
    private List<ZKOrderListItem> items;

    /**
     * Cursors taken from the last successful response; empty strings ask for the first page.
     */
    private String prevCursor = "";

    private String nextCursor = "";

    private boolean lastPage = false;

    /**
     * Kept final so the value is a compile-time constant that can serve as a case label in
     * onActivityResult; commentRequestCode is the same.
     */
    private final int loginRequestCode = 11;

    /**
     * Set by onPayClick before any login step, so openCommitOrder still knows the order after
     * MobileLoginActivity returns.
     */
    private String pendingOrderNo = "";

    /**
     * True only while a load-more request is in flight; it suppresses both the loading dialog and
     * further load-more calls.
     */
    private boolean loading = false;

    /**
     * While true, the next non-empty page replaces the list instead of being appended;
     * replaceOrders clears it and refresh sets it again.
     */
    private boolean firstLoad = true;

    private final int commentRequestCode = 1111;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_order_list);
    }

    @Override
    protected void findViewById() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_view);
        blankView = findViewById(R.id.rl_blank);
        // set blank tips
        TextView tipsView = (TextView) blankView.findViewById(R.id.tv_msg);
        tipsView.setText(getString(R.string.no_order_tips));
    }

    @Override
    protected void initData() {
        items = new ArrayList<ZKOrderListItem>();
        adapter = new OrderListAdapter(this, items);
        adapter.setOnOrderActionListener(this);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // load from cache
        loadCache();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Android calls onResume right after initData, so the cached orders shown there are
        // followed at once by a server fetch. It also runs on every return from
        // OrderDetailActivity or CommentActivity, so the list is reloaded from its first page each
        // time.
        refresh();
    }

    private void refresh() {
        // reset data
        prevCursor = "";
        nextCursor = "";
        firstLoad = true;
        requestOrders();
    }

    private void loadCache() {
        List<ZKOrderListItem> cachedList = OrderListCache.getInstance().getOrders();
        LogUtils.d("cache_list_size:" + cachedList.size());
        // An empty cache leaves the adapter on its own empty list.
        if (cachedList.size() > 0) {
            items = cachedList;
            adapter.setOrders(items);
        }
    }

    private void requestOrders() {
        OrderApi.getInstance().fetchOrderList(prevCursor, nextCursor,
                new ResultCallback<OrderListParseBean>() {

                    public void onStart() {
                        // A load-more has already set loading, so the dialog appears only for
                        // first-page requests.
                        if (!loading)
                            showLoadingDiaglog(R.string.msg_loading);
                    };

                    @Override
                    public void onSuccess(OrderListParseBean result, int code,
                            String msg) {
                        loading = false;
                        closeLoadingDialog();
                        if (result != null && result.datas != null) {
                            prevCursor = result.prev;
                            nextCursor = result.next;
                            // lastPage is read by loadMore, so once the last page has arrived,
                            // scrolling to the end sends no more requests.
                            lastPage = result.page_is_last;
                            blankView.setVisibility(View.GONE);
                            // A zero-size first page clears all shown orders; a zero-size later
                            // page adds none.
                            if (result.datas.size() == 0 && firstLoad) {
                                // 显示空白页面
                                showEmpty();
                            } else if (firstLoad) {
                                // 保证firstLoad 只 replace 一次
                                replaceOrders(result);
                            } else {
                                appendOrders(result);
                            }
                        } else {
                            // 清除本地存储
                            OrderListCache.getInstance().clear();
                            // A null result or datas shows the blank view over the list, but the
                            // orders already in items and the adapter are left as they were.
                            blankView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onHttpError(HttpException error, String msg) {
                        loading = false;
                        closeLoadingDialog();
                    }

                    @Override
                    public void onFinish() {
                        // onFinish also resets loading, so the flag is released whichever of the
                        // other callbacks ran.
                        loading = false;
                    };

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        loading = false;
                        closeLoadingDialog();
                    }
                });
    }

    private void appendOrders(OrderListParseBean result) {
        // Adds to the list held in items, which after replaceOrders is the first page's own datas
        // list.
        items.addAll(result.datas);
        adapter.setOrders(items);
    }

    private void showEmpty() {
        blankView.setVisibility(View.VISIBLE);
        // Clearing the cache here keeps a later launch from showing orders the server no longer
        // returns.
        OrderListCache.getInstance().clear();
        items.clear();
        adapter.notifyDataSetChanged();
    }

    private void replaceOrders(OrderListParseBean result) {
        // Cleared before the list is swapped so that every further page in this cursor chain is
        // appended.
        firstLoad = false;
        // 网络端的数据替换本地
        items = result.datas;
        adapter.setOrders(result.datas);
        // The whole first-page response is saved; appended pages are never passed to the cache.
        OrderListCache.getInstance().save(result);
    }

    @Override
    protected void setListener() {
        // EndlessScrollListener decides when the end is near and calls onLoadMore; the loading
        // check stops a second request while one is pending.
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager,
                adapter) {
            @Override
            public void onLoadMore() {
                if (!loading)
                    loadMore();
            }
        });
    }

    private void loadMore() {
        // No request is made past the last page or while offline. loading is set before the call
        // so that onStart skips the dialog.
        if (!lastPage && MMApp.isNetworkAvailable()) {
            loading = true;
            requestOrders();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(ZKOrderListItem item) {
        Intent it = new Intent(getApplicationContext(),
                OrderDetailActivity.class);
        // The whole item goes under "order_info", so ZKOrderListItem must be a type putExtra
        // accepts, Serializable or Parcelable.
        it.putExtra("order_info", item);
        startActivity(it);
    }

    @Override
    public void onPayClick(String orderNo) {
        StatTracker.getInstance().trackOrderlistBuy();
        pendingOrderNo = orderNo;
        // An order step of 1 goes straight to hireProject. Any other value sends the user through
        // MobileLoginActivity first, and openCommitOrder runs only if that screen returns
        // RESULT_OK.
        if (UserPrefs.getOrderStep() == 1) {
            openCommitOrder();
        } else {
            // login
            Intent it = new Intent(getApplicationContext(),
                    MobileLoginActivity.class);
            it.putExtra("commit_order", true);
            startActivityForResult(it, loginRequestCode);
        }
    }

    @Override
    public void onCommentClick(String orderNo, String projectName) {
        // check network
        if (!MMApp.isNetworkAvailable()) {
            // Offline, only a toast is shown and CommentActivity is not opened.
            showToast(getString(R.string.net_error));
        } else {
            StatTracker.getInstance().trackRemark();
            Intent it = new Intent(getApplicationContext(),
                    CommentActivity.class);
            it.putExtra("order_no", orderNo);
            it.putExtra("project_name", projectName);
            startActivityForResult(it, commentRequestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent it) {
        super.onActivityResult(requestCode, resultCode, it);
        // Cancelled or failed results do nothing for either request code.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
        case loginRequestCode:
            openCommitOrder();
            break;
        // Requests with the cursors and firstLoad state as they stand; onResume, which Android
        // calls after onActivityResult, also runs refresh.
        case commentRequestCode:
            // reload
            requestOrders();
            break;
        default:
            break;
        }
    }

    private void openCommitOrder() {
        // Uses pendingOrderNo from the last pay tap; the three zero arguments are passed
        // unchanged.
        OrderApi.getInstance().hireProject(pendingOrderNo, 0, 0, 0,
                new ResultCallback<RentCardParseBean>() {

                    @Override
                    public void onStart() {
                        showLoadingDiaglog(R.string.msg_loading);
                    }

                    @Override
                    public void onSuccess(RentCardParseBean result, int code,
                            String msg) {
                        closeLoadingDialog();
                        // A null result closes the dialog without opening CommitOrderActivity.
                        if (result != null) {
                            Intent intent = new Intent(getApplicationContext(),
                                    CommitOrderActivity.class);
                            intent.putExtra("order_info", result);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onHttpError(HttpException error, String msg) {
                        closeLoadingDialog();
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        closeLoadingDialog();
                        showToast(msg);
                    }
                });
    }
}
