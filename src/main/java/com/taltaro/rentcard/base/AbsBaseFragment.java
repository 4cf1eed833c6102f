/*
 * Generic fragment skeleton. It keeps the host activity as context on attach and calls initData in
 * onCreate, before any view exists. It then builds the view with initViews and wires it with
 * initActions. T only types the list given to selectPostList.
 */
package com.taltaro.rentcard.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.util.LogUtils;

import java.util.List;

public abstract class AbsBaseFragment<T> extends Fragment{

	protected Context mContext;
	
	/**
	 * Created when the fragment is constructed, so it posts to the looper of the thread that
	 * constructs it.
	 */
	protected Handler mHandler = new Handler();
	
	protected abstract void initData();
	
	protected abstract View initViews(LayoutInflater inflater);

	protected abstract void initActions(View view);

	@Override
   public void onAttach(Activity activity) {
      mContext = activity;
	   super.onAttach(activity);
   }

	@Override
   public void onCreate(Bundle savedInstanceState) {
	   super.onCreate(savedInstanceState);
	   initData();
   }

	@Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View target = initViews(inflater);
		// Receives the same view that is returned, so listeners are attached before the framework
		// shows it.
		initActions(target);
	   return target;
   }

	public void selected(int i){}


	public void selectPostList(List<T> pictures) {
		
		LogUtils.d("album_select:"+pictures.size());
	}
	
}
