// Stand-in for the IDE host's `import-path` command: the import path the plugin gives a file's package.
package com.intellij.ide;

import com.intellij.psi.PsiFile;

import java.util.List;

import org.jetbrains.annotations.NotNull;

final class ImportPathCommand {
  static int run(@NotNull HeadlessIde ide, @NotNull List<String> args) {
    HeadlessIde.checkCount(args, 2, 2);
    PsiFile file = ide.openFile(args.get(0), args.get(1));
    try {
      ide.myOut.println(args.get(1) + ": " + file.getClass().getMethod("getImportPath", boolean.class).invoke(file, false));
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
    return 0;
  }
}
