/*
 * Extends a_2 with one flag-taking method, c, restricted to library and subclass use.
 */
package h6;

import androidx.annotation.RestrictTo;

public interface c_2 extends a_2 {
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    boolean c(boolean enabled);
}
