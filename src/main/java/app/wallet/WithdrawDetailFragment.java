/*
 * Shows the withdrawal history as a paged list with pull-to-refresh and load-more on scroll. The
 * list is first filled from the repository's cached withdrawals, then the first page is requested.
 * Each response gives the prev and next cursors for the following request and a last-page flag
 * that stops load-more. Only a first-page response clears the list and overwrites the cache; later
 * pages are appended.
 */
package app.wallet;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.adapter.WithdrawHistoryAdapter;

import app.common.CardRepository;

import com.lidroid.xutils.exception.HttpException;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.base.BaseFragment;
import com.taltaro.rentcard.bean.Entity.wallet.WithDrawHisDetail;
import com.taltaro.rentcard.bean.WithdrawDetailParseBean;

import app.ui.EndlessScrollListener;

import app.net.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class WithdrawDetailFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private View emptyView;
    /**
     * Message inside the empty view, set in initData to the no-withdrawal text.
     */
    private TextView msgText;

    private LinearLayoutManager layoutManager;
    private WithdrawHistoryAdapter adapter;

    /**
     * Paging cursors from the last successful response; both null means the next request is for
     * the first page.
     */
    private String prevPage, nextPage;
    /**
     * Set by each response; when true, scrolling to the end no longer requests data.
     */
    private boolean isLastPage;

    private List<WithDrawHisDetail> withdrawList = new ArrayList<WithDrawHisDetail>();

    @Override
    protected View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_withdraw_detail, null);
    }

    @Override
    protected void findViewById() {

        recyclerView = (RecyclerView) rootView.findViewById(R.id.rcv_detail);
        emptyView = rootView.findViewById(R.id.rl_blank);
        msgText = (TextView) rootView.findViewById(R.id.tv_msg);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipelayout);
    }

    @Override
    protected void setListener() {
        swipeRefresh.setOnRefreshListener(this);

        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager, adapter) {
            @Override
            public void onLoadMore() {
                // The next page is requested only while the server has not flagged the last one.
                if (!isLastPage) {
                    requestData();
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        msgText.setText(R.string.no_withdraw);
        setupAdapter();
        loadCachedData();
        requestData();
    }

    private void setupAdapter() {

        swipeRefresh.setColorSchemeResources(R.color.holo_red_light,
                R.color.holo_green_light,
                R.color.holo_blue_bright,
                R.color.holo_orange_light);

        layoutManager = new LinearLayoutManager(mContext);
        // The adapter reads withdrawList directly, so list changes appear after
        // notifyDataSetChanged.
        adapter = new WithdrawHistoryAdapter(mContext, withdrawList);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        // With both cursors cleared, the refresh response is treated as a first page and replaces
        // the list and the cache.
        prevPage = null;
        nextPage = null;
        requestData();
    }

    private void loadCachedData() {

        List<WithDrawHisDetail> localList = CardRepository.getInstance().getWithdrawHistory();
        // An empty or null cache leaves the list empty and the empty view as the layout sets it.
        if (localList != null && localList.size() > 0) {
            withdrawList.addAll(localList);
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(View.GONE);
        }
    }

    private void requestData() {

        CardRepository.getInstance().fetchWithdraw(prevPage,
                nextPage, new ResultCallback<WithdrawDetailParseBean>() {

                    @Override
                    public void onStart() {

                        super.onStart();
                        swipeRefresh.setRefreshing(true);
                    }

                    @Override
                    public void onSuccess(WithdrawDetailParseBean parseObject, int errorNo, String errorMsg) {

                        swipeRefresh.setRefreshing(false);
                        if (parseObject == null || parseObject.datas == null) {
                            return;
                        }

                        // nextPage here is the cursor this request was sent with. It is null on
                        // the first load and after a refresh, so only then are the list and the
                        // cache replaced. Once a response sets a next cursor, the following page
                        // is appended.
                        if (TextUtils.isEmpty(nextPage)) {
                            withdrawList.clear();
                            CardRepository.getInstance().saveWithdrawHistory(parseObject.datas);
                        }

                        withdrawList.addAll(parseObject.datas);
                        if (withdrawList.size() > 0) {
                            emptyView.setVisibility(View.GONE);
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                        }

                        // Cursors are updated only after success, so a failed page is requested
                        // again with the same cursors.
                        prevPage = parseObject.prev;
                        nextPage = parseObject.next;
                        isLastPage = parseObject.page_is_last;
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int errorNo, String errorMsg) {

                        super.onFailure(errorNo, errorMsg);
                        // A failure only stops the refresh spinner; the list and the cursors are
                        // unchanged.
                        swipeRefresh.setRefreshing(false);
                    }

                    @Override
                    public void onHttpError(HttpException error, String msg) {

                        super.onHttpError(error, msg);
                        swipeRefresh.setRefreshing(false);
                    }
                });
    }
}
