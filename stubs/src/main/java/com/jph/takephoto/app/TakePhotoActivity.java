// Stand-in for TakePhoto 4.x (com.jph.takephoto:takephoto_library, not served by Maven): the base activity that
// owns a TakePhoto and receives its results.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;

import com.jph.takephoto.model.TResult;

public class TakePhotoActivity extends Activity implements TakePhoto.TakeResultListener {
    private TakePhoto takePhoto;

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) takePhoto = new TakePhotoImpl(this, this);
        return takePhoto;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void takeSuccess(TResult result) {
    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {
    }
}
