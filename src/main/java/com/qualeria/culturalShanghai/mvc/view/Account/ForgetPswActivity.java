/*
 * Handles the first step of password recovery: asking for an SMS code for a phone number and
 * checking the typed code before moving on. Tapping send sets the static ispost flag and issues a
 * request. When loadDataSuccess sees status "0", it records the phone number and the code returned
 * in the reply, then starts a background thread that posts a once-per-second countdown to handler,
 * which greys out the send button until the count reaches zero. The commit listener compares the
 * input with those recorded values locally and, on a match, passes tel and code to
 * ResetPswActivity. onDestroy clears ispost so later loop iterations post nothing, and drops
 * queued messages.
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
import com.qualeria.culturalShanghai.base.BaseMvcActivity;
import com.qualeria.culturalShanghai.customView.CommitRippleView;
import com.galreren.flutter_CultureCloud.customView.CustomRippleView;
import com.galreren.flutter_CultureCloud.entity.ResultBean;
import com.qualeria.culturalShanghai.mvc.model.Account.SendCheckMsgForgetModel;
import com.qualeria.culturalShanghai.util.ContentUtil;
import com.galreren.flutter_CultureCloud.util.StatusBarUtil;

/**
 * 忘记密码页面
 */

public class ForgetPswActivity extends BaseMvcActivity {
    private EditText telEt, msgEt;
    private CustomRippleView sendMsgRv;
    private TextView timeTv;
    private CommitRippleView toCommitRv;
    /**
     * checkTel and code stay null until a send succeeds; the commit listener treats null as "no
     * code requested yet".
     */
    private String phoneNum, checkTel, code;
    private SendCheckMsgForgetModel sendCheckNumModel;
    /**
     * Static, so every instance of this activity shares it. It gates each step of the countdown
     * loop, and onDestroy resets it.
     */
    public static boolean ispost = false;

    @Override
    protected int getLayoutId() {
        StatusBarUtil.StatusBarLightMode(this);
        StatusBarUtil.setStatusBarColor(this, R.color.windowBackground_gray);
        return R.layout.activity_account_forget;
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

        titleTv.setText("忘记密码");
        titleTv.setTextColor(getResources().getColor(R.color.text_dark));

        telEt = (EditText) findViewById(R.id.et1);
        msgEt = (EditText) findViewById(R.id.et2);
        sendMsgRv = (CustomRippleView) findViewById(R.id.send_msg_rv);
        timeTv = (TextView) findViewById(R.id.send_time_tv);
        toCommitRv = (CommitRippleView) findViewById(R.id.tocommit_rv);

        sendCheckNumModel = new SendCheckMsgForgetModel();
    }

    @Override
    protected void initialized() {

    }

    @Override
    protected void setListeners() {
        backRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                finishHasAnim();
            }
        });
        sendMsgRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Stored in a field because loadDataSuccess copies it into checkTel when the reply
                // arrives. The commit listener also overwrites it, so checkTel takes whatever
                // number the field holds at reply time.
                phoneNum = telEt.getText().toString();
                if (phoneNum == null || phoneNum.length() == 0) {
                    ContentUtil.makeToast(ForgetPswActivity.this, "请输入手机号");
                } else {
                    // Set before the request, so the countdown thread started on success finds it
                    // true and keeps ticking.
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

                // The checks run in order: number present, number equal to the one a code was sent
                // to, code received, typed code equal to it. Changing the phone field after
                // sending therefore fails at the second check.
                if (phoneNum == null || phoneNum.length() == 0) {
                    ContentUtil.makeToast(ForgetPswActivity.this, "请输入手机号");
                } else if (checkTel == null || !checkTel.equals(phoneNum)) {
                    ContentUtil.makeToast(ForgetPswActivity.this, "该手机号未获取验证码");
                } else {
                    // Can only be null if no send has succeeded, because checkTel and code are set
                    // together in loadDataSuccess.
                    if (code == null) {
                        ContentUtil.makeToast(ForgetPswActivity.this, "请发送验证码");
                    } else {
                        // The typed code is compared with the value the server returned, with no
                        // further request at this step.
                        if (inputCode == null || !inputCode.equals(code)) {
                            ContentUtil.makeToast(ForgetPswActivity.this, "验证码错误");
                        } else {
                            // The verified number and code go on to ResetPswActivity as "tel" and
                            // "code" extras, and this page closes.
                            Intent intent = new Intent(ForgetPswActivity.this, ResetPswActivity.class);
                            intent.putExtra("tel", phoneNum);
                            intent.putExtra("code", code);
                            startActivityHasAnim(intent);
                            finishHasAnim();
                        }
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
            // arg1 carries the seconds left. Any non-zero value shows "N秒" and disables the send
            // button; zero restores the button and its label. The Handler is created during field
            // initialisation, so it runs on the thread that builds the activity and can update
            // views directly.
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
        // Only the send-code reply is handled here; the commit step makes no request.
        if (sendCheckNumModel.TAG.equals(requestTag)) {
            ResultBean<String> bean = (ResultBean<String>) data;
            if ("0".equals(bean.getStatus())) {
                ContentUtil.makeToast(ForgetPswActivity.this, "短信发送成功，请查收");
                // checkTel and code are written together, so the commit listener's null check on
                // code also covers checkTel.
                checkTel = phoneNum;
                // The code from the reply's data field is kept in memory for the local comparison
                // in the commit listener.
                code = bean.getData();

                // The loop runs off the main thread because it sleeps. Its views change only
                // through handler, whose messages run on the handler's own thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ContentUtil.makeLog("ispost", "" + ispost);
                        // 61 steps from 60 down to 0, each about a second apart: the first message
                        // arrives after one second showing 60, and the last sends 0, which
                        // re-enables the button.
                        for (int i = 60; i >= 0; i--) {
                            // Once ispost is false, the remaining iterations neither sleep nor
                            // post, so the loop ends almost at once.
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
                ContentUtil.makeToast(ForgetPswActivity.this, bean.getData());
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cleared before super.onDestroy so the countdown thread stops posting, and queued
        // messages are removed so none reach the views of a destroyed activity.
        ispost = false;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
