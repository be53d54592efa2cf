package com.github.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * The app's entry point to Glide, in the shape of Glide's generated API: {@link #with(Context)}
 * gives the {@link GlideRequests} of that context, which add {@link GlideRequests#asGif2()}.
 */
public final class GlideApp {
    private GlideApp() {
    }

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        return new GlideRequests(Glide.with(context));
    }
}
