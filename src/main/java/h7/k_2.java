/*
 * Static facade exposing methods of l_2, m_2, n_2, r_2 and u_2 through one class that extends u_2.
 * Each method passes its arguments through in the same order and returns the callee's result
 * without conversion, so the behaviour of each lies entirely in the named class.
 */
package h7;

import java.util.Collection;
import java.util.List;
import java.util.Set;

public final class k_2 extends u_2 {
    public static List b(Object obj) {
        return l_2.b(obj);
    }

    public static List d() {
        return m_2.d();
    }

    public static int e(List list) {
        return m_2.e(list);
    }

    public static List f(Object... array) {
        return m_2.f(array);
    }

    /**
     * Takes no arguments and returns nothing; it runs m_2.h only for its effect.
     */
    public static void h() {
        m_2.h();
    }

    public static int i(Iterable iterable, int i) {
        return n_2.i(iterable, i);
    }

    public static boolean k(Collection collection, Iterable iterable) {
        return r_2.k(collection, iterable);
    }

    /**
     * All ten arguments, including the trailing int and Object, go straight to u_2.m, and the
     * Appendable it returns is handed back.
     */
    public static Appendable m(Iterable iterable, Appendable appendable, CharSequence charSequence, CharSequence charSequence2, CharSequence charSequence3, int i, CharSequence charSequence4, q7.l_2 function, int j, Object obj) {
        return u_2.m(iterable, appendable, charSequence, charSequence2, charSequence3, i, charSequence4, function, j, obj);
    }

    /**
     * Same argument list as m minus the Appendable, forwarded to u_2.o, which supplies the String.
     */
    public static String o(Iterable iterable, CharSequence charSequence, CharSequence charSequence2, CharSequence charSequence3, int i, CharSequence charSequence4, q7.l_2 function, int j, Object obj) {
        return u_2.o(iterable, charSequence, charSequence2, charSequence3, i, charSequence4, function, j, obj);
    }

    public static Comparable p(Iterable iterable) {
        return u_2.p(iterable);
    }

    public static Object q(Iterable iterable) {
        return u_2.q(iterable);
    }

    public static List t(Iterable iterable) {
        return u_2.t(iterable);
    }

    public static Set w(Iterable iterable) {
        return u_2.w(iterable);
    }

    public static List x(Iterable iterable, Iterable other) {
        return u_2.x(iterable, other);
    }
}
