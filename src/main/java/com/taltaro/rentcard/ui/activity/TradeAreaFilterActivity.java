/*
 * Two-level trade-area picker: parent areas are shown in one list and the chosen parent's child
 * areas in the other, and each child list starts with a select-all entry. Areas are first shown
 * from FileCache and then fetched from the server. A non-empty response replaces the lists and is
 * written back to the cache. Picking a parent rebuilds the child list. Picking a child starts
 * ShopFilterActivity with the chosen ids and area name and closes this screen. areas, childAreas
 * and selectedArea are shared between the adapters' click handlers and showAreas.
 */
package com.taltaro.rentcard.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.adapter.SonTradeAreaAdapter;
import app.adapter.TradeAreaAdapter;
import app.common.ApiClient;
import app.net.ResultCallback;
import app.ui.ItemClickListener;
import app.util.FileCache;

import com.lidroid.xutils.exception.HttpException;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.base.BaseActivity;
import com.taltaro.rentcard.bean.Entity.SonTradeArea;
import com.taltaro.rentcard.bean.Entity.TradeArea;
import com.taltaro.rentcard.bean.TradeAreaParseBean;
import android.support.v7.widget.DividerItemDecoration;
import com.taltaro.rentcard.ui.activity.shop.ShopFilterActivity;

import java.util.ArrayList;
import java.util.List;

public class TradeAreaFilterActivity extends BaseActivity {

	private RecyclerView parentList;
	private RecyclerView childList;
	private TradeAreaAdapter parentAdapter;
	private SonTradeAreaAdapter childAdapter;

	private List<TradeArea> areas;
	private List<SonTradeArea> childAreas;
	/**
	 * Name of the highlighted parent area. It is sent as "area" when the select-all child is
	 * picked.
	 */
	private String selectedArea = "";

	@Override
    protected void loadViewLayout() {
		setContentView(R.layout.activity_filter_trade_area);
	}

	@Override
	protected void findViewById() {
		parentList = (RecyclerView) findViewById(R.id.rv_father);
		childList = (RecyclerView) findViewById(R.id.rv_son);
	}

	@Override
	protected void initData() {
		areas = new ArrayList<TradeArea>();
		parentAdapter = new TradeAreaAdapter(getApplicationContext(), areas);
		parentList.setLayoutManager(new LinearLayoutManager(this));
		parentList.setAdapter(parentAdapter);

		childAreas = new ArrayList<SonTradeArea>();
		childAdapter = new SonTradeAreaAdapter(getApplicationContext(), childAreas);
		childList.setLayoutManager(new LinearLayoutManager(this));
		childList.setAdapter(childAdapter);

		// Only the parent list gets divider lines.
		parentList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

		this.loadAreas();
	}

	@Override
	protected void setListener() {
		parentAdapter.setListener(new ItemClickListener() {
			@Override
			public void onItemClick(View childView, int position) {

				parentAdapter.setSelectedPosition(position);
				TradeArea selectArea = areas.get(position);

				// prependSelectAll inserts into the parent's own sons list. Clicking the same
				// parent again therefore finds the -1 entry already there and does not add a
				// second one.
				childAreas = prependSelectAll(selectArea.sons);
				childAdapter.setAreas(childAreas);
				selectedArea = selectArea.name;
			}

			@Override
			public void onItemLongClick(View childView, int position) {

			}
		});

		childAdapter.setItemClickListener(new ItemClickListener() {
			@Override
			public void onItemClick(View childView, int position) {

				Intent shopFilterIntent = new Intent(getApplicationContext(), ShopFilterActivity.class);
				// Row 0 is the select-all entry and sends all of the parent's child ids,
				// comma-joined, together with the parent's name. Any other row sends just that
				// child's id and name.
				if(position==0) {
					shopFilterIntent.putExtra("ids", buildSelectedIds());
					shopFilterIntent.putExtra("area", selectedArea);
				} else {
					shopFilterIntent.putExtra("ids", String.valueOf(childAreas.get(position).id));
					shopFilterIntent.putExtra("area", childAreas.get(position).name);
				}
				startActivity(shopFilterIntent);
				finish();
			}

			@Override
			public void onItemLongClick(View childView, int position) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			default:
				break;
		}
	}

	private void loadAreas() {
		// The cached list shows at once, and the network result, if there is one, replaces it.
		this.loadCachedAreas();
		this.fetchAreas();
	}

	private void loadCachedAreas() {
		List<TradeArea> areas = FileCache.loadTradeAreas(this.getApplicationContext());
		// An empty cache leaves both lists empty until the fetch returns.
		if(areas.size() > 0) {
			showAreas(areas);
		}
	}

	private void fetchAreas() {
		ApiClient.getInstance().getTradeAreas(
				new ResultCallback<TradeAreaParseBean>() {
					@Override
					public void onStart() {
						showLoadingDiaglog(R.string.msg_loading);
					}

					@Override
					public void onSuccess(TradeAreaParseBean areaParseBean, int respCode, String respMsg) {

						closeLoadingDialog();
						if(areaParseBean != null) {
							if(areaParseBean.datas != null) {

								// An empty response keeps whatever the cache showed and is not
								// saved over the cache.
								if(areaParseBean.datas.size() > 0) {
									showAreas(areaParseBean.datas);

									FileCache.saveTradeAreas(
											getApplicationContext(),
											areaParseBean);
								}
							}
						}
					}

					@Override
					public void onFailure(int respCode, String respMsg) {
						closeLoadingDialog();
					}

					@Override
					public void onHttpError(HttpException error, String errorMsg) {
						closeLoadingDialog();
					}
				}
		);
	}

	/**
	 * Needs a non-empty list because it reads index 0; both callers check the size first. The
	 * first parent becomes selectedArea, and its children fill the child list.
	 */
	private void showAreas(List<TradeArea> areaList) {
		areas = areaList;
		parentAdapter.setAreas(areas);

		selectedArea = areas.get(0).name;
		childAreas = prependSelectAll(areaList.get(0).sons);
		childAdapter.setAreas(childAreas);

	}

	private List<SonTradeArea> prependSelectAll(List<SonTradeArea> childAreas) {

		// id -1 marks the select-all entry, so a list that already starts with it is returned
		// unchanged. An area without children gets just that entry.
		if(childAreas.isEmpty() || childAreas.get(0).id != -1) {
			childAreas.add(0, new SonTradeArea(-1, getString(R.string.select_all)));
		}

		return childAreas;
	}

	private String buildSelectedIds() {
		StringBuilder idBuilder = new StringBuilder();
		// Starts at 1 to skip the select-all entry, whose id is -1.
		for(int i=1; i<childAreas.size(); i++) {
			idBuilder.append(childAreas.get(i).id + ",");
		}
		String ids = idBuilder.toString();
		int len = ids.length();
		// Drops the trailing comma: ids 12 and 15 build "12,15," and return "12,15". An area
		// without children has none to drop.
		if(len > 0) {
			ids = ids.substring(0, len-1);
		}

		return ids;
	}
}
