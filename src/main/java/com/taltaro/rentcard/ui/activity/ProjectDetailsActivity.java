/*
 * Shows one project's detail page and lets the user favourite it, open its shop, steps and
 * comments, or rent it. initData reads the extras and requests the detail. On success the result
 * is kept in `detail` and drawn into the views by showDetail. Every click reads that shared
 * `detail`, so clicks are ignored until the request succeeds. Favouriting and renting need a
 * login: when there is none, the login screen is started for result with a request code, and
 * onActivityResult resumes the same action on RESULT_OK.
 */
package com.taltaro.rentcard.ui.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.application.MMApp;
import com.taltaro.rentcard.application.UserPrefs;
import com.taltaro.rentcard.base.BaseActivity;
import com.taltaro.rentcard.base.BaseParseBean;
import com.taltaro.rentcard.bean.Entity.ImageBean;
import com.taltaro.rentcard.bean.Entity.TextImageBean;
import com.taltaro.rentcard.bean.Entity.ZKProjectDetail_1_1;
import com.taltaro.rentcard.bean.RentCardParseBean;
import com.taltaro.rentcard.ui.activity.map.BaseMapAcitivty;

import app.adapter.BannerPagerAdapter;
import app.adapter.ShopEnvironmentAdapter;
import app.adapter.TextImageAdapter;
import app.blur.BlurBackground;
import app.common.ApiClient;
import app.common.FavoriteManager;
import app.common.OrderApi;
import app.common.StatTracker;
import app.net.ResultCallback;
import app.ui.ItemClickListener;
import app.util.CommonUtils;
import app.util.MoneyFormatter;
import app.util.PriceSpans;
import app.util.ScanPicLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目详情：图片、价格、门店、介绍、设备和产品、步骤、评价、收藏和租卡。
 * Extras: "prj_id", and when known "user_id" (the owner whose card is rented), "card_id",
 * "project_name"; 0 means absent.
 */
public class ProjectDetailsActivity extends BaseActivity {

    /**
     * Request codes tell onActivityResult which action the login was opened for: 21 resumes rent
     * and 22 resumes toggleFavorite, so the two values must stay different.
     */
    private final int loginForRentCode = 21;
    private final int loginForFavoriteCode = 22;

    private ViewPager imagePager;
    private TextView nameView, priceView, orginPriceView, rentPriceView, totalPriceView, duringView;
    private TextView shopNameView, shopAddressView, telView, noticeView;
    private TextView contentView, attentionView, stepsView;
    private TextView commentCountView, commentUserView, commentContentView;
    private RecyclerView shopImageList, deviceList, productList;
    private TextView favoriteView;
    private Button rentButton;

    /**
     * prjId, userId and cardId come from the extras with 0 when absent and are all sent with the
     * detail request; userId also sets the rent mode.
     */
    private int prjId;
    private int userId;
    private int cardId;
    /**
     * Stays null until the detail request returns a non-null result; onClick returns early while
     * it is null, and toggleFavorite changes its has_favorite in place.
     */
    private ZKProjectDetail_1_1 detail;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_project_details);
    }

    @Override
    protected void findViewById() {
        imagePager = (ViewPager) findViewById(R.id.vp_images);
        nameView = (TextView) findViewById(R.id.tv_project_name);
        priceView = (TextView) findViewById(R.id.tv_price);
        orginPriceView = (TextView) findViewById(R.id.tv_orgin_price);
        rentPriceView = (TextView) findViewById(R.id.tv_rent_price);
        totalPriceView = (TextView) findViewById(R.id.tv_total_price);
        duringView = (TextView) findViewById(R.id.tv_during);
        shopNameView = (TextView) findViewById(R.id.tv_shop_name);
        shopAddressView = (TextView) findViewById(R.id.tv_shop_address);
        telView = (TextView) findViewById(R.id.tv_tel);
        noticeView = (TextView) findViewById(R.id.tv_notice);
        shopImageList = (RecyclerView) findViewById(R.id.rv_shop_images);
        contentView = (TextView) findViewById(R.id.tv_content);
        attentionView = (TextView) findViewById(R.id.tv_attention);
        deviceList = (RecyclerView) findViewById(R.id.rv_devices);
        productList = (RecyclerView) findViewById(R.id.rv_products);
        stepsView = (TextView) findViewById(R.id.tv_steps);
        commentCountView = (TextView) findViewById(R.id.tv_comment_count);
        commentUserView = (TextView) findViewById(R.id.tv_comment_user);
        commentContentView = (TextView) findViewById(R.id.tv_comment_content);
        favoriteView = (TextView) findViewById(R.id.tv_favorite);
        rentButton = (Button) findViewById(R.id.btn_rent);
    }

    @Override
    protected void initData() {
        prjId = getIntent().getIntExtra("prj_id", 0);
        userId = getIntent().getIntExtra("user_id", 0);
        cardId = getIntent().getIntExtra("card_id", 0);
        String projectName = getIntent().getStringExtra("project_name");
        // The title from the extra shows while loading; showDetail replaces it with the loaded
        // name.
        if (!TextUtils.isEmpty(projectName))
            setTitle(projectName);
        loadDetail();
    }

    private void loadDetail() {
        // The arguments go in the order prjId, cardId, userId, which is not the order the fields
        // are declared in.
        ApiClient.getInstance().getProjectDetail(prjId, cardId, userId, new ResultCallback<ZKProjectDetail_1_1>() {
            @Override
            public void onStart() {
                showLoadingDiaglog(R.string.msg_loading);
            }

            @Override
            public void onSuccess(ZKProjectDetail_1_1 result, int code, String msg) {
                closeLoadingDialog();
                // A null result closes the dialog but leaves `detail` null, so the page stays
                // empty, no message shows and clicks stay ignored.
                if (result != null) {
                    detail = result;
                    showDetail();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                closeLoadingDialog();
                showToast(msg);
            }

            @Override
            public void onHttpError(HttpException error, String msg) {
                closeLoadingDialog();
                showToast(R.string.server_error);
            }
        });
    }

    private void showDetail() {
        setTitle(detail.name);
        // The banner gets an adapter only when there is at least one image; otherwise the pager is
        // left without one.
        if (detail.images != null && detail.images.size() > 0) {
            List<String> urls = new ArrayList<String>();
            // Each image contributes its `l` URL, in list order.
            for (ImageBean image : detail.images)
                urls.add(image.l);
            imagePager.setAdapter(new BannerPagerAdapter(this, urls));
        }
        nameView.setText(detail.name);
        PriceSpans.setPerVisitPrice(this, priceView, MoneyFormatter.formatPrice(detail.price));
        PriceSpans.setStrikeThroughPrice(this, orginPriceView, MoneyFormatter.formatPrice(detail.orgin_price));
        // The string templates mark a value with "#"; for example, a during of 45 turns the "#" in
        // during_mins into "45".
        rentPriceView.setText(getString(R.string.rent_price_text).replace("#", MoneyFormatter.formatPrice(detail.rent_price)));
        totalPriceView.setText(getString(R.string.total_price_1) + MoneyFormatter.formatPrice(detail.total_price) + getString(R.string.yuan));
        duringView.setText(getString(R.string.during_mins).replace("#", String.valueOf(detail.during)));
        if (detail.notice != null)
            noticeView.setText(getString(R.string.business_hour).replace("@", detail.notice.stime).replace("#", detail.notice.etime));
        if (detail.shop != null)
            showShop();
        contentView.setText(detail.content);
        attentionView.setText(detail.attention);
        showTextImages(deviceList, detail.devices);
        showTextImages(productList, detail.product_devices);
        // Only the number of steps is shown here; the full list is passed on when the row is
        // tapped.
        if (detail.steps != null)
            stepsView.setText(getString(R.string.steps_info).replace("#", String.valueOf(detail.steps.size())));
        commentCountView.setText(getString(R.string.all_comments).replace("#", String.valueOf(detail.comment_count)));
        if (detail.comment != null) {
            // A comment without a user shows an empty name rather than leaving the previous text.
            commentUserView.setText(detail.comment.user != null ? detail.comment.user.name : "");
            commentContentView.setText(detail.comment.content);
        }
        showFavorite();
    }

    private void showShop() {
        String shopName = detail.shop.name;
        // A branch is appended in parentheses, so shop "A" with branch "B" shows "A(B)"; openMap
        // later reads this same combined text back from the view.
        if (!TextUtils.isEmpty(detail.shop.branch_name))
            shopName += "(" + detail.shop.branch_name + ")";
        shopNameView.setText(shopName);
        shopAddressView.setText(detail.shop.address);
        telView.setText(detail.shop.tel);
        // Without shop images the list gets no adapter; with them, the click opens the full-screen
        // viewer at the tapped position with a fresh copy of the list.
        if (detail.shop.images != null) {
            final List<ImageBean> images = detail.shop.images;
            ShopEnvironmentAdapter adapter = new ShopEnvironmentAdapter(this, images);
            adapter.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    StatTracker.getInstance().trackProjectShopImageClick();
                    new ScanPicLauncher(ProjectDetailsActivity.this).addImages(new ArrayList<ImageBean>(images))
                            .setCurrentPosition(position).start();
                }

                @Override
                public void onItemLongClick(View view, int position) {
                }
            });
            shopImageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            shopImageList.setAdapter(adapter);
        }
    }

    /**
     * Shared by the device and product lists; a null list returns before any adapter is set. The
     * click picks its statistics event by comparing the list's identity with deviceList.
     */
    private void showTextImages(final RecyclerView list, final List<TextImageBean> items) {
        if (items == null)
            return;
        TextImageAdapter adapter = new TextImageAdapter(this, items);
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (list == deviceList) {
                    StatTracker.getInstance().trackProjectEquipmentImageSwitch();
                } else {
                    StatTracker.getInstance().trackProjectProductImageSwitch();
                }
                new ScanPicLauncher(ProjectDetailsActivity.this).addTextImages(items).setCurrentPosition(position).start();
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
    }

    private void showFavorite() {
        // Called after the load and again after each successful toggle, so the label always
        // follows has_favorite.
        favoriteView.setText(detail.has_favorite ? R.string.favorited : R.string.favorite);
    }

    @Override
    protected void setListener() {
        // All six views route to onClick, which tells them apart by id.
        shopAddressView.setOnClickListener(this);
        telView.setOnClickListener(this);
        stepsView.setOnClickListener(this);
        commentCountView.setOnClickListener(this);
        favoriteView.setOnClickListener(this);
        rentButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Nothing reacts before the detail has loaded.
        if (detail == null)
            return;
        switch (v.getId()) {
            case R.id.tv_shop_address:
                // Address and phone actions need a shop; without one the tap does nothing.
                if (detail.shop != null)
                    openMap();
                break;
            case R.id.tv_tel:
                if (detail.shop != null)
                    CommonUtils.dialPhone(this, detail.shop.tel);
                break;
            case R.id.tv_steps:
                if (detail.steps != null) {
                    Intent intent = new Intent(getApplicationContext(), AllStepsActivity.class);
                    // The steps are copied into an ArrayList, as the string-array extra requires,
                    // and are sent together with the duration.
                    intent.putStringArrayListExtra("steps", new ArrayList<String>(detail.steps));
                    intent.putExtra("during", detail.during);
                    startActivity(intent);
                }
                break;
            case R.id.tv_comment_count:
                // The screen is captured into the shared BlurBackground instance before the list
                // opens; the list is keyed by the loaded detail.id, not by the prj_id extra.
                BlurBackground.getInstance().captureScreen(this);
                Intent intent = new Intent(getApplicationContext(), CommentListActivity.class);
                intent.putExtra("project_id", detail.id);
                intent.putExtra("comment_count", detail.comment_count);
                startActivity(intent);
                break;
            case R.id.tv_favorite:
                if (loggedIn(loginForFavoriteCode))
                    toggleFavorite();
                break;
            case R.id.btn_rent:
                if (loggedIn(loginForRentCode))
                    rent();
                break;
        }
    }

    /** True when logged in; else opens the login, which comes back through onActivityResult. */
    private boolean loggedIn(int requestCode) {
        // "Logged in" means getOrderStep() returns 1. Any other value opens the mobile login with
        // commit_order set and returns false, so the caller waits for onActivityResult.
        if (UserPrefs.getOrderStep() == 1)
            return true;
        Intent intent = new Intent(getApplicationContext(), MobileLoginActivity.class);
        intent.putExtra("commit_order", true);
        startActivityForResult(intent, requestCode);
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed login does nothing; the user has to tap again.
        if (resultCode != RESULT_OK)
            return;
        // `detail` is already non-null here, because the login is only opened from onClick after
        // its null check.
        if (requestCode == loginForRentCode) {
            rent();
        } else if (requestCode == loginForFavoriteCode) {
            toggleFavorite();
        }
    }

    private void openMap() {
        Intent intent = new Intent(this, BaseMapAcitivty.class);
        try {
            // Latitude goes in "y" and longitude in "x". If either string fails to parse, the
            // exception is caught and the map still opens, with whatever coordinates were already
            // set.
            intent.putExtra("y", Double.valueOf(detail.shop.lat));
            intent.putExtra("x", Double.valueOf(detail.shop.lng));
        } catch (Exception e) {
            e.printStackTrace();
        }
        intent.putExtra("shop_name", shopNameView.getText().toString());
        intent.putExtra("address", detail.shop.address);
        // The hours come from the shop's own notice, not the project notice shown on the page, and
        // are left out when it is null.
        if (detail.shop.notice != null) {
            intent.putExtra("stime", detail.shop.notice.stime);
            intent.putExtra("etime", detail.shop.notice.etime);
        }
        startActivity(intent);
    }

    /** operate 1 adds the project to the favourites, 0 removes it. */
    private void toggleFavorite() {
        // The operation is the opposite of the current state: has_favorite true gives 0 (remove),
        // false gives 1 (add).
        final int operate = detail.has_favorite ? 0 : 1;
        FavoriteManager.getInstance().addFavorite(detail.id, detail.user.uid, operate, new ResultCallback<BaseParseBean>() {
            @Override
            public void onStart() {
                showLoadingDiaglog(R.string.msg_committing);
            }

            @Override
            public void onSuccess(BaseParseBean result, int code, String msg) {
                closeLoadingDialog();
                // The new state is taken from the operation that was sent, not from the response.
                // The favorite_change flag is stored in MMApp so other screens can see that the
                // favourites changed.
                detail.has_favorite = operate == 1;
                MMApp.putValue("favorite_change", true);
                showFavorite();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                closeLoadingDialog();
                showToast(msg);
            }

            @Override
            public void onHttpError(HttpException error, String msg) {
                closeLoadingDialog();
                showToast(R.string.server_error);
            }
        });
    }

    /** Creates the order through the owner's card and opens its payment. */
    private void rent() {
        // Renting uses the prjId extra rather than detail.id. The fourth argument is 1 when a
        // user_id extra was given and 0 otherwise.
        OrderApi.getInstance().hireProject(null, prjId, userId, userId != 0 ? 1 : 0, new ResultCallback<RentCardParseBean>() {
            @Override
            public void onStart() {
                showLoadingDiaglog(R.string.msg_loading);
            }

            @Override
            public void onSuccess(RentCardParseBean result, int code, String msg) {
                closeLoadingDialog();
                // A null result opens nothing and shows no message; otherwise the whole result is
                // passed to the order screen as "order_info".
                if (result != null) {
                    Intent intent = new Intent(getApplicationContext(), CommitOrderActivity.class);
                    intent.putExtra("order_info", result);
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                closeLoadingDialog();
                showToast(msg);
            }

            @Override
            public void onHttpError(HttpException error, String msg) {
                closeLoadingDialog();
                showToast(R.string.server_error);
            }
        });
    }
}
