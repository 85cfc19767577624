package com.selradex.codeInsight.imports;

import com.selradex.GoTypes;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoImportDeclaration;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoReferenceExpressionBase;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.MultiMap;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/** Removes the imports a Go file does not use. */
public class GoImportOptimizer {
  @NotNull
  public Runnable processFile(@NotNull PsiFile file) {
    Collection<GoImportSpec> unused = filterUnusedImports(file, ((GoFile)file).getImportMap()).values();
    return () -> unused.forEach(GoImportOptimizer::deleteImport);
  }

  /**
   * The imports of the map, keyed by the name the file uses for them, that no reference uses: blank imports are used,
   * a dot import is used by a reference to its package, another by a qualifier of its name that is no local name.
   */
  @NotNull
  public static MultiMap<String, GoImportSpec> filterUnusedImports(@NotNull PsiFile file, @NotNull MultiMap<String, GoImportSpec> importMap) {
    Set<String> usedNames = new HashSet<>();
    Set<PsiDirectory> usedDirectories = new HashSet<>();
    for (GoReferenceExpressionBase reference : PsiTreeUtil.findChildrenOfType(file, GoReferenceExpressionBase.class)) {
      if (reference.getQualifier() != null) continue;
      PsiElement target = reference.resolve();
      PsiFile targetFile = target != null ? target.getContainingFile() : null;
      if (target instanceof GoNamedElement && !(target instanceof GoImportSpec)) {
        if (targetFile != null && targetFile.getParent() != null) usedDirectories.add(targetFile.getParent());
      }
      else {
        usedNames.add(reference.getIdentifier().getText());
      }
    }
    MultiMap<String, GoImportSpec> result = new MultiMap<>();
    for (Map.Entry<String, Collection<GoImportSpec>> entry : importMap.entrySet()) {
      for (GoImportSpec spec : entry.getValue()) {
        boolean used = spec.isDot() ? usedDirectories.contains(spec.getImportString().resolve()) : usedNames.contains(entry.getKey());
        if (!used && !entry.getKey().equals("_")) result.putValue(entry.getKey(), spec);
      }
    }
    return result;
  }

  private static void deleteImport(@NotNull GoImportSpec spec) {
    GoImportDeclaration declaration = (GoImportDeclaration)spec.getParent();
    delete(declaration.getImportSpecList().size() == 1 ? declaration : spec);
  }

  /** Deletes the element with its semicolon or line break, then its indentation or else one of two blank lines met. */
  private static void delete(@NotNull PsiElement element) {
    PsiElement next = element.getNextSibling();
    PsiElement last = next != null && (next.getNode().getElementType() == GoTypes.SEMICOLON ||
                                       next.getNode().getElementType() == GoTypes.SEMICOLON_SYNTHETIC) ? next : element;
    PsiElement before = PsiTreeUtil.prevLeaf(element);
    PsiElement after = PsiTreeUtil.nextLeaf(last);
    element.getParent().deleteChildRange(element, last);
    if (before instanceof PsiWhiteSpace && !before.textContains('\n')) {
      before.delete();
    }
    else if (before instanceof PsiWhiteSpace && after instanceof PsiWhiteSpace) {
      after.delete();
    }
  }

  public static void resolveAllReferencesIfNeeded(@NotNull GoFile file) {
    PsiTreeUtil.findChildrenOfType(file, GoReferenceExpressionBase.class).forEach(GoReferenceExpressionBase::resolve);
  }
}
