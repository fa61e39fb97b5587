// Stand-in for TakePhoto's TakePhoto (not the real thing): what an activity asks of it, and the
// listener that gets the pictures. TakePhotoImpl does the work; the activity hands it its
// onCreate, onSaveInstanceState and onActivityResult.
package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.model.TResult;

public interface TakePhoto {

    /** Picks up to limit pictures from the gallery. */
    void onPickMultiple(int limit);

    /** Takes a picture with the camera into the file that outPutUri names. */
    void onPickFromCapture(Uri outPutUri);

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
