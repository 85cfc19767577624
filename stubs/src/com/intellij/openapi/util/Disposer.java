// Stand-in for the IDE platform's Disposer: a tree of disposables; disposing one disposes its children first.
package com.intellij.openapi.util;

import com.intellij.openapi.Disposable;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class Disposer {
  private static final Map<Disposable, List<Disposable>> ourChildren = new IdentityHashMap<>();

  public static void register(@NotNull Disposable parent, @NotNull Disposable child) {
    ourChildren.computeIfAbsent(parent, p -> new ArrayList<>()).add(child);
  }

  public static void dispose(@NotNull Disposable disposable) {
    List<Disposable> children = ourChildren.remove(disposable);
    if (children != null) children.forEach(Disposer::dispose);
    disposable.dispose();
  }
}
