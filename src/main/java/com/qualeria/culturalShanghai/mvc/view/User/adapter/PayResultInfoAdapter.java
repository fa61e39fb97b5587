/*
 * Binds a list of PayResultOrderInfo entries to list rows, one paid order per row, showing title,
 * venue, date, seats, contact, ticket code and a QR image. getView inflates
 * item_user_pay_success_item only when no recycled view is passed in. It caches the child views in
 * a ViewHolder stored as the view's tag, then refills every field from the entry at the given
 * position. The QR image is fetched from the entry's QR code value through the application-wide
 * image loader.
 */
package com.qualeria.culturalShanghai.mvc.view.User.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualeria.culturalShanghai.R;
import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.galreren.flutter_CloudStation.entity.PayResultOrderInfo;

import java.util.List;

public class PayResultInfoAdapter extends BaseAdapter {

    private String TAG = "ActivityAdapterTag";

    private Context mContext;
    /**
     * The list passed in is kept, not copied, and getCount and getView read it on every call, so
     * it must not be null.
     */
    private List<PayResultOrderInfo> mList;

    public PayResultInfoAdapter(Context context, List<PayResultOrderInfo> list) {
        mContext = context;
        mList = list;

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
        // The row id is just the position, so ids follow the position and do not stay with an
        // entry if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_user_pay_success_item, null);

            mHolder.title = (TextView) convertView.findViewById(R.id.title);
            mHolder.venuename = (TextView) convertView.findViewById(R.id.venuename);
            mHolder.date = (TextView) convertView.findViewById(R.id.date);
            mHolder.seats = (TextView) convertView.findViewById(R.id.seats);
            mHolder.linkman = (TextView) convertView.findViewById(R.id.linkman);
            mHolder.ticket_code = (TextView) convertView.findViewById(R.id.ticket);
            mHolder.qr_iv = (ImageView) convertView.findViewById(R.id.qr_code);
            mHolder.seat_ll = (LinearLayout) convertView.findViewById(R.id.seat_ll);

            // Storing the holder as the tag lets a recycled row skip the findViewById lookups on
            // later calls.
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        PayResultOrderInfo info = mList.get(position);
        mHolder.title.setText(info.getTitle());
        mHolder.venuename.setText(info.getVenuename());
        mHolder.date.setText(info.getDate());
        // A seat string shorter than three characters hides the whole seat row: "" (length 0)
        // hides it and "A12" (length 3) shows it. getSeats must not return null here, or the call
        // throws.
        if(info.getSeats().length()<3)
        {
            mHolder.seat_ll.setVisibility(View.GONE);
        }
        else
        {
            // a recycled row may have had the seat row hidden
            mHolder.seat_ll.setVisibility(View.VISIBLE);
            mHolder.seats.setText(info.getSeats());
        }

        mHolder.linkman.setText(info.getLinkman());
        mHolder.ticket_code.setText(info.getTicketCode());
        // The QR code value is handed to the shared loader as the image source, together with the
        // shared display options from MyApplication.
        MyApplication.imageLoader.displayImage(info.getQrCode(), mHolder.qr_iv, MyApplication.imgOptions);

        return convertView;
    }

    private class ViewHolder {

        private TextView title, venuename, date,seats,linkman,ticket_code;
        private ImageView qr_iv;
        private LinearLayout seat_ll;

    }
}
