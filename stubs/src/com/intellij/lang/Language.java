// Stand-in for the IDE platform's Language: a named language, registered by id.
package com.intellij.lang;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class Language {
  private static final Map<String, Language> ourRegistry = new ConcurrentHashMap<>();
  public static final Language ANY = new Language("") {};
  private final String myId;

  protected Language(@NotNull String id) {
    myId = id;
    ourRegistry.put(id, this);
  }

  @NotNull
  public String getID() {
    return myId;
  }

  public boolean is(@Nullable Language another) {
    return this == another;
  }

  public boolean isKindOf(@NotNull Language another) {
    // Identity only; the platform also matches any language this one derives from.
    return this == another;
  }

  @Override
  public String toString() {
    return "Language: " + myId;
  }
}
