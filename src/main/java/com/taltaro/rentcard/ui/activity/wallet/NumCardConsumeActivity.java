/*
 * Lists consumption records for one project, chosen by the "project_id" extra, in a
 * pull-to-refresh list with cursor paging. Cached records for that project are shown first, then
 * the first page is requested. Scrolling near the end loads further pages until the server marks
 * the last one. A refresh resets both cursors. The item list is shared with the adapter, and a
 * first-page response replaces both the list and the project's cache.
 */
package com.taltaro.rentcard.ui.activity.wallet;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.adapter.NumCardConsumeAdapter;

import app.common.CardRepository;

import com.lidroid.xutils.exception.HttpException;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.base.BaseActivity;
import com.taltaro.rentcard.bean.Entity.wallet.NumCardConsume;
import com.taltaro.rentcard.bean.NumCardConsumeParseBean;

import app.ui.EndlessScrollListener;

import app.net.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 消耗详情
 */

public class NumCardConsumeActivity extends BaseActivity
    implements SwipeRefreshLayout.OnRefreshListener {

  private RecyclerView recyclerView;
  private SwipeRefreshLayout refreshLayout;
  private View blankView;
  private TextView messageView;

  private LinearLayoutManager layoutManager;
  private NumCardConsumeAdapter adapter;
  /**
   * Cursors from the last successful response for this project, sent back with the next fetch;
   * null before the first response and after a refresh.
   */
  private String prevCursor;
  private String nextCursor;
  /**
   * Copied from page_is_last on each response; while true, reaching the end of the list sends no
   * request.
   */
  private boolean lastPage;
  /**
   * Passed to the adapter as the same instance, so it must be changed in place and never
   * reassigned.
   */
  private List<NumCardConsume> items = new ArrayList<>();

  /**
   * Scopes the fetch, the cache read and the cache write, so each project keeps its own cached
   * rows; it is 0 when the extra is missing.
   */
  private int projectId;

  @Override protected void loadViewLayout() {
    // Shares the card consumption layout, so the view ids below match that screen.
    setContentView(R.layout.activity_card_consume);
  }

  @Override protected void findViewById() {
    this.recyclerView = (RecyclerView) findViewById(R.id.rcv_detail);
    this.refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipelayout);

    this.blankView = findViewById(R.id.rl_blank);
    this.messageView = (TextView) findViewById(R.id.tv_msg);
  }

  @Override protected void initData() {
    // Read first because the cache load and the request below both depend on it.
    projectId = getIntent().getIntExtra("project_id", 0);

    messageView.setText(R.string.no_rent_your_card);

    refreshLayout.setColorSchemeResources(R.color.holo_red_light,
        R.color.holo_green_light,
        R.color.holo_blue_bright,
        R.color.holo_orange_light);

    // The layout manager and adapter created here are needed by the scroll listener in
    // setListener.
    initRecycler();

    loadLocalCache();
    // The first request has null cursors, so its response replaces the cached rows shown just
    // before.
    requestData();
  }

  @Override protected void setListener() {
    refreshLayout.setOnRefreshListener(this);

    recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager, adapter) {
      @Override public void onLoadMore() {
        if (!lastPage) {
          requestData();
        }
      }
    });
  }

  @Override public void onClick(View v) {

  }

  @Override public void onRefresh() {
    // Clearing both cursors makes the next request ask for the first page, whose response clears
    // the list and rewrites this project's cache.
    prevCursor = null;
    nextCursor = null;

    requestData();
  }

  private void initRecycler() {
    layoutManager = new LinearLayoutManager(this);

    adapter = new NumCardConsumeAdapter(this, items);

    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(adapter);
  }

  private void loadLocalCache() {
    List<NumCardConsume> consumes = CardRepository.getInstance().getNumCardConsumes(projectId);
    // A null or empty cache for this project leaves the list empty and the blank view untouched.
    if (consumes != null && consumes.size() > 0) {
      items.addAll(consumes);
      adapter.notifyDataSetChanged();

      blankView.setVisibility(View.GONE);
    }
  }

  private void requestData() {
    // Taken when the request is sent, so a response that arrives after a later request was sent
    // is still judged by the cursor it was sent with.
    final boolean firstPage = TextUtils.isEmpty(nextCursor);
    CardRepository.getInstance()
        .fetchNumConsume(prevCursor, nextCursor, projectId,
            new ResultCallback<NumCardConsumeParseBean>() {
              @Override public void onStart() {
                super.onStart();
                refreshLayout.setRefreshing(true);
              }

              @Override public void onSuccess(NumCardConsumeParseBean data, int code,
                  String message) {
                refreshLayout.setRefreshing(false);

                // A null body or record list stops the spinner but leaves the list, cursors and
                // lastPage as they were.
                if (data != null && data.datas != null) {
                  // First page replaces the list and the local cache
                  if (firstPage) {
                    items.clear();

                    CardRepository.getInstance().saveNumCardConsumes(data.datas, projectId);
                  }

                  items.addAll(data.datas);
                  // The blank view depends on the total list, so it is shown only when the whole
                  // list is empty.
                  if (items.size() > 0) {
                    blankView.setVisibility(View.GONE);
                  } else {
                    blankView.setVisibility(View.VISIBLE);
                  }

                  prevCursor = data.prev;
                  nextCursor = data.next;

                  lastPage = data.page_is_last;

                  adapter.notifyDataSetChanged();
                }
              }

              // Failures keep the current cursors, so the next scroll or refresh retries the same
              // page.
              @Override public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                refreshLayout.setRefreshing(false);
                showToast(strMsg);
              }

              @Override public void onHttpError(HttpException error, String msg) {
                super.onHttpError(error, msg);
                refreshLayout.setRefreshing(false);
                showToast(R.string.msg_loading);
              }
            });
  }
}
