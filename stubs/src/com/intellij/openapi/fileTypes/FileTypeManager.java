// Stand-in for the IDE platform's FileTypeManager: the file types plugin.xml registers (com.intellij.fileType), by extension or file name.
package com.intellij.openapi.fileTypes;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.impl.ComponentManagerImpl;
import com.intellij.openapi.extensions.PluginXml;

import java.util.HashMap;
import java.util.Map;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

public class FileTypeManager extends FileTypeRegistry {
  private static final FileTypeManager ourInstance = new FileTypeManager();
  private final Map<String, Element> myByExtension = new HashMap<>();
  private final Map<String, Element> myByFileName = new HashMap<>();

  /**
   * Only the file types plugin.xml declares are known, unlike the platform's built-in ones, so a
   * .txt name gives UNKNOWN here rather than PLAIN_TEXT.
   */
  private FileTypeManager() {
    for (Element e : PluginXml.getElements("com.intellij.fileType")) {
      for (String extension : e.getAttributeValue("extensions", "").split(";")) {
        myByExtension.put(extension, e);
      }
      for (String name : e.getAttributeValue("fileNames", "").split(";")) {
        myByFileName.put(name, e);
      }
    }
  }

  @NotNull
  public static FileTypeManager getInstance() {
    return ourInstance;
  }

  @NotNull
  @Override
  public FileType getFileTypeByFileName(@NotNull CharSequence fileName) {
    String name = fileName.toString();
    Element e = myByFileName.get(name);
    if (e == null) {
      int dot = name.lastIndexOf('.');
      return dot < 0 ? FileTypes.UNKNOWN : getFileTypeByExtension(name.substring(dot + 1));
    }
    return fileType(e);
  }

  @NotNull
  @Override
  public FileType getFileTypeByExtension(@NotNull String extension) {
    Element e = extension.isEmpty() ? null : myByExtension.get(extension);
    return e == null ? FileTypes.UNKNOWN : fileType(e);
  }

  @NotNull
  private static FileType fileType(@NotNull Element e) {
    return (FileType)((ComponentManagerImpl)ApplicationManager.getApplication()).getInstance(e);
  }
}
