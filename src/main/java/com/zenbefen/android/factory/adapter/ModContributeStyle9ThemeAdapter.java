/*
 * Renders selectable theme tags for the contribution editor from a copied list of
 * ContributeTagBean. selectPosition starts at 0, so the first tag is highlighted before any tap;
 * it decides which tag shows white text on the mainColor background, while the rest show grey text
 * on the default background. Tapping a tag moves the selection, redraws the list and posts the tag
 * bean on EventUtil under sign and "ModContributeStyle9Theme".
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ContributeTagBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcontributestyle9.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;

import java.util.ArrayList;

public class ModContributeStyle9ThemeAdapter extends BaseAdapter{
	
	private Context mContext;
	private ArrayList<ContributeTagBean> themeList = new ArrayList<>();
	private int width;
	private int selectPosition = 0;
	private final Drawable selectbg, defaultbg;
	private String sign;

	public ModContributeStyle9ThemeAdapter(Context context,String sign, ArrayList<ContributeTagBean> themeList, int mainColor) {
		this.mContext = context;
		this.sign = sign;
		// The list is copied, so adding or removing entries in the caller's list later does not
		// change this adapter.
		this.themeList.addAll(themeList);
		// Each tag is 0.219 of the screen width, about 236 px on a 1080 px screen.
		width = (int) (Variable.WIDTH*0.219);
		selectbg = ShapeUtil.getShapeBg(mainColor, Util.dip2px(4f));
		defaultbg = ShapeUtil.getDrawable(Util.dip2px(4f),0,Util.dip2px(1),0xFFDBE1E9);
	}
	
	@Override
	public int getCount() {
		return themeList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.contribute9_theme_item_layout, null);
			holder.contribute9_theme_item_tv = (TextView) convertView.findViewById(R.id.contribute9_theme_item_tv);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.contribute9_theme_item_tv.getLayoutParams();
			params.width = width;
			holder.contribute9_theme_item_tv.setLayoutParams(params);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ContributeTagBean bean = themeList.get(position);
		// A null bean keeps the recycled cell's old text but still gets selection styling and a
		// click listener that posts null.
		if(bean != null){
			Util.setText(holder.contribute9_theme_item_tv, bean.getName());
		}
		if(selectPosition == position){
			holder.contribute9_theme_item_tv.setTextColor(Color.WHITE);
			holder.contribute9_theme_item_tv.setBackground(selectbg);
		}else{
			holder.contribute9_theme_item_tv.setTextColor(0xff999999);
			holder.contribute9_theme_item_tv.setBackground(defaultbg);
		}
		holder.contribute9_theme_item_tv.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				// Only the highlight changes here; anything else about the chosen theme is left to
				// EventUtil subscribers.
				selectPosition = position;
				notifyDataSetChanged();
				EventUtil.getInstance().post(sign,"ModContributeStyle9Theme",bean);

			}
		});

		return convertView;
	}
	
	public class ViewHolder {
		TextView contribute9_theme_item_tv;
	}
}
