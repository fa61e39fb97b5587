/*
 * Renders the payment page as a list of PayInfo items, where each item's type picks one of three
 * layouts. The layouts are an order header (title, date, venue, contact and optional seats), a
 * price line (unit price, quantity and total) and a row of two payment-method radio buttons.
 * getView reads the type through getItemViewType and hands off to the matching builder. Each
 * builder inflates a view only when none is recycled and otherwise reuses the holder stored in the
 * view tag. The payment builder keeps its holder in a field so onClick can flip the radio buttons
 * and pass code 1 or 2 back to PayActivity through setPAY_TYPE.
 */
package com.galreren.flutter_CloudStation.mvc.view.Order.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galreren.flutter_CloudStation.entity.PayInfo;
import com.galreren.flutter_CloudStation.mvc.view.Order.PayActivity;
import com.qualeria.culturalShanghai.R;

import java.util.ArrayList;

/**
 * 模块：付款页adapter
 */
public class PayAdapter extends BaseAdapter implements View.OnClickListener{
    /**
     * Holder of the payment-method row last bound by getThreeView; onClick reads its radio
     * buttons, so a click acts on the buttons of that row.
     */
    private ViewHolderThree mHolder=null;
    private ArrayList<PayInfo> mList;
    private PayActivity mContext;
    /**
     * Type of the row most recently requested in getView.
     */
    private int currentType;

    /**
     * ListView keeps one pool of recycled views per type using this count, and each value returned
     * by getItemViewType must stay below it.
     */
    public int getViewTypeCount() {
        return 4;
    }

    //adapter中定义的类型必须从0开始
    private static final int TYPE_TITLE=0;
    private static final int TYPE_PRICE=1;
    private static final int TYPE_PAYMENT=2;

    public PayAdapter(PayActivity context,ArrayList<PayInfo> list){
        mList=list;
        mContext=context;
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
    public int getItemViewType(int position) {
        // Types 0 and 1 pass through; any other value, such as 2 or 7, falls to the payment
        // layout, so an unknown type still gets a row.
        int itemType=-1;
        switch (mList.get(position).getType()){
            case TYPE_TITLE:
                itemType=TYPE_TITLE;
                break;
            case TYPE_PRICE:
                itemType=TYPE_PRICE;
                break;
            default:
                itemType=TYPE_PAYMENT;
                break;
        }
        return itemType;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views come only from the pool of the same type, so the tag cast inside each
        // builder matches the holder that builder created.
        currentType=getItemViewType(position);
        if(currentType==TYPE_TITLE){
            convertView=getFristView(position,convertView);
        }else if(currentType==TYPE_PRICE){
            convertView=getSecondView(position,convertView);
        }else if(currentType==TYPE_PAYMENT){
            convertView=getThreeView(position,convertView);
        }
        return convertView;
    }

    /**
     * 模块：付款页
     * 功能：付款方式选择
     */
    private View getThreeView(int position, View convertView) {
        // A new view gets its child views looked up once and cached in the tag, so later binds
        // skip the findViewById calls.
        if(convertView==null){
            convertView=View.inflate(mContext, R.layout.item_user_pay_adapter_three,null);
            mHolder=new ViewHolderThree();
            mHolder.weixin=convertView.findViewById(R.id.weixin_radio);
            mHolder.zhifubao=convertView.findViewById(R.id.zhifubao_radio);
            mHolder.weixinll=convertView.findViewById(R.id.weixin_ll);
            mHolder.zhifubaoll=convertView.findViewById(R.id.zhifubao_ll);
            convertView.setTag(mHolder);
        }else{
            mHolder= (ViewHolderThree) convertView.getTag();
        }
        // Both rows report to this adapter's onClick, which tells them apart by view id.
        mHolder.weixinll.setOnClickListener(this);
        mHolder.zhifubaoll.setOnClickListener(this);
        return  convertView;
    }

    /**
     * 模块：付款页
     * 功能：票价显示
     */
    private View getSecondView(int position, View convertView) {
        ViewHolderSecond holder;
        if(convertView==null){
            convertView=View.inflate(mContext, R.layout.item_user_pay_adapter_second,null);
            holder=new ViewHolderSecond();
            holder.price=convertView.findViewById(R.id.price_tv);
            holder.num=convertView.findViewById(R.id.num_tv);
            holder.totalprice=convertView.findViewById(R.id.total_price_tv);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolderSecond) convertView.getTag();
        }
        // An item with ticket price 80 and num 2 shows "￥80" and "X2"; the total is shown as the
        // item gives it, not computed here.
        holder.price.setText("￥"+mList.get(position).getTicket_price());
        holder.num.setText("X"+mList.get(position).getNum());
        holder.totalprice.setText("￥"+mList.get(position).getTotal_price());
        holder.totalprice.setTextColor(Color.RED);
        return convertView;
    }

    /**
     * 模块：付款页
     * 功能：页面标签显示
     */
    private View getFristView(int position, View convertView) {
        ViewHolderFrist holder;
        if(convertView==null){
            convertView=View.inflate(mContext,R.layout.item_user_pay_adapter_frist,null);
            holder=new ViewHolderFrist();
            holder.title=convertView.findViewById(R.id.title);
            holder.data=convertView.findViewById(R.id.data_tv);
            holder.seat=convertView.findViewById(R.id.seat_tv);
            holder.venue=convertView.findViewById(R.id.vunue_tv);
            holder.linkman=convertView.findViewById(R.id.linkman_tv);
            holder.seats_ll=convertView.findViewById(R.id.seats_ll);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolderFrist) convertView.getTag();
        }

        holder.title.setText(mList.get(position).getTitle());
        holder.data.setText(mList.get(position).getDate());
        holder.venue.setText(mList.get(position).getVenueName());
        holder.linkman.setText(mList.get(position).getLinkman());
        // Null or empty seats hides the seats row. Both branches set visibility because a recycled
        // view may still carry the state of an earlier item.
        if(mList.get(position).getSeats()==null ||mList.get(position).getSeats().equals("")){
            holder.seats_ll.setVisibility(View.GONE);
        }else{
            holder.seats_ll.setVisibility(View.VISIBLE);
            holder.seat.setText(mList.get(position).getSeats());
        }
        return convertView;

    }

    /**
     * 模块：点击事件
     * 功能：CLICK
     */
    @Override
    public void onClick(View v) {
        // Checking one radio and clearing the other leaves a single choice. The weixin row sends 1
        // to the activity and the zhifubao row sends 2.
        switch (v.getId()){
            case R.id.weixin_ll:
                mHolder.weixin.setChecked(true);
                mHolder.zhifubao.setChecked(false);
                mContext.setPAY_TYPE(1);
                break;
            case R.id.zhifubao_ll:
                mHolder.weixin.setChecked(false);
                mHolder.zhifubao.setChecked(true);
                mContext.setPAY_TYPE(2);
                break;
        }
    }


    //头部类
    class ViewHolderFrist{
        TextView title,data,venue,seat,linkman;
        LinearLayout seats_ll;
    }

    //价格类
    class ViewHolderSecond{
        TextView price;
        TextView num,totalprice;
    }

    //支付方式类
    class ViewHolderThree{
        RadioButton weixin,zhifubao;
        LinearLayout weixinll,zhifubaoll;
    }

}
