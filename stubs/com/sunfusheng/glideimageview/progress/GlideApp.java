/** Stand-in for GlideImageView's generated GlideApp (not served): hands on to Glide 4.9.0's own request manager. */
package com.sunfusheng.glideimageview.progress;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public final class GlideApp {

    private GlideApp() {
    }

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
