/*
 * Reports suspicious arguments to print- and format-style functions whose declarations lie in the
 * SDK packages fmt, log or testing. The visitor first filters each call by its lowercased name,
 * then resolves it and sends formatted calls to checkPrintf and unformatted ones to checkPrint.
 * checkPrintf parses a constant format string into tokens, rejects syntax errors and [0] indices,
 * maps every placeholder to zero-based operand positions, then checks operand count and type per
 * verb through typeMatches. Warnings inside a format string go through FmtStringProblemsHolder,
 * which maps decoded-string offsets back to ranges in the literal's source text.
 */
package com.selradex.inspections;

import com.selradex.inspections.fmtstring.parser.GoFmtStringParser;
import com.selradex.inspections.fmtstring.parser.tokens.GoFmtStringBadPlaceholder;
import com.selradex.inspections.fmtstring.parser.tokens.GoFmtStringEscapedPercent;
import com.selradex.inspections.fmtstring.parser.tokens.GoFmtStringPlaceholder;
import com.selradex.inspections.fmtstring.parser.tokens.GoFmtStringToken;
import com.selradex.psi.GoArrayOrSliceType;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoChannelType;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.selradex.psi.GoFunctionType;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoMapType;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoParameterDeclaration;
import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoReceiver;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoStringLiteral;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.GoUnaryExpr;
import com.selradex.psi.GoVisitor;
import com.selradex.psi.impl.GoExpressionUtil;
import com.selradex.psi.impl.GoLightType;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.util.GoStringLiteralEscaper;
import com.selradex.util.Value;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.util.Consumer;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.codeInspection.ProblemHighlightType.GENERIC_ERROR_OR_WARNING;
import static com.intellij.codeInspection.ProblemHighlightType.WEAK_WARNING;
import static com.intellij.openapi.util.text.StringUtil.toLowerCase;
import static com.intellij.util.ObjectUtils.tryCast;

/**
 * Apart from the visitor returned by buildGoVisitor, every helper is static and keeps no state;
 * the only per-call state lives in one FmtStringProblemsHolder.
 */
public class GoPrintFunctionsInspection extends GoInspectionBase {

  private static final Logger LOG = Logger.getInstance(GoPrintFunctionsInspection.class);

  /**
   * Maps a lowercased scanf-family name to the zero-based position of its format argument; fscanf
   * and sscanf take a reader or input string first, so their format sits at 1. These calls get
   * only the placeholder syntax check.
   */
  private static final Map<String, Integer> SCANF_FUNCTIONS =
    ContainerUtil.newHashMap(Pair.pair("fscanf", 1), Pair.pair("scanf", 0), Pair.pair("sscanf", 1));
  /**
   * Lowercased name to zero-based format argument position for every call whose format string is
   * checked; lookups lowercase the declaration name, so Printf and printf hit the same entry.
   * Filled once by the static block below.
   */
  private static final Map<String, Integer> FORMATTING_FUNCTIONS = ContainerUtil.newHashMap();

  static {
    // The scanf entries are copied in so checkPrintf can find their format position; the separate
    // SCANF_FUNCTIONS map is what later stops their checks after syntax.
    FORMATTING_FUNCTIONS.putAll(SCANF_FUNCTIONS);
    FORMATTING_FUNCTIONS.put("errorf", 0);
    FORMATTING_FUNCTIONS.put("fatalf", 0);
    // fprintf takes a writer first, as in Fprintf(w, "%d", n), so the format string is argument 1.
    FORMATTING_FUNCTIONS.put("fprintf", 1);
    FORMATTING_FUNCTIONS.put("logf", 0);
    FORMATTING_FUNCTIONS.put("panicf", 0);
    FORMATTING_FUNCTIONS.put("printf", 0);
    FORMATTING_FUNCTIONS.put("skipf", 0);
    FORMATTING_FUNCTIONS.put("sprintf", 0);
  }

  /**
   * Lowercased names of unformatted functions handled by checkPrint; no name here also appears in
   * FORMATTING_FUNCTIONS, so at most one branch in the visitor runs per call.
   */
  private static final Set<String> PRINTING_FUNCTIONS = ContainerUtil.newHashSet(
    "error", "fatal", "fatalln", "fprint", "fprintln", "log", "panic", "panicln", "print", "println", "skip", "sprint", "sprintln"
  );

  /**
   * The pieces below build a loose directive pattern used only by checkPrint to spot format-like
   * text in arguments of non-formatting calls.
   */
  private static final String FLAGS_RE = "[+\\-#]*";
  private static final String INDEX_OPT_RE = "(\\[[0-9]+])?";
  /**
   * Matches an optional literal number or an optionally indexed star, so "%5d" and "%[1]*d" both
   * pass through this part.
   */
  private static final String NUM_OPT_RE = "([0-9]+|" + INDEX_OPT_RE + "\\*)?";
  /**
   * This verb set omits T, which KNOWN_VERBS does include.
   */
  private static final String VERB_RE = "[bcdefgopqstvxEFGUX]";
  /**
   * Example: "%5.2f" matches as flags empty, width 5, dot, precision 2, verb f; "% off" does not,
   * since a space is neither a flag here nor a verb.
   */
  private static final String PRINT_FORMAT_REGEXP = "%" + FLAGS_RE + NUM_OPT_RE + "\\.?" + NUM_OPT_RE + INDEX_OPT_RE + VERB_RE;
  /**
   * Compiled once and shared; Pattern instances are safe for concurrent matching.
   */
  private static final Pattern PRINT_FORMAT_PATTERN = Pattern.compile(PRINT_FORMAT_REGEXP);

  @NotNull
  @Override
  protected GoVisitor buildGoVisitor(@NotNull final ProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    // One visitor per inspection pass; only call expressions are examined.
    return new GoVisitor() {
      @Override
      public void visitCallExpr(@NotNull GoCallExpr callExpr) {
        GoReferenceExpression ref = GoPsiUtil.getCallReference(callExpr);
        // The cheap check looks only at the identifier text without resolving, so most calls are
        // dropped before the costlier resolve below.
        if (!isPrintLikeFunction(ref, true, true, true)) return;

        // A reference resolving to anything other than a function or method declaration, such as a
        // variable of function type, casts to null and the call is skipped.
        GoFunctionOrMethodDeclaration declaration = ObjectUtils.tryCast(ref.resolve(), GoFunctionOrMethodDeclaration.class);
        String functionName = declaration != null ? toLowerCase(declaration.getName()) : null;
        if (declaration == null || functionName == null) return;

        // The full name and package test is repeated here on the resolved declaration, because the
        // cheap check above ignored the package.
        if (isFormattedPrintFunction(functionName, declaration)) {
          checkPrintf(holder, callExpr, declaration, functionName);
        }
        else if (isUnformattedPrintFunction(functionName, declaration)) {
          checkPrint(holder, callExpr, declaration);
        }
      }
    };
  }

  /**
   * With cheapCheck the result rests on the name alone, since a null declaration passes the
   * package test; otherwise the reference is resolved and must land in fmt, log or testing.
   * formatted and printing choose which name sets count; both false or a null ref give false.
   */
  public static boolean isPrintLikeFunction(@Nullable GoReferenceExpression ref, boolean cheapCheck,
                                            boolean formatted, boolean printing) {
    if (ref == null || (!formatted && !printing)) return false;

    if (cheapCheck) {
      String functionName = toLowerCase(ref.getIdentifier().getText());
      return formatted && isFormattedPrintFunction(functionName, null) ||
             printing && isUnformattedPrintFunction(functionName, null);
    }

    PsiElement resolve = ref.resolve();
    GoFunctionOrMethodDeclaration declaration = tryCast(resolve, GoFunctionOrMethodDeclaration.class);
    String functionName = declaration != null ? StringUtil.toLowerCase(declaration.getName()) : null;
    if (declaration == null || functionName == null) return false;

    return formatted && isFormattedPrintFunction(functionName, declaration)
           || printing && isUnformattedPrintFunction(functionName, declaration);
  }

  /**
   * The name must be a FORMATTING_FUNCTIONS key, which includes the scanf family.
   */
  private static boolean isFormattedPrintFunction(@NotNull String functionName, @Nullable GoFunctionOrMethodDeclaration declaration) {
    return FORMATTING_FUNCTIONS.containsKey(functionName) && isFromAppropriatePackage(declaration);
  }

  private static boolean isUnformattedPrintFunction(@NotNull String functionName, @Nullable GoFunctionOrMethodDeclaration declaration) {
    return PRINTING_FUNCTIONS.contains(functionName) && isFromAppropriatePackage(declaration);
  }

  /**
   * A null declaration counts as acceptable, which is what lets the cheap check decide by name
   * only.
   */
  private static boolean isFromAppropriatePackage(@Nullable GoFunctionOrMethodDeclaration declaration) {
    return declaration == null ||
           GoInspectionUtil.isInSdkPackage(declaration, "fmt")  ||
           GoInspectionUtil.isInSdkPackage(declaration, "log")  ||
           GoInspectionUtil.isInSdkPackage(declaration, "testing");
  }

  /**
   * Checks only the arguments bound to a trailing variadic parameter. Example: for Fprintln(w, a,
   * b) with declarations (w, a...), firstArgIndex is 1 and the checked arguments are a and b.
   */
  private static void checkPrint(@NotNull ProblemsHolder holder,
                                 @NotNull GoCallExpr callExpr,
                                 @NotNull GoFunctionOrMethodDeclaration declaration) {
    GoSignature signature = declaration.getSignature();
    if (signature == null) return;

    List<GoParameterDeclaration> parameters = signature.getParameters().getParameterDeclarationList();
    if (parameters.isEmpty()) return;

    // Without a variadic last parameter there is no open argument list to inspect.
    if (!ContainerUtil.getLastItem(parameters).isVariadic()) return;

    // Each earlier parameter declaration is counted as one argument when locating the first
    // variadic argument.
    int firstArgIndex = parameters.size() - 1;
    List<GoExpression> allArguments = callExpr.getArgumentList().getExpressionList();
    // No variadic arguments were passed, so nothing is checked.
    if (allArguments.size() <= firstArgIndex) return;

    List<GoExpression> arguments = allArguments.subList(firstArgIndex, allArguments.size());
    GoExpression firstArg = ContainerUtil.getFirstItem(arguments);
    if (firstArg == null) return;

    // Index 0 means the function has no writer parameter, as with Println, so passing os.Stdout
    // first is reported; Fprintln has index 1 and skips this.
    if (firstArgIndex == 0 && isStdIOWriter(firstArg)) {
      String argText = firstArg.getText();
      String message = "Function does not take <code>io.Writer</code> but the first argument is <code>" + argText + "</code> #loc";
      holder.registerProblem(firstArg, message);
    }
    // Non-null only for string-typed expressions with a constant value.
    String firstArgText = getStringValue(firstArg);
    if (firstArgText != null) {
      // Trailing percent signs are stripped first, so "100%" is not reported; "value %d" is,
      // because a percent remains and the pattern finds "%d".
      String trimmed = StringUtil.trimEnd(firstArgText, '%');
      // containsChar is a quick filter before running the regex.
      if (StringUtil.containsChar(trimmed, '%') && PRINT_FORMAT_PATTERN.matcher(trimmed).find()) {
        String message = "Possible formatting directive in <code>#ref</code> #loc";
        holder.registerProblem(firstArg, message);
      }
    }
    String declarationName = declaration.getName();
    // Names ending in "ln" append their own newline, so a constant last argument ending in \n
    // would yield two newlines; that argument is reported.
    if (declarationName != null && declarationName.endsWith("ln")) {
      GoExpression lastArg = ContainerUtil.getLastItem(arguments);
      String argText = lastArg != null ? getStringValue(lastArg) : null;
      if (argText != null && argText.endsWith("\n")) {
        String message = "Last argument of <code>" + declarationName + "</code> ends with redundant newline #loc";
        holder.registerProblem(lastArg, message);
      }
    }
    // Each variadic argument is checked on its own; both reports below can fire for the same
    // argument.
    for (GoExpression argument : arguments) {
      GoType goType = argument.getGoType(null);
      if (GoTypeUtil.isFunction(goType)) {
        // A call whose result has a function type gets one message; any other function-typed value
        // gets a message suggesting it was not called.
        String message = argument instanceof GoCallExpr
                         ? "Return value of <code>#ref</code> has a function type #loc"
                         : "Argument <code>#ref</code> is not a function call #loc";
        holder.registerProblem(argument, message);
      }
      if (isStringer(argument)) {
        holder.registerProblem(argument, "Argument <code>#ref</code> causes recursive call to <code>String</code> method #loc");
      }
    }
  }

  /**
   * Requires both the exact text os.Stdout, os.Stderr or os.Stdin and a resolve into the SDK os
   * package, so a same-named local does not match.
   */
  private static boolean isStdIOWriter(@NotNull GoExpression expression) {
    GoReferenceExpression ref = tryCast(expression, GoReferenceExpression.class);
    return ref != null && (ref.textMatches("os.Stdout") || ref.textMatches("os.Stderr") || ref.textMatches("os.Stdin"))
           && GoInspectionUtil.isInSdkPackage(ref.resolve(), "os");
  }

  /**
   * True when the expression, or its address taken with &, resolves to the receiver of a method
   * String() string; printing r inside func (r T) String() string calls String again.
   */
  private static boolean isStringer(@NotNull GoExpression expression) {
    boolean isAddressOf = expression instanceof GoUnaryExpr && ((GoUnaryExpr)expression).getBitAnd() != null;
    GoExpression unwrapped = isAddressOf ? ((GoUnaryExpr)expression).getExpression() : expression;
    GoReferenceExpression ref = tryCast(unwrapped, GoReferenceExpression.class);
    if (ref == null) return false;

    PsiElement resolve = ref.resolve();
    GoReceiver receiver = tryCast(resolve, GoReceiver.class);
    if (receiver == null) return false;

    // For a pointer receiver p, &p has type **T, which has no methods, so no recursive call
    // happens.
    if (receiver.getType() instanceof GoPointerType && isAddressOf) return false;

    // The receiver's parent is its method declaration; anything else casts to null and gives
    // false.
    return isStringMethod(tryCast(receiver.getParent(), GoMethodDeclaration.class));
  }

  @Contract("null -> false")
  private static boolean isStringMethod(@Nullable GoNamedSignatureOwner signatureOwner) {
    // Plain functions are rejected; methods and any other named signature owner, such as an
    // interface method, go on to the signature test.
    if (signatureOwner instanceof GoFunctionDeclaration) return false;
    GoSignature signature = signatureOwner != null ? signatureOwner.getSignature() : null;
    return signature != null
           && signature.getParameters().getParameterDeclarationList().isEmpty()
           && "String".equals(signatureOwner.getName())
           && GoTypeUtil.isString(signatureOwner.getResultType());
  }

  /**
   * Accepts String() string or Error() string; typeMatches uses it so string verbs accept values
   * implementing Stringer or error.
   */
  @Contract("null -> false")
  private static boolean isStringOrErrorMethod(@Nullable GoNamedSignatureOwner signatureOwner) {
    if (signatureOwner instanceof GoFunctionDeclaration) return false;
    GoSignature signature = signatureOwner != null ? signatureOwner.getSignature() : null;
    String name = signatureOwner != null ? signatureOwner.getName() : null;
    return signature != null && signature.getParameters().getParameterDeclarationList().isEmpty()
           && ("String".equals(name) || "Error".equals(name))
           && GoTypeUtil.isString(signatureOwner.getResultType());
  }

  /**
   * Accepts only Format(f fmt.State, c rune) with no result, the shape fmt uses for custom
   * formatting.
   */
  @Contract("null -> false")
  private static boolean isFormatMethod(@Nullable GoNamedSignatureOwner signatureOwner) {
    if (signatureOwner instanceof GoFunctionDeclaration) return false;
    if (!"Format".equals(signatureOwner != null ? signatureOwner.getName() : null)) return false;
    // A light void result type means the method declares no results.
    if (!(signatureOwner.getResultType() instanceof GoLightType.LightVoidType)) return false;
    GoSignature signature = signatureOwner.getSignature();
    if (signature == null) return false;
    List<GoParameterDeclaration> params = signature.getParameters().getParameterDeclarationList();
    if (params.size() != 2) return false;
    GoParameterDeclaration sndParam = ContainerUtil.getLastItem(params);
    // Exactly two parameters are required, and a declaration like (s State, a, b rune) fails
    // because its second declaration holds two names.
    if (!GoTypeUtil.isRuneType(sndParam.getType()) || sndParam.getParamDefinitionList().size() > 1) return false;
    GoParameterDeclaration fstParam = params.get(0);
    if (fstParam.getParamDefinitionList().size() > 1) return false;
    // The first parameter's type must resolve to a type spec named State inside the SDK fmt
    // package.
    PsiElement resolve = fstParam.getType().resolve();
    return resolve instanceof GoTypeSpec &&
           ((GoTypeSpec)resolve).getIdentifier().textMatches("State") &&
           GoInspectionUtil.isInSdkPackage(resolve, "fmt");
  }

  /**
   * Runs checks in a fixed order and returns at the first failing stage, so a call usually gets
   * warnings from one stage only.
   */
  private static void checkPrintf(@NotNull ProblemsHolder holder,
                                  @NotNull GoCallExpr callExpr,
                                  @NotNull GoFunctionOrMethodDeclaration declaration,
                                  @NotNull String functionName) {
    int fmtStringArgIndex = getFormatStringArgumentPosition(declaration);
    // A name missing from FORMATTING_FUNCTIONS yields -1 and the call is skipped.
    if (fmtStringArgIndex < 0) return;

    List<GoExpression> args = callExpr.getArgumentList().getExpressionList();
    // A call with fewer arguments than the format position is left alone.
    if (fmtStringArgIndex >= args.size()) return;

    GoExpression fmtStringArg = args.get(fmtStringArgIndex);
    // restArgs holds the operands after the format string, in order; placeholder indices below are
    // zero-based positions into it.
    List<GoExpression> restArgs = ContainerUtil.subList(args, fmtStringArgIndex + 1);
    String fmtString = getStringValue(fmtStringArg);
    // Non-constant format strings, such as a plain variable, are not checked.
    if (fmtString == null) return;

    FmtStringProblemsHolder holderWrapper = new FmtStringProblemsHolder(holder, fmtStringArg);
    // Without any percent sign only extra arguments matter; Printf("hello", x) is reported on the
    // whole format string.
    if (!StringUtil.containsChar(fmtString, '%')) {
      if (restArgs.isEmpty()) return;
      holderWrapper.registerWarning("No placeholders in format string");
      return;
    }
    List<GoFmtStringToken> tokens = GoFmtStringParser.parse(fmtString);
    // Every malformed placeholder is reported at its own range, then checking stops.
    List<GoFmtStringToken> badPlaceholders = ContainerUtil.filter(tokens, token -> token instanceof GoFmtStringBadPlaceholder);
    if (!badPlaceholders.isEmpty()) {
      badPlaceholders.forEach(bad -> {
        holderWrapper.registerWarning("Placeholder syntax error", bad);
      });
      return;
    }
    // scanf format strings are only checked for syntax errors
    if (SCANF_FUNCTIONS.containsKey(functionName)) return;

    // If any escaped-percent token has text other than exactly "%%", the rest of the string is not
    // checked.
    if (ContainerUtil.or(tokens, token -> token instanceof GoFmtStringEscapedPercent && !Comparing.equal("%%", token.getText()))) {
      return;
    }

    // Keeps only real placeholders, dropping literal text and escaped percents.
    List<GoFmtStringPlaceholder> placeholders = tokens.stream()
      .map(t -> tryCast(t, GoFmtStringPlaceholder.class))
      .filter(Objects::nonNull)
      .collect(Collectors.toList());

    // Example: Printf("100%%", x) has no placeholders and one operand, giving "expected = 0,
    // actual = 1".
    if (placeholders.isEmpty() && !restArgs.isEmpty()) {
      String format = "Too many arguments for format string: expected = %d, actual = %d";
      holderWrapper.registerWarning(String.format(format, 0, restArgs.size()));
      return;
    }
    // checkIndices visits all placeholders before returning, so every [0] is reported.
    boolean isIndicesOk = checkIndices(holderWrapper, placeholders);
    // A call ending in args... spreads a slice whose length is unknown statically, so operand
    // positions cannot be matched to arguments.
    boolean canCheckOperands = isIndicesOk && !GoPsiImplUtil.hasVariadic(callExpr.getArgumentList());
    if (!canCheckOperands) return;

    List<Indices> indicesList = operandsIndices(placeholders);
    // Maximum zero-based index plus one. Example: "%d %*d" gives verb 0, then width 1 and verb 2,
    // so three operands are required.
    int requiredOperandsCount = maxIndex(indicesList) + 1;
    // Extra operands are reported only without explicit [n] indices; too few operands are reported
    // per placeholder by checkOperand.
    if (restArgs.size() > requiredOperandsCount && !hasExplicitIndices(placeholders)) {
      String format = "Too many arguments for format string: expected = %d, actual = %d";
      holderWrapper.registerWarning(String.format(format, requiredOperandsCount, restArgs.size()));
      return;
    }
    // indicesList was built in the same order as placeholders, so entry i belongs to placeholder
    // i.
    for (int i = 0; i < placeholders.size(); i++) {
      checkOperands(holderWrapper, placeholders.get(i), indicesList.get(i), restArgs);
    }
  }

  private static int getFormatStringArgumentPosition(@NotNull GoFunctionOrMethodDeclaration function) {
    return FORMATTING_FUNCTIONS.getOrDefault(StringUtil.toLowerCase(function.getName()), -1);
  }

  /**
   * Explicit indices are 1-based, so [0] never names an operand; returns false if any width,
   * precision or verb index is 0.
   */
  private static boolean checkIndices(@NotNull FmtStringProblemsHolder holder, @NotNull List<GoFmtStringPlaceholder> placeholders) {
    boolean indicesOk = true;
    for (GoFmtStringPlaceholder p : placeholders) {
      // Only a star width can carry an index; a literal numeric width casts to null here.
      GoFmtStringPlaceholder.OperandBased operandBasedWidth = tryCast(p.getWidth(), GoFmtStringPlaceholder.OperandBased.class);
      Integer widthIndex = operandBasedWidth != null ? operandBasedWidth.getIndex() : null;
      if (!checkIndex(holder, p, widthIndex)) indicesOk = false;

      GoFmtStringPlaceholder.OperandBased operandBasedPrecision = tryCast(p.getPrecision(), GoFmtStringPlaceholder.OperandBased.class);
      Integer precisionIndex = operandBasedPrecision != null ? operandBasedPrecision.getIndex() : null;
      if (!checkIndex(holder, p, precisionIndex)) indicesOk = false;

      if (!checkIndex(holder, p, p.getVerbIndex())) indicesOk = false;
    }
    return indicesOk;
  }

  private static boolean checkIndex(@NotNull FmtStringProblemsHolder holder, @NotNull GoFmtStringPlaceholder placeholder, @Nullable Integer index) {
    if (index != null && index == 0) {
      holder.registerWarning("Index value [0] is illegal", placeholder);
      return false;
    }
    return true;
  }

  /**
   * Replays fmt's argument cursor: each star width, star precision and verb takes the next operand
   * unless [n] sets it, and the cursor then continues from there. Example: "%[2]d %d" gives verb
   * indices 1 then 2; "%*.*f" gives width 0, precision 1, verb 2.
   */
  private static List<Indices> operandsIndices(@NotNull List<GoFmtStringPlaceholder> placeholders) {
    List<Indices> operandsIndices = ContainerUtil.newSmartList();
    int currentIndex = 0;
    for (GoFmtStringPlaceholder placeholder : placeholders) {
      GoFmtStringPlaceholder.Parameter width = placeholder.getWidth();
      Integer widthIndex = null;
      if (width instanceof GoFmtStringPlaceholder.OperandBased) {
        Integer index = ((GoFmtStringPlaceholder.OperandBased)width).getIndex();
        // No index means a bare star, which takes the cursor position; an explicit [n] is
        // converted to zero-based n-1.
        widthIndex = index == null ? currentIndex : index - 1;
        currentIndex = widthIndex + 1;
      }
      Integer precisionIndex = null;
      GoFmtStringPlaceholder.Parameter precision = placeholder.getPrecision();
      if (precision instanceof GoFmtStringPlaceholder.OperandBased) {
        Integer index = ((GoFmtStringPlaceholder.OperandBased)precision).getIndex();
        precisionIndex = index == null ? currentIndex : index - 1;
        currentIndex = precisionIndex + 1;
      }
      Integer index = placeholder.getVerbIndex();
      int verbIndex = index == null ? currentIndex : index - 1;
      currentIndex = verbIndex + 1;
      // Width and precision stay null when they are absent or literal numbers, so only
      // operand-taking parts are later checked.
      operandsIndices.add(new Indices(widthIndex, precisionIndex, verbIndex));
    }
    return operandsIndices;
  }

  /**
   * True as soon as any placeholder has an explicit index on its width, precision or verb.
   */
  private static boolean hasExplicitIndices(@NotNull List<GoFmtStringPlaceholder> placeholders) {
    for (GoFmtStringPlaceholder p : placeholders) {
      GoFmtStringPlaceholder.OperandBased operandBased = tryCast(p.getWidth(), GoFmtStringPlaceholder.OperandBased.class);
      Integer index = operandBased != null ? operandBased.getIndex() : null;
      if (index != null) return true;
      operandBased = tryCast(p.getPrecision(), GoFmtStringPlaceholder.OperandBased.class);
      index = operandBased != null ? operandBased.getIndex() : null;
      if (index != null) return true;
      if (p.getVerbIndex() != null) return true;
    }
    return false;
  }

  /**
   * Absent width or precision indices count as -1 so they never raise the maximum; the result is
   * at least 0.
   */
  private static int maxIndex(@NotNull List<Indices> indices) {
    int max = 0;
    for (Indices index : indices) {
      max = Math.max(max, ObjectUtils.notNull(index.getWidthIndex(), -1));
      max = Math.max(max, ObjectUtils.notNull(index.getPrecisionIndex(), -1));
      max = Math.max(max, index.getVerbIndex());
    }
    return max;
  }

  /**
   * Width and precision operands must be integers; the verb operand gets the full check in the
   * lambda.
   */
  private static void checkOperands(@NotNull FmtStringProblemsHolder holder,
                                    @NotNull GoFmtStringPlaceholder placeholder,
                                    @NotNull Indices operandsIndices,
                                    @NotNull List<GoExpression> allOperands) {
    Integer widthIndex = operandsIndices.getWidthIndex();
    if (widthIndex != null) {
      checkParameter(holder, placeholder, "width", widthIndex, allOperands);
    }

    Integer precisionIndex = operandsIndices.getPrecisionIndex();
    if (precisionIndex != null) {
      checkParameter(holder, placeholder, "precision", precisionIndex, allOperands);
    }
    // The lambda's order matters: a Formatter accepts any verb, unknown verbs stop further checks,
    // and the type check runs only after the flag and function-type checks.
    checkOperand(holder, placeholder, "verb", operandsIndices.getVerbIndex(), allOperands, operand -> {
      char verb = placeholder.getVerb();
      GoType type = operand.getGoType(null);
      // A type whose method set includes Format(fmt.State, rune) formats itself, so no verb or
      // type check applies.
      if (implementsFormatter(type)) return;
      if (!StringUtil.containsChar(KNOWN_VERBS, verb)) {
        holder.registerWarning("Unknown verb <code>" + verb + "</code> #loc", placeholder);
        return;
      }
      checkFlags(holder, placeholder);
      // %p and %T are the verbs that take function values.
      if (verb != 'p' && verb != 'T' && GoTypeUtil.isFunction(type)) {
        String message = operand instanceof GoCallExpr
                         ? "Return value of placeholder argument has a function type #loc"
                         : "Placeholder argument is not a function call #loc";
        holder.registerWarning(message, placeholder);
        return;
      }
      // %p with a literal nil is accepted even though nil has no useful type here.
      if (!typeMatches(verb, type) && !(verb == 'p' && GoExpressionUtil.isNil(operand))) {
        String message = "Placeholder argument <code>%s</code> has wrong type <code>%s</code> #loc";
        // type is non-null here, because typeMatches returns true for a null type.
        holder.registerWarning(String.format(message, operand.getText(), type.getText()), placeholder);
        return;
      }
      // %s, %q, %x, %X and %v on the String receiver recurse; with the # flag, %#v prints Go
      // syntax instead of calling String, so it is excluded.
      if ((isForString(verb) || verb == 'v') && !placeholder.getFlags().contains('#') && isStringer(operand)) {
        holder.registerWarning("Placeholder argument causes recursive call to <code>String</code> method #loc", placeholder);
      }
    });
  }

  /**
   * Example message: a star width fed a string s reads "Width is specified with non integer
   * expression <code>s</code>".
   */
  private static void checkParameter(@NotNull FmtStringProblemsHolder holder,
                                     @NotNull GoFmtStringPlaceholder placeholder,
                                     @NotNull String parameter,
                                     int operandIndex,
                                     @NotNull List<GoExpression> allOperands) {
    checkOperand(holder, placeholder, parameter, operandIndex, allOperands, operand -> {
      if (!GoTypeUtil.isIntegerType(operand.getGoType(null))) {
        String format = "%s is specified with non integer expression <code>%s</code>";
        String message = String.format(format, StringUtil.capitalize(parameter), operand.getText());
        holder.registerWarning(message, placeholder);
      }
    });
  }

  /**
   * getOrElse returns null for an index past the end. Example: Printf("%d %d", 1) reports "No
   * argument for verb: argument index = 2, arguments count = 1" using the 1-based index.
   */
  private static void checkOperand(@NotNull FmtStringProblemsHolder holder,
                                   @NotNull GoFmtStringPlaceholder placeholder,
                                   @NotNull String placeholderPart,
                                   int operandIndex,
                                   @NotNull List<GoExpression> allOperands,
                                   @NotNull Consumer<GoExpression> operandChecker) {
    GoExpression operand = ContainerUtil.getOrElse(allOperands, operandIndex, null);
    if (operand == null) {
      String format = "No argument for %s: argument index = %d, arguments count = %d";
      holder.registerWarning(String.format(format, placeholderPart, operandIndex + 1, allOperands.size()), placeholder);
    }
    else {
      operandChecker.consume(operand);
    }
  }

  /**
   * Flags the verb ignores produce a weak warning, such as "Verb will ignore '+' flag" for "%+s";
   * two ignored flags are joined and the word becomes "flags".
   */
  private static void checkFlags(@NotNull FmtStringProblemsHolder holder, @NotNull GoFmtStringPlaceholder placeholder) {
    List<Character> flags = placeholder.getFlags();
    List<Character> ignoredFlags = ContainerUtil.filter(flags, flag -> !applicableToVerb(flag, placeholder.getVerb()));
    if (!ignoredFlags.isEmpty()) {
      String flagsText = StringUtil.join(ContainerUtil.map(ignoredFlags, flag -> "'" + flag + "'"), ", ");
      flagsText = ignoredFlags.size() == 1 ? flagsText + " flag" : flagsText + " flags";
      holder.registerWeakWarning(String.format("Verb will ignore %s", flagsText), placeholder);
    }
  }

  /**
   * '-' and '0' are accepted with every verb.
   */
  private static final Set<Character> FLAGS_FOR_ANY_VERB = ContainerUtil.set('-', '0');
  /**
   * For each remaining flag, the verbs it affects; a flag in neither set counts as ignored by
   * every verb.
   */
  private static final Map<Character, Set<Character>> VERBS_FOR_FLAG = ContainerUtil.newHashMap(
    Pair.pair('+', ContainerUtil.set('v', 'b', 'd', 'o', 'x', 'X', 'e', 'E', 'f', 'F', 'g', 'G', 'q')),
    Pair.pair('#', ContainerUtil.set('v', 'o', 'x', 'X', 'p', 'q', 'e', 'E', 'f', 'F', 'g', 'G', 'U')),
    Pair.pair(' ', ContainerUtil.set('d', 'x', 'X', 'e', 'E', 'f', 'F', 'g', 'G'))
  );

  private static boolean applicableToVerb(@NotNull Character flag, char verb) {
    return FLAGS_FOR_ANY_VERB.contains(flag) || VERBS_FOR_FLAG.getOrDefault(flag, Collections.emptySet()).contains(verb);
  }

  /**
   * Verbs outside this string are reported as unknown unless the operand implements Formatter.
   */
  private static final String KNOWN_VERBS = "vTtbcdoqxXUeEfFgGsp";

  /**
   * Recurses into composite types; a null type is unknown and accepted.
   */
  @Contract("_, null -> true")
  private static boolean typeMatches(char verb, @Nullable GoType type) {
    if (type == null) return true;
    if (verb == 'v' || verb == 'T') return true;
    // Stringer or error implementations satisfy the string verbs before the underlying type is
    // examined.
    if (isForString(verb) && implementsStringerOrError(type)) return true;

    // The underlying type is used so a named type is judged by its structure.
    GoType underlyingType = type.getUnderlyingType();
    // Guards self-referential types such as type T []T; on recursion the helper returns null,
    // which the last line maps to a match.
    Boolean match = RecursionManager.doPreventingRecursion(underlyingType, true, () -> {
      if (underlyingType instanceof GoFunctionType || underlyingType instanceof GoChannelType) {
        return verb == 'p';
      }
      else if (underlyingType instanceof GoMapType) {
        // A map matches %p, or any verb that both its key and value types match.
        return verb == 'p' ||
               typeMatches(verb, ((GoMapType)underlyingType).getKeyType()) &&
               typeMatches(verb, ((GoMapType)underlyingType).getValueType());
      }
      else if (underlyingType instanceof GoArrayOrSliceType) {
        GoType elementType = ((GoArrayOrSliceType)underlyingType).getType();
        // Byte slices accept string verbs, so []byte with %s matches; other slices and arrays
        // defer to their element type.
        return verb == 'p' || isForString(verb) && GoTypeUtil.isByteType(elementType) || typeMatches(verb, elementType);
      }
      else if (underlyingType instanceof GoPointerType) {
        // Pointers always match %p; a pointer to a struct is judged by the struct's fields, and
        // other pointers accept integer verbs.
        if (verb == 'p') return true;
        GoType elementType = ((GoPointerType)underlyingType).getType();
        GoType elementUnderlyingType = elementType != null ? elementType.getUnderlyingType() : null;
        // An unresolved element type is accepted rather than reported.
        if (elementUnderlyingType == null) return true;
        if (elementUnderlyingType instanceof GoStructType) return structTypeMatches(verb, (GoStructType)elementUnderlyingType);
        return isForInteger(verb);
      }
      else if (underlyingType instanceof GoStructType) {
        return structTypeMatches(verb, (GoStructType)underlyingType);
      }
      else if (underlyingType instanceof GoInterfaceType) {
        // the dynamic type behind an interface is unknown, so any verb is accepted
        return true;
      }
      // Booleans accept only %t among the verbs reaching here, since %v and %T returned earlier.
      if (GoTypeUtil.isBoolean(underlyingType)) {
        return verb == 't';
      }
      if (GoTypeUtil.isIntegerType(underlyingType)) {
        return isForInteger(verb);
      }
      if (GoTypeUtil.isFloatType(underlyingType) || GoTypeUtil.isComplexType(underlyingType)) {
        return isForFloatOrComplex(verb);
      }
      if (GoTypeUtil.isString(underlyingType)) {
        return isForString(verb);
      }
      // unsafe.Pointer accepts %p and the integer verbs.
      if (GoTypeUtil.isUnsafePointerType(underlyingType)) {
        return verb == 'p' || isForInteger(verb);
      }
      // Any other underlying type matches no verb.
      return false;
    });
    return match != null ? match : true;
  }

  /**
   * Every field must match the verb; a field with an unknown type makes the whole struct count as
   * a match.
   */
  private static boolean structTypeMatches(char verb, @NotNull GoStructType type) {
    for (GoNamedElement field : type.getFieldDefinitions()) {
      GoType fieldType = field.getGoType(null);
      if (fieldType == null) return true;
      if (!typeMatches(verb, fieldType)) return false;
    }
    return true;
  }

  /**
   * x and X are in both the string and integer sets, so they pass for either kind.
   */
  private static boolean isForString(char verb) {
    return verb == 'q' || verb == 's' || verb == 'x' || verb == 'X';
  }

  private static boolean isForInteger(char verb) {
    // c, q and U belong here because they print an integer as a character or code point.
    return verb == 'b' || verb == 'c' || verb == 'd' || verb == 'o' || verb == 'q' || verb == 'U' || verb == 'x' || verb == 'X';
  }

  private static boolean isForFloatOrComplex(char verb) {
    // b also appears here, where it prints a float in binary exponent form.
    return verb == 'b' || verb == 'e' || verb == 'E' || verb == 'f' || verb == 'F' || verb == 'g' || verb == 'G';
  }

  private static boolean implementsFormatter(@Nullable GoType type) {
    return type != null && ContainerUtil.find(getMethodSet(type), method -> isFormatMethod(method)) != null;
  }

  private static boolean implementsStringerOrError(@NotNull GoType type) {
    return ContainerUtil.find(getMethodSet(type), method -> isStringOrErrorMethod(method)) != null;
  }

  /**
   * Applies Go's method-set rule: a value type T lacks methods declared on *T, while pointer and
   * interface types keep all found methods. Example: with func (t *T) String(), a T value is not
   * treated as a Stringer.
   */
  @NotNull
  private static List<? extends GoNamedSignatureOwner> getMethodSet(@NotNull GoType type) {
    List<? extends GoNamedSignatureOwner> methods = GoTypeUtil.findImplementedMethods(type);
    //noinspection ConstantConditions
    return type instanceof GoPointerType || type instanceof GoInterfaceType
           ? methods : ContainerUtil.filter(methods, m -> !(m instanceof GoMethodDeclaration) ||
                                                          !(((GoMethodDeclaration)m).getReceiverType() instanceof GoPointerType));
  }

  /**
   * Returns the constant value only for string-typed expressions; other types or non-constant
   * expressions give null.
   */
  @Nullable
  private static String getStringValue(@NotNull GoExpression expr) {
    if (!GoTypeUtil.isString(expr.getGoType(null))) return null;
    Value value = expr.getValue();
    return value != null ? value.getString() : null;
  }

  /**
   * Zero-based positions into the operand list for one placeholder; width and precision are null
   * when not star-based, and the verb always has a position.
   */
  private static class Indices {
    @Nullable
    private final Integer myWidthIndex;
    @Nullable
    private final Integer myPrecisionIndex;
    private final int myVerbIndex;

    private Indices(@Nullable Integer widthIndex, @Nullable Integer precisionIndex, int verbIndex) {
      myWidthIndex = widthIndex;
      myPrecisionIndex = precisionIndex;
      myVerbIndex = verbIndex;
    }

    @Nullable
    public Integer getWidthIndex() {
      return myWidthIndex;
    }

    @Nullable
    public Integer getPrecisionIndex() {
      return myPrecisionIndex;
    }

    public int getVerbIndex() {
      return myVerbIndex;
    }
  }

  /**
   * Wraps the ProblemsHolder for one format-string argument; the literal's range and escaper are
   * built on first use and reused for every token of the same call.
   */
  private static class FmtStringProblemsHolder {
    @NotNull
    private final ProblemsHolder myHolder;
    @NotNull
    private final GoExpression myFmtStringExpr;

    @Nullable
    private TextRange myLiteralRange;
    @Nullable
    private GoStringLiteralEscaper myLiteralEscaper;

    private FmtStringProblemsHolder(@NotNull ProblemsHolder holder, @NotNull GoExpression expr) {
      myHolder = holder;
      myFmtStringExpr = expr;
    }

    /**
     * Reports on the whole format expression without a sub-range.
     */
    public void registerWarning(@NotNull String message) {
      myHolder.registerProblem(myFmtStringExpr, message + " #loc", GENERIC_ERROR_OR_WARNING);
    }

    public void registerWarning(@NotNull String message, @NotNull GoFmtStringToken token) {
      reportToken(message, GENERIC_ERROR_OR_WARNING, token);
    }

    public void registerWeakWarning(@NotNull String message, @NotNull GoFmtStringToken token) {
      reportToken(message, WEAK_WARNING, token);
    }

    private void reportToken(@NotNull String message,
                             @NotNull ProblemHighlightType highlightType,
                             @NotNull GoFmtStringToken token) {
      // Appends the token's text in parentheses when non-empty so the message shows which
      // placeholder failed.
      String suffix = token.getText().isEmpty() ? " #loc" : " (" + token.getText() + ") #loc";
      TextRange range = computeRange(token);
      // Highlights only the token when its range maps and fits inside the expression; otherwise
      // the whole expression is marked.
      if (range != null && isValidRange(range, myFmtStringExpr.getTextRange())) {
        myHolder.registerProblem(myFmtStringExpr, message + suffix, highlightType, range);
      }
      else {
        myHolder.registerProblem(myFmtStringExpr, message + suffix, highlightType);
      }
    }

    @Nullable
    private TextRange computeRange(@NotNull GoFmtStringToken token) {
      // Only string literals map tokens back to source; a format string from a named constant or
      // other expression gives null and the whole expression is highlighted.
      GoStringLiteral literal = tryCast(myFmtStringExpr, GoStringLiteral.class);
      if (literal == null) return null;

      // Initialised once; decode must run before getOffsetInHost because the escaper builds its
      // offset mapping while decoding.
      if (myLiteralRange == null || myLiteralEscaper == null) {
        //noinspection ConstantConditions
        myLiteralRange = ElementManipulators.getManipulator(literal).getRangeInElement(literal);
        myLiteralEscaper = literal.createLiteralTextEscaper();
        //noinspection ConstantConditions
        myLiteralEscaper.decode(myLiteralRange, new StringBuilder());
      }
      // Token offsets count characters of the decoded string; mapping them accounts for escapes
      // such as \n taking two source characters. -1 means an offset could not be mapped.
      int start = myLiteralEscaper.getOffsetInHost(token.getStart(), myLiteralRange);
      int end = myLiteralEscaper.getOffsetInHost(token.getEnd(), myLiteralRange);
      if (start == -1 || end == -1) return null;

      // An inverted range is logged and dropped, so the warning falls back to the whole
      // expression.
      if (start > end) {
        LOG.error(String.format("Bad text range, start: %s, end: %s, token start: %s, " +
                                "token end: %s, string literal: %s", start, end, token.getStart(), token.getEnd(), literal.getText()));
        return null;
      }
      return new TextRange(start, end);
    }

    /**
     * Token ranges are relative to the expression, so the end is compared with the expression's
     * length; for a literal 10 characters long, an end up to 10 is accepted.
     */
    private static boolean isValidRange(@NotNull TextRange tokenRange, @NotNull TextRange fmtStringRange) {
      return tokenRange.getEndOffset() <= (fmtStringRange.getEndOffset() - fmtStringRange.getStartOffset());
    }
  }
}
