package com.selradex.refactor.move;

import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoNamedElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The dialog's choice; what moved code requires (by the graph) and alone uses moves too. */
class GoDeclarationInfoModel extends GoDeclarationDependencyGraph {
  private final List<GoDeclarationInfo> myInfos;

  GoDeclarationInfoModel(@NotNull List<GoDeclarationInfo> infos) {
    super(infos);
    myInfos = infos;
  }

  @Override
  public void memberChanged(GoDeclarationInfo memberInfo) {
    super.memberChanged(memberInfo);
    moveRequired();
  }

  /** The package is set last. */
  @Override
  void setPackageName(@NotNull String packageName) {
    super.setPackageName(packageName);
    moveRequired();
  }

  private void moveRequired() {
    for (GoDeclarationInfo info : myInfos) {
      GoNamedElement declaration = info.getDeclaration();
      // Moved code needs it: it uses it (and nothing else does), or it is a method of a moved type.
      if (!info.isToMove() && getDependent().contains(declaration) &&
          (!info.findReferences().isEmpty() || declaration instanceof GoMethodDeclaration && isMoved(((GoMethodDeclaration)declaration).resolveTypeSpec())) &&
          info.findReferences().stream().allMatch(reference -> isMoved(reference.getElement()))) {
        info.setToMove(true);
        memberChanged(info);
        return;
      }
    }
  }

  private boolean isMoved(@Nullable PsiElement element) {
    return element != null && getDeclarationsToMoveRefined().stream().anyMatch(moved -> PsiTreeUtil.isAncestor(moved, element, false));
  }
}
