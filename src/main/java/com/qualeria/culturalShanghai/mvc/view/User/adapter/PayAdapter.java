/*
 * Fills the payment screen's list from PayInfo items in three layouts chosen by each item's type:
 * 0 gives the title/details row, 1 the price row, and any other value the payment choice row with
 * two radio buttons. getView dispatches through getItemViewType, and each builder reuses
 * convertView with its own holder class stored as the view tag. Taps on the radio buttons reach
 * onClick, which toggles them through the mHolder field and writes PAY_TYPE on the PayActivity as
 * 1 or 2.
 */
package com.qualeria.culturalShanghai.mvc.view.User.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.qualeria.culturalShanghai.R;
import com.galreren.flutter_CloudStation.entity.PayInfo;
import com.qualeria.culturalShanghai.mvc.view.User.PayActivity;

import java.util.ArrayList;

public class PayAdapter extends BaseAdapter implements View.OnClickListener {
    private ArrayList<PayInfo> mList;
    private PayActivity mContext;

    /**
     * Overwritten at the start of every getView call; it holds only the type of the row being
     * built.
     */
    private int currentType;

    private static final int TYPE_TITLE = 0;//标题
    private static final int TYPE_PRICE = 1;//价格
    private static final int TYPE_PAYMENT = 2;//支付
    /**
     * ListView needs every value from getItemViewType to be below this count; the values here run
     * from 0 to 2.
     */
    private static final int TYPE_COUNT = 4;//布局类型个数

    /**
     * Points to the holder of the payment row most recently built or reused; onClick toggles the
     * buttons through it.
     */
    private ViewHolderThree mHolder = null;

    public PayAdapter(PayActivity context, ArrayList<PayInfo> list) {
        mList = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    //baseadapter在使用listview的时候可以复用convertView，
    //在使用不同的布局的时候，需要重写getViewTypeCount和getItemViewType这两个方法，才能复用convertView；
    //getViewTypeCount方法是有几种不同的布局
    //getItemViewType方法是做判断，如果再复用的时候不是同一类型的布局，就不让他复用
    @Override
    public int getItemViewType(int position) {
        // Any type other than 0 or 1 maps to the payment layout, e.g. a type of 5 gives
        // TYPE_PAYMENT.
        int type = mList.get(position).getType();

        if (type == 0) {
            return TYPE_TITLE;
        } else if (type == 1) {
            return TYPE_PRICE;
        } else {
            return TYPE_PAYMENT;
        }
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // ListView hands back only a recycled view of the same type, so the holder casts in the
        // builders match their layouts.
        currentType = getItemViewType(position);

        if (currentType == TYPE_TITLE) {
            convertView = getFristView(position, convertView);
        } else if (currentType == TYPE_PRICE) {
            convertView = getSecondView(position, convertView);
        } else if (currentType == TYPE_PAYMENT) {
            convertView = getThreeView(position, convertView);
        }

        return convertView;
    }

    private View getThreeView(int position, View convertView) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_user_pay_adapter_three, null);
            mHolder = new ViewHolderThree();
            mHolder.weixin = (RadioButton) convertView.findViewById(R.id.weixin_radio);
            mHolder.zhifubao = (RadioButton) convertView.findViewById(R.id.zhifubao_radio);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolderThree) convertView.getTag();
        }

        // Listeners are rebound on every call; the adapter itself handles both buttons in onClick.
        mHolder.weixin.setOnClickListener(this);
        mHolder.zhifubao.setOnClickListener(this);

        return convertView;
    }

    private View getSecondView(int position, View convertView) {
        ViewHolderSecond mHolderSecond;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_user_pay_adapter_second, null);
            mHolderSecond = new ViewHolderSecond();

            mHolderSecond.price = (TextView) convertView.findViewById(R.id.price_tv);
            mHolderSecond.num = (TextView) convertView.findViewById(R.id.num_tv);
            mHolderSecond.totalprice = (TextView) convertView.findViewById(R.id.total_price_tv);

            convertView.setTag(mHolderSecond);
        } else {
            mHolderSecond = (ViewHolderSecond) convertView.getTag();
        }

        // The values are shown as stored and the total is not computed, e.g. price 20, num 2 and
        // total 40 show "￥20", "X2" and "￥40".
        mHolderSecond.price.setText("￥" + mList.get(position).getTicket_price());
        mHolderSecond.num.setText("X" + mList.get(position).getNum());
        mHolderSecond.totalprice.setText("￥" + mList.get(position).getTotal_price());
        mHolderSecond.totalprice.setTextColor(Color.RED);

        return convertView;
    }

    private View getFristView(int position, View convertView) {
        ViewHolderFrist mHolderFrist;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_user_pay_adapter_frist, null);
            mHolderFrist = new ViewHolderFrist();

            mHolderFrist.title = (TextView) convertView.findViewById(R.id.title);
            mHolderFrist.data = (TextView) convertView.findViewById(R.id.data_tv);
            mHolderFrist.seat = (TextView) convertView.findViewById(R.id.seat_tv);
            mHolderFrist.venue = (TextView) convertView.findViewById(R.id.vunue_tv);
            mHolderFrist.linkman = (TextView) convertView.findViewById(R.id.linkman_tv);
            mHolderFrist.seats_ll = (LinearLayout) convertView.findViewById(R.id.seats_ll);
            convertView.setTag(mHolderFrist);
        } else {
            mHolderFrist = (ViewHolderFrist) convertView.getTag();
        }

        mHolderFrist.title.setText(mList.get(position).getTitle());
        mHolderFrist.data.setText(mList.get(position).getDate());
        mHolderFrist.venue.setText(mList.get(position).getVenueName());
        mHolderFrist.linkman.setText(mList.get(position).getLinkman());
        // The seats row appears only when seats is neither null nor empty; otherwise the whole row
        // is removed from the layout.
        if (mList.get(position).getSeats() != null && !mList.get(position).getSeats().equals("")) {
            mHolderFrist.seat.setText(mList.get(position).getSeats());
            mHolderFrist.seats_ll.setVisibility(View.VISIBLE);
        } else {
            mHolderFrist.seats_ll.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The view id tells which button was tapped. Both buttons are set by hand so only one
        // stays checked, and other ids are ignored.
        switch (v.getId()) {
            case R.id.weixin_radio:
                mHolder.weixin.setChecked(true);
                mHolder.zhifubao.setChecked(false);
                // The chosen payment type is written onto PayActivity's PAY_TYPE field, 1 for
                // weixin and 2 for zhifubao.
                mContext.PAY_TYPE = 1;
                break;
            case R.id.zhifubao_radio:
                mHolder.weixin.setChecked(false);
                mHolder.zhifubao.setChecked(true);
                mContext.PAY_TYPE = 2;
                break;
        }
    }

    class ViewHolderFrist {
        TextView title;
        TextView data;
        TextView seat;
        TextView venue;
        TextView linkman;
        LinearLayout seats_ll;
    }

    class ViewHolderSecond {
        TextView price;
        TextView num;
        TextView totalprice;
    }

    class ViewHolderThree {
        RadioButton weixin;
        RadioButton zhifubao;
    }
}
