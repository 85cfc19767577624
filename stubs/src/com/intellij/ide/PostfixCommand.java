// Stand-in for the IDE's postfix completion: removes `.KEY` before the caret and expands the applicable template of that key.
package com.intellij.ide;

import com.intellij.codeInsight.template.postfix.templates.PostfixTemplate;
import com.intellij.codeInsight.template.postfix.templates.PostfixTemplateProvider;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.components.impl.ComponentManagerImpl;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.impl.EditorImpl;
import com.intellij.openapi.extensions.PluginXml;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.List;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

final class PostfixCommand {
  static int run(@NotNull HeadlessIde ide, @NotNull List<String> args) {
    HeadlessIde.checkCount(args, 4, 4);
    PsiFile file = ide.openFile(args.get(0), args.get(1));
    EditorImpl editor = new EditorImpl(file);
    Document document = editor.getDocument();
    String key = "." + args.get(3);
    int offset = HeadlessIde.offset(document.getText(), args.get(2)) - key.length();
    if (offset <= 0 || !document.getText().startsWith(key, offset)) throw new HeadlessIde.BadArgs();
    WriteCommandAction.runWriteCommandAction(ide.myProject, () -> document.deleteString(offset, offset + key.length()));
    PsiDocumentManager.getInstance(ide.myProject).commitDocument(document);
    PsiElement context = file.findElementAt(offset - 1);
    editor.getCaretModel().moveToOffset(offset);
    ComponentManagerImpl application = (ComponentManagerImpl)ApplicationManager.getApplication();
    for (Element e : PluginXml.getElements("com.intellij.codeInsight.template.postfixTemplateProvider")) {
      if (!file.getLanguage().getID().equals(e.getAttributeValue("language"))) continue;
      for (PostfixTemplate template : ((PostfixTemplateProvider)application.getInstance(e)).getTemplates()) {
        if (template.getKey().equals(key) && template.isApplicable(context, document, offset)) {
          // The provider's preExpand and afterExpand hooks are not called around the expansion, as
          // they are in the IDE's postfix completion.
          WriteCommandAction.runWriteCommandAction(ide.myProject, () -> template.expand(context, editor));
          ide.printChangedFiles();
          return 0;
        }
      }
    }
    WriteCommandAction.runWriteCommandAction(ide.myProject, () -> document.insertString(offset, key));
    System.err.println("No postfix template \"" + args.get(3) + "\" applicable at " + args.get(2));
    return 1;
  }
}
