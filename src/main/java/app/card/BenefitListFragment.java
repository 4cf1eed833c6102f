/*
 * Shows one category's benefits as a paged vertical list inside BenefitProjectActivity, and drives
 * that activity's swipe-refresh spinner. When the host calls selected, the list comes from
 * ShopDataCache if this category was already fetched. Otherwise its first page is requested with
 * needRefresh set, so the response replaces the list. Each later page is fetched when the user
 * scrolls down onto the last item, using the nextPage cursor the previous response returned. After
 * every page the whole list is copied back into ShopDataCache, and tapping an item opens its
 * detail screen.
 */
package app.card;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import app.adapter.BenefitAdapter;
import app.common.ApiClient;
import app.net.ApiCallback;
import app.ui.ItemClickListener;
import app.util.BenefitDetailBuilder;
import app.util.ShopDataCache;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.util.LogUtils;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.application.MMApp;
import com.taltaro.rentcard.base.AbsBaseFragment;
import com.taltaro.rentcard.bean.Entity.BenefitCache;
import com.taltaro.rentcard.bean.Entity.CategoryType;
import com.taltaro.rentcard.bean.Entity.ZkProjectBenefit;
import com.taltaro.rentcard.bean.ZKProjectBeneFitParseBean;
import com.taltaro.rentcard.ui.activity.BenefitProjectActivity;

import java.util.ArrayList;
import java.util.List;

public class BenefitListFragment extends AbsBaseFragment implements ItemClickListener {


    private RecyclerView recyclerView;
    private View progressBar;
    private int categoryId;

    private HttpHandler<String> httpHandler;
    private List<ZkProjectBenefit> benefits;
    private List<ZkProjectBenefit> cachedBenefits;
    private BenefitAdapter adapter;
    /**
     * Cursor sent with the next request. An empty string asks for the first page, and each
     * successful response overwrites it with its own next value.
     */
    private String nextPage;
    /**
     * Set from the last response or from the cache; once true, loadMore does nothing.
     */
    private boolean lastPage;
    private int position;
    private CategoryType category;

    /**
     * True while a load-more request is running, so further scroll events don't start another one.
     */
    private boolean loadingMore;
    /**
     * Set before a first-page request; the next successful response clears the list first and then
     * flips this back to false.
     */
    private boolean needRefresh = false;

    /**
     * Puts the category and tab position into the arguments, which initData reads back.
     */
    public static BenefitListFragment newInstance(CategoryType category, int position) {
        BenefitListFragment fragment = new BenefitListFragment();
        Bundle bundle = new Bundle();
        LogUtils.d("refresh_position-type:id" + category.getId());
        bundle.putSerializable("category", category);
        bundle.putSerializable("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initActions(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_view);
        progressBar = view.findViewById(R.id.progress_bar);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        // adapter is created in initData, so that method must already have run or the next line
        // throws on null.
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        setupScrollListener();
    }

    private void setupScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Pull-to-refresh is enabled only while item 0 is fully visible, so a downward
                // drag in the middle of the list scrolls instead of refreshing.
                super.onScrolled(view, dx, dy);
                // 检查列表第一项的顶部和列表的顶部的距离
                getRefreshLayout().setEnabled(((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0);
                //load more
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItems = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                // Example: with 20 items loaded, positions run 0 to 19, so a last visible position
                // of 19 meets 19 >= 19. The request starts only on a downward scroll (dy > 0) when
                // no load-more is already running.
                if (lastVisibleItem >= totalItems - 1) {
                    if (dy > 0 && !loadingMore)
                        loadMore();
                }

            }
        });
    }

    private void loadMore() {
        // Once the server has reported the last page, no more requests go out. Without a network
        // the call is dropped and loadingMore stays false, so the next scroll tries again.
        if (lastPage) return;
        if (MMApp.isNetworkAvailable()) {
            LogUtils.d("reload_clear...loadmore");
            loadingMore = true;
            requestBenefits();
        }
    }

    @Override
    protected void initData() {
        // The category must be in the arguments; its id keys every ShopDataCache call and every
        // request.
        category = (CategoryType) getArguments().getSerializable("category");
        position = getArguments().getInt("position", 0);
        categoryId = category.getId();
        // benefits is filled in place later and never reassigned; the adapter is given it here.
        benefits = new ArrayList<>();
        adapter = new BenefitAdapter(this, benefits);
    }

    @Override
    protected View initViews(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_benefit, null);
    }

    private void handleSelected() {
        LogUtils.d("handle....");
        // A category not yet marked in ShopDataCache is fetched from its first page; a marked one
        // is shown from the cache.
        if (!ShopDataCache.isCategoryChecked(categoryId)) {
            needRefresh = true;
            nextPage = "";
            requestBenefits();
        } else {
            loadFromCache();
        }
    }

    private void loadFromCache() {
        BenefitCache cache = ShopDataCache.getBenefitCache(categoryId);
        if (cache != null) {
            nextPage = cache.getNext();
            lastPage = cache.isPage_is_last();
            benefits.clear();
            benefits.addAll(cache.getList());
            adapter.notifyDataSetChanged();
        } else {
            needRefresh = true;
            nextPage = "";
            requestBenefits();
        }
    }

    private void requestBenefits() {
        LogUtils.d("refresh_position:" + categoryId);
        // A request still running is cancelled, so its page is not added to the list again.
        if (httpHandler != null) {
            httpHandler.cancel(true);
        }
        httpHandler = ApiClient.getInstance().getBenefits(categoryId, nextPage, new ApiCallback<ZKProjectBeneFitParseBean>() {
            @Override
            public void onStart() {
                startLoading();
            }

            @Override
            public void onSuccess(ZKProjectBeneFitParseBean result, int code, String rawBody) {
                // loadingMore is cleared on every outcome, so scrolling can trigger the next page
                // again.
                loadingMore = false;
                stopLoading();
                if (result != null) {
                    nextPage = result.next;
                    lastPage = result.page_is_last;
                    List<ZkProjectBenefit> newBenefits = parseBeans(result);
                    // On a first-page load the old list is dropped before the new page is added,
                    // and only then is the category marked in ShopDataCache. A failed request
                    // therefore leaves it unmarked, and the next selection fetches again.
                    if (needRefresh) {
                        benefits.clear();
                        needRefresh = !needRefresh;
                        ShopDataCache.selectCategory(categoryId);
                    }
                    benefits.addAll(newBenefits);
                    adapter.notifyDataSetChanged();
                    // The cache gets a copy of the full list together with the cursor and
                    // last-page flag, so loadFromCache can restore both the items and the paging
                    // position.
                    ShopDataCache.putBenefitPage(categoryId, result.next, result.page_is_last, copyBenefits());
                }
            }

            @Override
            public void onFailure(int code, String message) {
                loadingMore = false;
                stopLoading();
            }

            @Override
            public void onHttpError(HttpException e, String message) {
                loadingMore = false;
                stopLoading();
            }
        });
    }

    /**
     * Returns the response's own datas list, or a new empty list when the response or its datas is
     * null.
     */
    private List<ZkProjectBenefit> parseBeans(ZKProjectBeneFitParseBean parseBean) {
        List<ZkProjectBenefit> result = new ArrayList<>();
        if (parseBean != null && parseBean.datas != null) {
            result = parseBean.datas;
        }
        return result;
    }

    @Override
    public void selected(int index) {
        handleSelected();
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes benefits, the list the adapter was built with.
        ZkProjectBenefit benefit = benefits.get(position);
        new BenefitDetailBuilder(getActivity()).setBenefitId(benefit.id).setCardId(benefit.card_id).setBenefitName(benefit.name).start();
    }

    @Override
    public void onItemLongClick(View itemView, int position) {

    }

    public int getCategoryId() {
        return categoryId;
    }

    private void startLoading() {
        // Spinner calls are skipped when mContext is null.
        if (getBenefitActivity() == null) return;
        getBenefitActivity().startRefresh();
    }

    private void stopLoading() {
        if (getBenefitActivity() == null) return;
        getBenefitActivity().stopRefresh();
    }

    private SwipeRefreshLayout getRefreshLayout() {
        return getBenefitActivity().getSwipeRefresh();
    }

    private BenefitProjectActivity getBenefitActivity() {
        // mContext must be a BenefitProjectActivity; any other host makes this cast throw
        // ClassCastException.
        return (BenefitProjectActivity) mContext;
    }

    public boolean isListAtTop() {
        // Returns true when benefits is null or empty; otherwise it returns true only if item 0 is
        // fully visible.
        if (benefits != null && (benefits == null || benefits.size() != 0)) {
            return ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0;
        } else {
            return true;
        }
    }

    @Override
    public void onDestroy() {
        // A pending request is cancelled so its callback stops updating this fragment's list and
        // spinner.
        if (httpHandler != null) {
            httpHandler.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // Cancelled here as well, so callbacks also stop once the fragment leaves its activity.
        if (httpHandler != null) {
            httpHandler.cancel(true);
        }
        super.onDetach();
    }

    private List<ZkProjectBenefit> copyBenefits() {
        // A new list on each call, so the copy handed to the cache is not changed when benefits is
        // later cleared or appended to.
        cachedBenefits = new ArrayList<>();
        cachedBenefits.addAll(benefits);
        return cachedBenefits;
    }

}
