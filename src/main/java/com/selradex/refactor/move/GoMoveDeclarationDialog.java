/*
 * A dialog that lets the user move one or more Go declarations from their current file into
 * another directory, file and package. The constructor captures the declaration, its file and that
 * file's directory, then init builds a declaration-selection table and a form of three editable
 * combo boxes plus an open-in-editor checkbox. Every edit in a combo editor and every change in
 * the table runs validateButtons, which calls canRun; canRun first copies the form's directory,
 * file name and package into the table's shared GoDeclarationInfoModel and only then checks them.
 * Picking a directory reloads the file list, and picking a file reloads the package list. doAction
 * remembers the directory, hands the same model to GoMoveDeclarationProcessor and saves all
 * documents.
 */
package com.selradex.refactor.move;

import com.selradex.GoFileType;
import com.selradex.GoIcons;
import com.selradex.execution.testing.GoTestFinder;
import com.selradex.psi.GoCompositeElement;
import com.selradex.psi.GoFile;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.sdk.GoPackageUtil;
import com.google.common.annotations.VisibleForTesting;
import com.intellij.codeInsight.completion.ComboEditorCompletionContributor;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.fileChooser.FileChooserFactory;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileTypes.FileTypes;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.FixedComboBoxEditor;
import com.intellij.openapi.ui.TextComponentAccessor;
import com.intellij.openapi.ui.panel.PanelGridBuilder;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.refactoring.ui.RefactoringDialog;
import com.intellij.ui.CollectionComboBoxModel;
import com.intellij.ui.ComboboxWithBrowseButton;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.ListCellRendererWrapper;
import com.intellij.ui.RecentsManager;
import com.intellij.ui.StringComboboxEditor;
import com.intellij.ui.components.JBTextField;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.UI;

import java.awt.BorderLayout;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.SystemIndependent;

/**
 * The three combo fields stay null until createCenterPanel runs, so every method reached from
 * listeners must cope with that window.
 */
class GoMoveDeclarationDialog extends RefactoringDialog {
  /**
   * Keys the directory history in RecentsManager: doAction writes the chosen directory under it
   * and createCenterPanel reads it back to fill the directory list.
   */
  @NotNull private static final String RECENT_KEY = "GoMoveDeclarationDialog.RECENT_KEY";

  /**
   * File items are names without the extension, so "foo_test" gets the test icon and "foo" or a
   * null value gets the plain Go icon.
   */
  @NotNull private static final Function<String, Icon> FILE_ICON_PROVIDER = name -> name != null && name.endsWith("_test") ? GoIcons.TEST_RUN : GoIcons.ICON;
  @NotNull private static final Function<String, Icon> PACKAGE_ICON_PROVIDER = __ -> GoIcons.PACKAGE;

  /**
   * The declaration preselected in the table; the file and directory below are derived from it in
   * the constructor.
   */
  @NotNull private final GoCompositeElement myDeclaration;
  @NotNull private final GoFile myFile;
  @NotNull private final PsiDirectory myDirectory;

  private GoDeclarationSelectionPanel myDeclarationSelectionPanel;
  private ComboboxWithBrowseButton myDirectoryComboBox;
  private ComboBox<String> myFileComboBox;
  private ComboBox<String> myPackageComboBox;
  private JCheckBox myOpenEditorCb;

  GoMoveDeclarationDialog(@NotNull GoCompositeElement declaration) {
    super(declaration.getProject(), true);
    myDeclaration = declaration;
    // Throws if the declaration has no containing file, and the cast fails if that file is not a
    // GoFile.
    myFile = Objects.requireNonNull((GoFile)declaration.getContainingFile());
    myDirectory = Objects.requireNonNull(myFile.getParent());
    setTitle("Move");
    // init builds the panels through createNorthPanel and createCenterPanel, so all final fields
    // must be assigned before this call.
    init();
  }

  @Override
  protected void canRun() throws ConfigurationException {
    // Validation can be requested before createCenterPanel has assigned all three combo boxes;
    // until then the check passes without doing anything.
    if (myDirectoryComboBox == null || myFileComboBox == null || myPackageComboBox == null) return;

    String directoryPath = getDirectoryPath();
    String fileName = getFileName();
    String packageName = getPackageName();
    // The model is updated before any check, so the table shows the current target even while the
    // input is invalid.
    GoDeclarationInfoModel declarationInfoModel = myDeclarationSelectionPanel.getTable().getDeclarationInfoModel();
    declarationInfoModel.setDirectoryPath(directoryPath);
    declarationInfoModel.setFileName(fileName);
    declarationInfoModel.setPackageName(packageName);
    myDeclarationSelectionPanel.getTable().repaint();

    // A directory equal to the project base path counts as inside: with base "/p", "/p" and
    // "/p/sub" pass while "/q" fails.
    if (!VfsUtilCore.isEqualOrAncestor(getProject().getBasePath(), directoryPath)) {
      throw new ComponentConfigurationException("Target directory must be located inside the project", myDirectoryComboBox.getComboBox());
    }
    if (StringUtil.isEmpty(fileName)) {
      throw new ComponentConfigurationException("Target file name must not be empty", myFileComboBox);
    }
    if (!PathUtil.isValidFileName(fileName)) {
      throw new ComponentConfigurationException("Target file name is not valid", myFileComboBox);
    }
    if (StringUtil.isEmpty(packageName)) {
      throw new ComponentConfigurationException("Target package name must not be empty", myPackageComboBox);
    }

    // A path that is not found on disk skips the existing-file checks, so a new directory only has
    // to pass the name and package checks.
    PsiDirectory directory = findDirectory(directoryPath);
    if (directory != null) {
      // Combo items and typed names carry no extension, so "util" is looked up as "util.go".
      String fullFileName = fileName + ".go";
      PsiFile targetFile = directory.findFile(fullFileName);
      if (targetFile instanceof GoFile) {
        if (myFile.equals(targetFile)) {
          throw new ComponentConfigurationException("Target file must differ from source file", myFileComboBox);
        }
        String targetPackageName = ((GoFile)targetFile).getPackageName();
        // Moving into an existing file must keep that file's package, which is why
        // updatePackageComboBoxModel offers only that package for such a file.
        if (!packageName.equals(targetPackageName)) {
          throw new ComponentConfigurationException("Package name must not differ for existing file", myPackageComboBox);
        }
      }
      else if (targetFile != null) {
        // A file with the chosen name that exists but is not a Go file blocks the move.
        throw new ComponentConfigurationException("Target file must be Go file", myFileComboBox);
      }
    }

    // Checked last, so an error in the fields is reported before an empty selection.
    if (!declarationInfoModel.hasDeclarationsToMove()) {
      throw new ConfigurationException("At least one declaration must be selected");
    }
  }

  @Override
  protected void validateButtons() {
    JComponent problemComponent = null;
    String errorText = null;
    boolean active = true;
    try {
      canRun();
    }
    catch (ConfigurationException e) {
      // Only ComponentConfigurationException names a component to highlight; a plain
      // ConfigurationException, such as the empty-selection error, shows text only.
      if (e instanceof ComponentConfigurationException) {
        problemComponent = ((ComponentConfigurationException)e).getComponent();
      }
      active = false;
      errorText = e.getMessage();
    }
    // On success errorText and problemComponent are null, which clears any earlier message.
    setErrorText(errorText, problemComponent);
    // Preview and Refactor are always enabled or disabled together.
    getPreviewAction().setEnabled(active);
    getRefactorAction().setEnabled(active);
  }

  @Override
  protected void doAction() {
    // The checkbox state and the directory history are stored before the refactoring is started.
    saveOpenInEditorOption();
    RecentsManager.getInstance(getProject()).registerRecentEntry(RECENT_KEY, getDirectoryPath());
    GoDeclarationInfoModel declarationInfoModel = myDeclarationSelectionPanel.getTable().getDeclarationInfoModel();
    // The processor gets the same model canRun last filled, so it works on the selection and
    // target the user saw validated.
    GoMoveDeclarationProcessor processor = new GoMoveDeclarationProcessor(getProject(), declarationInfoModel, isOpenInEditor());
    invokeRefactoring(processor);
    FileDocumentManager.getInstance().saveAllDocuments();
  }

  @NotNull
  private @SystemIndependent String getDirectoryPath() {
    // The editor text is used rather than the selected item, so a typed path counts; backslashes
    // become slashes, e.g. "C:\p\x" reads as "C:/p/x".
    return PathUtil.toSystemIndependentName((String)myDirectoryComboBox.getComboBox().getEditor().getItem());
  }

  @NotNull
  private String getFileName() {
    // Reads the editor text, so a name typed but not in the list is still the target.
    return (String)myFileComboBox.getEditor().getItem();
  }

  @NotNull
  private String getPackageName() {
    return (String)myPackageComboBox.getEditor().getItem();
  }

  @Nullable
  @Override
  protected JComponent createNorthPanel() {
    myDeclarationSelectionPanel = new GoDeclarationSelectionPanel(myFile, myDeclaration);
    // Ticking or unticking a declaration re-runs validation, which keeps the at-least-one rule
    // current.
    myDeclarationSelectionPanel.getTable().addMemberInfoChangeListener(__ -> validateButtons());
    return myDeclarationSelectionPanel;
  }

  @Nullable
  @Override
  protected JComponent createCenterPanel() {
    // A set removes a recent entry that equals the source directory; its order keeps the source
    // directory first.
    Set<String> directories = ContainerUtil.newLinkedHashSet(myDirectory.getVirtualFile().getPath());
    // May be null when no directory has been recorded yet.
    List<String> recentEntries = RecentsManager.getInstance(getProject()).getRecentEntries(RECENT_KEY);
    if (recentEntries != null) {
      directories.addAll(recentEntries);
    }

    ComboBox<String> directoryComboBox = createComboBox(ContainerUtil.newArrayList(directories), __ -> GoIcons.DIRECTORY);
    // On a directory change the file list is rebuilt, keeping the typed file name selected only if
    // that file exists there, and the package list then follows from that file.
    directoryComboBox.addItemListener(__ -> {
      String directoryPath = getDirectoryPath();
      String fileName = getFileName();
      updateFileComboBoxModel(directoryPath, fileName);
      updatePackageComboBoxModel();
    });
    // Installs a plain text editor with folder-path completion whose every text change re-runs
    // validation.
    setPlainEditorWithCompletion(directoryComboBox, FileChooserDescriptorFactory.createSingleFolderDescriptor());
    myDirectoryComboBox = new ComboboxWithBrowseButton(directoryComboBox);
    // The browse dialog accepts a folder or a single Go file; the accessor below splits a chosen
    // file into directory and name.
    FileChooserDescriptor descriptor = FileChooserDescriptorFactory.createSingleFileOrFolderDescriptor(GoFileType.INSTANCE);
    TextComponentAccessor<JComboBox> accessor = new TextComponentAccessor<JComboBox>() {
      @Override
      public String getText(JComboBox component) {
        return (String)component.getEditor().getItem();
      }

      @Override
      public void setText(JComboBox component, @NotNull String text) {
        // A chosen Go file sets its parent directory and preselects the file name
        String itemName = PathUtil.getFileName(text);
        if (itemName.endsWith(".go")) {
          String parentPath = PathUtil.getParentPath(text);
          component.getEditor().setItem(parentPath);
          // Choosing "/p/a/b.go" puts "/p/a" in the editor and reloads the file list, selecting
          // "b" if it is listed.
          updateFileComboBoxModel(parentPath, FileUtil.getNameWithoutExtension(itemName));
        }
        else {
          component.getEditor().setItem(text);
        }
      }
    };
    myDirectoryComboBox.addBrowseFolderListener("Select Target Directory or File", null, getProject(), descriptor, accessor);

    // Reads whatever path the directory editor holds after setPlainEditorWithCompletion copied the
    // selected item into it.
    List<String> files = getFilesInDirectory(getDirectoryPath());
    myFileComboBox = createComboBox(files, FILE_ICON_PROVIDER);
    myFileComboBox.addItemListener(__ -> updatePackageComboBoxModel());
    setStringEditorWithCompletion(myFileComboBox, FILE_ICON_PROVIDER);

    // Starts empty and is filled by updatePackageComboBoxModel once the file combo exists, since
    // that method reads the file name.
    myPackageComboBox = createComboBox(Collections.emptyList(), PACKAGE_ICON_PROVIDER);
    setStringEditorWithCompletion(myPackageComboBox, PACKAGE_ICON_PROVIDER);
    updatePackageComboBoxModel();

    JPanel buttonPanel = new JPanel(new BorderLayout());
    buttonPanel.add(initOpenInEditorCb(), BorderLayout.EAST);
    
    PanelGridBuilder builder = UI.PanelFactory.grid();
    builder.add(UI.PanelFactory.panel(myDirectoryComboBox).withLabel("To directory:"));
    builder.add(UI.PanelFactory.panel(myFileComboBox).withLabel("To file:"));
    builder.add(UI.PanelFactory.panel(myPackageComboBox).withLabel("To package:"));
    builder.add(UI.PanelFactory.panel(buttonPanel));
    return builder.createPanel();
  }

  @NotNull
  private static ComboBox<String> createComboBox(@NotNull List<String> items, @NotNull Function<String, Icon> iconProvider) {
    // Each combo is editable and has a preferred width of 300, so users can type targets not in
    // the list.
    ComboBox<String> comboBox = new ComboBox<>(new CollectionComboBoxModel<>(items), 300);
    comboBox.setEditable(true);
    comboBox.setRenderer(new ListCellRendererWrapper<String>() {
      @Override
      public void customize(JList list, String value, int index, boolean selected, boolean hasFocus) {
        setText(value);
        // Each row gets the icon its provider picks for that item's text.
        setIcon(iconProvider.apply(value));
      }
    });
    return comboBox;
  }

  private void setPlainEditorWithCompletion(ComboBox<String> comboBox, FileChooserDescriptor descriptor) {
    FixedComboBoxEditor editor = new FixedComboBoxEditor();
    editor.setItem(comboBox.getSelectedItem());
    JBTextField textField = editor.getField();
    textField.getDocument().addDocumentListener(new DocumentAdapter() {
      @Override
      protected void textChanged(DocumentEvent e) {
        validateButtons();
      }
    });
    FileChooserFactory.getInstance().installFileCompletion(textField, descriptor, false, null);
    comboBox.setEditor(editor);
  }

  private void setStringEditorWithCompletion(ComboBox<String> comboBox, Function<String, Icon> iconProvider) {
    // Uses an editor-based text field so that completion can work inside the combo; its document
    // changes re-run validation.
    StringComboboxEditor editor = new StringComboboxEditor(myProject, FileTypes.PLAIN_TEXT, comboBox, true);
    editor.setItem(comboBox.getSelectedItem());
    Document document = editor.getEditorComponent().getDocument();
    document.addDocumentListener(new DocumentListener() {
      @Override
      public void documentChanged(com.intellij.openapi.editor.event.DocumentEvent event) {
        validateButtons();
      }
    });
    // Completion entries get the same icon as the matching list rows.
    ComboEditorCompletionContributor.installLookupElementProvider(
      document,
      lookupString -> ComboEditorCompletionContributor.LookupElementProvider.DEFAULT.createLookupElement(lookupString)
        .withIcon(iconProvider.apply(lookupString))
    );
    comboBox.setEditor(editor);
  }

  /**
   * An existing Go file with a package clause narrows the choice to that one package; otherwise
   * the list falls back to the directory's packages or a suggestion.
   */
  private void updatePackageComboBoxModel() {
    String directoryPath = getDirectoryPath();
    PsiDirectory directory = findDirectory(directoryPath);
    if (directory != null) {
      String fileName = getFileName();
      String fullFileName = fileName + ".go";
      PsiFile targetFile = directory.findFile(fullFileName);
      if (targetFile instanceof GoFile) {
        String packageName = ((GoFile)targetFile).getPackageName();
        if (packageName != null) {
          myPackageComboBox.setModel(new CollectionComboBoxModel<>(Collections.singletonList(packageName)));
          return;
        }
      }
    }
    List<String> packages = getOrSuggestPackagesInDirectory(directoryPath);
    myPackageComboBox.setModel(new CollectionComboBoxModel<>(packages));
  }

  @NotNull
  private List<String> getOrSuggestPackagesInDirectory(@Nullable String directoryPath) {
    PsiDirectory directory = findDirectory(directoryPath);
    if (directory != null) {
      // For an existing directory, lists the packages its files already declare.
      return ContainerUtil.newArrayList(GoPackageUtil.getAllPackagesInDirectory(directory, null, false));
    }
    if (directoryPath != null) {
      // For a path not yet on disk, suggests a package named after its last segment, passed
      // through sanitizePackageName.
      return Collections.singletonList(GoPsiImplUtil.sanitizePackageName(PathUtil.getFileName(directoryPath)));
    }
    return Collections.emptyList();
  }

  private void updateFileComboBoxModel(String directoryPath, String fileName) {
    List<String> files = getFilesInDirectory(directoryPath);
    myFileComboBox.setModel(new CollectionComboBoxModel<>(files));
    // The previous file name survives a model change only if a file of that name exists in the new
    // directory.
    if (files.contains(fileName)) {
      myFileComboBox.setSelectedItem(fileName);
    }
  }

  @NotNull
  private List<String> getFilesInDirectory(@Nullable String directoryPath) {
    PsiDirectory directory = findDirectory(directoryPath);
    if (directory != null) {
      return getFilesInDirectory(directory);
    }
    return Collections.emptyList();
  }

  @VisibleForTesting
  List<String> getFilesInDirectory(PsiDirectory directory) {
    // The source file is always dropped, and test files are listed only when the source itself is
    // a test file; non-Go files are dropped and names lose their extension.
    boolean inTests = GoTestFinder.isTestFile(myFile);
    return StreamEx.of(directory.getFiles())
      .remove(myFile::equals)
      .filter(file -> inTests || !GoTestFinder.isTestFile(file))
      .select(GoFile.class)
      .map(GoFile::getName)
      .map(FileUtil::getNameWithoutExtension)
      .toList();
  }

  @Nullable
  private PsiDirectory findDirectory(@Nullable String path) {
    if (path != null) {
      // Resolves against the local file system only; a path that does not exist yields null.
      VirtualFile directory = LocalFileSystem.getInstance().findFileByPath(path);
      if (directory != null) {
        return PsiManager.getInstance(getProject()).findDirectory(directory);
      }
    }
    return null;
  }

  @Nullable
  @Override
  public JComponent getPreferredFocusedComponent() {
    // The dialog opens with focus on the directory chooser.
    return myDirectoryComboBox;
  }

  private void saveOpenInEditorOption() {
    if (myOpenEditorCb != null) {
      // Stored under the same key and default true that initOpenInEditorCb reads, so the next
      // dialog starts with the last choice.
      PropertiesComponent.getInstance().setValue("MoveGo.OpenInEditor", myOpenEditorCb.isSelected(), true);
    }
  }

  private JCheckBox initOpenInEditorCb() {
    myOpenEditorCb = new JCheckBox("Open moved in editor",
                                   PropertiesComponent.getInstance().getBoolean("MoveGo.OpenInEditor", true));
    return myOpenEditorCb;
  }

  private boolean isOpenInEditor() {
    // Returns false if the checkbox was never created.
    return myOpenEditorCb != null && myOpenEditorCb.isSelected();
  }

  @NotNull
  @Override
  protected String getHelpId() {
    return "MovetoPackageRefactoring";
  }
}
