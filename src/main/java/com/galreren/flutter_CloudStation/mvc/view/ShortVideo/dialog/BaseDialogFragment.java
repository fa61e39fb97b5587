/*
 * onCreate sets the no-title style and passes the arguments to initData. onCreateView inflates
 * getLayoutId and passes the view to initView. onStart shapes the window. So initData runs before
 * any view exists, and initView runs before the window is sized.
 */
package com.galreren.flutter_CloudStation.mvc.view.ShortVideo.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Full-width dialog without a title: the subclass gives the layout, binds its views, and chooses
 * the gravity and how much the screen behind is dimmed.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    protected abstract void initData(Bundle arguments);

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    //背景变暗程度 0 到 1
    protected abstract float setBgAlpha();

    protected abstract int setGravity();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        // getArguments is null when the fragment was given none, so initData must accept null.
        initData(getArguments());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with the container but without attaching lets the layout root keep its layout
        // params.
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is shown as a plain view, and the window setup is
        // then skipped.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            // A transparent window background lets the layout's own background and corners show
            // instead of the default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The dialog fills the screen width, and its height follows the content.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(setGravity());
            window.setDimAmount(setBgAlpha());
            // With adjust-resize the window shrinks for the soft keyboard, so an input near the
            // bottom stays visible.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }
}
