/*
 * Recognizes Go test files and the test, example and benchmark functions inside them by name,
 * following go test's naming rules.
 */
package com.selradex.execution.testing;

import com.selradex.psi.GoFile;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoTestFinder {
  private static final String TEST_FILE_SUFFIX = "_test.go";

  public static boolean isTestFile(@Nullable PsiFile file) {
    // The PSI overload also requires a Go file, while the VirtualFile overload below checks only
    // the name.
    return file instanceof GoFile && file.getName().endsWith(TEST_FILE_SUFFIX);
  }

  public static boolean isTestFile(@Nullable VirtualFile file) {
    return file != null && file.getName().endsWith(TEST_FILE_SUFFIX);
  }

  public static boolean isTestFileWithTestPackage(@Nullable PsiFile file) {
    // isTestFile has already shown a GoFile, so the cast holds; the package must end in _test.
    return isTestFile(file) && StringUtil.endsWith(((GoFile)file).getPackageName(), "_test");
  }

  public static boolean isTestOrExampleFunction(@NotNull GoFunctionOrMethodDeclaration function) {
    return hasTestName(function, "Test") || hasTestName(function, "Example");
  }

  public static boolean isBenchmarkFunction(@NotNull GoFunctionOrMethodDeclaration function) {
    return hasTestName(function, "Benchmark");
  }

  // as go test: the prefix alone, or followed by anything but a lower-case letter
  private static boolean hasTestName(@NotNull GoFunctionOrMethodDeclaration function, @NotNull String prefix) {
    String name = function.getName();
    // Only plain functions qualify, not methods. With prefix Test, "Test", "TestFoo" and "Test_x"
    // match, but "Testify" does not.
    return function instanceof GoFunctionDeclaration && name != null && name.startsWith(prefix) &&
           (name.length() == prefix.length() || !Character.isLowerCase(name.charAt(prefix.length())));
  }
}
