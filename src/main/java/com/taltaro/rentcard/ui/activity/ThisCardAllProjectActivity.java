/*
 * Shows every project of one card in a vertical list, opens the chosen project's benefit detail
 * and then closes. The card and user ids come from the launching intent. setupList creates the
 * empty adapter and starts loadProjects. The response replaces both the adapter's items and the
 * projects list that the item-click handler indexes into. The activity is pushed on the shared
 * ActivityStack when created and removed again in finish and in onDestroy.
 */
package com.taltaro.rentcard.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import app.adapter.ProjectListAdapter;
import app.common.ApiClient;
import app.net.ResultCallback;
import app.ui.ItemClickTouchListener;
import app.ui.SingleTapItemTouchListener;
import app.util.ActivityStack;
import app.util.BenefitDetailBuilder;
import app.util.ToastUtil;

import com.lidroid.xutils.exception.HttpException;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.bean.Entity.ZKProjectListItem;
import com.taltaro.rentcard.bean.ThisCardAllProjectParseBean;

import java.util.ArrayList;
import java.util.List;

public class ThisCardAllProjectActivity extends Activity implements View.OnClickListener {

	private ImageView closeButton;
	private RecyclerView projectList;
	private View progressView;

	private ProjectListAdapter projectAdapter;
	/**
	 * Kept pointing at the same data as the adapter, because item clicks look up the tapped
	 * position here.
	 */
	private List<ZKProjectListItem> projects;
	private int cardId;
	private int userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActivityStack.getInstance().push(this);
		initLayout();
		bindViews();
		this.setupList();
		bindListeners();
	}

	protected void initLayout() {
		setContentView(R.layout.activity_this_card_all_project);
	}

	protected void bindViews() {
		closeButton = (ImageView) findViewById(R.id.iv_close);
		projectList = (RecyclerView) findViewById(R.id.rv_view);
		progressView = findViewById(R.id.progress);
	}

	protected void setupList() {
		// A missing "card_id" or "uid" extra becomes 0 and is sent to the server unchanged.
		cardId = getIntent().getIntExtra("card_id", 0);
		userId = getIntent().getIntExtra("uid", 0);
		projects = new ArrayList<ZKProjectListItem>();
		projectAdapter = new ProjectListAdapter(getApplicationContext(), projects);

		projectList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
		projectList.setAdapter(projectAdapter);

		this.loadProjects();
	}

	private void loadProjects() {
		ApiClient.getInstance().getCardProjects(
				this.cardId,
				this.userId,
				new ResultCallback<ThisCardAllProjectParseBean>() {
					@Override
					public void onStart() {
						// The progress view is shown on start and hidden on every outcome. Only a
						// failure carrying a server message shows a toast; an HTTP error is
						// silent.
						progressView.setVisibility(View.VISIBLE);
					}

					@Override
					public void onSuccess(ThisCardAllProjectParseBean parseBean, int respCode, String respMsg) {

						progressView.setVisibility(View.GONE);
						if(parseBean != null) {
							if(parseBean.datas != null) {
								// A null response or null datas keeps the previous list, which
								// starts out empty.
								projects = parseBean.datas;
								projectAdapter.setItems(parseBean.datas);
							}
						}
					}

					@Override
					public void onFailure(int respCode, String respMsg) {
						progressView.setVisibility(View.GONE);
						ToastUtil.showCentered(getApplicationContext(), respMsg, Toast.LENGTH_SHORT);
					}

					@Override
					public void onHttpError(HttpException error, String errorMsg) {
						progressView.setVisibility(View.GONE);
					}
				}
		);
	}

	protected void bindListeners() {
		closeButton.setOnClickListener(this);

		projectList.addOnItemTouchListener(
			new ItemClickTouchListener(
					getApplicationContext(),
					new SingleTapItemTouchListener.SingleTapListener() {
						@Override
						public void onItemClick(View childView, int position) {

							ZKProjectListItem item = projects.get(position);
							// A project without a user is opened with uid 0.
							int uid = 0;
							if(item.user != null) {
								uid = item.user.uid;
							}
							BenefitDetailBuilder builder = new BenefitDetailBuilder(ThisCardAllProjectActivity.this);
							builder.setProjectId(item.id).setUserId(uid).setProjectName(item.name).build();
							// The list closes itself once the detail builder has run.
							finish();
						}
					}
			)
		);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_close:
				finish();
				break;

			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		ActivityStack.getInstance().remove(this);
		super.onDestroy();
	}

	@Override
	public void finish() {
		ActivityStack.getInstance().remove(this);
		super.finish();
	}
}
