// Stand-in for the IDE platform's FileTemplate: a template's text, with ${NAME} variables.
package com.intellij.ide.fileTemplates;

import org.jetbrains.annotations.NotNull;

public class FileTemplate {
  final String myText;

  FileTemplate(@NotNull String text) {
    myText = text;
  }
}
