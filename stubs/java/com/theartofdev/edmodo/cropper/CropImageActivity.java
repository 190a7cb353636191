// Stand-in for the android-image-cropper library's CropImageActivity (not served by any registry
// reachable here): shows no cropping screen; it returns the image it was given, uncropped, as the
// crop's result (RESULT_OK), or CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE when it was given none.
// Declare it in the app's manifest.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE);
        Intent result = new Intent();
        result.putExtra(CropImage.EXTRA_SOURCE, source);
        if (source != null) {
            result.putExtra(CropImage.EXTRA_RESULT_URI, source);
            setResult(RESULT_OK, result);
        } else {
            result.putExtra(CropImage.EXTRA_ERROR, new IllegalArgumentException("no image to crop"));
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
        }
        finish();
    }
}
