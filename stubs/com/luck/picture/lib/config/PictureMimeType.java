package com.luck.picture.lib.config;

/** Stand-in for PictureSelector's PictureMimeType (not served): the kinds of media to choose from. */
public final class PictureMimeType {
    private PictureMimeType() {
    }

    /** Images, videos and audio. */
    public static int ofAll() {
        return 0;
    }

    /** Images only. */
    public static int ofImage() {
        return 1;
    }
}
