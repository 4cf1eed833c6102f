/*
 * Shows one owner's card. Its card_id comes from the launching intent, a single getOwnerCard
 * request fills cardDetail, and ShopDataCache turns the response into the project list shown by
 * the RecyclerView. The title is set from the card's user name when the response includes a user.
 */
package com.taltaro.rentcard.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.adapter.OwnerProjectListAdapter;

import app.common.ApiClient;

import app.net.ResultCallback;

import app.util.ShopDataCache;

import com.lidroid.xutils.exception.HttpException;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.base.BaseActivity;
import com.taltaro.rentcard.bean.Entity.OwnerCardDetail;
import com.taltaro.rentcard.bean.Entity.project.BaseProjectDetail;

import java.util.ArrayList;
import java.util.List;

public class OwnerCardActivity extends BaseActivity {

	private RecyclerView recyclerView;

	private LinearLayoutManager layoutManager;

	private OwnerProjectListAdapter adapter;

	/* card data */
	private int cardId;
	/**
	 * Starts non-null, and showTitle is called only after a response that has a user, so
	 * cardDetail.user is present when read there.
	 */
	private OwnerCardDetail cardDetail = new OwnerCardDetail();
	private List<BaseProjectDetail> projects = new ArrayList<BaseProjectDetail>();

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_owner_card);
	}

	@Override
	protected void findViewById() {
		recyclerView = (RecyclerView) findViewById(R.id.rv_list);
	}

	@Override
	protected void initData() {
		// A missing extra gives card id 0, which is still sent to the server.
		cardId = getIntent().getIntExtra("card_id", 0);
		// The adapter is attached before loading, so the list exists, empty, while the request
		// runs.
		setupList();
		loadCard();
	}

	private void setupList() {
		layoutManager = new LinearLayoutManager(this);
		adapter = new OwnerProjectListAdapter(this, projects);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
	}

	private void showTitle() {
		setTitle(cardDetail.user.name + getString(R.string.whose_card));
	}

	private void loadCard() {
		ApiClient.getInstance().getOwnerCard(cardId,
				new ResultCallback<OwnerCardDetail>() {

					@Override
					public void onStart() {
						super.onStart();
						showLoadingDiaglog(R.string.msg_loading);
					}

					@Override
					public void onSuccess(OwnerCardDetail result, int code,
							String msg) {
						closeLoadingDialog();
						if (result != null) {
							cardDetail = result;
							if (result.user != null) {
								showTitle();
							}
							List<BaseProjectDetail> data = ShopDataCache
									.buildOwnerCardList(result);
							// The list built from the response replaces the adapter's projects;
							// the projects field keeps its initial empty list.
							adapter.setProjects(data);
						}
					}

					@Override
					public void onFailure(int errorCode, String errorMsg) {
						super.onFailure(errorCode, errorMsg);
						closeLoadingDialog();
						// Business failures show the server's message, while HTTP errors below
						// show the fixed server_error string.
						showToast(errorMsg);
					}

					@Override
					public void onHttpError(HttpException error, String msg) {
						super.onHttpError(error, msg);
						closeLoadingDialog();
						showToast(R.string.server_error);
					}

				});
	}

	@Override
	protected void setListener() {

	}

	@Override
	public void onClick(View v) {

	}

}
