package com.selradex.refactor.move;

import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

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
      if (!info.isToMove() && getDependent().contains(info.getDeclaration()) && info.findReferences().stream().allMatch(
        reference -> getDeclarationsToMoveRefined().stream().anyMatch(moved -> PsiTreeUtil.isAncestor(moved, reference.getElement(), false)))) {
        info.setToMove(true);
        memberChanged(info);
        return;
      }
    }
  }
}
