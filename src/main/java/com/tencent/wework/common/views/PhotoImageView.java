package com.tencent.wework.common.views;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.tencent.wework.common.utils.WwUtil;

/**
 * An image loaded from a web address (Glide), showing a default picture until it arrives or when
 * there is none; its corners can be rounded.
 */
public class PhotoImageView extends AppCompatImageView {
    private int cornerRadius;

    public PhotoImageView(Context context) {
        this(context, null);
    }

    public PhotoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
            }
        });
    }

    /** Mask type n rounds the corners by 4n dp; 0 shows the image square. */
    public void setMaskType(int maskType) {
        setRoundedCornerMode(maskType > 0, WwUtil.dp2px(4 * maskType));
    }

    public void setRoundedCornerMode(boolean rounded, int radiusPx) {
        cornerRadius = rounded ? radiusPx : 0;
        setClipToOutline(rounded);
        invalidateOutline();
    }

    /**
     * Shows the default picture, then the image at {@code url} if there is one. The flags allow
     * Glide's memory and disk caches; the listener hears how the load ended.
     */
    public void setImage(String url, int defaultRes, boolean memoryCache, boolean diskCache,
                         RequestListener<Drawable> listener) {
        if (TextUtils.isEmpty(url)) {
            Glide.with(this).clear(this);
            setImageResource(defaultRes);
            return;
        }
        Glide.with(this).load(url).placeholder(defaultRes).error(defaultRes)
                .skipMemoryCache(!memoryCache)
                .diskCacheStrategy(diskCache ? DiskCacheStrategy.AUTOMATIC : DiskCacheStrategy.NONE)
                .listener(listener).into(this);
    }
}
