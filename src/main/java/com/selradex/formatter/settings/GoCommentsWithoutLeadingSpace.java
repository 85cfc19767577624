package com.selradex.formatter.settings;

import com.intellij.openapi.util.JDOMExternalizable;
import com.intellij.openapi.util.text.StringUtil;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

/** The prefixes of line comments that keep no leading space, stored as {@code <prefix value="..."/>} elements. */
public class GoCommentsWithoutLeadingSpace implements JDOMExternalizable {
  private final Set<String> myPrefixes = new LinkedHashSet<>();

  @NotNull
  public Collection<String> getPrefixes() {
    return myPrefixes;
  }

  public void reset() {
    myPrefixes.clear();
  }

  public void add(@NotNull String prefix) {
    myPrefixes.add(prefix);
  }

  /** Whether a line comment, given with or without its //, starts with none of the prefixes. */
  public boolean requiresLeadingSpace(@NotNull String commentText) {
    String text = StringUtil.trimStart(commentText, "//");
    return myPrefixes.stream().noneMatch(text::startsWith);
  }

  @Override
  public void readExternal(@NotNull Element element) {
    reset();
    for (Object prefix : element.getChildren("prefix")) {
      add(((Element)prefix).getAttributeValue("value"));
    }
  }

  @Override
  public void writeExternal(@NotNull Element element) {
    for (String prefix : myPrefixes) {
      element.addContent(new Element("prefix").setAttribute("value", prefix));
    }
  }
}
