// Stand-in for the IDE platform's ContainerUtil (the members the plugin calls).
package com.intellij.util.containers;

import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Pair;
import com.intellij.util.Function;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;

import gnu.trove.THashMap;
import gnu.trove.THashSet;
import gnu.trove.TObjectIdentityHashingStrategy;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ContainerUtil {
  @NotNull
  public static <T> List<T> emptyList() {
    return Collections.emptyList();
  }

  @SafeVarargs
  @NotNull
  public static <T> ArrayList<T> newArrayList(@NotNull T... elements) {
    return new ArrayList<>(Arrays.asList(elements));
  }

  @NotNull
  public static <T> ArrayList<T> newArrayList(@NotNull Iterable<? extends T> elements) {
    ArrayList<T> result = new ArrayList<>();
    elements.forEach(result::add);
    return result;
  }

  @NotNull
  public static <T> ArrayList<T> newArrayListWithCapacity(int size) {
    return new ArrayList<>(size);
  }

  @NotNull
  public static <T> List<T> newSmartList() {
    return new ArrayList<>(1);
  }

  @SafeVarargs
  @NotNull
  public static <T> List<T> newSmartList(@NotNull T... elements) {
    return newArrayList(Arrays.asList(elements));
  }

  @NotNull
  public static <T> LinkedList<T> newLinkedList() {
    return new LinkedList<>();
  }

  @NotNull
  public static <T> List<T> createLockFreeCopyOnWriteList() {
    return new CopyOnWriteArrayList<>();
  }

  @NotNull
  public static <T> List<T> createMaybeSingletonList(@Nullable T element) {
    return element == null ? Collections.emptyList() : Collections.singletonList(element);
  }

  @NotNull
  public static <T> Set<T> createMaybeSingletonSet(@Nullable T element) {
    return element == null ? Collections.emptySet() : Collections.singleton(element);
  }

  @NotNull
  public static <T> List<T> unmodifiableOrEmptyList(@Nullable List<? extends T> list) {
    return list == null || list.isEmpty() ? Collections.emptyList() : Collections.unmodifiableList(list);
  }

  @NotNull
  public static <T> HashSet<T> newHashSet() {
    return new HashSet<>();
  }

  @NotNull
  public static <T> HashSet<T> newHashSet(int initialCapacity) {
    return new HashSet<>(initialCapacity);
  }

  @SafeVarargs
  @NotNull
  public static <T> HashSet<T> newHashSet(@NotNull T... elements) {
    return new HashSet<>(Arrays.asList(elements));
  }

  @NotNull
  public static <T> HashSet<T> newHashSet(@NotNull Iterable<? extends T> elements) {
    return new HashSet<>(newArrayList(elements));
  }

  @SafeVarargs
  @NotNull
  public static <T> Set<T> set(@NotNull T... elements) {
    return newHashSet(elements);
  }

  @NotNull
  public static <T> LinkedHashSet<T> newLinkedHashSet() {
    return new LinkedHashSet<>();
  }

  @SafeVarargs
  @NotNull
  public static <T> LinkedHashSet<T> newLinkedHashSet(@NotNull T... elements) {
    return new LinkedHashSet<>(Arrays.asList(elements));
  }

  @NotNull
  public static <T> LinkedHashSet<T> newLinkedHashSet(@NotNull Iterable<? extends T> elements) {
    return new LinkedHashSet<>(newArrayList(elements));
  }

  @SafeVarargs
  @NotNull
  public static <T> THashSet<T> newTroveSet(@NotNull T... elements) {
    return new THashSet<>(Arrays.asList(elements));
  }

  @NotNull
  public static <T> THashSet<T> newIdentityTroveSet() {
    return new THashSet<>(new TObjectIdentityHashingStrategy<>());
  }

  @NotNull
  public static <T> THashSet<T> newIdentityTroveSet(@NotNull Collection<? extends T> elements) {
    return new THashSet<>(elements, new TObjectIdentityHashingStrategy<>());
  }

  @NotNull
  public static <K, V> HashMap<K, V> newHashMap() {
    return new HashMap<>();
  }

  @SafeVarargs
  @NotNull
  public static <K, V> HashMap<K, V> newHashMap(@NotNull Pair<K, ? extends V> first, @NotNull Pair<K, ? extends V>... entries) {
    HashMap<K, V> result = new HashMap<>();
    result.put(first.first, first.second);
    for (Pair<K, ? extends V> entry : entries) {
      result.put(entry.first, entry.second);
    }
    return result;
  }

  @NotNull
  public static <K, V> LinkedHashMap<K, V> newLinkedHashMap() {
    return new LinkedHashMap<>();
  }

  /** Values are held strongly here. */
  @NotNull
  public static <K, V> ConcurrentMap<K, V> createConcurrentWeakValueMap() {
    return new ConcurrentHashMap<>();
  }

  @NotNull
  public static <K, V> THashMap<K, V> newTroveMap() {
    return new THashMap<>();
  }

  public static <T> boolean addIfNotNull(@NotNull Collection<? super T> result, @Nullable T element) {
    return element != null && result.add(element);
  }

  public static <T> void addAll(@NotNull Collection<? super T> collection, @NotNull Iterable<? extends T> elements) {
    elements.forEach(collection::add);
  }

  @NotNull
  public static <T> List<T> concat(@NotNull List<? extends T> list1, @NotNull List<? extends T> list2) {
    // Returns a new mutable copy. The platform concat gives a read-only view over both lists, so
    // later changes to them show through there but not here.
    List<T> result = new ArrayList<>(list1);
    result.addAll(list2);
    return result;
  }

  @NotNull
  public static <T> List<T> subList(@NotNull List<T> list, int from) {
    return list.subList(from, list.size());
  }

  public static <T> void sort(@NotNull List<T> list, @NotNull Comparator<? super T> comparator) {
    list.sort(comparator);
  }

  /** A new list of the pairs at equal indexes. */
  @NotNull
  public static <A, B> List<Pair<A, B>> zip(@NotNull List<A> first, @NotNull List<B> second) {
    List<Pair<A, B>> result = new ArrayList<>();
    for (int i = 0; i < Math.min(first.size(), second.size()); i++) {
      result.add(Pair.create(first.get(i), second.get(i)));
    }
    return result;
  }

  @Nullable
  public static <T> T getFirstItem(@Nullable Collection<T> items) {
    return getFirstItem(items, null);
  }

  public static <T> T getFirstItem(@Nullable Collection<T> items, @Nullable T defaultResult) {
    return items == null || items.isEmpty() ? defaultResult : items.iterator().next();
  }

  @Nullable
  public static <T> T getLastItem(@Nullable List<T> list) {
    return list == null || list.isEmpty() ? null : list.get(list.size() - 1);
  }

  public static <T> T getOrElse(@NotNull List<T> list, int index, T defaultValue) {
    return index >= 0 && index < list.size() ? list.get(index) : defaultValue;
  }

  @Nullable
  public static <T> T find(@NotNull Iterable<? extends T> iterable, @NotNull Condition<? super T> condition) {
    for (T t : iterable) {
      if (condition.value(t)) return t;
    }
    return null;
  }

  @Nullable
  public static <T> T findInstance(@NotNull Iterable<?> iterable, @NotNull Class<T> aClass) {
    for (Object o : iterable) {
      if (aClass.isInstance(o)) return aClass.cast(o);
    }
    return null;
  }

  public static <T> boolean or(@NotNull Iterable<? extends T> iterable, @NotNull Condition<? super T> condition) {
    // A null element that meets the condition counts as no match, since find returns null for it.
    // The platform or returns true in that case.
    return find(iterable, condition) != null;
  }

  @NotNull
  public static <T> List<T> filter(@NotNull Collection<? extends T> collection, @NotNull Condition<? super T> condition) {
    List<T> result = new ArrayList<>();
    for (T t : collection) {
      if (condition.value(t)) result.add(t);
    }
    return result;
  }

  @NotNull
  public static <K, V> Map<K, V> filter(@NotNull Map<K, ? extends V> map, @NotNull Condition<? super K> keyFilter) {
    Map<K, V> result = new HashMap<>();
    map.forEach((k, v) -> {
      if (keyFilter.value(k)) result.put(k, v);
    });
    return result;
  }

  @NotNull
  public static <T, V> List<V> map(@NotNull Iterable<? extends T> iterable, @NotNull Function<? super T, ? extends V> mapping) {
    List<V> result = new ArrayList<>();
    for (T t : iterable) {
      result.add(mapping.fun(t));
    }
    return result;
  }

  @NotNull
  @SuppressWarnings("unchecked")
  public static <T, V> V[] map2Array(@NotNull Collection<? extends T> collection, @NotNull Class<? super V> aClass, @NotNull Function<? super T, ? extends V> mapping) {
    return map(collection, mapping).toArray((V[])Array.newInstance(aClass, collection.size()));
  }

  @NotNull
  public static <T, V> List<V> mapNotNull(@NotNull T[] array, @NotNull Function<? super T, ? extends V> mapping) {
    return mapNotNull(Arrays.asList(array), mapping);
  }

  @NotNull
  public static <T, V> List<V> mapNotNull(@NotNull Iterable<? extends T> iterable, @NotNull Function<? super T, ? extends V> mapping) {
    List<V> result = new ArrayList<>();
    for (T t : iterable) {
      addIfNotNull(result, mapping.fun(t));
    }
    return result;
  }

  @NotNull
  public static <T, V> List<V> map2List(@NotNull Collection<? extends T> collection, @NotNull Function<? super T, ? extends V> mapper) {
    return map(collection, mapper);
  }
}
