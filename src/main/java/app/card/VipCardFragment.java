/*
 * Shows the signed-in user's VIP card in a state chosen from UserCardDetail.status. The states
 * are: review failed with a phone number; active, either as a debit wallet or as a list of
 * stored-value cards; frozen with closed overlays; or not yet authorised. The cached card from the
 * repository is shown first, then a network fetch merges fresh data into the same cardDetail
 * object and reruns updateViews. updateViews hides the four state layouts before showing one and
 * then rebinds the shop texts. The layout holds two copies of the swipe layout, the freeze switch
 * and the closed overlay, and every refresh and state change updates both copies together.
 * Freezing either goes through a tips screen started for a result or is committed at once, and any
 * success ends in a new fetch.
 */
package app.card;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.CardDetailAdapter;
import app.blur.BlurBackground;
import app.common.CardRepository;
import app.common.MessageManager;
import app.common.StatTracker;
import app.net.ResultCallback;
import app.util.MoneyFormatter;
import app.util.ToastUtil;

import com.lidroid.xutils.exception.HttpException;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.application.MMApp;
import com.taltaro.rentcard.base.BaseFragment;
import com.taltaro.rentcard.base.BaseParseBean;
import com.taltaro.rentcard.bean.Entity.UserCardDetail;
import com.taltaro.rentcard.customview.switchbutton.SwitchButton;
import com.taltaro.rentcard.ui.activity.registcard.RegistCardActivity;
import com.taltaro.rentcard.ui.activity.wallet.CardConsumeActivity;
import com.taltaro.rentcard.ui.activity.wallet.FreezeCardTipsActivity;

public class VipCardFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Values of cardDetail.status. 2 and 3 select the active and frozen layouts in updateViews.
     */
    private static final int STATUS_NOT_AUTH = 1;
    private static final int STATUS_ACTIVE = 2;
    private static final int STATUS_FROZEN = 3;
    private View notAuthLayout;
    private View authFailedLayout;
    private View authedLayout;
    private View debitOnlyLayout;
    /**
     * 显示所属店铺的多张充值卡
     */
    private View numCardLayout;
    private View editButton;
    private View authCircleView;
    /**
     * 余额不足提示
     */
    private View lessIcon;
    /**
     * 钱包状态图标
     */
    private ImageView walletStatusView;
    private SwitchButton freezeSwitch;
    private SwitchButton freezeSwitchSecond;
    private RecyclerView cardsRecyclerView;
    private LinearLayoutManager cardsLayoutManager;
    private CardDetailAdapter cardsAdapter;
    private SwipeRefreshLayout refreshLayout;
    private SwipeRefreshLayout refreshLayoutSecond;
    private TextView tipsText;
    private TextView storeNameText;
    private TextView cardTypeText;
    private TextView balanceText;

    private TextView storeNameText1;
    private TextView cardTypeText1;
    private TextView storeNameText2;
    private TextView cardTypeText2;
    private TextView yieldText;
    private TextView yieldText1;
    private TextView yieldText2;
    private TextView yieldText3;

    private TextView validateStateText;
    private TextView telText;
    private View freezeSwitchLayout;
    private View closedLayout;
    private View closedLayoutSecond;
    private View cardDetailLayout;
    private View accountLayout;
    private View authFailedHint;
    /**
     * A final field with a constant initializer is a constant expression, which lets
     * onActivityResult use it as a case label.
     */
    private final int freezeRequestCode = 1000;
    /**
     * Starts as an empty detail so that updateViews can run before any data arrives. It is later
     * replaced by the cached object or updated in place by transfer.
     */
    private UserCardDetail cardDetail = new UserCardDetail();

    @Override
    protected View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_vip_card, null);
    }

    @Override
    protected void findViewById() {
        // There are two swipe layouts. initRefresh gives both the same listener and colour scheme,
        // and setRefreshing toggles them together.
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipelayout);
        refreshLayoutSecond = (SwipeRefreshLayout) rootView.findViewById(R.id.swipelayout1);
        notAuthLayout = rootView.findViewById(R.id.layout_not_auth);
        storeNameText = (TextView) rootView.findViewById(R.id.tv_store_name);
        cardTypeText = (TextView) rootView.findViewById(R.id.tv_card_type);
        balanceText = (TextView) rootView.findViewById(R.id.tv_balance);
        yieldText = (TextView) rootView.findViewById(R.id.tv_yield);

        authFailedLayout = rootView.findViewById(R.id.layout_auth_failed);
        storeNameText1 = (TextView) rootView.findViewById(R.id.tv_store_name1);
        cardTypeText1 = (TextView) rootView.findViewById(R.id.tv_card_type1);
        yieldText1 = (TextView) rootView.findViewById(R.id.tv_yield1);

        authedLayout = rootView.findViewById(R.id.layout_authed);
        storeNameText2 = (TextView) rootView.findViewById(R.id.tv_store_name2);
        cardTypeText2 = (TextView) rootView.findViewById(R.id.tv_card_type2);
        yieldText2 = (TextView) rootView.findViewById(R.id.tv_yield2);
        tipsText = (TextView) rootView.findViewById(R.id.tv_tips);
        telText = (TextView) rootView.findViewById(R.id.tv_tel);
        validateStateText = (TextView) rootView.findViewById(R.id.tv_validate_state);
        freezeSwitchLayout = rootView.findViewById(R.id.rl_freeze_switch);
        freezeSwitch = (SwitchButton) rootView.findViewById(R.id.sb_freeze);
        closedLayout = rootView.findViewById(R.id.rl_closed);
        cardDetailLayout = rootView.findViewById(R.id.rl_card_detail);
        accountLayout = rootView.findViewById(R.id.ll_account);
        authFailedHint = rootView.findViewById(R.id.ll_auth_failed);
        editButton = rootView.findViewById(R.id.btn_edit);
        authCircleView = rootView.findViewById(R.id.iv_auth_circle);
        lessIcon = rootView.findViewById(R.id.iv_less);
        walletStatusView = (ImageView) rootView.findViewById(R.id.iv_wallet_status);
        debitOnlyLayout = rootView.findViewById(R.id.layout_debit_only);
        numCardLayout = rootView.findViewById(R.id.layout_num_card);
        cardsRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_cards);
        yieldText3 = (TextView) rootView.findViewById(R.id.tv_yield3);
      freezeSwitchSecond = (SwitchButton) rootView.findViewById(R.id.sb_freeze1);
       closedLayoutSecond = rootView.findViewById(R.id.rl_closed1);
    }

    @Override
    protected void setListener() {
        // Every listener here is the fragment itself, and onClick dispatches by view id.
        accountLayout.setOnClickListener(this);
        editButton.setOnClickListener(this);
        freezeSwitch.setOnClickListener(this);
       freezeSwitchSecond.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Listeners and colours are set first, then the cached card is shown at once, then a
        // network fetch updates it when the response returns.
        initRefresh();
        loadCachedDetail();
        fetchCardDetail();
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.holo_red_light, R.color.holo_green_light, R.color.holo_blue_bright, R.color.holo_orange_light);
        refreshLayoutSecond.setOnRefreshListener(this);
        refreshLayoutSecond.setColorSchemeResources(R.color.holo_red_light, R.color.holo_green_light, R.color.holo_blue_bright, R.color.holo_orange_light);
    }

    private void loadCachedDetail() {
        UserCardDetail cached = CardRepository.getInstance().getCachedCard();
        // A null cache keeps the current cardDetail, and updateViews still runs so the state
        // layouts match it.
        if (cached != null) {
            cardDetail = cached;
        }
        updateViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws from cardDetail each time the fragment returns to the foreground. No request is
        // made here.
        updateViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_edit:
                // The whole detail is passed to the registration screen, along with its area_id
                // and shop_id as separate extras.
                Intent intent = new Intent(mContext, RegistCardActivity.class);
                intent.putExtra("card_detail", cardDetail);
                intent.putExtra("area_id", cardDetail.area_id);
                intent.putExtra("shop_id", cardDetail.shop_id);
                startActivity(intent);
                break;
            case R.id.ll_account:
                Intent intent1 = new Intent(mContext, CardConsumeActivity.class);
                startActivity(intent1);
                break;
            case R.id.sb_freeze:
                // Both switches share the same tracking and toggle logic, because the two layout
                // copies each carry one switch.
                StatTracker.getInstance().trackVipCardClosed();
                onFreezeToggled();
                break;
            case R.id.sb_freeze1:
                StatTracker.getInstance().trackVipCardClosed();
                onFreezeToggled();
                break;
        }
    }

    private void onFreezeToggled() {
        // The tips screen opens only when neither switch reports checked at click time. If either
        // is checked, the freeze request is sent straight away. showActiveState and
        // showFrozenState always set both switches to the same value.
        if (!freezeSwitch.isChecked() && !freezeSwitchSecond.isChecked()) {
            openFreezeTips();
        } else {
            commitFreeze();
        }
    }

    private void openFreezeTips() {
        // The capture runs before the tips activity starts, so it shows this screen rather than
        // the next one.
        BlurBackground.getInstance().captureScreen(mContext);
        Intent intent = new Intent(mContext, FreezeCardTipsActivity.class);
        intent.putExtra("op_type", 1);
        // The result arrives in onActivityResult, where only RESULT_OK with this code triggers a
        // refetch.
        startActivityForResult(intent, freezeRequestCode);
    }

    @Override
    public void onRefresh() {
        fetchCardDetail();
    }

    private void setRefreshing(final boolean refreshing) {
        // post queues each change on its view's message queue, so it runs on the UI thread
        // whichever thread the callback came from, and both layouts end in the same state.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(refreshing);
            }
        });
        refreshLayoutSecond.post(new Runnable() {
            @Override
            public void run() {
                refreshLayoutSecond.setRefreshing(refreshing);
            }
        });
    }

    /*
    *加载卡片的详细信息
     */
    private void fetchCardDetail() {
        CardRepository.getInstance().fetchMyCard(new ResultCallback<UserCardDetail>() {
            @Override
            public void onStart() {
                super.onStart();
                setRefreshing(true);
            }

            @Override
            public void onSuccess(UserCardDetail userCardDetail, int code, String message) {
                // A null body leaves cardDetail and the views as they were, but the spinner is
                // still stopped.
                if (userCardDetail != null) {
                    // transfer updates the existing object instead of replacing the reference.
                    // MessageManager and updateViews then both read the merged data.
                    cardDetail.transfer(userCardDetail);
                    MessageManager.getInstance().handleCardDetail(mContext, cardDetail);
                    updateViews();
                }
                setRefreshing(false);
            }

            @Override
            public void onFailure(int error, String message) {
                super.onFailure(error, message);
                setRefreshing(false);
                // A failure shows the server's message, while an HTTP error shows the msg_loading
                // string instead.
                showToast(message);
            }

            @Override
            public void onHttpError(HttpException e, String message) {
                super.onHttpError(e, message);
                setRefreshing(false);
                showToast(R.string.msg_loading);
            }
        });
    }

    private void commitFreeze() {
        // Spinners run on both layouts while the request is out. On success the card is refetched,
        // so the switches and layouts follow the server's new status rather than the local click.
        CardRepository.getInstance().freezeCard(2, new ResultCallback<BaseParseBean>() {
            @Override
            public void onStart() {
                super.onStart();
                setRefreshing(true);
            }

            @Override
            public void onSuccess(BaseParseBean parseBean, int code, String message) {
                setRefreshing(false);
                fetchCardDetail();
            }

            @Override
            public void onHttpError(HttpException e, String message) {
                super.onHttpError(e, message);
                setRefreshing(false);
                // An HTTP error shows the fixed commit_failed text, and a server failure shows its
                // own message centred. Both leave the switches as they are until the next fetch.
                ToastUtil.showResId(MMApp.getAppContext(), R.string.commit_failed, Toast.LENGTH_SHORT);
            }

            @Override
            public void onFailure(int error, String message) {
                super.onFailure(error, message);
                setRefreshing(false);
                ToastUtil.showCentered(MMApp.getAppContext(), message, Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as leaving the tips screen with back, leaves the
        // card untouched.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case freezeRequestCode:
                    fetchCardDetail();
                    break;
            }
        }
    }

    /*
    *刷新状态
    */
    private void updateViews() {
        // The four state layouts are hidden first, so only the layout for the current status
        // becomes visible. numCardLayout comes back only through showCardList.
        authFailedLayout.setVisibility(View.GONE);
        authedLayout.setVisibility(View.GONE);
        notAuthLayout.setVisibility(View.GONE);
        numCardLayout.setVisibility(View.GONE);
        // 0 is matched as a literal and shows the review-failed layout. Any value other than 0, 2
        // and 3, including STATUS_NOT_AUTH, falls to the not-authorised default. For example,
        // status 3 hides everything, then shows authedLayout with both switches on and the card
        // list.
        switch (cardDetail.status) {
            case 0:
                showAuthFailedState();
                break;
            case STATUS_ACTIVE:
                showActiveState();
                break;
            case STATUS_FROZEN:
                showFrozenState();
                break;
            default:
                notAuthLayout.setVisibility(View.VISIBLE);
                break;
        }
        // Shop texts are bound for every status, so all three layout variants carry the same name,
        // type and yield.
        bindShopInfo();
    }

    /**
     * @desc 审核未通过，显示电话
     */
    private void showAuthFailedState() {
        authFailedLayout.setVisibility(View.VISIBLE);
        telText.setText(cardDetail.tel);
    }

    /**
     * @desc 停业状态
     */
    private void showFrozenState() {
        // A frozen card never shows the debit wallet. numCardLayout is hidden here and shown again
        // by showCardList right after.
        debitOnlyLayout.setVisibility(View.GONE);
        //隐藏多卡
        numCardLayout.setVisibility(View.GONE);
        authedLayout.setVisibility(View.VISIBLE);
        freezeSwitch.setChecked(true);
        freezeSwitchSecond.setChecked(true);
        closedLayout.setVisibility(View.VISIBLE);
        closedLayoutSecond.setVisibility(View.VISIBLE);
        showCardList();
    }

    /**
     * @desc 启用状态，单卡或多卡
     */
    private void showActiveState() {
        numCardLayout.setVisibility(View.GONE);
        debitOnlyLayout.setVisibility(View.GONE);
        authedLayout.setVisibility(View.VISIBLE);
        freezeSwitch.setChecked(false);
        freezeSwitchSecond.setChecked(false);
        closedLayout.setVisibility(View.GONE);
        closedLayoutSecond.setVisibility(View.GONE);
        // card_type 1 shows the wallet panel, whose icons depend on enough. true shows the auth
        // circle and the auth wallet icon; false shows the low-balance marker and the less icon.
        // Any other card_type shows the card list instead.
        if (cardDetail.card_type == 1) {
            debitOnlyLayout.setVisibility(View.VISIBLE);
            if (cardDetail.enough) {
                authCircleView.setVisibility(View.VISIBLE);
                lessIcon.setVisibility(View.GONE);
                walletStatusView.setImageResource(R.mipmap.icon_card_wallet_auth);
            } else {
                authCircleView.setVisibility(View.GONE);
                lessIcon.setVisibility(View.VISIBLE);
                walletStatusView.setImageResource(R.mipmap.icon_card_wallet_less);
            }
        } else {
            showCardList();
        }
    }

    /**
     * @desc 可以使用的充值卡列表
     *
     */
    private void showCardList() {
        numCardLayout.setVisibility(View.VISIBLE);
        // The adapter and layout manager are created once, for the first status that needs the
        // list. Later calls only pass the current cardDetail to the same adapter.
        if (cardsAdapter == null) {
            cardsLayoutManager = new LinearLayoutManager(mContext);
            cardsAdapter = new CardDetailAdapter(mContext, cardDetail);
            cardsRecyclerView.setLayoutManager(cardsLayoutManager);
            cardsRecyclerView.setAdapter(cardsAdapter);
        }
        //绑定多卡
        cardsAdapter.setCardDetail(cardDetail);
    }

    private void bindShopInfo() {
        // 显示名字
         storeNameText.setText(cardDetail.shop_name);
        // 显示类型
        cardTypeText.setText(cardDetail.card_name);
        // 显示余额
        balanceText.setText(MoneyFormatter.format(cardDetail.money));

        storeNameText1.setText(cardDetail.shop_name);
        cardTypeText1.setText(cardDetail.card_name);
        storeNameText2.setText(cardDetail.shop_name);
        cardTypeText2.setText(cardDetail.card_name);
        // Every '3' character in the project_yield string is replaced by yield, so yield "5" turns
        // each '3' into '5'. String.replace throws NullPointerException for a null replacement, so
        // yield must be set.
        yieldText.setText(getString(R.string.project_yield).replace("3",cardDetail.yield));
        yieldText1.setText(getString(R.string.project_yield).replace("3",cardDetail.yield));
        yieldText2.setText(getString(R.string.project_yield).replace("3",cardDetail.yield));
        yieldText3.setText(getString(R.string.project_yield).replace("3",cardDetail.yield));


    }

    @Override
    public void processData() {
        // Refetches in addition to the fetch in initData. Each fetch rewrites cardDetail and
        // redraws the views.
        super.processData();
        fetchCardDetail();
    }
}
