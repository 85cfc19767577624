/*
 * Silences the unused-call-result inspection for a given call by changing the current inspection
 * profile instead of the source. `invoke` resolves the callee of the call to a function or method
 * declaration. It then edits the inspection's settings in the profile, passing both the call and
 * the declaration to the inspection's `exclude`. If any step of the resolution fails, nothing
 * changes. The key used to find the inspection's settings is built from the inspection's short
 * name.
 */
package com.selradex.quickfix;

import com.selradex.inspections.GoUnusedCallResultInspection;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.selradex.psi.GoResolvable;
import com.intellij.codeInsight.intention.LowPriorityAction;
import com.intellij.codeInspection.InspectionProfile;
import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.profile.codeInspection.InspectionProfileManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoIgnoreUnusedCallResultQuickFix extends LocalQuickFixAndIntentionActionOnPsiElement implements LowPriorityAction {
  public static final String NAME = "Ignore unused call result";
  /**
   * A throwaway inspection instance is created only to read its short name, which identifies the
   * tool inside a profile.
   */
  private static final Key<GoUnusedCallResultInspection> INSPECTION_KEY = Key.create(new GoUnusedCallResultInspection().getShortName());

  public GoIgnoreUnusedCallResultQuickFix(@NotNull GoCallExpr element) {
    super(element);
  }

  @Override
  public void invoke(@NotNull Project project,
                     @NotNull PsiFile file,
                     @Nullable(
                       "is null when called from inspection") Editor editor,
                     @NotNull PsiElement startElement,
                     @NotNull PsiElement endElement) {
    GoCallExpr callExpr = ObjectUtils.tryCast(startElement, GoCallExpr.class);
    // The casts chain on nulls: a non-call element, a callee that cannot resolve, or a target
    // other than a function or method all leave `declaration` null, and the profile is left
    // untouched.
    GoResolvable resolvable = ObjectUtils.tryCast(callExpr != null ? callExpr.getExpression() : null, GoResolvable.class);
    GoFunctionOrMethodDeclaration declaration = ObjectUtils.tryCast(resolvable != null ? resolvable.resolve() : null, GoFunctionOrMethodDeclaration.class);
    if (declaration != null) {
      InspectionProfile profile = InspectionProfileManager.getInstance(project).getCurrentProfile();
      // The change goes to whichever profile is current for the project, so it affects later
      // inspection runs rather than editing this file.
      profile.modifyToolSettings(INSPECTION_KEY, startElement, tool -> tool.exclude(callExpr, declaration));
    }
  }

  @Override
  public @NotNull String getText() {
    return NAME;
  }

  @Override
  public @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String getFamilyName() {
    return NAME;
  }
}
