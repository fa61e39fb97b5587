/*
 * Final step of a password reset. The phone number and verification code come from the launching
 * Intent's extras, and the screen asks for the new password twice and posts it through
 * ResetPswForgetModel. The submit listener validates the input before any request is made, and
 * loadDataSuccess closes the screen only when the reply carries status "0".
 */
package com.qualeria.culturalShanghai.mvc.view.Account;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.andexert.library.RippleView;
import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.base.BaseMvcActivity;
import com.qualeria.culturalShanghai.customView.CommitRippleView;
import com.galreren.flutter_CultureCloud.entity.ResultBean;
import com.qualeria.culturalShanghai.mvc.model.Account.ResetPswForgetModel;
import com.qualeria.culturalShanghai.util.ContentUtil;
import com.galreren.flutter_CloudStation.util.MD5Utils;
import com.galreren.flutter_CultureCloud.util.StatusBarUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 重置密码
 */
public class ResetPswActivity extends BaseMvcActivity{
    private CommitRippleView toCommitRv;
    private EditText pswEt;
    private EditText psw2Et;
    /**
     * Both come from the Intent extras in setupViews and are sent back unchanged with the new
     * password.
     */
    private String tel, code;

    private ResetPswForgetModel resetPswModel;
    @Override
    protected int getLayoutId() {
        StatusBarUtil.StatusBarLightMode(this);
        StatusBarUtil.setStatusBarColor(this, R.color.windowBackground_gray);
        return R.layout.activity_account_reset;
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
        // getExtras() returns null when the Intent has no extras, which would throw here, so the
        // launcher must supply "tel" and "code".
        tel = getIntent().getExtras().getString("tel");
        code = getIntent().getExtras().getString("code");
        toolbar.setBackgroundColor(getResources().getColor(R.color.windowBackground_gray));
        backRv.setVisibility(View.VISIBLE);
        backIv.setVisibility(View.VISIBLE);
        backIv.setImageResource(R.mipmap.left_arrow_black);
        titleTv.setText("重置密码");
        titleTv.setTextColor(getResources().getColor(R.color.text_dark));
        pswEt = (EditText)findViewById(R.id.et3);
        psw2Et = (EditText)findViewById(R.id.et4);
        toCommitRv = (CommitRippleView)findViewById(R.id.tocommit_rv);
        resetPswModel = new ResetPswForgetModel();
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
        toCommitRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                String psw1 = pswEt.getText().toString();
                String psw2 = psw2Et.getText().toString();
                // Equality is checked first, so two empty fields pass it and are then caught by
                // the length check with the 6-character message.
                if(psw1 == null || psw2 == null || !psw1.equals(psw2))
                {
                    ContentUtil.makeToast(ResetPswActivity.this,"密码不一致");
                }else if(psw2.length()<6){
                    ContentUtil.makeToast(ResetPswActivity.this,"密码不能小于6位");
                } else {
                    // Same rule as registration: 6 to 20 letters or digits that mix both kinds.
                    // For example, "pass12" passes, but "123456" and "password" fail.
                    String reg = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$";
                    Pattern pattern = Pattern.compile(reg);
                    Matcher matcher = pattern.matcher(psw2);
                    if(!matcher.matches()){
                        ContentUtil.makeToast(ResetPswActivity.this, "密码必须包含字母和数字，长度6-20位");
                    }else {
                        // The second entry is passed through MD5Utils.MD5 (it equals the first at
                        // this point); tel and code are sent as received.
                        requestNetWorkData(resetPswModel.post(tel, MD5Utils.MD5(psw2), code), resetPswModel.TAG);
                    }
                }
            }
        });
    }

    @Override
    public void loadDataSuccess(Object data, String requestTag) {
        if(requestTag.equals(resetPswModel.TAG)){
            ResultBean bean = (ResultBean) data;
            // Any other status shows nothing in this method and leaves the screen open.
            if("0".equals(bean.getStatus())){
                ContentUtil.makeToast(ResetPswActivity.this, "修改成功");
                finishHasAnim();
            }
        }
    }
}
