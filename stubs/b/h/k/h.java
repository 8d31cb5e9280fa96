// Stand-in for the shrunk pool class (b.h.k.h) used by com.bumptech.glide.u.l.a_2:
// androidx.core's Pools.SynchronizedPool of a given size, seen through the shrunk
// f_2 names.
package b.h.k;

import androidx.core.util.Pools;

public class h<T> extends Pools.SynchronizedPool<T> implements f_2<T> {

    public h(int maxPoolSize) {
        super(maxPoolSize);
    }

    @Override
    public T a() {
        return acquire();
    }

    @Override
    public boolean a(T instance) {
        return release(instance);
    }
}
