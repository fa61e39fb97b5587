/*
 * Shows the detail of one order, either an activity ticket order or a room booking, chosen by the
 * int extra "type" (0 for activity, anything else for room) plus the order id in the extra "id".
 * setupViews binds the views and creates the four request models, and initialized posts the
 * matching detail request. loadDataSuccess routes each response by its model TAG: a detail
 * response with status "200" stores the bean, fills the views, then sets the status label and
 * cancel button. Click handlers read that stored bean, and the cancel button acts only while its
 * text is "取消订单". A cancel response with status "0" raises the shared order-list refresh flag and
 * closes the screen.
 */
package com.qualeria.culturalShanghai.mvc.view.User;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.qualeria.culturalShanghai.API.JumpMethod;
import com.qualeria.culturalShanghai.R;
import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.galreren.flutter_CultureCloud.application.StaticBean;
import com.qualeria.culturalShanghai.base.BaseMvcActivity;
import com.galreren.flutter_CultureCloud.customView.CustomDialog;
import com.qualeria.culturalShanghai.customView.CustomToScrollListView;
import com.qualeria.culturalShanghai.customView.webView.NativeWebViewActivity;
import com.qualeria.culturalShanghai.entity.NameValuePair;
import com.galreren.flutter_CloudStation.entity.OrderDetailEventBean;
import com.qualeria.culturalShanghai.entity.OrderDetailRoomBean;
import com.galreren.flutter_CultureCloud.entity.ResultBean;
import com.qualeria.culturalShanghai.mvc.model.User.CancelEvnetOrderModel;
import com.qualeria.culturalShanghai.mvc.model.User.CancelRoomOrderModel;
import com.qualeria.culturalShanghai.mvc.model.User.EventOrderDetailModel;
import com.qualeria.culturalShanghai.mvc.model.User.RoomOrderDetailModel;
import com.qualeria.culturalShanghai.mvc.view.Event.MapActivity;
import com.qualeria.culturalShanghai.mvc.view.User.adapter.OrderDetailAdapter;
import com.galreren.flutter_CultureCloud.util.BitmapUtils;
import com.qualeria.culturalShanghai.util.ContentUtil;
import com.galreren.flutter_CloudStation.util.DateUtils;
import com.qualeria.culturalShanghai.util.MyUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 订单详情界面
 */
public class OrderDetailActivity extends BaseMvcActivity {

    private ImageView title_img;  //活动title图片
    private ImageView order_qr_code;  //二维码图片
    private TextView activityName;  //活动名称
    private TextView activityAddress;  //活动地址
    private TextView orderNumber; // 订单号
    private TextView orderTime;//下单时间
    private TextView orderPayTime;//支付时间
    private TextView orderValidateCode;//验证码
    private TextView venueName;  //场馆名称
    private TextView venueAddress;  //场馆地址
    private TextView pay_type;  //支付类型
    private CustomToScrollListView listview;  //订单购买列表的个人信息展示
    private RoomOrderDetailModel roomDetailModel;
    private EventOrderDetailModel eventDetailModel;
    private CancelEvnetOrderModel cancelEventModel;
    private CancelRoomOrderModel cancelRoomModel;

    // 订单类型
    int orderType = 0;// 0:活动订单 1：预订订单
    private OrderDetailAdapter detail_adapter;
    /**
     * Rows of label/value pairs shown in listview through OrderDetailAdapter; both order types
     * fill this same list.
     */
    ArrayList<NameValuePair> eventHM = new ArrayList<>();
    /**
     * Weekday number computed from the event date in setEventData; day holds its label, which the
     * single-day date row appends after "周".
     */
    private int week;
    private String day;
    OrderDetailEventBean.DataInfo eventBean;    //活动订单
    OrderDetailRoomBean.DataInfo roomBean;    //预订订单
    private TextView order_cancle;   //订单取消
    private TextView order_status;   //订单状态
    private LinearLayout title_ll;   //标题布局
    private LinearLayout pay_ll;   //支付方式布局
    private LinearLayout address_ll;   //地址按钮布局
    private TextView help_center;   //帮助中心
    private LinearLayout ValidateCode_ll;   //验证码
    private TextView code_tv;   //验证码
    private TextView take_code;   //取票码
    private ImageView right_img;   //查看详情
    private final int SHIMING = 5;//实名制
    private final int ZIZHI = 6;//资质认证
    /**
     * Order id taken from the "id" extra; it is posted with the user id to fetch the detail.
     */
    String id;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_orderdetail;
    }

    /**
     * titleTv, backRv and backIv used in setupViews are not declared here; they come from the base
     * class's default header enabled by this flag.
     */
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
        // The launching intent must carry extras, or getExtras() is null. A missing "type" reads
        // as 0, so the screen treats the order as an activity order.
        orderType = getIntent().getExtras().getInt("type");
        id = getIntent().getExtras().getString("id");
        titleTv.setText("订单详情");
        backRv.setVisibility(View.VISIBLE);
        backIv.setVisibility(View.VISIBLE);
        backIv.setImageResource(R.mipmap.nav_back_n);
        orderPayTime = (TextView)findViewById(R.id.orderPayTime);
        pay_type = (TextView)findViewById(R.id.pay_type);
        pay_ll = (LinearLayout) findViewById(R.id.pay_ll);
        right_img = (ImageView) findViewById(R.id.right_img);
        code_tv = (TextView) findViewById(R.id.code_tv);
        take_code = (TextView) findViewById(R.id.take_code);
        ValidateCode_ll = (LinearLayout) findViewById(R.id.ValidateCode_ll);
        help_center = (TextView) findViewById(R.id.help_center);
        address_ll = (LinearLayout) findViewById(R.id.address_ll);
        title_ll = (LinearLayout) findViewById(R.id.title_ll);
        title_img = (ImageView) findViewById(R.id.title_img);
        order_qr_code = (ImageView) findViewById(R.id.order_qr_code);
        orderNumber = (TextView) findViewById(R.id.orderNumber);
        orderTime = (TextView) findViewById(R.id.orderTime);
        activityName = (TextView) findViewById(R.id.activityName);
        activityAddress = (TextView) findViewById(R.id.activityAddress);
        orderValidateCode = (TextView) findViewById(R.id.orderValidateCode);
        venueName = (TextView) findViewById(R.id.venueName);
        venueAddress = (TextView) findViewById(R.id.venueAddress);
        order_cancle = (TextView) findViewById(R.id.order_cancle);
        order_status = (TextView) findViewById(R.id.order_status);
        listview = (CustomToScrollListView) findViewById(R.id.listview);
        // One model per request kind. Each model's TAG is also the key that loadDataSuccess uses
        // to tell the responses apart.
        eventDetailModel = new EventOrderDetailModel();
        roomDetailModel = new RoomOrderDetailModel();
        cancelEventModel = new CancelEvnetOrderModel();
        cancelRoomModel =new CancelRoomOrderModel();
    }

    @Override
    protected void initialized() {
        // The detail request needs the logged-in user's id together with the order id.
        String uid = MyApplication.getUserinfo().getUserId(); // 用户Id
        if (orderType == 0) {//活动订单
            requestNetWorkData(eventDetailModel.post(uid, id), eventDetailModel.TAG);
        } else {//预订订单
            // Room orders never show a payment method, so the row is hidden before loading. For
            // activity orders, setEventListData decides the row's visibility from the price.
            pay_ll.setVisibility(View.GONE);
            requestNetWorkData(roomDetailModel.post(uid, id), roomDetailModel.TAG);
        }

    }

    @Override
    protected void setListeners() {
//返回上一界面
        backRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                finishHasAnim();
            }
        });
        //跳转到地址界面  根据经纬度进入地址详情
        address_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps until the detail response has stored the bean for the current order
                // type.
                if (orderType == 0 ? eventBean == null : roomBean == null) {
                    return;
                }
                Intent intent;
                if (orderType == 0) {
                    // Without both coordinates no map is opened. When both are present they are
                    // parsed with Double.parseDouble, so a non-numeric value throws
                    // NumberFormatException.
                    if (!MyUtil.isNotEmpty(eventBean.getActivityLat()) || !MyUtil.isNotEmpty(eventBean.getActivityLon())) {
                        return;
                    }

                    // MapActivity receives the address text and the coordinates as doubles under
                    // "address", "lat" and "lon".
                    intent = new Intent(OrderDetailActivity.this, MapActivity.class);
                    intent.putExtra("address", eventBean.getActivityAddress());
                    intent.putExtra("lat", Double.parseDouble(eventBean.getActivityLat()));
                    intent.putExtra("lon", Double.parseDouble(eventBean.getActivityLon()));
                    startActivityHasAnim(intent);
                } else {
                    // Room orders use the venue's coordinates and address instead of the
                    // activity's.
                    if (!MyUtil.isNotEmpty(roomBean.getVenueLat()) || !MyUtil.isNotEmpty(roomBean.getVenueLon())) {
                        return;
                    }
                    intent = new Intent(OrderDetailActivity.this, MapActivity.class);
                    intent.putExtra("address", roomBean.getVenueAddress());
                    intent.putExtra("lat", Double.parseDouble(roomBean.getVenueLat()));
                    intent.putExtra("lon", Double.parseDouble(roomBean.getVenueLon()));
                    startActivityHasAnim(intent);
                }
            }
        });
        //跳转到地址界面  根据经纬度进入地址详情
        activityAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // Same coordinate check and the same MapActivity extras as the address_ll handler,
                // here triggered by tapping the address text itself.
                if (orderType == 0) {
                    if (!MyUtil.isNotEmpty(eventBean.getActivityLat()) || !MyUtil.isNotEmpty(eventBean.getActivityLon())) {
                        return;
                    }

                    intent = new Intent(OrderDetailActivity.this, MapActivity.class);
                    intent.putExtra("address", eventBean.getActivityAddress());
                    intent.putExtra("lat", Double.parseDouble(eventBean.getActivityLat()));
                    intent.putExtra("lon", Double.parseDouble(eventBean.getActivityLon()));
                    startActivityHasAnim(intent);
                } else {
                    if (!MyUtil.isNotEmpty(roomBean.getVenueLat()) || !MyUtil.isNotEmpty(roomBean.getVenueLon())) {
                        return;
                    }
                    intent = new Intent(OrderDetailActivity.this, MapActivity.class);
                    intent.putExtra("address", roomBean.getVenueAddress());
                    intent.putExtra("lat", Double.parseDouble(roomBean.getVenueLat()));
                    intent.putExtra("lon", Double.parseDouble(roomBean.getVenueLon()));
                    startActivityHasAnim(intent);
                }
            }
        });
        //取消订单
        order_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status methods arm cancelling by setting this text; any other text makes the
                // tap do nothing.
                if ("取消订单".equals(order_cancle.getText().toString())) {
                    showCancelDialog();
                }
            }
        });
        //帮助中心
        help_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the help page in the in-app web view, passing its title and URL as the
                // "title" and "url" extras.
                Intent intent = new Intent(OrderDetailActivity.this, NativeWebViewActivity.class);
                intent.putExtra("title", "帮助中心");
                intent.putExtra("url", "http://m.culture-app.example/wechat/help.do?type=app");
                startActivityHasAnim(intent);
            }
        });
        //跳转到活动或活动室详情界面
        title_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires a loaded bean. Activity orders open the activity by activity id, and
                // room orders open the room by room id.
                if (orderType == 0 ? eventBean == null : roomBean == null) {
                    return;
                }
                // 活动跳转到活动详情
                // 预订跳转到活动室详情
                if (orderType == 0) {
                    JumpMethod.jumpEventDetail(OrderDetailActivity.this, eventBean.getActivityId());
                } else {
                    JumpMethod.jumpRoomDetail(OrderDetailActivity.this, roomBean.getRoomId());
                }
            }
        });
    }

    @Override
    public void loadDataSuccess(Object data, String requestTag) {
        // Independent checks on the tag: detail responses count as successful when status is
        // "200", cancel responses when status is "0".
        if (requestTag.equals(eventDetailModel.TAG)) {
            OrderDetailEventBean bean = (OrderDetailEventBean) data;
            if ("200".equals(bean.getStatus())) {
                eventBean = bean.getData();
                // setEventData fills the fields and rows; setEventTextStatus then picks the status
                // label and cancel visibility from the same bean.
                setEventData();   //显示活动订单详情数据
                setEventTextStatus();
            }
        }
        if (requestTag.equals(roomDetailModel.TAG)) {
            OrderDetailRoomBean bean = (OrderDetailRoomBean) data;
            if ("200".equals(bean.getStatus())) {
                roomBean = bean.getData();
                setRoomData(roomBean);
                setRoomTextStatus();
            }
        }
        if (requestTag.equals(cancelEventModel.TAG) || requestTag.equals(cancelRoomModel.TAG)) {
            ResultBean bean = (ResultBean) data;
            // The server's data field is shown as a toast whether the cancel succeeded or not.
            ContentUtil.makeToast(MyApplication.getContext(), bean.getData() + "");
            if ("0".equals(bean.getStatus())) {
                // 取消成功  设置刷新标示
                StaticBean.isneedUpdataOrderList = true;
                finishHasAnim();
            }
        }
    }

    /****
     * 活动订单详情数据
     *****/
    public void setEventData() {
        orderNumber.setText("订  单  号:   " + eventBean.getOrderNumber());
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy.MM.dd HH:mm:ss");
        // getOrderTime holds seconds, scaled by 1000 to the milliseconds that Date expects; for
        // example "60" becomes 60000 ms.
        String re_StrTime = sdf.format(new Date(Long.parseLong(eventBean.getOrderTime()) * 1000));
        orderTime.setText("下单时间:   " + re_StrTime);
        activityName.setText(eventBean.getActivityName());
        // With a non-empty site the address reads "address.site", for example address "A" and site
        // "B" show "A.B"; otherwise only the address is shown.
        if (MyUtil.isNotEmpty(eventBean.getActivitySite())) {
            activityAddress.setText(eventBean.getActivityAddress() + "." + eventBean.getActivitySite());
        } else {
            activityAddress.setText(eventBean.getActivityAddress());
        }
        orderValidateCode.setText(eventBean.getOrderValidateCode());
        String venuename;
        // The venue line reuses the combined "address.site" text when a site exists; only without
        // a site does it show the venue name.
        if (!eventBean.getActivitySite().equals("")) {
            venuename = eventBean.getActivityAddress() + "." + eventBean.getActivitySite();
        } else {
            venuename = eventBean.getVenueName();
        }
        venueName.setText(venuename);
        venueAddress.setText(eventBean.getActivityAddress());

        try {
            // Only the part before the first space of the event date-time is passed to DateUtils.
            // Any exception is printed and leaves week and day unchanged. This must run before
            // setEventListData, which reads day.
            week = DateUtils.dayForWeek(eventBean.getActivityEventDateTime().split(" ")[0]);
            day = DateUtils.formatFractionalPart(week);
        } catch (Exception e) {
            e.printStackTrace();

        }
        setEventListData();
        // Both image URLs go through BitmapUtils.checkImgUrl before the shared image loader
        // displays them with the app-wide options.
        MyApplication.imageLoader.displayImage(BitmapUtils.checkImgUrl(eventBean.getActivityIconUrl()), title_img, MyApplication.imgOptions);
        MyApplication.imageLoader.displayImage(BitmapUtils.checkImgUrl(eventBean.getActivityQrcodeUrl()), order_qr_code, MyApplication.imgOptions);
        // The right arrow stays visible only when activityIsDel equals "1"; any other value, null
        // included, hides it.
        if (!"1".equals(eventBean.getActivityIsDel())) {
            right_img.setVisibility(View.GONE);
        }
    }

    private void setEventListData() {
        // Cleared first so that a repeated success callback does not append a second set of rows.
        eventHM.clear();
        String lianxiren = getResources().getString(R.string.lianxiren);
        String riqi = getResources().getString(R.string.riqi);
        String shijian = getResources().getString(R.string.shijian);
        String zuowei = getResources().getString(R.string.zuowei);
        String jiage = getResources().getString(R.string.jiage);
        String shuliang = getResources().getString(R.string.shuliang);
        String shuliang_left = getResources().getString(R.string.shuliang_left);
        String jifen = getResources().getString(R.string.jifen);
        String zongjia = getResources().getString(R.string.zongjia);

        String StartTime = eventBean.getEventDate();
        String EndTime = eventBean.getEventEndDate();
        // A one-day event shows its date plus the weekday, for example "X Y" shows "X      周"
        // followed by day. A multi-day event shows "start至end" instead.
        if (StartTime.equals(EndTime)) {
            eventHM.add(new NameValuePair(riqi, eventBean.getActivityEventDateTime().split(" ")[0] + "      周" + day));
        } else {
            String time = StartTime + "至" + EndTime;
            eventHM.add(new NameValuePair(riqi, time));
        }
        // The time row is the part after the first space of the event date-time, so "X Y" gives
        // "Y".
        eventHM.add(new NameValuePair(shijian, eventBean.getActivityEventDateTime().split(" ")[1]));

        // Seats are listed only for online-sale events with a non-empty seat string. For example
        // "3_5,4_6" becomes "3排5座  4排6座  ", and entries without an underscore are skipped.
        if (eventBean.getActivitySalesOnline().equals("Y") && eventBean.getActivitySeats().length() > 0) {
            String[] seats = eventBean.getActivitySeats().split(",");
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < seats.length; i++) {
                String[] seatArray = seats[i].split("_");
                if (seatArray.length > 1) {
                    sb.append(seatArray[0] + "排" + seatArray[1] + "座" + "  ");
                }
            }
            // If no seat entry could be split, no seat row is added.
            if (sb.length() > 0) {
                eventHM.add(new NameValuePair(zuowei, sb.toString()));
            }
        }

        // The points row appears only for a non-empty credit value other than "0".
        if (MyUtil.isNotEmpty(eventBean.getCostTotalCredit()) && !"0".equals(eventBean.getCostTotalCredit())) {
            eventHM.add(new NameValuePair(jifen, eventBean.getCostTotalCredit() + ""));
        }
        String linkMan = eventBean.getOrderName() + "  " + eventBean.getOrderPhoneNo();
        eventHM.add(new NameValuePair(lianxiren, linkMan));
        // A non-empty price other than "0" marks a paid order, which shows price, quantity, total
        // and payment method. Any other price is treated as free and shows only the quantity,
        // under the shuliang_left label.
        if (MyUtil.isNotEmpty(eventBean.getActivityPayPrice()) && !"0".equals(eventBean.getActivityPayPrice())) {
            eventHM.add(new NameValuePair(jiage, eventBean.getActivityPayPrice() + ""));
            eventHM.add(new NameValuePair(shuliang, eventBean.getOrderVotes() + ""));
            // Total = unit price × ticket count, multiplied as exact decimals; price "20" and votes
            // "3" give 60.0, "19.9" and "3" give 59.7. Either string being non-numeric makes
            // BigDecimal throw.
            Double totalPrice = new BigDecimal(eventBean.getActivityPayPrice().trim())
                    .multiply(new BigDecimal(eventBean.getOrderVotes().trim())).doubleValue();
            eventHM.add(new NameValuePair(zongjia, totalPrice + ""));
            pay_ll.setVisibility(View.VISIBLE);
            // Payment types "2" and "1" each set their own label; any other type hides the whole
            // payment row again.
            if ("2".equals(eventBean.getOrderPayType())) {
                pay_type.setText("微信");
            } else if ("1".equals(eventBean.getOrderPayType())) {
                pay_type.setText("支付宝");
            } else {
                pay_ll.setVisibility(View.GONE);
            }
        } else {
            eventHM.add(new NameValuePair(shuliang_left, eventBean.getOrderVotes() + ""));
            pay_ll.setVisibility(View.GONE);
        }
        // A new adapter is built over the refilled list on every call rather than reusing the
        // previous one.
        detail_adapter = new OrderDetailAdapter(this, eventHM);
        listview.setAdapter(detail_adapter);

        // The pay-time line is made visible only when a pay time exists; like the order time, it
        // is stored in seconds and scaled to milliseconds.
        if(MyUtil.isNotEmpty(eventBean.getOrderPayTime()))
        {
            orderPayTime.setVisibility(View.VISIBLE);
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy.MM.dd HH:mm:ss");
            String paytime = sdf.format(Long.valueOf(Long.parseLong(eventBean.getOrderPayTime()) * 1000));
            orderPayTime.setText("支付时间:   "+paytime);
        }
    }

    /****
     * 预订订单详情数据
     *****/
    private void setRoomData(OrderDetailRoomBean.DataInfo detailInfo) {
        // The room's name and venue address take the slots that activity orders use for the
        // activity name and address.
        activityName.setText(detailInfo.getRoomName());
        activityAddress.setText(detailInfo.getVenueAddress());
        MyApplication.imageLoader.displayImage(BitmapUtils.checkImgUrl(detailInfo.getRoomPicUrl()), title_img, MyApplication.imgOptions);
        MyApplication.imageLoader.displayImage(detailInfo.getRoomQrcodeUrl(), order_qr_code, MyApplication.imgOptions);
        orderNumber.setText("订  单  号:   " + detailInfo.getOrderNumber());

        // Five rows are appended in this order: date, session, user, booking contact, contact
        // phone. The list is not cleared first.
        String riqi = getResources().getString(R.string.riqi);
        String changci = getResources().getString(R.string.changci);
        String yudinglianxiren = getResources().getString(R.string.yudinglianxiren);
        String shiyongren = getResources().getString(R.string.shiyongren);
        String lianxirenshouji = getResources().getString(R.string.lianxirenshouji);
        eventHM.add(new NameValuePair(riqi, detailInfo.getDate()));
        eventHM.add(new NameValuePair(changci, detailInfo.getOpenPeriod()));
        eventHM.add(new NameValuePair(shiyongren, detailInfo.getTuserName()));
        eventHM.add(new NameValuePair(yudinglianxiren, detailInfo.getOrderName()));
        eventHM.add(new NameValuePair(lianxirenshouji, detailInfo.getOrderTel()));
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy.MM.dd HH:mm:ss");
        String re_StrTime = sdf.format(new Date(Long.parseLong(detailInfo.getOrderTime()) * 1000));
        orderTime.setText("下单时间:   " + re_StrTime);
        orderValidateCode.setText(detailInfo.getOrderValidateCode());
        venueName.setText(detailInfo.getVenueName());
        venueAddress.setText(detailInfo.getVenueAddress());
        // A fresh adapter is set over eventHM, followed by a notify on that adapter.
        detail_adapter = new OrderDetailAdapter(this, eventHM);
        listview.setAdapter(detail_adapter);
        detail_adapter.notifyDataSetChanged();
    }


    public void setEventTextStatus() {
        // Both views are made visible first; each branch below then hides whichever one that state
        // does not use.
        order_cancle.setVisibility(View.VISIBLE);
        order_status.setVisibility(View.VISIBLE);
        // The outer switch is the order's pay status and the inner checks are its payment status.
        // For example "1" with "1" shows "去付款" and hides the validation code.
        switch (eventBean.getOrderPayStatus()) {
            case "1":
                if ("0".equals(eventBean.getOrderPaymentStatus())) {
                    order_cancle.setText("取消订单");
                    order_status.setText("待使用");
                } else if ("1".equals(eventBean.getOrderPaymentStatus())) {
                    order_cancle.setText("取消订单");
                    order_status.setText("去付款");
                    order_status.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    ValidateCode_ll.setVisibility(View.GONE);
                    // Tapping "去付款" raises the order-list refresh flag, opens PayActivity with the
                    // activity order id as "id", and closes this screen, so the detail is not
                    // refreshed in place.
                    order_status.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            StaticBean.isneedUpdataOrderList = true;
                            Intent intent = new Intent(OrderDetailActivity.this, PayActivity.class);
                            intent.putExtra("id",eventBean.getActivityOrderId());
                            startActivityHasAnim(intent);
                            finishHasAnim();
                        }
                    });
                } else if ("2".equals(eventBean.getOrderPaymentStatus())) {
                    // Payment status "2" hides the cancel button even though its text is set; with
                    // it hidden the cancel dialog cannot be reached.
                    order_cancle.setVisibility(View.GONE);
                    order_cancle.setText("取消订单");
                    order_status.setText("待使用");
                } else if ("3".equals(eventBean.getOrderPaymentStatus())) {
                    order_cancle.setVisibility(View.GONE);
                    ValidateCode_ll.setVisibility(View.GONE);
                    order_status.setText("退款中");
                } else if ("4".equals(eventBean.getOrderPaymentStatus())) {
                    order_cancle.setVisibility(View.GONE);
                    ValidateCode_ll.setVisibility(View.GONE);
                    order_status.setText("退款成功");
                }else {
                    ValidateCode_ll.setVisibility(View.GONE);
                    order_cancle.setVisibility(View.GONE);
                    order_status.setVisibility(View.GONE);
                }
                break;
            case "2":
                if ("3".equals(eventBean.getOrderPaymentStatus())) {
                    ValidateCode_ll.setVisibility(View.GONE);
                    order_cancle.setVisibility(View.GONE);
                    order_status.setText("退款中");
                } else if ("4".equals(eventBean.getOrderPaymentStatus())) {
                    ValidateCode_ll.setVisibility(View.GONE);
                    order_cancle.setVisibility(View.GONE);
                    order_status.setText("退款成功");
                } else {
                    ValidateCode_ll.setVisibility(View.GONE);
                    order_cancle.setVisibility(View.GONE);
                    order_status.setText("已取消");

                }
                break;
            case "3":
                order_cancle.setVisibility(View.GONE);
                order_status.setText("已出票");
                break;
            case "4":
                order_cancle.setVisibility(View.GONE);
                order_status.setText("已验票");
                break;
            case "5":
                order_cancle.setVisibility(View.GONE);
                order_status.setText("已过期");
                break;
            case "6":
                ValidateCode_ll.setVisibility(View.GONE);
                order_cancle.setVisibility(View.GONE);
                order_status.setText("已删除");
                break;
            // An unknown pay status shows neither a status nor a cancel button, but the validation
            // code row stays as it is.
            default:
                order_cancle.setVisibility(View.GONE);
                order_status.setVisibility(View.GONE);
                break;
        }
    }

    public void setRoomTextStatus() {
        // As with event orders, both views start visible and the branches hide what each state
        // does not use.
        order_cancle.setVisibility(View.VISIBLE);
        order_status.setVisibility(View.VISIBLE);
        // 根据用户类型和使用者状态得出的认证状态
        int tag = 0;
        // The user type and the booking's tuser fields become a numeric tag, which only the
        // default branch of the switch below reads. User type "1" gives 0, "3" gives 1 and "4"
        // gives 2. For type "2", an empty but non-null tuserId gives 3; otherwise tuserIsDisplay
        // "0", "1", "2" and "3" give 4, ZIZHI, 7 and SHIMING. Any other combination leaves 0.
        if ("1".equals(MyApplication.getUserinfo().getUserType())) {
            tag = 0;
        } else if ("2".equals(MyApplication.getUserinfo().getUserType())) {
            if (roomBean.getTuserId() != null && roomBean.getTuserId().length() <1 ) {
                tag = 3;
            }else if ("0".equals(roomBean.getTuserIsDisplay())) {
                tag = 4;
            }else if ("1".equals(roomBean.getTuserIsDisplay())) {
                tag = ZIZHI;
            }else if ("2".equals(roomBean.getTuserIsDisplay())) {
                tag = 7;
            }else if ("3".equals(roomBean.getTuserIsDisplay())) {
                tag = SHIMING;
            }
        } else if ("3".equals(MyApplication.getUserinfo().getUserType())) {
            tag = 1;
        } else if ("4".equals(MyApplication.getUserinfo().getUserType())) {
            tag = 2;
        }
        switch (roomBean.getBookStatus()) {
            case "1":
                // tuserIsDisplay "2" hides the status label but still arms cancelling; any other
                // value shows "待使用" with cancelling armed.
                if ("2".equals(roomBean.getTuserIsDisplay())) {
                    order_cancle.setText("取消订单");
                    order_status.setVisibility(View.GONE);
                } else {
                    order_cancle.setText("取消订单");
                    order_status.setText("待使用");
                }
                break;
            case "2":
                ValidateCode_ll.setVisibility(View.GONE);
                // A rejected booking keeps the cancel view visible with whatever text it already
                // has. All other cancelled bookings hide it.
                if ("2".equals(roomBean.getCheckStatus())) { // 2审核不通过
                    order_status.setText("审核未通过");
                } else {
                    order_status.setText("已取消");
                    order_cancle.setVisibility(View.GONE);
                }
                break;
            case "3":
                order_status.setText("已使用");
                order_cancle.setVisibility(View.GONE);
                break;
            case "4":
                order_status.setText("已删除");
                order_cancle.setVisibility(View.GONE);
                break;
            case "5":
                if ("2".equals(roomBean.getTuserIsDisplay())) {
                    order_cancle.setText("取消订单");
                    order_status.setVisibility(View.GONE);
                } else {
                    // Status "5" sets the cancel text but then hides the button, so only the "2"
                    // display case leaves cancelling reachable.
                    order_cancle.setText("取消订单");
                    order_cancle.setVisibility(View.GONE);
                    order_status.setText("待使用");
                }
                break;
            case "6":
                ValidateCode_ll.setVisibility(View.GONE);
                order_status.setText("已失效");
                order_cancle.setVisibility(View.GONE);
                break;
            default:
                // An unknown book status is resolved by tag. tuserIsDisplay "2" is checked first,
                // as frozen; ZIZHI waits for review; tags 1 and 4 show "认证中". Everything else
                // shows a "前往认证" button. For example user type "2" with display "3" gives SHIMING,
                // which leads to the real-name page.
                if ("2".equals(roomBean.getTuserIsDisplay())) {
                    order_status.setText("已冻结");
                    order_cancle.setVisibility(View.GONE);
                    ValidateCode_ll.setVisibility(View.GONE);
                } else if (tag == ZIZHI) {
                    order_status.setText("待审核");
                    ValidateCode_ll.setVisibility(View.GONE);
                } else if (tag == 1 || tag == 4) {
                    order_status.setText("认证中");
                    order_cancle.setVisibility(View.GONE);
                    // The "认证中" label is also clickable, and it opens the qualification page.
                    GoToCertification(roomBean, "认证中", ZIZHI);
                    ValidateCode_ll.setVisibility(View.GONE);
                } else {
                    order_status.setText("前往认证");
                    order_status.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    order_cancle.setVisibility(View.GONE);
                    // A team user whose status asks for real-name certification (tag SHIMING)
                    // opens the real-name page; any other opens the qualification page.
                    GoToCertification(roomBean, "前往认证", tag == SHIMING ? SHIMING : ZIZHI);
                    ValidateCode_ll.setVisibility(View.GONE);
                }
                break;
        }
    }

    // 跳转到实名认证或者资质认证
    // type 为5实名制 6为资质认证
    private void GoToCertification(final OrderDetailRoomBean.DataInfo orderInfo, String str, int type) {
        String url = "";
        final String title;
        // Type 5 and 6 each select a base URL and a page title. Any other type leaves the URL
        // empty and the title null.
        if (type == 5) {
            url = "http://china.culture-app.example/wechatUser/auth.do?type=app&userId=";
            title = "实名认证";
        } else if (type == 6) {
            url = "http://m.culture-app.example/wechatRoom/authTeamUser.do?type=app&userId=";
            title = "资质认证";
        } else {
            title = null;
        }
        // Sets the label again and replaces any earlier click listener on order_status.
        order_status.setText(str);
        final String finalUrl = url;

        // Room order id, tuser id and display status are taken from the orderInfo passed in. They
        // are appended after the user id, which completes the base URL's trailing userId
        // parameter.
        order_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderDetailActivity.this, NativeWebViewActivity.class);
                // The user name is encoded as a query value; the user id and user type are read
                // when the button is clicked.
                intent.putExtra("url", finalUrl + MyApplication.getUserinfo().getUserId() + "&roomOrderId=" + orderInfo.getRoomOrderId() + "&tuserName=" + Uri.encode(orderInfo.getTuserName()) +
                        "&tuserId=" + orderInfo.getTuserId() +
                        "&tuserIsDisplay=" + orderInfo.getTuserIsDisplay() +
                        "&userType=" + MyApplication.getUserinfo().getUserType());
                intent.putExtra("title", title);
                startActivityHasAnim(intent);
            }
        });
    }

    /**
     * Reached only while the cancel button reads "取消订单", which the status methods set only after a
     * detail response has stored the bean that this dialog reads.
     */
    public void showCancelDialog() {

        CustomDialog dialog = new CustomDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确认取消订单吗")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancels through the model that matches orderType, using the stored
                        // bean's order id. The response returns to loadDataSuccess under that
                        // model's TAG.
                        String uid = MyApplication.getUserinfo().getUserId(); // 用户Id
                        if (orderType == 0) {//活动订单
                            requestNetWorkData(cancelEventModel.post(uid, eventBean.getActivityOrderId()), cancelEventModel.TAG);
                        } else {//预订订单
                            requestNetWorkData(cancelRoomModel.post(uid, roomBean.getRoomOrderId()), cancelRoomModel.TAG);
                        }
                        // The dialog closes right after the request is issued; the outcome arrives
                        // later as a toast in loadDataSuccess.
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismissing leaves the order and the screen unchanged.
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
    }

}
