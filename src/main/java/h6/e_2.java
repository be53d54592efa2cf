/*
 * Fluent interface: a, b, d and f return e_2 so calls chain; c yields a ValueAnimator and e a
 * non-null f_2.
 */
package h6;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

public interface e_2 {
    e_2 a(@NonNull a_2 action, int direction);

    e_2 b();

    ValueAnimator c(int duration);

    e_2 d(int offset, boolean isFling);

    @NonNull
    f_2 e();

    e_2 f(@NonNull i6.b_2 listener);

}
