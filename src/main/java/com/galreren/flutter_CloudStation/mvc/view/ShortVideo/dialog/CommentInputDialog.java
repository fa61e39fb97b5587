/*
 * Bottom-anchored input dialog for writing a comment, with a zero background alpha from its hook.
 * initView binds the text field and the send button, then opens the soft keyboard. When send is
 * tapped, the text is trimmed: empty input shows a toast, and anything else goes to the host
 * activity through OnSendListener, after which the field is cleared and the dialog dismissed.
 */
package com.galreren.flutter_CloudStation.mvc.view.ShortVideo.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galreren.flutter_CloudStation.util.SoftKeyboardUtils;
import com.galreren.flutter_CultureCloud.util.LogUtil;
import com.qualeria.culturalShanghai.R;

public class CommentInputDialog extends BaseDialogFragment {

    public static CommentInputDialog newInstance(){
        CommentInputDialog commentInputDialog = new CommentInputDialog();
        return commentInputDialog;
    }

    public interface OnSendListener {
        void onSendMessage(String message);
    }

    @Override
    protected void initData(Bundle arguments) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_comment_input_dialog;
    }

    public EditText commentEt;

    @Override
    protected void initView(View view) {
        commentEt = view.findViewById(R.id.comment_et);
        TextView sendTv = view.findViewById(R.id.send_tv);

        sendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means input made only of whitespace counts as empty.
                String text = commentEt.getText().toString().trim();

                if (TextUtils.isEmpty(text)) {
                    LogUtil.INSTANCE.makeToast(getActivity(), getString(R.string.video_comment_cant_null));
                } else {
                    // The host activity must implement OnSendListener, or this cast fails.
                    OnSendListener fatherActivity = (OnSendListener) getActivity();
                    if (fatherActivity != null) {
                        fatherActivity.onSendMessage(text);
                    }

                    // The field is cleared before dismissing, so the same instance opens empty
                    // next time.
                    commentEt.setText("");
                    dismiss();
                }
            }
        });

        SoftKeyboardUtils.showSoftInput(commentEt);
    }

    @Override
    protected float setBgAlpha() {
        return 0f;
    }

    @Override
    protected int setGravity() {
        return Gravity.BOTTOM;
    }
}
