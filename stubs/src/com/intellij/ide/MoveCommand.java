// Stand-in for the IDE's Move refactoring of the element at the caret (by the move handlers) or of a file into dir=.
package com.intellij.ide;

import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.refactoring.move.MoveHandlerDelegate;
import com.intellij.refactoring.move.moveFilesOrDirectories.MoveFileHandler;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

final class MoveCommand {
  static int run(@NotNull HeadlessIde ide, @NotNull List<String> args) {
    HeadlessUi.attach(ide, args);
    boolean moveFile = args.get(0).equals("move-file");
    HeadlessIde.checkCount(args, 3, 4);
    PsiFile file = ide.openFile(args.get(1), args.get(2));
    DialogAnswers.getAll().computeIfPresent("dir", (name, dir) -> Path.of(ide.myProject.getBasePath()).resolve(dir).toString());
    if (moveFile) {
      PsiDirectory directory = PsiManager.getInstance(ide.myProject).findDirectory(LocalFileSystem.getInstance().findFileByPath(DialogAnswers.get("dir", "")));
      List<MoveFileHandler> handlers = ExtensionPointName.<MoveFileHandler>create("com.intellij.refactoring.moveFileHandler").getExtensionList().stream()
        .filter(h -> h.canProcessElement(file)).toList();
      // Only prepareMovedFile and updateMovedFile are called on the handlers; the IDE's move
      // processor also has each handler find and retarget usages (findUsages, retargetUsages).
      WriteCommandAction.runWriteCommandAction(ide.myProject, () -> {
        handlers.forEach(h -> h.prepareMovedFile(file, directory, new HashMap<>()));
        try {
          file.getVirtualFile().move(MoveCommand.class, directory.getVirtualFile());
        }
        catch (IOException e) {
          throw new UncheckedIOException(e);
        }
        handlers.forEach(h -> h.updateMovedFile(file));
      });
    }
    else if (!move(ide, file, file.findElementAt(HeadlessIde.offset(file.getText(), args.get(3))))) {
      System.err.println("Nothing to move");
      return 1;
    }
    ide.printChangedFiles();
    return 0;
  }

  private static boolean move(@NotNull HeadlessIde ide, @NotNull PsiFile file, @NotNull PsiElement leaf) {
    for (PsiElement element = leaf; element != file; element = element.getParent()) {
      for (MoveHandlerDelegate handler : ExtensionPointName.<MoveHandlerDelegate>create("com.intellij.refactoring.moveHandler").getExtensionList()) {
        if (handler.tryToMove(element, ide.myProject, HeadlessUi.context(ide.myProject, file.getVirtualFile()), null, null)) return true;
      }
    }
    return false;
  }
}
