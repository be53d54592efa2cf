/*
 * Static facade gathering methods from g_2 and h_2 into one class; each method forwards its
 * arguments unchanged, in the same order, and returns the callee's result as is.
 */
package h7;

import java.util.List;

public final class d_2 extends h_2 {
    public static List a(Object[] array) {
        return g_2.a(array);
    }

    public static Object[] c(Object[] array, Object[] other, int i, int j, int k, int l, Object obj) {
        return g_2.c(array, other, i, j, k, l, obj);
    }

    public static void d(Object[] array, Object obj, int i, int j) {
        g_2.d(array, obj, i, j);
    }

    public static void e(Object[] array, Object obj, int i, int j, int k, Object other) {
        g_2.e(array, obj, i, j, k, other);
    }

    /**
     * Calls h_2 explicitly, although d_2 extends it, so the inherited static method is the one
     * reached.
     */
    public static List g(Object[] array, int i) {
        return h_2.g(array, i);
    }

    public static List h(Object[] array) {
        return h_2.h(array);
    }

    public static Object k(Object[] array, int i) {
        return h_2.k(array, i);
    }

    public static char m(char[] chars) {
        return h_2.m(chars);
    }

    public static Object n(Object[] array) {
        return h_2.n(array);
    }

    public static List p(Object[] array) {
        return h_2.p(array);
    }
}
