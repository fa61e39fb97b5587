/*
 * Screen for creating an account with a phone number, an SMS code, a nickname and a password
 * entered twice. Tapping the send button posts the number through SendCheckMsgRegisterModel. When
 * loadDataSuccess sees status "0" for that request, it records the number in checkTel and starts a
 * background countdown that feeds handler once a second. The submit button checks the fields in a
 * fixed order and, only if the number still matches checkTel, posts them through RegisterModel. A
 * successful registration caches the number and returns to LoginPswActivity.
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
import com.galreren.flutter_CultureCloud.entity.ResultBean;
import com.qualeria.culturalShanghai.mvc.model.Account.RegisterModel;
import com.qualeria.culturalShanghai.mvc.model.Account.SendCheckMsgRegisterModel;
import com.qualeria.culturalShanghai.util.ContentUtil;
import com.galreren.flutter_CloudStation.util.MD5Utils;
import com.galreren.flutter_CultureCloud.util.StatusBarUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseMvcActivity
{

    private EditText telEt;
    private EditText msgEt;
    private EditText nickEt;
    private EditText pswEt1;
    private EditText pswEt2;
    private CustomRippleView sendMsgRv;//获取验证码
    private TextView timeTv;
    private CommitRippleView toCommitRv;//完成按钮

    /**
     * Read from the phone field both when a code is requested and when the form is submitted.
     */
    private String phoneNum;
    /**
     * Number for which a code was last sent successfully; null until then. Submitting is refused
     * unless the phone field still equals it, so editing the number after requesting a code forces
     * a new request.
     */
    private String checkTel;
    private SendCheckMsgRegisterModel sendCheckNumModel;//发送验证码Model
    private RegisterModel registerModel;
    /**
     * Keeps the countdown thread posting messages. It is static, so one value is shared by every
     * instance of this activity. It is set true on each send tap and false in onDestroy.
     */
    public static boolean ispost = false;

    @Override
    protected int getLayoutId() {
        // Besides returning the layout, this sets a light status bar with the gray background
        // color.
        StatusBarUtil.StatusBarLightMode(this);
        StatusBarUtil.setStatusBarColor(this, R.color.windowBackground_gray);
        return R.layout.activity_account_register;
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
        titleTv.setText("新用户注册");
        titleTv.setTextColor(getResources().getColor(R.color.text_dark));
        commitRv.setVisibility(View.VISIBLE);
        commitTv.setVisibility(View.VISIBLE);
        commitTv.setText("登录");
        commitTv.setTextColor(getResources().getColor(R.color.text_dark));
        telEt = (EditText) findViewById(R.id.et1);
        msgEt = (EditText) findViewById(R.id.et2);
        nickEt = (EditText) findViewById(R.id.et3);

        pswEt1 = (EditText) findViewById(R.id.et4);
        pswEt2 = (EditText) findViewById(R.id.et5);

        sendMsgRv = (CustomRippleView) findViewById(R.id.send_msg_rv);
        timeTv = (TextView) findViewById(R.id.send_time_tv);
        toCommitRv = (CommitRippleView) findViewById(R.id.tocommit_rv);

        sendCheckNumModel = new SendCheckMsgRegisterModel();
        registerModel = new RegisterModel();
    }

    @Override
    protected void initialized() {

    }

    @Override
    protected void setListeners() {
        // The back arrow and the "登录" header action leave registration the same way: they open the
        // password login screen and finish this one.
        backRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                Intent intent = new Intent(RegisterActivity.this, LoginPswActivity.class);
                startActivityHasAnim2(intent);
                finishHasAnim2();
            }
        });
        commitRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                Intent intent = new Intent(RegisterActivity.this, LoginPswActivity.class);
                startActivityHasAnim2(intent);
                finishHasAnim2();
            }
        });
        sendMsgRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                phoneNum = telEt.getText().toString();
                // Only an empty field is rejected here; the number's format is not checked on the
                // client.
                if (phoneNum != null && phoneNum.length() != 0) {
                    ispost = true;
                    requestNetWorkData(sendCheckNumModel.post(phoneNum), sendCheckNumModel.TAG);
                } else {
                    ContentUtil.makeToast(RegisterActivity.this, "请输入手机号");
                }
            }
        });
        toCommitRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                String nickName = nickEt.getText().toString();
                phoneNum = telEt.getText().toString();
                String checkNum = msgEt.getText().toString();
                String psw = pswEt1.getText().toString();
                String psw2 = pswEt2.getText().toString();
                // Checks run top to bottom and stop at the first failure, so each tap shows at
                // most one toast. The checkTel comparison comes before the code check, so a code
                // obtained for another number is never submitted.
                if (nickName == null || nickName.length() == 0) {
                    ContentUtil.makeToast(RegisterActivity.this, "请输入用户名");
                }else if(nickName.length()<2){
                    ContentUtil.makeToast(RegisterActivity.this, "用户名不能少于两位");
                } else if (phoneNum == null || phoneNum.length() == 0) {
                    ContentUtil.makeToast(RegisterActivity.this, "请输入手机号");
                } else if (checkTel == null || !checkTel.equals(phoneNum)) {
                    ContentUtil.makeToast(RegisterActivity.this, "该手机号未获取验证码");
                } else if (checkNum == null || checkNum.length() == 0) {
                    ContentUtil.makeToast(RegisterActivity.this, "请输入验证码");
                } else if (psw == null || psw2 == null || psw.length() == 0) {
                    ContentUtil.makeToast(RegisterActivity.this, "请输入密码");
                } else if (!psw.equals(psw2)) {
                    ContentUtil.makeToast(RegisterActivity.this, "两次输入的密码不一致");
                } else {
                    // Accepts 6 to 20 ASCII letters or digits, and the lookaheads reject strings
                    // made only of digits or only of letters: "abc123" passes, while "123456",
                    // "abcdef" and "abc_12" fail.
                    String reg = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$";
                    Pattern pattern = Pattern.compile(reg);
                    Matcher matcher = pattern.matcher(psw);
                    if(!matcher.matches()){
                        ContentUtil.makeToast(RegisterActivity.this, "密码必须包含字母和数字，长度6-20位");
                    }else {
                        // The password goes through MD5Utils.MD5 before posting; the phone,
                        // nickname and code are sent as typed.
                        requestNetWorkData(registerModel.post(phoneNum, nickName, MD5Utils.MD5(psw), checkNum), registerModel.TAG);
                    }
                }
            }
        });
    }

    @Override
    public void loadDataSuccess(Object data, String requestTag) {
        // Responses are routed by the tag each request was sent with. A status of "0" counts as
        // success, and any other status shows the data string as the message.
        if (sendCheckNumModel.TAG.equals(requestTag)) {
            ResultBean<String> bean = (ResultBean<String>) data;
            if ("0".equals(bean.getStatus())) {
                ContentUtil.makeToast(RegisterActivity.this, "短信发送成功，请查收");
                checkTel = phoneNum;
                //计时开始
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ContentUtil.makeLog("ispost",""+ispost);
                        // Counts i from 60 down to 0. Each pass sleeps one second and then sends
                        // i, so the button shows 60秒 after the first second and the final 0
                        // arrives about 61 seconds after success. When ispost is false, the loop
                        // runs through without sleeping or sending.
                        for (int i = 60; i >= 0; i--) {
                            if (ispost) {
                                try {
                                    Thread.sleep(1000);
                                    // The message is built on this worker thread but handled by
                                    // handler, whose handleMessage is the code that changes the
                                    // views.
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
                ContentUtil.makeToast(RegisterActivity.this, bean.getData());
            }
        } else if (registerModel.TAG.equals(requestTag)) {
            ResultBean<String> bean = (ResultBean<String>) data;
            if ("0".equals(bean.getStatus())) {
                ContentUtil.makeToast(RegisterActivity.this, bean.getData());
                // Stores checkTel, which equals the submitted phone number once validation passed,
                // under "CacheAccount"; commit() writes synchronously before the screen switches.
                MyApplication.sharepref.edit().putString("CacheAccount", checkTel).commit();
                Intent intent = new Intent(RegisterActivity.this, LoginPswActivity.class);
                startActivityHasAnim2(intent);
                finishHasAnim2();
            } else {
                ContentUtil.makeToast(RegisterActivity.this, bean.getData());
            }
        }
    }

    @Override
    public void onDestroy() {
        // Clearing ispost stops the countdown thread from sending further messages. Removing the
        // pending ones keeps handleMessage from touching views after destruction.
        ispost = false;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Created without a Looper argument, so it binds to the thread that constructs the activity.
     * Each nonzero second disables the send button and shows the remaining time, and 0 restores
     * the enabled button and its "发送验证码" label.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.arg1!=0){
                String time=(msg.arg1+"秒");
                sendMsgRv.setEnabled(false);
                sendMsgRv.setBackgroundResource(R.drawable.corner_gray_4dp_bt);
                timeTv.setText(time);
                timeTv.setTextColor(getResources().getColor(R.color.text_dark));
            }else {
                sendMsgRv.setEnabled(true);
                sendMsgRv.setBackgroundResource(R.drawable.corner_system_4dp_bt);
                timeTv.setText("发送验证码");
                timeTv.setTextColor(getResources().getColor(R.color.google_white));
            }

        }
    };
}
