// Stand-in for the IDE host's `action` command: the registered action with that id, invoked on a file (as from its
// context menu), or "unavailable" where it hides itself; then the changed files.
package com.intellij.ide;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.extensions.PluginXml;

import java.util.List;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

final class ActionCommand {
  static int run(@NotNull HeadlessIde ide, @NotNull List<String> args) {
    if (!args.isEmpty() && args.get(0).equals("find-usages")) return FindUsagesCommand.run(ide, args.subList(1, args.size()));
    if (!args.isEmpty() && args.get(0).startsWith("move")) return MoveCommand.run(ide, args);
    if (!args.isEmpty() && CodeInsightCommand.HANDLERS.containsKey(args.get(0))) return CodeInsightCommand.run(ide, args);
    if (!args.isEmpty() && args.get(0).matches("extract-method|introduce-variable")) return RefactoringCommand.run(ide, args);
    HeadlessUi.attach(ide, args);
    HeadlessIde.checkCount(args, 3, 3);
    Element element = PluginXml.findElement("actions", "id", args.get(0));
    if (element == null) throw new HeadlessIde.BadArgs();
    ide.open(args.get(1));
    HeadlessUi.click();
    AnAction action = (AnAction)PluginXml.createInstance(element, ApplicationManager.getApplication());
    AnActionEvent event = new AnActionEvent(HeadlessUi.context(ide.myProject, ide.myProject.getBaseDir().findFileByRelativePath(args.get(2))));
    action.update(event);
    if (!event.getPresentation().isEnabledAndVisible()) {
      ide.myOut.println(args.get(0) + ": unavailable");
      return 1;
    }
    action.actionPerformed(event);
    ide.printChangedFiles();
    return 0;
  }
}
