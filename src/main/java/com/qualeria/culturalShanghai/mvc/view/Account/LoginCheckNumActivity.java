/*
 * Signs a user in with a phone number and an SMS code through a chain of three requests, told
 * apart in loadDataSuccess by their model TAGs. Sending a code drives the same kind of countdown
 * as the forgot-password page, but it treats status "1" as success and keeps no code locally. The
 * commit listener sends the recorded number and the typed code to the login model. A successful
 * login reply triggers the user-info request with the returned user id. A good user-info reply is
 * stored with MyApplication.putPref, announced with a "hasLogin" broadcast, and then the page
 * closes.
 */
package com.qualeria.culturalShanghai.mvc.view.Account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.qualeria.culturalShanghai.R;
import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.qualeria.culturalShanghai.base.BaseMvcActivity;
import com.qualeria.culturalShanghai.customView.CommitRippleView;
import com.galreren.flutter_CultureCloud.customView.CustomRippleView;
import com.qualeria.culturalShanghai.entity.LoginBean;
import com.galreren.flutter_CultureCloud.entity.ResultBean;
import com.galreren.flutter_CultureCloud.entity.UserBean;
import com.qualeria.culturalShanghai.mvc.model.Account.LoginCheckMsgModel;
import com.qualeria.culturalShanghai.mvc.model.Account.SendCheckMsgLoginModel;
import com.qualeria.culturalShanghai.mvc.model.Account.UserInfoModel;
import com.qualeria.culturalShanghai.util.ContentUtil;
import com.galreren.flutter_CultureCloud.util.StatusBarUtil;

/**
 * 手机动态登录页面
 */

public class LoginCheckNumActivity extends BaseMvcActivity {
    private EditText telEt, msgEt;
    private CustomRippleView sendMsgRv;
    private TextView timeTv;
    private CommitRippleView toCommitRv;
    private SendCheckMsgLoginModel sendCheckNumModel;
    private LoginCheckMsgModel loginCheckNumModel;
    private UserInfoModel userInfoModel;
    /**
     * phoneNum is the current field value, read on each tap. checkTel is the number a code was
     * actually sent to, set only when the send reply reports success, and it is the number sent
     * with the login request.
     */
    private String phoneNum;
    private String checkTel;

    /**
     * Static and separate from the flag of the same name on the forgot-password page. It gates
     * each countdown step, and onDestroy resets it.
     */
    public static boolean ispost = false;

    @Override
    protected int getLayoutId() {
        StatusBarUtil.StatusBarLightMode(this);
        StatusBarUtil.setStatusBarColor(this, R.color.windowBackground_gray);
        return R.layout.activity_account_login_checknum;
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
        toolbar.setBackgroundColor(getResources().getColor(R.color.windowBackground_gray));
        backRv.setVisibility(View.VISIBLE);
        backIv.setVisibility(View.VISIBLE);
        backIv.setImageResource(R.mipmap.left_arrow_black);

        titleTv.setText("手机动态登录");
        titleTv.setTextColor(getResources().getColor(R.color.text_dark));

        telEt = (EditText) findViewById(R.id.et1);
        msgEt = (EditText) findViewById(R.id.et2);
        sendMsgRv = (CustomRippleView) findViewById(R.id.send_msg_rv);
        timeTv = (TextView) findViewById(R.id.send_time_tv);
        toCommitRv = (CommitRippleView) findViewById(R.id.tocommit_rv);

        sendCheckNumModel = new SendCheckMsgLoginModel();
        loginCheckNumModel = new LoginCheckMsgModel();
        userInfoModel = new UserInfoModel();
    }

    @Override
    protected void initialized() {

    }

    @Override
    protected void setListeners() {
        backRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // 返回手机密码登录界面
                Intent intent = new Intent(LoginCheckNumActivity.this, LoginPswActivity.class);
                // Leaving this page opens the password login page with startActivityHasAnim2 and
                // then closes this one.
                startActivityHasAnim2(intent);

                finishHasAnim();
            }
        });
        sendMsgRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Kept in a field so loadDataSuccess can copy it into checkTel when the send reply
                // arrives.
                phoneNum = telEt.getText().toString();
                if (phoneNum == null || phoneNum.length() == 0) {
                    ContentUtil.makeToast(LoginCheckNumActivity.this, "请输入手机号");
                } else {
                    // Must be true before the reply comes in, or the countdown thread skips every
                    // step.
                    ispost = true;
                    requestNetWorkData(
                            sendCheckNumModel.post(phoneNum),
                            sendCheckNumModel.TAG);
                }
            }
        });
        toCommitRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                phoneNum = telEt.getText().toString();
                String inputCode = msgEt.getText().toString();

                // A code must have been sent successfully to the exact number now in the field;
                // otherwise the request is not sent.
                if (phoneNum == null || phoneNum.length() == 0) {
                    ContentUtil.makeToast(LoginCheckNumActivity.this, "请输入手机号");
                } else if (checkTel == null || !checkTel.equals(phoneNum)) {
                    ContentUtil.makeToast(LoginCheckNumActivity.this, "该手机号未获取验证码");
                } else {
                    // Unlike the forgot-password page, the code is not checked here; the server
                    // checks it in the login request sent below.
                    if (inputCode == null) {
                        ContentUtil.makeToast(LoginCheckNumActivity.this, "请发送验证码");
                    } else {
                        // 验证码登录接口
                        requestNetWorkData(
                                loginCheckNumModel.post(checkTel, inputCode),
                                loginCheckNumModel.TAG);
                    }
                }
            }
        });
    }

    /**
     * 验证码发送倒计时显示
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 != 0) {
                String time = msg.arg1 + "秒";
                sendMsgRv.setEnabled(false);
                sendMsgRv.setBackgroundResource(R.drawable.corner_gray_4dp_bt);
                timeTv.setText(time);
                timeTv.setTextColor(getResources().getColor(R.color.text_dark));
            } else {
                sendMsgRv.setEnabled(true);
                sendMsgRv.setBackgroundResource(R.drawable.corner_system_4dp_bt);
                timeTv.setText("发送验证码");
                timeTv.setTextColor(getResources().getColor(R.color.google_white));
            }
        }
    };

    @Override
    public void loadDataSuccess(Object data, String requestTag) {
        // Three tags are handled in turn: the send-code reply, the login reply and the user-info
        // reply. Each reply leads to the next request.
        if (sendCheckNumModel.TAG.equals(requestTag)) {
            ResultBean<String> bean = (ResultBean<String>) data;
            // This endpoint signals success with "1", while the user-info reply below uses "0";
            // each check must follow its own endpoint.
            if ("1".equals(bean.getStatus())) {
                ContentUtil.makeToast(LoginCheckNumActivity.this, "短信发送成功，请查收");
                // No code is stored from this reply, only the number that received it.
                checkTel = phoneNum;

                // Counts from 60 down to 0 at one-second intervals through handler. It posts only
                // while ispost is true, and zero restores the send button.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ContentUtil.makeLog("ispost", "" + ispost);
                        // 61 steps, so the button stays disabled for about a minute. After
                        // onDestroy clears ispost, the remaining steps skip their sleep and the
                        // loop ends at once.
                        for (int i = 60; i >= 0; i--) {
                            if (ispost) {
                                try {
                                    Thread.sleep(1000);
                                    Message msg = handler.obtainMessage();
                                    msg.arg1 = i;
                                    handler.sendMessage(msg);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }).start();
            } else {
                ContentUtil.makeToast(LoginCheckNumActivity.this, bean.getData());
            }
        } else if (requestTag.equals(loginCheckNumModel.TAG)) {
            // Two status layers: the outer status must be "1" and the inner one "success". If the
            // outer status is anything else, the reply is dropped with no message.
            LoginBean bean = (LoginBean) data;
            if ("1".equals(bean.getStatus())) {
                if ("success".equals(bean.getData().getStatus())) {
                    // 获取用户信息接口
                    requestNetWorkData(
                            userInfoModel.post(bean.getData().getUserId()),
                            userInfoModel.TAG);
                } else {
                    // A failed inner status shows the server's error text and leaves the user on
                    // the page to try again.
                    ContentUtil.makeToast(LoginCheckNumActivity.this, bean.getData().getErrorMsg());
                }
            }
        } else if (requestTag.equals(userInfoModel.TAG)) {
            UserBean bean = (UserBean) data;
            // Only status "0" counts as success; the first element of the returned list is the
            // user record that gets stored.
            if ("0".equals(bean.getStatus())) {
                ContentUtil.makeToast(LoginCheckNumActivity.this, "登录成功");
                //成功后处理
                MyApplication.putPref(bean.getData().get(0));
                // Other screens listening for the "hasLogin" action learn about the new session
                // before this page closes.
                Intent intent = new Intent("hasLogin");
                sendBroadcast(intent);

                finishHasAnim2();
            } else {
                ContentUtil.makeToast(LoginCheckNumActivity.this, "登录失败");
            }
        }
    }

    /**
     * The base handling runs first; this adds a failure message for the login request only. Errors
     * from the send-code and user-info requests get only the base handling.
     */
    @Override
    public void loadDataError(Throwable e, String requestTag) {
        super.loadDataError(e, requestTag);
        if (requestTag.equals(loginCheckNumModel.TAG)) {
            ContentUtil.makeToast(LoginCheckNumActivity.this, "登录失败");
        }
    }

    @Override
    public void onDestroy() {
        // Stops the countdown loop from posting more steps, then clears queued messages so none
        // reach the views after the activity is destroyed.
        ispost = false;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
