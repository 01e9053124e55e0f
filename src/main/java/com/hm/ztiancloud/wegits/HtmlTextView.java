package com.hm.ztiancloud.wegits;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * A TextView that shows HTML with its pictures: each &lt;img&gt; is loaded (through ImageLoader,
 * or from the app's drawables by name when useLocalDrawables is set) and drawn as wide as the
 * view, keeping its proportions. Links can be tapped.
 */
public class HtmlTextView extends TextView {

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHtmlFromString(String html, boolean useLocalDrawables) {
        Html.ImageGetter imageGetter = useLocalDrawables ? new LocalImageGetter() : new UrlImageGetter();
        setText(Html.fromHtml(html, imageGetter, null));
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    private int availableWidth() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        return width > 0 ? width : getResources().getDisplayMetrics().widthPixels;
    }

    private void fitWidth(Drawable drawable, int intrinsicWidth, int intrinsicHeight) {
        int width = availableWidth();
        int height = intrinsicWidth > 0 ? width * intrinsicHeight / intrinsicWidth : 0;
        drawable.setBounds(0, 0, width, height);
    }

    private class LocalImageGetter implements Html.ImageGetter {
        @Override
        public Drawable getDrawable(String source) {
            int resId = getResources().getIdentifier(source, "drawable", getContext().getPackageName());
            if (resId == 0) {
                return null;
            }
            Drawable drawable = getResources().getDrawable(resId);
            fitWidth(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        }
    }

    /**
     * Hands Html an empty picture at once and fills it in when the download is done.
     */
    private class UrlImageGetter implements Html.ImageGetter {
        @Override
        public Drawable getDrawable(String source) {
            final UrlDrawable urlDrawable = new UrlDrawable();
            ImageLoader.getInstance().loadImage(source, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (loadedImage == null) {
                        return;
                    }
                    urlDrawable.drawable = new BitmapDrawable(getResources(), loadedImage);
                    fitWidth(urlDrawable, loadedImage.getWidth(), loadedImage.getHeight());
                    urlDrawable.drawable.setBounds(urlDrawable.getBounds());
                    // The text is set again so that its layout makes room for the picture.
                    setText(getText());
                }
            });
            return urlDrawable;
        }
    }

    private static class UrlDrawable extends BitmapDrawable {
        private Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }
}
