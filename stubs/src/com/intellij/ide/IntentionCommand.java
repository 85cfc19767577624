// Stand-in for the IDE's intention popup: lists the intentions available at the caret, or applies one.
package com.intellij.ide;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.components.impl.ComponentManagerImpl;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.extensions.PluginXml;
import com.intellij.psi.PsiFile;

import java.util.List;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

final class IntentionCommand {
  static int run(@NotNull HeadlessIde ide, @NotNull List<String> args) {
    HeadlessIde.checkCount(args, 3, 4);
    PsiFile file = ide.openFile(args.get(0), args.get(1));
    Editor editor = HeadlessIde.editor(file, args.get(2));
    ComponentManagerImpl application = (ComponentManagerImpl)ApplicationManager.getApplication();
    for (Element e : PluginXml.getElements("com.intellij.intentionAction")) {
      String language = e.getChildTextTrim("language");
      if (language != null && !language.equals(file.getLanguage().getID())) continue;
      IntentionAction action;
      try {
        action = (IntentionAction)application.getInstance(Class.forName(e.getChildTextTrim("className")));
      }
      catch (ClassNotFoundException ex) {
        throw new IllegalStateException(ex);
      }
      if (!action.isAvailable(ide.myProject, editor, file)) continue;
      if (args.size() == 3) {
        ide.myOut.println(action.getText());
      }
      else if (action.getText().equals(args.get(3))) {
        // The action always runs inside a write command here, while the IDE wraps an intention in
        // a write action only when its startInWriteAction() returns true.
        WriteCommandAction.runWriteCommandAction(ide.myProject, () -> action.invoke(ide.myProject, editor, file));
        ide.printChangedFiles();
        return 0;
      }
    }
    if (args.size() == 3) return 0;
    System.err.println("No intention \"" + args.get(3) + "\" at " + args.get(2));
    return 1;
  }
}
