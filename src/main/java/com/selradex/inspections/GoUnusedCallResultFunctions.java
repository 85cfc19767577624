/*
 * Keeps a user-editable list of Go functions, each stored as an import path and a function name at
 * the same index in two parallel lists, seeded with five defaults. Callers add an entry as one
 * dotted string split at its last dot, then query or remove a pair. The getters return the live
 * lists, so changes made through them alter this object. The lists persist as a functions element
 * holding function children, which is skipped when the entries equal the defaults; reading
 * replaces the lists only when that element exists.
 */
package com.selradex.inspections;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoUnusedCallResultFunctions {
  /**
   * Each default is split at its last dot, so errors.New becomes import path errors and name New.
   */
  private static final Set<String> DEFAULT_FUNCTIONS = ContainerUtil.set("errors.New", "fmt.Errorf", "fmt.Sprintf", "fmt.Sprint",
                                                                         "sort.Reverse");

  /**
   * Parallel with myFunctionNames: index i of both lists forms one entry, so every change must
   * touch both lists at the same index.
   */
  private final List<String> myImportPaths = ContainerUtil.createLockFreeCopyOnWriteList();
  private final List<String> myFunctionNames = ContainerUtil.createLockFreeCopyOnWriteList();

  public GoUnusedCallResultFunctions() {
    DEFAULT_FUNCTIONS.forEach(this::add);
  }

  void add(@NotNull String importPathAndName) {
    int lastDot = importPathAndName.lastIndexOf(".");
    // Rejects a missing, leading or trailing dot, so both parts are non-empty; "a/b.C" gives "a/b"
    // and "C", while ".C" or "C." throws.
    if (lastDot != -1 && lastDot != 0 && lastDot != importPathAndName.length() - 1) {
      add(importPathAndName.substring(0, lastDot), importPathAndName.substring(lastDot + 1));
    }
    else {
      throw new IllegalArgumentException("Wrong function name: " + importPathAndName);
    }
  }

  private void add(@NotNull String importPath, @NotNull String functionName) {
    myImportPaths.add(importPath);
    myFunctionNames.add(functionName);
  }

  boolean contains(@Nullable String importPath, @Nullable String functionName) {
    // Pairs the lists by index and scans for a match on both parts; a null for either part answers
    // false.
    return importPath != null &&
           functionName != null &&
           ContainerUtil.find(ContainerUtil.zip(myImportPaths, myFunctionNames), pair -> importPath.equals(pair.first) && functionName.equals(pair.second)) != null;
  }

  void remove(@Nullable String importPath, @Nullable String functionName) {
    // Empty or null parts are ignored here rather than failing.
    if (StringUtil.isEmpty(importPath) || StringUtil.isEmpty(functionName)) return;
    // Walks backwards so removing index i does not shift indexes still to be checked, and removes
    // every duplicate of the pair, not just the first.
    for (int i = myImportPaths.size() - 1; i >= 0; i--) {
      if (importPath.equals(myImportPaths.get(i)) && functionName.equals(myFunctionNames.get(i))) {
        myImportPaths.remove(i);
        myFunctionNames.remove(i);
      }
    }
  }

  @NotNull
  List<String> getImportPaths() {
    return myImportPaths;
  }

  @NotNull
  List<String> getFunctionNames() {
    return myFunctionNames;
  }

  private void clear() {
    myImportPaths.clear();
    myFunctionNames.clear();
  }

  private boolean isDefault() {
    // Compares as sets, so order and duplicates are ignored: the five defaults in any order, even
    // with one repeated, count as default.
    HashSet<String> functions = ContainerUtil.newHashSet(myImportPaths.size());
    ContainerUtil.zip(myImportPaths, myFunctionNames).forEach(pair -> functions.add(pair.first + "." + pair.second));
    return functions.equals(DEFAULT_FUNCTIONS);
  }

  static void readList(@NotNull Element node, @NotNull GoUnusedCallResultFunctions dst) {
    Element items = node.getChild("functions");
    if (items == null) return;
    // The current entries are cleared only once the functions element is found; a child missing
    // either attribute is skipped.
    dst.clear();
    for (Element item : (List<Element>)items.getChildren("function")) {
      String importPath = item.getAttributeValue("importPath");
      String name = item.getAttributeValue("name");
      if (importPath != null && name != null) {
        dst.add(importPath, name);
      }
    }
  }

  void writeList(@NotNull Element node) {
    // Nothing is written for the default set, so a later readList leaves the constructor's
    // defaults in place.
    if (isDefault()) return;
    Element itemsElement = new Element("functions");
    assert myFunctionNames.size() == myImportPaths.size();
    Set<String> unique = new HashSet<>();
    for (int i = 0; i < myImportPaths.size(); i++) {
      String importPath = myImportPaths.get(i);
      String functionName = myFunctionNames.get(i);
      // Duplicate pairs are written once, keyed by their dotted form.
      if (unique.add(importPath + "." + functionName)) {
        Element element = new Element("function");
        element.setAttribute("importPath", importPath);
        element.setAttribute("name", functionName);
        itemsElement.addContent(element);
      }
    }
    node.addContent(itemsElement);
  }
}
