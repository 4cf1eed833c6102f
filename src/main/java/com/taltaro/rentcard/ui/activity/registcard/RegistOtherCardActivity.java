/*
 * Registers a card from a shop that is not in the list. The user gives the shop's name, an address
 * and one or more trades. initData builds one checkbox per known category, tagged with that
 * category's id as a string. On commit the checked ids are collected, the name and trade choice
 * are checked, the form is sent, and the screen closes on success.
 */
package com.taltaro.rentcard.ui.activity.registcard;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.base.BaseActivity;
import com.taltaro.rentcard.base.BaseParseBean;
import com.taltaro.rentcard.bean.Entity.CategoryType;

import java.util.ArrayList;
import java.util.List;

import app.common.CardRepository;
import app.net.ResultCallback;
import app.util.CategoryRepository;
import app.util.ToastUtil;

/**
 * 其他商家: a card of a shop that is not in the list, told by its name, address and trades.
 */
public class RegistOtherCardActivity extends BaseActivity {

    private EditText shopNameInput;
    private EditText addressInput;
    private LinearLayout tradesLayout;
    private Button commitButton;
    /**
     * Holds the boxes in category order, so the ids are collected in that same order.
     */
    private List<CheckBox> tradeBoxes = new ArrayList<>();

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_regist_other_card);
    }

    @Override
    protected void findViewById() {
        shopNameInput = (EditText) findViewById(R.id.et_shop_name);
        addressInput = (EditText) findViewById(R.id.et_address);
        tradesLayout = (LinearLayout) findViewById(R.id.ll_trades);
        commitButton = (Button) findViewById(R.id.btn_commit);
    }

    @Override
    protected void initData() {
        setTitle(R.string.owner_regist_other);
        for (CategoryType category : CategoryRepository.getCategories()) {
            CheckBox box = new CheckBox(this);
            box.setText(category.name);
            // The id is stored as a String because commit casts each tag back to String.
            box.setTag(String.valueOf(category.id));
            tradesLayout.addView(box);
            tradeBoxes.add(box);
        }
    }

    @Override
    protected void setListener() {
        commitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_commit) {
            commit();
        }
    }

    private void commit() {
        String shopName = shopNameInput.getText().toString().trim();
        // The address is never checked, so an empty address is sent as it is.
        String address = addressInput.getText().toString().trim();
        List<String> trades = new ArrayList<>();
        // Trades are gathered before validation, but the shop name is still reported first when
        // both are missing.
        for (CheckBox box : tradeBoxes) {
            if (box.isChecked()) {
                trades.add((String) box.getTag());
            }
        }
        if (TextUtils.isEmpty(shopName)) {
            showToast(R.string.please_input_shop_name);
            return;
        }
        // The request is built from the first trade, so one must be chosen.
        if (trades.isEmpty()) {
            showToast(R.string.please_choose_trade);
            return;
        }
        CardRepository.getInstance().handNoCard(address, shopName, trades, new ResultCallback<BaseParseBean>() {
            @Override
            public void onStart() {
                showLoadingDiaglog(R.string.msg_committing);
            }

            @Override
            public void onSuccess(BaseParseBean result, int code, String message) {
                // The reply's content is not read; any success response shows the toast and closes
                // the screen.
                closeLoadingDialog();
                // The toast uses the application context because finish follows at once.
                ToastUtil.showResId(getApplicationContext(), R.string.commit_success, Toast.LENGTH_SHORT);
                finish();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                closeLoadingDialog();
                // Server failures show the server's message, while HTTP errors show the generic
                // commit_failed text.
                showToast(errorMsg);
            }

            @Override
            public void onHttpError(HttpException error, String msg) {
                closeLoadingDialog();
                showToast(R.string.commit_failed);
            }
        });
    }
}
