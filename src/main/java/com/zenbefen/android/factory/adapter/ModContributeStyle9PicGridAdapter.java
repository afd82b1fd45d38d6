/*
 * Shows up to three pictures for one contribution inside the list item's grid, using the URL list,
 * cell size and hasVideo flag passed in by ModContributeStyle9Adapter. When hasVideo is true the
 * first entry is the video cover, so position 0 gets a play sign, which is larger when there are
 * fewer than three entries. Every cell is resized to the given width and height before its image
 * is loaded at that size.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.modcontributestyle9.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.ArrayList;

public class ModContributeStyle9PicGridAdapter extends BaseAdapter{
	
	private Context mContext;
	private ArrayList<String> picsUrlList = new ArrayList<>();
	private int width ;
	private int height ;

	private final boolean hasVideo;

	public ModContributeStyle9PicGridAdapter(Context mContext, ArrayList<String> picsUrlList, int width, int height, boolean hasVideo) {

		this.mContext = mContext;
		this.picsUrlList = picsUrlList;
		this.width = width;
		this.height = height;
		this.hasVideo = hasVideo;
	}
	
	@Override
	public int getCount() {
		// Caps the grid at three cells; any further pictures are not shown.
		if(picsUrlList == null){
			return 0;
		}else if(picsUrlList.size() < 3){
			return picsUrlList.size();
		}else{
		    return 3;
		}
		
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.contribute9_pic_item_layout, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.contribute9_pic_item_img);
			holder.videoSign = (ImageView) convertView.findViewById(R.id.contribute9_pic_item_video_sign);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (position == 0) {
			if (hasVideo){
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.videoSign.getLayoutParams();
				// The sign is 30dp in the three-column grid and 60dp when one or two larger cells
				// are shown.
				if (picsUrlList.size() >= 3) {
					params.width = Util.dip2px(30);
					params.height = Util.dip2px(30);
				} else {
					params.width = Util.dip2px(60);
					params.height = Util.dip2px(60);
				}
				holder.videoSign.setLayoutParams(params);
				holder.videoSign.setVisibility(View.VISIBLE);
			} else {
				holder.videoSign.setVisibility(View.GONE);
			}
		} else {
			holder.videoSign.setVisibility(View.GONE);
		}

		// The size is applied again on every call, since the same layout serves every cell size.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
		params.width = width;
		params.height = height;
		holder.imageView.setLayoutParams(params);
		ImageLoaderUtil.loadingImg(mContext, picsUrlList.get(position), holder.imageView, width, height);

		return convertView;
	}
	
	public class ViewHolder {
		ImageView imageView,videoSign;
	}
}
