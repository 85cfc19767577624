// Stand-in for the IDE platform's RefactoringBundle: the texts of the keys called.
package com.intellij.refactoring;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class RefactoringBundle {
  private static final Map<String, String> MESSAGES = Map.of(
    "cannot.perform.refactoring", "Cannot perform refactoring.",
    "selected.block.should.represent.a.set.of.statements.or.an.expression", "Selected block should represent a set of statements or an expression");

  @NotNull
  public static String message(@NotNull String key) {
    return MESSAGES.get(key);
  }
}
