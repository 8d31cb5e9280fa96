package com.bumptech.glide.u.l;

import android.util.Log;

import b.h.k.h;

import java.util.ArrayList;
import java.util.List;

/** Provides factory methods for creating pools of reusable objects. */
public final class a_2 {

  /**
   * One shared no-op resetter serves every pool; the unchecked cast in a() holds because it never
   * touches its argument.
   */
  private static final g<Object> a =
      new g<Object>() {
        @Override
        public void a(Object object) {
            // Do nothing.
        }
      };

  /** Returns a new pool of the given size whose objects are created by the given factory. */
  public static <T extends f_2> b.h.k.f_2<T> a(int size, d_2<T> factory) {
    // Pooled objects of type f_2 get their recycled state set on acquire and release, and need no
    // other reset.
    return a(new h<T>(size), factory);
  }

  /**
   * Returns a new pool of {@link List} implementations with a size of 20.
   *
   * <p>The {@link List}s in the pool will be cleared before being reused.
   */
  public static <T> b.h.k.f_2<List<T>> b() {
    return a(20);
  }

  /**
   * Returns a new pool of {@link List} implementations with the given size.
   *
   * <p>The {@link List}s in the pool will be cleared before being reused.
   */
  public static <T> b.h.k.f_2<List<T>> a(int size) {
    // Released lists are cleared before going back, so a reused list always starts empty.
    return a(
        new h<List<T>>(size),
        new d_2<List<T>>() {
          @Override
          public List<T> a() {
            return new ArrayList<>();
          }
        },
        new g<List<T>>() {
          @Override
          public void a(List<T> object) {
            object.clear();
          }
        });
  }

  private static <T extends f_2> b.h.k.f_2<T> a(
      b.h.k.f_2<T> pool, d_2<T> factory) {
    return a(pool, factory, a());
  }

  private static <T> b.h.k.f_2<T> a(
      b.h.k.f_2<T> pool, d_2<T> factory, g<T> resetter) {
    return new e_2<>(pool, factory, resetter);
  }

  /**
   * Returns the shared no-op resetter typed to the caller's element type.
   */
  @SuppressWarnings("unchecked")
  private static <T> g<T> a() {
    return (g<T>) a;
  }

  /**
   * Pool wrapper: acquire falls back to the factory when the pool has nothing, and release resets
   * the instance before offering it back.
   */
  private static final class e_2<T> implements b.h.k.f_2<T> {
    private final d_2<T> a;
    private final g<T> b;
    private final b.h.k.f_2<T> c;

    e_2(b.h.k.f_2<T> pool, d_2<T> factory, g<T> resetter) {
      this.c = pool;
      this.a = factory;
      this.b = resetter;
    }

    @Override
    public T a() {
      T result = c.a();
      // A null result from the pool means nothing is pooled, so a new instance is created.
      if (result == null) {
        result = a.a();
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          Log.v("FactoryPools", "Created new " + result.getClass());
        }
      }
      // Marks the instance as in use whether it came from the pool or the factory.
      if (result instanceof f_2) {
        ((f_2) result).c().a(false /*isRecycled*/);
      }
      return result;
    }

    @Override
    public boolean a(T instance) {
      // The instance is marked recycled before it is reset and handed to the pool.
      if (instance instanceof f_2) {
        ((f_2) instance).c().a(true /*isRecycled*/);
      }
      b.a(instance);
      return c.a(instance);
    }
  }

  /** An interface to create new objects for a pool. */
  public interface d_2<T> {
    T a();
  }

  /** An interface to reset an object before it goes back in the pool. */
  public interface g<T> {
    void a(T object);
  }

  /** An object whose recycled state is tracked while it is pooled. */
  public interface f_2 {
    c_2 c();
  }
}
