/*
 * Shows one pending event order, counts down its 30-minute payment window and starts a WeChat or
 * Alipay payment for it. setupViews reads the order id, binds views and builds the three request
 * models; initialized then asks for the order details. loadDataSuccess routes each reply by
 * request tag: details fill the list and start the countdown through setOrderList and getTime,
 * while payment info from the pay button goes to payWinXin or payZhiFuBao. The outcome is passed
 * on through MyApplication.staticBean (ALI_payStatus, WXorderId), and the countdown task shares
 * minute and sec with getTime.
 */
package com.galreren.flutter_CloudStation.mvc.view.Order

import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import com.alipay.sdk.app.PayTask
import com.galreren.flutter_CloudStation.api.JumpMethod
import com.galreren.flutter_CloudStation.entity.OrderDetailEventBean
import com.galreren.flutter_CloudStation.entity.PayInfo
import com.galreren.flutter_CloudStation.entity.PayResult
import com.galreren.flutter_CloudStation.entity.PayWxConfigInfo
import com.galreren.flutter_CloudStation.mvc.model.Order.AliPayInfoModel
import com.galreren.flutter_CloudStation.mvc.model.Order.EventOrderDetailModel
import com.galreren.flutter_CloudStation.mvc.model.Order.WXPayInfoModel
import com.galreren.flutter_CloudStation.mvc.view.Order.adapter.PayAdapter
import com.galreren.flutter_CloudStation.util.DisplayUtil
import com.galreren.flutter_CultureCloud.application.MyApplication
import com.galreren.flutter_CultureCloud.base.BaseMvcActivity
import com.galreren.flutter_CultureCloud.entity.ResultBean
import com.galreren.flutter_CultureCloud.util.LogUtil
import com.qualeria.culturalShanghai.R
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Timer
import java.util.TimerTask

class PayActivity : BaseMvcActivity() {
    /**
     * One timer for the whole screen: getTime schedules the countdown task on it, and both expiry
     * and onDestroy cancel it.
     */
    private val timer = Timer()
    private var mCountdown: TextView? = null
    private var mListview: ListView? = null
    private var mPay: RelativeLayout? = null
    private var mScrollView: ScrollView? = null

    private var orderId: String? = null
    /**
     * Remaining minutes and seconds of the payment window; getTime sets them and the task counts
     * them down.
     */
    private var minute = 0
    private var sec = 0
    private var orderDetailModel: EventOrderDetailModel? = null
    private var getWxPayinfoModel: WXPayInfoModel? = null
    private var getAliPayinfoModel: AliPayInfoModel? = null
    private var pay_ada: PayAdapter? = null

    private var api: IWXAPI? = null
    /**
     * PAY_TYPE decides which payment-info request the pay button sends; it starts as WEIXIN.
     */
    var WEIXIN = 1// 微信支付
    var ZHIFBAO = 2// 支付宝支付
    var PAY_TYPE = WEIXIN

    /**
     * Runs once a second on the timer thread and moves to the UI thread because it changes views.
     * Example: 1:00 becomes 0:59, and 0:00 becomes sec 59, minute -1, which counts as expired.
     */
    var task: TimerTask = object : TimerTask() {
        override fun run() {
            runOnUiThread {
                sec--//秒

                if (sec < 0) {
                    sec = 59
                    minute--//分

                }

                // On expiry the button loses its listener, turns gray and is disabled, and the
                // timer stops so no further ticks run.
                if (minute < 0) {
                    mPay?.setOnClickListener(null)
                    timer.cancel()

                    val text = "时间已过,请重新下单"
                    val ssb = SpannableStringBuilder(text)
                    val colorSpan = ForegroundColorSpan(Color.RED)
                    ssb.setSpan(colorSpan, 2, 7, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                    mCountdown!!.text = ssb
                    mPay?.setOnClickListener(null)
                    mPay?.setBackgroundColor(Color.GRAY)
                    mPay?.isEnabled = false

                } else {
                    // Pads both parts to two digits, so minute 5 and sec 7 show as "05:07".
                    val str = String.format("%02d:%02d", minute, sec)

                    val text = "请在" + str + "分钟内完成订单，逾期订单将自动取消。"

                    val ssb = SpannableStringBuilder(text)
                    val colorSpan = ForegroundColorSpan(Color.RED)
                    // The prefix "请在" is two characters, so the span from 2 to 7 colors exactly
                    // the five characters of "mm:ss".
                    ssb.setSpan(colorSpan, 2, 7, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                    mCountdown!!.text = ssb
                }
            }
        }
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        val bundle = this.intent.extras
        // orderId comes from the "id" extra and is used with !! later, so the screen needs that
        // extra.
        orderId = bundle?.getString("id")


        backRv.visibility = View.VISIBLE
        backIv.visibility = View.VISIBLE
        backIv.setImageResource(R.mipmap.ic_back)
        titleTv.text = "等待支付"

        //将支付状态的标识符设置为 0
        val staticBean = MyApplication.staticBean
        // Clears the Alipay status before this payment; payZhiFuBao later sets it to 1 on success
        // or 2 on failure.
        staticBean?.ALI_payStatus = 0

        mCountdown = findViewById(R.id.Countdown)
        mListview = findViewById(R.id.listview)
        mPay = findViewById<View>(R.id.pay) as RelativeLayout
        mScrollView = findViewById(R.id.scroll_view)

        // The same app id is used for registration here and for PayReq.appId in payWinXin.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID")
        api?.registerApp("YOUR_WX_APP_ID")

        orderDetailModel = EventOrderDetailModel()
        getWxPayinfoModel = WXPayInfoModel()
        getAliPayinfoModel = AliPayInfoModel()
    }

    override fun initialized() {
        // Needs setupViews to have created the model and a logged-in user; the model's TAG lets
        // loadDataSuccess recognize the reply.
        val flowable = orderDetailModel!!.post(MyApplication.getUserinfo().userId!!, orderId!!)
        requestNetWorkData(flowable, orderDetailModel!!.TAG)
    }

    override fun setListeners() {
        backRv.setOnClickListener {
            finish()
        }


        // Each tap posts the order id with "0" to the model chosen by PAY_TYPE; the reply comes
        // back through loadDataSuccess.
        mPay?.setOnClickListener {
            if (PAY_TYPE == WEIXIN) {
                //微信支付
                val flowable = getWxPayinfoModel!!.post(orderId!!, "0")
                requestNetWorkData(flowable, getWxPayinfoModel!!.TAG)
            } else {
                //支付宝支付
                val flowable = getAliPayinfoModel!!.post(orderId!!, "0")
                requestNetWorkData(flowable, getAliPayinfoModel!!.TAG)
            }
        }
    }

    /**
     * Each branch casts data to the type its request returns and acts only on status "200"; any
     * other status is ignored without a message.
     */
    override fun loadDataSuccess(data: Any, requestTag: String) {

        when (requestTag) {
            orderDetailModel!!.TAG -> {//订单详情
                val orderBean = data as OrderDetailEventBean
                if ("200" == orderBean.status) {
                    // Clearing first keeps at most one entry, which setOrderList reads at index 0.
                    orderList.clear()
                    orderList.add(orderBean.data)
                    setOrderList()
                }

            }
            getWxPayinfoModel!!.TAG -> {//微信支付
                val infoBean = data as PayWxConfigInfo
                if ("200" == infoBean.status) {
                    val mdInfo = infoBean.data
                    payWinXin(mdInfo)
                }
            }
            getAliPayinfoModel!!.TAG -> {//支付宝支付
                val stringBean = data as ResultBean<*>
                if ("200" == stringBean.status) {
                    payZhiFuBao(stringBean.data as String)
                }
            }

        }
    }

    /**
     * Holds the fetched order detail for setOrderList.
     */
    private val orderList = ArrayList<OrderDetailEventBean.DataInfo>()
    fun setOrderList() {
        // With no entry the user gets a toast, and no list or countdown is set up.
        if (orderList.size == 0) {
            LogUtil.makeToast(this@PayActivity, "没有数据")
            return
        }

        val data = orderList[0]

        // orderTime is read as the order's creation time in epoch seconds, which getTime compares
        // with the phone clock.
        getTime((data.orderTime).toInt())


        //订单详情列表 参数
        val list = ArrayList<PayInfo>()

        // Three rows are built, with types 0, 1 and 2: order info, price line, and a last row with
        // no fields set here.
        val info = PayInfo()
        info.type = 0
        info.title = data.activityName
        info.venueName = data.venueName
        info.date = data.activityEventDateTime
        // Seats are listed only for online sales with a seat string, given as comma-separated
        // "row_seat" pairs; "3_5,3_6" becomes "3排5座   3排6座   ", and entries without "_" are
        // skipped.
        if (data.activitySalesOnline == "Y" && data.activitySeats.isNotEmpty()) {
            val seat = data.activitySeats.split(",")
            val buffer = StringBuffer()
            for (loop in seat.indices) {
                val seatArr = seat[loop].split("_")
                if (seatArr.size > 1) {
                    buffer.append(seatArr[0] + "排" + seatArr[1] + "座   ")
                }
            }
            info.seats = buffer.toString()
        }
        info.linkman = data.orderName + "  " + data.orderPhoneNo

        val info1 = PayInfo()
        info1.type = 1
        info1.ticket_price = data.activityPayPrice + ""
        info1.num = "" + data.orderVotes
        // Decimal product turned to text, so price "20" and 2 votes show as "40.0", and "19.9" and 3
        // votes as "59.7".
        info1.total_price = BigDecimal.valueOf(data.activityPayPrice.toDouble())
            .multiply(BigDecimal.valueOf(data.orderVotes.toDouble()))
            .toDouble().toString()

        val info2 = PayInfo()
        info2.type = 2

        list.add(info)
        list.add(info1)
        list.add(info2)

        pay_ada = PayAdapter(this, list)
        mListview!!.adapter = pay_ada

        DisplayUtil.setListViewHeight(mListview, 15)

    }

    /**
     * 订单创建时间
     */
    private fun getTime(createTime: Int) {
        //手机当前的时间
        val localTime = System.currentTimeMillis() / 1000//精确到秒

        //订单失效的时间
        val activityTime = createTime + 30 * 60 - localTime//精确到秒

        // Once the window has passed, the pay button is disabled before any countdown starts.
        if (activityTime < 0) {
            mPay?.setOnClickListener(null)
            mPay?.setBackgroundColor(Color.GRAY)
            mPay?.isEnabled = false

            mCountdown!!.text = "时间已过,请重新下单."
            return
        }

        //解析时间
        val x2 = 86400      //24*60*60

        // x3 is activityTime modulo one day, so any value within the 30-minute window stays
        // unchanged.
        val x3 = activityTime - activityTime / x2 * x2
        val y1 = 3600    //60*60
        val y2 = 60
        val y4 = 1000
        // For x3 below 3,600,000, x3 / (y4 * y1) is 0, so y5 is simply whole minutes: 1265 s gives
        // 21.
        val y5 = (x3 - x3 / (y4 * y1) * y1) / y2

        val timeStr1 = activityTime.toString() + ""
        val timeStr2 = (y5.toString() + "").toInt()
        // The seconds part comes from formatting activityTime as a date and taking its seconds
        // field; 1265 s gives "05".
        val timeStr3 =
            SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(Date(timeStr1.toLong() * 1000)) + ""
        // Splits "yyyy.MM.dd HH:mm:ss" at the space and then at the colons; index 2 is the
        // seconds.
        val timeStr4 = timeStr3.split(" ")[1].split(":")[2]

        minute = timeStr2
        sec = timeStr4.toInt()

        //开始计时
        if (minute < 0) {

            val text = "时间已过,请重新下单"
            val ssb = SpannableStringBuilder(text)
            val colorSpan = ForegroundColorSpan(Color.RED)
            ssb.setSpan(colorSpan, 2, 7, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            mCountdown!!.text = ssb
            mPay?.setOnClickListener(null)
            mPay?.setBackgroundColor(Color.GRAY)
            mPay?.isEnabled = false

        } else {
            // First tick after one second, then one every second.
            timer.schedule(task, 1000, 1000)
        }

    }

    /**
     * 微信支付
     */
    private fun payWinXin(info: PayWxConfigInfo.DataInfo) {
        LogUtil.makeToast(this@PayActivity, "获取订单中...")
        try {

            val req = PayReq()
            req.appId = "YOUR_WX_APP_ID"
            req.partnerId = info.partnerId
            req.prepayId = info.prepayId
            req.nonceStr = info.nonceStr
            req.timeStamp = info.timestamp
            req.packageValue = info.packAge
            req.sign = info.sign


            // When the WeChat request cannot be sent, the user gets a toast and the screen stays
            // open so they can try again.
            if (api?.sendReq(req) != true) {
                LogUtil.makeToast(this@PayActivity, "微信支付调起失败")
                return
            }
            LogUtil.makeLog("支付参数", info.toString())
            val staticBean = MyApplication.staticBean
            // Stores the order id in the shared staticBean before this screen closes.
            staticBean?.WXorderId = orderId

            // The screen closes as soon as WeChat has been opened; no payment result comes back to
            // this activity.
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 支付宝支付
     */
    private fun payZhiFuBao(info: String) {
        // payV2 blocks until Alipay finishes, so it runs on a new thread rather than the UI
        // thread.
        val payRunnable = Runnable {
            val alipay = PayTask(this@PayActivity)
            val result = alipay.payV2(info, true) as Map<String, String>

            val payResult = PayResult(result)
            val resultInfo = payResult.result// 同步返回需要验证的信息
            val resultStatus = payResult.resultStatus
            LogUtil.makeLog("支付宝支付结果", resultStatus)

            // Gives this background thread a Looper so the toasts below can be made from it.
            Looper.prepare()
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {

                val staticBean1 = MyApplication.staticBean
                staticBean1?.ALI_payStatus = 1

                LogUtil.makeToast(this@PayActivity, "支付成功")
            } else {
                // 6001 为用户取消
                if (TextUtils.equals(resultStatus, "6001")) {
                    LogUtil.makeToast(this@PayActivity, "已取消")
                    // A cancel returns early, so the user stays on this screen without going to
                    // the order list.
                    return@Runnable
                }

                val staticBean1 = MyApplication.staticBean
                staticBean1?.ALI_payStatus = 2

                LogUtil.makeToast(this@PayActivity, "支付失败")
            }
            // Resets the payment type to WeChat, which is value 1.
            PAY_TYPE = 1

            // After success or failure the user goes to the order list and this screen closes.
            JumpMethod.gotuOrderList(this@PayActivity)
            finishHasAnim()
        }

        val payThread = Thread(payRunnable)
        payThread.start()
    }

    override fun isUseDefaultHeader(): Boolean {
        return true
    }

    override fun isUseDefaultLoading(): Boolean {
        return true
    }

    override fun isUseDefaultBroadCastReceiver(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user_pay
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so the task no longer touches this activity's views once it is
        // destroyed.
        timer.cancel()
    }


}
