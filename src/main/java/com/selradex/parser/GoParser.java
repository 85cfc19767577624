/*
 * Builds an IntelliJ PSI tree for Go source by recursive descent over a PsiBuilder token stream.
 * parse opens a root marker, and parseFile walks the package clause, the imports and the top-level
 * declarations. Each grammar method opens markers, consumes tokens and closes the markers with a
 * GoTypes element type or an error. Statements reach expressions through simpleStatement,
 * expressions reach types through operand, and types contain expressions again (array lengths), so
 * the methods recurse into one another. myExprLev is shared state: headers set it to -1 and
 * brackets raise it, so `Name {` starts a composite literal only where a block cannot follow.
 * Ambiguous forms are settled by lookahead or by a trial parse that is rolled back, and skip wraps
 * garbage in error elements so the parse goes on.
 */
package com.selradex.parser;

import com.selradex.GoParserDefinition;
import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.selradex.GoTypes.*;

/** Recursive-descent parser of Go 1.11 producing the tree described by the GoTypes element types. */
public class GoParser implements PsiParser {
  /**
   * Holds both written semicolons and those the lexer inserts; every end-of-statement test goes
   * through atSemi, which checks this set.
   */
  private static final TokenSet SEMIS = TokenSet.create(SEMICOLON, SEMICOLON_SYNTHETIC);
  /**
   * Bracket kinds used to track nesting depth in hasParameterNames, typeSwitchGuard,
   * typeParametersError and skip, so tokens inside brackets are passed over.
   */
  private static final TokenSet OPENERS = TokenSet.create(LPAREN, LBRACK, LBRACE);
  private static final TokenSet CLOSERS = TokenSet.create(RPAREN, RBRACK, RBRACE);
  /**
   * skipToDeclaration resumes at these keywords, but only right after a Semi, that is at the start
   * of a line.
   */
  private static final TokenSet TOP_KEYWORDS = TokenSet.create(CONST, VAR, TYPE_, FUNC, IMPORT);
  private static final TokenSet RPAREN_SET = TokenSet.create(RPAREN);
  private static final TokenSet RBRACE_SET = TokenSet.create(RBRACE);
  private static final TokenSet CASE_ENDS = TokenSet.create(CASE, DEFAULT, RBRACE);
  /**
   * After `type Name`, a `[` followed by an identifier and then one of these is taken as a type
   * parameter list: `type List[T any]` has IDENTIFIER after `T`, while `type A [N]int` has RBRACK
   * there and stays an array type.
   */
  private static final TokenSet TYPE_PARAMS_SECOND = TokenSet.create(IDENTIFIER, COMMA, INTERFACE, TILDE);
  /**
   * In a receiver, an identifier followed by one of these is the type itself, not a receiver name,
   * as in `(T)` or `(pkg.T)`.
   */
  private static final TokenSet NOT_A_NAME_AFTER = TokenSet.create(RPAREN, DOT, COMMA);
  /**
   * In hasParameterNames, an identifier followed by one of these is a whole type or a package
   * qualifier, so it does not prove that the list has names.
   */
  private static final TokenSet TYPE_ENTRY_END = TokenSet.create(COMMA, RPAREN, DOT);
  /**
   * A struct field whose identifier is followed by one of these has no separate type, so it is
   * embedded: `T;`, `T "tag"`, `pkg.T`.
   */
  private static final TokenSet EMBEDDED_AFTER =
    TokenSet.create(SEMICOLON, SEMICOLON_SYNTHETIC, STRING, RAW_STRING, RBRACE, DOT);
  private static final TokenSet LITERALS = TokenSet.create(INT, FLOAT, IMAGINARY, CHAR);
  private static final TokenSet STRINGS = TokenSet.create(STRING, RAW_STRING);
  /**
   * SEND_CHANNEL is here so that `<-ch` parses as a receive; unary decides afterwards whether
   * `<-chan T` was in fact a channel type.
   */
  private static final TokenSet UNARY_OPS = TokenSet.create(PLUS, MINUS, NOT, BIT_XOR, MUL, BIT_AND, SEND_CHANNEL);
  private static final TokenSet TYPE_START =
    TokenSet.create(IDENTIFIER, LPAREN, MUL, LBRACK, MAP, CHAN, SEND_CHANNEL, FUNC, STRUCT, INTERFACE);
  /**
   * Only tested to see whether an expression can begin here, for example after return or at the
   * start of a statement.
   */
  private static final TokenSet EXPR_START =
    TokenSet.orSet(TYPE_START, UNARY_OPS, LITERALS, STRINGS);
  private static final TokenSet ASSIGN_OPS =
    TokenSet.create(ASSIGN, PLUS_ASSIGN, MINUS_ASSIGN, MUL_ASSIGN, QUOTIENT_ASSIGN, REMAINDER_ASSIGN, BIT_AND_ASSIGN,
                    BIT_OR_ASSIGN, BIT_XOR_ASSIGN, SHIFT_LEFT_ASSIGN, SHIFT_RIGHT_ASSIGN, BIT_CLEAR_ASSIGN);
  /**
   * Indexed by precedence, from 1 (`||`) to 5 (multiplicative); the empty set at index 0 lets
   * precedenceOf return 0 for no binary operator, which ends the loop in binary.
   */
  private static final TokenSet[] BINARY_OPS = {
    TokenSet.EMPTY,
    TokenSet.create(COND_OR),
    TokenSet.create(COND_AND),
    TokenSet.create(EQ, NOT_EQ, LESS, LESS_OR_EQUAL, GREATER, GREATER_OR_EQUAL),
    TokenSet.create(PLUS, MINUS, BIT_OR, BIT_XOR),
    TokenSet.create(MUL, QUOTIENT, REMAINDER, SHIFT_LEFT, SHIFT_RIGHT, BIT_AND, BIT_CLEAR)};
  /**
   * Uses the same indices as BINARY_OPS; slot 0 is never read, because binary builds nodes only
   * for p >= 1.
   */
  private static final IElementType[] BINARY_TYPES = {null, OR_EXPR, AND_EXPR, CONDITIONAL_EXPR, ADD_EXPR, MUL_EXPR};

  // what an expression parse produced: nothing, an expression, a (qualified) name, `*name`, a type, a literal type
  private static final int KIND_NONE = 0;
  private static final int KIND_EXPR = 1;
  /**
   * A bare identifier or one selector on it, either of which may still turn out to be a type.
   */
  private static final int KIND_NAME = 2;
  /**
   * Keeps `*T` apart so that `(*T)(x)` can be parsed again as a conversion.
   */
  private static final int KIND_PTR_NAME = 3;
  private static final int KIND_TYPE = 4;
  /**
   * Array, slice, map and struct types, which a following `{` turns into a composite literal;
   * KIND_TYPE forms cannot take one.
   */
  private static final int KIND_LIT_TYPE = 5;

  /**
   * Set at the start of each parse call; every helper reads its tokens through it.
   */
  private PsiBuilder myBuilder;
  // < 0 inside if/for/switch headers, where `T {` is no composite literal
  private int myExprLev;

  @NotNull
  @Override
  public ASTNode parse(@NotNull IElementType root, @NotNull PsiBuilder builder) {
    myBuilder = builder;
    // Reset on each call, since the field outlives a single parse.
    myExprLev = 0;
    // Opened before anything else so that every node and error element nests under the root;
    // getTreeBuilt needs that root marker done.
    Marker file = mark();
    parseFile();
    file.done(root);
    return builder.getTreeBuilt();
  }

  private void parseFile() {
    if (at(PACKAGE)) {
      Marker m = mark();
      advance();
      expect(IDENTIFIER, "package name expected");
      m.done(PACKAGE_CLAUSE);
      if (atSemi()) advance();
    }
    // IMPORT_LIST is created even when there are no imports.
    Marker imports = mark();
    while (at(IMPORT)) {
      importDeclaration();
      topLevelSemi();
    }
    imports.done(IMPORT_LIST);
    while (!eof()) {
      if (at(IMPORT)) {
        Marker m = mark();
        importDeclaration();
        // The import is still parsed in full, then its whole node is turned into an error element.
        m.error("imports must appear before other declarations");
      }
      else if (at(FUNC)) {
        functionOrMethod();
      }
      else if (!declaration()) {
        skipToDeclaration("declaration expected");
        // The Semi check is skipped because skipToDeclaration stopped at eof or at a keyword that
        // begins a line.
        continue;
      }
      topLevelSemi();
    }
  }

  private void topLevelSemi() {
    // No Semi is needed at eof, before `func Name`, or after a block comment that contains a
    // newline.
    if (atSemi()) advance();
    else if (!atEnd(TokenSet.EMPTY) && !newlineInComment()) skipToDeclaration("';' or newline expected");
  }

  /**
   * Consumes at least one token, so the caller's loop always makes progress, then stops only at a
   * declaration keyword that follows a Semi: in `x y\nvar z` everything up to `var` becomes one
   * error element, while a keyword in the middle of a line is swallowed.
   */
  private void skipToDeclaration(@NotNull String message) {
    Marker m = mark();
    boolean lineStart = false;
    while (!eof() && !(lineStart && TOP_KEYWORDS.contains(tt()))) {
      lineStart = atSemi();
      advance();
    }
    m.error(message);
  }

  /**
   * Consumes nothing and returns false when the token is not const, var or type, which leaves the
   * caller free to take another path.
   */
  private boolean declaration() {
    IElementType t = tt();
    if (t == CONST) declarationGroup(CONST_DECLARATION, () -> spec(CONST_SPEC, CONST_DEFINITION));
    else if (t == VAR) declarationGroup(VAR_DECLARATION, () -> spec(VAR_SPEC, VAR_DEFINITION));
    else if (t == TYPE_) declarationGroup(TYPE_DECLARATION, this::typeSpec);
    else return false;
    return true;
  }

  private void importDeclaration() {
    declarationGroup(IMPORT_DECLARATION, this::importSpec);
  }

  /**
   * Consumes the keyword, then either a parenthesized group of Semi-separated specs or a single
   * spec; when a single spec is missing, the declaration node is still closed around the error.
   */
  private void declarationGroup(@NotNull IElementType type, @NotNull BooleanSupplier spec) {
    Marker m = mark();
    advance();
    if (at(LPAREN)) {
      advance();
      list(RPAREN_SET, spec);
      expect(RPAREN, "')' expected");
    }
    else if (!spec.getAsBoolean()) {
      error("identifier expected");
    }
    m.done(type);
  }

  /**
   * Returns false, consuming nothing, only when no spec starts here; list then skips the token.
   * With an alias but no string, IMPORT_STRING is left empty with an error.
   */
  private boolean importSpec() {
    if (!at(IDENTIFIER) && !at(DOT) && !atAny(STRINGS)) return false;
    Marker m = mark();
    // Consumes the alias, a name or `.`, since the guard above admits only these besides a string.
    if (!atAny(STRINGS)) advance();
    Marker s = mark();
    if (atAny(STRINGS)) {
      advance();
    }
    else {
      error("import path expected");
    }
    s.done(IMPORT_STRING);
    m.done(IMPORT_SPEC);
    return true;
  }

  /**
   * A type is parsed only when the token after the names can start one and is not `=`; a var spec
   * needs a type or `=`, while a const spec may be bare names.
   */
  private boolean spec(@NotNull IElementType spec, @NotNull IElementType definition) {
    if (!at(IDENTIFIER)) return false;
    Marker m = mark();
    definitions(definition);
    if (!at(ASSIGN) && atAny(TYPE_START)) type();
    else if (spec == VAR_SPEC && !at(ASSIGN)) error("type or '=' expected");
    if (at(ASSIGN)) {
      advance();
      expressionList();
    }
    m.done(spec);
    return true;
  }

  /**
   * TYPE_SPEC and SPEC_TYPE both start at the name; the `=` of an alias gets no node of its own,
   * so an alias and a definition give the same tree.
   */
  private boolean typeSpec() {
    if (!at(IDENTIFIER)) return false;
    Marker m = mark();
    Marker s = mark();
    advance();
    // tt() is the token after the name here; la(1) and la(2) are the two tokens that follow it.
    if (la(1) == IDENTIFIER && TYPE_PARAMS_SECOND.contains(la(2))) typeParametersError();
    if (at(ASSIGN)) advance();
    type();
    s.done(SPEC_TYPE);
    m.done(TYPE_SPEC);
    return true;
  }

  /**
   * Does nothing unless at `[`. It consumes balanced brackets of all three kinds and stops when
   * depth returns to 0, at eof, or at a Semi directly inside the outer `[`. For `[K comparable, V
   * any]` depth goes to 1 at `[` and back to 0 after `]`, and the loop ends.
   */
  private void typeParametersError() {
    if (!at(LBRACK)) return;
    Marker m = mark();
    int depth = 0;
    do {
      if (OPENERS.contains(tt())) depth++;
      else if (CLOSERS.contains(tt())) depth--;
      advance();
    }
    while (depth > 0 && !eof() && !(depth == 1 && atSemi()));
    m.error("type parameters are not supported");
  }

  /**
   * Each name gets its own node of the given type; when a name is missing, expect reports it and
   * the empty marker is dropped, so `a, )` stops before `)`.
   */
  private void definitions(@NotNull IElementType type) {
    while (true) {
      Marker m = mark();
      if (!expect(IDENTIFIER, "identifier expected")) {
        m.drop();
        return;
      }
      m.done(type);
      if (!at(COMMA)) return;
      advance();
    }
  }

  private void functionOrMethod() {
    Marker m = mark();
    advance();
    // A `(` right after `func` means a receiver, which decides the element type; the body is
    // optional.
    boolean method = at(LPAREN);
    if (method) receiver();
    expect(IDENTIFIER, "function name expected");
    typeParametersError();
    signature();
    if (at(LBRACE)) block();
    m.done(method ? METHOD_DECLARATION : FUNCTION_DECLARATION);
  }

  /**
   * The receiver name gets no node of its own; whether an identifier is a name or the type is
   * judged by the token after it.
   */
  private void receiver() {
    Marker m = mark();
    advance();
    if (at(IDENTIFIER) && !NOT_A_NAME_AFTER.contains(la(1))) advance();
    if (!at(RPAREN)) type();
    // separator returns true after a comma or at `)`; the skip runs only when a comma was consumed
    // and more follows, since a receiver has one entry.
    if (separator(RPAREN) && !at(RPAREN)) skip("')' expected", RPAREN_SET);
    expect(RPAREN, "')' expected");
    m.done(RECEIVER);
  }

  /**
   * Any type-start token after the parameters begins a result; `(` means a list parsed like
   * parameters, so it may have names, and anything else is a single type.
   */
  private void signature() {
    Marker m = mark();
    parameters();
    if (atAny(TYPE_START)) {
      Marker r = mark();
      if (at(LPAREN)) parameters();
      else type();
      r.done(RESULT);
    }
    m.done(SIGNATURE);
  }

  private void parameters() {
    Marker m = mark();
    if (!at(LPAREN)) {
      error("'(' expected");
      m.done(PARAMETERS);
      return;
    }
    // Settled once for the whole list, because `a, b int` and `(a, b)` as two types look alike
    // until the end; hasParameterNames rolls back, so the current token is still `(`.
    boolean named = hasParameterNames();
    advance();
    while (!at(RPAREN) && !eof()) {
      Marker d = mark();
      if (named && at(IDENTIFIER)) definitions(PARAM_DEFINITION);
      if (at(TRIPLE_DOT)) advance();
      type();
      d.done(PARAMETER_DECLARATION);
      if (!separator(RPAREN)) break;
    }
    expect(RPAREN, "')' expected");
    m.done(PARAMETERS);
  }

  /** Whether a parameter list has names (some entry is `name Type`), as go/parser decides. */
  private boolean hasParameterNames() {
    // This marker is only a rollback point; rollbackTo restores the position after the scan.
    Marker m = mark();
    advance();
    boolean named = false;
    boolean entryStart = true;
    int depth = 0;
    while (!eof()) {
      IElementType t = tt();
      if (depth == 0) {
        // The scan ends at the list's closing bracket or at a Semi.
        if (CLOSERS.contains(t) || atSemi()) break;
        // In `(a, b int)` the scan reaches `b` after a top-level comma with IDENTIFIER next, so
        // named becomes true; `(int, string)` never matches and stays false.
        if (entryStart && t == IDENTIFIER && !TYPE_ENTRY_END.contains(la(1))) {
          named = true;
          break;
        }
        // Only the token after a top-level comma starts an entry, so the `T` in `[]T` or `*T` is
        // not counted.
        entryStart = t == COMMA;
      }
      if (OPENERS.contains(t)) depth++;
      else if (CLOSERS.contains(t)) depth--;
      advance();
    }
    m.rollbackTo();
    return named;
  }

  // types

  private boolean type() {
    // Returns false only when no type starts here, after an error that consumes nothing; an
    // identifier goes through typeName, and every other form gets a marker around its leading
    // token.
    IElementType t = tt();
    if (t == IDENTIFIER) {
      typeName();
      return true;
    }
    if (!atAny(TYPE_START)) {
      error("type expected");
      return false;
    }
    Marker m = mark();
    advance();
    if (t == LPAREN) {
      type();
      expect(RPAREN, "')' expected");
      m.done(PAR_TYPE);
    }
    else if (t == MUL) {
      type();
      m.done(POINTER_TYPE);
    }
    else if (t == LBRACK) {
      // `[...]T` and `[]T` need no length; any other length is an expression parsed by nested, so
      // it may hold a composite literal even inside a header.
      if (at(TRIPLE_DOT)) advance();
      else if (!at(RBRACK)) nested(this::expression);
      expect(RBRACK, "']' expected");
      type();
      m.done(ARRAY_OR_SLICE_TYPE);
    }
    else if (t == MAP) {
      expect(LBRACK, "'[' expected");
      type();
      expect(RBRACK, "']' expected");
      type();
      m.done(MAP_TYPE);
    }
    else if (t == CHAN || t == SEND_CHANNEL) {
      // `<-chan T` is receive-only; after `chan`, a `<-` makes it `chan<- T`.
      if (t == SEND_CHANNEL) expect(CHAN, "'chan' expected");
      else if (at(SEND_CHANNEL)) advance();
      type();
      m.done(CHANNEL_TYPE);
    }
    else if (t == FUNC) {
      signature();
      m.done(FUNCTION_TYPE);
    }
    else {
      // Only struct and interface are left from TYPE_START; without `{` their members are not
      // parsed and the node closes around the error.
      boolean struct = t == STRUCT;
      if (expect(LBRACE, "'{' expected")) {
        list(RBRACE_SET, struct ? this::fieldDeclaration : this::methodSpec);
        expect(RBRACE, "'}' expected");
      }
      m.done(struct ? STRUCT_TYPE : INTERFACE_TYPE);
    }
    return true;
  }

  /**
   * Wraps the first name in TYPE_REFERENCE_EXPRESSION; for `pkg.T` precede adds an outer reference
   * over both names, and TYPE wraps it all. A `[` that follows is reported as type arguments.
   */
  private void typeName() {
    Marker m = mark();
    Marker ref = mark();
    expect(IDENTIFIER, "type name expected");
    ref.done(TYPE_REFERENCE_EXPRESSION);
    if (at(DOT) && la(1) == IDENTIFIER) {
      ref = ref.precede();
      advance();
      advance();
      ref.done(TYPE_REFERENCE_EXPRESSION);
    }
    m.done(TYPE);
    typeParametersError();
  }

  private boolean fieldDeclaration() {
    // `*T`, or a name followed by one of EMBEDDED_AFTER, is an embedded field; anything else is
    // names and then a type, and a string after either is the tag.
    if (!at(IDENTIFIER) && !at(MUL)) return false;
    Marker m = mark();
    if (at(MUL) || EMBEDDED_AFTER.contains(la(1))) {
      Marker a = mark();
      if (at(MUL)) advance();
      typeName();
      a.done(ANONYMOUS_FIELD_DEFINITION);
    }
    else {
      definitions(FIELD_DEFINITION);
      type();
    }
    if (atAny(STRINGS)) {
      Marker tag = mark();
      stringLiteral();
      tag.done(TAG);
    }
    m.done(FIELD_DECLARATION);
    return true;
  }

  private boolean methodSpec() {
    // A name followed by `(` is a method; any other name, qualified or not, is an embedded
    // interface. Other tokens such as `~` return false, so list skips them as unexpected.
    if (!at(IDENTIFIER)) return false;
    Marker m = mark();
    if (la(1) == LPAREN) {
      advance();
      signature();
    }
    else {
      Marker ref = mark();
      advance();
      ref.done(TYPE_REFERENCE_EXPRESSION);
      if (at(DOT) && la(1) == IDENTIFIER) {
        ref = ref.precede();
        advance();
        advance();
        ref.done(TYPE_REFERENCE_EXPRESSION);
      }
    }
    m.done(METHOD_SPEC);
    return true;
  }

  // statements

  private void block() {
    Marker m = mark();
    // Without `{` nothing is consumed and only the error remains.
    if (!expect(LBRACE, "'{' expected")) {
      m.drop();
      return;
    }
    int old = myExprLev;
    // Reset so that `T{}` parses as a literal in a block nested within a header, such as a
    // function literal in an if condition; the old level is restored before the `}`.
    myExprLev = 0;
    list(RBRACE_SET, this::statement);
    myExprLev = old;
    expect(RBRACE, "'}' expected");
    m.done(BLOCK);
  }

  /** Items each followed by a Semi (optional before an end token); garbage becomes error elements. */
  private void list(@NotNull TokenSet ends, @NotNull BooleanSupplier item) {
    while (!atEnd(ends)) {
      // ok is false when the item consumed nothing; skip then wraps at least the current token, so
      // the loop always advances.
      boolean ok = item.getAsBoolean();
      if (atSemi()) {
        // A Semi right after an item that consumed nothing is taken as an empty item.
        advance();
      }
      else if (!atEnd(ends) && !(ok && newlineInComment())) {
        skip(ok ? "';' or newline expected" : "unexpected '" + myBuilder.getTokenText() + "'", ends);
      }
    }
  }

  /** At an end token, at the end of input, or at `func Name`, which starts no statement (an unclosed block). */
  private boolean atEnd(@NotNull TokenSet ends) {
    return eof() || atAny(ends) || at(FUNC) && la(1) == IDENTIFIER;
  }

  private boolean statement() {
    // Returns false only when no statement starts here and the token is not a Semi; for a lone
    // Semi it returns true without consuming, and list consumes it.
    IElementType t = tt();
    if (t == CONST || t == VAR || t == TYPE_) {
      Marker m = mark();
      declaration();
      m.done(STATEMENT);
    }
    else if (t == IDENTIFIER && la(1) == COLON) {
      Marker m = mark();
      Marker label = mark();
      advance();
      label.done(LABEL_DEFINITION);
      advance();
      if (!atSemi() && !atAny(CASE_ENDS) && !eof()) statement();
      m.done(LABELED_STATEMENT);
    }
    else if (t == LBRACE) block();
    else if (t == IF) ifStatement();
    else if (t == FOR) forStatement();
    else if (t == SWITCH) switchStatement();
    else if (t == SELECT) selectStatement();
    else if (t == GO || t == DEFER) {
      Marker m = mark();
      advance();
      // One expression is parsed; whether it is a call is not checked.
      expression();
      m.done(t == GO ? GO_STATEMENT : DEFER_STATEMENT);
    }
    else if (t == RETURN) {
      Marker m = mark();
      advance();
      // Results are optional, so a `return` followed by `}` or a Semi has none.
      if (atAny(EXPR_START)) expressionList();
      m.done(RETURN_STATEMENT);
    }
    else if (t == BREAK || t == CONTINUE || t == GOTO || t == FALLTHROUGH) {
      Marker m = mark();
      advance();
      // fallthrough takes no label; an identifier after it is left for list to report.
      if (t != FALLTHROUGH && at(IDENTIFIER)) {
        Marker ref = mark();
        advance();
        ref.done(LABEL_REF);
      }
      m.done(t == BREAK ? BREAK_STATEMENT : t == CONTINUE ? CONTINUE_STATEMENT : t == GOTO ? GOTO_STATEMENT : FALLTHROUGH_STATEMENT);
    }
    else if (atAny(EXPR_START)) simpleStatement(false, false);
    else return atSemi();
    return true;
  }

  /**
   * SimpleStmt. In a header a lone expression not followed by a Semi stays a bare expression and in a `for` header a
   * `range` makes a RANGE_CLAUSE: then the result is true.
   */
  private boolean simpleStatement(boolean header, boolean forHeader) {
    Marker m = mark();
    // `for range ch`, with no variables.
    if (forHeader && at(RANGE)) {
      advance();
      expression();
      m.done(RANGE_CLAUSE);
      return true;
    }
    if (isShortVarDeclaration()) {
      // In a for header `k, v := range m` becomes a RANGE_CLAUSE with no SHORT_VAR_DECLARATION,
      // which is why d exists only when there is no range.
      boolean range = forHeader && nextAfterShortVarIs(RANGE);
      Marker d = range ? null : mark();
      definitions(VAR_DEFINITION);
      // Consumes the `:=` at which definitions stopped, as shortVarAssignIndex ensured.
      advance();
      if (range) {
        advance();
        expression();
        m.done(RANGE_CLAUSE);
        return true;
      }
      expressionList();
      d.done(SHORT_VAR_DECLARATION);
      m.done(SIMPLE_STATEMENT);
      return false;
    }
    Marker list = mark();
    // An empty list consumed nothing but the error from operand, so both markers are dropped.
    if (!expressionList()) {
      list.drop();
      m.drop();
      return false;
    }
    IElementType t = tt();
    // `k, v = range m` assigns to existing variables; the left side is not wrapped.
    if (forHeader && t == ASSIGN && la(1) == RANGE) {
      list.drop();
      advance();
      advance();
      expression();
      m.done(RANGE_CLAUSE);
      return true;
    }
    if (t == PLUS_PLUS || t == MINUS_MINUS) {
      list.drop();
      advance();
      m.done(INC_DEC_STATEMENT);
      return false;
    }
    // In `if x > 0 {` the token after the expression is `{`, so the bare expression is left
    // unwrapped and true tells the caller it was the condition or tag; `if x := f(); x > 0 {`
    // returns false and the caller goes on past the Semi.
    if (header && !atSemi() && !ASSIGN_OPS.contains(t) && t != SEND_CHANNEL) {
      list.drop();
      m.drop();
      return true;
    }
    list.done(LEFT_HAND_EXPR_LIST);
    if (ASSIGN_OPS.contains(t)) {
      Marker op = mark();
      advance();
      op.done(ASSIGN_OP);
      expressionList();
      m.done(ASSIGNMENT_STATEMENT);
    }
    else if (t == SEND_CHANNEL) {
      advance();
      expression();
      m.done(SEND_STATEMENT);
    }
    else {
      m.done(SIMPLE_STATEMENT);
    }
    return false;
  }

  private boolean isShortVarDeclaration() {
    return shortVarAssignIndex() >= 0;
  }

  private boolean nextAfterShortVarIs(@NotNull IElementType type) {
    // Called only after isShortVarDeclaration succeeded, so the index is never -1 here.
    return la(shortVarAssignIndex() + 1) == type;
  }

  /** Lookahead index of `:=` after `a, b, c`, or -1. */
  private int shortVarAssignIndex() {
    // Walks name and comma pairs in steps of two: for `a, b := f()`, la(0)=a, la(1)=COMMA, la(2)=b
    // and la(3)=VAR_ASSIGN, so the result is 3.
    for (int i = 0; la(i) == IDENTIFIER; i += 2) {
      IElementType next = la(i + 1);
      if (next == VAR_ASSIGN) return i + 1;
      if (next != COMMA) break;
    }
    return -1;
  }

  private void ifStatement() {
    Marker m = mark();
    advance();
    int old = myExprLev;
    // At -1, the `y {` in `if x == y {` is not taken as a composite literal.
    myExprLev = -1;
    if (at(LBRACE)) error("condition expected");
    else if ((atSemi() || !simpleStatement(true, false)) && expect(SEMIS, "';' expected")) {
      if (at(LBRACE)) error("condition expected");
      else expression();
    }
    myExprLev = old;
    block();
    if (at(ELSE)) {
      Marker e = mark();
      advance();
      // `else if` recurses, so a chain nests one ELSE_STATEMENT in another.
      if (at(IF)) ifStatement();
      else block();
      e.done(ELSE_STATEMENT);
    }
    m.done(IF_STATEMENT);
  }

  private void forStatement() {
    Marker m = mark();
    advance();
    int old = myExprLev;
    myExprLev = -1;
    // `for {` has no header; a range clause or a bare condition sits directly in FOR_STATEMENT,
    // and the three-part form is wrapped in FOR_CLAUSE, whose condition and post may be empty, as
    // in `for i := 0; ; i++ {`.
    if (!at(LBRACE)) {
      Marker clause = mark();
      if (!atSemi() && simpleStatement(true, true)) {
        clause.drop();
      }
      else {
        expect(SEMIS, "';' expected");
        if (!atSemi()) expression();
        expect(SEMIS, "';' expected");
        // The post statement is parsed outside header mode so that `i++` and `i += 2` become
        // statements.
        if (!at(LBRACE)) simpleStatement(false, false);
        clause.done(FOR_CLAUSE);
      }
    }
    myExprLev = old;
    block();
    m.done(FOR_STATEMENT);
  }

  private void switchStatement() {
    Marker m = mark();
    Marker start = mark();
    advance();
    // SWITCH_START wraps only the keyword.
    start.done(SWITCH_START);
    int old = myExprLev;
    myExprLev = -1;
    boolean typeSwitch = false;
    if (!at(LBRACE)) {
      typeSwitch = typeSwitchGuard();
      // `switch x := v.(type) {` matches the first probe; in `switch y := f(); t := y.(type) {`
      // the first probe stops at the Semi, the init is parsed, and the second probe succeeds.
      // `switch x {` leaves x as a bare tag.
      if (!typeSwitch && (atSemi() || !simpleStatement(true, false)) && expect(SEMIS, "';' expected") && !at(LBRACE)) {
        typeSwitch = typeSwitchGuard();
        if (!typeSwitch) expression();
      }
    }
    myExprLev = old;
    if (expect(LBRACE, "'{' expected")) {
      while (!atEnd(RBRACE_SET)) {
        Marker c = mark();
        if (at(CASE)) {
          advance();
          // typeSwitch decides whether case lists are types or expressions and which element types
          // the clauses get.
          if (typeSwitch) typeOrTypeList();
          else expressionList();
        }
        else if (!at(DEFAULT)) {
          c.drop();
          // Any other token inside the body is skipped up to the next case, default or `}`.
          skip("'case' or 'default' expected", CASE_ENDS);
          continue;
        }
        else {
          advance();
        }
        expect(COLON, "':' expected");
        // A clause's statements run up to the next case, default or `}`.
        list(CASE_ENDS, this::statement);
        c.done(typeSwitch ? TYPE_CASE_CLAUSE : EXPR_CASE_CLAUSE);
      }
      expect(RBRACE, "'}' expected");
    }
    m.done(typeSwitch ? TYPE_SWITCH_STATEMENT : EXPR_SWITCH_STATEMENT);
  }

  /** Parses `[x :=] expr.(type)` when that is what comes before the next `{` or Semi. */
  private boolean typeSwitchGuard() {
    // The probe only builds a view of the tokens: `.(type)` counts only at depth 0, a closer that
    // makes depth negative ends the scan, and rollbackTo restores the position.
    Marker probe = mark();
    boolean found = false;
    int depth = 0;
    while (!eof() && depth >= 0) {
      IElementType t = tt();
      if (depth == 0 && (t == LBRACE || atSemi())) break;
      // primary's own type-assertion branch rejects this pattern, leaving it to the expects below.
      if (depth == 0 && t == DOT && la(1) == LPAREN && la(2) == TYPE_) {
        found = true;
        break;
      }
      if (OPENERS.contains(t)) depth++;
      else if (CLOSERS.contains(t)) depth--;
      advance();
    }
    probe.rollbackTo();
    if (!found) return false;
    Marker m = mark();
    // Only one name may come before `:=`; primary, not expression, is used because `.(type)` binds
    // to a primary.
    if (at(IDENTIFIER) && la(1) == VAR_ASSIGN) {
      Marker v = mark();
      advance();
      v.done(VAR_DEFINITION);
      advance();
    }
    primary();
    if (expect(DOT, "'.(type)' expected") && expect(LPAREN, "'(' expected") && expect(TYPE_, "'type' expected")) {
      expect(RPAREN, "')' expected");
    }
    m.done(TYPE_SWITCH_GUARD);
    return true;
  }

  /**
   * A single type is left unwrapped; two or more become TYPE_LIST.
   */
  private void typeOrTypeList() {
    Marker m = mark();
    type();
    if (!at(COMMA)) {
      m.drop();
      return;
    }
    while (at(COMMA)) {
      advance();
      type();
    }
    m.done(TYPE_LIST);
  }

  /**
   * Same clause loop as switch, but with no header, so myExprLev is left alone; COMM_CASE holds
   * the case keyword with its communication, or just default.
   */
  private void selectStatement() {
    Marker m = mark();
    advance();
    if (expect(LBRACE, "'{' expected")) {
      while (!atEnd(RBRACE_SET)) {
        if (!at(CASE) && !at(DEFAULT)) {
          skip("'case' or 'default' expected", CASE_ENDS);
          continue;
        }
        Marker clause = mark();
        Marker c = mark();
        if (at(CASE)) {
          advance();
          commCase();
        }
        else {
          advance();
        }
        c.done(COMM_CASE);
        expect(COLON, "':' expected");
        list(CASE_ENDS, this::statement);
        clause.done(COMM_CLAUSE);
      }
      expect(RBRACE, "'}' expected");
    }
    m.done(SELECT_STATEMENT);
  }

  /**
   * `v, ok := <-ch`, `v = <-ch` and a bare `<-ch` become RECV_STATEMENT, and `ch <- v` becomes
   * SEND_STATEMENT; the left side of `=` is not wrapped.
   */
  private void commCase() {
    Marker m = mark();
    if (isShortVarDeclaration()) {
      definitions(VAR_DEFINITION);
      advance();
      expression();
      m.done(RECV_STATEMENT);
      return;
    }
    expressionList();
    if (at(ASSIGN)) {
      advance();
      expression();
    }
    else if (at(SEND_CHANNEL)) {
      advance();
      expression();
      m.done(SEND_STATEMENT);
      return;
    }
    m.done(RECV_STATEMENT);
  }

  // expressions

  /** Returns false when the first expression is missing. */
  private boolean expressionList() {
    if (expression() == KIND_NONE) return false;
    while (at(COMMA)) {
      advance();
      // Later missing expressions are only reported; they do not change the result.
      expression();
    }
    return true;
  }

  private int expression() {
    return binary(1);
  }

  /**
   * Precedence climbing: at level 1, `a + b * c` meets `+` (p=4), and binary(5) then parses `b *
   * c` whole, since `*` is 5; the result is ADD_EXPR(a, MUL_EXPR(b, c)). Equal levels associate to
   * the left.
   */
  private int binary(int precedence) {
    Marker m = mark();
    int kind = unary();
    if (kind == KIND_NONE) {
      m.drop();
      return KIND_NONE;
    }
    for (int p = precedenceOf(tt()); p >= precedence; p = precedenceOf(tt())) {
      advance();
      if (binary(p + 1) == KIND_NONE) error("expression expected");
      m.done(BINARY_TYPES[p]);
      // precede opens a marker before the finished node, so the next operator wraps it as its left
      // operand; the last unused marker is dropped.
      m = m.precede();
      kind = KIND_EXPR;
    }
    m.drop();
    return kind;
  }

  /**
   * Returns 0 for a token in no set, which ends the loop in binary.
   */
  private static int precedenceOf(@Nullable IElementType t) {
    for (int p = BINARY_OPS.length - 1; p > 0; p--) {
      if (BINARY_OPS[p].contains(t)) return p;
    }
    return 0;
  }

  private int unary() {
    IElementType t = tt();
    // Recursion nests prefix operators, as in `-*p`.
    if (!UNARY_OPS.contains(t)) return primary();
    Marker m = mark();
    advance();
    int kind = unary();
    if (t == SEND_CHANNEL && kind == KIND_TYPE) {
      // `<-chan T` is a channel type, `<-chan T(x)` a receive
      m.rollbackTo();
      return primary();
    }
    if (kind == KIND_NONE) error("expression expected");
    m.done(UNARY_EXPR);
    // Only `*` passes the kind on: `*pkg.T` gives KIND_PTR_NAME, `*[]int` KIND_TYPE, and anything
    // else KIND_EXPR.
    if (t != MUL) return KIND_EXPR;
    return kind == KIND_NAME || kind == KIND_PTR_NAME ? KIND_PTR_NAME : kind == KIND_TYPE || kind == KIND_LIT_TYPE ? KIND_TYPE : KIND_EXPR;
  }

  private int primary() {
    // name and single remember a bare identifier, so only `make(` and `new(`, not `x.make(`, get
    // builtin parsing.
    String name = at(IDENTIFIER) ? myBuilder.getTokenText() : null;
    Marker m = mark();
    int kind = operand();
    if (kind == KIND_NONE) {
      m.drop();
      return KIND_NONE;
    }
    boolean single = kind == KIND_NAME;
    while (true) {
      IElementType t = tt();
      if (t == DOT && la(1) == IDENTIFIER) {
        advance();
        advance();
        m.done(REFERENCE_EXPRESSION);
        // KIND_NAME survives only one selector on a bare name, so `pkg.T` may still be a type
        // while `a.b.c` or `f().x` is an expression.
        kind = single ? KIND_NAME : KIND_EXPR;
        single = false;
      }
      else if (t == DOT && la(1) == LPAREN && la(2) != TYPE_) {
        advance();
        advance();
        type();
        expect(RPAREN, "')' expected");
        m.done(TYPE_ASSERTION_EXPR);
        kind = KIND_EXPR;
      }
      else if (t == LBRACK) {
        advance();
        // Raised so that literals work in `if m[T{}] {`; each slice bound is optional, as in
        // `a[:]` or `a[i:j:k]`.
        myExprLev++;
        if (!at(COLON)) expression();
        while (at(COLON)) {
          advance();
          if (!at(COLON) && !at(RBRACK)) expression();
        }
        myExprLev--;
        expect(RBRACK, "']' expected");
        m.done(INDEX_OR_SLICE_EXPR);
        kind = KIND_EXPR;
      }
      else if (t == LPAREN && (kind == KIND_TYPE || kind == KIND_LIT_TYPE)) {
        advance();
        nested(this::expression);
        if (at(COMMA)) advance();
        expect(RPAREN, "')' expected");
        m.done(CONVERSION_EXPR);
        kind = KIND_EXPR;
      }
      else if (t == LPAREN) {
        boolean builtin = single && ("make".equals(name) || "new".equals(name));
        argumentList(builtin);
        m.done(builtin ? BUILTIN_CALL_EXPR : CALL_EXPR);
        kind = KIND_EXPR;
      }
      else if (t == LBRACE && kind == KIND_LIT_TYPE) {
        literalValue();
        m.done(COMPOSITE_LIT);
        kind = KIND_EXPR;
      }
      else {
        break;
      }
      single = false;
      m = m.precede();
    }
    m.drop();
    return kind;
  }

  private int operand() {
    IElementType t = tt();
    Marker m = mark();
    if (t == IDENTIFIER) {
      // Outside headers `T{` and `pkg.T{` become a composite literal at once; in a header the
      // level is -1, so `if v == x {` keeps its `{` for the block.
      if (myExprLev >= 0 && (la(1) == LBRACE || la(1) == DOT && la(2) == IDENTIFIER && la(3) == LBRACE)) {
        typeName();
        literalValue();
        m.done(COMPOSITE_LIT);
        return KIND_EXPR;
      }
      advance();
      m.done(REFERENCE_EXPRESSION);
      return KIND_NAME;
    }
    if (LITERALS.contains(t)) {
      advance();
      m.done(LITERAL);
      return KIND_EXPR;
    }
    if (STRINGS.contains(t)) {
      m.drop();
      stringLiteral();
      return KIND_EXPR;
    }
    if (t == LPAREN) {
      advance();
      int kind = nested(this::expression);
      if (kind == KIND_NONE) error("expression expected");
      boolean closed = expect(RPAREN, "')' expected");
      // In `(*T)(x)` the inner `*T` is KIND_PTR_NAME and `(` follows, so everything is parsed
      // again from `(` as a type and primary makes a conversion; `(*p)` alone stays
      // PARENTHESES_EXPR.
      if (closed && (kind == KIND_TYPE || kind == KIND_LIT_TYPE || kind == KIND_PTR_NAME && at(LPAREN))) {
        m.rollbackTo();
        type();
        return KIND_TYPE;
      }
      m.done(PARENTHESES_EXPR);
      return KIND_EXPR;
    }
    if (t == FUNC) {
      advance();
      signature();
      // With no body this is a function type, with one a function literal.
      if (!at(LBRACE)) {
        m.done(FUNCTION_TYPE);
        return KIND_TYPE;
      }
      block();
      m.done(FUNCTION_LIT);
      return KIND_EXPR;
    }
    m.drop();
    // The remaining type starts parse as types; `[`, map and struct give KIND_LIT_TYPE, so a
    // following `{` makes a composite literal.
    if (atAny(TYPE_START) && t != MUL) {
      type();
      return t == LBRACK || t == MAP || t == STRUCT ? KIND_LIT_TYPE : KIND_TYPE;
    }
    // Nothing is consumed, so callers read KIND_NONE as nothing consumed.
    error("expression expected");
    return KIND_NONE;
  }

  private void stringLiteral() {
    Marker m = mark();
    advance();
    m.done(STRING_LITERAL);
  }

  /**
   * Raising the level allows literals in arguments inside headers. For make and new the first
   * argument is tried as a type and kept only when `,` or `)` follows it.
   */
  private void argumentList(boolean builtin) {
    Marker m = mark();
    advance();
    myExprLev++;
    boolean more = true;
    if (builtin && !at(RPAREN)) {
      // a first argument that is no type (a shadowed make or new) stays an expression
      Marker probe = mark();
      if (type() && (at(COMMA) || at(RPAREN))) {
        probe.drop();
      }
      else {
        probe.rollbackTo();
        expression();
      }
      // more is false when separator met eof or a closer other than `)`, which stops the loop.
      more = separator(RPAREN);
    }
    while (more && !at(RPAREN) && !eof()) {
      expression();
      // Consumes `...` in calls like `f(xs...)`.
      if (at(TRIPLE_DOT)) advance();
      more = separator(RPAREN);
    }
    myExprLev--;
    expect(RPAREN, "')' expected");
    m.done(builtin ? BUILTIN_ARGUMENT_LIST : ARGUMENT_LIST);
  }

  /**
   * `{1: "a", "b"}` gives two ELEMENTs, the first KEY and VALUE, the second VALUE only; `Name:` is
   * seen by lookahead and becomes FIELD_NAME.
   */
  private void literalValue() {
    Marker m = mark();
    advance();
    myExprLev++;
    while (!at(RBRACE) && !eof()) {
      Marker element = mark();
      Marker key = mark();
      if (at(IDENTIFIER) && la(1) == COLON) {
        Marker field = mark();
        advance();
        field.done(FIELD_NAME);
      }
      else {
        elementValue();
      }
      if (at(COLON)) {
        // A key is parsed before it is known to be one, so the marker is closed as KEY only once
        // `:` follows.
        key.done(KEY);
        advance();
        Marker value = mark();
        elementValue();
        value.done(VALUE);
      }
      else {
        key.done(VALUE);
      }
      element.done(ELEMENT);
      if (!separator(RBRACE)) break;
    }
    myExprLev--;
    expect(RBRACE, "'}' expected");
    m.done(LITERAL_VALUE);
  }

  private void elementValue() {
    // A bare `{` is an elided literal, as in `[][]int{{1}}`.
    if (at(LBRACE)) literalValue();
    else expression();
  }

  /** After a list item: consumes a COMMA (true), stays before the end (true) or a closing bracket (false), skips garbage. */
  private boolean separator(@NotNull IElementType end) {
    while (!at(COMMA)) {
      if (at(end)) return true;
      if (eof() || CLOSERS.contains(tt())) return false;
      // In `f(a b)`, `b` is skipped as an error, the loop then finds `)`, and the result is true.
      skip("',' or '" + end + "' expected", TokenSet.create(end, COMMA));
    }
    advance();
    return true;
  }

  private int nested(@NotNull IntSupplier parse) {
    // Inside brackets literals are allowed again, even in headers, as in `if f(T{}) {`.
    myExprLev++;
    int kind = parse.getAsInt();
    myExprLev--;
    return kind;
  }

  // builder helpers

  /** Wraps the current token and what follows up to a Semi, closing bracket or stop token at depth 0 in an error. */
  private void skip(@NotNull String message, @NotNull TokenSet stops) {
    Marker m = mark();
    int depth = 0;
    // The first token is always consumed, even a stop token, so a caller stuck on a token
    // advances; depth only counts down while positive, so at depth 0 a later closer ends the skip.
    for (boolean first = true; !eof(); first = false) {
      IElementType t = tt();
      if (!first && depth == 0 && (atSemi() || CLOSERS.contains(t) || stops.contains(t))) break;
      if (OPENERS.contains(t)) depth++;
      else if (CLOSERS.contains(t) && depth > 0) depth--;
      advance();
    }
    m.error(message);
  }

  /** A multi-line comment with a newline before the current token ends a statement (the lexer emits no Semi then). */
  private boolean newlineInComment() {
    // Walks raw tokens back from the one before the current token, past whitespace and line
    // comments; a block comment is checked between its start and the next token's start, and one
    // without a newline is passed over.
    for (int i = -1; ; i--) {
      IElementType t = myBuilder.rawLookup(i);
      if (t == GoParserDefinition.MULTILINE_COMMENT) {
        CharSequence text = myBuilder.getOriginalText();
        for (int k = myBuilder.rawTokenTypeStart(i); k < myBuilder.rawTokenTypeStart(i + 1); k++) {
          if (text.charAt(k) == '\n') return true;
        }
      }
      else if (!GoParserDefinition.WHITESPACES.contains(t) && t != GoParserDefinition.LINE_COMMENT) {
        return false;
      }
    }
  }

  @Nullable
  private IElementType tt() {
    // Null at end of input.
    return myBuilder.getTokenType();
  }

  @Nullable
  private IElementType la(int steps) {
    // la(0) is the current token; the builder skips whitespace and comments when counting steps.
    return myBuilder.lookAhead(steps);
  }

  private boolean at(@NotNull IElementType type) {
    return tt() == type;
  }

  private boolean atAny(@NotNull TokenSet types) {
    return types.contains(tt());
  }

  private boolean atSemi() {
    return atAny(SEMIS);
  }

  private boolean eof() {
    return myBuilder.eof();
  }

  private void advance() {
    myBuilder.advanceLexer();
  }

  @NotNull
  private Marker mark() {
    return myBuilder.mark();
  }

  private void error(@NotNull String message) {
    // The error element takes no token; it sits before the current one.
    myBuilder.error(message);
  }

  private boolean expect(@NotNull IElementType type, @NotNull String message) {
    return expect(TokenSet.create(type), message);
  }

  private boolean expect(@NotNull TokenSet types, @NotNull String message) {
    // Only a matching token is consumed; otherwise the error is reported in place and the caller
    // goes on as if the token were there.
    if (atAny(types)) {
      advance();
      return true;
    }
    error(message);
    return false;
  }
}
