// Stand-in for the IDE platform's CachedValuesManager: cached values kept in user data.
package com.intellij.psi.util;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

public class CachedValuesManager {
  private static final CachedValuesManager ourInstance = new CachedValuesManager();
  private static final Map<Class<?>, Key<CachedValue<?>>> ourKeys = new ConcurrentHashMap<>();

  /**
   * Ignores the project, so every project shares this one instance, while the platform keeps one
   * manager per project.
   */
  @NotNull
  public static CachedValuesManager getManager(@NotNull Project project) {
    return ourInstance;
  }

  @SuppressWarnings("unchecked")
  public <T> T getCachedValue(@NotNull UserDataHolder dataHolder, @NotNull Key<CachedValue<T>> key,
                              @NotNull CachedValueProvider<T> provider, boolean trackValue) {
    CachedValue<T> value = dataHolder.getUserData(key);
    if (value == null) dataHolder.putUserData(key, value = new CachedValue<>(provider));
    return value.getValue();
  }

  /** The value cached in the holder for this provider's class. */
  @SuppressWarnings("unchecked")
  public static <T> T getCachedValue(@NotNull UserDataHolder dataHolder, @NotNull CachedValueProvider<T> provider) {
    Key<CachedValue<T>> key = (Key<CachedValue<T>>)(Key<?>)ourKeys.computeIfAbsent(provider.getClass(), c -> Key.create("CACHE:" + c.getName()));
    return ourInstance.getCachedValue(dataHolder, key, provider, false);
  }
}
