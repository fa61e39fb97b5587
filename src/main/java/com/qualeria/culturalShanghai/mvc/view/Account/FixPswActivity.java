/*
 * Changes the signed-in user's password using three text fields. The commit listener checks the
 * input locally first: the first field must be non-empty, the second and third must match, be at
 * least 6 characters long and pass the letter-and-digit rule. Only then does it call
 * requestNetWorkData with the user id from MyApplication and the first and second values passed
 * through MD5Utils.MD5, tagged with the model's TAG. loadDataSuccess picks up the reply for that
 * tag and either closes the page or shows the server's message.
 */
package com.qualeria.culturalShanghai.mvc.view.Account;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.andexert.library.RippleView;
import com.qualeria.culturalShanghai.R;
import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.qualeria.culturalShanghai.base.BaseMvcActivity;
import com.qualeria.culturalShanghai.customView.CommitRippleView;
import com.galreren.flutter_CultureCloud.entity.ResultBean;
import com.qualeria.culturalShanghai.mvc.model.Account.ResetPswFixModel;
import com.qualeria.culturalShanghai.util.ContentUtil;
import com.galreren.flutter_CloudStation.util.MD5Utils;
import com.qualeria.culturalShanghai.util.MyUtil;
import com.galreren.flutter_CultureCloud.util.StatusBarUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 修改密码页面
 */

public class FixPswActivity extends BaseMvcActivity {
    /**
     * pswEt is sent as the first password argument; psw2Et and psw3Et must hold the same text, and
     * that text becomes the second argument.
     */
    private EditText pswEt, psw2Et, psw3Et;
    private CommitRippleView toCommitRv;
    private ResetPswFixModel fixPswModel;

    @Override
    protected int getLayoutId() {
        StatusBarUtil.StatusBarLightMode(this);
        StatusBarUtil.setStatusBarColor(this, R.color.windowBackground_gray);
        return R.layout.activity_account_fixpsw;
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

        titleTv.setText("修改密码");
        titleTv.setTextColor(getResources().getColor(R.color.text_dark));

        pswEt = (EditText) findViewById(R.id.et3);
        psw2Et = (EditText) findViewById(R.id.et4);
        psw3Et = (EditText) findViewById(R.id.et5);
        toCommitRv = (CommitRippleView) findViewById(R.id.tocommit_rv);

        // One model instance serves both the request in the commit listener and the tag check in
        // loadDataSuccess, so both must use this same TAG.
        fixPswModel = new ResetPswFixModel();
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
                String psw3 = psw3Et.getText().toString();

                // The first field is only checked for content; it is not held to the length or
                // character rules applied to the second field.
                if (!MyUtil.isNotEmpty(psw1)) {
                    ContentUtil.makeToast(FixPswActivity.this, "请输入密码");
                } else if (psw2 != null && psw3 != null && psw2.equals(psw3)) {
                    // This length check runs before the pattern, so a 5-character entry such as
                    // "abc12" gets the length message rather than the format message.
                    if (psw2.length() < 6){
                        ContentUtil.makeToast(FixPswActivity.this, "密码不能小于6位");
                    } else {
                        // The two lookaheads reject input made only of digits or only of letters,
                        // and the class allows only ASCII letters and digits, 6 to 20 long. So
                        // "abc123" passes, while "123456", "abcdef" and "abc_123" fail.
                        String reg = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$";
                        Pattern pattern = Pattern.compile(reg);
                        Matcher matcher = pattern.matcher(psw2);
                        if (!matcher.matches()) {
                            ContentUtil.makeToast(FixPswActivity.this, "密码必须包含字母和数字，长度6-20位");
                        } else {
                            // 修改密码接口
                            String uid = MyApplication.getUserinfo().getUserId();
                            // Only the second field is sent as the new value; the third field
                            // served only to confirm it.
                            requestNetWorkData(
                                    fixPswModel.post(uid,
                                            MD5Utils.MD5(psw1),
                                            MD5Utils.MD5(psw2)),
                                    fixPswModel.TAG);
                        }
                    }
                } else {
                    ContentUtil.makeToast(FixPswActivity.this, "密码不一致");
                }
            }
        });
    }

    @Override
    public void loadDataSuccess(Object data, String requestTag) {
        // Only replies carrying this model's tag are handled; the unchecked cast assumes that tag
        // always delivers a ResultBean of String.
        if (requestTag.equals(fixPswModel.TAG)) {
            ResultBean<String> bean = (ResultBean<String>) data;
            // Status "0" counts as success; any other status shows the reply's data string as the
            // error text and leaves the form open.
            if ("0".equals(bean.getStatus())) {
                ContentUtil.makeToast(this, "修改成功");
                finishHasAnim();
            } else {
                ContentUtil.makeToast(this, bean.getData());
            }
        }
    }
}
