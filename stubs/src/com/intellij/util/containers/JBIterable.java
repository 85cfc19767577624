// Stand-in for the IDE platform's JBIterable: a chain of iterable operations.
package com.intellij.util.containers;

import com.intellij.util.Function;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class JBIterable<E> implements Iterable<E> {
  private final List<E> myItems;

  private JBIterable(@NotNull List<E> items) {
    myItems = items;
  }

  @NotNull
  public static <E> JBIterable<E> from(@NotNull Iterable<? extends E> items) {
    // Copies the items at once, so later changes to the source go unseen, unlike the platform's
    // JBIterable, which is lazy and reads its source on each pass.
    List<E> list = new ArrayList<>();
    items.forEach(list::add);
    return new JBIterable<>(list);
  }

  @NotNull
  public JBIterable<E> append(@NotNull Iterable<? extends E> items) {
    List<E> list = new ArrayList<>(myItems);
    items.forEach(list::add);
    return new JBIterable<>(list);
  }

  @NotNull
  public <T> JBIterable<T> transform(@NotNull Function<? super E, ? extends T> function) {
    return from(ContainerUtil.map(myItems, function));
  }

  @NotNull
  public List<E> toList() {
    return new ArrayList<>(myItems);
  }

  @NotNull
  @Override
  public Iterator<E> iterator() {
    return myItems.iterator();
  }

  @NotNull
  public JBIterable<E> filter(@NotNull com.intellij.openapi.util.Condition<? super E> condition) {
    return from(ContainerUtil.filter(myItems, condition::value));
  }

  @NotNull
  public JBIterable<E> sorted(@NotNull java.util.Comparator<? super E> comparator) {
    List<E> list = new ArrayList<>(myItems);
    list.sort(comparator);
    return new JBIterable<>(list);
  }
}
