/*
 * Binds each contribution in a recycler list: avatar, name, date, category tag, a four-line brief,
 * an optional voice bar, a picture/video grid and an optional official reply, and opens a detail
 * page on tap. onBindViewHolder reads a ContributeBean, fills the views and passes a combined list
 * of cover and picture URLs to ModContributeStyle9PicGridAdapter. The brief and the reply go
 * through toggleEllipsize, which waits for the TextView's next layout to learn its width before
 * truncating. The mainColor given to the constructor tints the tag, the reply name and the "more"
 * suffix.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcontributestyle9.R;
import com.zenbefen.android.factory.parse.ContributeJsonUtil;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 爆料投稿
 */
public class ModContributeStyle9Adapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

	private Context mContext;
	/**
	 * Rewritten on every bind from the bean's videolog flag and then passed to the grid adapter,
	 * so it carries nothing from one item to the next.
	 */
	private boolean hasVideo = false;
	private String sign;
	private int mainColor;

	public ModContributeStyle9Adapter(Context context, String sign, int mainColor) {
		super(context);
		this.mContext = context;
		this.sign = sign;
		this.mainColor = mainColor;
	}

	@Override
	public RVBaseViewHolder getViewHolder(View view) {
		return new RVBaseViewHolder(view);
	}

	@Override
	public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
		// Every item uses the same layout; viewType is not consulted.
		View contentView = LayoutInflater.from(mContext).inflate(R.layout.contribute9_item_layout, parent, false);

		return new RVBaseViewHolder(contentView);
	}

	@Override
	public void onBindViewHolder(final RVBaseViewHolder holder, final int position, boolean isItem) {
		super.onBindViewHolder(holder, position, isItem);
		// Items are cast to ContributeBean; a null entry returns early, so the recycled views keep
		// whatever they showed before.
		ContributeBean bean = (ContributeBean) items.get(position);
		if (bean == null) {
			return;
		}
        CircleImageView user_head = holder.retrieveView(R.id.contribute9_item_avatar);
        TextView user_name = holder.retrieveView(R.id.contribute9_item_name);
        TextView tv_time = holder.retrieveView(R.id.contribute9_item_time);
        TextView contribute9_item_type = holder.retrieveView(R.id.contribute9_item_type);
        LinearLayout contribute9_item_content = holder.retrieveView(R.id.contribute9_item_content);
        TextView contribute9_item_brief = holder.retrieveView(R.id.contribute9_item_brief);
        RelativeLayout contribute_voice_view = holder.retrieveView(R.id.contribute9_item_voice_view);
        TextView voice_duration = holder.retrieveView(R.id.contribute9_item_voice_duration);
        NoScrollGridView contribute9_item_gridview = holder.retrieveView(R.id.contribute9_item_gridview);

        LinearLayout contribute9_item_official_reply_view = holder.retrieveView(R.id.contribute9_item_official_reply_view);
        TextView contribute9_item_official_reply_name = holder.retrieveView(R.id.contribute9_item_official_reply_name);
        TextView contribute9_item_official_reply_content = holder.retrieveView(R.id.contribute9_item_official_reply_content);
        Util.setCompoundDrawables(contribute9_item_official_reply_name, Util.toDip(10), Util.toDip(9), 2);

		// The nested grid is made non-interactive, so touches on the pictures reach the item's own
		// click listener set at the end of this method.
		contribute9_item_gridview.setClickable(false);
		contribute9_item_gridview.setPressed(false);
		contribute9_item_gridview.setEnabled(false);

		contribute9_item_official_reply_name.setTextColor(mainColor);

		// Without an avatar the default icon is set explicitly, so a recycled holder does not keep
		// the previous user's picture.
		ImageData avatarUrl = bean.getAvatarUrl();
		if(avatarUrl != null){
			ImageLoaderUtil.loadingImg(mContext, avatarUrl.url, user_head, R.drawable.contribute9_user_default_icon, Util.toDip(40),Util.toDip(40));
		}else{
			ThemeUtil.setImageResource(user_head,R.drawable.contribute9_user_default_icon);
		}

		// ContributeJsonUtil decides which of the nickname, user name, phone and client values is
		// shown.
		String userName = ContributeJsonUtil.getUNameText(bean.getNickName(),bean.getUserName(),bean.getTel(),bean.getClient());
		user_name.setText(userName);
		// update_time is read as epoch seconds and multiplied by 1000 into milliseconds before
		// formatting as yyyy-MM-dd; Long.parseLong throws on a non-numeric value.
		tv_time.setText(DataConvertUtil.getRefrshTime(Long.parseLong(bean.getUpdate_time()) * 1000, "yyyy-MM-dd"));

		contribute9_item_type.setTextColor(mainColor);
		contribute9_item_type.setBackground(ShapeUtil.getDrawable(Util.dip2px(4f),0,Util.dip2px(1),mainColor));

		Util.setText(contribute9_item_type, bean.getName());

		Util.setText(contribute9_item_brief, bean.getBrief());
		// Shows the plain brief first; after the next layout pass, text longer than four lines is
		// cut and ends with "..." plus the localized toggle text in mainColor.
		toggleEllipsize(contribute9_item_brief, 4, bean.getBrief(), ResourceUtils.getString(R.string.contribute9_toggle_ellipsize_tv), mainColor, false);
		// An is_audio value of "1" shows the voice bar, whose width grows with the clip length.
		if (TextUtils.equals("1", bean.getIs_audio())) {
			Util.setVisibility(contribute_voice_view, View.VISIBLE);
			String duration = bean.getDuration();
			int durationTime = 0;
			// Durations use ' after minutes and " after seconds. "1'05"" has min 1, so the length
			// is capped at 60; "0'30"" gives 30; "45"" has no ' and gives 45. An empty duration
			// leaves 0, the shortest bar.
			if (!Util.isEmpty(duration)) {
				if (duration.contains("'")) {
					String[] arr1 = duration.split("'");
					int min = Integer.parseInt(arr1[0]);
					if (min > 0) {
						durationTime = 60;
					} else {
						String[] arr2 = arr1[1].split("\"");
						durationTime = Integer.parseInt(arr2[0]);
					}
				} else {
					String[] arr = duration.split("\"");
					durationTime = Integer.parseInt(arr[0]);
				}
			}
			// Width grows linearly from 120dp at 0 seconds to half the content width (screen minus
			// 24dp) at 60 seconds. With WIDTH 1080 and 3 px per dp: (1008/2 − 360)/60 = 2.4 px per
			// second, so 30 seconds gives 72 + 360 = 432 px.
			double width = (((Variable.WIDTH - Util.dip2px(24)) / 2.0 - Util.dip2px(120)) / 60.0) * durationTime + Util.dip2px(120f);
			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) contribute_voice_view.getLayoutParams();
			linearParams.width = (int) width;
			contribute_voice_view.setLayoutParams(linearParams);

			// The label shows the raw duration string unchanged.
			Util.setText(voice_duration, bean.getDuration());

		} else {
			Util.setVisibility(contribute_voice_view, View.GONE);
		}

		// The video cover goes first so the grid adapter can mark position 0 with the play sign
		// when hasVideo is true.
		ArrayList<String> allPicsList = new ArrayList<>();
		if (TextUtils.equals("1", bean.getVideolog())) {
			if (!Util.isEmpty(bean.getVideoImgUrl())) {
				allPicsList.add(bean.getVideoImgUrl());
			} else if (!Util.isEmpty(bean.getIndexPic())) {
				allPicsList.add(bean.getIndexPic());
			} else {
				// With no cover URL, the literal "video" still takes the first slot so the video
				// keeps a cell; the image loader receives it like a URL.
				allPicsList.add("video");
			}
			hasVideo = true;
		} else {
			hasVideo = false;
		}

		ArrayList<String> picsUrlList = bean.getPicsList();
		if(picsUrlList != null && picsUrlList.size() > 0){
			allPicsList.addAll(picsUrlList);
		}

		// One entry spans the content width at a 0.56 height ratio; two use 0.459 and three or
		// more 0.299 of the screen width, both at 0.75 height. On a 1080 px screen: two give
		// 495×371 px, three give 322×241 px.
		if(allPicsList.size() > 0){
			Util.setVisibility(contribute9_item_gridview, View.VISIBLE);

			int contentWidth = Variable.WIDTH - Util.dip2px(24);
			int imgW = contentWidth;
			int imgH = (int)(imgW * 0.56);
			if (allPicsList.size() == 1) {
				contribute9_item_gridview.setNumColumns(1);
			} else if (allPicsList.size() == 2) {
				imgW = (int) (Variable.WIDTH * 0.459);
				contribute9_item_gridview.setNumColumns(2);
				imgH = (int) (imgW * 0.75);
			} else {
				imgW = (int) (Variable.WIDTH * 0.299);
				imgH = (int) (imgW * 0.75);
				contribute9_item_gridview.setNumColumns(3);
			}

			// A new grid adapter is built on every bind; it shows at most three of the collected
			// entries.
			ModContributeStyle9PicGridAdapter gvAdapter = new ModContributeStyle9PicGridAdapter(mContext, allPicsList, imgW, imgH, hasVideo);
			contribute9_item_gridview.setAdapter(gvAdapter);
		}else{
			Util.setVisibility(contribute9_item_gridview, View.GONE);
		}

		// An empty reply hides the whole reply block; otherwise the reply gets the same four-line
		// truncation as the brief.
		if (Util.isEmpty(bean.getReply())) {
			Util.setVisibility(contribute9_item_official_reply_view, View.GONE);
		} else {
			Util.setVisibility(contribute9_item_official_reply_view, View.VISIBLE);
			Util.setText(contribute9_item_official_reply_content, bean.getReply());
			toggleEllipsize(contribute9_item_official_reply_content, 4, bean.getReply(), ResourceUtils.getString(R.string.contribute9_toggle_ellipsize_tv), mainColor, false);
		}
		// Tapping the item opens the detail page joined under sign, with the item's id as the only
		// parameter.
		holder.setOnClickListener(R.id.contribute9_item_view, new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {
				Map<String, String> data = new HashMap<>();
				data.put("id", bean.getId());
				Go2Util.goTo(mContext, Go2Util.join(sign, "ModContributeStyle9Detail", data), "", "", null);
			}
		});

	}

	/**
	 * Truncates label to maxLines once its width is known. With isExpand false, text longer than
	 * maxLines lines is cut on the last allowed line and finished with "..." and then endText,
	 * coloured with endColorID used as a colour value. With isExpand true, or when the text fits,
	 * originText is set as it is. Empty originText returns without touching the label.
	 */
	public void toggleEllipsize(final TextView label, final int maxLines, final String originText, final String endText, final int endColorID, final boolean isExpand) {
		if(TextUtils.isEmpty(originText)){
			return;
		}

		// The width is zero until layout, so the work waits for the next global layout callback.
		ViewTreeObserver vto = label.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (isExpand) {
					label.setText(originText);
				} else {
					// Usable width excludes horizontal padding, and StaticLayout wraps with the
					// label's own paint to count the lines the view would show.
					int width = label.getWidth() - label.getPaddingLeft() - label.getPaddingRight();
					TextPaint paint = label.getPaint();
					String endSign = "...";
					StaticLayout staticLayout = new StaticLayout("" + originText, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
					int lineCount = staticLayout.getLineCount();
					if (lineCount > maxLines) {
						// startOffset is the first character of the last permitted line, which is
						// line index 3 when maxLines is 4.
						int startOffset = staticLayout.getLineStart(maxLines - 1);
						int[] arr = {0};
						// Ellipsizing the rest of the text to one line's width reports where the
						// cut starts, relative to startOffset; the one-element array lets the
						// anonymous callback pass that value back.
						TextUtils.ellipsize(originText.subSequence(startOffset, originText.length()), paint, width, TextUtils.TruncateAt.END, false, new TextUtils.EllipsizeCallback() {
							@Override
							public void ellipsized(int start, int end) {
								arr[0] = start;
							}
						});
						int endOffset = startOffset + arr[0];
						// Drops two more characters before the cut point and then appends "..."
						// and endText; for example, a cut at offset 120 keeps characters 0 to 117.
						String tempText = originText.subSequence(0, endOffset - 2) + endSign;
						tempText = tempText + endText;
						SpannableStringBuilder spanBuilder = new SpannableStringBuilder(tempText);
						// Only the endText tail is coloured; "..." keeps the label's text colour.
						spanBuilder.setSpan(new ForegroundColorSpan(endColorID),
								tempText.length()-endText.length(),tempText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
						label.setText(spanBuilder);
					} else {
						label.setText(originText);
					}
				}
				// The listener removes itself after one run, so each call truncates once; the
				// removal method was renamed in API 16, hence the two branches.
				if (Build.VERSION.SDK_INT >= 16) {
					label.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else {
					label.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			}
		});
	}

}
