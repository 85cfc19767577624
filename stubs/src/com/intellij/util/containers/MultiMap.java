// Stand-in for the IDE platform's MultiMap: keys in insertion order, each with its values (a set in set maps).
package com.intellij.util.containers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class MultiMap<K, V> {
  private final Map<K, Collection<V>> myMap = new LinkedHashMap<>();
  private boolean mySets;

  @NotNull
  public static <K, V> MultiMap<K, V> createSet() {
    MultiMap<K, V> map = new MultiMap<>();
    map.mySets = true;
    return map;
  }

  @NotNull
  public static <K, V> MultiMap<K, V> createLinkedSet() {
    return createSet();
  }

  @NotNull
  public static <K, V> MultiMap<K, V> empty() {
    // Gives a new map that can be filled, unlike the platform's shared empty MultiMap, which
    // cannot be changed.
    return new MultiMap<>();
  }

  public void putValue(K key, V value) {
    myMap.computeIfAbsent(key, k -> mySets ? new LinkedHashSet<>() : new ArrayList<>()).add(value);
  }

  public void putAllValues(@NotNull MultiMap<? extends K, ? extends V> from) {
    from.myMap.forEach((key, values) -> values.forEach(value -> putValue(key, value)));
  }

  @NotNull
  public Collection<V> get(K key) {
    return myMap.getOrDefault(key, mySets ? Collections.emptySet() : Collections.emptyList());
  }

  @NotNull
  public Set<K> keySet() {
    return myMap.keySet();
  }

  public boolean isEmpty() {
    return myMap.isEmpty();
  }

  @NotNull
  public Set<Map.Entry<K, Collection<V>>> entrySet() {
    return myMap.entrySet();
  }

  @NotNull
  public Collection<V> values() {
    Collection<V> result = new ArrayList<>();
    myMap.values().forEach(result::addAll);
    return result;
  }
}
