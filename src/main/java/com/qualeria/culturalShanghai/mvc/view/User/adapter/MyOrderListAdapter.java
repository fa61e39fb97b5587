/*
 * Renders each row of the user's order list and picks one of two layouts of data by whether the
 * bean has an activity id: an activity order, or a venue room order. getView reuses rows through a
 * ViewHolder1 kept under the tag_first key. It fills the order time first, then the branch's
 * fields, then either a status label (typeTv) or an action button (commitRv) chosen from string
 * status codes. The buttons open PayActivity, or a NativeWebViewActivity through
 * GoToCertification, using the animated start methods of the hosting MyOrderListActivity.
 * setDataChanged swaps the backing list and redraws.
 */
package com.qualeria.culturalShanghai.mvc.view.User.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.qualeria.culturalShanghai.R;
import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.galreren.flutter_CultureCloud.application.StaticBean;
import com.galreren.flutter_CultureCloud.customView.CustomRippleView;
import com.qualeria.culturalShanghai.customView.webView.NativeWebViewActivity;
import com.qualeria.culturalShanghai.entity.BaseOrderListBean;
import com.qualeria.culturalShanghai.mvc.view.Me.MyOrderListActivity;
import com.qualeria.culturalShanghai.mvc.view.User.PayActivity;
import com.galreren.flutter_CultureCloud.util.BitmapUtils;
import com.qualeria.culturalShanghai.util.MyUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MyOrderListAdapter extends BaseAdapter {

    private final int WUXUZHIFU = 0;//无需支付
    private final int DAIZHIFU = 1;//待支付
    private final int ZHIFUWANCHENG = 2;//支付完成
    private final int SHENQINGTUIKUAN = 3;//申请退款
    private final int TUIKUANCHENGGONG = 4;//退款成功
    /**
     * SHIMING and ZIZHI choose which certification page GoToCertification opens; every venue row
     * in getView passes ZIZHI.
     */
    private final int SHIMING = 5;//实名认证
    private final int ZIZHI = 6;//资质认证

    /**
     * Typed as MyOrderListActivity rather than Context because the click handlers call its
     * startActivityHasAnim and finishHasAnim.
     */
    private MyOrderListActivity context;
    /**
     * getCount and getView read this list directly, so it must not be null; setDataChanged puts an
     * empty list in place of null, but the constructor stores whatever it is given.
     */
    private ArrayList<BaseOrderListBean> list;
    LayoutInflater inflater;
    private int windowWidth;
    public int type;


    public MyOrderListAdapter(MyOrderListActivity context, ArrayList<BaseOrderListBean> list, int type) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        this.type = type;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public BaseOrderListBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable once setDataChanged replaces the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final BaseOrderListBean bean = list.get(position);
        ViewHolder1 vh1;
        // A view is inflated only when no recycled row is supplied; the holder is stored under the
        // R.id.tag_first key so later calls can fetch it without repeating findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_myorder_list, null);
            vh1 = new ViewHolder1(convertView);
            convertView.setTag(R.id.tag_first, vh1);
        } else {
            vh1 = (ViewHolder1) convertView.getTag(R.id.tag_first);
        }
        // The order time is in seconds since the epoch and is scaled to milliseconds for Date,
        // e.g. "1500000000" becomes 1500000000000; Long.parseLong throws on a null or non-numeric
        // value.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date d = new Date(Long.parseLong(bean.getOrderTime()) * 1000);
        vh1.ordertimeTv.setText(sdf.format(d));
        // A non-empty activity id marks an activity order; otherwise the row shows the room fields
        // of a venue order.
        if (MyUtil.isNotEmpty(bean.getActivityId())) { //活动
            vh1.tagTv.setText("活动");
            vh1.ordernumTv.setText("订单号:" + bean.getOrderNumber());
            String url = BitmapUtils.checkImgUrl(bean.getActivityIconUrl());
            MyApplication.imageLoader.displayImage(url, vh1.mainIv, MyApplication.imgOptions);
            // A literal "免费" price is shown as is; any other value gets "元" appended, e.g. "20"
            // becomes "20元".
            vh1.priceTv.setText("免费".equals(bean.getOrderPrice()) ? "免费" : bean.getOrderPrice() + "元");
            // Only the exact price "0" gets the normal text colour; every other value, "免费"
            // included, is shown in red.
            if ("0".equals(bean.getOrderPrice())) {
                vh1.priceTv.setTextColor(context.getResources().getColor(R.color.text_normal));
            } else {
                vh1.priceTv.setTextColor(context.getResources().getColor(R.color.google_red));
            }
            vh1.titleTv.setText(bean.getActivityName());
            vh1.adressTv.setText(bean.getActivityAddress());
            vh1.dataTv.setText(bean.getActivityEventDateTime());
            vh1.timeTv.setVisibility(View.VISIBLE);
            // Seats come as comma-separated "row_seat" pairs, e.g. "3_5,3_6" becomes "3排5座  3排6座
            // "; a seat string without "_" shows the vote count followed by "人".
            if (bean.getActivitySeats().contains("_")) {
                StringBuffer sb = new StringBuffer();
                String[] seats = bean.getActivitySeats().split(",");
                for (int i = 0; i < seats.length; i++) {
                    sb.append(seats[i].split("_")[0] + "排" + seats[i].split("_")[1] + "座  ");
                }
                vh1.timeTv.setText(sb.toString());
            } else {
                vh1.timeTv.setText(bean.getOrderVotes() + "人");
            }
            // Both the button and the label are hidden first because rows are recycled; each
            // status case below makes visible only the widget it needs.
            vh1.commitRv.setVisibility(View.GONE);
            vh1.typeTv.setVisibility(View.GONE);
            // orderPayStatus is the outer state; only when it is "1" does orderPaymentStatus
            // choose between a label and the pay button.
            switch (bean.getOrderPayStatus()) {
                case "1":
                    if ("0".equals(bean.getOrderPaymentStatus())) {//无需支付
                        vh1.typeTv.setVisibility(View.VISIBLE);
                        vh1.typeTv.setText("待使用");
                    } else if ("1".equals(bean.getOrderPaymentStatus())) {//未完成,去支付
                        vh1.commitRv.setVisibility(View.VISIBLE);
                        vh1.commitTv.setText("去付款");
                        vh1.commitTv.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
                        // On tap, the shared StaticBean flag is set, PayActivity is started with
                        // the activity order id under "id", and the list activity finishes itself.
                        vh1.commitRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                            @Override
                            public void onComplete(RippleView rippleView) {
                                StaticBean.isneedUpdataOrderList = true;
                                Intent intent = new Intent(context, PayActivity.class);
                                intent.putExtra("id", bean.getActivityOrderId());
                                context.startActivityHasAnim(intent);
                                context.finishHasAnim();
                            }
                        });
                    } else if ("2".equals(bean.getOrderPaymentStatus())) {//支付完成
                        vh1.typeTv.setVisibility(View.VISIBLE);
                        vh1.typeTv.setText("待使用");
                    } else if ("3".equals(bean.getOrderPaymentStatus())) {//申请退款
                        vh1.typeTv.setVisibility(View.VISIBLE);
                        vh1.typeTv.setText("正在退款");
                    } else if ("4".equals(bean.getOrderPaymentStatus())) {//退款成功
                        vh1.typeTv.setVisibility(View.VISIBLE);
                        vh1.typeTv.setText("退款成功");
                    } else {
                        vh1.typeTv.setVisibility(View.VISIBLE);
                        vh1.typeTv.setText("未知状态");
                    }
                    break;
                // For a cancelled order, only the refund codes "3" and "4" change the label; any
                // other payment status reads as cancelled.
                case "2": // 取消
                    if ("3".equals(bean.getOrderPaymentStatus())) {//申请退款
                        vh1.typeTv.setVisibility(View.VISIBLE);
                        vh1.typeTv.setText("正在退款");
                    } else if ("4".equals(bean.getOrderPaymentStatus())) {//退款成功
                        vh1.typeTv.setVisibility(View.VISIBLE);
                        vh1.typeTv.setText("已退款");
                    } else {
                        vh1.typeTv.setVisibility(View.VISIBLE);
                        vh1.typeTv.setText("已取消");
                    }
                    break;
                case "3": // 未使用
                    vh1.typeTv.setVisibility(View.VISIBLE);
                    vh1.typeTv.setText("待使用");
                    break;
                case "4": // 已使用
                    vh1.typeTv.setVisibility(View.VISIBLE);
                    vh1.typeTv.setText("已使用");
                    break;
                case "5": // 已过期
                    vh1.typeTv.setVisibility(View.VISIBLE);
                    vh1.typeTv.setText("已过期");
                    break;
                case "6": // 已删除
                    vh1.typeTv.setVisibility(View.VISIBLE);
                    vh1.typeTv.setText("已删除");
                    break;
                default:
                    vh1.typeTv.setVisibility(View.VISIBLE);
                    vh1.typeTv.setText("未知状态");
                    break;
            }
        } else { //场馆
            // Venue rows always show "免费" whatever the bean holds, and hide the seat/time line.
            vh1.tagTv.setText("场馆");
            vh1.ordernumTv.setText("订单号:" + bean.getRoomOrderNo());
            String url = BitmapUtils.checkImgUrl(bean.getRoomPicUrl());
            MyApplication.imageLoader.displayImage(url, vh1.mainIv, MyApplication.imgOptions);
            vh1.priceTv.setText("免费");
            vh1.titleTv.setText(bean.getRoomName());
            vh1.adressTv.setText(bean.getVenueName());
            vh1.dataTv.setText(bean.getRoomTime());
            vh1.timeTv.setVisibility(View.GONE);
            vh1.commitRv.setVisibility(View.GONE);
            vh1.typeTv.setVisibility(View.GONE);
            // Only the default case of the switch below derives this value; every other case shows
            // a fixed label or nothing.
            int certifyStatus = 0;//当前认证状态
            // Codes "1" and "3" both show the pending-use label, but show nothing when
            // tuserIsDisplay is "2".
            switch (bean.getOrderStatus()) {
                case "1": // 待使用
                    if (!"2".equals(bean.getTuserIsDisplay())) {
                        vh1.typeTv.setVisibility(View.VISIBLE);
                        vh1.typeTv.setText("待使用");
                    }
                    break;
                case "2": // 取消
                    if ("2".equals(bean.getCheckStatus())) {//审核未通过
                        vh1.typeTv.setVisibility(View.VISIBLE);
                        vh1.typeTv.setText("审核未通过");
                    } else {
                        vh1.typeTv.setVisibility(View.VISIBLE);
                        vh1.typeTv.setText("已取消");
                    }
                    break;
                case "3": // 待使用
                    if (!"2".equals(bean.getTuserIsDisplay())) {
                        vh1.typeTv.setVisibility(View.VISIBLE);
                        vh1.typeTv.setText("待使用");
                    }
                    break;
                case "4": // 已删除
                    vh1.typeTv.setVisibility(View.VISIBLE);
                    vh1.typeTv.setText("已删除");
                    break;
                case "5": // 已取票
                    vh1.typeTv.setVisibility(View.VISIBLE);
                    vh1.typeTv.setText("已取票");
                    break;
                case "6": // 已过期
                    vh1.typeTv.setVisibility(View.VISIBLE);
                    vh1.typeTv.setText("已过期");
                    break;
                default:
                    // The certify status comes from the user type: "1" gives 0, "3" gives 1, "4"
                    // gives 2. Type "2" depends on the order's team user: a non-null empty tuserId
                    // gives 3, and otherwise tuserIsDisplay "0" gives 4, "1" gives 6 and "3" gives
                    // 5. An unmatched type leaves 0.
                    if (!"2".equals(bean.getTuserIsDisplay())) {
                        if ("1".equals(MyApplication.getUserinfo().getUserType())) {
                            certifyStatus = 0;
                        } else if ("2".equals(MyApplication.getUserinfo().getUserType())) {
                            // A null tuserId is not treated as empty; it falls through to the
                            // tuserIsDisplay checks.
                            if (bean.getTuserId() != null && bean.getTuserId().length() < 1) {
                                certifyStatus = 3;
                            } else if ("0".equals(bean.getTuserIsDisplay())) {
                                certifyStatus = 4;
                            } else if ("1".equals(bean.getTuserIsDisplay())) {
                                certifyStatus = 6;
                            } else if ("2".equals(bean.getTuserIsDisplay())) {
                                certifyStatus = 7;
                            } else if ("3".equals(bean.getTuserIsDisplay())) {
                                certifyStatus = 5;
                            }
                        } else if ("3".equals(MyApplication.getUserinfo().getUserType())) {
                            certifyStatus = 1;
                        } else if ("4".equals(MyApplication.getUserinfo().getUserType())) {
                            certifyStatus = 2;
                        }
                        // Status 6 shows a pending-review button with its listener removed, so a
                        // recycled row cannot keep an earlier tap action. Status 1 or 4 shows
                        // "认证中", and any other status, 0 included, shows "前往认证". For example, user
                        // type "2" with a non-empty tuserId and display "1" gives 6.
                        if (certifyStatus == 6) {//待审核
                            vh1.commitRv.setVisibility(View.VISIBLE);
                            vh1.commitTv.setText("待审核");
                            vh1.commitRv.setOnRippleCompleteListener(null);
                        } else if (certifyStatus == 1 || certifyStatus == 4) {//认证中
                            vh1.commitRv.setVisibility(View.VISIBLE);
                            vh1.commitTv.setText("认证中");
                            GoToCertification(bean, "认证中", ZIZHI, vh1);
                        } else {//去认证
                            vh1.commitRv.setVisibility(View.VISIBLE);
                            vh1.commitTv.setText("前往认证");
                            GoToCertification(bean, "前往认证", ZIZHI, vh1);
                        }
                    }
                    break;
            }
        }
        return convertView;
    }

    /**
     * Replaces the data instead of copying it; a null list becomes empty so that getCount cannot
     * fail.
     */
    public void setDataChanged(ArrayList<BaseOrderListBean> list, int type) {
        if (list != null)
            this.list = list;
        else
            this.list = new ArrayList<>();
        this.type = type;
        notifyDataSetChanged();
    }

    /**
     * Looks up each child view once when a row is inflated; getView then only reassigns text and
     * visibility.
     */
    private class ViewHolder1 {
        public ImageView mainIv;
        public TextView ordernumTv, ordertimeTv, timeTv, typeTv, priceTv, titleTv, adressTv, tagTv, dataTv, commitTv;
        public CustomRippleView commitRv;

        public ViewHolder1(View view) {
            tagTv = (TextView) view.findViewById(R.id.tag_tv);
            ordernumTv = (TextView) view.findViewById(R.id.ordernum_tv);
            ordertimeTv = (TextView) view.findViewById(R.id.ordertime_tv);
            mainIv = (ImageView) view.findViewById(R.id.main_iv);
            titleTv = (TextView) view.findViewById(R.id.title_tv);
            adressTv = (TextView) view.findViewById(R.id.adress_tv);
            dataTv = (TextView) view.findViewById(R.id.data_tv);
            timeTv = (TextView) view.findViewById(R.id.time_tv);
            priceTv = (TextView) view.findViewById(R.id.price_tv);
            commitTv = (TextView) view.findViewById(R.id.commit_tv);
            commitRv = (CustomRippleView) view.findViewById(R.id.commit_rv);
            typeTv = (TextView) view.findViewById(R.id.type_tv);
        }
    }

    /**
     * 实名认证和资质认证
     *
     * @param orderInfo 订单所需要参数
     */
    private void GoToCertification(final BaseOrderListBean orderInfo, String text, int type, ViewHolder1 vh) {
        // type picks the base address and the page title; a type other than SHIMING or ZIZHI
        // leaves the address empty and the title null.
        String url = "";
        final String title;
        if (type == SHIMING) {
            url = "http://china.app-host.example/wechatUser/auth.do?type=app&userId=";
            title = "实名认证";
        } else if (type == ZIZHI) {
            url = "http://m.app-host.example/wechatRoom/authTeamUser.do?type=app&userId=";
            title = "资质认证";
        } else {
            title = null;
        }
        // Shows the button text and hides the status label, so the row shows only the
        // certification action.
        vh.commitTv.setVisibility(View.VISIBLE);
        vh.typeTv.setVisibility(View.GONE);
        vh.commitTv.setText(text);
        // Copied into a final local so the anonymous listener can capture it.
        final String finalUrl = url;
        vh.commitRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                Intent intent = new Intent(context, NativeWebViewActivity.class);
                // The query is built at tap time from the current user info, and the user id is
                // appended straight after the base address. Bean values are concatenated as they
                // are.
                intent.putExtra("url", finalUrl + MyApplication.getUserinfo().getUserId() + "&roomOrderId=" + orderInfo.getRoomOrderId() + "&tuserName=" + orderInfo.getTuserTeamName() + "&tuserId=" + orderInfo.getTuserId() + "&tuserIsDisplay=" + orderInfo.getTuserIsDisplay() + "&userType=" + MyApplication.getUserinfo().getUserType());
                intent.putExtra("title", title);
                context.startActivityHasAnim(intent);
            }
        });
    }
}
