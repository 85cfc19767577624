/*
 * Adds "implement methods" for Go files. It finds the target type from the caret, or asks the user
 * to pick one of the file's types or to create a new one. It then opens a choose-by-name popup of
 * interfaces the type does not yet implement. When the popup closes with a choice, it builds a
 * live template of `panic` stubs inserted after the type declaration, or at the caret for a new
 * type. Two static fields let tests skip the popup or hide the create-type entry, and the popup's
 * model disposes its contributor when the popup closes. The handler runs outside a write action
 * and commits documents before reading the PSI.
 */
package com.selradex.refactor;

import com.selradex.GoOsManager;
import com.selradex.GoTypes;
import com.selradex.go.GoGotoSuperHandler;
import com.selradex.go.GoGotoUtil;
import com.selradex.go.GoTypeContributor;
import com.selradex.psi.GoBlock;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoReceiver;
import com.selradex.psi.GoSpecType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeDeclaration;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.util.GoUtil;
import com.intellij.codeInsight.daemon.impl.PsiElementListNavigator;
import com.intellij.codeInsight.navigation.BackgroundUpdaterTask;
import com.intellij.icons.AllIcons;
import com.intellij.ide.util.gotoByName.ChooseByNameItemProvider;
import com.intellij.ide.util.gotoByName.ChooseByNameModel;
import com.intellij.ide.util.gotoByName.ChooseByNamePopup;
import com.intellij.ide.util.gotoByName.ChooseByNamePopupComponent;
import com.intellij.ide.util.gotoByName.ContributorsBasedGotoByModel;
import com.intellij.ide.util.gotoByName.DefaultChooseByNameItemProvider;
import com.intellij.lang.LanguageCodeInsightActionHandler;
import com.intellij.navigation.ChooseByNameContributor;
import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.editor.Caret;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.wm.IdeFocusManager;
import com.intellij.psi.NavigatablePsiElement;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiRecursiveElementWalkingVisitor;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.impl.RenameableFakePsiElement;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.FilteringProcessor;
import com.intellij.util.ObjectUtils;
import com.intellij.util.Processor;
import com.intellij.util.Processors;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.indexing.FindSymbolParameters;
import com.intellij.util.ui.UIUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoImplementMethodsHandler implements LanguageCodeInsightActionHandler {
  /**
   * Template variable names. RECEIVER holds the receiver type, and for a new type also its name,
   * so one edit fills every occurrence.
   */
  private static final String RECEIVER_NAME_VARIABLE = "RECEIVER_NAME";
  private static final String RECEIVER_VARIABLE = "RECEIVER";
  /**
   * Test hook: when set, the interface popup is skipped and this interface is implemented
   * directly.
   */
  @Nullable private static GoTypeSpec ourTestingInterfaceToImplement;
  /**
   * The "Create Type..." entry is offered by default only outside unit tests.
   */
  private static boolean ourAddCreateTypeItem = !ApplicationManager.getApplication().isUnitTestMode();

  /**
   * The disposer resets the hook to null when the parent is disposed, so the value does not
   * outlive the test.
   */
  public static void setTestingInterfaceToImplement(@Nullable GoTypeSpec interfaceToImplement, @NotNull Disposable parentDisposable) {
    ourTestingInterfaceToImplement = interfaceToImplement;
    Disposer.register(parentDisposable, () -> ourTestingInterfaceToImplement = null);
  }

  /**
   * On disposal the flag is reset to false, not to its initial value.
   */
  public static void setAddCreateTypeItem(boolean addCreateTypeItem, @NotNull Disposable parentDisposable) {
    ourAddCreateTypeItem = addCreateTypeItem;
    Disposer.register(parentDisposable, () -> ourAddCreateTypeItem = false);
  }

  @Override
  public boolean isValidFor(@NotNull Editor editor, PsiFile file) {
    return file instanceof GoFile;
  }

  /**
   * Rejects null specs, types declared inside a block (local types), alias declarations (those
   * with an `=`) and interface types; only the remaining specs are offered as method receivers.
   */
  public static boolean isValidTypeSpec(@Nullable GoTypeSpec typeSpec) {
    if (typeSpec == null) return false;
    if (PsiTreeUtil.getParentOfType(typeSpec, GoBlock.class) != null) return false;
    GoSpecType type = typeSpec.getSpecType();
    if (type.getAssign() != null) return false;
    if (type.getUnderlyingType() instanceof GoInterfaceType) return false;
    return true;
  }

  @Nullable
  private static GoTypeSpec findTypeSpec(@NotNull Editor editor, @NotNull PsiFile file) {
    Caret caret = editor.getCaretModel().getPrimaryCaret();
    int offset = caret.getOffset();
    PsiElement at = file.findElementAt(offset);
    // If the caret sits on whitespace, or past the last element (null at a positive offset), the
    // element just before it is used, so a caret right after `struct{}` still finds the spec.
    at = at instanceof PsiWhiteSpace || at == null && offset > 0 ? file.findElementAt(offset - 1) : at;
    GoTypeSpec typeSpec = PsiTreeUtil.getParentOfType(at, GoTypeSpec.class);
    if (typeSpec != null) return typeSpec;
    // The caret may be on the `type` keyword, outside any spec; a grouped declaration with several
    // specs is ambiguous, so it falls through.
    GoTypeDeclaration typeDeclaration = PsiTreeUtil.getParentOfType(at, GoTypeDeclaration.class);
    if (typeDeclaration != null) {
      List<GoTypeSpec> specList = typeDeclaration.getTypeSpecList();
      if (specList.size() == 1) return specList.get(0);
    }
    GoType type = PsiTreeUtil.getParentOfType(at, GoType.class);
    if (type != null) {
      // A type reference under the caret resolves to its spec; only a spec of this file is taken,
      // since the methods are inserted into this editor.
      GoTypeSpec spec = ObjectUtils.tryCast(type.resolve(), GoTypeSpec.class);
      if (spec != null && file.equals(spec.getContainingFile())) return spec;
    }
    return null;
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file) {
    if (!(file instanceof GoFile)) return;
    GoTypeSpec typeSpecToGenerate = findTypeSpec(editor, file);
    // A usable type at the caret goes straight to the interface popup; otherwise the user first
    // picks one of the file's valid types.
    if (isValidTypeSpec(typeSpecToGenerate)) {
      invoke(project, editor, file, typeSpecToGenerate);
    }
    else {
      StreamEx<NavigatablePsiElement> validTypeSpecs = selectValidTypeSpecs((GoFile)file);
      if (ourAddCreateTypeItem) {
        // Prepended so it is listed first; choosing it calls invoke with a null type, which later
        // means "create a new type".
        validTypeSpecs = validTypeSpecs.prepend(new CreateTypeFakePsiElement(file));
      }
      NavigatablePsiElement[] elements = validTypeSpecs.toArray(NavigatablePsiElement.EMPTY_NAVIGATABLE_ELEMENT_ARRAY);
      JBPopup popup = PsiElementListNavigator
        .navigateOrCreatePopup(elements, "Choose Type", null, GoGotoUtil.DEFAULT_RENDERER,
                               ApplicationManager.getApplication().isUnitTestMode() ? null : new DummyBackgroundUpdaterTask(), objects -> {
                                 // Only a single selected object triggers generation.
                                 if (objects.length == 1) {
                                   Object object = objects[0];
                                   if (object instanceof GoTypeSpec) invoke(project, editor, file, (GoTypeSpec)object);
                                   else if (object instanceof CreateTypeFakePsiElement) invoke(project, editor, file, null);
                                 }
                               });
      if (popup != null) popup.showInBestPositionFor(editor);
    }
  }

  /**
   * Keeps the file's type specs that pass isValidTypeSpec and are NavigatablePsiElements, as the
   * chooser list needs.
   */
  private static StreamEx<NavigatablePsiElement> selectValidTypeSpecs(@NotNull GoFile file) {
    return StreamEx.of(file.getTypes()).filter(GoImplementMethodsHandler::isValidTypeSpec)
      .select(NavigatablePsiElement.class);
  }

  private static void invoke(@NotNull Project project,
                             @NotNull Editor editor,
                             @NotNull PsiFile file,
                             @Nullable GoTypeSpec typeSpecToGenerate) {
    // The model gets one contributor bound to this file and target type, which filters the
    // interfaces offered.
    MyContributorsBasedGotoByModel model = new MyContributorsBasedGotoByModel(project, new GoTypeContributor[]{
      new MyGoTypeContributor(file, typeSpecToGenerate)
    });
    // Any open project choose-by-name popup is closed and handed to the new popup as its
    // predecessor.
    ChooseByNamePopup oldPopup = project.getUserData(ChooseByNamePopup.CHOOSE_BY_NAME_POPUP_IN_PROJECT_KEY);
    if (oldPopup != null) oldPopup.close(false);
    // Commits documents so the PSI matches the editor text before searching and generating.
    PsiDocumentManager.getInstance(project).commitAllDocuments();
    // Test path with no popup; a null target type means a new type is generated.
    if (ourTestingInterfaceToImplement != null) {
      generateTemplate((GoFile)file, editor, typeSpecToGenerate, ourTestingInterfaceToImplement, typeSpecToGenerate == null);
    }
    else {
      ChooseByNameItemProvider provider = new DefaultChooseByNameItemProvider(file);
      MyChooseByNamePopup popup = new MyChooseByNamePopup(project, model, provider, oldPopup);
      // Registering the popup under the project key lets a later invocation find and close it.
      project.putUserData(ChooseByNamePopup.CHOOSE_BY_NAME_POPUP_IN_PROJECT_KEY, popup);
      popup.setCheckBoxShortcut(ActionManager.getInstance().getAction("ImplementMethods").getShortcutSet());
      popup.setSearchInAnyPlace(true);
      // elementChosen does nothing; the work happens in onClose, once the popup is gone and the
      // chosen element is known.
      popup.invoke(new ChooseByNamePopupComponent.Callback() {
        @Override
        public void elementChosen(Object element) {
        }

        @Override
        public void onClose() {
          // The model, and through it the contributor's cached state, is disposed on every close,
          // including cancel.
          Disposer.dispose(model);
          // Only an OK close generates code; closedCorrectly is set in MyChooseByNamePopup.close.
          if (!popup.myClosedCorrectly) return;
          Object chosenElement = popup.getChosenElement();
          if (chosenElement instanceof GoTypeSpec && !project.isDisposed()) {
            // Generation waits until focus has settled again, since the template starts in the
            // editor.
            IdeFocusManager.getInstance(project).doWhenFocusSettlesDown(
              () -> generateTemplate((GoFile)file, editor, typeSpecToGenerate, (GoTypeSpec)chosenElement, typeSpecToGenerate == null));
          }
        }
      }, ModalityState.current(), true);
    }
  }

  public static void generateTemplate(@NotNull GoFile file,
                                      @NotNull Editor editor,
                                      @Nullable GoTypeSpec typeSpecToGenerate,
                                      @NotNull GoTypeSpec interfaceToImplement) {
    generateTemplate(file, editor, typeSpecToGenerate, interfaceToImplement, false);
  }

  private static void generateTemplate(@NotNull GoFile file,
                                       @NotNull Editor editor,
                                       @Nullable GoTypeSpec typeSpecToGenerate,
                                       @NotNull GoTypeSpec interfaceToImplement,
                                       boolean createType) {
    // Generation is deferred, so the file, editor or project may have been disposed in the
    // meantime.
    if (!file.isValid() || editor.isDisposed() || file.getProject().isDisposed()) return;
    final GoTemplate template = new GoTemplate(file);
    final Set<GoRefactoringUtil.Import> importsToAdd = ContainerUtil.newHashSet();
    final Map<String, GoImportSpec> map = file.getImportedPackagesMap();
    boolean firstMethod = true;
    // New type: emits `type <RECEIVER> struct{}` with RECEIVER as the primary variable. Every stub
    // then mirrors it, so typing `Foo` gives `type Foo struct{}` and `func (Foo) ...`.
    if (createType) {
      template.addTextSegment("\ntype ");
      template.addPrimaryVariable(RECEIVER_VARIABLE);
      template.addTextSegment(" struct{}\n");
      firstMethod = false;
    }
    // With no target type there are no existing methods, so every interface method gets a stub.
    List<GoNamedSignatureOwner> existingMethods = typeSpecToGenerate != null ? typeSpecToGenerate.getAllMethods() : ContainerUtil.emptyList();
    // True when any existing method of the target declares a named receiver; stubs then get a
    // receiver-name variable too. Always false for a new type.
    boolean hasNamedReceivers = typeSpecToGenerate != null && existingMethods.stream().anyMatch(method -> {
      GoReceiver receiver = method instanceof GoMethodDeclaration ? ((GoMethodDeclaration)method).getReceiver() : null;
      return receiver != null && StringUtil.isNotEmpty(receiver.getName());
    });
    for (GoNamedSignatureOwner m : GoTypeUtil.getAllMethods(interfaceToImplement)) {
      // Skips methods that already exist with the same name and an identical signature.
      if (isAlreadyImplemented(m, existingMethods)) continue;
      final StringBuilder signature = new StringBuilder();

      // Rebuilds the method spec's text leaf by leaf, e.g. `Read(p []byte) (n int, err error)`.
      // Type references are replaced with type text from GoRefactoringUtil for this file, and the
      // imports that text needs are collected. Their subtrees are not walked, so their leaves are
      // not appended twice.
      m.accept(new PsiRecursiveElementWalkingVisitor() {
        @Override
        public void visitElement(PsiElement o) {
          if (o instanceof GoTypeReferenceExpression) {
            GoType resolveType = ((GoTypeReferenceExpression)o).resolveType();
            GoRefactoringUtil.TypeTextWithImports typeTextWithImports = GoRefactoringUtil.getTypeTextWithImports(file, resolveType, map, false);
            ContainerUtil.addAll(importsToAdd, typeTextWithImports.imports);
            signature.append(typeTextWithImports.typeText);
          }
          else {
            super.visitElement(o);
            if (o instanceof LeafPsiElement) {
              signature.append(o.getText());
            }
          }
        }
      });

      template.addTextSegment("\nfunc (");
      // The first stub defines the primary variables and later stubs only reference them, so one
      // edit updates every receiver. For a new type RECEIVER is already primary, so every stub
      // takes this mirroring path.
      if (firstMethod) {
        if (hasNamedReceivers) {
          template.addPrimaryVariable(RECEIVER_NAME_VARIABLE, new GoReceiverNameExpression(typeSpecToGenerate, new HashSet<>()));
          template.addTextSegment(" ");
        }
        template.addPrimaryVariable(RECEIVER_VARIABLE, new GoReceiverTypeExpression(typeSpecToGenerate));
        firstMethod = false;
      }
      else {
        if (hasNamedReceivers) {
          template.addVariableSegment(RECEIVER_NAME_VARIABLE);
          template.addTextSegment(" ");
        }
        template.addVariableSegment(RECEIVER_VARIABLE);
      }
      // Each stub gets a body that panics with "implement me".
      template.addTextSegment(") " + signature + " {\n" +
                              "\tpanic(\"implement me\")\n" +
                              "}\n");
    }
    // With a null target (new type) there is no declaration, so calcOffset falls back to the
    // caret.
    GoTypeDeclaration typeDeclaration = PsiTreeUtil.getParentOfType(typeSpecToGenerate, GoTypeDeclaration.class);
    int offset = calcOffset(editor, typeDeclaration);
    // The collected imports are passed along with the template.
    template.startTemplate(editor, offset, "Implement " + interfaceToImplement.getName(), null, importsToAdd);
  }

  /**
   * Inserts after the declaration, or after a semicolon that directly follows it. For `type T
   * struct{};` the stubs start after the `;`.
   */
  private static int calcOffset(@NotNull Editor editor, @Nullable GoTypeDeclaration o) {
    if (o == null) return editor.getCaretModel().getOffset();
    PsiElement next = PsiTreeUtil.nextVisibleLeaf(o);
    if (next instanceof LeafPsiElement && ((LeafPsiElement)next).getElementType() == GoTypes.SEMICOLON) {
      return next.getTextRange().getEndOffset();
    }
    return o.getTextRange().getEndOffset();
  }

  /**
   * A method counts as implemented only if both name and signature match. A same-named method with
   * a different signature does not count, so a stub is still generated.
   */
  private static boolean isAlreadyImplemented(@NotNull GoNamedSignatureOwner m,
                                              @NotNull List<GoNamedSignatureOwner> existingMethods) {
    return existingMethods.stream()
      .anyMatch(em -> Comparing.equal(em.getName(), m.getName()) && GoTypeUtil.isSignaturesIdentical(m.getSignature(), em.getSignature(), true));
  }

  @Override
  public boolean startInWriteAction() {
    // invoke runs outside a write action; it opens popups and starts the template from there.
    return false;
  }

  /**
   * Model for the interface chooser. It is Disposable so the contributor's cached state can be
   * released when the popup closes.
   */
  private static class MyContributorsBasedGotoByModel extends ContributorsBasedGotoByModel implements Disposable {
    /**
     * Qualified names such as `io.Reader` are split on dots when matching.
     */
    @NotNull private final String[] mySeparators = {"."};

    MyContributorsBasedGotoByModel(@NotNull Project project, @NotNull GoTypeContributor[] contributors) {
      super(project, contributors);
    }

    @NotNull
    @Override
    public String getPromptText() {
      return "Choose interface to implement:";
    }

    @Nullable
    @Override
    public String getNotInMessage() {
      return null;
    }

    @Nullable
    @Override
    public String getNotFoundMessage() {
      return null;
    }

    @Nullable
    @Override
    public String getCheckBoxName() {
      // Label for the checkbox that includes non-project interfaces; `&` marks the mnemonic and
      // `&&` a literal ampersand.
      return UIUtil.replaceMnemonicAmpersand("No&n-&&project");
    }

    @Override
    public char getCheckBoxMnemonic() {
      // The mnemonic is 'p' on macOS and 'n' elsewhere.
      return GoOsManager.isMac() ? 'p' : 'n';
    }

    @Override
    public boolean loadInitialCheckBoxState() {
      // Non-project interfaces are included by default. saveInitialCheckBoxState discards the
      // user's choice, so the next popup starts checked again.
      return true;
    }

    @Override
    public void saveInitialCheckBoxState(boolean state) {
    }

    @NotNull
    @Override
    public String[] getSeparators() {
      return mySeparators;
    }

    @Nullable
    @Override
    public String getFullName(Object element) {
      // Invalid PSI yields no full name. Named Go elements use their qualified name, others the
      // element name.
      if (element instanceof PsiElement && !((PsiElement)element).isValid()) return null;
      return element instanceof GoNamedElement ? ((GoNamedElement)element).getQualifiedName() : getElementName(element);
    }

    @Override
    public boolean willOpenEditor() {
      // Choosing an interface generates code rather than navigating, so no editor is opened.
      return false;
    }

    @Override
    public void dispose() {
      // Disposes each contributor that is Disposable, which here is MyGoTypeContributor.
      for (ChooseByNameContributor contributor : getContributors()) {
        if (contributor instanceof Disposable) {
          Disposer.dispose((Disposable)contributor);
        }
      }
    }
  }

  private static class MyGoTypeContributor extends GoTypeContributor implements Disposable {
    private PsiFile myFile;
    private GoTypeSpec myTypeSpecToGenerate;
    private Set<GoTypeSpec> myAlreadyImplementedTypes;

    /**
     * Computed on the first search and cached until dispose. It holds the interfaces the target
     * already implements, found through the super search; for a new type (null target) the set
     * stays empty.
     */
    @NotNull
    Set<GoTypeSpec> getAlreadyImplementedTypes() {
      if (myAlreadyImplementedTypes == null) {
        Set<GoTypeSpec> set = ContainerUtil.newTroveSet();
        if (myTypeSpecToGenerate != null) GoGotoSuperHandler.SUPER_SEARCH.execute(GoGotoUtil.param(myTypeSpecToGenerate), Processors.cancelableCollectProcessor(set));
        myAlreadyImplementedTypes = set;
      }
      return myAlreadyImplementedTypes;
    }

    MyGoTypeContributor(@NotNull PsiFile file, @Nullable GoTypeSpec typeSpecToGenerate) {
      myFile = file;
      myTypeSpecToGenerate = typeSpecToGenerate;
    }

    @Override
    public void processElementsWithName(@NotNull String s, @NotNull Processor<NavigationItem> processor, @NotNull FindSymbolParameters parameters) {
      Set<GoTypeSpec> alreadyImplementedTypes = getAlreadyImplementedTypes();
      // Passes on only interface type specs from Go files that are not already implemented.
      // Unexported ones pass only from the same package as this file.
      super.processElementsWithName(s, new FilteringProcessor<>(item -> {
        if (!(item instanceof GoTypeSpec)) return false;
        if (alreadyImplementedTypes.contains(item)) return false;
        GoSpecType specType = ((GoTypeSpec)item).getSpecType();
        PsiFile remoteFile = specType.getContainingFile();
        if (!(remoteFile instanceof GoFile)) return false;
        if (!((GoTypeSpec)item).isPublic() && !GoUtil.inSamePackage(myFile, remoteFile)) return false;
        return specType.getUnderlyingType() instanceof GoInterfaceType;
      }, processor), parameters);
    }

    /**
     * Drops the file, type and cached set references once the popup is done.
     */
    @Override
    public void dispose() {
      myFile = null;
      myTypeSpecToGenerate = null;
      if (myAlreadyImplementedTypes != null) myAlreadyImplementedTypes.clear();
      myAlreadyImplementedTypes = null;
    }
  }

  private static class MyChooseByNamePopup extends ChooseByNamePopup {
    /**
     * Records whether the popup was closed with OK; onClose reads it.
     */
    private boolean myClosedCorrectly;

    private MyChooseByNamePopup(@Nullable Project project,
                                @NotNull ChooseByNameModel model,
                                @NotNull ChooseByNameItemProvider provider,
                                @Nullable ChooseByNamePopup oldPopup) {
      super(project, model, provider, oldPopup, null, false, 0);
    }

    @Override
    public void close(boolean isOk) {
      // The result is recorded only if checkDisposed() returns false.
      if (!checkDisposed()) myClosedCorrectly = isOk;
      super.close(isOk);
    }
  }

  private static class DummyBackgroundUpdaterTask extends BackgroundUpdaterTask {
    private DummyBackgroundUpdaterTask() {
      // Gives the chooser a background task; its caption is null for any size.
      super(null, "Working work...", null);
    }

    @Nullable
    @Override
    public String getCaption(int size) {
      return null;
    }
  }

  /**
   * Fake list entry standing for "create a new type"; invoke recognises it by its class, and its
   * name and bulb icon are what the list shows.
   */
  private static class CreateTypeFakePsiElement extends RenameableFakePsiElement {
    private CreateTypeFakePsiElement(@NotNull PsiFile file) {
      super(file);
    }

    @Override
    public String getName() {
      return "Create Type...";
    }

    @Override
    public String getTypeName() {
      return getName();
    }

    @NotNull
    @Override
    public Icon getIcon() {
      return AllIcons.Actions.IntentionBulb;
    }
  }
}
