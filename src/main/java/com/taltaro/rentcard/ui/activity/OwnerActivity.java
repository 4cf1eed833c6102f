/*
 * Hosts the owner's home screen: a toolbar, a right-side drawer of menu entries, and a container
 * whose fragments depend on whether the current user has a card. initData reads the user from
 * UserManager and builds the fragments once, while onResume refreshes the avatar and nickname. The
 * radio tabs call selectTab to switch which fragment is visible. onNewIntent asks the card and
 * wallet fragments to reload, and leaving the app takes a second back press within two seconds.
 */
package com.taltaro.rentcard.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.card.RegionFragment;
import app.card.VipCardFragment;

import app.common.UserManager;

import app.util.ActivityStack;

import app.wallet.WalletFragment;

import app.image.ImageLoader;

import com.taltaro.rentcard.R;
import com.taltaro.rentcard.base.BaseActivity;
import com.taltaro.rentcard.base.BaseFragment;
import com.taltaro.rentcard.bean.Entity.ZkUserDetail;
import com.taltaro.rentcard.customview.CircleImageView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class OwnerActivity extends BaseActivity {

    private DrawerLayout drawerLayout;

    private View drawerView;

    private Toolbar toolbar;

    private View switchIdView;

    private View howToUseView;

    private View reasonView;

    private View rentView;

    private View settingView;

    private Button menuButton;

    private View secondMenuButton;

    private RadioGroup tabGroup;

    private ArrayList<BaseFragment> fragments;

    /**
     * Index into fragments of the fragment now shown. It starts at 0 and is updated inside
     * selectTab's transaction.
     */
    private int currentTab;

    private BaseFragment registFragment;

    private BaseFragment walletFragment;

    private BaseFragment cardFragment;

    private ZkUserDetail userDetail;

    private CircleImageView avatarView;

    private TextView nicknameView;

    private View tabsView;

    private View shopView;

    /**
     * Written from the Timer's background thread and read on the main thread, hence volatile.
     */
    private volatile boolean exitArmed;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_owner);
    }

    @Override
    protected void findViewById() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout);
        drawerView = findViewById(R.id.drawer);

        switchIdView = findViewById(R.id.rl_switch_id);
        howToUseView = findViewById(R.id.rl_how_to_use);
        reasonView = findViewById(R.id.rl_reason);
        rentView = findViewById(R.id.rl_rent);
        settingView = findViewById(R.id.rl_setting);

        menuButton = (Button) findViewById(R.id.btn_menu);

        tabGroup = (RadioGroup) findViewById(R.id.rg_tabs);

        tabsView = findViewById(R.id.rl_tabs);
        
        shopView = findViewById(R.id.iv_shop);

        secondMenuButton = findViewById(R.id.btn_menu1);

        avatarView = (CircleImageView) findViewById(R.id.iv_user_logo);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);

    }

    @Override
    protected void initData() {
        userDetail = UserManager.getInstance().getUser();
        // With no user, no fragments are created and fragments stays null.
        if (userDetail != null) {
            setupFragments();
        }
    }

    /**
     * super is not called and nothing is written to outState, so no view or fragment state is
     * saved for re-creating the activity.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on each resume so changes made in other screens reach the drawer header and
        // the card-status toasts.
        userDetail = UserManager.getInstance().getUser();
        if (userDetail != null) {
            showUserInfo(userDetail);
        }
    }

    private void showUserInfo(ZkUserDetail userDetail) {
        ImageLoader.display(avatarView, userDetail.avatar);
        nicknameView.setText(userDetail.name);
    }

    @Override
    protected void setListener() {
        switchIdView.setOnClickListener(this);
        howToUseView.setOnClickListener(this);
        reasonView.setOnClickListener(this);
        rentView.setOnClickListener(this);
        settingView.setOnClickListener(this);

        menuButton.setOnClickListener(this);
        secondMenuButton.setOnClickListener(this);

        // Only the two card-holder tabs are mapped; index 1 exists only when setupFragments built
        // both card fragments.
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                case R.id.rb_card:
                    selectTab(0);
                    break;
                case R.id.rb_wallet:
                    selectTab(1);
                    break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Both menu buttons open the same right-side drawer.
        case R.id.btn_menu1:
            drawerLayout.openDrawer(Gravity.RIGHT);
            break;
        case R.id.btn_menu:
            drawerLayout.openDrawer(Gravity.RIGHT);
            break;
        case R.id.rl_reason:
            // why rent
            startActivity(new Intent(this, WhyRentActivity.class));
            drawerLayout.closeDrawers();
            break;
        case R.id.rl_rent:
            showCardStatus();
            break;
        case R.id.rl_setting:
            startActivity(new Intent(this, SettingActivity.class));
            drawerLayout.closeDrawers();
            break;
        case R.id.rl_switch_id:
            // MainActivity is started and this activity is finished before the drawer is closed.
            startActivity(new Intent(this, MainActivity.class));
            finish();
            drawerLayout.closeDrawers();
            break;
        case R.id.rl_how_to_use:
            startActivity(new Intent(this, HowToUseMMActivity.class));
            drawerLayout.closeDrawers();
            break;
        }
    }

    private void showCardStatus() {
        // Statuses 0, 1 and 2 each show their own toast; any other status, or a user with no card,
        // only closes the drawer.
        if (userDetail != null && userDetail.has_card) {
            switch (userDetail.status) {
            case 0:
                showToast(R.string.card_auth_failed_plz_wait);
                break;
            case 1:
                showToast(R.string.card_auth_plz_wait);
                break;
            case 2:
                showToast(R.string.support_only_one_card);
                break;
            }
        }
        drawerLayout.closeDrawers();
    }

    private void setupFragments() {
        // Both tab containers start hidden and exactly one is made visible below: tabGroup for
        // card holders, tabsView otherwise.
        tabsView.setVisibility(View.GONE);
        tabGroup.setVisibility(View.GONE);
        fragments = new ArrayList<BaseFragment>();
        if (userDetail.has_card) {
            tabGroup.setVisibility(View.VISIBLE);
            cardFragment = new VipCardFragment();
            walletFragment = new WalletFragment();
            fragments.add(cardFragment);
            fragments.add(walletFragment);
        } else {
            tabsView.setVisibility(View.VISIBLE);
            registFragment = new RegionFragment();
            fragments.add(registFragment);
        }

        // Each fragment is added and then hidden in two separate transactions, so all of them
        // start hidden and selectTab(0) reveals the first.
        for (int i = 0; i < fragments.size(); i++) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.rl_container, fragments.get(i)).commit();
            getSupportFragmentManager().beginTransaction().hide(fragments.get(i)).commit();
        }
        selectTab(0);
    }

    private void selectTab(int selectedTab) {
        switch (selectedTab) {
        case 0:
            // Tab 0 is the card fragment for card holders and the registration fragment for
            // everyone else, so its title follows has_card.
            if(userDetail.has_card)
                setTitle(R.string.vip_card);
            else
                setTitle(R.string.apply_regist_card);
            break;
        case 1:
            setTitle(getString(R.string.my_wallet));
            break;
        }
        // Hides the previous fragment and shows the new one in one transaction, assigning
        // currentTab inside the show call. Going from 0 to 1 hides fragments[0], shows
        // fragments[1] and leaves currentTab at 1. The first call hides and then shows index 0,
        // which leaves it shown. commitAllowingStateLoss lets the commit run without throwing even
        // after state has been saved.
        getSupportFragmentManager().beginTransaction()
                .hide(fragments.get(currentTab))
                .show(fragments.get(currentTab = selectedTab)).commitAllowingStateLoss();
    }

    public void onBackPressed() {
        // The first press arms the exit and starts a new Timer that disarms it after 2000 ms. A
        // second press inside that window finishes every activity but the root and goes to the
        // home screen.
        if (!exitArmed) {
            exitArmed = true;
            showToast(R.string.exit_app);
            new Timer().schedule(new TimerTask() {

                public void run() {
                    exitArmed = false;
                }
            }, 2000);
        } else {
            ActivityStack.getInstance().finishAllButRoot();
            ActivityStack.getInstance().goHome(getApplicationContext());
        }
    }

    protected void onNewIntent(Intent intent) {
        // refresh
        super.onNewIntent(intent);
        // Only the card and wallet fragments are refreshed. A user without a card has neither, so
        // nothing reloads.
        if (cardFragment != null) {
            cardFragment.processData();
        }
        if (walletFragment != null) {
            walletFragment.processData();
        }
    }

}
