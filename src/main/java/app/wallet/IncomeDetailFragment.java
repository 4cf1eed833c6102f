/*
 * Shows the earned-income history as an endlessly scrolling list with pull-to-refresh. initData
 * first fills the list from the repository's cached history, then requests the first page. Each
 * later page is fetched with the prev and next cursors from the last response, until a response
 * marks the last page. Only a first-page response replaces both the list and the cache, so the
 * cache always holds the newest first page.
 */
package app.wallet;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import app.adapter.IncomeHistoryAdapter;

import app.common.CardRepository;

import com.lidroid.xutils.exception.HttpException;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.base.BaseFragment;
import com.taltaro.rentcard.bean.Entity.wallet.InComeHisDetail;
import com.taltaro.rentcard.bean.IncomeHisDetailParseBean;

import app.ui.EndlessScrollListener;

import app.net.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 已赚明细
 */
public class IncomeDetailFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private View emptyView;
    private LinearLayoutManager layoutManager;
    private IncomeHistoryAdapter adapter;

    /**
     * Paging cursors taken from the last successful response. When both are null, the next request
     * fetches the first page.
     */
    private String prevPage, nextPage;
    /**
     * Taken from the last response; once true, it stops the scroll listener from requesting more.
     */
    private boolean isLastPage;

    private List<InComeHisDetail> incomeList = new ArrayList<InComeHisDetail>();

    @Override
    protected View initView(LayoutInflater inflater) {

        return inflater.inflate(R.layout.fragment_income_detail, null);
    }

    @Override
    protected void findViewById() {

        recyclerView = (RecyclerView) rootView.findViewById(R.id.rcv_detail);
        emptyView = rootView.findViewById(R.id.rl_blank);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipelayout);
    }

    @Override
    protected void setListener() {

        swipeRefresh.setOnRefreshListener(this);
        // Load-more fires only while the server has not marked the last page, and it reuses the
        // stored cursors.
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager, adapter) {
            @Override
            public void onLoadMore() {
                if (!isLastPage) {
                    requestData();
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        swipeRefresh.setColorSchemeResources(R.color.holo_red_light,
                R.color.holo_green_light,
                R.color.holo_blue_bright,
                R.color.holo_orange_light);

        setupAdapter();
        loadCachedData();
        requestData();
    }

    private void setupAdapter() {

        layoutManager = new LinearLayoutManager(mContext);
        // The adapter shares incomeList, so any change to that list appears after
        // notifyDataSetChanged.
        adapter = new IncomeHistoryAdapter(mContext, incomeList);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        // Clearing the cursors makes the next response count as a first page, which replaces both
        // the list and the cache.
        prevPage = null;
        nextPage = null;
        requestData();
    }

    private void loadCachedData() {

        List<InComeHisDetail> localList = CardRepository.getInstance().getIncomeHistory();
        // If the cache is empty, the empty view keeps its layout visibility until a response
        // arrives.
        if (localList != null && localList.size() > 0) {
            incomeList.addAll(localList);
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(View.GONE);
        }
    }

    private void requestData() {

        CardRepository.getInstance().fetchIncome(prevPage,
                nextPage, new ResultCallback<IncomeHisDetailParseBean>() {

                    @Override
                    public void onStart() {

                        super.onStart();
                        swipeRefresh.setRefreshing(true);
                    }

                    @Override
                    public void onSuccess(IncomeHisDetailParseBean parseObject, int errorNo, String errorMsg) {

                        swipeRefresh.setRefreshing(false);
                        if (parseObject == null || parseObject.datas == null) {
                            return;
                        }

                        // nextPage still holds the cursor sent with this request. On the first
                        // load or a refresh it is null, so the list is cleared and the cache
                        // replaced. Once a response sets it, for example to a second-page cursor,
                        // the next load appends instead.
                        if (TextUtils.isEmpty(nextPage)) {
                            incomeList.clear();
                            CardRepository.getInstance().saveIncomeHistory(parseObject.datas);
                        }

                        incomeList.addAll(parseObject.datas);
                        if (incomeList.size() > 0) {
                            emptyView.setVisibility(View.GONE);
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                        }

                        // Cursors are stored only after a successful non-null response, so a
                        // failed page is retried with the same cursors.
                        prevPage = parseObject.prev;
                        nextPage = parseObject.next;
                        isLastPage = parseObject.page_is_last;
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int errorNo, String errorMsg) {

                        super.onFailure(errorNo, errorMsg);
                        // A failure only stops the spinner; the list and the cursors stay as they
                        // were.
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
