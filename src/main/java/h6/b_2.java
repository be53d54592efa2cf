/*
 * Interface whose implementers take an e_2, a content view and an inner view in a, receive
 * MotionEvents in b, and expose two non-null views and offset-based animation hooks.
 */
package h6;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

public interface b_2 {
    void a(e_2 swipe, View contentView, View innerView);

    void b(MotionEvent event);

    boolean f();

    void c(boolean enabled);

    boolean i();

    void h(j6.f_2 callback);

    @NonNull
    View e();

    @NonNull
    View getView();

    ValueAnimator.AnimatorUpdateListener d(int offset);

    void g(int offset, int direction, int duration);
}
