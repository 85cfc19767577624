/*
 * Moves a set of Go declarations into a named file in a target directory as an IntelliJ
 * refactoring, with usages and conflicts supplied by the model. performRefactoring finds or
 * creates the directory and file, checks the kind of every declaration, flips the export case of
 * declarations the model flags and renames their usages. It then copies each declaration into the
 * target file with its comments and trailing whitespace, rewrites move usages to refer to the
 * target package, deletes the originals, and optimizes imports in every touched file when that
 * setting is on. Copies are built from the original PSI, so they must be made before the originals
 * are deleted.
 */
package com.selradex.refactor.move;

import com.selradex.codeInsight.imports.GoImportOptimizer;
import com.selradex.codeInsight.imports.GoImportsSettings;
import com.selradex.documentation.GoDocumentationProvider;
import com.selradex.inspections.GoInspectionUtil;
import com.selradex.psi.GoCompositeElement;
import com.selradex.psi.GoConstDefinition;
import com.selradex.psi.GoConstSpec;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoReferenceExpressionBase;
import com.selradex.psi.GoTopLevelDeclaration;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeDeclaration;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.GoVarDefinition;
import com.selradex.psi.GoVarOrConstDeclaration;
import com.selradex.psi.GoVarOrConstDefinition;
import com.selradex.psi.GoVarOrConstSpec;
import com.selradex.psi.GoVarSpec;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.refactor.GoRefactoringUtil;
import com.selradex.util.GoUtil;
import com.selradex.vendor.GoVendoringUtil;
import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.ide.fileTemplates.FileTemplateUtil;
import com.intellij.ide.util.EditorHelper;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Attachment;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.diagnostic.RuntimeExceptionWithAttachments;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.BaseRefactoringProcessor;
import com.intellij.refactoring.rename.RenameUtil;
import com.intellij.usageView.BaseUsageViewDescriptor;
import com.intellij.usageView.UsageInfo;
import com.intellij.usageView.UsageViewDescriptor;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The refactoring framework calls findUsages, then preprocessUsages, then performRefactoring on
 * the collected usages; every input to those steps comes from myModel.
 */
class GoMoveDeclarationProcessor extends BaseRefactoringProcessor {
  private static final Logger LOG = Logger.getInstance(GoMoveDeclarationProcessor.class);

  private final GoDeclarationInfoModel myModel;
  /**
   * File-system protocol used both to look up the target directory and to create it in mkdirs; the
   * shorter constructor passes the local file system.
   */
  private final String myProtocol;
  private final boolean myOpenInEditor;

  /**
   * The directory is looked up in the local file system.
   */
  GoMoveDeclarationProcessor(@NotNull Project project, @NotNull GoDeclarationInfoModel model, boolean openInEditor) {
    this(project, model, LocalFileSystem.PROTOCOL, openInEditor);
  }

  GoMoveDeclarationProcessor(@NotNull Project project,
                             @NotNull GoDeclarationInfoModel model,
                             @NotNull String protocol,
                             boolean openInEditor) {
    super(project);
    myModel = model;
    myProtocol = protocol;
    myOpenInEditor = openInEditor;
  }

  @NotNull
  @Override
  protected UsageInfo[] findUsages() {
    return myModel.findUsages();
  }

  @Override
  protected boolean preprocessUsages(@NotNull Ref<UsageInfo[]> refUsages) {
    // Returning false cancels the refactoring; showConflicts lets it go on when there are no
    // conflicts or the user chooses to continue.
    return showConflicts(myModel.getConflicts(), refUsages.get());
  }

  @NotNull
  @Override
  protected UsageViewDescriptor createUsageViewDescriptor(@NotNull UsageInfo[] usages) {
    return new BaseUsageViewDescriptor(myModel.getDeclarationsToMove());
  }

  @NotNull
  @Override
  protected String getCommandName() {
    return "Move";
  }

  @Override
  protected void performRefactoring(@NotNull UsageInfo[] usages) {
    PsiDirectory directory = findOrCreateDirectory();
    if (directory == null) {
      LOG.error("Failed to find or create the directory " + myModel.getDirectoryPath());
      return;
    }

    // For a model file name of "util" this looks for "util.go".
    String fileName = myModel.getFileName() + ".go";
    PsiFile file = directory.findFile(fileName);
    // An existing file of that name that is not a Go file yields null and aborts, so it is never
    // overwritten; a missing file is created from the template.
    GoFile targetFile = file instanceof GoFile ? (GoFile)file : file == null ? createFile(directory) : null;
    if (targetFile == null) {
      LOG.error("Failed to find or create the file " + fileName + " for the package " + myModel.getPackageName());
      return;
    }

    // Every declaration is checked before anything is changed, so an unexpected kind aborts with
    // the project untouched.
    for (GoCompositeElement declaration : myModel.getDeclarationsToMoveRefined()) {
      if (!((declaration instanceof GoTopLevelDeclaration) || (declaration instanceof GoTypeSpec) || (declaration instanceof GoVarSpec) ||
            (declaration instanceof GoConstSpec) || (declaration instanceof GoVarDefinition) || (declaration instanceof GoConstDefinition))) {
        LOG.error("Unexpected declaration of type " + declaration.getClass().getName());
        return;
      }
    }

    // Visibility is changed before copying so the copies carry the new names.
    changeDeclarationsVisibility(usages);
    moveDeclarationsAndOpenInEditor(targetFile, usages);
  }

  @Nullable
  private PsiDirectory findOrCreateDirectory() {
    // Falls back to mkdirs when the path does not exist yet.
    VirtualFile virtualFile = VirtualFileManager.getInstance().getFileSystem(myProtocol).findFileByPath(myModel.getDirectoryPath());
    if (virtualFile == null) {
      virtualFile = mkdirs();
    }

    return virtualFile != null ? PsiManager.getInstance(myProject).findDirectory(virtualFile) : null;
  }

  @Nullable
  private VirtualFile mkdirs() {
    String directoryPath = myModel.getDirectoryPath();
    // The path is split at its first slash: "/src/pkg" gives the root "/" and the relative path
    // "src/pkg", created under that root. A path with no slash, or whose root cannot be found,
    // yields null.
    int slashIndex = directoryPath.indexOf('/');
    if (slashIndex >= 0) {
      String rootPath = directoryPath.substring(0, slashIndex + 1);
      VirtualFile root = VirtualFileManager.getInstance().getFileSystem(myProtocol).findFileByPath(rootPath);
      if (root != null) {
        try {
          String relativePath = directoryPath.substring(slashIndex + 1);
          return VfsUtil.createDirectoryIfMissing(root, relativePath);
        }
        catch (IOException e) {
          LOG.warn("Failed to find or create a directory", e);
          return null;
        }
      }
    }

    return null;
  }

  @Nullable
  private GoFile createFile(@NotNull PsiDirectory targetDirectory) {
    // The defaults are wrapped rather than edited, so setting GO_PACKAGE_NAME only affects this
    // file's creation.
    Properties properties = new Properties(FileTemplateManager.getInstance(myProject).getDefaultProperties());
    properties.setProperty("GO_PACKAGE_NAME", myModel.getPackageName());
    FileTemplate template = FileTemplateManager.getInstance(myProject).getInternalTemplate("Go File");
    try {
      // Any exception, including a result that is not a GoFile failing the cast, is logged and
      // yields null.
      return (GoFile)FileTemplateUtil.createFromTemplate(template, myModel.getFileName() + ".go", properties,
                                                         targetDirectory);
    }
    catch (Exception e) {
      LOG.warn("Failed to create a new file from a template", e);
      return null;
    }
  }

  private void changeDeclarationsVisibility(UsageInfo[] usages) {
    for (GoNamedElement declaration : myModel.getDeclarationsToChangeVisibility()) {
      String oldName = declaration.getName();
      if (oldName != null) {
        // Toggles the export state by the first letter: an exported "Foo" becomes "foo" and an
        // unexported "bar" becomes "Bar".
        String newName = declaration.isPublic() ? StringUtil.decapitalize(oldName) : StringUtil.capitalize(oldName);
        declaration.setName(newName);
      }
    }

    // Usages are renamed after their declarations, reading the already changed name from the
    // declaration; a declaration with no name leaves its usages untouched.
    for (UsageInfo usage : usages) {
      if (usage instanceof GoRenameUsageInfo) {
        String newName = ((GoRenameUsageInfo)usage).getDeclaration().getName();
        if (newName != null) {
          RenameUtil.rename(usage, newName);
        }
      }
    }
  }

  private void moveDeclarationsAndOpenInEditor(@NotNull GoFile targetFile, @NotNull UsageInfo[] usages) {

    // The target file is seeded into the set so its imports are always optimized; the set keeps
    // each file once.
    Set<GoFile> filesToOptimizeImports = ContainerUtil.newTroveSet(targetFile);

    boolean opened = false;
    List<GoCompositeElement> declarations = myModel.getDeclarationsToMoveRefined();
    for (GoCompositeElement declaration : declarations) {
      GoCompositeElement copy = copyDeclarationImportingReferences(declaration, targetFile);
      PsiElement addedElement = addWithComments(declaration, copy, targetFile);

      // Only the first valid added element is opened, and the opening is deferred with invokeLater
      // to run after the current command.
      if (myOpenInEditor && !opened && addedElement.isValid()) {
        opened = true;
        ApplicationManager.getApplication().invokeLater(() -> EditorHelper.openInEditor(addedElement));
      }
    }

    filesToOptimizeImports.addAll(updateMoveUsages(targetFile, usages));

    // Originals are deleted only after all copies are added and all usages rewritten; the
    // containing file is read before deletion, while the element is still valid.
    for (GoCompositeElement declaration : declarations) {
      filesToOptimizeImports.add((GoFile)declaration.getContainingFile());
      deleteDeclarationWithComments(declaration);
    }

    if (GoImportsSettings.getInstance(myProject).isOptimizeImportsOnTheFly()) {
      for (GoFile file : filesToOptimizeImports) {
        // Checking cancellation between files lets the user stop a long import optimization.
        ProgressManager.checkCanceled();
        GoImportOptimizer.resolveAllReferencesIfNeeded(file);
        new GoImportOptimizer().processFile(file).run();
      }
    }
  }

  @NotNull
  private GoCompositeElement copyDeclarationImportingReferences(@NotNull GoCompositeElement declaration, @NotNull GoFile context) {
    List<GoCompositeElement> declarations = myModel.getDeclarationsToMoveRefined();

    String text = GoRefactoringUtil.convertToTextImportingReferences(declaration, context, declarations);

    // A single definition's text is only its name, so the spec's type and its own value are
    // appended. For example, moving b out of "var a, b int = 1, 2" gives "b int = 2", and out of
    // "var a, b int" gives "b int".
    if (declaration instanceof GoVarOrConstDefinition) {
      GoType type = ((GoVarOrConstSpec)declaration.getParent()).getType();
      if (type != null) {
        text += " " + GoRefactoringUtil.convertToTextImportingReferences(type, context, declarations);
      }

      GoExpression expression = ((GoVarOrConstDefinition)declaration).findExpression();
      if (expression != null) {
        text += " = " + GoRefactoringUtil.convertToTextImportingReferences(expression, context, declarations);
      }

    }

    // The copy is reparsed from text, so a spec or single definition becomes a standalone
    // declaration, e.g. b from "var a, b int = 1, 2" becomes "var b int = 2". Type specs are
    // prefixed with "type", and other top-level declarations are parsed as their own class inside
    // a throwaway "package main" file.
    GoCompositeElement copy;

    if ((declaration instanceof GoVarSpec) || (declaration instanceof GoVarDefinition)) {
      copy = GoElementFactory.createVarDeclaration(myProject, text);
    }
    else if ((declaration instanceof GoConstSpec) || (declaration instanceof GoConstDefinition)) {
      copy = GoElementFactory.createConstDeclaration(myProject, text);
    }
    else if (declaration instanceof GoTypeSpec) {
      copy = GoElementFactory.createElement(myProject, "package main\ntype " + text, GoTypeDeclaration.class);
    }
    else {
      copy = GoElementFactory.createElement(myProject, "package main\n" + text, declaration.getClass());
    }

    // Null means the rewritten text did not parse back to the expected element; the exception
    // carries the original element and the failing text.
    if (copy == null) {
      throw new RuntimeExceptionWithAttachments("Unable to re-create element of class " +
                                                declaration.getClass().getName() +
                                                " after importing references",
                                                GoInspectionUtil.createAttachment(declaration),
                                                new Attachment("fragment.go", text));
    }

    return copy;
  }

  private static PsiElement addWithComments(@NotNull GoCompositeElement commentsHolder,
                                            @NotNull GoCompositeElement toAdd,
                                            @NotNull GoFile file) {
    // Only a top-level declaration has its leading comments copied before it; a spec or definition
    // inside a group does not.
    if (commentsHolder instanceof GoTopLevelDeclaration) {
      addCommentsIfNotEmpty(GoDocumentationProvider.getUpperComments(commentsHolder), file);
    }
    // The added element is returned, not the comments or whitespace appended after it.
    PsiElement element = file.add(toAdd);
    addCommentsIfNotEmpty(GoDocumentationProvider.getAfterComments(commentsHolder), file);
    copyAfterDeclarationSpaces(commentsHolder, file);
    return element;
  }

  private static void addCommentsIfNotEmpty(@NotNull List<PsiComment> comments, @NotNull GoFile file) {
    if (!comments.isEmpty()) {
      // addRange copies everything from the first to the last comment, including the whitespace
      // between them.
      file.addRange(ContainerUtil.getFirstItem(comments), ContainerUtil.getLastItem(comments));
    }
  }

  private static void copyAfterDeclarationSpaces(@NotNull GoCompositeElement commentsHolder, @NotNull GoFile file) {
    // Whitespace is copied from after the enclosing top-level declaration; when the holder is that
    // declaration itself, from after its last trailing comment if it has one.
    PsiElement spacesHolder = PsiTreeUtil.getNonStrictParentOfType(commentsHolder, GoTopLevelDeclaration.class);
    if (commentsHolder == spacesHolder) {
      spacesHolder = ObjectUtils.notNull(ContainerUtil.getLastItem(GoDocumentationProvider.getAfterComments(commentsHolder)), spacesHolder);
    }

    PsiElement spaces = ObjectUtils.assertNotNull(spacesHolder).getNextSibling();
    // Only a whitespace sibling is copied; anything else adds nothing.
    if (spaces instanceof PsiWhiteSpace) {
      file.add(spaces.copy());
    }
  }

  /**
   * Returns the files whose usages were rewritten, or an empty set when the target file has no
   * import path.
   */
  private Set<GoFile> updateMoveUsages(@NotNull GoFile targetFile, @NotNull UsageInfo[] usages) {
    String targetFileImportPath = getImportPath(targetFile);
    if (targetFileImportPath == null) {
      return Collections.emptySet();
    }

    Set<GoFile> updatedFiles = ContainerUtil.newTroveSet();
    for (UsageInfo usage : usages) {
      if (usage instanceof GoMoveUsageInfo) {
        ProgressManager.checkCanceled();
        GoReferenceExpressionBase expression = ObjectUtils.tryCast(usage.getElement(), GoReferenceExpressionBase.class);
        if (expression != null) {
          GoFile file = ObjectUtils.tryCast(expression.getContainingFile(), GoFile.class);
          if (file != null) {
            // A usage in the target's own package gets an empty qualifier and stays unqualified;
            // any other gets the target import path.
            String packageName = targetFileImportPath.equals(getImportPath(file)) ? "" : targetFileImportPath;
            String text = GoRefactoringUtil.convertToTextImportingReferences(expression, file, packageName);

            PsiElement newExpression;

            // A type reference cannot be parsed as an expression, so it is parsed as a type and
            // its reference node is taken, keeping the replacement the same kind of node.
            if (expression instanceof GoTypeReferenceExpression) {
              GoType type = GoElementFactory.createType(myProject, text, null);
              newExpression = ObjectUtils.notNull(type.getTypeReferenceExpression());
            }
            else {
              newExpression = GoElementFactory.createExpression(myProject, text);
            }
            expression.replace(newExpression);
            updatedFiles.add(file);
          }
        }
      }
    }
    return updatedFiles;
  }

  @Nullable
  private static String getImportPath(@NotNull GoFile file) {
    // Whether vendoring is enabled is read from the file's module and affects the import path
    // returned.
    return file.getImportPath(GoVendoringUtil.isVendoringEnabled(GoUtil.module(file)));
  }

  private static void deleteDeclarationWithComments(@NotNull GoCompositeElement toDelete) {
    // Definitions, specs and type specs are removed through their parent, which handles their
    // siblings in the group; only whole declarations fall through to the last branch.
    if (toDelete instanceof GoVarOrConstDefinition) {
      GoVarOrConstSpec spec = (GoVarOrConstSpec)toDelete.getParent();
      spec.deleteDefinition((GoVarOrConstDefinition)toDelete);
    }
    else if (toDelete instanceof GoVarOrConstSpec) {
      GoVarOrConstDeclaration declaration = (GoVarOrConstDeclaration)toDelete.getParent();
      declaration.deleteSpec((GoVarOrConstSpec)toDelete);
    }
    else if (toDelete instanceof GoTypeSpec) {
      GoTypeDeclaration declaration = (GoTypeDeclaration)toDelete.getParent();
      declaration.deleteTypeSpec((GoTypeSpec)toDelete);
    }
    else {
      // Comments are collected before the declaration is deleted, since they are found relative to
      // it.
      GoDocumentationProvider.getCommentsForElement(toDelete).stream().filter(PsiElement::isPhysical).forEach(PsiElement::delete);
      toDelete.delete();
    }
  }
}
