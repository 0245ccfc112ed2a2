/*
 * Builds object pools that wrap an e_2 store with a factory for misses and a resetter for returned
 * objects. FactoryPool.acquire takes an object from the wrapped store, creates one when the store
 * gives null, and on Poolable objects calls b(false) on their pool state; a(instance) calls
 * b(true), runs the resetter, then hands the object to the store. The size-based helpers pass
 * their size to a g_2 store, and list pools clear each list when it comes back.
 */
package pool;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import n0.e_2;
import n0.g_2;

import pool.c_2;

public abstract class Pools {
  /**
   * The resetter ignores its argument, so this one shared instance is cast to serve every element
   * type.
   */
  public static final Resetter<Object> NO_OP_RESETTER =
      new Resetter<Object>() {
        @Override
        public void reset(Object object) {}
      };

  public interface Poolable {
    c_2 getPoolState();
  }

  public static final class FactoryPool<T> implements e_2<T> {
    public final Factory<T> factory;
    public final Resetter<T> resetter;
    public final e_2<T> pool;

    public FactoryPool(e_2<T> pool, Factory<T> factory, Resetter<T> resetter) {
      this.pool = pool;
      this.factory = factory;
      this.resetter = resetter;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T acquire() {
      T result = pool.acquire();
      if (result == null) {
        result = factory.create();
        // The class of each new object is logged only when verbose logging is enabled for the
        // "FactoryPools" tag.
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          Log.v("FactoryPools", "Created new " + result.getClass());
        }
      }
      if (result instanceof Poolable) {
        ((Poolable) result).getPoolState().b(false);
      }

      return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean a(T instance) {
      if (instance instanceof Poolable) {
        ((Poolable) instance).getPoolState().b(true);
      }
      // The resetter runs before the store's a call, and its boolean result is returned unchanged;
      // the instance is reset even if the store returns false.
      resetter.reset(instance);
      return pool.a(instance);
    }
  }

  public static <T> Resetter<T> getNoOpResetter() {
    //noinspection unchecked
    return (Resetter<T>) NO_OP_RESETTER;
  }

  public static <T extends Poolable> e_2<T> createPool(
      e_2<T> pool, Factory<T> factory) {
    // Pools of Poolable objects built here do nothing on return apart from the pool-state flag.
    return createPoolWithResetter(pool, factory, Pools.<T>getNoOpResetter());
  }

  public static <T> e_2<T> createPoolWithResetter(
      e_2<T> pool, Factory<T> factory, Resetter<T> resetter) {
    return new FactoryPool<>(pool, factory, resetter);
  }

  public static <T extends Poolable> e_2<T> createPoolOfSize(int maxPoolSize,
      final Factory<T> factory) {
    return createPool(new g_2<T>(maxPoolSize), factory);
  }

  public static <T> e_2<List<T>> createDefaultListPool() {
    // The default list pool is created with a size of 20.
    return createListPoolOfSize(20);
  }

  public static <T> e_2<List<T>> createListPoolOfSize(int maxPoolSize) {
    return createPoolWithResetter(new g_2<List<T>>(maxPoolSize),
        new Factory<List<T>>() {
          @Override public List<T> create() {
            return new ArrayList<>();
          }
        },
        new Resetter<List<T>>() {
          @Override public void reset(List<T> object) {
            // Lists are emptied on return, so an acquired list starts with no elements whether it
            // is new or reused.
            object.clear();
          }
        });
  }

  public interface Factory<T> {
    T create();
  }

  public interface Resetter<T> {
    void reset(T object);
  }
}
