// Stand-in for the IDE host's `modules` command: the Go modules the project's services track (what a getModules(Module)
// returns, each with its getDependencies()); again after TEXT is written to FILE through the VFS.
package com.intellij.ide;

import com.intellij.openapi.extensions.PluginXml;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

final class ModulesCommand {
  static int run(@NotNull HeadlessIde ide, @NotNull List<String> args) {
    HeadlessUi.attach(ide, args);
    if (args.size() != 1 && args.size() != 3) throw new HeadlessIde.BadArgs();
    ide.open(args.get(0));
    HeadlessUi.click();
    print(ide);
    if (args.size() == 3) {
      VirtualFile file = ide.myProject.getBaseDir().findFileByRelativePath(args.get(1));
      if (file == null) throw new HeadlessIde.BadArgs();
      try {
        VfsUtil.saveText(file, args.get(2));
      }
      catch (IOException e) {
        throw new UncheckedIOException(e);
      }
      ide.myOut.println("-- " + args.get(1) + " written");
      print(ide);
    }
    return 0;
  }

  private static void print(@NotNull HeadlessIde ide) {
    Module module = ModuleManager.getInstance(ide.myProject).getModules()[0];
    try {
      for (Element e : PluginXml.getElements("com.intellij.projectService")) {
        Object service = ide.myProject.getService(Class.forName(PluginXml.getClassName(e)));
        for (Method getModules : service.getClass().getMethods()) {
          if (!getModules.getName().equals("getModules")) continue;
          for (Object goModule : (Collection<?>)getModules.invoke(service, module)) {
            ide.myOut.println(goModule);
            ((Collection<?>)goModule.getClass().getMethod("getDependencies").invoke(goModule)).stream().map(d -> "  " + d).sorted().forEach(ide.myOut::println);
          }
        }
      }
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }
}
