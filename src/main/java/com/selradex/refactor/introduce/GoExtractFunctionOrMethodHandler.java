/*
 * Extracts the selected Go statements, or one expression, into a new function, or into a method on
 * the enclosing receiver. `invoke` gathers candidates through `findElementsToExtract` and falls
 * back to selecting the caret line. When nothing is selected and several nested expressions
 * qualify, the user picks one; a warning is shown if a `defer` would move. `extract` computes free
 * variables and may ask whether to make a function or a method. `runExtractTemplate` then starts a
 * live template that replaces the selection with a call and appends the new declaration after the
 * enclosing top-level element. Two static fields drive these choices in unit-test mode.
 */
package com.selradex.refactor.introduce;

import com.selradex.inspections.GoInspectionUtil;
import com.selradex.psi.GoBlock;
import com.selradex.psi.GoContinueStatement;
import com.selradex.psi.GoDeferStatement;
import com.selradex.psi.GoElseStatement;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoFunctionLit;
import com.selradex.psi.GoLabelDefinition;
import com.selradex.psi.GoLabelRef;
import com.selradex.psi.GoLeftHandExprList;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoPsiTreeUtil;
import com.selradex.psi.GoReceiver;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoReturnStatement;
import com.selradex.psi.GoSignatureOwner;
import com.selradex.psi.GoSimpleStatement;
import com.selradex.psi.GoStatement;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeOwner;
import com.selradex.psi.impl.GoLightType;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.refactor.GoRefactoringUtil;
import com.selradex.refactor.GoTemplate;
import com.intellij.codeInsight.FileModificationService;
import com.intellij.codeInsight.highlighting.ReadWriteAccessDetector;
import com.intellij.codeInsight.template.impl.ConstantNode;
import com.intellij.lang.ContextAwareActionHandler;
import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.SelectionModel;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Pass;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiRecursiveElementWalkingVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.IntroduceTargetChooser;
import com.intellij.refactoring.RefactoringActionHandler;
import com.intellij.refactoring.RefactoringBundle;
import com.intellij.refactoring.introduce.IntroduceTarget;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashSet;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoExtractFunctionOrMethodHandler implements RefactoringActionHandler, ContextAwareActionHandler {
  /**
   * Template variable names: the name typed at the new declaration (INPUT_NAME) is mirrored at the
   * call site (DEPENDANT_NAME).
   */
  private static final String INPUT_NAME = "INPUT_NAME";
  private static final String DEPENDANT_NAME = "DEPENDANT_NAME";
  // Following fields are used for testing purposes
  private static Condition<PsiElement> ourTestingExpressionSelector;
  private static boolean ourIsExtractMethodInTest;

  /**
   * The selector is cleared when parentDisposable is disposed, so it does not carry over into
   * later tests.
   */
  public static void setTestingExpressionSelector(@Nullable Condition<PsiElement> expressionSelector, @NotNull Disposable parentDisposable) {
    ourTestingExpressionSelector = expressionSelector;
    Disposer.register(parentDisposable, () -> ourTestingExpressionSelector = null);
  }

  /**
   * When true, test-mode extraction passes the enclosing receiver, so a method is produced;
   * nothing resets it automatically.
   */
  public static void setExtractMethodInTest(boolean isExtractMethod) {
    ourIsExtractMethodInTest = isExtractMethod;
  }

  @Override
  public boolean isAvailableForQuickList(@NotNull Editor editor, @NotNull PsiFile file, @NotNull DataContext dataContext) {
    // Only looks at the current selection or caret; it does not try the whole-line fallback that
    // `invoke` uses.
    return !findElementsToExtract(file, editor).isEmpty();
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, PsiFile psiFile, DataContext dataContext) {
    if (!FileModificationService.getInstance().preparePsiElementsForWrite(psiFile)) return;
    if (!(psiFile instanceof GoFile) || editor == null) {
      showError(project, editor, null);
      return;
    }
    List<PsiElement> elements = ContainerUtil.newSmartList();
    elements.addAll(findElementsToExtract(psiFile, editor));
    // Selecting the caret line changes the editor state, so the later `hasSelection` check sends
    // this case to the statement branch rather than the chooser.
    if (elements.isEmpty() && !editor.getSelectionModel().hasSelection()) {
      editor.getSelectionModel().selectLineAtCaret();
      elements.addAll(findElementsToExtract(psiFile, editor));
    }
    if (elements.isEmpty()) {
      showError(project, editor, RefactoringBundle.message("selected.block.should.represent.a.set.of.statements.or.an.expression"));
      return;
    }
    // Only expressions are offered in the chooser; statements reach `extract` only through the
    // else branch.
    List<GoExpression> expressions = ContainerUtil.newSmartList();
    for (PsiElement element : elements) {
      if (element instanceof GoExpression) {
        expressions.add((GoExpression)element);
      }
    }

    // With no selection, the caret can sit in several nested expressions, for example `a + b`
    // inside `f(a + b)`. In tests, if the selector matches nothing, `find` returns null and the
    // list is empty, so `runExtractTemplate` shows its error.
    if (!editor.getSelectionModel().hasSelection() && expressions.size() > 1) {
      if (ApplicationManager.getApplication().isUnitTestMode()) {
        GoExpression expression = ourTestingExpressionSelector != null ? ContainerUtil.find(expressions, ourTestingExpressionSelector)
                                                                       : ContainerUtil.getFirstItem(expressions);
        extract((GoFile)psiFile, editor, ContainerUtil.createMaybeSingletonList(expression));
      }
      else {
        IntroduceTargetChooser.showChooser(editor, expressions, new Pass<GoExpression>() {
                                             @Override
                                             public void pass(GoExpression expression) {
                                               // The chooser answers later, so the file or editor
                                               // may have changed or closed in the meantime.
                                               if (!psiFile.isValid() || editor.isDisposed()) return;
                                               extract((GoFile)psiFile, editor, Collections.singletonList(expression));
                                             }
                                           },
                                           PsiElement::getText);
      }
    }
    else {
      if (containsNonTerminatingDeferStatement(elements)) {
        if (ApplicationManager.getApplication().isUnitTestMode()) {
          throw new CommonRefactoringUtil.RefactoringErrorHintException("Cannot extract defer statement");
        }
        else if (Messages.showYesNoDialog(project,
                                          "Selected range contains `defer` statement which might be reordered during extracting",
                                          "Extract Function", "Continue", "Cancel", Messages.getWarningIcon()) != Messages.YES) {
          return;
        }
      }
      extract((GoFile)psiFile, editor, elements);
    }
  }

  /**
   * Returns true only when the selection does not end with the last statement of the enclosing
   * function body and some selected element contains a `defer` outside nested function literals.
   * Such a `defer` would fire when the new function returns, not when the enclosing one does.
   */
  private static boolean containsNonTerminatingDeferStatement(@NotNull List<PsiElement> elements) {
    PsiElement lastElement = ContainerUtil.getLastItem(elements);
    GoSignatureOwner signatureOwner = PsiTreeUtil.getParentOfType(lastElement, GoSignatureOwner.class);
    GoBlock block = signatureOwner != null ? signatureOwner.getBlockIfExists() : null;
    // A last element nested deeper than the body never equals the body's last statement, so the
    // scan also runs for it.
    if (block != null && lastElement != ContainerUtil.getLastItem(block.getStatementList())) {
      Ref<Boolean> containsDefer = Ref.create();
      for (PsiElement element : elements) {
        element.accept(new PsiRecursiveElementWalkingVisitor() {
          @Override
          public void visitElement(PsiElement element) {
            if (element instanceof GoDeferStatement) {
              containsDefer.set(true);
              stopWalking();
            }
            // A `defer` inside a function literal belongs to that literal, so its subtree is not
            // walked.
            if (!(element instanceof GoFunctionLit)) {
              super.visitElement(element);
            }
          }
        });
        // The Ref stays null until a `defer` is found, so the first hit ends the loop with true.
        if (!containsDefer.isNull()) {
          return containsDefer.get();
        }
      }
    }
    return false;
  }

  /**
   * Extraction needs an editor selection, so the entry point without an editor does nothing.
   */
  @Override
  public void invoke(@NotNull Project project, @NotNull PsiElement[] elements, DataContext dataContext) {
  }

  private static void extract(@NotNull GoFile file, @NotNull Editor editor, @NotNull List<? extends PsiElement> elements) {
    // `vars.input` becomes the parameters and call arguments and `vars.output` the results. Any
    // element in `vars.errors` (return, continue, label) stops the refactoring.
    GoRefactoringUtil.FreeVars vars = GoRefactoringUtil.getFreeVars(file, elements);
    if (!vars.errors.isEmpty()) {
      showError(file.getProject(), editor, getErrorMessage(vars.errors));
      return;
    }

    // The receiver comes from the method that encloses the first element; outside a method it is
    // null and only a function can be made.
    final GoMethodDeclaration methodDeclaration = PsiTreeUtil.getParentOfType(ContainerUtil.getFirstItem(elements), GoMethodDeclaration.class);
    final GoReceiver receiver = methodDeclaration != null ? methodDeclaration.getReceiver() : null;
    if (receiver != null && !ApplicationManager.getApplication().isUnitTestMode()) {
      List<IntroduceTarget> introduceTargets = ContainerUtil
        .newSmartList(new GoMethodIntroduceTarget(receiver), GoFunctionIntroduceTarget.INSTANCE);
      IntroduceTargetChooser.showIntroduceTargetChooser(editor, introduceTargets, new Pass<IntroduceTarget>() {
        @Override
        public void pass(final IntroduceTarget target) {
          if (!file.isValid() || editor.isDisposed()) return;
          // Choosing the function target passes a null receiver, so a plain function is generated.
          runExtractTemplate(file, editor, elements, vars, target instanceof GoMethodIntroduceTarget ? receiver : null);
        }
      }, "Extract", -1);
    }
    else {
      runExtractTemplate(file, editor, elements, vars, ourIsExtractMethodInTest ? receiver : null);
    }
  }

  private static void runExtractTemplate(@NotNull GoFile file,
                                         @NotNull Editor editor,
                                         @NotNull List<? extends PsiElement> elements,
                                         @NotNull GoRefactoringUtil.FreeVars vars,
                                         @Nullable GoReceiver receiver) {
    PsiElement firstElement = ContainerUtil.getFirstItem(elements);
    PsiElement lastElement = ContainerUtil.getLastItem(elements);
    // An empty list can arrive here from the test selector path.
    if (firstElement == null || lastElement == null) {
      showError(file.getProject(), editor, RefactoringBundle.message("selected.block.should.represent.a.set.of.statements.or.an.expression"));
      return;
    }
    // The call is written as `<receiver name>.<func>(...)`, which needs a named receiver.
    if (receiver != null && receiver.getIdentifier() == null) {
      showError(file.getProject(), editor, "Receiver should have name");
      return;
    }

    // A LinkedHashSet keeps the input order for both the parameters and the arguments. The
    // receiver is dropped because the method reaches it through its receiver; with a null
    // receiver, `remove` does nothing.
    Set<GoNamedElement> arguments = ContainerUtil.newLinkedHashSet(vars.input);
    arguments.remove(receiver);

    GoTemplate template = new GoTemplate(file);

    // Example: outputs x, y where x is also an input gives newVars {y}, so the call is prefixed
    // `x, y := `. If every output is already an input, `=` is used. The identity set compares
    // elements by reference.
    String resultText = StringUtil.join(vars.output, NavigationItem::getName, ", ");
    if (!resultText.isEmpty()) {
      THashSet<GoNamedElement> newVars = ContainerUtil.newIdentityTroveSet(vars.output);
      newVars.removeAll(vars.input);
      template.addTextSegment(resultText + (newVars.isEmpty() ? " = " : " := "));
    }
    if (receiver != null) {
      template.addTextSegment(receiver.getIdentifier().getText() + ".");
    }

    template.addVariableSegment(DEPENDANT_NAME);
    String argsText = StringUtil.join(arguments, PsiNamedElement::getName, ", ");
    template.addTextSegment("(" + argsText + ")");
    // The end variable places the caret right after the call once the template finishes.
    template.addEndVariable();

    // The anchor is the file's direct child holding the selection. The template replaces
    // everything from the selection start to the anchor's end, so the text after the selection is
    // re-emitted before the new declaration is appended.
    PsiElement anchor = PsiTreeUtil.findPrevParent(file, firstElement);
    int endOffset = anchor.getTextRange().getEndOffset();
    template.addTextSegment(file.getText().substring(lastElement.getTextRange().getEndOffset(), endOffset));
    template.addTextSegment("\n\nfunc ");
    if (receiver != null) {
      template.addTextSegment(receiver.getText());
      template.addWhiteSpace();
    }
    // "funcName" is the default name the user edits at the declaration; the dependant copy at the
    // call follows it.
    ConstantNode name = new ConstantNode("funcName");
    template.addPrimaryVariable(INPUT_NAME, name);
    template.addDependantVariable(DEPENDANT_NAME, INPUT_NAME);
    template.setupFunctionParameters(ContainerUtil.newArrayList(arguments));
    // A single expression becomes the body, returned if its type is non-void. A void call, for
    // example, gets no result and no `return`.
    if (elements.size() == 1 && firstElement instanceof GoExpression) {
      GoType returnType = GoTypeUtil.getDefaultType(((GoExpression)firstElement).getGoType(null));
      boolean hasReturn = returnType != null && !(returnType instanceof GoLightType.LightVoidType);
      if (hasReturn) {
        template.setupFunctionResult(returnType, true);
      }
      template.addTextSegment(" {\n\t");
      if (hasReturn) {
        template.addTextSegment("return ");
      }
      template.addTextSegment(firstElement.getText());
      template.addTextSegment("\n}");
    }
    else {
      // For statements, each output gets a result type through `getType`, and the body ends by
      // returning the outputs in the same order as the call's left-hand side.
      template.setupFunctionResult(ContainerUtil.map2List(vars.output, GoExtractFunctionOrMethodHandler::getType), true);
      template.addTextSegment(" {\n\t");
      template.addTextSegment(StringUtil.join(elements, PsiElement::getText, "\n\t"));
      if (!resultText.isEmpty()) {
        template.addTextSegment("\n\treturn " + resultText);
      }
      template.addTextSegment("\n}");
    }
    int startOffset = firstElement.getTextRange().getStartOffset();
    // The replaced range runs from the selection start to the anchor's end, matching the text
    // rebuilt above.
    template.startTemplate(editor, startOffset, "Extract function", TextRange.create(startOffset, endOffset));
  }

  @NotNull
  private static List<? extends PsiElement> findElementsToExtract(@NotNull PsiFile file, @NotNull Editor editor) {
    if (!(file instanceof GoFile)) return Collections.emptyList();
    SelectionModel selection = editor.getSelectionModel();
    if (!selection.hasSelection()) {
      GoExpression expression = GoRefactoringUtil.findExpressionAtOffset(file, editor.getCaretModel().getOffset());
      // Assigned-to references such as `x` in `x = 1` are dropped. An expression is kept if it
      // stands as a statement, sits in a left-hand list, or yields at least one value.
      return ContainerUtil.filter(GoRefactoringUtil.collectExtractableExpressions(expression), e -> {
        if ((e instanceof GoReferenceExpression) &&
            ((GoReferenceExpression)e).getReadWriteAccess() != ReadWriteAccessDetector.Access.Read) return false;
        return e.getParent() instanceof GoStatement ||
               e.getParent() instanceof GoLeftHandExprList ||
               GoInspectionUtil.getExpressionResultCount(e) >= 1;
      });
    }

    int startOffset = selection.getSelectionStart();
    int endOffset = selection.getSelectionEnd();
    List<PsiElement> elements = GoPsiTreeUtil.getTopLevelElementsInRange(file, startOffset, endOffset, GoStatement.class);
    // A lone simple statement with exactly one left-hand expression is narrowed to that
    // expression, so it takes the single-expression path.
    GoExpression simpleLeftExpression = findSingleLeftExpressionOfSimpleStatement(elements);
    if (simpleLeftExpression != null) {
      return Collections.singletonList(simpleLeftExpression);
    }
    if (!elements.isEmpty()) {
      // Any `else` statement in the range rejects the whole selection.
      return ContainerUtil.findInstance(elements, GoElseStatement.class) == null ? ContainerUtil.newArrayList(elements)
                                                                                 : Collections.emptyList();
    }
    List<PsiElement> topLevelExpressions = GoPsiTreeUtil.getTopLevelElementsInRange(file, startOffset, endOffset, GoExpression.class);
    // Without statements, exactly one top-level expression must be selected; otherwise nothing is
    // extracted.
    return topLevelExpressions.size() == 1 ? topLevelExpressions : Collections.emptyList();
  }

  @Nullable
  private static GoExpression findSingleLeftExpressionOfSimpleStatement(@NotNull List<? extends PsiElement> elements) {
    if (elements.size() != 1) return null;
    GoSimpleStatement simpleStatement = ObjectUtils.tryCast(elements.get(0), GoSimpleStatement.class);
    GoLeftHandExprList leftList = simpleStatement != null ? simpleStatement.getLeftHandExprList() : null;
    List<GoExpression> list = leftList != null ? leftList.getExpressionList() : null;
    return list != null && list.size() == 1 ? list.get(0) : null;
  }
  
  @NotNull
  private static GoType getType(@NotNull GoTypeOwner e) {
    GoType type = GoTypeUtil.getDefaultType(e.getGoType(null));
    // Falls back to an interface type when no type is resolved, so every output gets a result
    // type.
    return GoTypeUtil.getInterfaceIfNull(type, e);
  }

  @NotNull
  private static String getErrorMessage(@NotNull Set<PsiElement> errorElements) {
    // The first recognized element in the set's iteration order decides the message.
    for (PsiElement e : errorElements) {
      if (e instanceof GoReturnStatement) return "Refactoring is not supported when selected statements contain return statement";
      if (e instanceof GoContinueStatement) return "Refactoring is not supported when continue statement interrupts the execution flow";
      if (e instanceof GoLabelRef) return "Refactoring is not supported when label reference interrupts the execution flow";
      if (e instanceof GoLabelDefinition) return "Refactoring is only supported when label definition is selected with all its references";
    }
    // The empty string makes `showError` fall back to the generic "cannot perform refactoring"
    // text.
    return "";
  }
  
  private static void showError(@NotNull Project project, @Nullable Editor editor, @Nullable String message) {
    message = StringUtil.defaultIfEmpty(message, RefactoringBundle.message("cannot.perform.refactoring"));
    CommonRefactoringUtil.showErrorHint(project, editor, message, "Extract Method Or Function", "");
  }
}
