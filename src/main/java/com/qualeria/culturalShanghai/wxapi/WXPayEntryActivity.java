/*
 * Shows the outcome of a WeChat payment for an event order. The WeChat SDK hands its callback
 * intent to handleIntent, which leads to onResp; onResp stores a result entity in the shared
 * application bean and, on success, requests the order detail through getData. loadDataSuccess
 * passes that detail to setOrderList, which keeps polling until the payment status reads "2" and
 * then fills a one-row list. initialized also reads the shared ALI_payStatus flag, and setFail and
 * setSuccess reset that flag to 0 while switching the visible panels.
 */
package com.qualeria.culturalShanghai.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.andexert.library.RippleView;
import com.qualeria.culturalShanghai.R;
import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.galreren.flutter_CultureCloud.application.StaticBean;
import com.qualeria.culturalShanghai.base.BaseMvcActivity;
import com.qualeria.culturalShanghai.customView.webView.CTResponseCode;
import com.galreren.flutter_CloudStation.entity.OrderDetailEventBean;
import com.galreren.flutter_CloudStation.entity.PayResultEntity;
import com.galreren.flutter_CloudStation.entity.PayResultOrderInfo;
import com.qualeria.culturalShanghai.mvc.model.User.EventOrderDetailModel;
import com.qualeria.culturalShanghai.mvc.view.User.OrderDetailActivity;
import com.qualeria.culturalShanghai.mvc.view.User.adapter.PayResultInfoAdapter;
import com.qualeria.culturalShanghai.util.ContentUtil;
import com.qualeria.culturalShanghai.util.MyUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

public class WXPayEntryActivity extends BaseMvcActivity implements IWXAPIEventHandler {

    /**
     * Application id given to WXAPIFactory in initialized.
     */
    private String appId = "YOUR_WECHAT_APP_ID";
    private IWXAPI api;
    private EventOrderDetailModel eventOrderDetailModel;
    private  PayResultInfoAdapter resultAdapter;

    private FrameLayout mLoading;        // 加载等待
    private RelativeLayout mPayfail;        // 支付失败
    private Button mPayAgain;        // 重新支付
    private ScrollView mPaysuccess;        // 支付成功
    private ListView mListview;        // 信息展示
    private LinearLayout mDingdan;

    private final int ZFBSUCCESS = 1;
    private final int ZFBFAIL = 2;
    private final int SUCCESS = 3;
    private final int FAIL = 4;
    private int successOrFail = 404;
    /**
     * Read from the "id" extra at setup and replaced by staticBean.WXorderId on a successful
     * WeChat response; getData always queries this value.
     */
    private String orderId;
    /**
     * Holds at most one entry, the latest order detail, because loadDataSuccess clears it before
     * adding.
     */
    private ArrayList<OrderDetailEventBean.DataInfo> orderList = new ArrayList<>();
    /**
     * Number of polls since the last reset, counted in setOrderList.
     */
    private int position = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.user_pay_result;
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
        // The launching intent must carry an "id" extra; it is the order queried when
        // ALI_payStatus is 1.
        orderId = getIntent().getExtras().getString("id");
        mLoading = (FrameLayout) findViewById(R.id.loading);
        mPayfail = (RelativeLayout) findViewById(R.id.payfail);
        mPayAgain = (Button) findViewById(R.id.pay_again);
        mPaysuccess = (ScrollView) findViewById(R.id.paysuccess);
        mListview = (ListView) findViewById(R.id.listview);
        mDingdan = (LinearLayout) findViewById(R.id.dingdan);

        // Stays "支付中" until setSuccess or setFail replaces it.
        titleTv.setText("支付中");
        eventOrderDetailModel = new EventOrderDetailModel();
    }

    @Override
    protected void initialized() {
        // The api is kept in a field because onNewIntent reuses it for callbacks that arrive while
        // this screen already exists.
        api = WXAPIFactory.createWXAPI(this, appId);
        api.handleIntent(getIntent(), this);
        // A status of 1 queries the order from the intent and 2 shows failure at once; any other
        // value leaves the loading view up until onResp arrives.
        if (MyApplication.staticBean.ALI_payStatus == 1){
            getData();
        }else if (MyApplication.staticBean.ALI_payStatus == 2){
            setFail();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return the newest callback
        // rather than the first one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    protected void setListeners() {
        mPayAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Paying again only closes this screen, returning to whatever screen started the
                // payment.
                finishHasAnim();
            }
        });
        mDingdan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 订单详情尚未加载时无可打开的订单
                if (orderList.isEmpty()) {
                    return;
                }
                OrderDetailEventBean.DataInfo bean = orderList.get(0);
                Intent intent = new Intent(WXPayEntryActivity.this, OrderDetailActivity.class);
                // The order id is sent as a string built by concatenation, with type 0 for the
                // detail screen.
                intent.putExtra("id",""+bean.getActivityOrderId());
                intent.putExtra("type", 0);
                startActivityHasAnim(intent);
                // Closing this screen means going back from the detail screen skips the result
                // page.
                finishHasAnim();
            }
        });
        backRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                finishHasAnim();
            }
        });
    }

    @Override
    public void loadDataSuccess(Object data, String requestTag) {
        // Responses with other tags are ignored, and a status other than "200" is ignored too,
        // which leaves the loading view showing and ends the polling.
        if (requestTag.equals(eventOrderDetailModel.TAG)) {
            OrderDetailEventBean bean = (OrderDetailEventBean) data;
            if ("200".equals(bean.getStatus())) {
                orderList.clear();
                orderList.add(bean.getData());
                setOrderList(orderList);
            }
        }
    }

    private void setOrderList(ArrayList<OrderDetailEventBean.DataInfo> orderList){
        ArrayList<PayResultOrderInfo> mList = new ArrayList<>();
        // Only the first entry is read; orderList never holds more than one.
        OrderDetailEventBean.DataInfo orderInfo = orderList.get(0);
        // A payment status of "2" is treated as paid: the success panel is shown and the info rows
        // below are built.
        if ("2".equals(orderInfo.getOrderPaymentStatus())){
            setSuccess();
        } else {
            try {
                // Each response whose payment status is not "2" counts as one poll: responses 1 to
                // 5 request the order again 3000 ms later, without holding the main thread, and
                // the 6th shows failure, so roughly 15 s pass before giving up. The counter is
                // reset so a later poll starts at zero.
                position++;
                ContentUtil.makeLog("支付结果轮询", position+"");
                if (position>=6){
                    setFail();
                    position = 0;
                    return;
                } else {
                    // Posting on the list view runs getData on the main thread after the delay.
                    mListview.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getData();
                        }
                    }, 3000);
                    return;
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        // The other branch always returns unless its try block throws, so these rows are built
        // once the status is "2".
        PayResultOrderInfo info = new PayResultOrderInfo();
        info.setTitle(orderInfo.getActivityName());
        info.setVenuename(orderInfo.getVenueName());
        info.setDate(orderInfo.getActivityEventDateTime());
        // Seats are listed only for online sales with a non-empty seat string; for example
        // "3_5,4_1" becomes "3排5座   4排1座   ", and entries without an underscore are dropped.
        if (orderInfo.getActivitySalesOnline().equals("Y") && orderInfo.getActivitySeats().length()> 0){
            String[] seats = orderInfo.getActivitySeats().split(",");
            StringBuffer sb = new StringBuffer();
            for (int i=0;i<seats.length;i++){
                String[] seatArray = seats[i].split("_");
                if (seatArray.length>1)
                    sb.append(seatArray[0] + "排" + seatArray[1] + "座   ");
            }
            info.setSeats(sb.toString());
        }
        info.setQrCode(orderInfo.getActivityQrcodeUrl());
        info.setTicketCode(orderInfo.getOrderValidateCode());
        // The contact shows the name and the phone number separated by two spaces.
        info.setLinkman(orderInfo.getOrderName() + "  " + orderInfo.getOrderPhoneNo());
        mList.add(info);
        resultAdapter = new PayResultInfoAdapter(this,mList);
        mListview.setAdapter(resultAdapter);
        MyUtil.setListViewHeight(mListview,5);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Every WeChat response is logged with its code and message before it is handled.
        ContentUtil.makeLog("微信支付", baseResp.errCode+"\n"+baseResp.errStr);

        // errCode等于0，支付结果：成功！
        // errCode等于-2，支付结果：取消！
        // The web screen hands this result back to its page when it resumes, as for Alipay.
        PayResultEntity entity = new PayResultEntity();
        // Code 0 maps to Success, -2 to Cancel and any other code to Error, with matching text in
        // the data field.
        entity.setCode(baseResp.errCode == 0 ? CTResponseCode.Success : baseResp.errCode == -2 ? CTResponseCode.Cancel : CTResponseCode.Error);
        entity.setData(baseResp.errCode == 0 ? "支付成功" : baseResp.errCode == -2 ? "支付取消" : "支付失败");
        MyApplication.staticBean.setPayResultEntity(entity);
        if (baseResp.errCode == 0) {
            // The order to poll is taken from staticBean.WXorderId instead of the launching
            // intent.
            orderId = MyApplication.staticBean.WXorderId;
            getData();
        }else if (baseResp.errCode == -2){
            // A cancelled payment shows a toast and closes the screen without polling.
            ContentUtil.makeToast(this,"已取消");
            finishHasAnim();
        }else {
            this.setFail();
        }
    }

    /**
     * Queries the current user's order detail for orderId; the answer comes back through
     * loadDataSuccess under the model's TAG.
     */
    public void getData() {
        String uid = MyApplication.getUserinfo().getUserId();
        requestNetWorkData(eventOrderDetailModel.post(uid, orderId), eventOrderDetailModel.TAG);
    }

    /**
     * Shows the failure panel and the order button, and resets ALI_payStatus to 0 so a later visit
     * does not act on the old status.
     */
    private void setFail() {
        titleTv.setText("支付失败");
        mPayfail.setVisibility(View.VISIBLE);
        mPaysuccess.setVisibility(View.GONE);
        mLoading.setVisibility(View.GONE);
        mDingdan.setVisibility(View.VISIBLE);
        MyApplication.staticBean.ALI_payStatus = 0;
        successOrFail = FAIL;
    }
    /**
     * Shows the result panel and the order button, and also resets ALI_payStatus to 0.
     */
    private void setSuccess() {
        titleTv.setText("支付结果");
        mDingdan.setVisibility(View.VISIBLE);
        mPayfail.setVisibility(View.GONE);
        mPaysuccess.setVisibility(View.VISIBLE);
        mLoading.setVisibility(View.GONE);
        MyApplication.staticBean.ALI_payStatus = 0;
        successOrFail = SUCCESS;
    }
}
