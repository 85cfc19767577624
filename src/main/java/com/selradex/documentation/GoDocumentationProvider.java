package com.selradex.documentation;

import com.intellij.xml.util.XmlStringUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoDocumentationProvider {
  /** A struct field's tag as documentation markup; empty without a tag. */
  @NotNull
  public static String calcTagMarkup(@Nullable String tag) {
    return tag != null ? XmlStringUtil.escapeString(tag) : "";
  }
}
