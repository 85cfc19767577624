// Stand-in for the IDE's Find Usages: for the element whose name holds the caret (or the one the reference there resolves
// to), a directory or one the language's find usages provider accepts, the handler of the first factory that accepts it (else
// a plain one) searches; prints the Go files in the element's use scope, then each usage as path:line:col: line text.
package com.intellij.ide;

import com.intellij.find.findUsages.FindUsagesHandler;
import com.intellij.find.findUsages.FindUsagesHandlerFactory;
import com.intellij.lang.LanguageExtension;
import com.intellij.lang.findUsages.FindUsagesProvider;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNameIdentifierOwner;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.PsiSearchHelper;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.usageView.UsageInfo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

final class FindUsagesCommand {
  private static final ExtensionPointName<FindUsagesHandlerFactory> FACTORIES = ExtensionPointName.create("com.intellij.findUsagesHandlerFactory");
  private static final LanguageExtension<FindUsagesProvider> PROVIDERS = new LanguageExtension<>("com.intellij.lang.findUsagesProvider");

  static int run(@NotNull HeadlessIde ide, @NotNull List<String> args) {
    HeadlessUi.attach(ide, args);
    HeadlessIde.checkCount(args, 3, 3);
    PsiFile file = ide.openFile(args.get(0), args.get(1));
    int offset = HeadlessIde.offset(file.getText(), args.get(2));
    PsiReference reference = file.findReferenceAt(offset);
    PsiElement leaf = file.findElementAt(offset);
    PsiElement owner = PsiTreeUtil.getParentOfType(leaf, PsiNameIdentifierOwner.class);
    while (owner != null && !PsiTreeUtil.isAncestor(((PsiNameIdentifierOwner)owner).getNameIdentifier(), leaf, false)) {
      owner = PsiTreeUtil.getParentOfType(owner, PsiNameIdentifierOwner.class);
    }
    PsiElement target = reference != null ? reference.resolve() : owner;
    FindUsagesProvider provider = target != null ? PROVIDERS.forLanguage(target.getLanguage()) : null;
    boolean accepted = target instanceof PsiDirectory || provider != null && provider.canFindUsagesFor(target);
    FindUsagesHandler handler = accepted ? handler(target) : null;
    if (handler == null) {
      System.err.println("Cannot search for usages at " + args.get(2));
      return 1;
    }
    if (handler == FindUsagesHandler.NULL_HANDLER) return 1;
    SearchScope scope = PsiSearchHelper.getInstance(ide.myProject).getUseScope(target);
    String name = target instanceof PsiDirectory ? "directory " + ((PsiDirectory)target).getName() : provider.getType(target) + " " + provider.getDescriptiveName(target);
    ide.myOut.println("Usages of " + name + " (searched: " +
                      ide.findFiles(null).stream().map(PsiFile::getVirtualFile).filter(scope::contains).map(ide::path).collect(Collectors.joining(", ")) + ")");
    List<UsageInfo> usages = new ArrayList<>();
    for (PsiElement element : handler.getPrimaryElements()) handler.processElementUsages(element, usages::add);
    usages.sort(Comparator.comparing((UsageInfo u) -> ide.path(u.getElement().getContainingFile().getVirtualFile())).thenComparing(UsageInfo::getNavigationOffset));
    for (UsageInfo usage : usages) {
      PsiFile usageFile = usage.getElement().getContainingFile();
      String text = usageFile.getText();
      int offsetInFile = usage.getNavigationOffset();
      int start = text.lastIndexOf('\n', offsetInFile - 1) + 1;
      int end = text.indexOf('\n', offsetInFile);
      ide.myOut.println(ide.path(usageFile.getVirtualFile()) + ":" + HeadlessIde.position(text, offsetInFile) + ": " +
                        text.substring(start, end < 0 ? text.length() : end).strip());
    }
    return 0;
  }

  /** The handler of the first registered factory that accepts the element, else the plain one. */
  @NotNull
  private static FindUsagesHandler handler(@NotNull PsiElement target) {
    for (FindUsagesHandlerFactory factory : FACTORIES.getExtensionList()) {
      FindUsagesHandler handler = factory.canFindUsages(target) ? factory.createFindUsagesHandler(target, false) : null;
      if (handler != null) return handler;
    }
    return new FindUsagesHandler(target);
  }
}
