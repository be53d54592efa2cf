/*
 * Static forwarders to j0_2.b and k0_2.d, both returning a Set, gathered in one class that extends
 * k0_2.
 */
package h7;

import java.util.Set;

public final class h0_2 extends k0_2 {
    public static Set b() {
        return j0_2.b();
    }

    public static Set d(Set set, Iterable iterable) {
        return k0_2.d(set, iterable);
    }
}
