/*
 * Builds an IntelliJ live template for Go code piece by piece, then runs it in an editor. Each
 * setup or add call appends text segments or template variables in call order, so callers must
 * call them in the order the text should appear. Type texts are turned into editable variables,
 * and the imports they need are collected in a shared set. startTemplate moves the caret,
 * optionally deletes a range, starts the template, and, once editing finishes, adds the collected
 * imports and optimizes them.
 */
package com.selradex.refactor;

import com.selradex.codeInsight.imports.GoImportOptimizer;
import com.selradex.psi.GoAnonymousFieldDefinition;
import com.selradex.psi.GoArrayOrSliceType;
import com.selradex.psi.GoFieldDeclaration;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoMapType;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoParamDefinition;
import com.selradex.psi.GoParameters;
import com.selradex.psi.GoResult;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeList;
import com.selradex.psi.GoTypeOwner;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.impl.GoLightType;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.psi.impl.fake.GoFakeTypeOwner;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateEditingAdapter;
import com.intellij.codeInsight.template.TemplateEditingListener;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.impl.ConstantNode;
import com.intellij.codeInsight.template.impl.MacroCallNode;
import com.intellij.codeInsight.template.impl.TemplateImpl;
import com.intellij.codeInsight.template.macro.CompleteSmartMacro;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoTemplate {
  /**
   * Suffix for the mirror variable that setupStruct creates for each primary field variable, for
   * example VARIABLE_0_DEPENDANT.
   */
  private static final String DEPENDANT = "_DEPENDANT";
  /**
   * Prefix for primary field variable names; the numeric suffix is the count of names registered
   * so far.
   */
  private static final String VARIABLE = "VARIABLE_";
  private final GoFile myFile;
  /**
   * Filled by every addTypeVariable call and by anonymous fields; the set is identity-based, so
   * only the same Import object is deduplicated.
   */
  private final Set<GoRefactoringUtil.Import> myPathsToImport = ContainerUtil.newIdentityTroveSet();
  /**
   * Empty name and group; reformat is switched on in the constructor so the expanded text is laid
   * out by the formatter.
   */
  private final Template myTemplate = new TemplateImpl("", "");

  public GoTemplate(@NotNull GoFile file) {
    myFile = file;
    myTemplate.setToReformat(true);
  }

  /**
   * Emits a struct type followed by a composite literal, for example struct { A, B int }{A: ?, B:
   * ?}. Field names become primary variables VARIABLE_0, VARIABLE_1, … in the first braces, and
   * the second braces consume the same list from the front to create mirrored keys.
   */
  public void setupStruct(@NotNull GoStructType struct) {
    addTextSegment("struct");
    List<GoFieldDeclaration> declarationList = struct.getFieldDeclarationList();
    if (!declarationList.isEmpty()) {
      // A space appears only when there are fields, so an empty struct yields struct{}{}.
      addWhiteSpace();
    }
    List<String> names = ContainerUtil.newSmartList();
    braces(() -> {
      // Several declarations go one per line, while a single declaration stays inline with spaces
      // inside the braces.
      if (declarationList.size() > 1) {
        wrapWithNewLines(() -> join(declarationList, e -> setupFieldDeclaration(e, names), "\n"));
      }
      else if (declarationList.size() == 1) {
        wrapWithWhiteSpaces(() -> setupFieldDeclaration(declarationList.get(0), names));
      }
    });

    braces(() -> {
      List<GoNamedElement> definitions = struct.getFieldDefinitions();
      if (definitions.isEmpty()) return;

      // Each field gets a mirrored name, then a value slot filled by smart completion.
      joinWithComma(definitions, field -> {
        addSecondaryVariable(names);
        addTextSegment(": ");
        addVariableWithSmartCompletion();
      });
    });
  }

  /**
   * Produces the parameters and the result of a signature; it does nothing when the signature does
   * not sit in a GoFile.
   */
  public void setupSignature(@NotNull GoSignature signature, boolean stopAtType) {
    GoFile goFile = ObjectUtils.tryCast(signature.getContainingFile(), GoFile.class);
    if (goFile == null) return;
    GoParameters parameters = signature.getParameters();
    // Input parameters always get parentheses, even when the list is empty.
    setupParameters(parameters, true, stopAtType);
    GoResult result = signature.getResult();
    if (result == null) return;
    addWhiteSpace();

    GoType type = result.getType();
    if (type != null) {
      setupFunctionResult(type, stopAtType);
    }

    // Named results go through the private setupParameters with parensRequired false, so they are
    // parenthesized only when at least one declaration exists.
    GoParameters resultParameters = result.getParameters();
    if (resultParameters != null) {
      setupParameters(resultParameters, false, stopAtType);
    }
  }

  /**
   * Writes (name Type) with two stop variables: a receiver name chosen from the suggested names,
   * and the receiver type, both built from the receiver's type spec.
   */
  public void setupMethodReceiver(@NotNull GoTypeOwner receiver) {
    parens(() -> {
      GoTypeSpec typeSpecFromReceiver = GoPsiImplUtil.getTypeSpecFromReceiver(receiver);
      LinkedHashSet<String> suggestedNames = GoNameSuggestionProvider.getSuggestedNames(receiver, myFile);
      myTemplate.addVariable(new GoReceiverNameExpression(typeSpecFromReceiver, suggestedNames), true);

      addWhiteSpace();

      myTemplate.addVariable(new GoReceiverTypeExpression(typeSpecFromReceiver), true);
    });
  }

  public void setupFunctionResult(@Nullable GoType type, boolean stopAt) {
    // A GoTypeList is expanded into its element types; any other type, including null, becomes a
    // one-element list.
    setupFunctionResult(type instanceof GoTypeList ? ((GoTypeList)type).getTypeList() : Collections.singletonList(type), stopAt);
  }

  public void setupFunctionResult(@Nullable List<GoType> typeList, boolean stopAt) {
    if (typeList == null) return;
    // Two or more types are written as (T1, T2); a single type is written bare.
    if (typeList.size() > 1) {
      parens(() -> joinWithComma(typeList, t -> addTypeVariable(t, stopAt)));
      return;
    }
    GoType type = ContainerUtil.getFirstItem(typeList);
    // A null type or a void light type produces no text, so a function without results gets
    // nothing after its parameters.
    if (type != null && !(type instanceof GoLightType.LightVoidType)) {
      addTypeVariable(type, stopAt);
    }
  }

  /**
   * Each argument becomes a suggested-name variable followed by a type variable.
   */
  public void setupParameters(@NotNull List<? extends GoTypeOwner> args) {
    if (args.size() == 1) {
      GoTypeOwner firstItem = args.get(0);
      GoType type = firstItem.getGoType(null);
      // A single argument of tuple type is spread into one parameter per element, each with names
      // suggested from that same argument.
      if (type instanceof GoTypeList) {
        parens(() -> joinWithComma(((GoTypeList)type).getTypeList(), t -> {
          addVariableWithSuggestionNames(firstItem);
          addWhiteSpace();
          addTypeVariable(t, true);
        }));
        return;
      }
    }
    parens(() -> joinWithComma(args, typeOwner -> {
      addVariableWithSuggestionNames(typeOwner);
      addWhiteSpace();

      boolean variadic = typeOwner instanceof GoParamDefinition && ((GoParamDefinition)typeOwner).isVariadic();
      addTypeVariable(typeOwner.getGoType(null), variadic, true);
    }));
  }

  /**
   * Writes {, newline, caret end position, newline, }.
   */
  public void setupBracesWithEndVariableBetween() {
    braces(() -> wrapWithNewLines(this::addEndVariable));
  }

  private void setupParameters(@NotNull GoParameters parameters, boolean parensRequired, boolean stopAtType) {
    parens(() -> joinWithComma(parameters.getParameterDeclarationList(), declaration -> {
      List<GoParamDefinition> paramDefinitionList = declaration.getParamDefinitionList();
      GoType declarationType = declaration.getType();
      if (!paramDefinitionList.isEmpty()) {
        joinWithComma(paramDefinitionList, this::addVariable);
      }
      else {
        // A declaration without names, such as func(int), gets a fake type owner so that names can
        // still be suggested from its type.
        GoFakeTypeOwner typeOwner = new GoFakeTypeOwner(declaration.getManager(), declarationType, declaration.getContainingFile());
        myTemplate.addVariable(createParameterNameSuggestedExpression(typeOwner), true);
      }
      addWhiteSpace();
      addTypeVariable(declarationType, declaration.isVariadic(), stopAtType);
    }), parensRequired || !parameters.getParameterDeclarationList().isEmpty());
  }

  /**
   * Parameter names are written as fixed text, so only the types are editable; a null name falls
   * back to the element's text.
   */
  public void setupFunctionParameters(@NotNull List<GoNamedElement> args) {
    addTextSegment("(");
    for (int i = 0; i < args.size(); i++) {
      GoNamedElement e = args.get(i);

      addTextSegment(StringUtil.notNullize(e.getName(), e.getText()));
      addTextSegment(" ");
      addTypeVariable(e.getGoType(null), e instanceof GoParamDefinition && ((GoParamDefinition)e).isVariadic(), true);
      if (i != args.size() - 1) {
        addTextSegment(", ");
      }
    }
    addTextSegment(")");
  }

  public void setupMapLiteral(@NotNull GoMapType mapType) {
    addTextSegment("map[");
    // Map key and value types are variables that the caret does not stop at; only the end variable
    // between the braces is a stop.
    addTypeVariable(mapType.getKeyType(), false, false);
    addTextSegment("]");
    addTypeVariable(mapType.getValueType(), false, false);
    addTextSegment("{");
    addEndVariable();
    addTextSegment("}");
  }

  public void setupArrayOrSliceLiteral(@NotNull GoArrayOrSliceType type) {
    addTextSegment("[");
    int length = type.getLength();
    // When getLength returns -1, no length is written, giving []T{}; a length of 3 gives [3]T{}.
    if (length != -1) {
      addTextSegment(String.valueOf(length));
    }
    addTextSegment("]");
    addTypeVariable(type.getType(), false, false);
    addTextSegment("{");
    addEndVariable();
    addTextSegment("}");
  }

  private void setupFieldDeclaration(@NotNull GoFieldDeclaration declaration, @NotNull List<String> names) {
    // Each field name is registered as a primary variable whose default is the name itself.
    joinWithComma(declaration.getFieldDefinitionList(), definition -> addPrimaryVariable(names, definition.getText()));
    GoType type = declaration.getType();
    if (type != null) {
      addWhiteSpace();
      addTypeVariable(type, true);
    }

    GoAnonymousFieldDefinition anon = declaration.getAnonymousFieldDefinition();
    if (anon != null) {
      // An embedded field uses its type text as the default value, and the imports needed by that
      // type are recorded.
      GoRefactoringUtil.TypeTextWithImports typeTextWithImports = GoRefactoringUtil.getTypeTextWithImports(myFile, anon.getType());
      myPathsToImport.addAll(typeTextWithImports.imports);
      addPrimaryVariable(names, typeTextWithImports.typeText);
    }
  }

  /**
   * The generated name is appended to names, so the list keeps the declaration order that
   * addSecondaryVariable later consumes from the front.
   */
  private void addPrimaryVariable(@NotNull List<String> names, @NotNull String expressionText) {
    ConstantNode expression = new ConstantNode(expressionText);
    String name = VARIABLE + names.size();
    names.add(name);
    addPrimaryVariable(name, expression);
  }

  // Takes the next primary field name and adds a segment that mirrors its value
  private void addSecondaryVariable(@NotNull List<String> names) {
    // With an empty list, the name is the empty string and the mirror is named _DEPENDANT.
    String name = !names.isEmpty() ? names.remove(0) : "";
    String dependantName = name + DEPENDANT;
    addVariableSegment(dependantName);
    // Registered after its segment; the caret does not stop there and the variable copies the
    // primary's value.
    addDependantVariable(dependantName, name);
  }

  @NotNull
  private Expression createParameterNameSuggestedExpression(@NotNull GoTypeOwner o) {
    return new GoParameterNameExpression(GoNameSuggestionProvider.getSuggestedNames(o, myFile));
  }

  public void addWhiteSpace() {
    addTextSegment(" ");
  }

  private void addVariableWithSmartCompletion() {
    myTemplate.addVariable(new MacroCallNode(new CompleteSmartMacro()), true);
  }

  private void addVariable(@NotNull PsiElement element) {
    addVariable(element.getText());
  }

  private void addVariable(@NotNull String text) {
    addVariable(text, true);
  }

  /**
   * stopAt decides whether the caret stops at this variable while the template is edited.
   */
  private void addVariable(@NotNull String text, boolean stopAt) {
    myTemplate.addVariable(new ConstantNode(text), stopAt);
  }

  private void addTypeVariable(@Nullable GoType originalType, boolean variadic, boolean stopAt) {
    // For a variadic parameter, the slice wrapper is removed and ... is prefixed, so a variadic
    // []string is written as ...string.
    GoType type = GoTypeUtil.unwrapVariadicArrayOrSliceType(originalType, variadic);
    GoRefactoringUtil.TypeTextWithImports typeTextWithImports = GoRefactoringUtil.getTypeTextWithImports(myFile, type);
    addVariable((variadic ? "..." : "") + typeTextWithImports.typeText, stopAt);
    myPathsToImport.addAll(typeTextWithImports.imports);
  }

  private void addTypeVariable(@Nullable GoType type, boolean stopAt) {
    addTypeVariable(type, false, stopAt);
  }

  private void addVariableWithSuggestionNames(@NotNull GoTypeOwner e) {
    myTemplate.addVariable(createParameterNameSuggestedExpression(e), true);
  }

  public void addPrimaryVariable(@NotNull String name) {
    addPrimaryVariable(name, null);
  }

  public void addPrimaryVariable(@NotNull String name, @Nullable Expression expression) {
    // The same expression serves as both the computed value and the default value, and the caret
    // stops here.
    myTemplate.addVariable(name, expression, expression, true);
  }

  public void addDependantVariable(@NotNull String name, @NotNull String primaryVariableName) {
    // The primary variable's name is passed as the expression, which makes this variable track the
    // primary value.
    myTemplate.addVariable(name, primaryVariableName, primaryVariableName, false);
  }

  private <T> void joinWithComma(@NotNull Iterable<T> iterable, @NotNull Consumer<T> consumer) {
    join(iterable, consumer, ", ");
  }

  /**
   * The separator goes only between items, so an empty iterable adds nothing and a single item
   * adds no separator.
   */
  private <T> void join(@NotNull Iterable<T> iterable, @NotNull Consumer<T> consumer, @NotNull String separator) {
    Iterator<T> iterator = iterable.iterator();
    while (iterator.hasNext()) {
      consumer.accept(iterator.next());
      if (iterator.hasNext()) {
        addTextSegment(separator);
      }
    }
  }

  private void braces(@NotNull Runnable r) {
    wrap(r, "{", "}");
  }

  /**
   * When parensRequired is false, the content is emitted without any wrapping.
   */
  private void parens(@NotNull Runnable r, boolean parensRequired) {
    if (parensRequired) {
      wrap(r, "(", ")");
    }
    else {
      r.run();
    }
  }

  private void parens(@NotNull Runnable r) {
    parens(r, true);
  }

  private void wrapWithNewLines(@NotNull Runnable r) {
    wrap(r, "\n", "\n");
  }

  private void wrapWithWhiteSpaces(@NotNull Runnable r) {
    wrap(r, " ", " ");
  }

  private void wrap(@NotNull Runnable r, @NotNull String left, @NotNull String right) {
    addTextSegment(left);
    r.run();
    addTextSegment(right);
  }


  public void addTextSegment(@NotNull String text) {
    myTemplate.addTextSegment(text);
  }

  public void addVariableSegment(@NotNull String name) {
    myTemplate.addVariableSegment(name);
  }

  public void addEndVariable() {
    myTemplate.addEndVariable();
  }

  @NotNull
  public Template getTemplate() {
    return myTemplate;
  }

  public void startTemplate(@NotNull Editor editor,
                            int offset,
                            @NotNull String commandName,
                            @Nullable TextRange rangeToRemove) {
    startTemplate(editor, offset, commandName, rangeToRemove, myPathsToImport);
  }

  /**
   * Does nothing when the project or the editor is disposed. The caret move, the optional deletion
   * and the template start run as one undoable command named commandName.
   */
  public void startTemplate(@NotNull Editor editor,
                            int offset,
                            @Nullable String commandName,
                            @Nullable TextRange rangeToRemove,
                            @Nullable Set<GoRefactoringUtil.Import> imports) {
    Project project = myFile.getProject();
    if (project.isDisposed() || editor.isDisposed()) return;

    CommandProcessor.getInstance().executeCommand(project, () -> {
      editor.getCaretModel().moveToOffset(offset);
      ApplicationManager.getApplication().runWriteAction(() -> {
        if (rangeToRemove != null) {
          // The deletion needs a write action; it runs after the caret has been placed at offset
          // and before the template is inserted at the caret.
          editor.getDocument().deleteString(rangeToRemove.getStartOffset(), rangeToRemove.getEndOffset());
        }
      });
      // An import listener is attached only when there are imports to add.
      TemplateEditingListener addImportListener = imports != null && !imports.isEmpty() ? new TemplateEditingAdapter() {
        @Override
        public void templateFinished(Template template, boolean brokenOff) {
          if (!myFile.isValid()) {
            return;
          }
          ApplicationManager.getApplication().runWriteAction(
            () -> CommandProcessor.getInstance().runUndoTransparentAction(() -> {
              for (GoRefactoringUtil.Import anImport : imports) {
                myFile.addImport(anImport.getPath(), anImport.getAlias());
              }
              new GoImportOptimizer().processFile(myFile).run();
            }));
        }
      } : null;
      TemplateManager.getInstance(project).startTemplate(editor, getTemplate(), addImportListener);
    }, commandName, null, editor.getDocument());
  }
}
