/*
 * Draws up to five round avatar images overlapping in a row, each loaded by URL with Glide and
 * reporting its index to the listener when clicked. With at least five entries, a small arrow
 * after the avatars reports a see-all click. setDataa removes all children first, so each call
 * fully replaces the row. A listener must be set before any click, since the handlers call it
 * directly.
 */
package com.evnorix.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.evnorix.education.R;
import com.sunfusheng.glideimageview.util.DisplayUtil;

import java.util.List;

public class ImageOverLayout extends FrameLayout {

    private ImageOverLayoutListener listener;

    public ImageOverLayout(@NonNull Context context) {
        super(context);
    }

    public ImageOverLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(ImageOverLayoutListener listener) {
        this.listener = listener;
    }

    public void setDataa(List<String> data) {
        removeAllViews();
        // i <= 4 caps the row at five images however long the list is; an empty list leaves the
        // layout empty.
        for (int i = 0; i < data.size() && i <= 4; i++) {
            RoundedImageView iv = new RoundedImageView(getContext());
            iv.setOval(true);
            LayoutParams params = new LayoutParams(DisplayUtil.dip2px(getContext(), 25), DisplayUtil.dip2px(getContext(), 25));
            // Left margins step by 20 dp per image while each image is 25 dp wide. The first
            // starts at 5 dp and the second at 20 dp, so they overlap by 10 dp; later neighbours
            // overlap by 5 dp.
            if (i == 0) {
                params.setMargins(DisplayUtil.dip2px(getContext(), 5), 0, 0, 0);
            } else {
                params.setMargins(DisplayUtil.dip2px(getContext(), i * 20), 0, 0, 0);
            }
            iv.setLayoutParams(params);
                Glide.with(getContext()).load(data.get(i))
                    .apply(new RequestOptions()
                        .centerCrop()
                        .error(R.mipmap.mo_400220)
                            .placeholder(R.mipmap.mo_400220))
                .into(iv);

            // Copies the loop index into a final local so each click handler reports its own
            // image's position.
            final int finalI = i;
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.setItemClick(finalI);
                }
            });
            addView(iv);
        }

        // The arrow appears only with five or more entries, and Math.min then yields 5, placing it
        // relative to the fifth image.
        if (data.size() > 0 && data.size() >= 5) {
            addIcon(Math.min(data.size(), 5));
        }
    }

    /**
     * Places a 15 dp arrow at (size - 1) * 20 + 15 dp from the left with a 10 dp right margin. For
     * size 5 that is 95 dp, 15 dp past the fifth image's left edge at 80 dp.
     */
    private void addIcon(int size) {
        ImageView ivtoAll;
        ivtoAll = new ImageView(getContext());

        LayoutParams params = new LayoutParams(DisplayUtil.dip2px(getContext(), 15), DisplayUtil.dip2px(getContext(), 15));
        params.setMargins(DisplayUtil.dip2px(getContext(), (size - 1) * 20 + 15), 0, DisplayUtil.dip2px(getContext(), 10), 0);
        ivtoAll.setLayoutParams(params);
        ivtoAll.setImageResource(R.mipmap.toright);
        ivtoAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.setToAll();
            }
        });
        addView(ivtoAll);
    }


    /**
     * setItemClick gets the 0-based index into the list given to setDataa; setToAll fires from the
     * arrow.
     */
    public interface ImageOverLayoutListener {
        void setItemClick(int pasition);

        void setToAll();
    }

}
