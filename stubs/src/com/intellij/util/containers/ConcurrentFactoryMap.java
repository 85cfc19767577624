// Stand-in for the IDE platform's ConcurrentFactoryMap: a concurrent map that computes missing values.
package com.intellij.util.containers;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public class ConcurrentFactoryMap {
  @NotNull
  public static <K, V> ConcurrentMap<K, V> createMap(@NotNull Function<? super K, ? extends V> computeValue,
                                                     @NotNull Supplier<? extends ConcurrentMap<K, V>> mapCreator) {
    return new ConcurrentHashMap<>() {
      @Override
      public V get(Object key) {
        @SuppressWarnings("unchecked") K k = (K)key;
        V value = super.get(key);
        // A null result is not stored, so it is computed again on each get. The platform map
        // caches nulls. mapCreator is ignored.
        if (value == null && (value = computeValue.apply(k)) != null) put(k, value);
        return value;
      }
    };
  }
}
