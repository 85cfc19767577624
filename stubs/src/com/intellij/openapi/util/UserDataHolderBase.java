// Stand-in for the IDE platform's UserDataHolderBase: a map of user data.
package com.intellij.openapi.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UserDataHolderBase implements UserDataHolder, Cloneable {
  private volatile Map<Key<?>, Object> myUserData;

  @Nullable
  @Override
  @SuppressWarnings("unchecked")
  public <T> T getUserData(@NotNull Key<T> key) {
    Map<Key<?>, Object> map = myUserData;
    return map == null ? null : (T)map.get(key);
  }

  @Override
  public <T> void putUserData(@NotNull Key<T> key, @Nullable T value) {
    if (value == null) {
      if (myUserData != null) myUserData.remove(key);
    }
    else {
      map().put(key, value);
    }
  }

  @NotNull
  private synchronized Map<Key<?>, Object> map() {
    if (myUserData == null) myUserData = new ConcurrentHashMap<>();
    return myUserData;
  }

  @Override
  protected Object clone() {
    try {
      UserDataHolderBase copy = (UserDataHolderBase)super.clone();
      // The copy starts with no user data at all; the platform class also clears the copy's data
      // but then copies the copyable user data back into it.
      copy.myUserData = null;
      return copy;
    }
    catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }
}
