/*
 * Checks GoParser's trees by parsing Go text with GoLexer through PsiBuilderImpl and printing the
 * nodes in a compact bracketed form. parse requires the tree's text to equal the input; body and
 * expr cut out the part of the tree under test; firstError finds the first error node. One test
 * parses standard library sources of the installed Go toolchain and expects no errors, and the
 * others compare exact dumps, including how the parser recovers from errors.
 */
package com.selradex.parser;

import com.selradex.GoParserDefinition;
import com.selradex.GoTypes;
import com.selradex.lexer.GoLexer;
import com.intellij.lang.ASTNode;
import com.intellij.lang.impl.PsiBuilderImpl;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.TokenType;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.tree.TokenSet;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.assertNull;

class GoParserTest {
  /**
   * Token types dropped from every dump. Synthetic semicolons are kept and print as NL.
   */
  private static final TokenSet SKIPPED = TokenSet.orSet(GoParserDefinition.WHITESPACES, GoParserDefinition.COMMENTS);

  @NotNull
  private static ASTNode parse(@NotNull String text) {
    ASTNode root = new GoParser().parse(GoParserDefinition.FILE, new PsiBuilderImpl(new GoParserDefinition(), new GoLexer(), text));
    // Every input char must land in the tree, so a dropped token fails here.
    assertEquals(text, root.getText());
    return root;
  }

  // composites as TYPE(children) (REFERENCE_EXPRESSION as REF), leaves as their text, synthetic semicolons as NL, errors as ERR
  @NotNull
  private static String dump(@NotNull ASTNode node) {
    // Leaves print their text, so keywords and punctuation show as themselves.
    if (node instanceof LeafElement) return node.getElementType() == GoTypes.SEMICOLON_SYNTHETIC ? "NL" : node.getText();
    String type = node.getElementType() == TokenType.ERROR_ELEMENT ? "ERR" : node.getElementType().toString();
    return type.replace("REFERENCE_EXPRESSION", "REF") + "(" + children(node) + ")";
  }

  @NotNull
  private static String children(@NotNull ASTNode node) {
    StringBuilder sb = new StringBuilder();
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      // Siblings are walked with getTreeNext, which includes leaves, so punctuation appears
      // between the composites.
      if (!SKIPPED.contains(child.getElementType())) sb.append(sb.length() == 0 ? "" : " ").append(dump(child));
    }
    return sb.toString();
  }

  // the statements of a function body
  @NotNull
  private static String body(@NotNull String statements) {
    // The file's last child is the function declaration, whose last child is the body block. Its
    // dump starts with "{ " and ends with " }", which substring strips.
    String text = children(parse("package p\nfunc f() {" + statements + "}").getLastChildNode().getLastChildNode());
    return text.substring(2, text.length() - 2);
  }

  // the tree of one expression
  @NotNull
  private static String expr(@NotNull String expression) {
    // The expression is the last child of the VAR_SPEC, which is itself the last child of the
    // declaration, as in VAR_SPEC(VAR_DEFINITION(v) = LITERAL(1)).
    return dump(parse("package p; var _ = " + expression).findChildByType(GoTypes.VAR_DECLARATION).getLastChildNode().getLastChildNode());
  }

  @Nullable
  private static String firstError(@NotNull ASTNode node) {
    // Searches depth-first in source order, so the result names the earliest error with its offset
    // from the file start.
    if (node instanceof PsiErrorElement) return ((PsiErrorElement)node).getErrorDescription() + " at " + node.getStartOffset();
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      String error = firstError(child);
      if (error != null) return error;
    }
    return null;
  }

  @Test
  void standardLibrary() throws Exception {
    // Needs a go executable on the PATH; the GOROOT it prints locates the sources.
    Process process = new ProcessBuilder("go", "env", "GOROOT").start();
    Path src = Path.of(new String(process.getInputStream().readAllBytes()).trim(), "src");
    for (String dir : List.of("fmt", "errors", "sort", "strings", "io", "os")) {
      // Files.walk also descends into subdirectories under each package.
      try (Stream<Path> walk = Files.walk(src.resolve(dir))) {
        // Turns the stream into an Iterable so the loop body can call Files.readString, whose
        // IOException a lambda could not throw.
        for (Path file : (Iterable<Path>)walk.filter(p -> p.toString().endsWith(".go"))::iterator) {
          assertNull(firstError(parse(Files.readString(file))), file.toString());
        }
      }
    }
  }

  @Test
  void semicolonsAndHeaders() {
    // The newline after a ends the statement, so -b is a new statement rather than a subtraction.
    assertEquals("SIMPLE_STATEMENT(SHORT_VAR_DECLARATION(VAR_DEFINITION(x) := REF(a))) NL " +
                 "SIMPLE_STATEMENT(LEFT_HAND_EXPR_LIST(UNARY_EXPR(- REF(b))))", body("x := a\n-b"));
    // A block comment holding a newline ends no statement here, so no NL separates the two
    // declarations.
    assertEquals("SIMPLE_STATEMENT(SHORT_VAR_DECLARATION(VAR_DEFINITION(x) := LITERAL(1))) " +
                 "SIMPLE_STATEMENT(SHORT_VAR_DECLARATION(VAR_DEFINITION(y) := LITERAL(2)))", body("x := 1 /*\n*/ y := 2"));
    // In an if header the composite literal needs parentheses. Without them, as in the next case,
    // T is a plain reference and {} is the block.
    assertEquals("IF_STATEMENT(if CONDITIONAL_EXPR(REF(x) == PARENTHESES_EXPR(( " +
                 "COMPOSITE_LIT(TYPE(TYPE_REF(T)) LITERAL_VALUE({ })) ))) BLOCK({ }))", body("if x == (T{}) {}"));
    assertEquals("IF_STATEMENT(if CONDITIONAL_EXPR(REF(x) == REF(T)) BLOCK({ }))", body("if x == T {}"));
    assertEquals("FOR_STATEMENT(for RANGE_CLAUSE(VAR_DEFINITION(_) , VAR_DEFINITION(v) := range COMPOSITE_LIT(ARRAY_OR_SLICE_TYPE([ ] " +
                 "TYPE(TYPE_REF(int))) LITERAL_VALUE({ ELEMENT(VALUE(LITERAL(1))) }))) BLOCK({ }))",
                 body("for _, v := range []int{1} {}"));
    assertEquals("IF_STATEMENT(if SIMPLE_STATEMENT(SHORT_VAR_DECLARATION(VAR_DEFINITION(v) , VAR_DEFINITION(ok) := " +
                 "INDEX_OR_SLICE_EXPR(REF(m) [ REF(k) ]))) ; REF(ok) BLOCK({ }))",
                 body("if v, ok := m[k]; ok {}"));
    assertEquals("FOR_STATEMENT(for FOR_CLAUSE(SIMPLE_STATEMENT(SHORT_VAR_DECLARATION(VAR_DEFINITION(i) := LITERAL(0))) ; " +
                 "CONDITIONAL_EXPR(REF(i) < REF(n)) ; INC_DEC_STATEMENT(REF(i) ++)) " +
                 "BLOCK({ }))", body("for i := 0; i < n; i++ {}"));
  }

  @Test
  void statementsAndExpressions() {
    assertEquals("LABELED_STATEMENT(LABEL_DEFINITION(L) : FOR_STATEMENT(for BLOCK({ BREAK_STATEMENT(break LABEL_REF(L)) ; " +
                 "CONTINUE_STATEMENT(continue LABEL_REF(L)) ; GOTO_STATEMENT(goto LABEL_REF(L)) })))",
                 body("L: for { break L; continue L; goto L }"));
    assertEquals("TYPE_SWITCH_STATEMENT(SWITCH_START(switch) TYPE_SWITCH_GUARD(VAR_DEFINITION(t) := REF(x) . ( type )) { " +
                 "TYPE_CASE_CLAUSE(case TYPE_LIST(TYPE(TYPE_REF(int)) , POINTER_TYPE(* TYPE(TYPE_REF(T)))) :) " +
                 "TYPE_CASE_CLAUSE(default :) })", body("switch t := x.(type) { case int, *T: default: }"));
    assertEquals("SELECT_STATEMENT(select { COMM_CLAUSE(COMM_CASE(case RECV_STATEMENT(VAR_DEFINITION(v) := UNARY_EXPR(<- " +
                 "REF(c)))) :) COMM_CLAUSE(COMM_CASE(case SEND_STATEMENT(REF(c) <- LITERAL(1))) :) })",
                 body("select { case v := <-c: case c <- 1: }"));
    // T.m parses as a reference with T as its qualifier.
    assertEquals("REF(REF(T) . m)", expr("T.m"));
    assertEquals("REF(PARENTHESES_EXPR(( UNARY_EXPR(* REF(T)) )) . m)", expr("(*T).m"));
    assertEquals("CONVERSION_EXPR(PAR_TYPE(( POINTER_TYPE(* TYPE(TYPE_REF(T))) )) ( REF(p) ))",
                 expr("(*T)(p)"));
    // T(x) is a call, while (*T)(p) and []byte(...) are conversions because their callee is
    // written as a type.
    assertEquals("CALL_EXPR(REF(T) ARGUMENT_LIST(( REF(x) )))", expr("T(x)"));
    assertEquals("CONVERSION_EXPR(ARRAY_OR_SLICE_TYPE([ ] TYPE(TYPE_REF(byte))) ( STRING_LITERAL(`a\nb`) ))",
                 expr("[]byte(`a\nb`)"));
    // make's arguments are builtin arguments, so a type such as <-chan int can be one.
    assertEquals("BUILTIN_CALL_EXPR(REF(make) BUILTIN_ARGUMENT_LIST(( CHANNEL_TYPE(<- chan " +
                 "TYPE(TYPE_REF(int))) , REF(n) )))", expr("make(<-chan int, n)"));
    assertEquals("CALL_EXPR(REF(f) ARGUMENT_LIST(( INDEX_OR_SLICE_EXPR(REF(a) [ LITERAL(1) : " +
                 "LITERAL(2) : LITERAL(3) ]) ... )))", expr("f(a[1:2:3]...)"));
    assertEquals("CALL_EXPR(FUNCTION_LIT(func SIGNATURE(PARAMETERS(( )) RESULT(TYPE(TYPE_REF(T)))) BLOCK({ " +
                 "RETURN_STATEMENT(return COMPOSITE_LIT(TYPE(TYPE_REF(TYPE_REF(p) . T)) " +
                 "LITERAL_VALUE({ ELEMENT(KEY(FIELD_NAME(a)) : VALUE(LITERAL(1))) }))) })) ARGUMENT_LIST(( )))",
                 expr("func() T { return p.T{a: 1} }()"));
    String file = dump(parse("package p\nimport f \"fmt\"\nfunc (s []int) M() {}\n"));
    // A receiver whose type is a slice type rather than a name still parses.
    assertTrue(file.contains("IMPORT_SPEC(f IMPORT_STRING(\"fmt\"))") && file.contains("RECEIVER(( s ARRAY_OR_SLICE_TYPE("), file);
  }

  @Test
  void errorRecovery() {
    // The text has a stray = and ), an if with no condition, a function body left open, and a type
    // with a type parameter list.
    String text = "package p\nfunc a() {\n  x := = 3 )\n  if {\n}\nfunc b() {}\ntype T[P any] struct{}\nvar v = 1\n";
    // The missing } of a shows as an empty error at the end of its block, before func b. T's
    // parameter list is wrapped in an error node while its struct type still parses, and the later
    // declarations come through intact. The root type GO_FILE is renamed FILE in the compared
    // dump.
    assertEquals("FILE(PACKAGE_CLAUSE(package p) NL IMPORT_LIST() FUNCTION_DECLARATION(func a SIGNATURE(PARAMETERS(( ))) BLOCK({ " +
                 "SIMPLE_STATEMENT(SHORT_VAR_DECLARATION(VAR_DEFINITION(x) := ERR())) ERR(= 3) ERR()) NL IF_STATEMENT(if ERR() " +
                 "BLOCK({ })) NL ERR())) FUNCTION_DECLARATION(func b SIGNATURE(PARAMETERS(( ))) BLOCK({ })) NL " +
                 "TYPE_DECLARATION(type TYPE_SPEC(SPEC_TYPE(T ERR([ P any ]) STRUCT_TYPE(struct { })))) NL " +
                 "VAR_DECLARATION(var VAR_SPEC(VAR_DEFINITION(v) = LITERAL(1))) NL)", dump(parse(text)).replace("GO_FILE", "FILE"));
  }
}
