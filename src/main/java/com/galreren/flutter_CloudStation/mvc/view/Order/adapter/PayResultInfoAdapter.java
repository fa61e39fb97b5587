/*
 * Lists the e-ticket records of a finished payment, one row per PayResultOrderInfo. Each row shows
 * the title, venue, date, optional seats, contact, ticket code and a QR image that Glide loads
 * from the record's QR code value. getView inflates the row layout only for new views and reuses
 * its ViewHolder through the view tag.
 */
package com.galreren.flutter_CloudStation.mvc.view.Order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galreren.flutter_CloudStation.entity.PayResultOrderInfo;
import com.qualeria.culturalShanghai.R;

import java.util.List;

/**
 * 模块：支付结果
 * 功能：显示电子票信息,二维码
 */
public class PayResultInfoAdapter extends BaseAdapter {
    private String TAG="ActivityAdapterTag";
    private Context mContext;
    private List<PayResultOrderInfo> mList;

    public PayResultInfoAdapter(Context context,List<PayResultOrderInfo> list){
        mContext=context;
        mList=list;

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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        View view;
        // A new view has its child views looked up once and stored in the tag; a recycled one
        // reuses that holder and only rebinds the data.
        if(convertView==null){
            holder=new ViewHolder();
            view=View.inflate(mContext, R.layout.item_user_pay_success_item,null);
            holder.title=view.findViewById(R.id.title);
            holder.venuename=view.findViewById(R.id.venuename);
            holder.date=view.findViewById(R.id.date);
            holder.seats=view.findViewById(R.id.seats);
            holder.linkman=view.findViewById(R.id.linkman);
            holder.ticket_code=view.findViewById(R.id.ticket);
            holder.qr_iv=view.findViewById(R.id.qr_code);
            holder.seat_ll=view.findViewById(R.id.seat_ll);
            view.setTag(holder);
        }else{
            view=convertView;
            holder= (ViewHolder) convertView.getTag();
        }
        //设置数据信息
        PayResultOrderInfo info=mList.get(position);
        holder.title.setText(info.getTitle());
        holder.venuename.setText(info.getVenuename());
        holder.date.setText(info.getDate());
        // Seat text shorter than three characters hides the seat row, so "12" is hidden while
        // "A12" shows. Both branches set visibility because recycled rows keep their old state.
        if(info.getSeats().length()<3){
            holder.seat_ll.setVisibility(View.GONE);
        }else{
            holder.seat_ll.setVisibility(View.VISIBLE);
            holder.seats.setText(info.getSeats());
        }
        holder.linkman.setText(info.getLinkman());
        holder.ticket_code.setText(info.getTicketCode());
        // Glide ties the request to mContext, and loading into a recycled ImageView replaces the
        // request that view had for an earlier row.
        Glide.with(mContext).load(info.getQrCode()).into(holder.qr_iv);
        return view;

    }


    private class ViewHolder{
        private TextView title,venuename,date,seats,linkman,ticket_code;
        private ImageView qr_iv;
        private LinearLayout seat_ll;
    }
}
