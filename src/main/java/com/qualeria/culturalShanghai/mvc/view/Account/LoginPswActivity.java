/*
 * Logs a user in with phone number and password. The submit button checks that both boxes are
 * non-empty, hashes the password with MD5Utils.MD5 and requests LoginPswModel under its TAG. The
 * reply comes back through loadDataSuccess or loadDataError, which act only on that TAG. On
 * success the screen saves the number as "CacheAccount", stores the first user through
 * MyApplication.putPref, broadcasts "hasLogin" and closes. Registration and SMS login replace this
 * screen, while the forgotten-password screen opens on top of it.
 */
package com.qualeria.culturalShanghai.mvc.view.Account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.qualeria.culturalShanghai.R;
import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.qualeria.culturalShanghai.base.BaseMvcActivity;
import com.qualeria.culturalShanghai.customView.CommitRippleView;
import com.galreren.flutter_CultureCloud.entity.UserBean;
import com.qualeria.culturalShanghai.mvc.model.Account.LoginPswModel;
import com.qualeria.culturalShanghai.util.ContentUtil;
import com.galreren.flutter_CloudStation.util.MD5Utils;
import com.galreren.flutter_CultureCloud.util.StatusBarUtil;

/**
 * 手机密码登录页面. The phone box starts with the account cached by the last registration or
 * login ("CacheAccount"). From here the user reaches registration, SMS-code login and the
 * forgotten-password screen.
 */
public class LoginPswActivity extends BaseMvcActivity {
    private EditText telEt, pswEt;
    private TextView checkNumTv, forgetTv;
    private CommitRippleView toCommitRv;
    private LoginPswModel loginPswModel;
    /**
     * Set when submit is pressed and read again in loadDataSuccess, so the number cached is the
     * one sent even if the box was edited meanwhile.
     */
    private String phoneNum;

    @Override
    protected int getLayoutId() {
        // Styles the status bar as a side effect of being asked for the layout id.
        StatusBarUtil.StatusBarLightMode(this);
        StatusBarUtil.setStatusBarColor(this, R.color.windowBackground_gray);
        return R.layout.activity_account_login_psw;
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
        titleTv.setText("手机密码登录");
        titleTv.setTextColor(getResources().getColor(R.color.text_dark));
        commitRv.setVisibility(View.VISIBLE);
        commitTv.setVisibility(View.VISIBLE);
        commitTv.setText("注册");
        commitTv.setTextColor(getResources().getColor(R.color.text_dark));

        telEt = (EditText) findViewById(R.id.et1);
        pswEt = (EditText) findViewById(R.id.et2);
        checkNumTv = (TextView) findViewById(R.id.checknum_tv);
        forgetTv = (TextView) findViewById(R.id.forget_tv);
        toCommitRv = (CommitRippleView) findViewById(R.id.tocommit_rv);

        loginPswModel = new LoginPswModel();
    }

    @Override
    protected void initialized() {
        // The default is an empty string, so a first launch shows an empty phone box.
        telEt.setText(MyApplication.sharepref.getString("CacheAccount", ""));
    }

    @Override
    protected void setListeners() {
        backRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                finishHasAnim2();
            }
        });
        commitRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // This screen is finished after registration starts, so going back from
                // registration does not return here; the SMS-code link below does the same.
                startActivityHasAnim2(new Intent(LoginPswActivity.this, RegisterActivity.class));
                finishHasAnim2();
            }
        });
        checkNumTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityHasAnim2(new Intent(LoginPswActivity.this, LoginCheckNumActivity.class));
                finishHasAnim2();
            }
        });
        forgetTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other two links, this one does not finish, so back from the
                // forgotten-password screen lands here again.
                startActivityHasAnim(new Intent(LoginPswActivity.this, ForgetPswActivity.class));
            }
        });
        toCommitRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                phoneNum = telEt.getText().toString();
                String psw = pswEt.getText().toString();
                // Only a zero-length box is refused; a box of spaces passes and is sent to the
                // server.
                if (phoneNum.length() == 0) {
                    ContentUtil.makeToast(LoginPswActivity.this, "请输入手机号");
                } else if (psw.length() == 0) {
                    ContentUtil.makeToast(LoginPswActivity.this, "请输入密码");
                } else {
                    // The password goes through MD5Utils.MD5 before sending, so the request
                    // carries its hash rather than the typed text.
                    requestNetWorkData(loginPswModel.post(phoneNum, MD5Utils.MD5(psw)), loginPswModel.TAG);
                }
            }
        });
    }

    @Override
    public void loadDataSuccess(Object data, String requestTag) {
        if (loginPswModel.TAG.equals(requestTag)) {
            UserBean bean = (UserBean) data;
            // Success needs status "0" and a non-empty data list. Any other status, or a null or
            // empty list, is shown as a wrong number or password.
            if ("0".equals(bean.getStatus()) && bean.getData() != null && bean.getData().size() > 0) {
                ContentUtil.makeToast(LoginPswActivity.this, "登录成功");
                // commit writes synchronously, so the cached account is stored before the screen
                // closes.
                MyApplication.sharepref.edit().putString("CacheAccount", phoneNum).commit();
                // Only the first user in the list is stored.
                MyApplication.putPref(bean.getData().get(0));
                // Screens listening for "hasLogin" learn of the login through this broadcast.
                sendBroadcast(new Intent("hasLogin"));
                finishHasAnim2();
            } else {
                ContentUtil.makeToast(LoginPswActivity.this, "手机号或密码错误");
            }
        }
    }

    @Override
    public void loadDataError(Throwable e, String requestTag) {
        // The base handling runs first, then the login-specific message is shown, and only for
        // this model's tag.
        super.loadDataError(e, requestTag);
        if (loginPswModel.TAG.equals(requestTag)) {
            ContentUtil.makeToast(LoginPswActivity.this, "登录失败");
        }
    }
}
