package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for PictureSelector (not served), in place of the device's gallery and camera: the
 * builder accepts every setting, forResult starts nothing and no result ever comes back, and
 * obtainMultipleResult finds no chosen media (an empty list).
 */
public final class PictureSelector {
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** Chooser for media of the PictureMimeType kind mimeType. */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType, false);
    }

    /** Camera for media of the PictureMimeType kind mimeType. */
    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(activity, mimeType, true);
    }

    /** The media chosen in the result data: none, as nothing is ever chosen. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        return new ArrayList<>();
    }
}
