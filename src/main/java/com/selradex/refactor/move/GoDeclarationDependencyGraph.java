/*
 * Collects the Go declarations picked for a move to a target directory, file and package, or for a
 * change of export status, and works out which references must be rewritten, which conflicts to
 * report and which picked declarations depend on each other. The caller sets the three target
 * values through setters, and each setter drops the cached conflicts and dependencies. Conflicts
 * are computed per info only once all three targets are set, and are cached in myConflicts. The
 * dependency map is built from those conflicts, by resolving each conflicting element or walking
 * up its parents to a known declaration. The refined list of moved elements decides, through
 * willBeMoved, whether a reference travels with the moved code.
 */
package com.selradex.refactor.move;

import com.selradex.go.GoGotoSuperHandler;
import com.selradex.go.GoGotoUtil;
import com.selradex.inspections.GoDuplicatesSearch;
import com.selradex.psi.GoCompositeElement;
import com.selradex.psi.GoConstDeclaration;
import com.selradex.psi.GoConstDefinition;
import com.selradex.psi.GoConstSpec;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFieldDeclaration;
import com.selradex.psi.GoFieldDefinition;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoReferenceExpressionBase;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoTopLevelDeclaration;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeDeclaration;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.GoVarOrConstDeclaration;
import com.selradex.psi.GoVarOrConstDefinition;
import com.selradex.psi.GoVarOrConstSpec;
import com.selradex.psi.GoVarSpec;
import com.selradex.psi.impl.GoPackage;
import com.selradex.refactor.GoRefactoringUtil;
import com.google.common.base.Predicates;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiRecursiveElementWalkingVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.classMembers.MemberDependencyGraph;
import com.intellij.refactoring.classMembers.MemberInfoTooltipManager;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.usageView.UsageInfo;
import com.intellij.usageView.UsageViewUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.SystemIndependent;

/**
 * Serves the member-selection machinery: dependencies come from conflict locations, and tooltips
 * list conflict messages plus the declarations that require a member.
 */
class GoDeclarationDependencyGraph implements MemberDependencyGraph<GoNamedElement, GoDeclarationInfo>,
                                              MemberInfoTooltipManager.TooltipProvider<GoNamedElement, GoDeclarationInfo> {

  /**
   * File system protocol used to turn myDirectoryPath into a VirtualFile when looking for
   * same-named declarations in the target.
   */
  private final String myProtocol;
  /**
   * Keyed by declaration, in insertion order, so info streams follow the constructor's order.
   * memberChanged replaces entries in place.
   */
  private final LinkedHashMap<GoNamedElement, GoDeclarationInfo> myInfos;
  /**
   * Per-info conflict cache, filled lazily by getConflicts(info) and emptied by invalidateCaches.
   */
  private final Map<GoDeclarationInfo, MultiMap<PsiElement, String>> myConflicts;
  /**
   * Moved elements after merging parts into whole specs and declarations; null means not yet
   * computed. Only memberChanged resets it, because it depends on the selection and not on the
   * target.
   */
  private @Nullable List<GoCompositeElement> myDeclarationsToMoveRefined;
  /**
   * Maps a required declaration to the picked declarations that need it; null until
   * getDependencies builds it.
   */
  private @Nullable MultiMap<GoNamedElement, GoNamedElement> myDependencies;

  /**
   * The target fields stay null until set. findUsages and the target checks compare against the
   * directory path and package name directly, so these must be set before those calls.
   */
  private String myDirectoryPath;
  private String myFileName;
  private String myPackageName;


  GoDeclarationDependencyGraph(@NotNull List<GoDeclarationInfo> infos) {
    // Defaults to the local file system, so the directory path is read as a local path.
    this(LocalFileSystem.PROTOCOL, infos);
  }

  /**
   * If two infos share a declaration, the later one replaces the earlier in myInfos.
   */
  GoDeclarationDependencyGraph(@NotNull String protocol, @NotNull List<GoDeclarationInfo> infos) {
    myConflicts = ContainerUtil.newTroveMap();
    myProtocol = protocol;
    myInfos = ContainerUtil.newLinkedHashMap();
    for (GoDeclarationInfo info : infos) {
      myInfos.put(info.getDeclaration(), info);
    }
  }

  @NotNull
  @SystemIndependent
  String getDirectoryPath() {
    return myDirectoryPath;
  }

  /**
   * A new target can change every conflict, and through them the dependencies, so both caches are
   * dropped.
   */
  void setDirectoryPath(@NotNull @SystemIndependent String directoryPath) {
    myDirectoryPath = directoryPath;
    invalidateCaches();
  }

  @NotNull
  String getFileName() {
    return myFileName;
  }

  void setFileName(@NotNull String fileName) {
    myFileName = fileName;
    invalidateCaches();
  }

  @NotNull
  String getPackageName() {
    return myPackageName;
  }

  void setPackageName(@NotNull String packageName) {
    myPackageName = packageName;
    invalidateCaches();
  }

  /**
   * Gathers usages from two sources: each reference to a declaration whose export status changes
   * becomes a rename usage, and references to moved declarations that leave the directory or
   * package become move usages. Collecting them in a set merges equal usages.
   */
  @NotNull
  UsageInfo[] findUsages() {
    Set<UsageInfo> usages = ContainerUtil.newTroveSet();

    getInfosToChangeVisibility().forEach(info -> {
      for (PsiReference reference : info.findReferences()) {
        usages.add(new GoRenameUsageInfo(info.getDeclaration(), reference));
      }
    });

    getInfosToMove().forEach(info -> {
      GoNamedElement declaration = info.getDeclaration();
      // Methods are skipped here. Usages only need rewriting when the directory or package
      // changes, and references from code that moves along are left as they are.
      if (!(declaration instanceof GoMethodDeclaration) && isNotFromTargetDirectoryOrPackage(declaration)) {
        for (PsiReference reference : info.findReferences()) {
          // A reference inside code that is itself moved goes along with it and keeps working, so
          // it is not rewritten.
          if (!willBeMoved(reference.getElement())) {
            usages.add(new GoMoveUsageInfo(reference));
          }
        }
      }
    });

    return usages.toArray(UsageInfo.EMPTY_ARRAY);
  }

  /**
   * Merges the per-info conflict maps of moved and visibility-changing infos. An info that is both
   * shows up in both streams, but the cached map is the same object and the set-backed result
   * drops repeated messages per element.
   */
  @NotNull
  MultiMap<PsiElement, String> getConflicts() {
    MultiMap<PsiElement, String> conflicts = MultiMap.createSet();

    getInfosToMove().append(getInfosToChangeVisibility())
      .map(this::getConflicts)
      .forEach(map -> conflicts.putAllValues(map));

    return conflicts;
  }

  /**
   * Yields an empty map until directory, file name and package are all set. Otherwise it builds
   * the map once per info and caches it until invalidated. Move checks cover init, iota, access,
   * method locality, main and redeclaration. The visibility checks that follow depend only on the
   * declaration.
   */
  @NotNull
  private MultiMap<PsiElement, String> getConflicts(@NotNull GoDeclarationInfo declarationInfo) {
    if (myDirectoryPath != null && myFileName != null && myPackageName != null) {
      return myConflicts.computeIfAbsent(declarationInfo, info -> {
        MultiMap<PsiElement, String> conflicts = MultiMap.createLinkedSet();
        GoNamedElement declaration = info.getDeclaration();
        String name = declaration.getName();

        if (info.isToMove()) {
          if (declaration instanceof GoFunctionDeclaration) {
            // An exported init is reported by the visibility checks instead, so here only an
            // unexported init that moves is flagged.
            if ("init".equals(name) && !info.isToChangeVisibility()) {
              conflicts.putValue(declaration, "Moving of function " + htmlEmphasize(declaration) +
                                              " may affect initialization order of the application");
            }
          }
          else if (declaration instanceof GoConstDefinition) {
            // A const definition sits in a spec whose parent is the const declaration. Both casts
            // rely on that tree shape.
            GoConstSpec spec = (GoConstSpec)declaration.getParent();
            GoConstDeclaration constant = (GoConstDeclaration)spec.getParent();
            Collection<GoConstSpec> iotaSpecs = collectIotaSpecs(constant);
            // Example: for const (A = iota; B; C; D = 5), the iota run is [A, B, C]. Moving only B
            // is a conflict, because the block has 4 specs against 3 in the run. B and C are then
            // reported (A is skipped), since their implicit values come from their position.
            if (iotaSpecs.contains(spec) && (constant.getSpecList().size() != iotaSpecs.size() ||
                                             iotaSpecs.stream().anyMatch(Predicates.not(this::willBeMoved)))) {
              StreamEx.of(iotaSpecs)
                .skip(1)
                .flatCollection(GoConstSpec::getDefinitionList)
                .forEach(definition -> conflicts.putValue(definition, "Value of constant " + htmlEmphasize(definition)
                          + " will change as it is declared using 'iota'"));
            }
          }

          // When the declaration stays in the same directory and package, visibility rules are
          // unchanged, so none of these access checks apply.
          if (isNotFromTargetDirectoryOrPackage(declaration)) {
            // An unexported declaration becomes unreachable from each reference that stays behind
            // outside the target.
            if (!info.isExported()) {
              for (PsiReference reference : info.findReferences()) {
                PsiElement usage = reference.getElement();
                checkWillBeAccessible(conflicts, declaration, usage, usage);
              }
            }
            // A var or const definition's type and initializer live in the enclosing spec, not
            // under the definition, so their references are gathered separately. The definition is
            // passed as owner so the message names it rather than the usage.
            if (declaration instanceof GoVarOrConstDefinition) {
              Collection<GoReferenceExpressionBase> additionalUsages = ContainerUtil.newSmartList();
              GoType type = ((GoVarOrConstSpec)declaration.getParent()).getType();
              if (type != null) {
                ContainerUtil.addIfNotNull(additionalUsages, type.getTypeReferenceExpression());
              }
              GoExpression expression = ((GoVarOrConstDefinition)declaration).findExpression();
              if (expression != null) {
                additionalUsages.addAll(GoRefactoringUtil.collectReferencesToNamedElements(expression));
              }
              for (GoReferenceExpressionBase usage : additionalUsages) {
                PsiElement usageDeclaration = usage.resolve();
                if (usageDeclaration instanceof GoNamedElement) {
                  if (!isExported((GoNamedElement)usageDeclaration)) {
                    // Location is the referenced element: the conflict arises only when that
                    // unexported element stays behind while the definition leaves.
                    checkWillBeAccessible(conflicts, usageDeclaration, usage, usageDeclaration, declaration);
                  }
                }
              }
            }

            // References inside the moved declaration to unexported elements that stay behind
            // would lose access. The message describes the declaration enclosing the usage.
            for (GoReferenceExpressionBase usage : GoRefactoringUtil.collectReferencesToNamedElements(declaration)) {
              PsiElement usageDeclaration = usage.resolve();
              if (usageDeclaration instanceof GoNamedElement) {
                if (!isExported((GoNamedElement)usageDeclaration)) {
                  checkWillBeAccessible(conflicts, usageDeclaration, usage, usageDeclaration);
                }
              }
            }

            // Go requires methods to be declared in the same package as their receiver type, so
            // each method not moved along is reported.
            if (declaration instanceof GoTypeSpec) {
              GoTypeSpec typeSpec = (GoTypeSpec)declaration;
              for (GoNamedSignatureOwner method : typeSpec.getMethods()) {
                if (!willBeMoved(method)) {
                  conflicts.putValue(method, getNonLocalMessage(typeSpec, method));
                }
              }
              // Unexported struct fields are searched directly: any field access left outside the
              // target stops compiling once the type moves.
              GoType type = typeSpec.getSpecType().getType();
              if (type instanceof GoStructType) {
                for (GoFieldDeclaration fieldDeclaration : ((GoStructType)type).getFieldDeclarationList()) {
                  for (GoFieldDefinition fieldDefinition : fieldDeclaration.getFieldDefinitionList()) {
                    if (!isExported(fieldDefinition)) {
                      ReferencesSearch.search(fieldDefinition).forEach(fieldReference -> {
                        PsiElement fieldUsage = fieldReference.getElement();
                        checkWillBeAccessible(conflicts, fieldDefinition, fieldUsage, fieldUsage);
                      });
                    }
                  }
                }
              }
            }
            else if (declaration instanceof GoMethodDeclaration) {
              // The mirror case: a method moving without its receiver type.
              GoMethodDeclaration method = (GoMethodDeclaration)declaration;
              GoTypeSpec typeSpec = method.resolveTypeSpec();
              if (typeSpec != null && !willBeMoved(typeSpec)) {
                conflicts.putValue(typeSpec, getNonLocalMessage(typeSpec, method));
              }
            }
            else if (declaration instanceof GoFunctionDeclaration && "main".equals(name) && !myPackageName.equals("main")) {
              String main = htmlEmphasize(declaration);
              conflicts.putValue(declaration, "Function " + main + " outside of package " + main + " will no longer start the application");
            }

            if (name != null) {
              // The target file is the file name plus ".go" in the target directory; if that file
              // does not exist, the first file of the target package there is used. Duplicate
              // names are searched across the package's top-level scope. When the directory or
              // file is missing, nothing is reported.
              VirtualFile virtualFile = VirtualFileManager.getInstance().getFileSystem(myProtocol).findFileByPath(myDirectoryPath);
              if (virtualFile != null) {
                PsiDirectory directory = declaration.getManager().findDirectory(virtualFile);
                if (directory != null) {
                  GoFile file = (GoFile)directory.findFile(myFileName + ".go");
                  if (file == null) {
                    file = ContainerUtil.getFirstItem(GoPackage.in(directory, myPackageName).files());
                  }
                  if (file != null) {
                    new GoDuplicatesSearch.TopLevelScopeSearch().processElementsWithName(name, file, holder -> {
                      GoNamedElement duplicate = holder.duplicatedElement;
                      conflicts.putValue(duplicate, getRedeclareMessage(declaration, duplicate));
                      // Returning true keeps the search going, so every duplicate is reported.
                      return true;
                    });
                  }
                }
              }
            }
          }
        }

        // These checks do not depend on the target location, although they still run only once the
        // target is set.
        if (info.isToChangeVisibility()) {
          if (declaration instanceof GoMethodDeclaration) {
            GoMethodDeclaration method = (GoMethodDeclaration)declaration;
            GoTypeSpec typeSpec = method.resolveTypeSpec();
            if (typeSpec != null) {
              // Changing a method's export status renames it. Every interface the receiver type
              // implements through a same-named method spec would stop being implemented. The
              // callback returns true to visit all such interfaces.
              GoGotoSuperHandler.SUPER_SEARCH.execute(GoGotoUtil.param(typeSpec), anInterface -> {
                PsiElement sameNamedMethod = GoGotoUtil.getSameNamedMethodOfTypeSpec(method, anInterface);
                if (sameNamedMethod instanceof GoMethodSpec) {
                  conflicts.putValue(anInterface, "Type " + htmlEmphasize(typeSpec) + " will no longer implement interface " + htmlEmphasize(anInterface));
                }
                return true;
              });
            }
          }
          else if (declaration instanceof GoFunctionDeclaration) {
            // main and init are special only under their lowercase names, so exporting them
            // removes that role.
            if ("main".equals(name)) {
              conflicts.putValue(declaration, "Exported function " + htmlEmphasize(declaration) + " will no longer start the application");
            }
            else if ("init".equals(name)) {
              conflicts.putValue(declaration, "Exported function " + htmlEmphasize(declaration) + " will no longer perform initialization");
            }
          }
        }

        return conflicts;
      });
    }
    return MultiMap.empty();
  }

  /**
   * Returns the consecutive specs whose values hang on iota. The run starts at the first spec with
   * an iota expression and ends before any trailing specs that have explicit non-iota values.
   * Example: for [A = iota, B, C, D = 5], the start is 0 and the backward scan sets the end to 3
   * at D, then stops at C, which has no expressions; the result is [A, B, C].
   */
  private static List<GoConstSpec> collectIotaSpecs(GoConstDeclaration constant) {
    List<GoConstSpec> specs = constant.getSpecList();
    // Both indexes start at the size, so a block without iota leaves them equal and yields an
    // empty list.
    int fromIndex = specs.size();
    int toIndex = fromIndex;
    for (int i = 0; i < specs.size(); i++) {
      GoConstSpec spec = specs.get(i);
      if (spec.getExpressionList().stream().anyMatch(GoDeclarationDependencyGraph::containsIota)) {
        fromIndex = i;
        break;
      }
    }
    // The scan stops at the first spec, seen from the end, that has no expressions (it repeats the
    // previous expression) or that uses iota.
    for (int i = specs.size()-1; i > fromIndex; i--) {
      List<GoExpression> expressions = specs.get(i).getExpressionList();
      if (!expressions.isEmpty() && expressions.stream().noneMatch(GoDeclarationDependencyGraph::containsIota)) {
        toIndex = i;
      } else {
        break;
      }
    }
    return fromIndex < toIndex ? specs.subList(fromIndex, toIndex) : Collections.emptyList();
  }

  /**
   * Walks the expression tree and stops at the first reference expression whose text is iota. The
   * match is by text; the reference is not resolved.
   */
  private static boolean containsIota(@NotNull GoExpression expression) {
    Ref<Boolean> found = new Ref<>(false);
    expression.accept(new PsiRecursiveElementWalkingVisitor() {
      @Override
      public void visitElement(PsiElement element) {
        if (element instanceof GoReferenceExpression && element.textMatches("iota")) {
          found.set(true);
          stopWalking();
        }
        else {
          super.visitElement(element);
        }
      }
    });
    return found.get();
  }

  /**
   * For a picked declaration, the planned export status from its info counts; for anything else,
   * its current public status counts.
   */
  private boolean isExported(@NotNull GoNamedElement element) {
    GoDeclarationInfo info = myInfos.get(element);
    return info != null ? info.isExported() : element.isPublic();
  }

  private void checkWillBeAccessible(@NotNull MultiMap<PsiElement, String> conflicts,
                                     @NotNull PsiElement declaration,
                                     @NotNull PsiElement usage,
                                     @NotNull PsiElement location) {
    // Passes the usage as owner, so the message names whatever encloses the usage.
    checkWillBeAccessible(conflicts, declaration, usage, location, usage);
  }

  /**
   * Records a conflict on the usage only when the usage lies outside the target and the location
   * does not move along. The owner decides which declaration the message names as losing access.
   */
  private void checkWillBeAccessible(@NotNull MultiMap<PsiElement, String> conflicts,
                                     @NotNull PsiElement declaration,
                                     @NotNull PsiElement usage,
                                     @NotNull PsiElement location,
                                     @NotNull PsiElement owner) {
    if (isNotFromTargetDirectoryOrPackage(usage) && !willBeMoved(location)) {
      conflicts.putValue(usage, getUnexportedMessage(declaration, owner));
    }
  }

  private boolean isNotFromTargetDirectoryOrPackage(@NotNull PsiElement element) {
    // The cast requires the element to live in a Go file.
    GoFile file = (GoFile)element.getContainingFile();
    return isNotFromTargetDirectory(file) || isNotFromTargetPackage(file);
  }

  private boolean isNotFromTargetDirectory(@NotNull PsiFile file) {
    // Throws if the file has no containing directory, because notNull rejects null.
    return !FileUtil.pathsEqual(myDirectoryPath, ObjectUtils.notNull(file.getContainingDirectory()).getVirtualFile().getPath());
  }

  private boolean isNotFromTargetPackage(@NotNull GoFile file) {
    return !myPackageName.equals(file.getPackageName());
  }

  /**
   * An element moves if it lies inside any refined moved element. A var or const definition also
   * carries its initializer, which sits outside the definition node. This is a linear scan over
   * the refined list.
   */
  private boolean willBeMoved(@NotNull PsiElement element) {
    for (GoCompositeElement declaration : getDeclarationsToMoveRefined()) {
      if (PsiTreeUtil.isAncestor(declaration, element, false)) return true;
      if (declaration instanceof GoVarOrConstDefinition && PsiTreeUtil.isAncestor(((GoVarOrConstDefinition)declaration).findExpression(), element, false)) return true;
    }
    return false;
  }

  @NotNull
  private static String getUnexportedMessage(@NotNull PsiElement declaration, @NotNull PsiElement usage) {
    // Builds e.g. "Unexported <kind> <name> will no longer be accessible from <kind> <names>";
    // only the usage side may fall back to the file name.
    StringBuilder builder = new StringBuilder("Unexported ");
    appendDescription(builder, declaration, false);
    builder.append(" will no longer be accessible from ");
    appendDescription(builder, usage, true);
    return builder.toString();
  }

  /**
   * Finds the nearest enclosing top-level declaration, field, spec or definition, counting the
   * element itself. Inside a spec it narrows to the definition whose initializer holds the
   * element, so in var a, b = x, y a usage in y names only b. The kind is pluralized by the number
   * of names. With no enclosing declaration and no fallback, nothing is appended.
   */
  private static void appendDescription(@NotNull StringBuilder builder, @NotNull PsiElement element, boolean fallbackToFile) {
    GoCompositeElement declaration = (GoCompositeElement)
      PsiTreeUtil.getNonStrictParentOfType(element, GoTopLevelDeclaration.class, GoFieldDefinition.class, GoVarOrConstSpec.class, GoVarOrConstDefinition.class);
    if (declaration instanceof GoVarOrConstSpec) {
      for (GoVarOrConstDefinition definition : ((GoVarOrConstSpec)declaration).getDefinitionList()) {
        if (PsiTreeUtil.isAncestor(definition.findExpression(), element, false)) {
          declaration = definition;
          break;
        }
      }
    }

    if (declaration != null) {
      Collection<GoNamedElement> usageNamedElements = collectNamedElements(declaration);
      String usageKind = StringUtil.pluralize(UsageViewUtil.getType(declaration), usageNamedElements.size());
      String usageNames = StringUtil.join(usageNamedElements, GoDeclarationDependencyGraph::htmlEmphasize, ", ");
      builder.append(usageKind).append(' ').append(usageNames);
    }
    else if (fallbackToFile) {
      builder.append("file ").append(CommonRefactoringUtil.htmlEmphasize(element.getContainingFile().getName()));
    }
  }

  @NotNull
  static Collection<GoNamedElement> collectNamedElements(@NotNull GoCompositeElement declaration) {
    List<GoNamedElement> namedElements = ContainerUtil.newSmartList();
    if (declaration instanceof GoNamedElement) {
      namedElements.add((GoNamedElement)declaration);
    }
    else if (declaration instanceof GoTypeDeclaration) {
      namedElements.addAll(((GoTypeDeclaration)declaration).getTypeSpecList());
    }
    else if (declaration instanceof GoVarSpec) {
      namedElements.addAll(((GoVarSpec)declaration).getVarDefinitionList());
    }
    else if (declaration instanceof GoConstSpec) {
      namedElements.addAll(((GoConstSpec)declaration).getConstDefinitionList());
    }
    else if (declaration instanceof GoVarOrConstDeclaration) {
      // The spec list is iterated as plain objects, and each spec is sorted into var or const by
      // an instanceof test.
      for (Object spec : ((GoVarOrConstDeclaration)declaration).getSpecList()) {
        if (spec instanceof GoVarSpec) {
          namedElements.addAll(((GoVarSpec)spec).getVarDefinitionList());
        }
        else if (spec instanceof GoConstSpec) {
          namedElements.addAll(((GoConstSpec)spec).getConstDefinitionList());
        }
      }
    }
    return namedElements;
  }

  @NotNull
  private static String getNonLocalMessage(@NotNull GoTypeSpec typeSpec, @NotNull GoNamedSignatureOwner method) {
    // Produces "Type <type> will become non-local for method <method>".
    return "Type " + htmlEmphasize(typeSpec) + " will become non-local for method " + htmlEmphasize(method);
  }

  @NotNull
  private static String getRedeclareMessage(@NotNull GoNamedElement declaration, @NotNull GoNamedElement duplicate) {
    // Reuses the declaration description and upper-cases its first character so it can open the
    // sentence.
    StringBuilder builder = new StringBuilder();
    appendDescription(builder, declaration, false);
    builder.replace(0, 1, StringUtil.capitalize(builder.substring(0, 1)));
    builder.append(" will redeclare ");
    builder.append(UsageViewUtil.getType(duplicate));
    builder.append(" of the same name");
    return builder.toString();
  }

  @NotNull
  private static String htmlEmphasize(@NotNull GoNamedElement namedElement) {
    String name = namedElement.getName();
    // An unnamed element gives an empty string rather than empty emphasis markup.
    return StringUtil.isEmpty(name) ? "" : CommonRefactoringUtil.htmlEmphasize(name);
  }

  @NotNull
  List<GoNamedElement> getDeclarationsToChangeVisibility() {
    return getInfosToChangeVisibility().map(GoDeclarationInfo::getDeclaration).toList();
  }

  boolean hasDeclarationsToMove() {
    // findAny stops at the first info marked to move, so the stream is not fully walked.
    return getInfosToMove().findAny().isPresent();
  }

  @NotNull
  GoNamedElement[] getDeclarationsToMove() {
    return getInfosToMove().map(GoDeclarationInfo::getDeclaration).toArray(GoNamedElement.EMPTY_ARRAY);
  }

  @NotNull
  List<GoCompositeElement> getDeclarationsToMoveRefined() {
    if (myDeclarationsToMoveRefined == null) {
      myDeclarationsToMoveRefined = ContainerUtil.newArrayList();
      Deque<GoCompositeElement> toProcess = getInfosToMove()
        .map(GoDeclarationInfo::getDeclaration)
        .select(GoCompositeElement.class)
        .toCollection(ArrayDeque::new);

      // whole specs and declarations replace their parts when all of the parts are moved
      while (!toProcess.isEmpty()) {
        GoCompositeElement element = toProcess.peek();
        if (element instanceof GoVarOrConstDefinition) {
          GoVarOrConstSpec spec = (GoVarOrConstSpec)element.getParent();
          List<GoVarOrConstDefinition> definitions = spec.getDefinitionList();
          if (toProcess.containsAll(definitions)) {
            toProcess.removeAll(definitions);
            toProcess.add(spec);
            continue;
          }
        }
        else if (element instanceof GoVarOrConstSpec) {
          GoVarOrConstDeclaration declaration = (GoVarOrConstDeclaration)element.getParent();
          List<GoVarOrConstSpec> specs = declaration.getSpecList();
          if (toProcess.containsAll(specs)) {
            toProcess.removeAll(specs);
            toProcess.add(declaration);
            continue;
          }
        }
        else if (element instanceof GoTypeSpec) {
          GoTypeDeclaration declaration = (GoTypeDeclaration)element.getParent();
          List<GoTypeSpec> specs = declaration.getTypeSpecList();
          if (toProcess.containsAll(specs)) {
            toProcess.removeAll(specs);
            toProcess.add(declaration);
            continue;
          }
        }
        // The element was peeked at the head, so this removes that head entry.
        toProcess.remove(element);
        myDeclarationsToMoveRefined.add(element);
      }

      // Sorting by start offset keeps the moved code in its source order.
      ContainerUtil.sort(myDeclarationsToMoveRefined, Comparator.comparing(element -> element.getTextRange().getStartOffset()));
    }
    return myDeclarationsToMoveRefined;
  }

  @NotNull
  private StreamEx<GoDeclarationInfo> getInfosToChangeVisibility() {
    // Each call builds a fresh stream over the current infos, so changes from memberChanged are
    // seen at once.
    return StreamEx.ofValues(myInfos).filter(GoDeclarationInfo::isToChangeVisibility);
  }

  @NotNull
  private StreamEx<GoDeclarationInfo> getInfosToMove() {
    return StreamEx.ofValues(myInfos).filter(GoDeclarationInfo::isToMove);
  }


  // MemberDependencyGraph interface methods

  @Override
  public void memberChanged(GoDeclarationInfo memberInfo) {
    // A changed selection changes what moves, so the refined list is dropped along with conflicts
    // and dependencies.
    myInfos.put(memberInfo.getDeclaration(), memberInfo);
    invalidateCaches();
    myDeclarationsToMoveRefined = null;
  }

  /**
   * The refined list is kept here, since target changes do not affect which elements move.
   */
  private void invalidateCaches() {
    myConflicts.clear();
    myDependencies = null;
  }

  public Set<? extends GoNamedElement> getDependent() {
    // The keys are the declarations that some picked declaration requires.
    return getDependencies().keySet();
  }

  @Override
  public Set<? extends GoNamedElement> getDependenciesOf(GoNamedElement dependent) {
    // The map is a linked-set multimap, which lets stored value collections be cast to Set.
    return (Set<? extends GoNamedElement>)getDependencies().get(dependent);
  }

  /**
   * Built lazily from the conflicts of picked infos, so it stays empty until the target is set. A
   * conflict element whose reference resolves to another known declaration records that
   * declaration as required by the picked one; a field resolves to its type spec. Example: moving
   * f that calls an unexported g left behind maps g to f. Failing that, the parents are walked up
   * to the first known named element, stopping at the declaration itself or at the file.
   */
  private MultiMap<GoNamedElement, ? extends GoNamedElement> getDependencies() {
    if (myDependencies == null) {
      myDependencies = MultiMap.createLinkedSet();
      for (GoDeclarationInfo info : myInfos.values()) {
        if (!info.isToMove() && !info.isToChangeVisibility()) continue;
        GoNamedElement declaration = info.getDeclaration();
        for (PsiElement dependent : getConflicts(info).keySet()) {
          PsiReference reference = dependent.getReference();
          if (reference != null) {
            PsiElement element = reference.resolve();
            if (element instanceof GoFieldDefinition) {
              element = PsiTreeUtil.getStubOrPsiParentOfType(element, GoTypeSpec.class);
            }
            if (element != declaration && element instanceof GoNamedElement && myInfos.containsKey(element)) {
              myDependencies.putValue((GoNamedElement)element, declaration);
              continue;
            }
          }
          while (dependent != null && dependent != declaration && !(dependent instanceof GoFile)) {
            if (dependent instanceof GoNamedElement && myInfos.containsKey(dependent)) {
              myDependencies.putValue((GoNamedElement)dependent, declaration);
              break;
            }
            dependent = dependent.getParent();
          }
        }
      }
    }
    return myDependencies;
  }


  // MemberInfoTooltipManager.TooltipProvider interface method

  @Override
  public String getTooltip(GoDeclarationInfo memberInfo) {
    StringBuilder builder = new StringBuilder();
    if (memberInfo.isToMove() || memberInfo.isToChangeVisibility()) {
      MultiMap<PsiElement, String> conflicts = getConflicts(memberInfo);
      if (!conflicts.isEmpty()) {
        for (String conflict : conflicts.values()) {
          builder.append(conflict).append('\n');
        }
      }
    }
    Set<? extends GoNamedElement> dependencies = getDependenciesOf(memberInfo.getDeclaration());
    if (!dependencies.isEmpty()) {
      builder.append("Required by ");
      for (GoNamedElement dependency : dependencies) {
        builder.append(dependency.getName()).append(", ");
      }
      // Drops the trailing ", " left after the last name.
      builder.setLength(builder.length() - 2);
    }
    return StringUtil.nullize(builder.toString().trim());
  }
}
