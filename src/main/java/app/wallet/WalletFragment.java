/*
 * Shows the wallet's pending, earned and withdrawn amounts with pull-to-refresh, and routes taps
 * to the rule, detail and withdraw screens. The cached wallet is shown first. The wallet is then
 * fetched again in initData, on each resume while attached, on refresh, and in processData. Each
 * successful fetch is saved to the repository and then displayed. The wallet field holds the last
 * wallet shown, or an empty one before any, and the withdraw button reads from it.
 */
package app.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.common.CardRepository;

import com.lidroid.xutils.exception.HttpException;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.base.BaseFragment;
import com.taltaro.rentcard.bean.Entity.wallet.Wallet;
import com.taltaro.rentcard.ui.activity.wallet.ApplyWithdrawActivity;
import com.taltaro.rentcard.ui.activity.wallet.ConsumptionDetailActivity;
import com.taltaro.rentcard.ui.activity.wallet.SetWithdrawPswActivity;
import com.taltaro.rentcard.ui.activity.wallet.WithDrawRuleActivity;

import app.net.ResultCallback;

import app.util.MoneyFormatter;

/**
 * 我的钱包
 */
public class WalletFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeRefresh;
    private TextView willInText;
    private TextView earningText;
    private TextView withdrawText;
    private View detailView;
    private Button withdrawButton;
    private View ruleView;

    /**
     * Starts as an empty Wallet, so a withdraw tap can read it before any data arrives.
     */
    private Wallet wallet = new Wallet();

    @Override
    protected View initView(LayoutInflater inflater) {

        return inflater.inflate(R.layout.fragment_my_wallet, null);
    }

    @Override
    protected void findViewById() {

        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipelayout);
        willInText = (TextView) rootView.findViewById(R.id.tv_will_in);
        earningText = (TextView) rootView.findViewById(R.id.tv_earning_count);
        withdrawText = (TextView) rootView.findViewById
                (R.id.tv_withdraw_count);

        detailView = rootView.findViewById(R.id.tv_detail);
        withdrawButton = (Button) rootView.findViewById(R.id.btn_withdraw);
        ruleView = rootView.findViewById(R.id.tv_rule);
    }

    @Override
    protected void setListener() {

        swipeRefresh.setOnRefreshListener(this);
        detailView.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);
        ruleView.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        swipeRefresh.setColorSchemeResources(R.color.holo_red_light,
                R.color.holo_green_light,
                R.color.holo_blue_bright,
                R.color.holo_orange_light);

        // Showing the cache first fills the amounts before the network answers; the fetch then
        // overwrites them.
        loadCachedWallet();
        requestWallet();
    }

    private void loadCachedWallet() {

        Wallet localWallet = CardRepository.getInstance().getWallet();
        if (localWallet != null) {
            wallet = localWallet;
            showWallet(wallet);
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        // isAdded keeps the request from running while the fragment is not attached to an
        // activity.
        if (isAdded()) {
            requestWallet();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.tv_rule:

                startActivity(new Intent(mContext, WithDrawRuleActivity.class));
                break;
            case R.id.tv_detail:

                startActivity(new Intent(mContext, ConsumptionDetailActivity.class));
                break;
            case R.id.btn_withdraw:
                onWithdrawClick();
                break;
            default:
                break;
        }
    }

    private void onWithdrawClick() {

        // Without a withdraw password, the user is sent to set one first. Both screens receive the
        // current money under "withdraw".
        boolean isSetPassword = wallet.has_withdraw_pwd;
        if (isSetPassword) {
            Intent intent = new Intent(mContext, ApplyWithdrawActivity.class);
            intent.putExtra("withdraw", wallet.money);
            startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, SetWithdrawPswActivity.class);
            intent.putExtra("withdraw", wallet.money);
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        requestWallet();
    }

    private void requestWallet() {

        CardRepository.getInstance().fetchWallet(new ResultCallback<Wallet>() {

            @Override
            public void onStart() {

                super.onStart();
                swipeRefresh.setRefreshing(true);
            }

            @Override
            public void onSuccess(Wallet wallet, int errorNo, String errorMsg) {

                swipeRefresh.setRefreshing(false);
                if (wallet == null || wallet == null) {
                    return;
                }

                // The fresh wallet is cached before it is shown, so the next loadCachedWallet
                // displays it.
                CardRepository.getInstance().saveWallet(wallet);
                showWallet(wallet);
            }

            @Override
            public void onHttpError(HttpException exception, String message) {

                super.onHttpError(exception, message);
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onFailure(int errorNo, String errorMsg) {

                // An error only stops the spinner; the wallet on screen stays as it was.
                super.onFailure(errorNo, errorMsg);
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    private void showWallet(Wallet wallet) {

        // Keeping the shown wallet here makes onWithdrawClick use the same figures the user sees.
        this.wallet = wallet;
        // A zero amount shows the not-available text instead of a formatted zero.
        if (wallet.will_in == 0) {
            willInText.setText(R.string.not_available);
        } else {
            willInText.setText(MoneyFormatter.format(wallet.will_in));
        }

        // Withdraw is enabled only when money is nonzero, so a zero balance cannot open the
        // withdraw screens.
        if (wallet.money == 0) {
            earningText.setText(R.string.not_available);
            withdrawButton.setEnabled(false);
        } else {
            earningText.setText(MoneyFormatter.format(wallet.money));
            withdrawButton.setEnabled(true);
        }

        if (wallet.withdraw == 0) {
            withdrawText.setText(R.string.not_available);
        } else {
            withdrawText.setText(MoneyFormatter.format(wallet.withdraw));
        }
    }

    @Override
    public void processData() {

        super.processData();
        // A processData call also triggers a fresh wallet fetch.
        requestWallet();
    }
}
