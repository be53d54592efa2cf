package com.github.glide;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;

/**
 * The requests of one context (see {@link GlideApp#with}), handed on to Glide's RequestManager.
 */
public final class GlideRequests {
    private final RequestManager requestManager;

    GlideRequests(@NonNull RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    /**
     * Loads an animated gif, decoded by Glide's gif decoder into a {@link GifDrawable}.
     */
    @NonNull
    public RequestBuilder<GifDrawable> asGif2() {
        return requestManager.asGif();
    }

    @NonNull
    public RequestBuilder<Drawable> load(@Nullable String string) {
        return requestManager.load(string);
    }

    public void clear(@NonNull View view) {
        requestManager.clear(view);
    }
}
