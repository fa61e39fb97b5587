/*
 * Loads one activity room by id through RoomDetailModel and fills the header and session list from
 * the reply. setupViews reads the id from the intent, initialized sends the request, and
 * loadDataSuccess hands a good reply to setData. setData swaps bookList and refreshes the inner
 * BookAdapter. The list click and BookAdapter both treat a bookStatus of "1" as bookable, so a
 * row's label and the result of tapping it agree. A failed status or a missing data object ends in
 * a toast, and the views keep what they showed before.
 */
package com.qualeria.culturalShanghai.mvc.view.Space;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.base.BaseMvcActivity;
import com.qualeria.culturalShanghai.customView.CustomToScrollListView;
import com.qualeria.culturalShanghai.entity.RoomDetailBean;
import com.qualeria.culturalShanghai.mvc.model.Space.RoomDetailModel;
import com.galreren.flutter_CultureCloud.util.BitmapUtils;
import com.qualeria.culturalShanghai.util.ContentUtil;
import com.qualeria.culturalShanghai.util.MyUtil;

import java.util.ArrayList;

/**
 * 活动室详情: the room picked in a room list (extra "id" = roomId) with its sessions. A bookable
 * session opens the booking form (RoomOrderActivity "roomId", "bookId") for a logged-in user.
 */
public class RoomDetailActivity extends BaseMvcActivity {

    /**
     * The "id" extra, sent with the detail request and forwarded to the booking form.
     */
    private String roomId;
    private RoomDetailModel roomDetailModel;
    private ImageView mIv;
    private TextView mNameTv, mVenueTv, mPsTv, mPriceTv;
    private CustomToScrollListView mBookLv;
    /**
     * bookList starts empty so BookAdapter has a count of 0 before the reply arrives.
     */
    private ArrayList<RoomDetailBean.DataInfo.BookInfo> bookList = new ArrayList<>();
    private BookAdapter bookAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_space_roomdetail;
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
        return true;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // The extra must be present, because both the detail request and the booking intent use
        // it.
        roomId = getIntent().getExtras().getString("id");
        titleTv.setText("活动室详情");
        backRv.setVisibility(View.VISIBLE);
        backIv.setVisibility(View.VISIBLE);
        backIv.setImageResource(R.mipmap.nav_back_n);
        mIv = (ImageView) findViewById(R.id.iv);
        mNameTv = (TextView) findViewById(R.id.name_tv);
        mVenueTv = (TextView) findViewById(R.id.venue_tv);
        mPsTv = (TextView) findViewById(R.id.ps_tv);
        mPriceTv = (TextView) findViewById(R.id.price_tv);
        mBookLv = (CustomToScrollListView) findViewById(R.id.book_lv);
        // The adapter is set before any data exists; it reads bookList on each call, so later
        // swaps only need a notify.
        bookAdapter = new BookAdapter();
        mBookLv.setAdapter(bookAdapter);
        roomDetailModel = new RoomDetailModel();
    }

    @Override
    protected void initialized() {
        // The request carries the model's TAG so loadDataSuccess can recognise the reply.
        requestNetWorkData(roomDetailModel.post(roomId), roomDetailModel.TAG);
    }

    @Override
    protected void setListeners() {
        backRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                finishHasAnim();
            }
        });
        mBookLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows map one to one onto bookList, so the click position indexes it directly.
                RoomDetailBean.DataInfo.BookInfo info = bookList.get(position);
                // Only status "1" is bookable, the same test BookAdapter uses to label the row.
                if (!"1".equals(info.getBookStatus())) {
                    ContentUtil.makeToast(RoomDetailActivity.this, "该场次不可预订");
                } else if (MyApplication.isloginAndToLogin(RoomDetailActivity.this)) {
                    Intent intent = new Intent(RoomDetailActivity.this, RoomOrderActivity.class);
                    intent.putExtra("roomId", roomId);
                    intent.putExtra("bookId", info.getBookId());
                    startActivityHasAnim(intent);
                }
            }
        });
    }

    @Override
    public void loadDataSuccess(Object data, String requestTag) {
        if (requestTag.equals(roomDetailModel.TAG)) {
            RoomDetailBean bean = (RoomDetailBean) data;
            // Status "0" means success here; a bad status and a null data object show the same
            // toast.
            if ("0".equals(bean.getStatus()) && bean.getData() != null) {
                setData(bean.getData());
            } else {
                ContentUtil.makeToast(this, "加载失败");
            }
        }
    }

    private void setData(RoomDetailBean.DataInfo info) {
        MyApplication.imageLoader.displayImage(BitmapUtils.checkImgUrl(info.getRoomPicUrl()), mIv, MyApplication.imgOptions);
        mNameTv.setText("" + info.getRoomName());
        mVenueTv.setText(info.getVenueName() + "  " + info.getVenueAddress());
        StringBuilder sb = new StringBuilder();
        // An area of "120" and a capacity of "50" give "面积120平方 容纳50人 "; with both empty the line
        // stays blank.
        if (MyUtil.isNotEmpty(info.getRoomArea())) sb.append("面积" + info.getRoomArea() + "平方 ");
        if (MyUtil.isNotEmpty(info.getRoomCapacity())) sb.append("容纳" + info.getRoomCapacity() + "人 ");
        mPsTv.setText(sb.toString());
        // A fee code of "2" shows 免费; any other value, including null, shows 收费.
        mPriceTv.setText("2".equals(info.getRoomFee()) ? "免费" : "收费");
        // A null session list becomes empty, so the list shows no rows and the empty view appears.
        bookList = info.getBookList() != null ? info.getBookList() : new ArrayList<RoomDetailBean.DataInfo.BookInfo>();
        bookAdapter.notifyDataSetChanged();
        // emptyView is inherited and may be null, hence the check.
        if (emptyView != null) emptyView.setVisibility(bookList.size() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * One row per session: date, period and whether it can be booked.
     */
    class BookAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The count reads the activity's bookList field, so the list swapped in by setData is
            // used after the notify.
            return bookList.size();
        }

        @Override
        public RoomDetailBean.DataInfo.BookInfo getItem(int position) {
            return bookList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A row is inflated only when no recycled one is offered.
                convertView = LayoutInflater.from(RoomDetailActivity.this).inflate(R.layout.item_room_book, null);
            }
            RoomDetailBean.DataInfo.BookInfo info = bookList.get(position);
            // The same "1" test as the click handler, so a row that reads 预订 opens the form when
            // tapped.
            boolean canBook = "1".equals(info.getBookStatus());
            ((TextView) convertView.findViewById(R.id.date_tv)).setText("" + info.getDate());
            ((TextView) convertView.findViewById(R.id.time_tv)).setText("" + info.getOpenPeriod());
            TextView statusTv = (TextView) convertView.findViewById(R.id.status_tv);
            statusTv.setText(canBook ? "预订" : "已订完");
            // Text and colour are both set on every bind, so a recycled row never keeps the
            // previous session's state.
            statusTv.setBackgroundColor(getResources().getColor(canBook ? R.color.google_red : R.color.google_gray));
            return convertView;
        }
    }
}
