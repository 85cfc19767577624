// Stand-in for the IDE host's `open` command: shows a file as the editor would, with its notification banner.
package com.intellij.ide;

import com.intellij.openapi.roots.GeneratedSourcesFilter;
import com.intellij.psi.PsiFile;

import java.util.List;

import org.jetbrains.annotations.NotNull;

final class OpenCommand {
  static int run(@NotNull HeadlessIde ide, @NotNull List<String> args) {
    HeadlessIde.checkCount(args, 2, 2);
    PsiFile file = ide.openFile(args.get(0), args.get(1));
    if (GeneratedSourcesFilter.isGeneratedSourceByAnyFilter(file.getVirtualFile(), ide.myProject)) {
      ide.myOut.println("[Generated source files should not be edited]");
    }
    ide.myOut.print(file.getText());
    return 0;
  }
}
