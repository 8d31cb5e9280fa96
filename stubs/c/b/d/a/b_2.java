// Stand-in for the shrunk protobuf-nano internal helper (c.b.d.a.b_2). Callers only
// lock on b_2.a while filling a lazy empty array; it is the library's own lock.
package c.b.d.a;

import com.google.protobuf.nano.InternalNano;

public final class b_2 {

    public static final Object a = InternalNano.LAZY_INIT_LOCK;

    private b_2() {
    }
}
