// Stand-in for the IDE platform's RenameProcessor: renames the element and every reference to it in the project.
package com.intellij.refactoring.rename;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.searches.ReferencesSearch;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public class RenameProcessor {
  @NotNull private final PsiElement myElement;
  @NotNull private final String myNewName;

  /**
   * Ignores the project, searchInComments and searchTextOccurrences; the platform also renames
   * matches in comments and text when set.
   */
  public RenameProcessor(@NotNull Project project, @NotNull PsiElement element, @NotNull String newName, boolean searchInComments,
                         boolean searchTextOccurrences) {
    myElement = element;
    myNewName = newName;
  }

  public void run() {
    Collection<PsiReference> references = ReferencesSearch.search(myElement).findAll();
    for (PsiReference reference : references) {
      reference.handleElementRename(myNewName);
    }
    ((PsiNamedElement)myElement).setName(myNewName);
  }
}
