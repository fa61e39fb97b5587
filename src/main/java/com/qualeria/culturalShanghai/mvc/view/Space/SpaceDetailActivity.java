/*
 * Shows a venue's detail page: the header image, tags, a free or charged label, address, opening
 * hours, phone, price notes and a rich-text description, plus like, collect, share and comment
 * actions. The venue data either comes as a serialized SpaceDetailBean in the launching intent or
 * is fetched by id. In both cases setData fills the views and then sends the secondary requests
 * for likers, view count, comments, events, antiques and rooms. Each request goes through
 * requestNetWorkData with a model TAG, and loadDataSuccess sends each response to the right branch
 * by comparing that tag. The other hooks need setupViews to have run first, because it binds the
 * views and creates the models they use, and most listeners read detailBean.
 */
package com.qualeria.culturalShanghai.mvc.view.Space;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.qualeria.culturalShanghai.API.JumpMethod;
import com.qualeria.culturalShanghai.R;
import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.galreren.flutter_CultureCloud.application.StaticBean;
import com.qualeria.culturalShanghai.base.BaseMvcActivity;
import com.galreren.flutter_CultureCloud.customView.CustomDialog;
import com.qualeria.culturalShanghai.customView.CustomDigitalClock;
import com.galreren.flutter_CultureCloud.customView.CustomRippleView;
import com.qualeria.culturalShanghai.customView.CustomToScrollListView;
import com.galreren.flutter_CultureCloud.customView.webView.WebViewUtil;
import com.galreren.flutter_CloudStation.entity.CommentBean;
import com.qualeria.culturalShanghai.entity.EventDetailBean;
import com.qualeria.culturalShanghai.entity.EventListBean;
import com.galreren.flutter_CultureCloud.entity.ResultBean;
import com.galreren.flutter_CloudStation.entity.ShareInfoBean;
import com.qualeria.culturalShanghai.entity.SpaceCollectBodyListBean;
import com.qualeria.culturalShanghai.entity.SpaceDetailBean;
import com.qualeria.culturalShanghai.entity.SpaceRoomListBean;
import com.qualeria.culturalShanghai.entity.ZanListBean;
import com.qualeria.culturalShanghai.mvc.model.Event.CommentsModel;
import com.qualeria.culturalShanghai.mvc.model.Event.EventDetailModel;
import com.qualeria.culturalShanghai.mvc.model.Space.CollectSpaceCancelModel;
import com.qualeria.culturalShanghai.mvc.model.Space.CollectSpaceModel;
import com.qualeria.culturalShanghai.mvc.model.Space.LookSpaceNumModel;
import com.qualeria.culturalShanghai.mvc.model.Space.SpaceCollectBodyListModel;
import com.qualeria.culturalShanghai.mvc.model.Space.SpaceDetailModel;
import com.qualeria.culturalShanghai.mvc.model.Space.SpaceEventListModel;
import com.qualeria.culturalShanghai.mvc.model.Space.SpaceRoomListModel;
import com.qualeria.culturalShanghai.mvc.model.Space.ZanSpaceCancelModel;
import com.qualeria.culturalShanghai.mvc.model.Space.ZanSpaceModel;
import com.qualeria.culturalShanghai.mvc.model.Space.ZanSpaceNumModel;
import com.qualeria.culturalShanghai.mvc.view.Event.EventDetailActivity;
import com.qualeria.culturalShanghai.mvc.view.Event.MapActivity;
import com.qualeria.culturalShanghai.mvc.view.Event.MoreCommentActivity;
import com.qualeria.culturalShanghai.mvc.view.Event.adapter.CommentAdapter;
import com.qualeria.culturalShanghai.mvc.view.Main.SearchEventActivity;
import com.qualeria.culturalShanghai.mvc.view.Space.adapter.SpaceEventListAdapter;
import com.qualeria.culturalShanghai.mvc.view.Space.adapter.SpaceRoomListAdapter;
import com.qualeria.culturalShanghai.mvc.view.User.ReleaseCommentActivity;
import com.galreren.flutter_CultureCloud.util.BitmapUtils;
import com.qualeria.culturalShanghai.util.ContentUtil;
import com.galreren.flutter_CloudStation.util.DisplayUtil;
import com.qualeria.culturalShanghai.util.MyUtil;
import com.zzhoujay.richtext.RichText;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the BaseMvcActivity hooks: the layout id, the header, loading and broadcast switches, view
 * setup, the first load, the listeners and the shared success callback.
 */
public class SpaceDetailActivity extends BaseMvcActivity {
    public TextView mTv1, mCommentNumTv, mTv2;
    public AppBarLayout mAppbar;
    public ImageView mBackIv;
    public LinearLayout mLineRl;
    public CustomToScrollListView mListview;
    public TextView mActivityCommentTv;
    public ImageView mActivityCommentZanIv, mCollect, mShare;
    public CustomRippleView mNextRv;
    public CollapsingToolbarLayout mToolbarLayout;
    public RelativeLayout mMainRl, mTopRl;
    public ImageView mTopIv;
    public Toolbar mToolbar;
    public ImageView mIv2, mIv3, mIv4, mIv10;
    public TextView mTimepsTv, mPhoneTv, mPricepsTv, mPricetypeTv, mVenueItemLocation, mDateTv, mTimeTv, mTag1Tv, mTag2Tv, mTag3Tv, mTag4Tv;
    public RelativeLayout mVenueDidian, mDateRl, mTimeRl, mPhoneRl;
    public ImageView mVenueItemLocationIv, mDateIv, mTimeIv, mPhoneIv, mVenueAdd;
    /**
     * Height of the collapsing toolbar layout. It is read on every pre-draw and used to work out
     * the expanded title's bottom margin.
     */
    int creatHeight = 0;
    /**
     * Written by the app bar offset listener as the header expands, collapses or sits between the
     * two.
     */
    public EventDetailActivity.State mCurrentState;
    public TextView mTitletv;
    public TextView mVenueProfile;
    public NestedScrollView mNestedSv;
    public WebView mRichWv;
    public TextView collectBodyMoreTv, mPriceNoticeTv, mEventMoreTv, mRoomMoreTv, mZanTv, mLookTv;
    public CustomToScrollListView mEventClv, mRoomClv;
    public ImageView mEventMoreIv, mRoomMoreIv, mPriceNoticeIv;
    public RelativeLayout mCollectBodyRl1, mCollectBodyRl2, mCollectBodyRl3, mWebviewRl, mPriceNoticeRl;
    public LinearLayout mCollectBodyLl, mEventsLl, mRoomLl, mZanIvsLl;
    public ImageView mCollectBodyIv1, mCollectBodyIv2, mCollectBodyIv3;
    public TextView mCollectBodyTv1, mCollectBodyTv2, mCollectBodyTv3;
    public RelativeLayout mZanLl;
    public CustomDigitalClock mVenueClock;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_space_detail;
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

    public Intent intent;
    public SpaceDetailBean bean;
    public SpaceDetailBean.DataInfo detailBean;
    public ArrayList<SpaceDetailBean.DataInfo.SubTagInfo> subTagList;
    /**
     * Venue id used for the detail request when no bean was passed. Otherwise it is copied from
     * the bean.
     */
    private String vid;
    @Override
    protected void setupViews(Bundle savedInstanceState) {
        intent = getIntent();
        // There are two launch forms. One passes a serialized SpaceDetailBean under "bean", whose
        // first data entry is the venue. The other passes only the venue id under "id", and then
        // detailBean stays null until the detail response arrives.
        if (intent.hasExtra("bean")){
            bean = (SpaceDetailBean) intent.getExtras().getSerializable("bean");
            detailBean = bean.getData().get(0);
            subTagList = detailBean.getSubList();
            vid = detailBean.getVenueId();
        }else {
            vid = intent.getExtras().getString("id");
        }
        mMainRl = (RelativeLayout) findViewById(R.id.main_rl);
        mAppbar = (AppBarLayout) findViewById(R.id.appbar);
        mToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        mTopLl = (LinearLayout) findViewById(R.id.top_ll);
        mTopRl = (RelativeLayout) findViewById(R.id.top_rl);
        mTopIv = (ImageView) findViewById(R.id.top_iv);
        mTag1Tv = (TextView) findViewById(R.id.tag1_tv);
        mTag2Tv = (TextView) findViewById(R.id.tag2_tv);
        mTag3Tv = (TextView) findViewById(R.id.tag3_tv);
        mTag4Tv = (TextView) findViewById(R.id.tag4_tv);
        mPricepsTv = (TextView) findViewById(R.id.priceps_tv);
        mPricetypeTv = (TextView) findViewById(R.id.pricetype_tv);
        mTitletv = (TextView) findViewById(R.id.titletv);
        mVenueDidian = (RelativeLayout) findViewById(R.id.venue_didian);
        mVenueAdd = (ImageView) findViewById(R.id.venue_add);
        mVenueItemLocation = (TextView) findViewById(R.id.venue_item_location);
        mVenueItemLocationIv = (ImageView) findViewById(R.id.venue_item_location_iv);
        mDateRl = (RelativeLayout) findViewById(R.id.date_rl);
        mDateIv = (ImageView) findViewById(R.id.date_iv);
        mDateTv = (TextView) findViewById(R.id.date_tv);
        mIv2 = (ImageView) findViewById(R.id.iv2);
        mTimeRl = (RelativeLayout) findViewById(R.id.time_rl);
        mTimeIv = (ImageView) findViewById(R.id.time_iv);
        mTimeTv = (TextView) findViewById(R.id.time_tv);
        mTimepsTv = (TextView) findViewById(R.id.timeps_tv);
        mIv3 = (ImageView) findViewById(R.id.iv3);
        mPhoneRl = (RelativeLayout) findViewById(R.id.phone_rl);
        mPhoneIv = (ImageView) findViewById(R.id.phone_iv);
        mPhoneTv = (TextView) findViewById(R.id.phone_tv);
        mIv4 = (ImageView) findViewById(R.id.iv4);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mBackIv = (ImageView) findViewById(R.id.back_iv);
        mNestedSv = (NestedScrollView) findViewById(R.id.nested_sv);

        mEventsLl = (LinearLayout) findViewById(R.id.events_ll);
        mEventMoreIv = (ImageView) findViewById(R.id.event_more_iv);
        mEventMoreTv = (TextView) findViewById(R.id.event_more_tv);
        mEventClv = (CustomToScrollListView) findViewById(R.id.event_clv);

        mWebviewRl = (RelativeLayout) findViewById(R.id.webview_rl);
        mRichWv = (WebView) findViewById(R.id.rich_wv);
        mCollectBodyLl = (LinearLayout) findViewById(R.id.collect_body_ll);
        collectBodyMoreTv = (TextView) findViewById(R.id.collectbody_more_tv);
        mIv10 = (ImageView) findViewById(R.id.iv10);
        mCollectBodyRl1 = (RelativeLayout) findViewById(R.id.collect_body_rl1);
        mCollectBodyIv1 = (ImageView) findViewById(R.id.collect_body_iv1);
        mCollectBodyTv1 = (TextView) findViewById(R.id.collect_body_tv1);
        mCollectBodyRl2 = (RelativeLayout) findViewById(R.id.collect_body_rl2);
        mCollectBodyIv2 = (ImageView) findViewById(R.id.collect_body_iv2);
        mCollectBodyTv2 = (TextView) findViewById(R.id.collect_body_tv2);
        mCollectBodyRl3 = (RelativeLayout) findViewById(R.id.collect_body_rl3);
        mCollectBodyIv3 = (ImageView) findViewById(R.id.collect_body_iv3);
        mCollectBodyTv3 = (TextView) findViewById(R.id.collect_body_tv3);

        mRoomLl = (LinearLayout) findViewById(R.id.room_ll);
        mRoomMoreIv = (ImageView) findViewById(R.id.room_more_iv);
        mRoomMoreTv = (TextView) findViewById(R.id.room_more_tv);
        mRoomClv = (CustomToScrollListView) findViewById(R.id.room_clv);

        mZanLl = (RelativeLayout) findViewById(R.id.zan_ll);
        mZanTv = (TextView) findViewById(R.id.zan_tv);
        mLookTv = (TextView) findViewById(R.id.look_tv);
        mZanIvsLl = (LinearLayout) findViewById(R.id.zan_ivs_ll);

        mCommentRl = (RelativeLayout) findViewById(R.id.comment_rl);
        mTv1 = (TextView) findViewById(R.id.tv1);
        mCommentNumTv = (TextView) findViewById(R.id.comment_num_tv);
        mTv2 = (TextView) findViewById(R.id.tv2);
        mLineRl = (LinearLayout) findViewById(R.id.line_rl);
        mListview = (CustomToScrollListView) findViewById(R.id.listview);
        mActivityCommentTv = (TextView) findViewById(R.id.activity_comment_tv);
        mActivityCommentZanIv = (ImageView) findViewById(R.id.activity_comment_zan_iv);
        mCollect = (ImageView) findViewById(R.id.collect);
        mShare = (ImageView) findViewById(R.id.share);
        mNextRv = (CustomRippleView) findViewById(R.id.next_rv);
        mVenueProfile =(TextView)findViewById(R.id.venue_profile);
        mVenueClock = (CustomDigitalClock)findViewById(R.id.venue_clock);
        mPriceNoticeRl = (RelativeLayout)findViewById(R.id.price_notice_rl);
        mPriceNoticeIv = (ImageView)findViewById(R.id.price_notice_iv);
        mPriceNoticeTv = (TextView)findViewById(R.id.price_notice_tv);

        // The more-comments footer is inflated without a parent and added to the list before
        // setAdapter. The touch listener later clicks it, and setComments may hide it.
        moreFooter = LayoutInflater.from(this).inflate(R.layout.footer_more_comment,null);
        moreRv = (CustomRippleView)moreFooter.findViewById(R.id.more_rv);
        mListview.addFooterView(moreFooter);

        // The header image takes the transition name "spacelist", so a launching screen that
        // shares an element under that name animates into it.
        ViewCompat.setTransitionName(mTopIv, "spacelist");
        setEnterSharedElementCallback(sharedElement);


        mToolbarLayout.setExpandedTitleTypeface(MyApplication.newFont);
        mToolbarLayout.setCollapsedTitleTypeface(MyApplication.newFont);
        // The header height keeps a 750:500 ratio to the stored screen width. For a width of 1080
        // px, IvHeight is 1080 * 500 / 750 = 720. If no width is stored, the default of 0 gives a
        // 0 by 0 header.
        windowWidth = MyApplication.sharepref.getInt("windowWidth", 0);
        IvHeight = windowWidth * 500 / 750;
        mTopRl.setLayoutParams(new AppBarLayout.LayoutParams(windowWidth, IvHeight));

        // The comment adapter starts on the empty commentList. setComments hands it the loaded
        // list later.
        adapter = new CommentAdapter(this, commentList,mListview);
        mListview.setAdapter(adapter);
        // There is one model per request kind. Each model's TAG is what loadDataSuccess compares
        // to route a response.
        spaceEventModel = new SpaceEventListModel();
        zanNumModel = new ZanSpaceNumModel();
        lookNumModel = new LookSpaceNumModel();
        commentModel = new CommentsModel();
        zanModel = new ZanSpaceModel();
        zanCancelModel = new ZanSpaceCancelModel();
        collectModel = new CollectSpaceModel();
        collectCancelModel = new CollectSpaceCancelModel();
        collectBodyModel = new SpaceCollectBodyListModel();
        roomListModel = new SpaceRoomListModel();
        eventDetailModel = new EventDetailModel();
        spaceDetailModel = new SpaceDetailModel();
    }

    @Override
    protected void initialized() {
        // With a bean from the intent, the views are filled at once. Otherwise the venue is
        // requested by vid together with the stored user id, which is empty when absent. The
        // spaceDetailModel branch of loadDataSuccess then calls setData.
        if (bean != null){
            setData();
        }else {
            String uid = MyApplication.sharepref.getString("userid","");
            requestNetWorkData(spaceDetailModel.post(vid,uid),spaceDetailModel.TAG);
        }
    }

    public void setData() {
        // A bitmap left in the shared StaticBean by the launching screen is shown directly and
        // then cleared, so it is used only once. Without it, the icon URL is loaded at 750 by 500.
        if (MyApplication.staticBean.AnimationBitMap != null) {
            mTopIv.setImageBitmap(MyApplication.staticBean.AnimationBitMap);
            MyApplication.staticBean.AnimationBitMap = null;
        } else {
            String url = BitmapUtils.checkImgSizeUrl(detailBean.getVenueIconUrl(), 750, 500);
            MyApplication.imageLoader.displayImage(url, mTopIv, MyApplication.imgOptions);
        }
        mTitletv.setText(detailBean.getVenueName());
        mToolbarLayout.setTitle(mTitletv.getText());
        // Tags are gathered in order: dictionary name, tag name, then at most the first two sub
        // tags, so there are up to four. For example, an empty dictionary name, a tag name and
        // three sub tags yield the tag name, sub tag 0 and sub tag 1, and the fourth tag view
        // keeps its layout visibility.
        ArrayList<String> tagArray = new ArrayList<>();
        if (MyUtil.isNotEmpty(detailBean.getDictName())){
            tagArray.add(detailBean.getDictName());
        }
        if (MyUtil.isNotEmpty(detailBean.getTagName())){
            tagArray.add(detailBean.getTagName());
        }
        if (subTagList != null && subTagList.size() > 0 ){
            tagArray.add(subTagList.get(0).getTagName());
            if (subTagList.size() > 1){
                tagArray.add(subTagList.get(1).getTagName());
            }
        }
        if (tagArray.size() > 0){
            mTag1Tv.setVisibility(View.VISIBLE);
            mTag1Tv.setText(tagArray.get(0));
        }
        if (tagArray.size() > 1){
            mTag2Tv.setVisibility(View.VISIBLE);
            mTag2Tv.setText(tagArray.get(1));
        }
        if (tagArray.size() > 2){
            mTag3Tv.setVisibility(View.VISIBLE);
            mTag3Tv.setText(tagArray.get(2));
        }
        if (tagArray.size() > 3){
            mTag4Tv.setVisibility(View.VISIBLE);
            mTag4Tv.setText(tagArray.get(3));
        }
        // A VenueIsFree value of "1" gives the free label. Every other value, null included, gives
        // the charged label.
        String type = "";
        if ("1".equals(detailBean.getVenueIsFree())) {
            type = "免费";
        } else {
            type = "收费";
        }
        mPricetypeTv.setText(type);
        if (!"免费".equals(type) && !"收费".equals(type)) {
            MyUtil.checkTextColor(mPricetypeTv, type,
                getResources().getColor(R.color.google_yellow_light),
                DisplayUtil.sp2px(SpaceDetailActivity.this, 18),
                DisplayUtil.sp2px(SpaceDetailActivity.this, 30));
        }

        // Each info row is hidden when its field is empty, rather than shown blank.
        if (MyUtil.isNotEmpty(detailBean.getVenueAddress())) {
            mVenueItemLocation.setText("" + detailBean.getVenueAddress());
        } else {
            mVenueDidian.setVisibility(View.GONE);
        }
        // If start and end times are equal, the time shows once. Otherwise the start is followed
        // by " ~ " and the end, when an end is present. Because the start is non-empty here, a
        // newline always follows, then the open notice if there is one. For "09:00" and "17:00"
        // with no notice, the text is "09:00 ~ 17:00" plus a trailing newline.
        if (MyUtil.isNotEmpty(detailBean.getVenueOpenTime())) {
            StringBuilder sb = new StringBuilder();
            if (detailBean.getVenueOpenTime().equals(detailBean.getVenueEndTime())){
                sb.append(detailBean.getVenueOpenTime());
            }else {
                sb.append(detailBean.getVenueOpenTime() + (( MyUtil.isNotEmpty(detailBean.getVenueEndTime())) ? " ~ " + detailBean.getVenueEndTime() : ""));
            }
            if (sb.length() > 0){
                sb.append("\n");
            }
            if(MyUtil.isNotEmpty(detailBean.getOpenNotice())){
                sb.append(""+detailBean.getOpenNotice());
            }
            mTimeTv.setText(sb.toString());
        } else {
            mTimeRl.setVisibility(View.GONE);
        }

        if (MyUtil.isNotEmpty(detailBean.getVenueMobile())) {
            mPhoneTv.setText("" + detailBean.getVenueMobile());
        } else {
            mPhoneRl.setVisibility(View.GONE);
        }

        // The price text is built only for charged venues ("2") with a non-empty price other than
        // "0". A price of "30" gives "30元/每人", and a price notice, if any, is added on a new line.
        // A notice without a price shows by itself.
        StringBuilder sb = new StringBuilder();
        if ("2".equals(detailBean.getVenueIsFree()) && MyUtil.isNotEmpty(detailBean.getVenuePrice()) && !"0".equals(detailBean.getVenuePrice())){
            sb.append(detailBean.getVenuePrice() + "元/每人");
        }
        if (sb.length() > 0){
            sb.append("\n");
        }
        if (MyUtil.isNotEmpty(detailBean.getVenuePriceNotice())){
            sb.append(detailBean.getVenuePriceNotice());
        }
        mPriceNoticeTv.setText(sb.toString());
        // The price row is hidden for free venues ("1") and when it has nothing to show.
        if (sb.length() == 0 || "1".equals(detailBean.getVenueIsFree())){
            mPriceNoticeRl.setVisibility(View.GONE);
        }

        // The memo HTML is trimmed by WebViewUtil.subString, wrapped by initRichContent and loaded
        // as UTF-8 HTML with no base URL.
        WebViewUtil.setRichWebView(mRichWv, SpaceDetailActivity.this);
        mRichWv.loadDataWithBaseURL(null, WebViewUtil.initRichContent(WebViewUtil.subString(detailBean.getVenueMemo().toString(), true, null), SpaceDetailActivity.this),
                        "text/html", "UTF-8", null);

        // The like and collect icons reflect the server flags only for a logged-in user. A guest
        // always sees the unmarked icons.
        if (MyApplication.islogin()) {
            if ("1".equals(detailBean.getVenueIsWant())) {
                mActivityCommentZanIv.setImageResource(R.mipmap.wff_zan_after);
            } else {
                mActivityCommentZanIv.setImageResource(R.mipmap.wff_zan);
            }
        } else {
            mActivityCommentZanIv.setImageResource(R.mipmap.wff_zan);
        }
        if (MyApplication.islogin()) {
            if ("1".equals(detailBean.getVenueIsCollect())) {
                mCollect.setImageResource(R.mipmap.sh_icon_collect_after);
            } else {
                mCollect.setImageResource(R.mipmap.wff_collection);
            }
        } else {
            mCollect.setImageResource(R.mipmap.wff_collection);
        }


        // Secondary requests follow, each keyed by venue id: likers (first 20), view count,
        // comments (type "1", first 20), events (up to 100), antiques (first 3) and rooms (first
        // 3). Responses can arrive in any order, and each is handled by its own branch of
        // loadDataSuccess.
        requestNetWorkData(zanNumModel.post(detailBean.getVenueId(), "0", "20"), zanNumModel.TAG);
        requestNetWorkData(lookNumModel.post(detailBean.getVenueId()), lookNumModel.TAG);
        requestNetWorkData(commentModel.post("1",detailBean.getVenueId(), "0", "20"), commentModel.TAG);
        requestNetWorkData(spaceEventModel.post(detailBean.getVenueId(), "0", "100"), spaceEventModel.TAG);
        // The antique section is shown and requested only when VenueHasAntique is "2". Otherwise
        // it is hidden and collectBodyList stays empty.
        if ("2".equals(detailBean.getVenueHasAntique())){
            mCollectBodyLl.setVisibility(View.VISIBLE);
            requestNetWorkData(collectBodyModel.post(detailBean.getVenueId(), "0", "3"), collectBodyModel.TAG);
        }else {
            mCollectBodyLl.setVisibility(View.GONE);
        }

        requestNetWorkData(roomListModel.post(detailBean.getVenueId(), "0", "3"), roomListModel.TAG);
    }

    @Override
    protected void setListeners() {
        // The back icon scrolls the content to the top before going back, the same as the back key
        // in onKeyDown.
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mNestedSv.fullScroll(View.FOCUS_UP);
                onBackPressed();
            }
        });
        // Dragging to the bottom of the scroll view triggers the "more comments" footer
        mNestedSv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (MotionEvent.ACTION_MOVE == motionEvent.getAction()) {
                    int scrollY = view.getScrollY();
                    int height = view.getHeight();
                    int scrollViewMeasuredHeight = mNestedSv.getChildAt(0).getMeasuredHeight();
                    // The content has reached its bottom exactly when scrollY plus the viewport
                    // height equals the child's measured height. Dragging there fires the footer's
                    // click once per drag. Returning false leaves normal scrolling to the scroll view.
                    if (scrollY + height == scrollViewMeasuredHeight && !isToucbDown) {
                        // The flag is set before the click is posted and cleared only on ACTION_UP
                        // or ACTION_CANCEL. Further MOVE events in the same drag therefore find it
                        // set and do nothing.
                        isToucbDown = true;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                moreFooter.requestFocus();
                                moreFooter.performClick();
                            }
                        });
                    }
                }else if (MotionEvent.ACTION_UP == motionEvent.getAction()
                        || MotionEvent.ACTION_CANCEL == motionEvent.getAction()){
                    isToucbDown = false;
                }
                return false;
            }
        });
        mAppbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Last offset seen. A repeated callback with the same offset returns early, so titles
            // and insets change only when the offset changes.
            int oldOffset = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (oldOffset == verticalOffset)
                    return;
                // The titles come from detailBean, so offsets reported before the venue data
                // exists are ignored. oldOffset is not recorded in that case, which lets the next
                // callback at the same offset run.
                if (detailBean == null)
                    return;
                oldOffset = verticalOffset;
                // An offset of 0 means fully expanded. An absolute offset at or past the total
                // scroll range means fully collapsed, and anything between is IDLE. Expanded shows
                // the large mTitletv with no toolbar insets. Collapsed moves the name into the
                // toolbar title with 60 dp insets on both sides, and IDLE also keeps the name in
                // the toolbar title.
                if (verticalOffset == 0) {
                    mCurrentState = EventDetailActivity.State.EXPANDED;
                    // When isReadyClose is set, reaching the expanded state goes back through
                    // onBackPressed. The title updates below still run.
                    if (isReadyClose){
                        onBackPressed();
                    }
                    //完全展开
                    mTitletv.setVisibility(View.VISIBLE);
                    mToolbarLayout.setTitle("");
                    mTitletv.setText(detailBean.getVenueName());
                    mToolbar.setContentInsetsAbsolute(0, 0);
                    mToolbar.requestLayout();
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    // 闭合
                    mCurrentState = EventDetailActivity.State.COLLAPSED;
                    mToolbarLayout.setTitle(detailBean.getVenueName());
                    mTitletv.setText("");
                    mToolbar.setContentInsetsAbsolute(BitmapUtils.dip2px(SpaceDetailActivity.this, 60), BitmapUtils.dip2px(SpaceDetailActivity.this, 60));
                    mToolbar.requestLayout();
                } else {
                    mCurrentState = EventDetailActivity.State.IDLE;
                    mTitletv.setText("");
                    mToolbarLayout.setTitle(detailBean.getVenueName());
                }
            }
        });

        mToolbarLayout.getViewTreeObserver()
                .addOnPreDrawListener(
                        new ViewTreeObserver.OnPreDrawListener() {

                            @Override
                            public boolean onPreDraw() {
                                // Runs before every draw and returns true so drawing goes ahead.
                                // For example, a layout 900 px tall, an IvHeight of 720 and 38 dp
                                // worth 114 px give a bottom margin of 900 - 720 - 114 = 66 px for
                                // the expanded title.
                                creatHeight = mToolbarLayout.getHeight();
                                ContentUtil.makeLog("初始高度", "" + creatHeight);
                                int marginBottom = creatHeight - IvHeight - BitmapUtils.dip2px(SpaceDetailActivity.this, 38);
                                // Set only on a change: the call requests a layout, which would run this again.
                                if (mToolbarLayout.getExpandedTitleMarginBottom() != marginBottom)
                                    mToolbarLayout.setExpandedTitleMarginBottom(marginBottom);
                                return true;
                            }

                        }
                );
        // Opens the full comment list for this venue with type "1", the same type the comment
        // request in setData uses.
        final RippleView.OnRippleCompleteListener moreListener = new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                Intent intent = new Intent(SpaceDetailActivity.this, MoreCommentActivity.class);
                intent.putExtra("id", detailBean.getVenueId());
                intent.putExtra("type","1");
                startActivityHasAnim2(intent);
            }
        };
        moreRv.setOnRippleCompleteListener(moreListener);
        // The scroll reaching the bottom clicks the footer: the same action, once, while it shows.
        moreFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShown is false once setComments hides the footer. hasWindowFocus is false
                // while another window holds focus, so a bottom drag at that moment does nothing.
                if (moreFooter.isShown() && hasWindowFocus()) moreListener.onComplete(moreRv);
            }
        });

        mVenueDidian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The map opens only when both coordinates pass the isNotEmpty check. They are parsed
                // as doubles, so non-numeric text throws NumberFormatException.
                if (MyUtil.isNotEmpty(detailBean.getVenueLat()) && MyUtil.isNotEmpty(detailBean.getVenueLon())) {
                    Intent intent = new Intent(SpaceDetailActivity.this, MapActivity.class);
                    intent.putExtra("address", detailBean.getVenueAddress());
                    intent.putExtra("lat", Double.parseDouble(detailBean.getVenueLat()));
                    intent.putExtra("lon", Double.parseDouble(detailBean.getVenueLon()));
                    startActivityHasAnim(intent);
                }
            }
        });

        mPhoneRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the phone row asks for confirmation first. The positive button opens the
                // dialer with a tel: URI through ACTION_DIAL, which fills in the number without
                // placing the call.
                CustomDialog calldialog = new CustomDialog.Builder(SpaceDetailActivity.this)
                        .setTitle("拨打咨询电话")
                        .setMessage(detailBean.getVenueMobile())
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent("android.intent.action.DIAL",
                                        Uri.parse("tel:" + detailBean.getVenueMobile()));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                dialogInterface.dismiss();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).create();
                calldialog.show();
            }
        });

        mActivityCommentZanIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a logged-in user can toggle. The flag and icon flip locally before the
                // request is sent, so the next tap sends the opposite request, and the response
                // only shows a toast.
                if (MyApplication.isloginAndToLogin(SpaceDetailActivity.this)) {
                    String uid = MyApplication.sharepref.getString("userid", "");
                    if ("1".equals(detailBean.getVenueIsWant())) {
                        mActivityCommentZanIv.setImageResource(R.mipmap.wff_zan);
                        detailBean.setVenueIsWant("0");
                        requestNetWorkData(zanCancelModel.post(uid, detailBean.getVenueId()), zanCancelModel.TAG);
                    } else {
                        mActivityCommentZanIv.setImageResource(R.mipmap.wff_zan_after);
                        detailBean.setVenueIsWant("1");
                        requestNetWorkData(zanModel.post(uid, detailBean.getVenueId()), zanModel.TAG);
                    }
                }
            }
        });

        // Works the same as the like toggle, using VenueIsCollect and the collect and
        // cancel-collect models.
        mCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApplication.isloginAndToLogin(SpaceDetailActivity.this)) {
                    String uid = MyApplication.sharepref.getString("userid", "");
                    if ("1".equals(detailBean.getVenueIsCollect())) {
                        mCollect.setImageResource(R.mipmap.wff_collection);
                        detailBean.setVenueIsCollect("0");
                        requestNetWorkData(collectCancelModel.post(uid, detailBean.getVenueId()), collectCancelModel.TAG);
                    } else {
                        mCollect.setImageResource(R.mipmap.sh_icon_collect_after);
                        detailBean.setVenueIsCollect("1");
                        requestNetWorkData(collectModel.post(uid, detailBean.getVenueId()), collectModel.TAG);
                    }
                }
            }
        });

        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share card uses the venue name, plain text stripped from the memo HTML, the
                // icon URL and the share URL. AddIntegral is set to "1" on every share from this
                // page.
                ShareInfoBean sharebean = new ShareInfoBean();
                sharebean.setTitle(detailBean.getVenueName());
                sharebean.setDesc(WebViewUtil.getTextFromHtml(detailBean.getVenueMemo()));
                sharebean.setImageUri(detailBean.getVenueIconUrl());
                sharebean.setLink(detailBean.getShareUrl());
                sharebean.setAddIntegral("1");
                JumpMethod.jumpShare(SpaceDetailActivity.this, sharebean);
            }
        });

        mActivityCommentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commenting needs a logged-in user who is not blacklisted. ReleaseCommentActivity
                // gets type as the int 1, while MoreCommentActivity gets the string "1", so each
                // receiver must read the matching extra type.
                if (MyApplication.isloginAndToLogin(SpaceDetailActivity.this) && !MyApplication.isInBlackList(SpaceDetailActivity.this)) {
                    Intent intent = new Intent(SpaceDetailActivity.this, ReleaseCommentActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("id", detailBean.getVenueId());
                    startActivityHasAnim2(intent);
                }
            }
        });

        // The bottom action shows the same confirm-and-dial dialog as the phone row.
        mNextRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                CustomDialog calldialog = new CustomDialog.Builder(SpaceDetailActivity.this)
                        .setTitle("拨打咨询电话")
                        .setMessage(detailBean.getVenueMobile())
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent("android.intent.action.DIAL",
                                        Uri.parse("tel:" + detailBean.getVenueMobile()));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                dialogInterface.dismiss();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).create();
                calldialog.show();
            }
        });

        // This listener fires only while the room count text is enabled. The room branch of
        // loadDataSuccess enables it only when the total is above 3.
        mRoomMoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SpaceDetailActivity.this,RoomListActivity.class);
                intent.putExtra("id",detailBean.getVenueId());
                startActivityHasAnim2(intent);
            }
        });

        // Tapping the antique section opens the whole list, titled with the venue name.
        mCollectBodyLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SpaceDetailActivity.this, AntiqueListActivity.class);
                intent.putExtra("id", detailBean.getVenueId());
                intent.putExtra("title", detailBean.getVenueName());
                startActivityHasAnim2(intent);
            }
        });

        // Each of the three rows opens the antique at its own index. loadDataSuccess fills rows
        // from collectBodyList indices 0 to 2 and makes a row visible only when that index exists.
        mCollectBodyRl1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SpaceDetailActivity.this, AntiqueDetailActivity.class);
                intent.putExtra("id", collectBodyList.get(0).getAntiqueId());
                intent.putExtra("title", collectBodyList.get(0).getAntiqueName());
                startActivityHasAnim2(intent);
            }
        });

        mCollectBodyRl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SpaceDetailActivity.this, AntiqueDetailActivity.class);
                intent.putExtra("id", collectBodyList.get(1).getAntiqueId());
                intent.putExtra("title", collectBodyList.get(1).getAntiqueName());
                startActivityHasAnim2(intent);
            }
        });

        mCollectBodyRl3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SpaceDetailActivity.this, AntiqueDetailActivity.class);
                intent.putExtra("id", collectBodyList.get(2).getAntiqueId());
                intent.putExtra("title", collectBodyList.get(2).getAntiqueName());
                startActivityHasAnim2(intent);
            }
        });

        // Tapping an event needs login and first fetches that event's details. The
        // eventDetailModel branch of loadDataSuccess then opens EventDetailActivity with the
        // fetched bean. The adapter holds at most the first three events.
        mEventClv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (MyApplication.isloginAndToLogin(SpaceDetailActivity.this)){
                    String uid = MyApplication.getUserinfo().getUserId();
                    String aid = eventAdapter.getItem((int)l).getActivityId();
                    requestNetWorkData(eventDetailModel.post(aid,uid),eventDetailModel.TAG);
                }
            }
        });

        // Passes the full event list, not only the three shown rows, to the search screen with a
        // fixed title.
        mEventMoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SpaceDetailActivity.this,SearchEventActivity.class);
                intent.putExtra("list",eventlist);
                intent.putExtra("title","相关活动");
                startActivityHasAnim(intent);
            }
        });
    }


    @Override
    public void loadDataSuccess(Object data, String requestTag) {
        // The branches are plain ifs checked in turn, each guarded by one model's TAG. The
        // like-count and view-count responses treat status "1" as success, while every other
        // branch tests for "0".
        if (requestTag.equals(zanNumModel.TAG)) {
            ZanListBean bean = (ZanListBean) data;
            if ("1".equals(bean.getStatus())) {
                setZanList(bean);
            }
        }
        if (requestTag.equals(lookNumModel.TAG)) {
            ResultBean bean = (ResultBean) data;
            if ("1".equals(bean.getStatus())) {
                String num = (String) bean.getData();
                // A null or "0" count hides the view line instead of showing zero. Otherwise the
                // text shows the number followed by the viewers suffix and is recoloured through
                // checkTextColor at 14 dp.
                if (num != null && !"0".equals(num)) {
                    mLookTv.setText(" " + num + " 人浏览");
                    MyUtil.checkTextColor(mLookTv, mLookTv.getText().toString(),
                            getResources().getColor(R.color.google_red_light), DisplayUtil.dip2px(this, 14),
                            DisplayUtil.dip2px(this, 14));
                } else {
                    mLookTv.setVisibility(View.GONE);
                }
            }
        }
        if (requestTag.equals(commentModel.TAG)) {
            CommentBean bean = (CommentBean) data;
            if ("0".equals(bean.getStatus())) {
                // commentList is replaced, not appended to, so a reload from onResume shows a
                // fresh first page.
                commentList = bean.getData();
                setComments(bean);
            }
        }
        // These four branches only report the outcome with a toast. The icon and the flag were
        // already flipped when the user tapped.
        if (requestTag.equals(zanModel.TAG) && "0".equals(((ResultBean) data).getStatus())) {
            ContentUtil.makeToast(this, "已点赞");
        }
        if (requestTag.equals(zanCancelModel.TAG) && "0".equals(((ResultBean) data).getStatus())) {
            ContentUtil.makeToast(this, "取消点赞");
        }
        if (requestTag.equals(collectModel.TAG) && "0".equals(((ResultBean) data).getStatus())) {
            ContentUtil.makeToast(this, "已收藏");
        }

        if (requestTag.equals(collectCancelModel.TAG) && "0".equals(((ResultBean) data).getStatus())) {
            ContentUtil.makeToast(this, "取消收藏");
        }
        if (requestTag.equals(spaceEventModel.TAG)){
            EventListBean bean = (EventListBean)data;
            if ("0".equals(bean.getStatus())){
                eventlist = bean.getData();
                // Only the first three events are shown, copied into a new ArrayList because
                // subList returns a view of the list. The count text uses the server's page total.
                // For example, 5 events give three rows, a count of 5, and a visible arrow with an
                // enabled link because 5 > 3.
                if (eventlist.size() > 0){
                    mEventsLl.setVisibility(View.VISIBLE);
                    ArrayList<EventListBean.DataInfo> showlist;
                    if (eventlist.size() > 3){
                        showlist = new ArrayList<>(eventlist.subList(0,3));
                    }else {
                        showlist = eventlist;
                    }
                    eventAdapter = new SpaceEventListAdapter(this,showlist);
                    mEventClv.setAdapter(eventAdapter);
                    MyUtil.checkTextColor(mEventMoreTv,"共"+bean.getPageTotal()+"个活动",
                            getResources().getColor(R.color.google_red),
                            DisplayUtil.dip2px(this, 14),
                            DisplayUtil.dip2px(this, 14));
                    // parseInt throws NumberFormatException on a missing or non-numeric page
                    // total.
                    if (Integer.parseInt(bean.getPageTotal()) > 3){
                        mEventMoreIv.setVisibility(View.VISIBLE);
                        mEventMoreTv.setEnabled(true);
                    }else {
                        mEventMoreIv.setVisibility(View.INVISIBLE);
                        mEventMoreTv.setEnabled(false);
                    }
                }else {
                    mEventsLl.setVisibility(View.GONE);
                }
            }
        }
        if (requestTag.equals(collectBodyModel.TAG)){
            SpaceCollectBodyListBean bean = (SpaceCollectBodyListBean)data;
            if ("0".equals(bean.getStatus())){
                collectBodyList = bean.getData();
                // All three rows start INVISIBLE, so they keep their space, and each becomes
                // visible only when the list has an item at its index. An empty list hides the
                // whole section.
                mCollectBodyRl1.setVisibility(View.INVISIBLE);
                mCollectBodyRl2.setVisibility(View.INVISIBLE);
                mCollectBodyRl3.setVisibility(View.INVISIBLE);
                if (collectBodyList.size() == 0){
                    mCollectBodyLl.setVisibility(View.GONE);
                }
                if (collectBodyList.size() > 0){
                    mCollectBodyRl1.setVisibility(View.VISIBLE);
                    MyApplication.imageLoader.displayImage(collectBodyList.get(0).getAntiqueImgUrl(),mCollectBodyIv1,MyApplication.imgOptions);
                    mCollectBodyTv1.setText(collectBodyList.get(0).getAntiqueName());
                }
                if (collectBodyList.size() > 1){
                    mCollectBodyRl2.setVisibility(View.VISIBLE);
                    MyApplication.imageLoader.displayImage(collectBodyList.get(1).getAntiqueImgUrl(),mCollectBodyIv2,MyApplication.imgOptions);
                    mCollectBodyTv2.setText(collectBodyList.get(1).getAntiqueName());
                }
                if (collectBodyList.size() > 2){
                    mCollectBodyRl3.setVisibility(View.VISIBLE);
                    MyApplication.imageLoader.displayImage(collectBodyList.get(2).getAntiqueImgUrl(),mCollectBodyIv3,MyApplication.imgOptions);
                    mCollectBodyTv3.setText(collectBodyList.get(2).getAntiqueName());
                }
                MyUtil.checkTextColor(collectBodyMoreTv,"共"+bean.getData3()+"个藏品",
                        getResources().getColor(R.color.google_red),
                        DisplayUtil.dip2px(this, 14),
                        DisplayUtil.dip2px(this, 14));
                // The total comes from getData3, not from the list size. A venue with 7 antiques
                // therefore shows three rows, a count of 7 and an enabled link.
                if (Integer.parseInt(bean.getData3()) > 3){
                    mIv10.setVisibility(View.VISIBLE);
                    collectBodyMoreTv.setEnabled(true);
                }else {
                    mIv10.setVisibility(View.INVISIBLE);
                    collectBodyMoreTv.setEnabled(false);
                }
            }
        }
        // Every returned room goes to the adapter, and the request asked for 3. The count text and
        // arrow follow the page total in the same way as events, with the room-count suffix.
        if (requestTag.equals(roomListModel.TAG)){
            SpaceRoomListBean bean = (SpaceRoomListBean)data;
            if ("0".equals(bean.getStatus())){
                roomList =  bean.getData();
                if (roomList.size() > 0){
                    mRoomLl.setVisibility(View.VISIBLE);
                   roomAdapter = new SpaceRoomListAdapter(this,roomList);
                    mRoomClv.setAdapter(roomAdapter);
                    MyUtil.checkTextColor(mRoomMoreTv,"共"+bean.getPageTotal()+"个活动室",
                            getResources().getColor(R.color.google_red),
                            DisplayUtil.dip2px(this, 14),
                            DisplayUtil.dip2px(this, 14));
                    if (Integer.parseInt(bean.getPageTotal()) > 3){
                        mRoomMoreIv.setVisibility(View.VISIBLE);
                        mRoomMoreTv.setEnabled(true);
                    }else {
                        mRoomMoreIv.setVisibility(View.INVISIBLE);
                        mRoomMoreTv.setEnabled(false);
                    }
                }else {
                    mRoomLl.setVisibility(View.GONE);
                }
            }
        }

        // The fetched bean is passed whole as the "bean" extra to EventDetailActivity.
        if (requestTag.equals(eventDetailModel.TAG)){
            EventDetailBean bean = (EventDetailBean)data;
            Intent intent = new Intent(this,EventDetailActivity.class);
            intent.putExtra("bean",bean);
            startActivityHasAnim(intent);
        }

        // Detail response for the id-only launch. The first data entry becomes the venue, and
        // setData then fills the views and sends the secondary requests.
        if (requestTag.equals(spaceDetailModel.TAG)) {
            SpaceDetailBean bean = (SpaceDetailBean) data;
            detailBean = bean.getData().get(0);
            subTagList = detailBean.getSubList();
            setData();
        }
    }

    public LookSpaceNumModel lookNumModel;
    public ZanSpaceCancelModel zanCancelModel;
    public ZanSpaceModel zanModel;
    public CollectSpaceModel collectModel;
    public CollectSpaceCancelModel collectCancelModel;
    private SpaceDetailModel spaceDetailModel;
    public SpaceCollectBodyListModel collectBodyModel;
    public SpaceRoomListModel roomListModel;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed as back: the content scrolls to the top first, the same as
        // the back icon.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        mNestedSv.fullScroll(View.FOCUS_UP);
        onBackPressed();
        return true;
    }

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }



    /**
     * windowWidth is the stored screen width in px. IvHeight is the header height derived from it
     * in setupViews.
     */
    public int windowWidth, IvHeight;
    public SpaceEventListModel spaceEventModel;
    public ZanSpaceNumModel zanNumModel;
    public CommentsModel commentModel;
    public CommentAdapter adapter;
    /**
     * These lists are replaced by their responses in loadDataSuccess and stay empty until then.
     */
    ArrayList<CommentBean.DataInfo> commentList = new ArrayList<>();
    ArrayList<EventListBean.DataInfo> eventlist = new ArrayList<>();
    ArrayList<SpaceCollectBodyListBean.DataInfo> collectBodyList = new ArrayList<>();
    public SpaceEventListAdapter eventAdapter;
    public SpaceRoomListAdapter roomAdapter;
    ArrayList<SpaceRoomListBean.DataInfo> roomList = new ArrayList<>();

    private EventDetailModel eventDetailModel;

    @Override
    public void onResume() {
        super.onResume();
        // isNeedUpdata_comment is a shared StaticBean flag. It is cleared before the reload, so
        // comments reload once per time it is set. The reload is skipped while detailBean is still
        // null, because the request needs the venue id.
        if (MyApplication.staticBean.isNeedUpdata_comment && detailBean != null){
            MyApplication.staticBean.isNeedUpdata_comment = false;
            requestNetWorkData(commentModel.post("1",detailBean.getVenueId(), "0", "20"), commentModel.TAG);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RichText.recycle();
    }

    /**
     * Fills the likers row: a count from the page total, then as many 40 dp avatars as fit on one
     * row.
     */
    public void setZanList(ZanListBean bean) {
        ArrayList<ZanListBean.DataInfo> zans = bean.getData();
        mZanTv.setText("共 " + bean.getPageTotal() + " 人赞过");
        mZanIvsLl.removeAllViews();
        if (zans != null && zans.size() > 0) {
            MyUtil.checkTextColor(mZanTv, mZanTv.getText().toString(),
                    getResources().getColor(R.color.google_red_light), DisplayUtil.dip2px(this, 14),
                    DisplayUtil.dip2px(this, 14));
            int height = DisplayUtil.dip2px(this, 40);
            int space = DisplayUtil.dip2px(this, 5);
            // Avatars per row are (width + gap - 20 dp) / (avatar + gap). One gap is added back
            // because the last avatar needs none. If 40 dp is 120 px, 5 dp is 15 px and 20 dp is
            // 60 px, a 1080 px width gives (1080 + 15 - 60) / 135 = 7.
            int num = (windowWidth + space - DisplayUtil.dip2px(this, 20)) / (height + space);
            // Shows the smaller of that capacity and the number of likers.
            int i = (num < zans.size()) ? num : zans.size();
            for (int i1 = 0; i1 < i; i1++) {
                ImageView iv = new ImageView(this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(height, height);
                // Only the avatar at position num loses its right margin. When fewer likers than
                // num are shown, every avatar keeps the gap, the last one included.
                if (i1 + 1 != num) {
                    lp.rightMargin = space;
                }
                iv.setLayoutParams(lp);
                // The default head shows until the 75 by 75 image loads.
                iv.setImageResource(R.mipmap.default_head);
                String url = BitmapUtils.checkImgSizeUrl(zans.get(i1).getUserHeadImgUrl(), 75, 75);
                MyApplication.imageLoader.displayImage(url, iv, MyApplication.headImgOptions);
                mZanIvsLl.addView(iv);
            }
        } else {
            // With no likers, both the count and the avatar row are hidden.
            mZanTv.setVisibility(View.GONE);
            mZanIvsLl.setVisibility(View.GONE);
        }
    }

    public void setComments(CommentBean bean) {
            // The first page asks for 20 comments, so a total under 21 means everything is already
            // loaded and the more footer is hidden. A total of 20 hides the footer, while 21 keeps
            // it. An empty total skips this check and leaves the footer as it was.
            if (MyUtil.isNotEmpty(bean.getPageTotal())){
                if (Integer.parseInt(bean.getPageTotal()) < 21){
                    moreFooter.setVisibility(View.GONE);
                }
            }
            // With no comments, the header and list are hidden. Otherwise they show, and the count
            // shows the server total, not the number of rows loaded.
            if (commentList.size() == 0) {
                mCommentRl.setVisibility(View.GONE);
                mListview.setVisibility(View.GONE);
            } else {
                mCommentRl.setVisibility(View.VISIBLE);
                mListview.setVisibility(View.VISIBLE);
                mCommentNumTv.setText(""+bean.getPageTotal());
                adapter.setDataChanged(commentList);
            }
    }

    public LinearLayout mTopLl;
    public RelativeLayout mCommentRl;

    public CustomRippleView moreRv;
    public View moreFooter;
    /**
     * True from the moment a drag reaches the bottom until the finger lifts or the gesture is
     * cancelled.
     */
    boolean isToucbDown = false;
    /**
     * When true, the app bar reaching its expanded position calls onBackPressed.
     */
    public boolean isReadyClose;

    /**
     * Registered as the enter shared-element callback in setupViews. Its end hook only defers to
     * the default.
     */
    SharedElementCallback sharedElement = new SharedElementCallback() {
        @Override
        public void onSharedElementEnd(List<String> sharedElementNames,
                                       List<View> sharedElements, List<View> sharedElementSnapshots) {
            super.onSharedElementEnd(sharedElementNames, sharedElements,
                    sharedElementSnapshots);
        }
    };


}
