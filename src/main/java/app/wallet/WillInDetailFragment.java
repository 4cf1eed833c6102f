/*
 * Shows the history of income still to come as a paged list with pull-to-refresh and load-more on
 * scroll. Cached entries from the repository fill the list first, then the first page is
 * requested. Each response supplies prev and next cursors for the following request and a flag
 * that stops further loading. A first-page response clears the list and replaces the cached
 * history; later pages are appended.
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

import app.adapter.HistoryDetailAdapter;

import app.common.CardRepository;

import com.lidroid.xutils.exception.HttpException;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.base.BaseFragment;
import com.taltaro.rentcard.bean.Entity.wallet.WillInHisDetail;
import com.taltaro.rentcard.bean.WillInHisDetailParseBean;

import app.ui.EndlessScrollListener;

import app.net.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class WillInDetailFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeRefresh;
    private View emptyView;
    private RecyclerView recyclerView;
    /**
     * Text inside the empty view, set in initData to the no-rent message.
     */
    private TextView msgText;

    private LinearLayoutManager layoutManager;
    private HistoryDetailAdapter adapter;
    /**
     * Cursors from the last successful response; null in both means the next request fetches the
     * first page.
     */
    private String prevPage, nextPage;
    /**
     * Once the server reports the last page, onLoadMore stops issuing requests.
     */
    private boolean isLastPage;

    private List<WillInHisDetail> willInList = new ArrayList<WillInHisDetail>();

    @Override
    protected View initView(LayoutInflater inflater) {

        return inflater.inflate(R.layout.fragment_willin_detail, null);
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
                // Scrolling near the end requests the next page only while more pages exist.
                if (!isLastPage) {
                    requestData();
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        msgText.setText(R.string.no_rent_your_card);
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
        // willInList is shared with the adapter, so any change to the list must be followed by
        // notifyDataSetChanged.
        adapter = new HistoryDetailAdapter(mContext, willInList);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        // Dropping both cursors makes the refresh response count as a first page, which replaces
        // the list and the cache.
        prevPage = null;
        nextPage = null;
        requestData();
    }

    private void loadCachedData() {

        List<WillInHisDetail> localList = CardRepository.getInstance().getWillInHistory();
        // With no cached entries, the empty view keeps its layout visibility until data arrives.
        if (localList != null && localList.size() > 0) {
            willInList.addAll(localList);
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(View.GONE);
        }
    }

    private void requestData() {

        CardRepository.getInstance().fetchWillIn(prevPage, nextPage, new ResultCallback<
                WillInHisDetailParseBean>() {

            @Override
            public void onStart() {

                super.onStart();
                swipeRefresh.setRefreshing(true);
            }

            @Override
            public void onSuccess(WillInHisDetailParseBean parseObject, int errorNo, String
                    errorMsg) {

                swipeRefresh.setRefreshing(false);
                if (parseObject == null || parseObject.datas == null) {
                    return;
                }

                // nextPage is still the cursor used for this request. On a first load or refresh
                // it is null, so the list and the cache are replaced; after that, responses are
                // appended.
                if (TextUtils.isEmpty(nextPage)) {
                    willInList.clear();
                    CardRepository.getInstance().saveWillInHistory(parseObject.datas);
                }

                willInList.addAll(parseObject.datas);
                if (willInList.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }

                // Cursors advance only on success, so a failed request leaves them pointing at the
                // same page for the next try.
                prevPage = parseObject.prev;
                nextPage = parseObject.next;
                isLastPage = parseObject.page_is_last;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int errorNo, String errorMsg) {

                super.onFailure(errorNo, errorMsg);
                // A failure only hides the spinner and keeps the current list.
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
