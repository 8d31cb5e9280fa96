package com.bumptech.glide.util.pool;

import android.util.Log;

import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

/** Provides factory methods for creating pools of reusable objects. */
public final class ThreadSafeFactoryPools {

  /**
   * One shared no-op resetter serves every pool; the unchecked cast in emptyResetter() holds
   * because it never touches its argument.
   */
  private static final Resetter<Object> EMPTY_RESETTER =
      new Resetter<Object>() {
        @Override
        public void reset(Object object) {
            // Do nothing.
        }
      };

  /** Returns a new pool of the given size whose objects are created by the given factory. */
  public static <T extends Poolable> Pools.Pool<T> threadSafe(int size, Factory<T> factory) {
    // Pooled objects of type Poolable get their recycled state set on acquire and release, and
    // need no other reset.
    return build(new Pools.SynchronizedPool<T>(size), factory);
  }

  /**
   * Returns a new pool of {@link List} implementations with a size of 20.
   *
   * <p>The {@link List}s in the pool will be cleared before being reused.
   */
  public static <T> Pools.Pool<List<T>> threadSafeList() {
    return threadSafeList(20);
  }

  /**
   * Returns a new pool of {@link List} implementations with the given size.
   *
   * <p>The {@link List}s in the pool will be cleared before being reused.
   */
  public static <T> Pools.Pool<List<T>> threadSafeList(int size) {
    // Released lists are cleared before going back, so a reused list always starts empty.
    return build(
        new Pools.SynchronizedPool<List<T>>(size),
        new Factory<List<T>>() {
          @Override
          public List<T> create() {
            return new ArrayList<>();
          }
        },
        new Resetter<List<T>>() {
          @Override
          public void reset(List<T> object) {
            object.clear();
          }
        });
  }

  private static <T extends Poolable> Pools.Pool<T> build(
      Pools.Pool<T> pool, Factory<T> factory) {
    return build(pool, factory, emptyResetter());
  }

  private static <T> Pools.Pool<T> build(
      Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
    return new FactoryPool<>(pool, factory, resetter);
  }

  /**
   * Returns the shared no-op resetter typed to the caller's element type.
   */
  @SuppressWarnings("unchecked")
  private static <T> Resetter<T> emptyResetter() {
    return (Resetter<T>) EMPTY_RESETTER;
  }

  /**
   * Pool wrapper: acquire falls back to the factory when the pool has nothing, and release resets
   * the instance before offering it back.
   */
  private static final class FactoryPool<T> implements Pools.Pool<T> {
    private final Factory<T> factory;
    private final Resetter<T> resetter;
    private final Pools.Pool<T> pool;

    FactoryPool(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
      this.pool = pool;
      this.factory = factory;
      this.resetter = resetter;
    }

    @Override
    public T acquire() {
      T result = pool.acquire();
      // A null result from the pool means nothing is pooled, so a new instance is created.
      if (result == null) {
        result = factory.create();
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          Log.v("FactoryPools", "Created new " + result.getClass());
        }
      }
      // Marks the instance as in use whether it came from the pool or the factory.
      if (result instanceof Poolable) {
        ((Poolable) result).getVerifier().setRecycled(false /*isRecycled*/);
      }
      return result;
    }

    @Override
    public boolean release(T instance) {
      // The instance is marked recycled before it is reset and handed to the pool.
      if (instance instanceof Poolable) {
        ((Poolable) instance).getVerifier().setRecycled(true /*isRecycled*/);
      }
      resetter.reset(instance);
      return pool.release(instance);
    }
  }

  /** An interface to create new objects for a pool. */
  public interface Factory<T> {
    T create();
  }

  /** An interface to reset an object before it goes back in the pool. */
  public interface Resetter<T> {
    void reset(T object);
  }

  /** An object whose recycled state is tracked while it is pooled. */
  public interface Poolable {
    StateVerifier getVerifier();
  }
}
