/*
 * Models a Go package as a name plus a set of directories, so that it can serve as a renameable
 * navigation and search target. The static `of` and `in` factories first ask each registered
 * GoPackageFactory extension and, if none returns a package, build a plain single-directory
 * instance. Member files are found by scanning the directories for Go files whose canonical
 * package name matches. Renaming, canonical import lookup and search scopes all build on that file
 * list. Most queries go through getPsiDirectories, which returns nothing once the package is
 * invalid. The nested GoPomTargetPsiElement exposes a package to PSI-based features as a
 * Go-language element.
 */
package com.selradex.psi.impl;

import com.selradex.GoFileType;
import com.selradex.GoLanguage;
import com.selradex.execution.testing.GoTestFinder;
import com.selradex.project.GoBuildTargetSettings;
import com.selradex.project.GoModuleSettings;
import com.selradex.project.GoPackageFactory;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoPackageClause;
import com.selradex.psi.GoPsiTreeChangeProcessor;
import com.selradex.psi.presentation.GoPackagePresentationProvider;
import com.selradex.sdk.GoPackageUtil;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.util.GoPathUseScope;
import com.selradex.util.GoUtil;
import com.intellij.ide.presentation.Presentation;
import com.intellij.ide.util.PsiNavigationSupport;
import com.intellij.lang.Language;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProgressIndicatorProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.FileIndexFacade;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.PomRenameableTarget;
import com.intellij.pom.PomTarget;
import com.intellij.pom.PomTargetPsiElement;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNameIdentifierOwner;
import com.intellij.psi.impl.PomTargetPsiElementImpl;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Presentation(typeName = "package", provider = GoPackagePresentationProvider.class)
public class GoPackage implements PomRenameableTarget<GoPackage>, PomTarget {
  @NotNull private final Project myProject;
  /**
   * Equality and hashing depend only on this set and the name, so two packages with the same
   * directories and name are equal whatever their project or test-only flag.
   */
  @NotNull private final Set<VirtualFile> myDirectories;
  @NotNull private final String myName;
  /**
   * When set, files() keeps only files that GoTestFinder treats as test files.
   */
  private final boolean myTestOnly;
  /**
   * Cleared by setName after it rewrites package clauses and never set again, so a renamed
   * instance reports itself invalid and stops yielding directories or files.
   */
  private boolean valid = true;

  /**
   * If the file carries a substitution context, the package is resolved for the containing file of
   * that context element. It falls back to the file itself when that containing file is not a
   * GoFile. The first factory that returns a package wins. Otherwise the result is null when the
   * file has no parent directory or an empty canonical package name.
   */
  @Nullable
  public static GoPackage of(@NotNull GoFile file) {
    PsiElement context = file.getUserData(GoReference.SUBSTITUTION_CONTEXT);
    GoFile contextFile = ObjectUtils.notNull(ObjectUtils.tryCast(context != null ? context.getContainingFile() : null, GoFile.class), file);
    for (GoPackageFactory factory : GoPackageFactory.EP_NAME.getExtensions()) {
      GoPackage aPackage = factory.createPackage(contextFile);
      if (aPackage != null) return aPackage;
    }

    String packageName = contextFile.getCanonicalPackageName();
    PsiDirectory parent = contextFile.getParent();
    if (parent != null && !StringUtil.isEmpty(packageName)) {
      return new GoPackage(parent.getProject(), packageName, false, parent.getVirtualFile());
    }
    return null;
  }

  /**
   * Yields one package per package name that GoPackageUtil reports for the directory. When it
   * reports none, it yields a single package named after the sanitized directory name, so a
   * directory with no Go files still maps to one package.
   */
  @NotNull
  public static Collection<GoPackage> in(@Nullable final PsiDirectory directory, @Nullable Module contextModule) {
    if (directory == null) return Collections.emptySet();
    Set<String> packageNames = GoPackageUtil.getAllPackagesInDirectory(directory, contextModule, true);
    return !packageNames.isEmpty()
           ? ContainerUtil.map(packageNames, packageName -> in(directory, packageName))
           : ContainerUtil.createMaybeSingletonSet(in(directory, GoPsiImplUtil.sanitizePackageName(directory.getName())));
  }

  /**
   * Factories are asked first; the fallback is a non-test package over this one directory.
   */
  @NotNull
  public static GoPackage in(@NotNull PsiDirectory directory, @NotNull String packageName) {
    for (GoPackageFactory factory : GoPackageFactory.EP_NAME.getExtensions()) {
      GoPackage aPackage = factory.createPackage(packageName, directory);
      if (aPackage != null) return aPackage;
    }
    return new GoPackage(directory.getProject(), packageName, false, directory.getVirtualFile());
  }

  /**
   * Same lookup as the two-argument form, but passes testsOnly both to the factories and to the
   * fallback package.
   */
  @NotNull
  public static GoPackage in(@NotNull PsiDirectory directory, @NotNull String packageName, boolean testsOnly) {
    for (GoPackageFactory factory : GoPackageFactory.EP_NAME.getExtensions()) {
      GoPackage aPackage = factory.createPackage(packageName, testsOnly, directory);
      if (aPackage != null) return aPackage;
    }
    return new GoPackage(directory.getProject(), packageName, testsOnly, directory.getVirtualFile());
  }

  protected GoPackage(@NotNull Project project, @NotNull String name, boolean testOnly, @NotNull VirtualFile... directories) {
    myProject = project;
    // The varargs are copied into a hash set, so duplicate directories collapse and later changes
    // to the caller's array have no effect.
    myDirectories = ContainerUtil.newHashSet(directories);
    myName = name;
    myTestOnly = testOnly;
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  @NotNull
  public Set<VirtualFile> getDirectories() {
    return myDirectories;
  }

  /**
   * Maps each stored directory to its PSI directory and drops those with no PSI or that are no
   * longer valid. The result is an unordered set, so callers that take the first match get an
   * arbitrary directory when there are several.
   */
  @NotNull
  public Set<PsiDirectory> getPsiDirectories() {
    if (!isValid()) return Collections.emptySet();
    PsiManager psiManager = PsiManager.getInstance(myProject);
    return myDirectories.stream().map(psiManager::findDirectory).filter(Objects::nonNull).filter(PsiElement::isValid).collect(Collectors.toSet());
  }

  public Collection<GoFile> allowedFiles(@Nullable final PsiFile referenceContext, @Nullable Module contextModule) {
    // Narrows files() to those GoPsiImplUtil.allowed accepts for the given reference file and
    // module. Either may be null.
    return ContainerUtil.filter(files(), (file) -> GoPsiImplUtil.allowed(file, referenceContext, contextModule));
  }

  /**
   * Only direct children of each directory are visited; subdirectories are not searched.
   */
  public Collection<GoFile> files() {
    Collection<GoFile> result = ContainerUtil.newSmartList();
    for (PsiDirectory dir : getPsiDirectories()) {
      FileIndexFacade fileIndexFacade = FileIndexFacade.getInstance(myProject);
      dir.processChildren(file -> {
        // Lets a cancelled read action stop a scan over large directories.
        ProgressIndicatorProvider.checkCanceled();
        VirtualFile virtualFile = file.getVirtualFile();
        if (virtualFile == null || !virtualFile.isValid()) {
          // Returning true from the processor means skip this child and keep visiting the rest.
          return true;
        }
        if (myTestOnly && !GoTestFinder.isTestFile(virtualFile)) {
          return true;
        }
        if (fileIndexFacade.isExcludedFile(virtualFile)) {
          return true;
        }
        // The canonical package name must equal this package's name exactly; other Go files in the
        // same directory belong to a different package.
        if (file instanceof GoFile && myName.equals(((GoFile)file).getCanonicalPackageName())) {
          result.add((GoFile)file);
        }
        return true;
      });
    }
    return result;
  }

  public boolean isWritable() {
    return true;
  }

  /**
   * Rewrites the package clause of every member file. Test files that use a separate test package
   * keep their suffix; renaming to "bar" writes "bar_test" into them. It is a no-op when the
   * package is already invalid or the name is unchanged. The same, now invalid, instance is
   * returned rather than a package with the new name.
   */
  @Override
  public GoPackage setName(@NotNull String newName) {
    if (isValid() && !newName.equals(myName)) {
      for (GoFile file : files()) {
        GoPackageClause packageClause = file.getPackage();
        if (packageClause != null) {
          packageClause.setName(GoTestFinder.isTestFileWithTestPackage(file) ? newName + "_test" : newName);
        }
      }
      valid = false;
    }
    return this;
  }

  @NotNull
  public String getName() {
    return myName;
  }

  public boolean isValid() {
    // Valid only while the rename flag is set, the project is live and every directory is valid.
    // An empty directory set counts as valid.
    if (valid && !myProject.isDisposed()) {
      for (VirtualFile dir : myDirectories) {
        ProgressIndicatorProvider.checkCanceled();
        if (!dir.isValid()) return false;
      }
      return true;
    }
    return false;
  }

  public void navigate(boolean requestFocus) {
    // Navigates to each directory in turn, not just the first.
    for (PsiDirectory psiDirectory : getPsiDirectories()) {
      ProgressIndicatorProvider.checkCanceled();
      PsiNavigationSupport.getInstance().navigateToDirectory(psiDirectory, requestFocus);
    }
  }

  public boolean canNavigate() {
    for (PsiDirectory directory : getPsiDirectories()) {
      ProgressIndicatorProvider.checkCanceled();
      if (PsiNavigationSupport.getInstance().canNavigate(directory)) {
        return true;
      }
    }
    return false;
  }

  public boolean canNavigateToSource() {
    return false;
  }

  /**
   * A package is builtin only when its name is "builtin" and one of its non-vendored import paths
   * is also "builtin".
   */
  public boolean isBuiltin() {
    if (!"builtin".equals(myName)) {
      return false;
    }
    for (String importPath : getAllImportPaths(false)) {
      if ("builtin".equals(importPath)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof GoPackage)) return false;
    GoPackage aPackage = (GoPackage)o;
    if (!myDirectories.equals(aPackage.myDirectories)) return false;
    return myName.equals(aPackage.myName);
  }

  @Override
  public int hashCode() {
    int result = myDirectories.hashCode();
    result = 31 * result + myName.hashCode();
    return result;
  }

  @Override
  public String toString() {
    return "Package: " + myName + " (" + ContainerUtil.map(myDirectories, VirtualFile::getPath) + ")";
  }

  @Nullable
  public PsiElement getNavigableElement() {
    // Because the directory set is unordered, which directory is returned is arbitrary for
    // multi-directory packages.
    return ContainerUtil.getFirstItem(getPsiDirectories());
  }

  @NotNull
  public GlobalSearchScope getScope() {
    Set<PsiDirectory> directories = getPsiDirectories();
    // Each directory contributes a scope made of its Go files declaring this package name, plus
    // libraries. With no valid directories the result is the empty scope rather than a union of
    // nothing.
    GlobalSearchScope[] scopes = ContainerUtil.map2Array(directories, GlobalSearchScope.class, directory -> {
      return GlobalSearchScope.filesWithLibrariesScope(directory.getProject(), getAllPackageFiles(directory, myName));
    });
    return scopes.length == 0 ? GlobalSearchScope.EMPTY_SCOPE : GlobalSearchScope.union(scopes);
  }

  /**
   * Unlike files(), this applies no test-only filter and checks the file type on the virtual file
   * before loading any PSI. A null package name keeps every non-excluded Go file.
   */
  @NotNull
  private static List<VirtualFile> getAllPackageFiles(@Nullable PsiDirectory directory, @Nullable String packageName) {
    if (directory == null || !directory.isValid()) return Collections.emptyList();

    // The PSI child count is only a capacity hint; the list holds virtual files that pass the
    // filters.
    List<VirtualFile> files = ContainerUtil.newArrayListWithCapacity(directory.getChildren().length);
    FileIndexFacade fileIndexFacade = FileIndexFacade.getInstance(directory.getProject());
    PsiManager manager = directory.getManager();
    for (VirtualFile file : directory.getVirtualFile().getChildren()) {
      ProgressIndicatorProvider.checkCanceled();
      if (file.getFileType() == GoFileType.INSTANCE && file.isValid() && !fileIndexFacade.isExcludedFile(file)) {
        if (packageName != null) {
          PsiFile psiFile = manager.findFile(file);
          // Comparing.equal tolerates a null canonical package name, which then never matches a
          // non-null name.
          if (!(psiFile instanceof GoFile) || !Comparing.equal(((GoFile)psiFile).getCanonicalPackageName(), packageName)) {
            continue;
          }
        }
        ContainerUtil.addIfNotNull(files, file);
      }
    }
    return files;
  }

  public boolean isTestPackage() {
    return myTestOnly;
  }

  public PomTargetPsiElement toPsi(@NotNull Project project) {
    return new GoPomTargetPsiElement(project, this);
  }

  /**
   * With a module given, the import is computed directly and uncached. Otherwise each directory's
   * cached value is computed against that directory's own module, and the first non-null result
   * across directories is returned.
   */
  @Nullable
  public String getCanonicalImport(@Nullable final Module contextModule) {
    if (contextModule != null) return getCanonicalImportInner(contextModule);

    for (final PsiDirectory directory : getPsiDirectories()) {
      ProgressIndicatorProvider.checkCanceled();
      // cached per directory, invalidated by package changes and, when present, build target settings
      String result = CachedValuesManager.getCachedValue(directory, () -> {
        Module module = GoUtil.module(directory);
        GoBuildTargetSettings buildTargetSettings = module != null ? GoModuleSettings.getInstance(module).getBuildTargetSettings() : null;
        ModificationTracker packageModificationTracker = GoPsiTreeChangeProcessor.packageModificationTracker(directory);
        // The build target settings are added as a dependency only when the module has them, so
        // changing those settings also drops the cached import.
        return buildTargetSettings != null
               ? CachedValueProvider.Result.create(getCanonicalImportInner(module), packageModificationTracker, buildTargetSettings)
               : CachedValueProvider.Result.create(getCanonicalImportInner(null), packageModificationTracker);
      });
      if (result != null) return result;
    }

    return null;
  }

  @Nullable
  public String getImportPath(boolean withVendoring) {
    for (PsiDirectory directory : getPsiDirectories()) {
      ProgressIndicatorProvider.checkCanceled();
      String result = GoSdkUtil.getImportPath(directory, withVendoring);
      if (result != null) {
        return result;
      }
    }
    return null;
  }

  @NotNull
  public Collection<String> getAllImportPaths(boolean withVendoring) {
    Set<String> result = ContainerUtil.newHashSet();
    for (PsiDirectory directory : getPsiDirectories()) {
      ProgressIndicatorProvider.checkCanceled();
      result.addAll(GoSdkUtil.getAllImportPaths(directory, withVendoring));
    }
    return result;
  }

  @NotNull
  public ModificationTracker getModificationTracker() {
    // The directory trackers are captured now, so directories that become valid later are not
    // tracked. The returned tracker reports the sum of their counts; counts 3 and 5 give 8, and
    // any change in one raises the total.
    List<ModificationTracker> trackers = ContainerUtil.map(getPsiDirectories(), directory -> GoPsiTreeChangeProcessor.packageModificationTracker(directory));
    return () -> trackers.stream().map(ModificationTracker::getModificationCount).reduce(0L, Long::sum);
  }

  @Nullable
  private String getCanonicalImportInner(@Nullable final Module contextModule) {
    // The first allowed file, checked without a reference file, whose package clause yields a
    // canonical path supplies the result. Files without a clause or path are skipped.
    for (GoFile file : allowedFiles(null, contextModule)) {
      ProgressIndicatorProvider.checkCanceled();
      GoPackageClause packageClause = file.getPackage();
      String canonicalPath = packageClause != null ? packageClause.getCanonicalPath() : null;
      if (canonicalPath != null) return canonicalPath;
    }
    return null;
  }

  /**
   * Wraps a package as a PSI element in the Go language with no name identifier, so PSI-based
   * features can treat the package as a named target.
   */
  public static class GoPomTargetPsiElement extends PomTargetPsiElementImpl implements PsiNameIdentifierOwner {
    public GoPomTargetPsiElement(@NotNull Project project, @NotNull GoPackage target) {
      super(project, target);
    }

    @Override
    @NotNull
    public Language getLanguage() {
      return GoLanguage.INSTANCE;
    }

    @Override
    @Nullable
    public PsiElement getNameIdentifier() {
      return null;
    }

    @Override
    @NotNull
    public GoPackage getTarget() {
      return (GoPackage)super.getTarget();
    }

    @Override
    @NotNull
    public SearchScope getUseScope() {
      // The use scope is the union of the GoPath use scopes of the package's valid directories, or
      // empty when there are none.
      GlobalSearchScope[] scopes = ContainerUtil.map2Array(getTarget().getPsiDirectories(), GlobalSearchScope.class, directory -> {
        return GoPathUseScope.create(directory);
      });
      return scopes.length == 0 ? GlobalSearchScope.EMPTY_SCOPE : GlobalSearchScope.union(scopes);
    }

    @Override
    public String toString() {
      return "Psi Wrapper[" + getTarget() + "]";
    }
  }
}
