// Stand-in for the IDE platform's BaseRefactoringProcessor: usages, conflicts shown, then the refactoring.
package com.intellij.refactoring;

import com.intellij.ide.DialogAnswers;
import com.intellij.ide.HeadlessUi;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;
import com.intellij.usageView.UsageInfo;
import com.intellij.usageView.UsageViewDescriptor;
import com.intellij.util.containers.MultiMap;

import org.jetbrains.annotations.NotNull;

public abstract class BaseRefactoringProcessor {
  protected final Project myProject;

  protected BaseRefactoringProcessor(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  protected abstract UsageInfo[] findUsages();

  protected abstract boolean preprocessUsages(@NotNull Ref<UsageInfo[]> refUsages);

  @NotNull
  protected abstract UsageViewDescriptor createUsageViewDescriptor(@NotNull UsageInfo[] usages);

  @NotNull
  protected abstract String getCommandName();

  protected abstract void performRefactoring(@NotNull UsageInfo[] usages);

  /** answer=Cancel stops the refactoring. */
  protected boolean showConflicts(@NotNull MultiMap<PsiElement, String> conflicts, @NotNull UsageInfo[] usages) {
    if (conflicts.isEmpty()) return true;
    HeadlessUi.println("[Problems Detected]");
    conflicts.values().forEach(message -> HeadlessUi.println(message.replaceAll("<[^>]+>", "")));
    String answer = DialogAnswers.get("answer", "Continue");
    HeadlessUi.println("[Continue | Cancel] -- " + answer);
    return !answer.equalsIgnoreCase("Cancel");
  }

  /**
   * Runs findUsages, preprocessUsages and performRefactoring in one write command, with no usage
   * preview and getCommandName unused, unlike the platform's run, which can show the usages first.
   */
  public void run() {
    Ref<UsageInfo[]> usages = new Ref<>(findUsages());
    if (preprocessUsages(usages)) WriteCommandAction.runWriteCommandAction(myProject, () -> performRefactoring(usages.get()));
  }
}
