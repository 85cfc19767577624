// Stand-in for the IDE platform's MemberDependencyGraph.
package com.intellij.refactoring.classMembers;

import java.util.Set;

public interface MemberDependencyGraph<T, M> {
  void memberChanged(M memberInfo);

  Set<? extends T> getDependenciesOf(T member);
}
