package com.taltaro.rentcard.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.adapter.HowToUseAdapter;

import com.taltaro.rentcard.R;
import com.taltaro.rentcard.base.BaseActivity;

//使用说明页
public class HowToUseMMActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private HowToUseAdapter adapter;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_how_to_use_mm);
    }

    @Override
    protected void findViewById() {
        // The lookup goes through rootView, so rootView must already be set when this runs.
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rcv_detail);
    }

    @Override
    protected void initData() {
        layoutManager = new LinearLayoutManager(this);
        // The adapter takes no data, so the list content comes from the adapter itself.
        adapter=new HowToUseAdapter();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {

    }
}
