package com.qualeria.culturalShanghai.base;

import android.content.Intent;
import android.os.Bundle;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.TResult;
import com.qualeria.culturalShanghai.util.ContentUtil;

/**
 * BaseMvcActivity for screens that attach pictures: getTakePhoto() picks from the gallery or the
 * camera, and the pictures arrive in takeSuccess. The activity's onCreate, onSaveInstanceState
 * and onActivityResult are handed to TakePhoto so a pick survives the activity being recreated.
 */
public abstract class BaseMvcTakePhotoActivity extends BaseMvcActivity implements TakePhoto.TakeResultListener {
    private TakePhoto takePhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = new TakePhotoImpl(this, this);
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
    }

    @Override
    public void takeFail(TResult result, String msg) {
        ContentUtil.makeLog("TakePhoto", "" + msg);
    }

    @Override
    public void takeCancel() {
    }
}
