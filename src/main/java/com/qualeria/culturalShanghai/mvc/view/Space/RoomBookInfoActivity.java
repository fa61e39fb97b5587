/*
 * Shows the details of one activity-room booking and offers two ways onward. The booking arrives
 * as a serialized bean in the launching intent, and setupViews copies its room, contact, time,
 * team-user and venue fields into text views. initialized then shows or hides the team-user
 * controls by the bean's user type, using views that setupViews looked up. One listener opens a
 * web page carrying the booking and current user as query parameters, another opens the order
 * list, and both close this screen afterwards.
 */
package com.qualeria.culturalShanghai.mvc.view.Space;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.qualeria.culturalShanghai.R;
import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.qualeria.culturalShanghai.base.BaseMvcActivity;
import com.qualeria.culturalShanghai.customView.webView.NativeWebViewActivity;
import com.qualeria.culturalShanghai.entity.RoomBookInfoBean;
import com.qualeria.culturalShanghai.mvc.model.Account.UserInfoModel;
import com.qualeria.culturalShanghai.mvc.view.Me.MyOrderListActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RoomBookInfoActivity extends BaseMvcActivity {

    private TextView next_tv;
    private TextView venue_title_name;
    private TextView venue_phone;
    private TextView venue_time;
    private TextView venue_username;
    private TextView venue_name;
    private String roomId;
    private String bookId;
    private String tuserId;
    private UserInfoModel userInfoModel;
    /**
     * Every label, the visibility check and the web page query read from this bean, so it must be
     * set before any of them run.
     */
    private RoomBookInfoBean.DataInfo bean;
    private Button btn;
    private TextView Myroom_tv;
    private ImageView Partiion_iv;

    @Override
    protected int getLayoutId() {
        return R.layout.wff_myroom_stutas_layout;

    }

    @Override
    protected boolean isUseDefaultHeader() {
        return true;
    }

    @Override
    protected boolean isUseDefaultLoading() {
        return true;
    }

    @Override
    protected boolean isUseDefaultBroadCastReceiver() {
        return false;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // The launching intent must carry extras including a serialized "bean" entry; the setText
        // calls below dereference it without a check.
        roomId = getIntent().getExtras().getString("roomId");
        bookId = getIntent().getExtras().getString("bookId");
        tuserId = getIntent().getExtras().getString("tuserId");
        bean = (RoomBookInfoBean.DataInfo) getIntent().getExtras().getSerializable("bean");
        Partiion_iv = (ImageView) findViewById(R.id.Partition_iv);
        Myroom_tv = (TextView) findViewById(R.id.Myroom_tv);
        btn = (Button) findViewById(R.id.btn);
        titleTv.setText("活动室预订");
        backRv.setVisibility(View.VISIBLE);
        backIv.setVisibility(View.VISIBLE);
        backIv.setImageResource(R.mipmap.nav_back_n);
        next_tv=(TextView)findViewById(R.id.next_tv);
        venue_title_name=(TextView)findViewById(R.id.venue_title_name);
        venue_phone=(TextView)findViewById(R.id.venue_phone);
        venue_time=(TextView)findViewById(R.id.venue_time);
        venue_username=(TextView)findViewById(R.id.venue_username);
        venue_name=(TextView)findViewById(R.id.venue_name);
        venue_title_name.setText(bean.getRoomName());
        // Contact name and phone are joined by two spaces; date and open period below by one.
        venue_phone.setText(bean.getOrderName()+"  "+bean.getOrderTel());
        venue_time.setText(bean.getDate()+" "+bean.getOpenPeriod());
        venue_username.setText(bean.getTuserName());
        venue_name.setText(bean.getVenueName());
        userInfoModel = new UserInfoModel();

    }

    @Override
    protected void initialized() {
        // Calling equals on the literal lets a null user type fall to the else branch and show the
        // controls; only the exact text "2" hides them.
        if("2".equals(bean.getUserType())) {
            btn.setVisibility(View.GONE);
            Partiion_iv.setVisibility(View.GONE);
            Myroom_tv.setVisibility(View.GONE);
        }else{
            btn.setVisibility(View.VISIBLE);
            Partiion_iv.setVisibility(View.VISIBLE);
            Myroom_tv.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void setListeners() {
        backRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                finishHasAnim();
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
                                   @Override
                                   public void onClick(View v) {
                                       Intent intent = new Intent(RoomBookInfoActivity.this, NativeWebViewActivity.class);
                                       // Each value passes through encodeParam, so a team name
                                       // such as "A B" is sent as "A+B". User id and user type
                                       // come from MyApplication's stored user info, the order id,
                                       // team name and display flag from the bean, and tuserId
                                       // from the intent extra.
                                       intent.putExtra("url", "http://m.culture.example/wechatRoom/authTeamUser.do?type=app&userId="+ encodeParam(MyApplication.getUserinfo().getUserId())+"&roomOrderId="+encodeParam(bean.getCmsRoomOrderId())+"&tuserName="+encodeParam(bean.getTuserName())+"&tuserId="+encodeParam(tuserId)+"&tuserIsDisplay="+encodeParam(bean.getTuserIsDisplay())+"&userType="+encodeParam(MyApplication.getUserinfo().getUserType()));
                                       startActivityHasAnim(intent);
                                       // Finishing right after the start leaves this screen off
                                       // the back stack, so going back from the web page skips it.
                                       finishHasAnim();
                                   }
                               });

        next_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RoomBookInfoActivity.this, MyOrderListActivity.class);
                startActivityHasAnim(intent);
                // Same pattern: the order list replaces this screen rather than stacking on it.
                finishHasAnim();
            }
        });

    }

    @Override
    public void loadDataSuccess(Object data, String requestTag) {

    }

    private static String encodeParam(Object value) {
        // String.valueOf turns a null value into the text "null", which is then encoded and sent
        // like any other value.
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java platforms must support UTF-8, so this fallback only returns the raw, unencoded
            // text if that lookup fails.
            return text;
        }
    }
}
