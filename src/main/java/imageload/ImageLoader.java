/*
 * Loads a URL into an ImageView with Glide. URLs whose path ends in .gif go through an animated
 * GIF request, and everything else goes through a plain static load. The URL is stored as a view
 * tag before each load, and every GIF callback checks that tag first. This way, a result that
 * arrives after the view was given a newer URL is ignored instead of overwriting it. A GIF that
 * fails to load is retried once as a static image.
 */
package imageload;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.glide.GlideApp;
import com.drarinex.apprecommend.R;

public final class ImageLoader {

    /**
     * True only when the view's tag is a String equal to url, meaning no newer loadImage call has
     * retargeted this view.
     */
    private static boolean isSameUrlTag(ImageView imageView, String url) {
        Object tag = imageView.getTag(R.id.image_load_url_tag);
        return tag instanceof String && url.equals(tag);
    }

    /**
     * Decides GIF handling from the path alone: it cuts the URL at the first '?' or '#',
     * lowercases the rest and checks the extension. Example: for a URL ending in
     * "pic.GIF?size=2#top", end becomes the index of '?', and the lowercased prefix ends with
     * ".gif", so it returns true. Empty or invalid URLs return false.
     */
    private static boolean isGifUrl(String url) {
        if (TextUtils.isEmpty(url) || !URLUtil.isValidUrl(url)) {
            return false;
        }

        int end = url.length();
        int query = url.indexOf('?');
        if (query >= 0) {
            end = Math.min(end, query);
        }
        int hash = url.indexOf('#');
        if (hash >= 0) {
            end = Math.min(end, hash);
        }

        String path = url.substring(0, end).toLowerCase();
        return path.endsWith(".gif");
    }

    public static void loadImage(Context context, String url, ImageView imageView, RequestOptions options) {
        if (context == null || imageView == null) {
            return;
        }

        // The tag is written before any early return, so callbacks from an earlier request on this
        // view see a different URL and stop.
        imageView.setTag(R.id.image_load_url_tag, url);

        // An empty URL cancels any pending request on the view and blanks it.
        if (TextUtils.isEmpty(url)) {
            GlideApp.with(context).clear(imageView);
            imageView.setImageDrawable(null);
            return;
        }

        if (!isGifUrl(url)) {
            loadStaticImage(context, url, imageView, options);
            return;
        }

        // GIF path: caches the source data only and applies no transformation, so the frames are
        // shown as decoded.
        GlideApp.with(context)
                .asGif2()
                .load(url)
                .apply(options == null ? new RequestOptions() : options)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .dontTransform()
                .into(new CustomViewTarget<ImageView, GifDrawable>(imageView) {
                    // On failure, the fallback is posted to the view only if the view still
                    // belongs to this URL.
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        if (!isSameUrlTag(view, url)) {
                            return;
                        }

                        view.post(() -> loadGifIfCurrent(url, context, options));
                    }

                    // Checks the tag again when the posted task runs, because the view may have
                    // been retargeted in the meantime, and then loads the same URL as a static
                    // image.
                    private void loadGifIfCurrent(String url, Context context, RequestOptions options) {
                        if (isSameUrlTag(view, url)) {
                            loadStaticImage(context, url, view, options);
                        }
                    }

                    @Override
                    protected void onResourceCleared(@Nullable Drawable placeholder) {
                        view.setImageDrawable(placeholder);
                    }

                    @Override
                    public void onResourceReady(@NonNull GifDrawable resource, @Nullable Transition<? super GifDrawable> transition) {
                        // A stale GIF is dropped without being shown or started.
                        if (!isSameUrlTag(view, url)) {
                            return;
                        }

                        view.setImageDrawable(resource);
                        resource.start();
                    }
                });
    }

    /**
     * Shared static path, also used as the GIF fallback; a null options falls back to default
     * RequestOptions.
     */
    private static void loadStaticImage(Context context, String url, ImageView imageView, RequestOptions options) {
        GlideApp.with(context)
                .load(url)
                .apply(options == null ? new RequestOptions() : options)
                .into(imageView);
    }
}
