/*
 * Feeds the picture grid on the contribution edit screen: one cell per local image path in the
 * shared Bimp.drr list, plus a final cell for a video thumbnail once one is set.
 * setCurrentVideoType stores the type and thumbnail and refreshes the grid, and a non-null
 * thumbnail adds the extra cell. Each cell's delete button posts its position on EventUtil under
 * sign and "ModContributeStyle9Edit".
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcontributestyle9.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;

import java.io.File;

public class ModContributeStyle9EditGridAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Stays -1 until setCurrentVideoType is called; only type 1 shows the play sign on the video
	 * cell.
	 */
	private int currentVideoType = -1;
	private Bitmap videoBitmap;
	private String sign;
	private int width ;
	private int height ;

	public void setCurrentVideoType(int type, Bitmap videoBitmap){
		this.currentVideoType = type;
		this.videoBitmap = videoBitmap;
		notifyDataSetChanged();
	}
	
	public ModContributeStyle9EditGridAdapter(Context cnt,String sign) {
		mContext = cnt;
		this.sign = sign;

        // Cells are 0.299 of the screen width at a 0.75 height ratio, for example 322×241 px on a
        // 1080 px screen.
        width = (int) (Variable.WIDTH * 0.299);
		height = (int) (width * 0.75);
	}
	
	@Override
	public int getCount() {
		int size = Bimp.drr.size();
		// The video cell counts only while videoBitmap is non-null, and it always sits after the
		// images at index drr.size().
		return size + (videoBitmap != null ? 1 : 0);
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
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.contribute9_pic_item_layout, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.contribute9_pic_item_img);
			holder.videoSign = (ImageView) convertView.findViewById(R.id.contribute9_pic_item_video_sign);
			holder.itemDel = (ImageView) convertView.findViewById(R.id.contribute9_pic_item_del);
			holder.itemDel.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
			params.width = width;
			params.height = height;
			holder.imageView.setLayoutParams(params);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The index equal to the image count is the video cell; every lower index loads a local
		// file path from Bimp.drr.
		int size = Bimp.drr.size();
		if(position == size){
			if (currentVideoType == 1){
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.videoSign.getLayoutParams();
				params.width = Util.dip2px(30);
				params.height = Util.dip2px(30);
				holder.videoSign.setLayoutParams(params);
				holder.videoSign.setVisibility(View.VISIBLE);
			} else {
				holder.videoSign.setVisibility(View.GONE);
			}
			if (videoBitmap != null){
				holder.imageView.setImageBitmap(videoBitmap);
			}
		}else{
			// Hides the play sign because a recycled view may have been the video cell.
			holder.imageView.setVisibility(View.VISIBLE);
			holder.videoSign.setVisibility(View.GONE);
			ImageLoaderUtil.loadingImg(mContext, new File(Bimp.drr.get(position)), holder.imageView, ImageLoaderUtil.loading_50);
		}
		// The listener is attached again on each getView so it posts the current position, which
		// equals drr.size() for the video cell.
		holder.itemDel.setOnClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {
				EventUtil.getInstance().post(sign, "ModContributeStyle9Edit", position);
			}
		});

		return convertView;
	}
	
	public class ViewHolder {
		ImageView imageView;
		ImageView videoSign;
		ImageView itemDel;
	}
	
}
