// Stand-in for the shrunk object-pool interface (b.h.k.f_2) used by
// com.bumptech.glide.u.l.a_2. It is androidx.core's Pools.Pool under the shrunk
// names: a() acquires, a(T) releases. The real acquire()/release(T) hand on to them.
package b.h.k;

import androidx.core.util.Pools;

public interface f_2<T> extends Pools.Pool<T> {

    /** Takes an instance from the pool, or null when the pool is empty. */
    T a();

    /** Offers an instance back; false when the pool is full. */
    boolean a(T instance);

    @Override
    default T acquire() {
        return a();
    }

    @Override
    default boolean release(T instance) {
        return a(instance);
    }
}
