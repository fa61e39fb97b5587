/*
 * Shows the detail page of one activity and wires up its booking, like, collect, share and comment
 * actions. The detail comes either as a serialized "bean" extra or from an EventDetailModel
 * request for the "id" extra. Once detailBean is set, setData fills the header, tags, price, info
 * rows, description web view and credit notes. setData then sends further requests for the likes
 * list, the view count, comments, other activities and, when spikeType is "1", the flash-sale
 * session list. Every response returns through loadDataSuccess, which matches the request tag and
 * hands off to setZanList, setComments or setKillList. The booking button's text and state come
 * from setNextStatus for ordinary activities and from setKillList for flash-sale ones.
 */
package com.qualeria.culturalShanghai.mvc.view.Event;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import androidx.core.app.SharedElementCallback;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.appcompat.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.qualeria.culturalShanghai.API.EventMethod;
import com.qualeria.culturalShanghai.API.JumpMethod;
import com.qualeria.culturalShanghai.R;
import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.qualeria.culturalShanghai.base.BaseMvcActivity;
import com.galreren.flutter_CultureCloud.customView.CustomDialog;
import com.qualeria.culturalShanghai.customView.CustomDigitalClock;
import com.qualeria.culturalShanghai.customView.CustomGridView;
import com.galreren.flutter_CultureCloud.customView.CustomRippleView;
import com.qualeria.culturalShanghai.customView.CustomToScrollListView;
import com.qualeria.culturalShanghai.customView.webView.NativeWebViewActivity;
import com.galreren.flutter_CultureCloud.customView.webView.WebViewUtil;
import com.galreren.flutter_CloudStation.entity.CommentBean;
import com.qualeria.culturalShanghai.entity.EventDetailBean;
import com.qualeria.culturalShanghai.entity.KillListBean;
import com.galreren.flutter_CultureCloud.entity.ResultBean;
import com.galreren.flutter_CloudStation.entity.ShareInfoBean;
import com.qualeria.culturalShanghai.entity.ZanListBean;
import com.qualeria.culturalShanghai.mvc.model.Event.CollectCancelModel;
import com.qualeria.culturalShanghai.mvc.model.Event.CollectModel;
import com.qualeria.culturalShanghai.mvc.model.Event.CommentsModel;
import com.qualeria.culturalShanghai.mvc.model.Event.EventDetailModel;
import com.qualeria.culturalShanghai.mvc.model.Event.EventOtherActivityModel;
import com.qualeria.culturalShanghai.mvc.model.Event.KillListModel;
import com.qualeria.culturalShanghai.mvc.model.Event.LookNumModel;
import com.qualeria.culturalShanghai.mvc.model.Event.ZanCancelModel;
import com.qualeria.culturalShanghai.mvc.model.Event.ZanModel;
import com.qualeria.culturalShanghai.mvc.model.Event.ZanNumModel;
import com.qualeria.culturalShanghai.mvc.view.Event.adapter.CommentAdapter;
import com.qualeria.culturalShanghai.mvc.view.Event.adapter.KillListAdapter;
import com.qualeria.culturalShanghai.mvc.view.User.ReleaseCommentActivity;
import com.galreren.flutter_CultureCloud.util.BitmapUtils;
import com.qualeria.culturalShanghai.util.ContentUtil;
import com.galreren.flutter_CloudStation.util.DisplayUtil;
import com.qualeria.culturalShanghai.util.MyUtil;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.OnImageClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EventDetailActivity extends BaseMvcActivity {

	ImageView backiv, shareIv, collectIv, zanIv, topIv;
	Toolbar toolBar;
	TabLayout tabLayout;
	AppBarLayout appbar;
	NestedScrollView nestedSv;
	TextView titletv, mDateTv, mTimeTv, mTimePSTv, mPhoneTv, mCommentNumTv,
			mOtherActivityNumTv, mLookTv, commentTv, nextTv;
	private TextView mYcdwTv, mVenuetag1Tv, mVenuetag2Tv, mVenuetag3Tv;
	private TextView mPricetypeTv;
	private TextView mPricepsTv;
	private TextView mTag1Tv, mTag2Tv, mTag3Tv;
	private TextView mVenueItemLocation;
	private RelativeLayout mDateRl, mTimeRl, mPhoneRl, mZbfRl,
			mCbdwRl, mXbdwRl, mYcdwRl, mZjrRl, mMainRl, mVenueDidian;
	private LinearLayout mWxtsRl;
	private LinearLayout mYcdwLl;
	private LinearLayout mYcdwTagLl;
	private CustomToScrollListView mListview;
	private TextView mZanTv;
	private LinearLayout mZanIvsLl;
	private CustomGridView mGridView;
	private RelativeLayout mZanLl;
	CustomRippleView nextRv, moreRv;
	private CustomDigitalClock timeClock;

	private RelativeLayout topRl, scoreRl1, scoreRl2;
	private TabLayout mTablayout;
	private WebView mRichWv;
	private TextView mWxtsTv;
	private LinearLayout mHddw;
	private TextView mZbfTv;
	private TextView mCbdwTv;
	private TextView mXbdwTv;
	private TextView mZjrTv;
	private LinearLayout otherActivityLL;
	private TextView scoreTv1, scoreTv2;

	private TextView killTv;
	private ListView killLV;
	private LinearLayout kill_ll;

	private View moreFooter;

	CollapsingToolbarLayout toolBarLayout;

	Intent intent;

	/**
	 * windowWidth is read from shared preferences and defaults to 0, which gives a zero-size
	 * header. IvHeight keeps a 750:500 ratio: a width of 1080 px gives 1080 * 500 / 750 = 720 px.
	 */
	private int windowWidth, IvHeight;

	/**
	 * Activity id sent in the detail request when no bean was passed in; in that case it is the
	 * only input.
	 */
	private String aid;

	/**
	 * Both are rewritten by pre-draw listeners. hddwPosition is where the second tab scrolls to.
	 */
	int creatHeight = 0, hddwPosition = 0;

	private ZanModel zanModel;
	private ZanCancelModel zanCancelModel;
	private CollectModel collectModel;
	private CollectCancelModel collectCancelModel;
	private ZanNumModel zanNumModel;
	private EventOtherActivityModel otherEventModel;
	private LookNumModel lookNumModel;
	private CommentsModel commentModel;
	private KillListModel killListModel;
	private EventDetailModel eventDetailModel;

	CommentAdapter adapter;
	/**
	 * Read only by the app bar listener: when true, a full expansion triggers onBackPressed.
	 */
	private boolean isReadyClose;
	private State mCurrentState;
	/**
	 * Guards the scroll-to-bottom trigger so one touch gesture clicks the comment footer at most
	 * once. It is reset on ACTION_UP or ACTION_CANCEL.
	 */
	boolean isToucbDown = false;
	/**
	 * Replaced outright by the list in each comment response, then handed to the adapter in
	 * setComments.
	 */
	ArrayList<CommentBean.DataInfo> commentList = new ArrayList<CommentBean.DataInfo>();
	/**
	 * changciList holds the raw sessions from the flash-sale response. setKillList copies into
	 * killList only those whose spikeType is "1".
	 */
	ArrayList<KillListBean.DataInfo> changciList = new ArrayList<KillListBean.DataInfo>();
	ArrayList<KillListBean.DataInfo> killList = new ArrayList<KillListBean.DataInfo>();

	public EventDetailBean bean;

	public EventDetailBean.DataInfo detailBean;

	public EventDetailBean.SubTagInfo subTagBean;

	/**
	 * Milliseconds of the earliest spike time among sessions that start within 24 hours; 0 means
	 * none has been found. It is never reset, so on a later call a session replaces the tracked
	 * one only if its spike time is earlier.
	 */
	public long countdown_endTime = 0;// 最早将要秒杀的时间

	public String countdown_event_id = "";

	/**
	 * Index into killList of the tracked session; -1 until one is found.
	 */
	public int countdown_index = -1;

	OnImageClickListener imgClickListener;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_event_detail;
	}

	@Override
	protected boolean isUseDefaultHeader() {
		return false;
	}

	@Override
	protected boolean isUseDefaultLoading() {
		return true;
	}

	@Override
	protected boolean isUseDefaultBroadCastReceiver() {
		return true;
	}

	@Override
	protected void setupViews(Bundle savedInstanceState) {
		intent = getIntent();
		if (intent.hasExtra("bean")) {
			bean = (EventDetailBean) intent.getExtras().getSerializable("bean");
			// get(0) throws if the serialized bean has no data entries.
			detailBean = bean.getData().get(0);
			if (bean.getData1().size() > 0) {
				subTagBean = bean.getData1().get(0);
			} else {
				subTagBean = new EventDetailBean.SubTagInfo();
			}
			aid = detailBean.getActivityId();
		} else {
			aid = intent.getExtras().getString("id");
		}
		topIv = (ImageView) findViewById(R.id.top_iv);
		topRl = (RelativeLayout) findViewById(R.id.top_rl);
		backiv = (ImageView) findViewById(R.id.back_iv);
		appbar = (AppBarLayout) findViewById(R.id.appbar);
		toolBar = (androidx.appcompat.widget.Toolbar) findViewById(R.id.toolbar);
		toolBarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
		tabLayout = (TabLayout) findViewById(R.id.tablayout);
		nestedSv = (NestedScrollView) findViewById(R.id.nested_sv);
		titletv = (TextView) findViewById(R.id.titletv);
		mMainRl = (RelativeLayout) findViewById(R.id.main_rl);
		mTag1Tv = (TextView) findViewById(R.id.tag1_tv);
		mTag2Tv = (TextView) findViewById(R.id.tag2_tv);
		mTag3Tv = (TextView) findViewById(R.id.tag3_tv);
		mPricepsTv = (TextView) findViewById(R.id.priceps_tv);
		mPricetypeTv = (TextView) findViewById(R.id.pricetype_tv);
		mVenueDidian = (RelativeLayout) findViewById(R.id.venue_didian);// 地点
		mVenueItemLocation = (TextView) findViewById(R.id.venue_item_location);
		mDateRl = (RelativeLayout) findViewById(R.id.date_rl);// 日期
		mDateTv = (TextView) findViewById(R.id.date_tv);
		mTimeRl = (RelativeLayout) findViewById(R.id.time_rl);// 时间
		mTimeTv = (TextView) findViewById(R.id.time_tv);
		mTimePSTv = (TextView) findViewById(R.id.timeps_tv);
		mPhoneRl = (RelativeLayout) findViewById(R.id.phone_rl);// 电话
		mPhoneTv = (TextView) findViewById(R.id.phone_tv);
		mTablayout = (TabLayout) findViewById(R.id.tablayout);
		mRichWv = (WebView) findViewById(R.id.rich_wv);
		mWxtsRl = (LinearLayout) findViewById(R.id.wxrs_rl);
		mWxtsTv = (TextView) findViewById(R.id.wxts_tv);
		mHddw = (LinearLayout) findViewById(R.id.hddw_rl);
		mZbfRl = (RelativeLayout) findViewById(R.id.zbf_rl);
		mZbfTv = (TextView) findViewById(R.id.zbf_tv);
		mCbdwRl = (RelativeLayout) findViewById(R.id.cbdw_rl);
		mCbdwTv = (TextView) findViewById(R.id.cbdw_tv);
		mXbdwRl = (RelativeLayout) findViewById(R.id.xbdw_rl);
		mXbdwTv = (TextView) findViewById(R.id.xbdw_tv);
		mYcdwLl = (LinearLayout) findViewById(R.id.ycdw_ll);
		mYcdwRl = (RelativeLayout) findViewById(R.id.ycdw_rl);
		mYcdwTagLl = (LinearLayout) findViewById(R.id.ycdw_tag_ll);
		mYcdwTv = (TextView) findViewById(R.id.ycdw_tv);
		mVenuetag1Tv = (TextView) findViewById(R.id.venuetag1_tv);
		mVenuetag2Tv = (TextView) findViewById(R.id.venuetag2_tv);
		mVenuetag3Tv = (TextView) findViewById(R.id.venuetag3_tv);
		mZjrRl = (RelativeLayout) findViewById(R.id.zjr_rl);
		mZjrTv = (TextView) findViewById(R.id.zjr_tv);
		otherActivityLL = (LinearLayout) findViewById(R.id.other_activity_ll);
		mOtherActivityNumTv = (TextView) findViewById(R.id.collectbody_more_tv);
		mGridView = (CustomGridView) findViewById(R.id.grid_view);
		kill_ll = (LinearLayout) findViewById(R.id.kill_ll);
		killTv = (TextView) findViewById(R.id.condition);
		killLV = (ListView) findViewById(R.id.kill_listview);
		timeClock = (CustomDigitalClock) findViewById(R.id.venue_clock);
		mZanLl = (RelativeLayout) findViewById(R.id.zan_ll);// 赞过列表的布局
		mZanTv = (TextView) findViewById(R.id.zan_tv);
		mLookTv = (TextView) findViewById(R.id.look_tv);
		mZanIvsLl = (LinearLayout) findViewById(R.id.zan_ivs_ll);
		mCommentNumTv = (TextView) findViewById(R.id.comment_num_tv);
		mListview = (CustomToScrollListView) findViewById(R.id.listview);
		commentTv = (TextView) findViewById(R.id.activity_comment_tv);
		zanIv = (ImageView) findViewById(R.id.activity_comment_zan_iv);
		collectIv = (ImageView) findViewById(R.id.collect);
		shareIv = (ImageView) findViewById(R.id.share);
		nextTv = (TextView) findViewById(R.id.venue_profile);
		nextRv = (CustomRippleView) findViewById(R.id.next_rv);
		scoreRl1 = (RelativeLayout) findViewById(R.id.score_rl1);
		scoreRl2 = (RelativeLayout) findViewById(R.id.score_rl2);
		scoreTv1 = (TextView) findViewById(R.id.score_tv1);
		scoreTv2 = (TextView) findViewById(R.id.score_tv2);

		commentRl = (RelativeLayout) findViewById(R.id.comment_rl);

		// The footer is inflated without a parent and added to the list, so it sits below the last
		// comment row.
		moreFooter = LayoutInflater.from(this).inflate(
				R.layout.footer_more_comment, null);
		moreRv = (CustomRippleView) moreFooter.findViewById(R.id.more_rv);
		mListview.addFooterView(moreFooter);

		// Links the header image to the "eventlist" shared-element transition, which lets the
		// list's picture animate into this header.
		ViewCompat.setTransitionName(topIv, "eventlist");

		setEnterSharedElementCallback(sharedElement);

		// The expanded and collapsed titles both use the application's shared typeface.
		toolBarLayout.setExpandedTitleTypeface(MyApplication.newFont);
		toolBarLayout.setCollapsedTitleTypeface(MyApplication.newFont);

		windowWidth = MyApplication.sharepref.getInt("windowWidth", 0);
		IvHeight = windowWidth * 500 / 750;
		// The header container is given the full window width and the 2:3 height computed above.
		topRl.setLayoutParams(new AppBarLayout.LayoutParams(windowWidth, IvHeight));

		// The adapter starts with the empty field list; setComments later passes the list from
		// each response.
		adapter = new CommentAdapter(this, commentList, mListview);

		mListview.setAdapter(adapter);

		otherEventModel = new EventOtherActivityModel();
		zanNumModel = new ZanNumModel();
		lookNumModel = new LookNumModel();
		commentModel = new CommentsModel();
		killListModel = new KillListModel();
		zanModel = new ZanModel();
		zanCancelModel = new ZanCancelModel();
		collectModel = new CollectModel();
		collectCancelModel = new CollectCancelModel();
		eventDetailModel = new EventDetailModel();
	}

	@Override
	protected void initialized() {
		if (null == bean) {
			String uid = MyApplication.sharepref.getString("userid", "");
			requestNetWorkData(eventDetailModel.post(aid, uid),
					eventDetailModel.TAG);
		} else {
			setData();
		}
	}

	/**
	 * Fills the page from detailBean and subTagBean, so both must be set first. Rows whose values
	 * are empty are hidden, and the method ends by sending the likes, views and comments requests.
	 */
	public void setData() {
		// A bitmap left in the shared static holder by the previous screen is shown once and then
		// cleared, so no later page reuses it. Without one, the icon URL is sized to 750x500 and
		// loaded.
		if (null != MyApplication.staticBean.AnimationBitMap) {
			topIv.setImageBitmap(MyApplication.staticBean.AnimationBitMap);
			MyApplication.staticBean.AnimationBitMap = null;
		} else {
			String url = BitmapUtils.checkImgSizeUrl(
					detailBean.getActivityIconUrl(), 750, 500);
			MyApplication.imageLoader.displayImage(url, topIv,
					MyApplication.imgOptions);
		}

		titletv.setText(detailBean.getActivityName());

		// The collapsing title starts as the activity name; the offset listener later moves the
		// name between it and titletv.
		toolBarLayout.setTitle(titletv.getText());

		// Builds the tag list from the main tag name followed by each sub-tag, and shows only the
		// first three. For example, main tag "A" with sub-tags B, C and D shows A, B and C, and D
		// is dropped.
		ArrayList<String> tagArray = new ArrayList<>();
		if (MyUtil.isNotEmpty(subTagBean.getTagName()))
			tagArray.add(subTagBean.getTagName());
		if (subTagBean.getSubList() != null) {
			for (EventDetailBean.SubTagInfo.DataInfo info : subTagBean.getSubList()) {
				tagArray.add(info.getTagName());
			}
		}
		if (tagArray.size() > 0) {
			mTag1Tv.setVisibility(View.VISIBLE);
			mTag1Tv.setText(tagArray.get(0));
		}
		if (tagArray.size() > 1) {
			mTag2Tv.setVisibility(View.VISIBLE);
			mTag2Tv.setText(tagArray.get(1));
		}
		if (tagArray.size() > 2) {
			mTag3Tv.setVisibility(View.VISIBLE);
			mTag3Tv.setText(tagArray.get(2));
		}

		// EventMethod turns the free flag, price type and two prices into one label. Labels other
		// than "免费" and "收费" are passed to MyUtil.checkTextColor with yellow and sizes of 18 and
		// 30 sp.
		String type = EventMethod.checkEventPrice(
				detailBean.getActivityIsFree(), detailBean.getPriceType(),
				detailBean.getActivityPrice(),
				detailBean.getActivityPayPrice());
		mPricetypeTv.setText(type);

		if (!"免费".equals(type) && !"收费".equals(type)) {
			MyUtil.checkTextColor(mPricetypeTv, type,
					getResources().getColor(R.color.google_yellow_light),
					DisplayUtil.sp2px(this, 18), DisplayUtil.sp2px(this, 30));
		}
		// The line under the price comes from the reservation flag, supplement type, spike type
		// and remaining count.
		String ps = EventMethod.checkEventPs(
				detailBean.getActivityIsReservation(),
				detailBean.getActivitySupplementType(),
				detailBean.getSpikeType(),
				detailBean.getActivityAbleCount());
		mPricepsTv.setText(ps);
		MyUtil.checkTextColor(mPricepsTv, ps,
				getResources().getColor(R.color.google_yellow_light),
				DisplayUtil.sp2px(this, 12), DisplayUtil.sp2px(this, 12));

		// Throughout setData, a true result from MyUtil.isNotEmpty leads to showing the value, and a
		// false result hides its row.
		if (MyUtil.isNotEmpty(detailBean.getActivityAddress()))
			mVenueItemLocation.setText("" + detailBean.getActivityAddress());
		else
			mVenueDidian.setVisibility(View.GONE);

		// An end time equal to the start time shows a single value. Otherwise it shows "start ~
		// end", or just the start when the end time is empty.
		if (MyUtil.isNotEmpty(detailBean.getActivityStartTime())) {
			if (detailBean.getActivityStartTime().equals(
					detailBean.getActivityEndTime())) {
				mDateTv.setText(detailBean.getActivityStartTime());
			} else {
				mDateTv.setText(detailBean.getActivityStartTime()
						+ (MyUtil.isNotEmpty(detailBean.getActivityEndTime()) ? (" ~ " + detailBean
								.getActivityEndTime()) : ""));
			}
		} else
			mDateRl.setVisibility(View.GONE);

		if (MyUtil.isNotEmpty(detailBean.getTimeQuantum())) {
			// Commas in the time quantum become spaces, so "09:00-11:00,14:00-16:00" shows as
			// "09:00-11:00 14:00-16:00".
			String time = detailBean.getTimeQuantum().replaceAll(",", " ");
			mTimeTv.setText("" + time);
		} else
			mTimeRl.setVisibility(View.GONE);

		if (MyUtil.isNotEmpty(detailBean.getActivityTimeDes()))
			mTimePSTv.setText("" + detailBean.getActivityTimeDes());
		else
			mTimePSTv.setVisibility(View.GONE);

		if (MyUtil.isNotEmpty(detailBean.getActivityTel()))
			mPhoneTv.setText("" + detailBean.getActivityTel());
		else
			mPhoneRl.setVisibility(View.GONE);

		// Flash-sale activities wait for the session list, and setKillList sets the button when it
		// arrives. Other activities hide the session block and set the button now.
		if ("1".equals(detailBean.getSpikeType()))
			requestNetWorkData(killListModel.post(detailBean.getActivityId()),
					killListModel.TAG);// 秒杀列表
		else {
			kill_ll.setVisibility(View.GONE);
			setNextStatus();
		}
		WebViewUtil.setRichWebView(mRichWv, this);
		// The memo is trimmed and wrapped by WebViewUtil, then loaded as UTF-8 HTML with no base
		// URL. toString requires the memo to be non-null.
		mRichWv.loadDataWithBaseURL(null, WebViewUtil.initRichContent(
				WebViewUtil.subString(detailBean.getActivityMemo().toString(),
						true, null), EventDetailActivity.this), "text/html",
				"UTF-8", null);
		// The tips are rendered as HTML with the fixed heading text removed, since the row already
		// labels them.
		if (MyUtil.isNotEmpty(detailBean.getActivityTips()))
			RichText
					.fromHtml(
							detailBean.getActivityTips().replaceAll("温馨提示：",
									"")).into(mWxtsTv);
		else
			mWxtsRl.setVisibility(View.GONE);

		if (MyUtil.isNotEmpty(detailBean.getActivityHost()))
			mZbfTv.setText("" + detailBean.getActivityHost());
		else
			mZbfRl.setVisibility(View.GONE);

		if (MyUtil.isNotEmpty(detailBean.getActivityOrganizer()))
			mCbdwTv.setText("" + detailBean.getActivityOrganizer());
		else
			mCbdwRl.setVisibility(View.GONE);

		if (MyUtil.isNotEmpty(detailBean.getActivityCoorganizer()))
			mXbdwTv.setText("" + detailBean.getActivityCoorganizer());
		else
			mXbdwRl.setVisibility(View.GONE);

		if (MyUtil.isNotEmpty(detailBean.getActivityPerformed()))
			mYcdwTv.setText("" + detailBean.getActivityPerformed());
		else
			mYcdwRl.setVisibility(View.GONE);

		// All three performer tag views are hidden first, then one is shown for each of the first
		// three entries. A null or empty list hides the whole tag row.
		final ArrayList<String> ycdwTag = detailBean.getAssnSub();
		if (ycdwTag != null && ycdwTag.size() > 0) {
			mVenuetag1Tv.setVisibility(View.GONE);
			mVenuetag2Tv.setVisibility(View.GONE);
			mVenuetag3Tv.setVisibility(View.GONE);
			if (ycdwTag.size() > 0) {
				mVenuetag1Tv.setVisibility(View.VISIBLE);
				mVenuetag1Tv.setText(ycdwTag.get(0));
			}
			if (ycdwTag.size() > 1) {
				mVenuetag2Tv.setVisibility(View.VISIBLE);
				mVenuetag2Tv.setText(ycdwTag.get(1));
			}
			if (ycdwTag.size() > 2) {
				mVenuetag3Tv.setVisibility(View.VISIBLE);
				mVenuetag3Tv.setText(ycdwTag.get(2));
			}
		} else {
			mYcdwTagLl.setVisibility(View.GONE);
		}

		if (MyUtil.isNotEmpty(detailBean.getActivitySpeaker()))
			mZjrTv.setText("" + detailBean.getActivitySpeaker());
		else
			mZjrRl.setVisibility(View.GONE);

		// The filled like icon appears only when a user is logged in and activityIsWant is "1";
		// every other case gets the empty icon. The collect icon below follows the same rule with
		// activityIsCollect.
		if (MyApplication.islogin()) {
			if ("1".equals(detailBean.getActivityIsWant())) {
				zanIv.setImageResource(R.mipmap.wff_zan_after);
			} else {
				zanIv.setImageResource(R.mipmap.wff_zan);
			}
		} else {
			zanIv.setImageResource(R.mipmap.wff_zan);
		}
		if (MyApplication.islogin()) {
			if ("1".equals(detailBean.getActivityIsCollect())) {
				collectIv.setImageResource(R.mipmap.sh_icon_collect_after);
			} else {
				collectIv.setImageResource(R.mipmap.wff_collection);
			}
		} else {
			collectIv.setImageResource(R.mipmap.wff_collection);
		}

		// Other activities are requested by assnId; with no assnId the section is hidden and no
		// request is sent.
		if (MyUtil.isNotEmpty(detailBean.getAssnId())) {
			String assId = detailBean.getAssnId();
			requestNetWorkData(otherEventModel.post(assId),
					otherEventModel.TAG);// 更多活动列表
		} else
			otherActivityLL.setVisibility(View.GONE);

		// The no-show deduction note appears only for a non-empty value other than "0".
		if (MyUtil.isNotEmpty(detailBean.getDeductionCredit())
				&& !"0".equals(detailBean.getDeductionCredit())) {
			scoreRl1.setVisibility(View.VISIBLE);
			scoreTv1.setText("此活动热门，预订后未到场将会被扣除 "
					+ detailBean.getDeductionCredit() + " 积分");
		} else
			scoreRl1.setVisibility(View.GONE);

		// scoreRl2 is shown first and hidden only if neither credit value is set. With a minimum
		// of 100 and a cost of 10, the first branch shows both numbers in one sentence; a minimum
		// alone or a cost alone gets its own shorter sentence.
		scoreRl2.setVisibility(View.VISIBLE);
		if (MyUtil.isNotEmpty(detailBean.getLowestCredit())
				&& !"0".equals(detailBean.getLowestCredit())
				&& MyUtil.isNotEmpty(detailBean.getCostCredit())
				&& !"0".equals(detailBean.getCostCredit())) {
			scoreTv2.setText("预订需要达到 " + detailBean.getLowestCredit()
					+ " 积分，且每张需抵扣 " + detailBean.getCostCredit() + " 积分");
		} else if (MyUtil.isNotEmpty(detailBean.getLowestCredit())
				&& !"0".equals(detailBean.getLowestCredit())) {
			scoreTv2.setText("预订需要达到 " + detailBean.getLowestCredit()
					+ " 积分");
		} else if (MyUtil.isNotEmpty(detailBean.getCostCredit())
				&& !"0".equals(detailBean.getCostCredit())) {
			scoreTv2.setText("每张需抵扣 " + detailBean.getCostCredit() + " 积分");
		} else {
			scoreRl2.setVisibility(View.GONE);
		}

		// Both notes are recoloured after their texts are set, so the colouring covers the final
		// strings, including when a note stays empty.
		MyUtil.checkTextColor(scoreTv1, scoreTv1.getText().toString(),
				getResources().getColor(R.color.google_red),
				DisplayUtil.dip2px(this, 12), DisplayUtil.dip2px(this, 12));
		MyUtil.checkTextColor(scoreTv2, scoreTv2.getText().toString(),
				getResources().getColor(R.color.google_red),
				DisplayUtil.dip2px(this, 12), DisplayUtil.dip2px(this, 12));

		// Requests the first 20 likers (page "0"), the view count and the first 20 comments of
		// type "2". Each is handled in loadDataSuccess by its model's TAG.
		requestNetWorkData(zanNumModel.post(detailBean.getActivityId(), "0",
				"20"), zanNumModel.TAG);// 赞过列表
		requestNetWorkData(lookNumModel.post(detailBean.getActivityId()),
				lookNumModel.TAG);// 查看
		requestNetWorkData(
				commentModel.post("2", detailBean.getActivityId(), "0", "20"),
				commentModel.TAG);// 评论列表
	}

	@Override
	protected void setListeners() {

		backiv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Scrolls the content back to the top before leaving; onKeyDown does the same.
				nestedSv.fullScroll(View.FOCUS_UP);
				onBackPressed();
			}
		});

		// While a finger moves, the scroll position plus the viewport height is compared with the
		// child's measured height. Exact equality means the bottom is reached, and the footer is
		// clicked once for that gesture. Returning false lets the scroll view handle the touch as
		// usual.
		nestedSv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (MotionEvent.ACTION_MOVE == event.getAction()) {
					int scrollY = v.getScrollY(); // 滚动距离
					int scrollViewMeasuredHeight = v.getHeight(); // scrollview的高度
					int scrollViewHeight = nestedSv.getChildAt(0)
							.getMeasuredHeight(); // view的高度
					if ((scrollY + scrollViewMeasuredHeight) == scrollViewHeight
							&& !isToucbDown) {
						isToucbDown = true;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								moreFooter.requestFocus();
								moreFooter.performClick();
							}
						});
					}
				} else if (MotionEvent.ACTION_UP == event.getAction()
						|| MotionEvent.ACTION_CANCEL == event.getAction()) {
					isToucbDown = false;
				}
				return false;
			}
		});

		// Maps the app bar offset to three title layouts. An offset of 0 is expanded: titletv
		// shows the name, the collapsing title is cleared and the insets are 0. An offset whose
		// absolute value reaches the total scroll range is collapsed: the collapsing title shows
		// the name with 60 dp insets on each side. Anything in between is idle and also uses the
		// collapsing title. Offsets before the detail loads are ignored.
		appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

			// Starting at -1 lets the first reported offset pass the change check in most cases.
			// Repeated equal offsets are then skipped.
			int oldOffset = -1;

			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout,
					int verticalOffset) {
				if (null != detailBean) {
					if (oldOffset != verticalOffset) {
						oldOffset = verticalOffset;
						if (verticalOffset == 0) {

							if (mCurrentState != State.EXPANDED) {
								mCurrentState = State.EXPANDED;
							}
							if (isReadyClose) {
								onBackPressed();

							}
							titletv.setVisibility(View.VISIBLE);
							toolBarLayout.setTitle("");
							titletv.setText(detailBean.getActivityName());
							toolBar.setContentInsetsAbsolute(0, 0);
							toolBar.requestLayout();

						} else if (Math.abs(verticalOffset) >= appBarLayout
								.getTotalScrollRange()) {
							if (mCurrentState != State.COLLAPSED) {
								mCurrentState = State.COLLAPSED;
							}

							toolBarLayout.setTitle(detailBean.getActivityName());
							titletv.setText("");
							toolBar.setContentInsetsAbsolute(
									BitmapUtils.dip2px(
											EventDetailActivity.this, 60),
									BitmapUtils.dip2px(
											EventDetailActivity.this, 60));
							toolBar.requestLayout();
						} else {
							if (mCurrentState != State.IDLE) {
								mCurrentState = State.IDLE;
							}
							titletv.setText("");
							toolBarLayout.setTitle(detailBean.getActivityName());
						}
					}
				}
			}
		});

		toolBarLayout.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						// The bottom margin of the expanded title is the layout height minus the
						// image height minus 38 dp. At 3x density, with a 900 px layout and a 720
						// px image, that is 900 - 720 - 114 = 66 px.
						creatHeight = toolBarLayout.getHeight();
						ContentUtil.makeLog("初始高度", "" + creatHeight);
						int marginBottom = creatHeight
								- IvHeight
								- BitmapUtils.dip2px(
										EventDetailActivity.this, 38);
						// Set only on a change: the call requests a layout, which would run this again.
						if (toolBarLayout.getExpandedTitleMarginBottom() != marginBottom)
							toolBarLayout.setExpandedTitleMarginBottom(marginBottom);
						// Returning true lets each frame draw; this listener only measures.
						return true;
					}
				});

		mHddw.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						// Records the host block's top on every frame so the second tab scrolls to
						// its current position.
						hddwPosition = mHddw.getTop();
						return true;
					}
				});

		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {// TabLayout
																					// 标签改变监听

					@Override
					public void onTabSelected(TabLayout.Tab tab) {
						// Tab 0 scrolls to the top and any other tab to the host block; the app
						// bar then collapses without animation.
						int index = tab.getPosition();
						if (0 == index)
							nestedSv.scrollTo(0, 0);
						else
							nestedSv.scrollTo(0, hddwPosition);
						appbar.setExpanded(false, false);
					}

					@Override
					public void onTabUnselected(TabLayout.Tab tab) {

					}

					@Override
					public void onTabReselected(TabLayout.Tab tab) {

					}
				});

		// Opens the full comment list for this activity with type "2", the same type the comment
		// request uses. Both the footer ripple and the bottom-scroll click lead here.
		final RippleView.OnRippleCompleteListener moreListener = new RippleView.OnRippleCompleteListener() {
			@Override
			public void onComplete(RippleView rippleView) {
				Intent intent = new Intent(EventDetailActivity.this,
						MoreCommentActivity.class);
				intent.putExtra("id", detailBean.getActivityId());
				intent.putExtra("type", "2");
				startActivityHasAnim2(intent);
			}
		};
		moreRv.setOnRippleCompleteListener(moreListener);
		// The scroll reaching the bottom clicks the footer: the same action, once, while it shows.
		moreFooter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (moreFooter.isShown() && hasWindowFocus()) moreListener.onComplete(moreRv);
			}
		});

		// Opens the map only when both coordinates are non-empty. parseDouble throws on a value
		// that is not a number.
		mVenueDidian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (MyUtil.isNotEmpty(detailBean.getActivityLat())
						&& MyUtil.isNotEmpty(detailBean.getActivityLon())) {
					Intent intent = new Intent(EventDetailActivity.this,
							MapActivity.class);
					intent.putExtra("address", detailBean.getActivityAddress());
					intent.putExtra("lat",
							Double.parseDouble(detailBean.getActivityLat()));
					intent.putExtra("lon",
							Double.parseDouble(detailBean.getActivityLon()));
					startActivityHasAnim(intent);
				}
			}
		});

		mPhoneRl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirming opens the dialer with the phone number filled in. ACTION_DIAL does
				// not place the call itself, and the new-task flag starts it in its own task.
				CustomDialog calldialog = new CustomDialog.Builder(EventDetailActivity.this)
						.setTitle("拨打咨询电话")
						.setMessage(detailBean.getActivityTel())
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(
										Intent.ACTION_DIAL,
										Uri.parse("tel:"
												+ detailBean.getActivityTel()));
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
								dialog.dismiss();
							}
						})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).create();
				calldialog.show();
			}
		});

		// After a passed login check, flips the like flag and icon locally first and then sends
		// the matching like or unlike request. A status of "0" in the response only shows a toast;
		// nothing here changes the flag back.
		zanIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MyApplication.isloginAndToLogin(EventDetailActivity.this)) {
					String uid = MyApplication.sharepref.getString("userid", "");
					if ("1".equals(detailBean.getActivityIsWant())) {
						zanIv.setImageResource(R.mipmap.wff_zan);
						detailBean.setActivityIsWant("0");
						requestNetWorkData(
								zanCancelModel.post(uid, detailBean
										.getActivityId()), zanCancelModel.TAG);// 取消点赞
					} else {
						zanIv.setImageResource(R.mipmap.wff_zan_after);
						detailBean.setActivityIsWant("1");
						requestNetWorkData(zanModel.post(uid,
								detailBean.getActivityId()), zanModel.TAG);// 点赞
					}
				}

			}
		});

		// Collect works like the like toggle: icon and activityIsCollect change at once, then the
		// collect or uncollect request is sent.
		collectIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MyApplication.isloginAndToLogin(EventDetailActivity.this)) {
					String uid = MyApplication.sharepref.getString("userid", "");
					if ("1".equals(detailBean.getActivityIsCollect())) {
						collectIv.setImageResource(R.mipmap.wff_collection);
						detailBean.setActivityIsCollect("0");
						requestNetWorkData(
								collectCancelModel.post(uid, detailBean
										.getActivityId()),
								collectCancelModel.TAG);// 取消收藏
					} else {
						collectIv
								.setImageResource(R.mipmap.sh_icon_collect_after);
						detailBean.setActivityIsCollect("1");
						requestNetWorkData(
								collectModel.post(uid, detailBean
										.getActivityId()), collectModel.TAG);// 收藏
					}
				}

			}
		});

		// The share text is the memo with its HTML tags removed. The icon URL, share URL and
		// addIntegral "1" go to JumpMethod.jumpShare.
		shareIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareInfoBean sharebean = new ShareInfoBean();
				sharebean.setTitle(detailBean.getActivityName());
				sharebean.setDesc(WebViewUtil.getTextFromHtml(detailBean
						.getActivityMemo()));
				sharebean.setImageUri(detailBean.getActivityIconUrl());
				sharebean.setLink(detailBean.getShareUrl());
				sharebean.setAddIntegral("1");
				JumpMethod.jumpShare(EventDetailActivity.this, sharebean);
			}
		});

		// Writing a comment requires a login and a user not on the blacklist. Type 2 is passed as
		// an int here, unlike the string "2" used by the comment requests.
		commentTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MyApplication
						.isloginAndToLogin(EventDetailActivity.this)
						&& !MyApplication.isInBlackList(EventDetailActivity.this)) {
					Intent intent = new Intent(EventDetailActivity.this,
							ReleaseCommentActivity.class);
					intent.putExtra("type", 2);

					intent.putExtra("id", detailBean.getActivityId());
					startActivityHasAnim2(intent);
				}

			}
		});

		// After the login and blacklist checks, integralStatus picks the action. "1" and "2" show
		// toasts saying the minimum credit is not reached or the credit cannot cover the
		// deduction. "0" and every other value open the booking page in NativeWebViewActivity.
		nextRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
			@Override
			public void onComplete(RippleView rippleView) {
				if (MyApplication.isloginAndToLogin(EventDetailActivity.this) && !MyApplication.isInBlackList(EventDetailActivity.this)) {

					if ("0".equals(detailBean.getIntegralStatus())) {
						String url = "http://m.culturecloud.example/wechatActivity/preActivityOrder.do?activityId="
								+ detailBean.getActivityId();
						Intent intent = new Intent(EventDetailActivity.this, NativeWebViewActivity.class);
						intent.putExtra("url", url);
						intent.putExtra("title", "预订");
						startActivityHasAnim(intent);
					} else if ("1".equals(detailBean.getIntegralStatus())) {
						ContentUtil.makeToast(EventDetailActivity.this, "您的积分未达到最低要求！");
					} else if ("2".equals(detailBean.getIntegralStatus())) {
						ContentUtil.makeToast(EventDetailActivity.this, "您的积分不够抵扣！");
					} else {
						String url = "http://m.culturecloud.example/wechatActivity/preActivityOrder.do?activityId="
								+ detailBean.getActivityId();
						Intent intent = new Intent(EventDetailActivity.this, NativeWebViewActivity.class);
						intent.putExtra("url", url);
						intent.putExtra("title", "预订");
						startActivityHasAnim(intent);
					}

				}
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the comment list once when the shared flag is set (and the detail is there: feedback
		// sets the flag too, before any detail is open), then clears the flag so later
		// resumes skip the reload.
		if (MyApplication.staticBean.isNeedUpdata_comment && detailBean != null) {
			MyApplication.staticBean.isNeedUpdata_comment = false;
			requestNetWorkData(commentModel.post("2",
					detailBean.getActivityId(), "0", "20"),
					commentModel.TAG);// 评论列表
		}
	}

	/**
	 * App bar states set by the offset listener.
	 */
	public enum State {
		EXPANDED, COLLAPSED, IDLE
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		nestedSv.fullScroll(View.FOCUS_UP);
		onBackPressed();
		return true;
	}

	@Override
	public void loadDataSuccess(Object data, String requestTag) {
		if (requestTag.equals(zanNumModel.TAG)) {// 赞过活动列表
			ZanListBean bean = (ZanListBean) data;
			if ("1".equals(bean.getStatus())) {
				setZanList(bean);
			}
		}
		if (requestTag.equals(lookNumModel.TAG)) {// 浏览
			ResultBean bean = (ResultBean) data;
			if ("1".equals(bean.getStatus())) {
				// The view count arrives as a string. A null or "0" value hides the line instead
				// of showing zero viewers.
				String num = (String) bean.getData();
				if (null != num && !"0".equals(num)) {
					mLookTv.setText(" " + num + " 人浏览");
					MyUtil.checkTextColor(mLookTv, mLookTv.getText()
							.toString(), getResources().getColor(
							R.color.google_red_light), DisplayUtil.dip2px(
							this, 14), DisplayUtil.dip2px(this, 14));
				} else {
					mLookTv.setVisibility(View.GONE);
				}
			}
		}
		if (requestTag.equals(commentModel.TAG)) {// 评论
			CommentBean bean = (CommentBean) data;
			if ("0".equals(bean.getStatus())) {
				// The field is replaced before setComments runs, because that method reads
				// commentList rather than the bean.
				commentList = bean.getData();
				setComments(bean);
			}
		}
		if (requestTag.equals(otherEventModel.TAG)) {// 更多活动列表
			final List<EventDetailBean.DataInfo> others = ((EventDetailBean) data).getData();
			if (others == null || others.size() == 0) {
				otherActivityLL.setVisibility(View.GONE);
			} else {
				ArrayList<String> names = new ArrayList<>();
				// The grid shows only names. The final others list is captured so a tap at
				// position n opens the detail of others[n].
				for (EventDetailBean.DataInfo info : others) names.add(info.getActivityName());
				mOtherActivityNumTv.setText("共" + others.size() + "个活动");
				mGridView.setAdapter(new ArrayAdapter<>(this, R.layout.item_space_selecttag, R.id.tag_tv, names));
				mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						JumpMethod.jumpEventDetail(EventDetailActivity.this, others.get(position).getActivityId());
					}
				});
			}
		}
		if (requestTag.equals(killListModel.TAG)) {// 秒杀活动列表
			KillListBean bean = (KillListBean) data;
			if ("200".equals(bean.getStatus())) {
				changciList = bean.getData();
				setKillList();
			}
		}
		if (requestTag.equals(zanModel.TAG)) {
			if ("0".equals(((ResultBean) data).getStatus())) {
				ContentUtil.makeToast(EventDetailActivity.this, "已点赞");
			}
		}
		if (requestTag.equals(zanCancelModel.TAG)) {
			if ("0".equals(((ResultBean) data).getStatus())) {
				ContentUtil.makeToast(EventDetailActivity.this, "取消点赞");
			}
		}
		if (requestTag.equals(collectModel.TAG)) {
			if ("0".equals(((ResultBean) data).getStatus())) {
				ContentUtil.makeToast(EventDetailActivity.this, "已收藏");
			}
		}
		if (requestTag.equals(collectCancelModel.TAG)) {
			if ("0".equals(((ResultBean) data).getStatus())) {
				ContentUtil.makeToast(EventDetailActivity.this, "取消收藏");
			}
		}

		if (requestTag.equals(eventDetailModel.TAG)) {// 活动详情
			EventDetailBean bean = (EventDetailBean) data;
			// Unpacks the bean the same way setupViews does, then fills the page.
			detailBean = bean.getData().get(0);
			if (bean.getData1().size() > 0) {
				subTagBean = bean.getData1().get(0);
			} else {
				subTagBean = new EventDetailBean.SubTagInfo();
			}
			setData();
		}

	}

	public void setZanList(ZanListBean bean) {
		// Shows the total liker count and as many 40 dp avatars as fit in one row. Old avatars are
		// removed first, so a reload does not add to them. An empty or null list hides the count
		// and the row.
		ArrayList<ZanListBean.DataInfo> zans = bean.getData();
		mZanTv.setText("共 " + bean.getPageTotal() + " 人赞过");
		mZanIvsLl.removeAllViews();// 清空
		if (null != zans && zans.size() > 0) {
			MyUtil.checkTextColor(mZanTv, mZanTv.getText().toString(),
					getResources().getColor(R.color.google_red_light),
					DisplayUtil.dip2px(this, 14), DisplayUtil.dip2px(this, 14));
			int height = DisplayUtil.dip2px(this, 40);
			int space = DisplayUtil.dip2px(this, 5);
			// The count adds one spacing to the width because the row's last avatar has no right
			// margin. At 3x density with a 1080 px window: (1080 + 15 - 60) / (120 + 15) = 1035 /
			// 135 = 7 avatars.
			int num = (windowWidth + space - DisplayUtil.dip2px(this, 20))
					/ (height + space);
			int i = num < zans.size() ? num : zans.size();
			for (int index = 0; index < i; index++) {
				ImageView iv = new ImageView(this);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(height, height);
				// Only the avatar filling the last slot of a full row drops its margin. With fewer
				// likers than slots, every avatar keeps one.
				if (index + 1 != num) {
					lp.rightMargin = space;
				}
				iv.setLayoutParams(lp);
				iv.setImageResource(R.mipmap.default_head);
				String url = BitmapUtils.checkImgSizeUrl(zans.get(index)
						.getUserHeadImgUrl(), 75, 75);
				MyApplication.imageLoader.displayImage(url, iv,
						MyApplication.headImgOptions);
				mZanIvsLl.addView(iv);
			}
		} else {
			mZanTv.setVisibility(View.GONE);
			mZanIvsLl.setVisibility(View.GONE);
		}
	}

	/**
	 * Passed as the enter callback in setupViews; it only defers to the default behaviour.
	 */
	SharedElementCallback sharedElement = new SharedElementCallback() {

		@Override
		public void onSharedElementEnd(List<String> sharedElementNames,
				List<View> sharedElements,
				List<View> sharedElementSnapshots) {
			super.onSharedElementEnd(sharedElementNames, sharedElements,
					sharedElementSnapshots);
		}
	};

	/**
	 * Header row of the comment section, assigned in setupViews. It is hidden together with the
	 * list when no comments come back.
	 */
	private RelativeLayout commentRl;

	public void setNextStatus() {// 设置预订按钮状况
		// Sets the booking button for activities that are not flash sales. Dates compare as
		// numbers: today becomes yyyyMMdd, and the end time loses its dashes and any part after a
		// space, giving the same eight digits. A later day yields a larger number, so now_time >
		// end_time means the end day has passed.
		String profile_num = detailBean.getActivityIsReservation();
		String status = detailBean.getStatus();
		String activityAbleCount = detailBean.getActivityAbleCount();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		long now_time = Long.valueOf(formatter.format(curDate).replaceAll("-",
				""));
		String over_time = detailBean.getActivityEndTime();
		over_time = over_time.replaceAll("-", "");
		String[] arrays = over_time.split(" ");
		if (arrays.length > 1)
			over_time = over_time.split(" ")[0];// 时间处理截取
		// Long.valueOf throws if the end time is empty or holds anything else besides digits
		// before the first space.
		long end_time = Long.valueOf(over_time);

		// Reservation type "2" can be booked. Status holds comma-separated flags. Each flag other
		// than "1" sets the sold-out look, and the first "1" enables booking and stops the loop.
		// "0,1" ends enabled; "0,0" ends sold out. A null status changes the button only when the
		// remaining count is "0".
		if (profile_num.equals("2")) {// 可预约
			if (now_time > end_time) {
				nextTv.setText("已结束");
				nextRv.setEnabled(false);
				nextRv.setBackgroundColor(getResources().getColor(
						R.color.google_gray));
			} else if (status != null) {
				String[] status_arr = status.split(",");
				for (int i = 0; i < status_arr.length; i++) {
					if (status_arr[i].equals("1")) {
						nextTv.setText("立即预约");
						nextRv.setFocusable(true);
						nextRv.setEnabled(true);
						nextRv.setBackgroundColor(getResources().getColor(
								R.color.colorPrimary));
						break;
					} else {
						nextTv.setText("已订完");
						nextRv.setEnabled(false);
						nextRv.setBackgroundColor(getResources().getColor(
								R.color.google_gray));
					}
				}
			} else {
				if (activityAbleCount.equals("0")) {
					nextTv.setText("已订完");
					nextRv.setEnabled(false);
					nextRv.setBackgroundColor(getResources().getColor(
							R.color.google_gray));
				}
			}
		} else {
			// Activities that cannot be booked keep a disabled grey button. Its text depends on
			// the supplement type: "3" means phone booking, "1" means not bookable, and any other
			// value means go directly.
			nextRv.setEnabled(false);
			nextRv.setBackgroundColor(getResources().getColor(
					R.color.google_gray));
			if ("3".equals(detailBean.getActivitySupplementType())) {
				nextTv.setText("电话预约");
			} else if ("1".equals(detailBean.getActivitySupplementType())) {
				nextTv.setText("不可预订");
			} else {
				nextTv.setText("直接前往");
			}
		}

	}

	public void setComments(CommentBean bean) {
		// A first page of 20 holds every comment when the total is at most 20, so a total below 21
		// hides the more footer. For example, 20 hides it and 21 keeps it. An empty list hides the
		// header and the list.
		if (MyUtil.isNotEmpty(bean.getPageTotal())
				&& Integer.parseInt(bean.getPageTotal()) < 21)
			moreFooter.setVisibility(View.GONE);
		if (0 == commentList.size()) {
			commentRl.setVisibility(View.GONE);
			mListview.setVisibility(View.GONE);
		} else {
			commentRl.setVisibility(View.VISIBLE);
			mListview.setVisibility(View.VISIBLE);
			// The count shown is the server's total, not the size of the loaded page.
			mCommentNumTv.setText(bean.getPageTotal() + "");
			adapter.setDataChanged(commentList);
		}
	}

	// 秒杀列表
	public void setKillList() {
		// Sets the credit note, filters the flash-sale sessions, gives each one a status and then
		// picks the button text. The button starts disabled, and only the branches that show "秒杀"
		// or "不明" enable it again. Session statuses: 0 for no tickets, 2 for starting in more than
		// a day, 3 for starting within a day, 1 for started.
		nextRv.setEnabled(false);

		if (MyUtil.isNotEmpty(detailBean.getLowestCredit())
				&& MyUtil.isNotEmpty(detailBean.getCostCredit())
				&& !detailBean.getLowestCredit().equals("0")
				&& !detailBean.getCostCredit().equals("0")) {
			killTv
					.setText("预订需要达到" + detailBean.getLowestCredit()
							+ "积分,且每张需抵扣" + detailBean.getCostCredit() + "积分");
		} else if (MyUtil.isNotEmpty(detailBean.getLowestCredit())
				&& !detailBean.getLowestCredit().equals("0")) {
			killTv.setText("预订需要达到" + detailBean.getLowestCredit() + "积分");
		} else if (MyUtil.isNotEmpty(detailBean.getCostCredit())
				&& !detailBean.getCostCredit().equals("0")) {
			killTv.setText("每张需抵扣" + detailBean.getCostCredit() + "积分");
		} else {
			killTv.setText("");
		}
		// killList is cleared and rebuilt on each call, so a refresh replaces the old sessions.
		killList.clear();
		MyUtil.checkTextColor(killTv, killTv.getText().toString(),
				getResources().getColor(R.color.google_red),
				DisplayUtil.dip2px(this, 13), DisplayUtil.dip2px(this, 13));

		// Only sessions whose own spikeType is "1" take part.
		for (int i = 0; i < changciList.size(); i++) {
			if ("1".equals(changciList.get(i).getSpikeType()))
				killList.add(changciList.get(i));
		}
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		long now_time = Long.valueOf(str.replaceAll("-", ""));
		String over_time = detailBean.getActivityEndTime();
		over_time = over_time.replaceAll("-", "");
		String[] arrays = over_time.split(" ");
		if (arrays.length > 1)
			over_time = over_time.split(" ")[0];
		long end_time = Long.valueOf(over_time);

		// The end-day check uses the same yyyyMMdd comparison as setNextStatus.
		if (now_time > end_time) {
			nextTv.setText("已结束");
			nextRv.setEnabled(false);
			nextRv.setBackgroundColor(getResources().getColor(
					R.color.google_gray));
		} else if (killList.size() == 0) {
			kill_ll.setVisibility(View.GONE);
			nextTv.setText("已结束");
			nextRv.setEnabled(false);
			nextRv.setBackgroundColor(getResources().getColor(
					R.color.google_gray));
		} else {
			for (int i = 0; i < killList.size(); i++) {
				// spikeDifference is in seconds and is scaled to milliseconds. A difference of
				// 3600 gives 3,600,000 ms, which is within a day, so status 3. A difference of 0
				// or less means the sale has started, so status 1. A negative ticket count takes
				// priority and gives status 0.
				long countdownSecond = Long.parseLong(killList.get(i)
						.getSpikeDifference()) * 1000;
				int ticketCount = Integer.parseInt(killList.get(i)
						.getAvailableCount());
				if (ticketCount < 0) {
					killList.get(i).setStatus(0);
				} else if (countdownSecond > 24 * 60 * 60 * 1000) {
					killList.get(i).setStatus(2);
				} else if (countdownSecond > 0
						&& countdownSecond <= 24 * 60 * 60 * 1000) {
					killList.get(i).setStatus(3);
					// Among status-3 sessions, the one with the earliest spikeTime, in seconds
					// scaled to ms, becomes the countdown target.
					if (countdown_endTime == 0
							|| Long.parseLong(killList.get(i).getSpikeTime()) * 1000 < countdown_endTime) {
						countdown_endTime = Long.parseLong(killList.get(i)
								.getSpikeTime()) * 1000;
						countdown_event_id = killList.get(i).getEventId();
						countdown_index = i;
					}
				} else {
					killList.get(i).setStatus(1);
				}
			}

			int endTime = -1;
			// Scanning from the end, the last session with status 0 is found, and every session
			// before it is then forced to 0. Statuses [1, 3, 0, 2] become [0, 0, 0, 2].
			for (int i = killList.size() - 1; i >= 0; i--) {
				if (killList.get(i).getStatus() == 0 && endTime == -1) {
					endTime = i;
				} else if (killList.get(i).getStatus() != 0 && endTime != -1) {
					killList.get(i).setStatus(0);
				}
			}

			KillListAdapter killAdapter = new KillListAdapter(
					EventDetailActivity.this, killList);
			killLV.setAdapter(killAdapter);

			// Sold out when every session has status 0.
			boolean isEnd = true;
			for (KillListBean.DataInfo info : killList) {
				if (info.getStatus() != 0) {
					isEnd = false;
				}
			}

			if (isEnd) {
				nextTv.setText("已订完");
				nextRv.setEnabled(false);
				nextRv.setBackgroundColor(getResources().getColor(
						R.color.google_gray));
			} else {
				// Not started when no session is 1 or 3, so all are 0 or 2. The button stays
				// disabled but keeps the primary colour.
				boolean isNoBegin = true;
				for (KillListBean.DataInfo bean : killList) {
					if (bean.getStatus() == 1 || bean.getStatus() == 3) {
						isNoBegin = false;
					}
				}
				if (isNoBegin) {
					nextTv.setText("尚未开始");
					nextRv.setEnabled(false);
					nextRv.setBackgroundColor(getResources().getColor(
							R.color.colorPrimary));
				} else {
					// Sold out too when no session reports more than zero available tickets.
					boolean isNoticket = true;
					for (KillListBean.DataInfo info : killList) {
						if (Integer.parseInt(info.getAvailableCount()) > 0) {
							isNoticket = false;
						}
					}
					if (isNoticket) {
						nextTv.setText("已订完");
						nextRv.setEnabled(false);
						nextRv.setBackgroundColor(getResources().getColor(
								R.color.google_gray));
					} else {

						// Any started session enables the red flash-sale button.
						boolean iskilling = false;
						for (KillListBean.DataInfo info : killList) {
							if (info.getStatus() == 1)
								iskilling = true;
						}
						if (iskilling) {
							nextTv.setText("秒杀");
							nextRv.setEnabled(true);
							nextRv.setBackgroundColor(getResources().getColor(
									R.color.google_red_dark));
						} else {
							// Otherwise the tracked session drives a countdown clock ending at now
							// plus its remaining seconds. If that session is not status 3, the
							// button shows "不明" and is enabled.
							if (killList.get(countdown_index).getStatus() == 3) {
								timeClock.setVisibility(View.VISIBLE);
								timeClock.setActivity(this);
								// The clock calls its listener at five minutes left and at the end.
								timeClock.setClockListener(new CustomDigitalClock.ClockListener() {
									@Override
									public void remainFiveMinutes() {
									}

									@Override
									public void timeEnd() {
									}
								});
								timeClock
										.setEndTime(System.currentTimeMillis()
												+ Long.parseLong(killList.get(
														countdown_index)
														.getSpikeDifference()) * 1000);
								// A stopped clock is started again by calling its attach hook
								// directly.
								if (timeClock.mTickerStopped) {
									timeClock.onAttachedToWindow();
								}
							} else {
								nextTv.setText("不明");
								nextRv.setEnabled(true);
								nextRv.setBackgroundColor(getResources()
										.getColor(R.color.google_red_dark));
							}
						}
					}
				}
			}
		}
	}

	public void refresh() {
		// Sends the session request again for flash-sale activities; the response reruns
		// setKillList. Other activities are left as they are.
		if ("1".equals(detailBean.getSpikeType())) {
			requestNetWorkData(killListModel.post(detailBean.getActivityId()),
					killListModel.TAG);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the resources held by RichText, which renders the tips.
		RichText.recycle();// 释放资源，避免出现内存泄漏
	}
}
