/*
 * Lets the signed-in user book an activity room using the roomId and bookId from the launching
 * Intent. initialized loads the room and booking details, and loadDataSuccess tells the two
 * responses apart by model TAG. For the room response it stores bean and userlist and calls
 * setData to fill the form. For the booking response it opens RoomBookInfoActivity with the
 * returned data and closes this screen. A popup lists the team users in userlist, and selIndex
 * together with a name match decides which tuserId is sent on submit and passed on.
 */
package com.qualeria.culturalShanghai.mvc.view.Space;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.qualeria.culturalShanghai.R;
import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.qualeria.culturalShanghai.base.BaseMvcActivity;
import com.qualeria.culturalShanghai.customView.CommitRippleView;
import com.galreren.flutter_CultureCloud.customView.CustomRippleView;
import com.qualeria.culturalShanghai.entity.RoomBookInfoBean;
import com.qualeria.culturalShanghai.entity.RoomOrderBean;
import com.qualeria.culturalShanghai.mvc.model.Space.RoomBookInfoModel;
import com.qualeria.culturalShanghai.mvc.model.Space.RoomOrderModel;
import com.qualeria.culturalShanghai.mvc.view.Space.adapter.RoomSelUserAdapter;
import com.galreren.flutter_CultureCloud.util.BitmapUtils;
import com.qualeria.culturalShanghai.util.ContentUtil;
import com.qualeria.culturalShanghai.util.MyUtil;

import java.util.ArrayList;

/**
 * 活动室预订
 *
 */
public class RoomOrderActivity extends BaseMvcActivity {
    /**
     * Both ids come from the launching Intent extras and go into each request; they are also
     * forwarded to RoomBookInfoActivity.
     */
    public String roomId;
    public String bookId;
    public RoomOrderBean.DataInfo bean;
    public RoomOrderModel roomOrderModel;
    private RoomBookInfoModel roomBookInfoModel;
    public ImageView mIv;
    public TextView mTitleTv;
    public TextView mPsTv;
    public TextView mTimeTv;
    public TextView mChangciTv;
    public TextView mPriceTv;
    public EditText mUserEt;
    public CustomRippleView mSelectuserRv;
    public TextView mSelectuserTv;
    public EditText mNameEt;
    public EditText mPhoneEt;
    public EditText mTodoEt;
    public CommitRippleView mNextRv;
    /**
     * Team users from the room-order response; it is empty until that response arrives, and if it
     * is still empty in setData the select-user button is hidden.
     */
    public ArrayList<RoomOrderBean.DataInfo.TeamInfo> userlist = new ArrayList<RoomOrderBean.DataInfo.TeamInfo>();
    /**
     * Index into userlist of the picked team user, with -1 meaning none; a tuserId is sent only
     * when this is set and the typed user name matches a team user's name.
     */
    public int selIndex = -1;
    public View selectPopView;
    public PopupWindow selectPopwin;
    public ListView selectLv;
    private RoomSelUserAdapter selectAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_roomorder;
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
        roomId = getIntent().getExtras().getString("roomId");
        bookId = getIntent().getExtras().getString("bookId");
        titleTv.setText("活动室预订");
        backRv.setVisibility(View.VISIBLE);
        backIv.setVisibility(View.VISIBLE);
        backIv.setImageResource(R.mipmap.nav_back_n);
        mIv = (ImageView) findViewById(R.id.iv);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mPsTv = (TextView) findViewById(R.id.ps_tv);
        mTimeTv = (TextView) findViewById(R.id.time_tv);
        mChangciTv = (TextView) findViewById(R.id.changci_tv);
        mPriceTv = (TextView) findViewById(R.id.price_tv);
        mUserEt = (EditText) findViewById(R.id.user_et);
        mSelectuserRv = (CustomRippleView) findViewById(R.id.selectuser_rv);
        mSelectuserTv = (TextView) findViewById(R.id.selectuser_tv);
        mNameEt = (EditText) findViewById(R.id.name_et);
        mPhoneEt = (EditText) findViewById(R.id.phone_et);
        mTodoEt = (EditText) findViewById(R.id.todo_et);
        mNextRv = (CommitRippleView) findViewById(R.id.next_rv);
        selectPopView = LayoutInflater.from(this).inflate(R.layout.popwin_select_user, null);
        selectPopwin = new PopupWindow(selectPopView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        selectPopwin = new PopupWindow(selectPopView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        selectPopwin.setBackgroundDrawable(new ColorDrawable());
        selectPopwin.setOutsideTouchable(true);
        // With focusable, outside-touchable and a background drawable set, a tap outside the popup
        // dismisses it.
        selectPopwin.setFocusable(true);
        selectLv = (ListView)selectPopView.findViewById(R.id.pop_lv);
        roomOrderModel = new RoomOrderModel();
        roomBookInfoModel = new RoomBookInfoModel();
    }

    @Override
    protected void initialized() {
        // The signed-in user's id goes into the request along with roomId and bookId.
        String uid = MyApplication.getUserinfo().getUserId();
        requestNetWorkData(roomOrderModel.post(uid, roomId, bookId), roomOrderModel.TAG);
    }

    @Override
    protected void setListeners() {
        backRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishHasAnim();
            }
        });
        mSelectuserRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // The adapter is rebuilt on each tap so that it wraps the current userlist, which
                // loadDataSuccess replaces when the room data arrives.
                selectAdapter = new RoomSelUserAdapter(RoomOrderActivity.this,userlist);
                selectLv.setAdapter(selectAdapter);
                selectPopwin.showAtLocation((View) findViewById(R.id.main_rl), Gravity.CENTER, 0, 0);
            }
        });

        mNextRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                String uid = MyApplication.getUserinfo().getUserId();
                String userName = mUserEt.getText().toString();
                String orderName = mNameEt.getText().toString();
                String phone = mPhoneEt.getText().toString();
                String todo = mTodoEt.getText().toString();
                String userid = "";
                boolean isSel = false;
                // isSel becomes true when the typed user name exactly equals any team user's name,
                // so if the user picks a name and then edits it, the userid is sent empty.
                for (RoomOrderBean.DataInfo.TeamInfo info: userlist) {
                    if (info.getTuserName().equals(mUserEt.getText().toString())){
                        isSel = true;
                    }
                }
                // For example, with selIndex 1 and the typed text matching a team user's name, the
                // id of userlist.get(1) is sent; with selIndex -1, userid stays "".
                if (isSel && selIndex != -1){
                    userid = userlist.get(selIndex).getTuserId();
                }
                // Fields are checked in form order and only the first empty one gets a toast; the
                // booking request is sent only when all four are filled.
                if (!MyUtil.isNotEmpty(userName)){
                    ContentUtil.makeToast(RoomOrderActivity.this,"请填写使用者姓名");
                }else if (!MyUtil.isNotEmpty(orderName)){
                    ContentUtil.makeToast(RoomOrderActivity.this,"请填写联系人姓名");
                }else if (!MyUtil.isNotEmpty(phone)){
                    ContentUtil.makeToast(RoomOrderActivity.this,"请填写联系人手机号");
                }else if (!MyUtil.isNotEmpty(todo)){
                    ContentUtil.makeToast(RoomOrderActivity.this,"请填写活动室用途");
                }else{
                    requestNetWorkData(roomBookInfoModel.post(uid, bookId, orderName,phone,todo ,userid, userName), roomBookInfoModel.TAG);
                }
            }
        });
    }

    @Override
    public void loadDataSuccess(Object data, String requestTag) {
        if(requestTag.equals(roomOrderModel.TAG)){
            RoomOrderBean orderbean = (RoomOrderBean) data;
            if ("0".equals(orderbean.getStatus())) {
                // Both fields are replaced from the same response before setData reads them.
                bean = orderbean.getData();
                userlist = orderbean.getData().getTeamList();
                setData();
            }
        }

        // Repeats the submit handler's name match against the text now in the field, so the
        // tuserId passed on follows the same rule as the one sent.
        if(requestTag.equals(roomBookInfoModel.TAG)){
            boolean isSel = false;
            for (RoomOrderBean.DataInfo.TeamInfo info: userlist) {
                if (info.getTuserName().equals(mUserEt.getText().toString())){
                    isSel = true;
                }
            }
            RoomBookInfoBean bean = (RoomBookInfoBean) data;
            // A non-zero status keeps the user on this form and shows nothing.
            if (!"0".equals(bean.getStatus())) {
                return;
            }
            Intent intent = new Intent(this,RoomBookInfoActivity.class);
            // This bean is the local RoomBookInfoBean, which hides the bean field; its data is
            // what the next screen receives.
            intent.putExtra("bean",bean.getData());
            intent.putExtra("roomId",roomId);
            intent.putExtra("bookId",bookId);
            if (selIndex != -1 && isSel){
                intent.putExtra("tuserId",userlist.get(selIndex).getTuserId());
            }else{
                intent.putExtra("tuserId","");
            }
            startActivityHasAnim(intent);
            // This screen closes once the info screen starts, so going back from there skips the
            // form.
            finishHasAnim();
        }
    }

    /**
     * The "" + prefix turns a null field into the text "null" instead of throwing; the contact
     * name and phone fields are left empty instead.
     */
    public void setData() {
        MyApplication.imageLoader.displayImage(BitmapUtils.checkImgUrl(bean.getRoomPicUrl()), mIv, MyApplication.imgOptions);
        mTitleTv.setText("" + bean.getRoomName());
        mPsTv.setText("" + bean.getCmsVenueName());
        mTimeTv.setText("" + bean.getDate());
        mChangciTv.setText("" + bean.getOpenPeriod());
        // With no team users there is nothing to pick, so the select-user button is hidden.
        if (userlist.size() == 0){
            mSelectuserRv.setVisibility(View.GONE);
        }
        mNameEt.setText(bean.getOrderName() == null ? "" : bean.getOrderName());
        mPhoneEt.setText(bean.getOrderTel() == null ? "" : bean.getOrderTel());
        mPriceTv.setText("" + bean.getPrice());
    }
}
