/*
 * Shows popular project cards in a ViewPager paired with a RhythmLayout strip, colouring the
 * background, status bar and action bar from ColorPalette by page index. initData configures the
 * pager, swaps in an overshoot scroller by reflection and requests the cards. A non-empty response
 * goes through showCards, which fills both adapters, colours page 0 and attaches the listeners.
 * Tapping a rhythm item moves the pager, and selecting a page recolours the screen and highlights
 * the matching rhythm item. The request handle is kept so onDestroy can cancel it.
 */
package com.taltaro.rentcard.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.OvershootInterpolator;

import app.adapter.CardPagerAdapter;
import app.adapter.RhythmAdapter;

import app.common.ApiClient;
import app.common.StatTracker;

import app.net.ResultCallback;

import app.util.ColorPalette;
import app.util.CommonUtils;
import app.util.ErrorReporter;
import app.util.FileCache;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.util.LogUtils;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.base.BaseActivity;
import com.taltaro.rentcard.bean.Entity.ZKCardList;
import com.taltaro.rentcard.bean.PopularParseBean;
import com.taltaro.rentcard.customview.RhythmLayout;
import com.taltaro.rentcard.customview.RhythmListener;
import com.taltaro.rentcard.customview.ViewPagerScroller;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class PopularProjectActivity extends BaseActivity {

    /** View **/
    private RhythmLayout rhythmLayout;

    private ViewPager pager;

    private View rootView;

    /** Adapter **/
    private CardPagerAdapter pagerAdapter;

    /** Data **/
    private List<ZKCardList> cards;

    private int currentColor;

    private RhythmAdapter rhythmAdapter;

    private HttpHandler<String> requestHandler;

    /**
     * Used only to post the delayed page change from rhythm clicks; it handles no messages.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
        }
    };

    private RhythmListener rhythmListener = new RhythmListener() {

        @Override
        public void onScrollChanged(int percentage) {
        }

        @Override
        public void onItemClick(final int position) {
            StatTracker.getInstance().trackPopularityCardClick();
            // The pager move is posted 100 ms later instead of being run at once inside the click
            // callback.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    pager.setCurrentItem(position);
                }
            }, 100);
        }

        @Override
        public void onRhythmEnd() {
        }

    };

    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // The root background is set here, while applyPageColor updates the rhythm selection,
            // status bar and action bar, all from the same palette index.
            rootView.setBackgroundColor(ColorPalette.getPaletteColor(position));
            applyPageColor(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Redraws the root on every scroll step.
            if (rootView != null) {
                rootView.invalidate();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_popular_project);
    }

    @Override
    protected void findViewById() {
        DisplayMetrics mets = getResources().getDisplayMetrics();
        LogUtils.d("width_height : " + mets.widthPixels + " : " + mets.heightPixels);
        ErrorReporter.log("width_height : " + mets.widthPixels + " : " + mets.heightPixels);

        rootView = findViewById(R.id.main_view);
        pager = (ViewPager) findViewById(R.id.pager);
        rhythmLayout = (RhythmLayout) findViewById(R.id.box_rhythm);
    }

    private void setFullScreen() {
        Window window = getWindow();
        android.view.WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        window.setAttributes(attributes);
    }

    @Override
    protected void initData() {
        pager.setPageMargin(getResources().getDimensionPixelSize(
                R.dimen.page_margin));
        // Keeps up to three pages on each side of the current one alive.
        pager.setOffscreenPageLimit(3);
        pager.setOnPageChangeListener(pageListener);
        rootView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches on the root view are forwarded to the pager, so swiping anywhere on the
                // screen turns pages.
                return pager.dispatchTouchEvent(event);
            }
        });
        // The scroller is swapped before any card is shown; 400 ms is also used as the rhythm
        // strip's scroll start delay below.
        setScrollDuration(pager, 400);
        rhythmLayout.setScrollRhythmStartDelayTime(400);
        cards = new ArrayList<ZKCardList>();
        fetchCards();
    }

    private void fetchCards() {
        requestPopular();
    }

    private void loadCachedCards() {
        List<ZKCardList> cachedList = FileCache.loadPopularProjects(getApplicationContext());
        // An empty cache leaves the screen as it is.
        if (cachedList.size() > 0) {
            showCards(cachedList);
        }
    }

    private void requestPopular() {
        requestHandler = ApiClient.getInstance().getPopularProjects(new ResultCallback<PopularParseBean>() {
            
            @Override
            public void onStart() {
                showLoadingDiaglog(R.string.msg_loading);
            }
            @Override
            public void onSuccess(PopularParseBean result, int code, String msg) {
                closeLoadingDialog();
                if (result != null && result.datas != null) {
                    List<ZKCardList> resultList = result.datas;
                    // An empty list hides the root view; a null result or datas changes nothing
                    // beyond closing the dialog.
                    if (resultList.size() == 0) {
                        rootView.setVisibility(View.INVISIBLE);
                    } else {
                        showCards(resultList);
                    }
                    if (result.datas.size() > 0) {

                    }
                }

            }

            @Override
            public void onHttpError(HttpException error, String msg) {
                closeLoadingDialog();
                showToast(R.string.server_error);
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                closeLoadingDialog();
                showToast(errorMsg);
            }
        });
    }

    private void showCards(List<ZKCardList> cardList) {
        // Page 0's colour is applied first, so the screen is coloured before the pager reports any
        // selection.
        currentColor = ColorPalette.getPaletteColor(0);
        rootView.setBackgroundColor(currentColor);
        showPager(cardList);
        applyPageColor(0);
        bindListeners();
    }

    private void bindListeners() {
        rhythmLayout.setRhythmListener(rhythmListener);
        // The page listener was already set in initData; setting it again installs the same
        // instance.
        pager.setOnPageChangeListener(pageListener);
    }

    @Override
    protected void setListener() {
    }

    @Override
    public void onClick(View v) {
    }

    private void applyPageColor(int position) {
        rhythmLayout.selectItem(position);
        currentColor = ColorPalette.getPaletteColor(position);
        CommonUtils.setStatusBarColor(this, ColorPalette.getPaletteColor(position));
        // The action bar gets a new ColorDrawable on every page change.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(currentColor));
    }

    /**
     * Looks up ViewPager's "mScroller" field and swaps in an overshoot scroller, with tension
     * 0.6. If the lookup or assignment throws, the trace is printed and the pager keeps its
     * default scrolling.
     */
    private void setScrollDuration(ViewPager viewPager, int duration) {
        Field mField;
        try {
            // The name "mScroller" must match the private field in the support ViewPager; if it
            // doesn't, the NoSuchFieldException branch runs.
            mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            ViewPagerScroller scroller = new ViewPagerScroller(viewPager.getContext(),
                    new OvershootInterpolator(0.6f));
            mField.set(viewPager, scroller);
            scroller.setDuration(duration);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void showPager(List<ZKCardList> cardList) {
        // Nothing is updated once the activity is finishing.
        if (this == null || isFinishing()) {
            return;
        }
        // An empty list only turns the background white and leaves both adapters and cards
        // untouched.
        if (cardList.isEmpty()) {
            rootView.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            // last is taken from cards before the update. With 5 old cards, last is 4; if the
            // pager sits on 4, it then scrolls with animation to index 5. On the first call cards
            // is empty, last is -1, and the pager never jumps.
            int last = cards.size() - 1;
            if (pagerAdapter == null) {
                // The pager adapter is created once and refilled on later calls, so the pager
                // keeps a single adapter.
                pagerAdapter = new CardPagerAdapter(getSupportFragmentManager(), cardList);
                pager.setAdapter(pagerAdapter);
            } else {
                pagerAdapter.setCards(cardList);
                pagerAdapter.notifyDataSetChanged();
            }
            // update rhythm
            updateRhythmAdapter(cardList);
            // cards is refreshed from the adapter so the next call's last index reflects what the
            // pager now holds.
            cards = pagerAdapter.getCards();
            LogUtils.d("card_list_size:" + cards.size());
            if (pager.getCurrentItem() == last) {
                pager.setCurrentItem(pager.getCurrentItem() + 1, true);
            }
        }
    }

    private void updateRhythmAdapter(List<ZKCardList> cardList) {
        if (rhythmAdapter == null) {
            createRhythmAdapter(cardList);
        } else {
            rhythmAdapter.replaceItems(cardList);
            rhythmAdapter.notifyDataSetChanged();
        }
    }

    private void createRhythmAdapter(List<ZKCardList> cardList) {
        if (this != null) {

            // A null list becomes an empty one, so RhythmAdapter is never given null.
            if (cardList == null) {
                cardList = new ArrayList<ZKCardList>();
            }
            rhythmAdapter = new RhythmAdapter(this, rhythmLayout, cardList);
            rhythmLayout.setAdapter(rhythmAdapter);
        }
    }

    @Override
    protected void onDestroy() {
        // The pending popular-projects request is cancelled before the activity is torn down.
        if (requestHandler != null) {
            requestHandler.cancel(true);
        }
        super.onDestroy();
    }

}
