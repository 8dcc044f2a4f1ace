/*
 * Renders MySnsPostsPage's JSON statuses as a timeline with two row layouts. status_type 1 gives a
 * plain post row with text plus an optional first-photo thumbnail and photo count; any other type
 * gives a shared-link row with logo, reason text and link text. Each row shows a day/month label
 * only when its date differs from the previous row's date, through bindTimeLabel and
 * bindDateLabel. Row containers carry their JSON object as a tag, and the adapter is their click
 * listener, opening SnsOthersStatusDetailPage for that status_id and uid.
 */
package cn.talvador.playercommunity.pages.sns;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.image.ImageCacheManager;
import cn.talvador.playercommunity.lib.common.BaseListAdapter;
import cn.talvador.playercommunity.legacy.utils.DensityUtils;
import cn.talvador.playercommunity.lib.common.ZodiacDateUtil;
import cn.talvador.playercommunity.lib.emotion.EmotionManager;
import cn.talvador.playercommunity.lib.ui.ViewFinder;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class StatusListAdapter extends BaseListAdapter implements View.OnClickListener {
	/**
	 * The owning page, used in onClick to build the detail page.
	 */
	final MySnsPostsPage page;
	public StatusListAdapter(final MySnsPostsPage param0, Context context1, List param2) {
		super(context1, param2);
		page = param0;
	}

	/**
	 * Overwritten on every getView call, so it carries nothing from one row to the next.
	 */
	private int viewType = 0;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // This must agree with getViewTypeCount (2), because ListView recycles convertViews by
        // type; a row therefore never receives a view inflated from the other layout.
        viewType = getItemViewType(position);

        if (viewType == 0) {
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.talvador_page_sns_status_list_item_notlink, null);
            }

            TextView dayTextView = (TextView) ViewFinder.findCachedView(view, R.id.tv_time_level_day);
            TextView monthTextView = (TextView) ViewFinder.findCachedView(view, R.id.tv_time_level_month);
            
            ViewGroup linearLayout = (ViewGroup) ViewFinder.findCachedView(view,R.id.relative_sns_status_list_item_notlink);
            linearLayout.setOnClickListener(this);
            ImageView sunImageView = (ImageView) ViewFinder.findCachedView(view, R.id.iv_status_icon);
            
            TextView statusTextView = (TextView) ViewFinder.findCachedView(view, R.id.tv_status_content);
            TextView sumTextView = (TextView) ViewFinder.findCachedView(view, R.id.tv_status_icon_sum);
            JSONObject statusObj = (JSONObject) getItem(position);

            if (statusObj != null) {
            	// Padding and max lines are reset on each bind because a recycled row can still
            	// hold the values set for an earlier item without photos.
            	statusTextView.setPadding(0, 0, 0, 0);
            	statusTextView.setMaxLines(3);
                String status = statusObj.optString("text")==null ? "": statusObj.optString("text");
                statusTextView.setText(EmotionManager.getInstance().replaceEmotions(status));
                // With photos, text containing an emotion is limited to 2 lines and plain text to
                // 3; the no-photo branch below sets 2 either way.
                if(EmotionManager.getInstance().containsEmotion(status)){
                	statusTextView.setMaxLines(2);
                }
                JSONArray photoURLs = statusObj.optJSONArray("photo_urls");
                if (photoURLs != null && photoURLs.length() > 0) {
                	sunImageView.setVisibility(View.VISIBLE);
                	sumTextView.setVisibility(View.VISIBLE);
                    ImageCacheManager.display(sunImageView, photoURLs.optString(0), R.drawable.ic_no_pic);
                    // For example, three URLs show "共3张".
                    sumTextView.setText("共" + photoURLs.length() + "张");
                    linearLayout.setBackgroundResource(R.drawable.talvador_item_color_tab_background_selector);
                }else {
                	sunImageView.setVisibility(View.GONE);
                	sumTextView.setVisibility(View.GONE);
                	// Without a thumbnail, the text gets 10dp side padding, 8dp top and bottom
                	// padding, and a different background selector.
                	statusTextView.setPadding(DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 8), 
    						DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 8));
                	statusTextView.setMaxLines(2);
                	linearLayout.setBackgroundResource(R.drawable.talvador_item_status_color_selector);
				}

                // position is passed so the row's date can be compared with the previous item's
                // date.
                bindTimeLabel(position, view, dayTextView, monthTextView, statusObj);

                // onClick reads this tag back to find which status was tapped.
                linearLayout.setTag(statusObj);
            }
        } else if (viewType == 1) {
        	 if (view == null) {
                 view = LayoutInflater.from(context).inflate(R.layout.talvador_page_sns_status_list_item_link, null);
             }

        	 TextView dayTextView = (TextView) ViewFinder.findCachedView(view, R.id.tv_time_level_day);
             TextView monthTextView = (TextView) ViewFinder.findCachedView(view, R.id.tv_time_level_month);

             ViewGroup linearLayout = (ViewGroup) ViewFinder.findCachedView(view, R.id.relative_sns_status_list_item_link);
             linearLayout.setOnClickListener(this);
             TextView reasonTextView = (TextView) ViewFinder.findCachedView(view, R.id.tv_share_reason);
             ImageView iconImageView = (ImageView) ViewFinder.findCachedView(view, R.id.iv_share_icon);
             TextView contentTextView = (TextView) ViewFinder.findCachedView(view, R.id.tv_share_content);

             JSONObject checkIn = (JSONObject) getItem(position);

             if (checkIn != null) {
            	 // optString returns "" for a missing key, so a status with no logo hides the
            	 // icon.
            	 if (TextUtils.isEmpty(checkIn.optString("share_link_logo"))) {
            		 iconImageView.setVisibility(View.GONE);
             	}else{
             		iconImageView.setVisibility(View.VISIBLE);
             		ImageCacheManager.display(iconImageView, checkIn.optString("share_link_logo"), R.drawable.ic_no_pic);
             	}
            	 
            	if (TextUtils.isEmpty(checkIn.optString("text"))) {
            		reasonTextView.setVisibility(View.GONE);
            	}else {
            		reasonTextView.setVisibility(View.VISIBLE);
            		String reason = checkIn.optString("text")==null?"":checkIn.optString("text");
                	reasonTextView.setText(EmotionManager.getInstance().replaceEmotions(reason));
				}
            	
            	contentTextView.setText(checkIn.optString("share_link_text"));
            	// Link rows use the same date grouping as plain rows, because the comparison reads
            	// create_time from whichever item is previous.
            	bindTimeLabel(position, view, dayTextView, monthTextView, checkIn);

                linearLayout.setTag(checkIn);
             }
		}

        return view;
    }

	/**
	 * Top padding marks the grouping: the first row gets 14dp, the first row of a new day gets
	 * 32dp, and a continuing day gets 10dp with its labels INVISIBLE so they keep their space.
	 * Example: dates A, A, B give 14dp with label A, 10dp with no label, then 32dp with label B.
	 * Right padding is 16dp in every case.
	 */
	private void bindTimeLabel(int position, View mainView, TextView dayTextView,
			TextView monthTextView, JSONObject targetObj) {
		String dateLabel = ZodiacDateUtil.getShortDayLabel(targetObj.optLong("create_time"));

		if (0 == position) {
			mainView.setPadding(0, DensityUtils.dpToPx(context, 14), DensityUtils.dpToPx(context, 16), 0);
			bindDateLabel(dayTextView, monthTextView, dateLabel);
		} else {
			// Only the immediately previous item is compared, so equal dates are grouped only when
			// adjacent; that item must also be a JSONObject.
			String date = ZodiacDateUtil.getShortDayLabel(((JSONObject)getItem(position - 1)).optLong("create_time"));
			if (!date.equals(dateLabel)) {
				mainView.setPadding(0, DensityUtils.dpToPx(context, 32), DensityUtils.dpToPx(context, 16), 0);
				bindDateLabel(dayTextView, monthTextView, dateLabel);
			} else {
				mainView.setPadding(0, DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 16), 0);
				dayTextView.setVisibility(View.INVISIBLE);
				monthTextView.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Splits the label on "-", putting the first part in day and the second in month; "X-Y" gives
	 * day "X" and month "Y", and any further parts are dropped. A label with no dash goes wholly
	 * into day and hides month with GONE, and an empty label makes both INVISIBLE.
	 */
	private void bindDateLabel(TextView dayTextView, TextView monthTextView, String targetDate) {
		if (!TextUtils.isEmpty(targetDate)) {
			String[] dateArray = targetDate.split("-");
			if (dateArray.length > 1) {
				dayTextView.setVisibility(View.VISIBLE);
				dayTextView.setText(dateArray[0]);
				monthTextView.setVisibility(View.VISIBLE);
				monthTextView.setText(dateArray[1]);
			} else {
				dayTextView.setVisibility(View.VISIBLE);
				dayTextView.setText(targetDate);
				monthTextView.setVisibility(View.GONE);;
			}
		} else {
			dayTextView.setVisibility(View.INVISIBLE);
			monthTextView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
    public int getItemViewType(int position) {
        // A null list or a null item defaults to type 0, the plain layout.
        if (items != null && items.get(position) != null) {
            JSONObject checkinObj = (JSONObject)items.get(position);
            int checkinType = checkinObj.optInt("status_type");
            if (checkinType == 1) {
                return 0;// 普通动态 
            } else {
                return 1;
            }
        }
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;// 动态的两种类型 
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relative_sns_status_list_item_link:
		case R.id.relative_sns_status_list_item_notlink:
			JSONObject jsonObj = (JSONObject) v.getTag();
			if (jsonObj != null) {
				SnsOthersStatusDetailPage statusDetailPage = new SnsOthersStatusDetailPage(page.y());
				// optLong and optInt give 0 for a missing status_id or uid.
				statusDetailPage.setStatus(jsonObj.optLong("status_id"), jsonObj.optInt("uid")).a(null, true);
			}
			break;
		}
	}

}
