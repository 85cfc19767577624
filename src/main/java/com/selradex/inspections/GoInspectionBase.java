/*
 * Base for Go local inspections: buildVisitor hands out the subclass's Go visitor only when the
 * checked file is a GoFile and the platform's empty visitor otherwise, so subclasses only ever see
 * Go files. The on-the-fly flag is not passed on to them.
 */
package com.selradex.inspections;

import com.selradex.psi.GoFile;
import com.selradex.psi.GoVisitor;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public abstract class GoInspectionBase extends LocalInspectionTool {
  @NotNull
  @Override
  public PsiElementVisitor buildVisitor(@NotNull ProblemsHolder holder, boolean isOnTheFly, @NotNull LocalInspectionToolSession session) {
    return holder.getFile() instanceof GoFile ? buildGoVisitor(holder, session) : PsiElementVisitor.EMPTY_VISITOR;
  }

  @NotNull
  protected abstract GoVisitor buildGoVisitor(@NotNull ProblemsHolder holder, @NotNull LocalInspectionToolSession session);
}
