/*
 * Static helpers behind the Go PSI. The first part decides which files of a directory take part in
 * a build, from GOOS/GOARCH file-name suffixes, `_test` files and build-constraint comments,
 * judged for the machine the IDE runs on; it also gathers a package's files. The main part is type
 * inference: getGoType dispatches to expression or declaration rules, which recurse through typeOf
 * back into getGoType on sub-elements, with a per-thread set cutting off cycles. Predeclared types
 * are looked up in the SDK's builtin.go. A list-item deletion helper sits at the end.
 */
package com.selradex.psi.impl;

import com.selradex.GoTypes;
import com.selradex.execution.testing.GoTestFinder;
import com.selradex.psi.*;
import com.selradex.sdk.GoSdkService;
import com.selradex.util.GoUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoPsiImplUtil {
  public enum ChannelDirection { SEND, RECEIVER, BOTH }

  /**
   * Holds the elements whose type is being computed on the current thread. getGoType adds on entry
   * and removes in finally, so a cycle such as `var a = b; var b = a` yields null instead of
   * overflowing the stack.
   */
  private static final ThreadLocal<Set<PsiElement>> IN_PROGRESS = ThreadLocal.withInitial(HashSet::new);
  /**
   * Known GOOS values for recognising file-name suffixes. A suffix outside this set and ARCH is an
   * ordinary word, so `foo_bar.go` is never restricted.
   */
  private static final Set<String> OS = Set.of("aix", "android", "darwin", "dragonfly", "freebsd", "hurd", "illumos", "ios", "js", "linux", "nacl",
                                               "netbsd", "openbsd", "plan9", "solaris", "windows", "zos");
  private static final Set<String> ARCH = Set.of("386", "amd64", "amd64p32", "arm", "armbe", "arm64", "arm64be", "loong64", "mips", "mipsle", "mips64",
                                                 "mips64le", "ppc", "ppc64", "ppc64le", "riscv", "riscv64", "s390", "s390x", "sparc", "sparc64", "wasm");
  /**
   * Computed once when the class loads, so a file's eligibility depends on the IDE's host, not on
   * any configured target.
   */
  private static final String HOST_OS = hostOs();
  /**
   * JVM architecture names are mapped to GOARCH: "x86_64" becomes "amd64" and "aarch64" becomes
   * "arm64". Other values pass through unchanged.
   */
  private static final String HOST_ARCH = System.getProperty("os.arch").replace("x86_64", "amd64").replace("aarch64", "arm64");
  /**
   * Group 1 captures a `//go:build` expression and group 2 a `// +build` line; matches() requires
   * the whole comment to fit one of them.
   */
  private static final Pattern BUILD_LINE = Pattern.compile("//go:build (.*)|// \\+build (.*)");

  @Nullable
  public static GoExpression unwrapParentheses(@Nullable GoExpression o) {
    while (o instanceof GoParenthesesExpr) {
      o = ((GoParenthesesExpr)o).getExpression();
    }
    return o;
  }

  @NotNull
  public static String sanitizePackageName(@NotNull String name) {
    // Every character that is not a letter, a decimal digit or underscore becomes `_`, and the
    // result is lower-cased; for example "My-Pkg.v2" becomes "my_pkg_v2".
    return name.replaceAll("[^\\p{L}\\p{Nd}_]", "_").toLowerCase(Locale.ROOT);
  }

  /** Whether the file is built with the reference's (tests only for a test context), by GOOS/GOARCH suffixes and build constraints. */
  public static boolean allowed(@NotNull PsiFile file, @Nullable PsiFile referenceContext, @Nullable Module module) {
    // Only a GoFile can pass. `_test.go` files are allowed only when referenceContext is itself a
    // test file.
    return file instanceof GoFile && allowed(file.getName(), GoTestFinder.isTestFile(referenceContext)) && matchesBuildConstraints((GoFile)file);
  }

  private static boolean allowed(@NotNull String fileName, boolean tests) {
    // Names that do not end in `.go`, or that start with `.` or `_`, are rejected outright.
    if (!fileName.endsWith(".go") || fileName.startsWith(".") || fileName.startsWith("_") || !tests && fileName.endsWith("_test.go")) return false;
    // Strips `.go` and a trailing `_test`, then splits on `_`; for example
    // "net_linux_amd64_test.go" gives ["net", "linux", "amd64"].
    String[] parts = fileName.substring(0, fileName.length() - 3).replaceAll("_test$", "").split("_");
    // A one-part name such as "linux.go" yields an empty suffix, so it is allowed on every host.
    String last = parts.length > 1 ? parts[parts.length - 1] : "";
    String second = parts.length > 2 ? parts[parts.length - 2] : "";
    // An architecture suffix must equal the host's, and the part before it, if it is an OS, must
    // equal the host's OS. On linux/amd64, "x_linux_amd64.go" and "x_amd64.go" pass, while
    // "x_windows_amd64.go" and "x_arm64.go" fail.
    if (ARCH.contains(last)) return last.equals(HOST_ARCH) && (!OS.contains(second) || second.equals(HOST_OS));
    // Without an architecture suffix, only an OS suffix restricts the file; "x_darwin.go" is
    // accepted only on a darwin host.
    return !OS.contains(last) || last.equals(HOST_OS);
  }

  private static boolean matchesBuildConstraints(@NotNull GoFile file) {
    // Constraint comments count only before the package clause, and the scan stops there.
    for (PsiElement e = file.getFirstChild(); e != null && !(e instanceof GoPackageClause); e = e.getNextSibling()) {
      Matcher m = e instanceof PsiComment ? BUILD_LINE.matcher(e.getText()) : null;
      if (m != null && m.matches()) {
        // The first matching comment alone decides. A `+build` line is rewritten into `go:build`
        // syntax, with spaces becoming OR and commas AND: "linux,386 darwin" becomes
        // "linux&&386||darwin".
        return m.group(1) != null ? new BuildExpression(m.group(1)).or() : new BuildExpression(m.group(2).trim().replace(" ", "||").replace(",", "&&")).or();
      }
    }
    // A file with no constraint comment is always built.
    return true;
  }

  /** A //go:build expression evaluated for the host: GOOS, GOARCH, unix, gc and go1.x hold. */
  private static class BuildExpression {
    /**
     * Tokenizer over the expression text; find() skips characters that match no token, such as
     * spaces.
     */
    private final Matcher myTokens;
    /**
     * The current token, or "" once the input is used up, which no operator or tag matches.
     */
    private String myToken;

    BuildExpression(@NotNull String text) {
      // Tokens are words made of word characters and dots, `&&`, `||`, `!`, and parentheses.
      myTokens = Pattern.compile("[\\w.]+|&&|\\|\\||[!()]").matcher(text);
      // Loads the first token so that or() can start parsing at once.
      next();
    }

    private void next() {
      myToken = myTokens.find() ? myTokens.group() : "";
    }

    /**
     * Recursive descent from or() through and() to not() gives `!` the highest precedence and `||`
     * the lowest. On linux/amd64, "linux && !cgo || darwin" gives true && !false, which is true.
     */
    boolean or() {
      boolean result = and();
      while (myToken.equals("||")) {
        next();
        // `|=` rather than `||` makes and() run even when the result is already true, because each
        // operand's tokens must be consumed to move on.
        result |= and();
      }
      return result;
    }

    private boolean and() {
      boolean result = not();
      while (myToken.equals("&&")) {
        next();
        result &= not();
      }
      return result;
    }

    private boolean not() {
      String token = myToken;
      next();
      // `!` negates the next operand recursively, so "!!linux" equals "linux".
      if (token.equals("!")) return !not();
      // A tag is true for the host OS or architecture, "gc", any "go1." version, and "unix" on
      // hosts other than windows and plan9. Every other tag, such as "cgo" or "ignore", and an
      // exhausted input, is false.
      if (!token.equals("(")) return token.equals(HOST_OS) || token.equals(HOST_ARCH) || token.equals("gc") || token.startsWith("go1.") ||
                                     token.equals("unix") && !HOST_OS.equals("windows") && !HOST_OS.equals("plan9");
      // A parenthesised group is parsed as a full expression, and the next() after it consumes the
      // closing `)`.
      boolean result = or();
      next();
      return result;
    }
  }

  @NotNull
  private static String hostOs() {
    String name = System.getProperty("os.name").toLowerCase(Locale.ROOT);
    // Maps the JVM OS name to GOOS: "Windows 10" becomes "windows" and "Mac OS X" becomes
    // "darwin". A name containing "bsd" is kept as given, and anything else counts as "linux".
    return name.startsWith("windows") ? "windows" : name.startsWith("mac") ? "darwin" : name.contains("bsd") ? name : "linux";
  }

  /** The file and the other files of its directory with the same package clause. */
  @NotNull
  public static List<GoFile> getPackageFiles(@NotNull GoFile file) {
    // The given file always comes first. Its original file is used for the directory lookup and
    // skipped in the scan, so it is not listed twice.
    List<GoFile> result = new ArrayList<>(List.of(file));
    PsiFile original = file.getOriginalFile();
    String name = file.getPackageName();
    PsiDirectory dir = original.getParent();
    // Without a directory or a package clause, only the file itself is returned.
    if (dir == null || name == null) return result;
    // A test file sees the other test files of its directory, while a non-test file sees only
    // non-test files. Suffix and build-constraint checks apply in both cases.
    for (GoFile f : getGoFiles(dir, GoTestFinder.isTestFile(original))) {
      if (f != original && name.equals(f.getPackageName())) result.add(f);
    }
    return result;
  }

  /** The files of the package that an import of the directory brings in. */
  @NotNull
  public static List<GoFile> getImportedFiles(@NotNull PsiDirectory dir) {
    // Imports never bring in `_test.go` files, and files are not filtered by package name here.
    return getGoFiles(dir, false);
  }

  @NotNull
  private static List<GoFile> getGoFiles(@NotNull PsiDirectory dir, boolean tests) {
    List<GoFile> result = new ArrayList<>();
    for (VirtualFile child : dir.getVirtualFile().getChildren()) {
      // Subdirectories are skipped, and the file-name check runs before the PSI file is looked up.
      PsiFile file = !child.isDirectory() && allowed(child.getName(), tests) ? dir.getManager().findFile(child) : null;
      if (file instanceof GoFile && matchesBuildConstraints((GoFile)file)) result.add((GoFile)file);
    }
    return result;
  }

  /** The SDK's src/builtin/builtin.go: the universe scope. */
  @Nullable
  public static GoFile getBuiltinFile(@NotNull PsiElement context) {
    // The source directory of the SDK is found through the context's module. The result is null
    // when that directory or builtin/builtin.go is missing, or when the file does not parse as Go.
    VirtualFile src = GoSdkService.getInstance(context.getProject()).getSdk(GoUtil.module(context)).getSrcDir();
    VirtualFile file = src != null ? src.findFileByRelativePath("builtin/builtin.go") : null;
    PsiFile psiFile = file != null ? PsiManager.getInstance(context.getProject()).findFile(file) : null;
    return psiFile instanceof GoFile ? (GoFile)psiFile : null;
  }

  public static boolean builtin(@Nullable PsiElement element) {
    PsiFile file = element != null ? element.getContainingFile() : null;
    // Recognised by the file name "builtin.go" plus the package clause `builtin`, not by where the
    // file lives.
    return file instanceof GoFile && "builtin.go".equals(file.getName()) && "builtin".equals(((GoFile)file).getPackageName());
  }

  public static boolean isFieldDefinition(@Nullable PsiElement element) {
    return element instanceof GoFieldDefinition || element instanceof GoAnonymousFieldDefinition;
  }

  @Nullable
  public static GoTypeReferenceExpression findTypeReference(@Nullable GoType type) {
    return type != null ? type.getTypeReferenceExpression() : null;
  }

  @Nullable
  public static GoType getBuiltinType(@NotNull String name, @NotNull PsiElement context) {
    GoFile builtin = getBuiltinFile(context);
    // Names come from the builtin file's top-level declarations, keyed by name.
    GoNamedElement spec = builtin != null ? GoReference.getTopLevelDeclarations(builtin).get(name) : null;
    GoType type = spec instanceof GoTypeSpec ? ((GoTypeSpec)spec).getSpecType().getType() : null;
    // For `type byte = uint8` the aliased type is returned, and for `type int int` the inner `int`
    // node. Any other type spec falls back to its spec type, and non-type names give null.
    return type != null && (((GoTypeSpec)spec).isTypeAlias() || type.textMatches(name)) ? type :
           spec instanceof GoTypeSpec ? ((GoTypeSpec)spec).getSpecType() : null;
  }

  public static boolean isAssignableFrom(@NotNull GoType type, @NotNull GoType source) {
    return GoTypeUtil.checkAssignable(type, source, false).areCompatible();
  }

  @Nullable
  public static GoType unwrapPointerIfNeeded(@Nullable GoType type) {
    return type != null ? GoTypeUtil.unwrapPointer(type) : null;
  }

  @Nullable
  public static GoReferenceExpression unwrapMulOrPar(@NotNull GoExpression e) {
    e = unwrapParentheses(e);
    // Only one `*` prefix is removed, with parentheses unwrapped on both sides. "(*(p))" gives the
    // reference p, while "**p" gives null because the inner operand is still a unary expression.
    if (e instanceof GoUnaryExpr && ((GoUnaryExpr)e).getOperator() != null && ((GoUnaryExpr)e).getOperator().textMatches("*")) {
      e = unwrapParentheses(((GoUnaryExpr)e).getExpression());
    }
    return e instanceof GoReferenceExpression ? (GoReferenceExpression)e : null;
  }

  @Nullable
  public static GoTypeSpec getTypeSpecFromReceiver(@NotNull GoTypeOwner receiver) {
    // Requires the receiver's parent to be a method declaration; any other parent makes the cast
    // fail.
    return ((GoMethodDeclaration)receiver.getParent()).resolveTypeSpec();
  }

  /** The type of a literal value: its composite literal's, or for an elided one the element, key or value type around it. */
  @Nullable
  public static GoType getLiteralValueType(@NotNull GoLiteralValue value) {
    // In `[]T{{1}, {2}}` each inner `{...}` has no composite literal of its own, so its type is
    // derived from the enclosing literal, recursively.
    PsiElement parent = value.getParent();
    if (parent instanceof GoCompositeLit) return ((GoCompositeLit)parent).getType();
    GoLiteralValue outer = PsiTreeUtil.getParentOfType(parent, GoLiteralValue.class);
    GoType outerType = outer != null ? getLiteralValueType(outer) : null;
    GoType u = outerType != null ? outerType.getUnderlyingType() : null;
    // Inside a map literal, a value under a GoKey takes the key type, and any other value takes
    // the value type. Arrays and slices give their element type, while struct or unknown outer
    // types give null.
    GoType type = u instanceof GoMapType ? parent instanceof GoKey ? ((GoMapType)u).getKeyType() : ((GoMapType)u).getValueType() :
                  u instanceof GoArrayOrSliceType ? ((GoArrayOrSliceType)u).getType() : null;
    // A pointer element is stripped because `[]*T{{...}}` elides `&T`, so the inner literal is a
    // T.
    return type != null ? GoTypeUtil.unwrapPointer(type) : null;
  }

  /** The type of an expression or a declared name; null when unknown (or when computing it needs itself). */
  @Nullable
  public static GoType getGoType(@NotNull GoTypeOwner o, @Nullable ResolveState context) {
    // The guard set is per thread, so concurrent inference on other threads neither blocks nor
    // sees these entries.
    Set<PsiElement> inProgress = IN_PROGRESS.get();
    // add fails when o is already being computed on this thread, as in `var x = x + 1`. Returning
    // null stops the recursion.
    if (!inProgress.add(o)) return null;
    try {
      GoType type = o instanceof GoExpression ? getExpressionType((GoExpression)o) : o instanceof GoNamedElement ? getDefinitionType((GoNamedElement)o) : null;
      // an untyped constant's type is placed at the expression, so that its value is at hand
      return type instanceof GoLightType.LightUntypedType && type.getParent() != o && o instanceof GoExpression ?
             GoLightType.LightUntypedType.create(o, ((GoLightType.LightUntypedType)type).getKind()) : type;
    }
    finally {
      // Removal happens in finally, so an exception does not leave o marked, which would make
      // later calls return null.
      inProgress.remove(o);
    }
  }

  @Nullable
  private static GoType typeOf(@Nullable GoTypeOwner o) {
    // Always passes a null context and accepts a null owner.
    return o != null ? o.getGoType(null) : null;
  }

  @Nullable
  private static GoType getExpressionType(@NotNull GoExpression o) {
    if (o instanceof GoReferenceExpression) return getReferenceType((GoReferenceExpression)o);
    if (o instanceof GoParenthesesExpr) return typeOf(((GoParenthesesExpr)o).getExpression());
    if (o instanceof GoStringLiteral) return GoLightType.LightUntypedType.create(o, "string");
    if (o instanceof GoLiteral) {
      IElementType token = o.getFirstChild().getNode().getElementType();
      // The first token picks the untyped kind: INT gives "int", FLOAT "float", IMAGINARY
      // "complex", and anything else, such as a character literal, "rune".
      return GoLightType.LightUntypedType.create(o, token == GoTypes.INT ? "int" : token == GoTypes.FLOAT ? "float" : token == GoTypes.IMAGINARY ? "complex" : "rune");
    }
    if (o instanceof GoCompositeLit) return ((GoCompositeLit)o).getType();
    if (o instanceof GoFunctionLit) return new GoLightType.LightFunctionType((GoFunctionLit)o);
    if (o instanceof GoConversionExpr) {
      GoType type = ((GoConversionExpr)o).getType();
      while (type instanceof GoParType) type = ((GoParType)type).getType();
      return type;
    }
    if (o instanceof GoTypeAssertionExpr) return ((GoTypeAssertionExpr)o).getType();
    if (o instanceof GoBuiltinCallExpr) {
      GoType type = ((GoBuiltinCallExpr)o).getBuiltinArgumentList().getType();
      // `new(T)` gives *T, while another builtin with a type argument, such as `make([]int, n)`,
      // gives that type itself.
      return type != null && ((GoBuiltinCallExpr)o).getReferenceExpression().textMatches("new") ? new GoLightType.LightPointerType(type) : type;
    }
    if (o instanceof GoCallExpr) return getCallType((GoCallExpr)o);
    if (o instanceof GoIndexOrSliceExpr) return getIndexType((GoIndexOrSliceExpr)o);
    if (o instanceof GoUnaryExpr) {
      GoExpression operand = ((GoUnaryExpr)o).getExpression();
      GoType type = typeOf(operand);
      PsiElement operator = ((GoUnaryExpr)o).getOperator();
      IElementType op = operator != null ? operator.getNode().getElementType() : null;
      // An unknown operand gives null, and logical `!` keeps the operand's type.
      if (type == null || op == GoTypes.NOT) return type;
      GoType u = type.getUnderlyingType();
      // *T in a method expression (*T).M is the pointer type
      GoExpression unwrapped = unwrapParentheses(operand);
      // True when the operand names a type, as in `*T`, rather than a pointer value.
      boolean typeOperand = unwrapped instanceof GoReferenceExpression && ((GoReferenceExpression)unwrapped).resolve() instanceof GoTypeSpec;
      // `&x` gives a pointer to x's type, and `*T` on a type also gives a pointer type. `*p` gives
      // the pointee and `<-ch` the element type, each only when the underlying type fits,
      // otherwise null. Other operators such as `-x` or `^x` keep the operand's type.
      return op == GoTypes.BIT_AND || op == GoTypes.MUL && typeOperand ? new GoLightType.LightPointerType(type) :
             op == GoTypes.MUL ? u instanceof GoPointerType ? ((GoPointerType)u).getType() : null :
             op == GoTypes.SEND_CHANNEL ? u instanceof GoChannelType ? ((GoChannelType)u).getType() : null : type;
    }
    // Any conditional expression yields an untyped bool.
    if (o instanceof GoConditionalExpr) return GoLightType.LightUntypedType.create(o, "bool");
    if (o instanceof GoBinaryExpr) {
      GoType left = typeOf(((GoBinaryExpr)o).getLeft()), right = typeOf(((GoBinaryExpr)o).getRight());
      PsiElement operator = ((GoBinaryExpr)o).getOperator();
      // A shift takes its left operand's type. When one side is unknown, the other side's type is
      // used.
      if (left == null || right == null || operator != null && operator.getText().matches("<<|>>")) return left != null ? left : right;
      // a typed operand gives its type to an untyped one, and of two untyped numbers the later kind (int, rune, float, complex) wins
      boolean untypedLeft = left instanceof GoLightType.LightUntypedType, untypedRight = right instanceof GoLightType.LightUntypedType;
      // With x an int, both `1 + x` and `x + 1` give x's type. In `1 + 2.5`, both sides are
      // untyped and the float ranks higher, so the right side's type is returned. When both sides
      // are typed, the left one is returned.
      return untypedLeft && !untypedRight || untypedLeft && ((GoLightType.LightUntypedType)right).getRank() > ((GoLightType.LightUntypedType)left).getRank()
             ? right : left;
    }
    return null;
  }

  @Nullable
  private static GoType getReferenceType(@NotNull GoReferenceExpression o) {
    PsiElement target = o.resolve();
    // A reference to a type, as in a conversion, gets a light named type built on the reference.
    if (target instanceof GoTypeSpec) return new GoLightType.LightNamedType(o);
    // Only the `nil` declared in builtin.go becomes untyped nil.
    if (builtin(target) && o.textMatches("nil")) return GoLightType.LightUntypedType.create(o, "nil");
    GoQualifier qualifier = o.getQualifier();
    PsiElement imported = qualifier instanceof GoReferenceExpression ? ((GoReferenceExpression)qualifier).resolve() : null;
    // A member of the imported pseudo-package `C` gets a GoCType built from the reference, not a
    // resolved declaration's type.
    if (imported instanceof GoImportSpec && "C".equals(((GoImportSpec)imported).getPath())) return new GoCType(o);
    // For a method expression such as `T.M` or `(*T).M`, the type combines the qualifier's type
    // with the method's signature. It is null when the qualifier's type is unknown.
    if ((target instanceof GoMethodDeclaration || target instanceof GoMethodSpec) && qualifier != null && GoPsiUtil.isMethodExpressionQualifier(qualifier)) {
      GoType receiver = qualifier instanceof GoType ? (GoType)qualifier : typeOf((GoExpression)qualifier);
      return receiver != null ? new GoLightType.LightMethodExpressionType(receiver, (GoSignatureOwner)target) : null;
    }
    if (target instanceof GoVarDefinition && target.getParent() instanceof GoTypeSwitchGuard) {
      // in a one-type case clause the switch variable has that type
      GoTypeCaseClause clause = PsiTreeUtil.getParentOfType(o, GoTypeCaseClause.class);
      while (clause != null && clause.getParent() != target.getParent().getParent()) clause = PsiTreeUtil.getParentOfType(clause, GoTypeCaseClause.class);
      // The climb skips case clauses of nested type switches until it reaches one belonging to the
      // switch that declares this variable.
      GoType type = clause != null ? clause.getType() : null;
      // A multi-type case such as `case int, string:` yields a type list, so the variable falls
      // through to its declared type, which is the guarded expression's.
      if (type != null && !(type instanceof GoTypeList)) return type;
    }
    return target instanceof GoTypeOwner ? ((GoTypeOwner)target).getGoType(null) : null;
  }

  @Nullable
  private static GoType getCallType(@NotNull GoCallExpr o) {
    GoExpression callee = unwrapParentheses(o.getExpression());
    PsiElement target = callee instanceof GoReferenceExpression ? ((GoReferenceExpression)callee).resolve() : null;
    // Calling a type, as in `T(x)`, is a conversion to T.
    if (target instanceof GoTypeSpec) return new GoLightType.LightNamedType((GoReferenceExpression)callee);
    List<GoExpression> arguments = o.getArgumentList().getExpressionList();
    String name = builtin(target) && !arguments.isEmpty() ? ((GoNamedElement)target).getName() : "";
    // For `complex(r, i)` the second argument decides the type when present, and for other
    // builtins the first argument does. Builtins called with no arguments skip this part entirely.
    GoType first = name.isEmpty() ? null : typeOf(arguments.get(name.equals("complex") && arguments.size() > 1 ? 1 : 0));
    // append returns the type of its first argument, the slice.
    if (name.equals("append")) return first;
    if (name.matches("complex|real|imag")) {
      boolean untyped = first == null || first instanceof GoLightType.LightUntypedType;
      boolean small = GoTypeUtil.isFloat32(first) || GoTypeUtil.isComplex64(first);
      // A float32 argument to complex gives complex64, and anything else typed gives complex128.
      // real and imag of a complex64 give float32, otherwise float64. Untyped arguments give
      // untyped results, so `real(c)` with c of type complex64 gives float32.
      return name.equals("complex") ? untyped ? GoLightType.LightUntypedType.create(o, "complex") : getBuiltinType(small ? "complex64" : "complex128", o) :
             untyped ? GoLightType.LightUntypedType.create(o, "float") : getBuiltinType(small ? "float32" : "float64", o);
    }
    GoType type = typeOf(callee);
    GoType u = type != null ? type.getUnderlyingType() : null;
    // cgo callees keep the C type, and function values give their result type. Any other callee
    // gives null.
    return u instanceof GoCType ? u : u instanceof GoSignatureOwner ? getResultType(((GoSignatureOwner)u).getSignature(), o) : null;
  }

  /** The result type of a signature: void, the one type, or a type list for several results. */
  @NotNull
  public static GoType getResultType(@Nullable GoSignature signature, @NotNull GoCompositeElement context) {
    GoResult result = signature != null ? signature.getResult() : null;
    // A result written as a single bare type is returned directly.
    if (result != null && result.getType() != null) return result.getType();
    List<GoType> types = GoTypeUtil.getParameterTypes(result != null ? result.getParameters() : null);
    // `func()` gives void, `(x int)` gives int, and `(int, error)` gives a type list that
    // getSpecDefinitionType indexes per assigned name.
    return types.isEmpty() ? new GoLightType.LightVoidType(context) : types.size() == 1 ? types.get(0) : new GoLightType.LightTypeList(context, types);
  }

  @Nullable
  private static GoType getIndexType(@NotNull GoIndexOrSliceExpr o) {
    GoType type = typeOf(o.getExpression());
    if (type == null) return null;
    // The underlying type is taken before and after pointer unwrapping, so a named pointer to a
    // named array still reaches the array, as in `p[i]` with p a *[3]int.
    GoType u = GoTypeUtil.unwrapPointer(type.getUnderlyingType()).getUnderlyingType();
    if (o.getNode().findChildByType(GoTypes.COLON) != null) {
      // Slicing an array gives a slice of its element type. Slicing a slice, a string or anything
      // else keeps the original type.
      return u instanceof GoArrayOrSliceType && ((GoArrayOrSliceType)u).isArray() ? new GoLightType.LightArrayOrSliceType(((GoArrayOrSliceType)u).getType()) : type;
    }
    return u instanceof GoArrayOrSliceType ? ((GoArrayOrSliceType)u).getType() :
           u instanceof GoMapType ? ((GoMapType)u).getValueType() :
           GoTypeUtil.isString(u) ? getBuiltinType("byte", o) : null;
  }

  @Nullable
  private static GoType getDefinitionType(@NotNull GoNamedElement o) {
    PsiElement parent = o.getParent();
    if (o instanceof GoTypeSpec) return ((GoTypeSpec)o).getSpecType();
    if (o instanceof GoSignatureOwner) return new GoLightType.LightFunctionType((GoSignatureOwner)o);
    if (o instanceof GoReceiver) return ((GoReceiver)o).getType();
    if (o instanceof GoAnonymousFieldDefinition) {
      GoType type = ((GoAnonymousFieldDefinition)o).getType();
      // An embedded `*T` has the pointer type *T.
      return type != null && o.getNode().findChildByType(GoTypes.MUL) != null ? new GoLightType.LightPointerType(type) : type;
    }
    if (parent instanceof GoParameterDeclaration) {
      GoType type = ((GoParameterDeclaration)parent).getType();
      // Inside the function, `args ...string` has the type []string.
      return ((GoParameterDeclaration)parent).isVariadic() ? new GoLightType.LightArrayOrSliceType(type) : type;
    }
    if (parent instanceof GoFieldDeclaration) return ((GoFieldDeclaration)parent).getType();
    // The guard variable takes the guarded expression's type; getReferenceType narrows it inside a
    // single-type case.
    if (parent instanceof GoTypeSwitchGuard) return typeOf(((GoTypeSwitchGuard)parent).getExpression());
    if (parent instanceof GoConstSpec) return getSpecDefinitionType((GoVarOrConstSpec)parent, o);
    // Variables pass through GoTypeUtil.getDefaultType but constants do not, so a constant can
    // stay untyped.
    return parent instanceof GoVarOrConstSpec ? GoTypeUtil.getDefaultType(getSpecDefinitionType((GoVarOrConstSpec)parent, o)) : null;
  }

  @Nullable
  private static GoType getSpecDefinitionType(@NotNull GoVarOrConstSpec spec, @NotNull GoNamedElement o) {
    // The name's position selects its value or result; in `a, b := f()`, b has index 1.
    int i = spec.getDefinitionList().indexOf(o);
    List<GoExpression> expressions = spec instanceof GoVarSpec ? ((GoVarSpec)spec).getRightExpressionsList() : spec.getExpressionList();
    // a constant without type and values repeats the ones before it
    for (PsiElement e = spec; spec instanceof GoConstSpec && spec.getType() == null && expressions.isEmpty() && e != null; e = e.getPrevSibling()) {
      // In `const ( A int = iota; B; C )`, B and C borrow A's spec, found by walking back through
      // earlier siblings.
      if (e instanceof GoConstSpec && (((GoConstSpec)e).getType() != null || !((GoConstSpec)e).getExpressionList().isEmpty())) {
        spec = (GoConstSpec)e;
        expressions = spec.getExpressionList();
      }
    }
    if (spec.getType() != null) return spec.getType();
    // For `for k, v := range m`, the name's index picks the key or the value.
    if (spec instanceof GoRangeClause) return expressions.isEmpty() ? null : getRangeType(expressions.get(0), i);
    // With as many values as names, each name takes its own expression's type; a name with no
    // matching expression gives null.
    if (expressions.size() != 1) return getOrNull(expressions, i) != null ? typeOf(expressions.get(i)) : null;
    GoType type = typeOf(expressions.get(0));
    // A single call with several results spreads them across the names by index. A single non-list
    // value types the first name only.
    if (type instanceof GoTypeList || i == 0) return type instanceof GoTypeList ? getOrNull(((GoTypeList)type).getTypeList(), i) : type;
    GoExpression e = unwrapParentheses(expressions.get(0));
    boolean receive = e instanceof GoUnaryExpr && ((GoUnaryExpr)e).getOperator() != null && ((GoUnaryExpr)e).getOperator().textMatches("<-");
    // In comma-ok forms such as `v, ok := m[k]`, `x.(T)` or `<-ch`, the second name is bool. Other
    // second names, and later ones, give null.
    return i == 1 && (e instanceof GoIndexOrSliceExpr || e instanceof GoTypeAssertionExpr || receive) ? getBuiltinType("bool", spec) : null;
  }

  @Nullable
  private static GoType getRangeType(@NotNull GoExpression expression, int i) {
    GoType type = typeOf(expression);
    GoType u = type != null ? GoTypeUtil.unwrapPointer(type.getUnderlyingType()).getUnderlyingType() : null;
    // Ranging over a map gives the key to the first variable and the value to the second.
    if (u instanceof GoMapType) return i == 0 ? ((GoMapType)u).getKeyType() : ((GoMapType)u).getValueType();
    // A channel yields its element type to the first variable only.
    if (u instanceof GoChannelType) return i == 0 ? ((GoChannelType)u).getType() : null;
    // For everything else, the first variable is an int index.
    if (i == 0) return getBuiltinType("int", expression);
    // The second variable is the element type of an array or slice, or rune for a string,
    // otherwise null.
    return u instanceof GoArrayOrSliceType ? ((GoArrayOrSliceType)u).getType() : GoTypeUtil.isString(u) ? getBuiltinType("rune", expression) : null;
  }

  @Nullable
  private static <T> T getOrNull(@NotNull List<T> list, int i) {
    // Covers the -1 that indexOf returns for a missing name, as well as short lists.
    return i >= 0 && i < list.size() ? list.get(i) : null;
  }

  /** The arguments end with a spread `...`. */
  public static boolean hasVariadic(@NotNull GoArgumentList argumentList) {
    // For example, `f(xs...)`.
    return argumentList.getNode().findChildByType(GoTypes.TRIPLE_DOT) != null;
  }

  public static int getArity(@NotNull GoNamedSignatureOwner o) {
    GoSignature signature = o.getSignature();
    // Each declaration counts its names, and an unnamed one counts as one: `func(a, b int, c
    // string)` gives 3 and `func(int, string)` gives 2. No signature gives 0.
    return signature == null ? 0 : signature.getParameters().getParameterDeclarationList().stream().mapToInt(d -> Math.max(1, d.getParamDefinitionList().size())).sum();
  }

  /** The last leaf of the element comes right after a dot, as the name in `pkg.name`. */
  public static boolean prevDot(@NotNull PsiElement e) {
    // Looks at the leaf immediately before the element's last leaf, so whitespace between the dot
    // and the name makes this false.
    PsiElement prev = PsiTreeUtil.prevLeaf(PsiTreeUtil.getDeepestLast(e));
    return prev != null && prev.getNode().getElementType() == GoTypes.DOT;
  }

  @NotNull
  public static String getPresentationText(@Nullable GoType type) {
    // An unknown type is shown as an empty string.
    return type != null ? type.getPresentationText() : "";
  }

  /** Deletes a list item with the comma or semicolon after it (and space before), else with the comma before it. */
  public static void deleteListItem(@NotNull PsiElement item) {
    // Surrounding whitespace is skipped to find the real neighbours.
    PsiElement next = item.getNextSibling();
    while (next instanceof PsiWhiteSpace) next = next.getNextSibling();
    PsiElement prev = item.getPrevSibling();
    while (prev instanceof PsiWhiteSpace) prev = prev.getPrevSibling();
    // When a separator follows, the range runs from one whitespace sibling directly before the
    // item through the separator. Deleting b from "a, b, c" removes " b," and leaves "a, c".
    if (next != null && TokenSet.create(GoTypes.COMMA, GoTypes.SEMICOLON, GoTypes.SEMICOLON_SYNTHETIC).contains(next.getNode().getElementType())) {
      item.getParent().deleteChildRange(item.getPrevSibling() instanceof PsiWhiteSpace ? item.getPrevSibling() : item, next);
    }
    else {
      // For the last item, the range runs from a preceding comma through the item, so "a, b"
      // becomes "a". Without a comma, only the item itself is removed.
      item.getParent().deleteChildRange(prev != null && prev.getNode().getElementType() == GoTypes.COMMA ? prev : item, item);
    }
  }
}
