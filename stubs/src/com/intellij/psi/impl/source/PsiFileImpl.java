// Stand-in for the IDE platform's PsiFileImpl: a file whose tree is parsed from its text on first use and again
// on commit; tree edits are written back to its document.
package com.intellij.psi.impl.source;

import com.intellij.lang.ASTFactory;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.impl.PsiBuilderImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.tree.FileElement;
import com.intellij.psi.search.PsiElementProcessor;
import com.intellij.psi.tree.IFileElementType;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PsiFileImpl extends UserDataHolderBase implements PsiFile {
  private final FileViewProvider myViewProvider;
  private final Language myLanguage;
  private FileElement myTreeElement;
  private PsiFile myOriginalFile;
  private long myModificationStamp;

  protected PsiFileImpl(@NotNull FileViewProvider viewProvider, @NotNull Language language) {
    myViewProvider = viewProvider;
    myLanguage = language;
  }

  @NotNull
  public FileElement getTreeElement() {
    if (myTreeElement == null) {
      myTreeElement = parse(myViewProvider.getContents());
      myTreeElement.setPsi(this);
    }
    return myTreeElement;
  }

  @NotNull
  protected FileElement parse(@NotNull CharSequence text) {
    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(myLanguage);
    if (definition == null) {
      FileElement root = new FileElement(new IFileElementType("FILE", myLanguage), null);
      if (text.length() > 0) root.rawAddChild(ASTFactory.leaf(PsiPlainTextFileImpl.PLAIN_TEXT, text, null), null);
      return root;
    }
    Project project = getProject();
    PsiBuilderImpl builder = new PsiBuilderImpl(definition, definition.createLexer(project), text);
    return (FileElement)definition.createParser(project).parse(definition.getFileNodeType(), builder);
  }

  /** Rebuilds the tree from the view provider's current text, keeping this file and its root node. */
  public void reparse() {
    if (myTreeElement == null) return;
    // Every child of the root is swapped for those of a fresh parse, so no old node under the root
    // survives, whereas the platform's commit reparses only the changed block and keeps unchanged
    // nodes and their PSI.
    myTreeElement.replaceAllChildrenToChildrenOf(parse(myViewProvider.getContents()));
  }

  @Override
  @NotNull
  public FileElement getNode() {
    return getTreeElement();
  }

  @Override
  public void subtreeChanged() {
    myModificationStamp++;
    myViewProvider.treeChanged(this);
  }

  @Override
  public long getModificationStamp() {
    // This counts the file's own tree changes from zero, whereas the platform file returns its
    // view provider's stamp, which follows the document or virtual file.
    return myModificationStamp;
  }

  @NotNull
  @Override
  public Project getProject() {
    return getManager().getProject();
  }

  @NotNull
  @Override
  public PsiManager getManager() {
    return myViewProvider.getManager();
  }

  @NotNull
  @Override
  public Language getLanguage() {
    return myLanguage;
  }

  @NotNull
  @Override
  public FileViewProvider getViewProvider() {
    return myViewProvider;
  }

  @NotNull
  @Override
  public String getName() {
    return myViewProvider.getVirtualFile().getName();
  }

  @Override
  @NotNull
  public PsiElement setName(@NotNull String name) {
    try {
      if (isPhysical()) myViewProvider.getVirtualFile().rename(this, name);
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    return this;
  }

  @Nullable
  @Override
  public VirtualFile getVirtualFile() {
    return isPhysical() ? myViewProvider.getVirtualFile() : null;
  }

  @Override
  @NotNull
  public PsiFile getContainingFile() {
    return this;
  }

  @Nullable
  @Override
  public PsiDirectory getContainingDirectory() {
    VirtualFile file = getVirtualFile();
    VirtualFile parent = file == null ? null : file.getParent();
    return parent == null ? null : getManager().findDirectory(parent);
  }

  @Nullable
  @Override
  public PsiDirectory getParent() {
    return getContainingDirectory();
  }

  @Override
  public boolean isValid() {
    VirtualFile file = myViewProvider.getVirtualFile();
    return !isPhysical() || getManager().findCachedViewProvider(file) == myViewProvider && file.isValid();
  }

  @Override
  public boolean isPhysical() {
    return myViewProvider.isPhysical();
  }

  @NotNull
  @Override
  public PsiFile getOriginalFile() {
    return myOriginalFile == null ? this : myOriginalFile;
  }

  public void setOriginalFile(@NotNull PsiFile originalFile) {
    myOriginalFile = originalFile.getOriginalFile();
  }

  @Override
  public boolean processChildren(@NotNull PsiElementProcessor<? super PsiFileSystemItem> processor) {
    return true;
  }

  @Override
  public int getStartOffsetInParent() {
    return 0;
  }

  @Override
  public int getTextOffset() {
    return 0;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    visitor.visitFile(this);
  }

  @Override
  @NotNull
  public PsiElement copy() {
    // The copy is a new file parsed from this file's text through the file factory, not a clone of
    // the tree as in the platform, so none of its nodes are copies of these.
    PsiFileImpl copy = (PsiFileImpl)PsiFileFactory.getInstance(getProject()).createFileFromText(getName(), myLanguage, getText());
    copy.setOriginalFile(this);
    return copy;
  }

  @Override
  public void delete() {
    try {
      if (isPhysical()) myViewProvider.getVirtualFile().delete(this);
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + ":" + getName();
  }
}
