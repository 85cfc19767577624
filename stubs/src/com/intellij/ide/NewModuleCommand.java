// Stand-in for the IDE host's `new-module` command: the new project wizard of the module builder whose name contains
// KIND, its fields set from name=value arguments (or shown with --show); if they are valid, the project is created in DIR
// and the builder sets up its module. Prints the files created and the stored states.
package com.intellij.ide;

import com.intellij.ide.util.projectWizard.ModuleBuilder;
import com.intellij.ide.util.projectWizard.SettingsStep;
import com.intellij.ide.util.projectWizard.WizardContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationImpl;
import com.intellij.openapi.extensions.PluginXml;
import com.intellij.openapi.module.ModuleManager;

import java.io.File;
import java.util.List;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

final class NewModuleCommand {
  static int run(@NotNull HeadlessIde ide, @NotNull List<String> args) {
    HeadlessUi.attach(ide, args);
    HeadlessIde.checkCount(args, 2, 2);
    for (Element e : PluginXml.getElements("com.intellij.moduleBuilder")) {
      ModuleBuilder builder = (ModuleBuilder)PluginXml.createInstance(e, ApplicationManager.getApplication());
      if (!builder.getPresentableName().toLowerCase().contains(args.get(0))) continue;
      SettingsStep step = new SettingsStep(new WizardContext(null));
      builder.modifyProjectTypeStep(step);
      if (!HeadlessUi.show(builder.getPresentableName(), step.getComponent())) return 1;
      File dir = new File(args.get(1)).getAbsoluteFile();
      if (!dir.isDirectory() && !dir.mkdirs()) throw new HeadlessIde.BadArgs();
      builder.setContentEntryPath(dir.getPath());
      ide.open(dir.getPath());
      ((ApplicationImpl)ApplicationManager.getApplication()).runModal(() -> builder.setupModule(ModuleManager.getInstance(ide.myProject).getModules()[0]));
      HeadlessUi.printFiles(dir.toPath());
      HeadlessUi.printStates(ide);
      return 0;
    }
    throw new HeadlessIde.BadArgs();
  }
}
