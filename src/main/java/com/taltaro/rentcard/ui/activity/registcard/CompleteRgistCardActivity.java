/*
 * Extends the card registration form with a list of the shop's card types to choose from. The
 * super hooks run first, so the form fields and shopId are set before the types are fetched for
 * that shop. Tapping a row marks that type as selected. After a successful send, onRegistered
 * closes every open owner home, starts a fresh one and finishes.
 */
package com.taltaro.rentcard.ui.activity.registcard;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taltaro.rentcard.R;
import com.taltaro.rentcard.bean.Entity.StoreCardType;
import com.taltaro.rentcard.bean.StoreCardTypeParseBean;
import com.taltaro.rentcard.ui.activity.OwnerActivity;

import java.util.ArrayList;
import java.util.List;

import app.adapter.CardTypeAdapter;
import app.common.CardRepository;
import app.common.StatTracker;
import app.net.ResultCallback;
import app.ui.ItemClickTouchListener;
import app.ui.SingleTapItemTouchListener;
import app.util.ActivityStack;

/**
 * 登记会员卡: the card held at the shop picked in the area list ("shop_id"), with the shop's card
 * types to pick from. Once sent, the owner home is built again so that it shows the card.
 */
public class CompleteRgistCardActivity extends RegistCardActivity {

    private RecyclerView typesView;
    private CardTypeAdapter typeAdapter;
    /**
     * Read by position in the tap listener and for the first selection, so its order must match
     * the adapter's rows.
     */
    private List<StoreCardType> types = new ArrayList<>();

    @Override
    protected void findViewById() {
        super.findViewById();
        typesView = (RecyclerView) findViewById(R.id.rv_card_types);
    }

    @Override
    protected void initData() {
        super.initData();
        typesView.setVisibility(View.VISIBLE);
        typeAdapter = new CardTypeAdapter(this, types, 0);
        typesView.setLayoutManager(new LinearLayoutManager(this));
        typesView.setAdapter(typeAdapter);
        // Relies on super.initData having read shopId; with the default 0 the fetch is still sent.
        CardRepository.getInstance().fetchCardTypes(shopId, new ResultCallback<StoreCardTypeParseBean>() {
            @Override
            public void onSuccess(StoreCardTypeParseBean result, int code, String message) {
                // A missing or empty result leaves the list empty with nothing selected; otherwise
                // the first type is preselected.
                if (result != null && result.datas != null && result.datas.size() > 0) {
                    typeAdapter.replaceData(result.datas);
                    typeAdapter.setSelectedId(types.get(0).id);
                }
            }
        });
    }

    @Override
    protected void setListener() {
        super.setListener();
        typesView.addOnItemTouchListener(new ItemClickTouchListener(this, new SingleTapItemTouchListener.SingleTapListener() {
            @Override
            public void onItemClick(View childView, int position) {
                StatTracker.getInstance().trackSelectVipCard();
                // The tapped position indexes `types` directly, so taps only map to a type after
                // the list has been filled.
                typeAdapter.setSelectedId(types.get(position).id);
            }
        }));
    }

    @Override
    protected void onRegistered() {
        // Closing the old owner homes before starting a new one leaves a single owner home, which
        // is built again and shows the new card.
        ActivityStack.getInstance().finishActivitiesOf(OwnerActivity.class);
        startActivity(new Intent(this, OwnerActivity.class));
        finish();
    }
}
