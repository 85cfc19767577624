// Stand-in for the IDE platform's FileTemplateUtil: a new file of the template, ${NAME} set from the properties.
package com.intellij.ide.fileTemplates;

import com.intellij.openapi.editor.Document;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.Properties;

import org.jetbrains.annotations.NotNull;

public class FileTemplateUtil {
  @NotNull
  public static PsiElement createFromTemplate(@NotNull FileTemplate template, @NotNull String fileName, @NotNull Properties properties,
                                              @NotNull PsiDirectory directory) {
    String text = template.myText;
    // Only literal ${NAME} is replaced; the platform renders templates with Velocity, which also
    // handles $NAME and directives.
    for (String name : properties.stringPropertyNames()) text = text.replace("${" + name + "}", properties.getProperty(name));
    PsiFile file = directory.createFile(fileName);
    Document document = PsiDocumentManager.getInstance(directory.getProject()).getDocument(file);
    document.setText(text);
    PsiDocumentManager.getInstance(directory.getProject()).commitDocument(document);
    return file;
  }
}
