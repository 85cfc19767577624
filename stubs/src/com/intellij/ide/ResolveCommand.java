// Stand-in for the IDE's "Go to Declaration": prints where the reference at the caret resolves.
package com.intellij.ide;

import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;

import java.util.List;

import org.jetbrains.annotations.NotNull;

final class ResolveCommand {
  static int run(@NotNull HeadlessIde ide, @NotNull List<String> args) {
    HeadlessIde.checkCount(args, 3, 3);
    PsiFile file = ide.openFile(args.get(0), args.get(1));
    PsiReference reference = file.findReferenceAt(HeadlessIde.offset(file.getText(), args.get(2)));
    if (reference == null) {
      System.err.println("No reference at " + args.get(2));
      return 1;
    }
    // Only resolve() is asked; a poly-variant reference with several targets, where the IDE offers
    // a choice, prints unresolved when resolve() gives null.
    PsiElement target = reference.resolve();
    ide.myOut.println(target == null ? "unresolved" : describe(ide, target));
    return 0;
  }

  /** path:line:col: Kind name, or path: directory. */
  @NotNull
  private static String describe(@NotNull HeadlessIde ide, @NotNull PsiElement target) {
    if (target instanceof PsiDirectory) return ide.path(((PsiDirectory)target).getVirtualFile()) + ": directory";
    PsiFile file = target.getContainingFile();
    String kind = target.getClass().getSimpleName().replaceFirst("^Go", "").replaceFirst("Impl$", "");
    String name = target instanceof PsiNamedElement ? ((PsiNamedElement)target).getName() : null;
    return ide.path(file.getVirtualFile()) + ":" + HeadlessIde.position(file.getText(), target.getTextOffset()) + ": " + kind + " " + (name != null ? name : target.getText());
  }
}
