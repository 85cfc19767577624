/*
 * Reports Go names made of two or more underscore-separated parts as weak warnings and offers
 * renames without the underscores. Names with no identifier, no name, a blank mark, no underscore
 * or only one non-empty part are skipped, and so are test, benchmark and example functions in test
 * files. Import specs are offered their parts joined in lower case, while every other element is
 * offered camel case that keeps the original first-letter case.
 */
package com.selradex.inspections;

import com.selradex.execution.testing.GoTestFinder;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoVisitor;
import com.selradex.quickfix.GoRenameQuickFix;
import com.intellij.codeInsight.daemon.impl.quickfix.RenameElementFix;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;

import java.util.Locale;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

public class GoSnakeCaseUsageInspection extends GoInspectionBase {
  @Override
  @NotNull
  protected GoVisitor buildGoVisitor(@NotNull final ProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    return new GoVisitor() {
      @Override
      public void visitNamedElement(@NotNull GoNamedElement o) {
        super.visitNamedElement(o);
        PsiElement id = o.getNameIdentifier();
        String name = o.getName();
        // Splitting drops empty parts, so names such as "_x" or "x__" form a single part and are
        // not reported.
        if (id == null || name == null || o.isBlank() || !StringUtil.containsChar(name, '_') || getSnakeParts(name).count() <= 1) {
          return;
        }
        // The exemption applies only to function or method declarations inside a file the test
        // finder reports as a test file.
        if (isTestOrBenchmarkOrExample(o)) {
          return;
        }
        String message;
        String recommendedName;
        // For example, an import name "foo_Bar" gets "foobar", while a variable "my_VAR" gets
        // "myVar".
        if (o instanceof GoImportSpec) {
          message = "Eliminate snake case";
          recommendedName = joinSnakeParts(name);
        }
        else {
          message = "Use camelcase instead of snake case";
          recommendedName = convertToCamelCase(name);
        }
        // Two fixes are attached: a general rename fix and one that renames straight to the
        // computed name.
        holder.registerProblem(id, message, ProblemHighlightType.WEAK_WARNING,
                               new GoRenameQuickFix(o), new RenameElementFix(o, recommendedName));
      }
    };
  }

  private static boolean isTestOrBenchmarkOrExample(@NotNull GoNamedElement o) {
    return o instanceof GoFunctionOrMethodDeclaration && GoTestFinder.isTestFile(o.getContainingFile()) &&
           (GoTestFinder.isTestOrExampleFunction((GoFunctionOrMethodDeclaration)o) || GoTestFinder.isBenchmarkFunction((GoFunctionOrMethodDeclaration)o));
  }

  @NotNull
  private static String joinSnakeParts(@NotNull String name) {
    return getSnakeParts(name).map(s -> s.toLowerCase(Locale.ROOT)).collect(Collectors.joining());
  }

  @NotNull
  private static String convertToCamelCase(@NotNull String name) {
    // Each part is lower-cased and then capitalized, so "My_var" yields "MyVar"; the first letter
    // of the original name then decides whether the result is decapitalized.
    String camelCase = getSnakeParts(name).map(s -> StringUtil.capitalize(s.toLowerCase(Locale.ROOT))).collect(Collectors.joining());
    return Character.isUpperCase(name.charAt(0)) ? camelCase : decapitalize(camelCase);
  }

  @NotNull
  private static Stream<String> getSnakeParts(@NotNull String name) {
    // Separators and empty parts are excluded, so "a__b_" splits into "a" and "b".
    return StringUtil.split(name, "_", true, true).stream();
  }

  @NotNull
  private static String decapitalize(@NotNull String s) {
    // Callers only pass a string built from at least two non-empty parts, so it always has a first
    // character.
    char[] chars = s.toCharArray();
    chars[0] = Character.toLowerCase(chars[0]);
    return new String(chars);
  }
}
