/*
 * Builder that collects images as ScanPicBean entries in a ScanPicList and then launches
 * ScanPicActivity with them. Images can come from path strings given to the constructor, from
 * ImageBean or TextImageBean lists, or from a replacement list passed to setPicList.
 * setCurrentPosition writes current_position into the intent right away, and start adds the list
 * under image_list and launches from the given Activity.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;

import com.taltaro.rentcard.application.MMApp;
import com.taltaro.rentcard.bean.Entity.ImageBean;
import com.taltaro.rentcard.bean.Entity.TextImageBean;
import com.taltaro.rentcard.bean.Entity.album.ScanPicBean;
import com.taltaro.rentcard.bean.Entity.album.ScanPicList;
import com.taltaro.rentcard.ui.activity.ScanPicActivity;

import java.util.ArrayList;
import java.util.List;

public class ScanPicLauncher {
	private Activity activity;
	private Intent intent;
	private ScanPicList picList = new ScanPicList();

	public ScanPicLauncher(Activity activity){
		this.activity = activity;
		intent = new Intent(MMApp.getAppContext(), ScanPicActivity.class);
	}

	public ScanPicLauncher(Activity activity,ArrayList<String> data){
		this.activity = activity;
		addImagePaths(data);
		intent = new Intent(MMApp.getAppContext(), ScanPicActivity.class);
	}

	public ScanPicLauncher addTextImages(List<TextImageBean> data){
		addTextImageBeans(data);
		return this;
	}

	public ScanPicLauncher addImages(ArrayList<ImageBean> data){
		addImageBeans(data);
		return this;
	}

	/**
	 * Replaces the whole list and drops entries added earlier; later add calls append to this new
	 * list.
	 */
	public ScanPicLauncher setPicList(List<ScanPicBean> data){
		picList.list=data;
		return this;
	}

	public void start(){
		intent.putExtra("image_list", picList);
		activity.startActivity(intent);
	}

	public ScanPicLauncher setCurrentPosition(int position){
		intent.putExtra("current_position", position);
		return this;
	}

	private void addImagePaths(ArrayList<String> data){
		for(String item:data){
			ScanPicBean bean=new ScanPicBean(item);
			picList.list.add(bean);
		}
	}

	private void addImageBeans(ArrayList<ImageBean> data){
		for(ImageBean item:data){
			// Only the l field of each ImageBean is used as the picture source.
			ScanPicBean bean=new ScanPicBean(item.l);
			picList.list.add(bean);
		}
	}

	private void addTextImageBeans(List<TextImageBean> data){
		for(TextImageBean item:data){
			ScanPicBean bean=new ScanPicBean();
			bean.setImage_name(item.name);
			// The name is always copied but the URL only when an image exists, so such a bean can
			// carry a name without a URL.
			if(item.image!=null){
				bean.setImage_url(item.image.l);
			}
			picList.list.add(bean);
		}
	}
}
