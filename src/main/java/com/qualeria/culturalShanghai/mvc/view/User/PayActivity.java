/*
 * Shows an unpaid event order, counts down its 15-minute payment window, and starts a WeChat or
 * Alipay payment for it. setupViews binds the views and registers the WeChat API, and initialized
 * then requests the order detail. loadDataSuccess routes each response by its request tag: the
 * order detail fills the list and starts the countdown, and payment info goes to payWinXin or
 * payZhiFuBao. The countdown keeps its state in the minute and sec fields, which the timer task
 * changes on the UI thread. Payment outcomes are written to fields of MyApplication.staticBean
 * before this screen closes.
 */
package com.qualeria.culturalShanghai.mvc.view.User;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.andexert.library.RippleView;
import com.qualeria.culturalShanghai.R;
import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.galreren.flutter_CultureCloud.application.StaticBean;
import com.qualeria.culturalShanghai.base.BaseMvcActivity;
import com.qualeria.culturalShanghai.customView.CommitRippleView;
import com.galreren.flutter_CloudStation.entity.OrderDetailEventBean;
import com.galreren.flutter_CloudStation.entity.PayInfo;
import com.galreren.flutter_CloudStation.entity.PayResult;
import com.galreren.flutter_CloudStation.entity.PayWxConfigInfo;
import com.galreren.flutter_CultureCloud.entity.ResultBean;
import com.qualeria.culturalShanghai.mvc.model.User.AliPayInfoModel;
import com.qualeria.culturalShanghai.mvc.model.User.EventOrderDetailModel;
import com.qualeria.culturalShanghai.mvc.model.User.WXPayInfoModel;
import com.qualeria.culturalShanghai.mvc.view.User.adapter.PayAdapter;
import com.qualeria.culturalShanghai.util.ContentUtil;
import com.qualeria.culturalShanghai.util.MyUtil;
import com.qualeria.culturalShanghai.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class PayActivity extends BaseMvcActivity{


	private TextView mCountdown;/*倒计时*/
	private ListView mListview;/*ListView*/
	private CommitRippleView mPay;/*支付Button*/
	private ScrollView mScrollView;/*ScrollView*/
	private EventOrderDetailModel orderDetailModel;
	private PayAdapter pay_ada;
	private WXPayInfoModel getWxPayinfoModel;
	private AliPayInfoModel getAliPayinfoModel;
	/**
	 * Cancelled both in onDestroy and when the countdown reaches zero, so no tick runs after the
	 * screen is gone.
	 */
	private Timer timer = new Timer();
	/**
	 * Remaining minutes and seconds. getTime sets them once, and the timer task then lowers them
	 * by one second per tick.
	 */
	private int minute = 0;
	private int sec = 0;
	private String orderId;
	private IWXAPI api;
	public int WEIXIN = 1;
	public int ZHIFBAO = 2;
	/**
	 * Chooses which payment-info request the pay button sends. Any value other than WEIXIN takes
	 * the Alipay branch.
	 */
	public int PAY_TYPE = WEIXIN;

	private ArrayList<OrderDetailEventBean.DataInfo> orderList = new ArrayList<>();

	@Override
	protected int getLayoutId() {
		return R.layout.activity_user_pay;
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
		orderId = getIntent().getExtras().getString("id");
		backRv.setVisibility(View.VISIBLE);
		backIv.setVisibility(View.VISIBLE);
		backIv.setImageResource(R.mipmap.nav_back_n);
		titleTv.setText("等待支付");
		// Clears the Alipay outcome held in the shared bean. payZhiFuBao later sets it to 1 on
		// success or 2 on failure.
		MyApplication.staticBean.ALI_payStatus = 0;
		mCountdown = (TextView) findViewById(R.id.Countdown);
		mListview = (ListView) findViewById(R.id.listview);
		mPay = (CommitRippleView) findViewById(R.id.pay);
		mScrollView = (ScrollView) findViewById(R.id.scroll_view);

		// IWXAPI 是第三方app和微信通信的openapi接口
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.registerApp("YOUR_WX_APP_ID");
		orderDetailModel = new EventOrderDetailModel();
		getWxPayinfoModel = new WXPayInfoModel();
		getAliPayinfoModel = new AliPayInfoModel();
	}


	@Override
	protected void initialized() {
		String uid = MyApplication.getUserinfo().getUserId();
		// The response comes back through loadDataSuccess under orderDetailModel.TAG.
		requestNetWorkData(orderDetailModel.post(uid,orderId),orderDetailModel.TAG);
	}

	@Override
	protected void setListeners() {
		backRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
			@Override
			public void onComplete(RippleView rippleView) {
				finishHasAnim2();
			}
		});
		mPay.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
			@Override
			public void onComplete(RippleView rippleView) {
				if (PAY_TYPE == WEIXIN) {
					requestNetWorkData(getWxPayinfoModel.post(orderId),getWxPayinfoModel.TAG);
				} else {
					requestNetWorkData(getAliPayinfoModel.post(orderId),getAliPayinfoModel.TAG);
				}
			}
		});
	}

	@Override
	public void loadDataSuccess(Object data, String requestTag) {
		// Each response type has its own status rule: the order detail needs "200", while both
		// payment-info responses need "1". Any other status is ignored without a message.
		if (requestTag.equals(orderDetailModel.TAG)){
			OrderDetailEventBean bean = ((OrderDetailEventBean) data);
			if ("200".equals(bean.getStatus())){
				orderList.clear();
				// The list holds at most one order, replaced on each successful detail response.
				orderList.add(bean.getData());
				setOrderList();
			}
		}
		if (requestTag.equals(getWxPayinfoModel.TAG)){
			PayWxConfigInfo bean = ((PayWxConfigInfo) data);
			if ("1".equals(bean.getStatus())){
				payWinXin(bean.getData());
			}
		}
		if (requestTag.equals(getAliPayinfoModel.TAG)){
			ResultBean<String> bean = ((ResultBean<String>) data);
			if ("1".equals(bean.getStatus())){
				payZhiFuBao(bean.getData());
			}
		}
	}

	public void setOrderList(){
		if (orderList.size() == 0){
			ContentUtil.makeToast(this,"没有数据");
		}else{
			OrderDetailEventBean.DataInfo orderInfo = orderList.get(0);
			// orderTime is parsed as whole seconds since the epoch, because getTime compares it
			// with the current time divided by 1000.
			getTime(Integer.parseInt(orderInfo.getOrderTime()));
			// Builds three rows for the adapter: type 0 is the order summary, type 1 is the price
			// breakdown, and type 2 carries no data.
			ArrayList<PayInfo> mList = new ArrayList<>();
			PayInfo info = new PayInfo();
			info.setType(0);
			info.setTitle(orderInfo.getActivityName());
			info.setVenueName(orderInfo.getVenueName());
			info.setDate(orderInfo.getActivityEventDateTime());
			// Seats are listed only for online-sales orders. Each "row_seat" entry is rendered, so
			// "3_5,4_6" becomes "3排5座   4排6座   ". Entries without an underscore are skipped.
			if (orderInfo.getActivitySalesOnline().equals("Y") && orderInfo.getActivitySeats().length() > 0){
				String[] seats = orderInfo.getActivitySeats().split(",");
				StringBuffer sb = new StringBuffer();
				for (int i = 0;i < seats.length; i++){
					String[] seatArray = seats[i].split("_");
					if (seatArray.length > 1){
						sb.append(seatArray[0] + "排" + seatArray[1] + "座" + "   ");
					}
				}
				info.setSeats(sb.toString());
			}
			info.setLinkman(orderInfo.getOrderName() + "  " + orderInfo.getOrderPhoneNo());
			PayInfo info2 = new PayInfo();
			info2.setType(1);
			info2.setTicket_price(orderInfo.getActivityPayPrice() + "");
			info2.setNum(orderInfo.getOrderVotes() + "");
			// The total is unit price times number of tickets, both parsed from strings; "20" and
			// "3" give 60.0. It is stored through Double's string form, so it keeps a ".0".
			Double total_price = Double.parseDouble(orderInfo.getActivityPayPrice()) * Double.parseDouble(orderInfo.getOrderVotes());
			info2.setTotal_price(total_price + "");
			PayInfo info3 = new PayInfo();
			info3.setType(2);
			mList.add(info);
			mList.add(info2);
			mList.add(info3);
			pay_ada = new PayAdapter(this,mList);
			mListview.setAdapter(pay_ada);
			// Sets the list's height from its items, since a ListView inside a ScrollView does not
			// size itself to its content.
			MyUtil.setListViewHeight(mListview, 15);
		}
	}


	private void getTime(int createTime){
		Long now_time = System.currentTimeMillis();
		now_time = now_time / 1000;
		// daojishi is the seconds left before the order expires, 15 minutes after orderTime. An
		// order placed 300 s ago leaves 600 s.
		Long daojishi = createTime - now_time + 15 * 60;/*下单后15分钟过期*/
		// A negative remainder disables the pay button right away, and no timer is started.
		if (daojishi < 0) {
			mPay.setOnClickListener(null);
			mPay.setBackgroundColor(Color.GRAY);
			mPay.setEnabled(false);
			String data = "时间已过,请重新下单.";
			mCountdown.setText(data);
		} else {
			long days = daojishi / (60 * 60 * 24);
			long hours = (daojishi - days * (60 * 60 * 24)) / (60 * 60 * 1000);//返回小时
			// For 600 s this yields 0 days, 0 hours and 10 minutes.
			long minutes = (daojishi - days * (60 * 60 * 24) - hours * (60 * 60)) / 60;//返回分钟
			String time_str = String.valueOf(daojishi);
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy.MM.dd HH:mm:ss");
			long lcc_time = Long.valueOf(time_str);
			// The remaining seconds are formatted as a date, and the seconds field of that text
			// becomes sec; for 600 s it reads "00".
			String time = sdf.format(new Date(lcc_time * 1000L));
			String minute_str = String.valueOf(minutes);
			String time_sub = time.split(" ")[1];
			String sec_str = time_sub.split(":")[2];
			minute = Integer.valueOf(minute_str);
			sec = Integer.valueOf(sec_str);
			if (minute < 0) {
				String data = "时间已过,请重新下单";
				SpannableStringBuilder style = new SpannableStringBuilder(data);
				style.setSpan(new ForegroundColorSpan(Color.RED), 2, 7,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				mCountdown.setText(style);
				mPay.setOnClickListener(null);
				mPay.setBackgroundColor(Color.GRAY);
				mPay.setEnabled(false);
			} else {
				// The first tick comes one second after this call and then every second. From
				// 10:00 the first text shown is 09:59.
				timer.schedule(task, 1000, 1000);

			}

		}

	}



	TimerTask task = new TimerTask() {

		@Override
		public void run() {
			// Timer runs on a background thread, so the fields and views are updated inside
			// runOnUiThread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					sec--;
					// A borrow takes one minute and resets sec to 59. The window ends only when
					// minute goes below zero after the last second.
					if (sec < 0) {
						minute--;
						sec = 59;
					}
					if (minute < 0) {
						mPay.setOnClickListener(null);
						timer.cancel();
						String data = "时间已过,请重新下单";
						SpannableStringBuilder style = new SpannableStringBuilder(data);
						style.setSpan(new ForegroundColorSpan(Color.RED), 2, 7,
								Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						mCountdown.setText(style);
						mPay.setOnClickListener(null);
						mPay.setBackgroundColor(Color.GRAY);
						mPay.setEnabled(false);
					} else {
						String time = String.format("%02d:%02d", minute, sec);
						String data = "请在"+ time + "分钟内完成订单，逾期订单将自动取消。";
						SpannableStringBuilder style = new SpannableStringBuilder(data);
						// Characters 2 to 6 are the five-character "MM:SS" part after "请在", so
						// only the time is colored red.
						style.setSpan(new ForegroundColorSpan(Color.RED), 2, 7,
								Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						mCountdown.setText(style);
					}
				}
			});
		}
	};



	@Override
	public void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}

	private void payWinXin(PayWxConfigInfo.DataInfo bean) {
		// Receives the data from a payment-info response whose status was "1".
		ContentUtil.makeToast(PayActivity.this,"获取订单中...");
		try {
			PayReq req = new PayReq();
			req.appId = "YOUR_WX_APP_ID";
			req.partnerId = bean.getPartnerId();
			req.prepayId = bean.getPrepayId();
			req.nonceStr = bean.getNoncestr();
			req.timeStamp = bean.getTimestamp();
			req.packageValue = bean.getPack_age();
			req.sign = bean.getSign();
			// sendReq returning false means WeChat could not be launched. The toast appears and
			// this screen stays open.
			if (!api.sendReq(req)) {
				ContentUtil.makeToast(PayActivity.this, "微信支付调起失败");
				return;
			}
			// The order id is saved in the shared bean after the request is handed to WeChat, and
			// before this screen finishes.
			MyApplication.staticBean.WXorderId = orderId;
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void payZhiFuBao(final String info) {
		// payV2 blocks until the Alipay flow ends, so it runs on a new thread instead of the UI
		// thread.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(PayActivity.this);
				// The second argument asks the Alipay SDK to show its loading indicator while it
				// works.
				Map<String, String> result = alipay.payV2(info, true);
				PayResult payResult = new PayResult(result);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				ContentUtil.makeLog("支付宝支付结果", resultStatus);
				Intent intent = new Intent();
				intent.setClass(PayActivity.this,WXPayEntryActivity.class);
				intent.putExtra("id",orderId);
				// Toasts from this background thread need a Looper, so one is prepared before the
				// first makeToast call.
				Looper.prepare();
				// "9000" counts as success. "6001" counts as a cancel: it returns early, leaving
				// this screen open with no status recorded. Any other code is recorded as a
				// failure.
				if (TextUtils.equals(resultStatus, "9000")){
					MyApplication.staticBean.ALI_payStatus = 1;
					ContentUtil.makeToast(PayActivity.this, "支付成功");

				}else {
					if (TextUtils.equals(resultStatus,"6001")){/*取消支付*/
						ContentUtil.makeToast(PayActivity.this, "已取消");
						return;
					}
					MyApplication.staticBean.ALI_payStatus = 2;
					ContentUtil.makeToast(PayActivity.this, "支付失败");
				}
				PAY_TYPE = 1;




				// On success or failure, the result screen opens with the order id and this
				// activity finishes.
				startActivityHasAnim2(intent);
				finishHasAnim();
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();

	}

}
