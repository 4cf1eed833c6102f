/*
 * Shows the comments for a project or shop over a blurred copy of the screen underneath, loading
 * them once with ApiClient.getCommentList using ids from the launching intent. onCreate registers
 * the activity with ActivityStack and then runs initWindow, findViews, initViews and setListeners
 * in that order, because initViews needs the views and starts the load, and setListeners needs the
 * adapter. Tapping an image in a comment opens ScanPicLauncher on that comment's images. The
 * activity unregisters itself from ActivityStack when it closes and releases the blur resources in
 * onDestroy.
 */
package com.taltaro.rentcard.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.CommentAdapter;

import app.common.ApiClient;

import com.lidroid.xutils.exception.HttpException;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.bean.CommentListParseBean;
import com.taltaro.rentcard.bean.Entity.ZKUserComment;

import app.net.ResultCallback;

import app.util.ActivityStack;
import app.util.ScanPicLauncher;

import app.blur.BlurBackground;

import java.util.ArrayList;
import java.util.List;

public class CommentListActivity extends Activity implements View.OnClickListener {

    private View rootView;
    private ImageView closeButton;
    private TextView countText;
    private RecyclerView recyclerView;
    private View progressView;
    private CommentAdapter adapter;

    private int projectId;
    private int shopId;
    private int commentCount;
    /**
     * Replaced by the list from the response in showComments, so positions reported by the adapter
     * index the same comments here.
     */
    private List<ZKUserComment> comments = new ArrayList<ZKUserComment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Balanced by remove in both onBackPressed and onDestroy.
        ActivityStack.getInstance().push(this);
        initWindow();
        findViews();
        initViews();
        setListeners();
    }

    protected void initWindow() {
        // The same animation pair is applied again in onBackPressed, so opening and closing match.
        overridePendingTransition(R.anim.guide_enter, R.anim.guide_exit);
        setContentView(R.layout.activity_comment_list);
    }

    protected void findViews() {
        rootView = findViewById(R.id.root_view);
        closeButton = ( ImageView ) findViewById(R.id.iv_close);
        countText = ( TextView ) findViewById(R.id.tv_comment_count);
        recyclerView = ( RecyclerView ) findViewById(R.id.rv_view);
        progressView = findViewById(R.id.progress);
    }

    protected void initViews() {
        // The blur is applied to rootView and released with recycle in onDestroy.
        BlurBackground.getInstance().blurView(this, rootView);
        // Missing extras default to 0. A shopId of 0 also changes how each comment is shown.
        projectId = getIntent().getIntExtra("project_id", 0);
        shopId = getIntent().getIntExtra("shop_id", 0);
        commentCount = getIntent().getIntExtra("comment_count", 0);
        // The heading uses the count passed in the intent, not the number of comments loaded.
        countText.setText(commentCount + "条评价");

        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(),
                LinearLayoutManager.VERTICAL, false));
        adapter = new CommentAdapter(getApplicationContext(), comments);
        // With no shop id, the adapter is told not to show each comment's project.
        if (shopId == 0) {
            adapter.setShowProject(false);
        }
        recyclerView.setAdapter(adapter);
        loadComments();
    }

    private void loadComments() {
        ApiClient.getInstance().getCommentList(projectId, shopId, new ResultCallback<CommentListParseBean>() {

            @Override
            public void onStart() {
                // The progress view is shown when the request starts and hidden on every outcome.
                // Failures show no message.
                progressView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(CommentListParseBean parseBean, int statusCode, String msg) {
                progressView.setVisibility(View.GONE);
                // A null body leaves the current list unchanged.
                if (parseBean != null) {
                    showComments(parseBean);
                }
            }

            @Override
            public void onFailure(int statusCode, String msg) {
                progressView.setVisibility(View.GONE);
            }

            @Override
            public void onHttpError(HttpException error, String msg) {
                progressView.setVisibility(View.GONE);
            }
        });
    }

    private void showComments(CommentListParseBean parseBean) {
        if (parseBean.datas != null) {
            // The field and the adapter receive the same list, keeping onImageClick's
            // commentPosition aligned with what is displayed.
            comments = parseBean.datas;
            adapter.setComments(parseBean.datas);
        }
    }

    protected void setListeners() {
        closeButton.setOnClickListener(this);
        adapter.setListener(new CommentAdapter.CommentClickListener() {
            @Override
            public void onCommentClick(int position) {

            }

            @Override
            public void onImageClick(int commentPosition, int imagePosition) {
                // commentPosition indexes the comments field, and imagePosition picks the image
                // shown first.
                new ScanPicLauncher(CommentListActivity.this)
                        .addImages(comments.get(commentPosition).images)
                        .setCurrentPosition(imagePosition)
                        .start();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().remove(this);
        BlurBackground.getInstance().recycle();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The parent handles the back press first, then the activity is removed from ActivityStack
        // and the closing animation is applied.
        super.onBackPressed();
        ActivityStack.getInstance().remove(this);
        overridePendingTransition(R.anim.guide_enter, R.anim.guide_exit);
    }
}
