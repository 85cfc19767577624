// Stand-in for the IDE platform's MemberInfoTooltipManager (its provider interface).
package com.intellij.refactoring.classMembers;

public class MemberInfoTooltipManager<T, M> {
  public interface TooltipProvider<T, M> {
    String getTooltip(M memberInfo);
  }
}
