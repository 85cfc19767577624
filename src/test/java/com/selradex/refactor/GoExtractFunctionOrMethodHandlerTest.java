/*
 * Drives the extract method/function refactoring. Each call writes a fresh `a.go` and runs the
 * `extract-method` action with a selection or caret plus `key=value` answers to prompts. The
 * output may hold the offered choices or questions, then the changed files, or a bracketed error
 * message.
 */
package com.selradex.refactor;

import com.selradex.GoTestUtil;

import java.nio.file.Path;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GoExtractFunctionOrMethodHandlerTest {
  /**
   * Prefix of each error message the action prints.
   */
  private static final String ERROR = "[Extract Method Or Function] ";
  @TempDir Path myDir;
  /**
   * Gives each `extract` call its own subdirectory, so repeated calls in one test start from the
   * original code.
   */
  private int myRuns;

  @NotNull
  private String extract(@NotNull String code, @NotNull String... args) {
    Path dir = myDir.resolve(String.valueOf(myRuns++));
    GoTestUtil.write(dir, "a.go", "package main\n\n" + code);
    return GoTestUtil.run(Stream.concat(Stream.of("action", "extract-method", dir.toString(), "a.go"), Stream.of(args)).toArray(String[]::new));
  }

  @Test
  void extractsAnExpressionIntoAFunctionAfterTheDeclaration() {
    assertEquals("--- a.go\npackage main\n\nfunc f(a, b int) int { return sum(a, b) }\n\nfunc sum(a int, b int)int {\n\treturn a + b\n}\n",
                 extract("func f(a, b int) int { return a + b }\n", "3:31-3:36", "name=sum"));
  }

  @Test
  void assignsTheVariablesUsedAfterTheSelection() {
    String code = "func f() {\n\tx := 0\n\tprintln(x)\n\tx = 1\n\tx++\n\tprintln(x)\n}\n";
    // Selecting only `x = 1; x++` makes `x` an input, and since it is read afterwards it is
    // returned and assigned back.
    assertTrue(extract(code, "6:2-7:5", "name=inc").contains("\tprintln(x)\n\tx = inc(x)\n\tprintln(x)\n}\n\nfunc inc(x int)int {\n\tx = 1\n\tx++\n\treturn x\n}\n"));
    // When the selection also contains `x := 0`, no input is needed and the call declares `x` with
    // `:=`.
    assertTrue(extract(code, "4:2-7:5", "name=inc").contains("func f() {\n\tx := inc()\n\tprintln(x)\n}\n\nfunc inc()int {\n\tx := 0\n\tprintln(x)\n" +
                                                                 "\tx = 1\n\tx++\n\treturn x\n}\n"));
  }

  @Test
  void extractsAMethodOnTheReceiverOrAFunction() {
    String code = "type T struct{ n int }\n\nfunc (r *T) f(k int) int {\n\treturn r.n * k\n}\n\nfunc (*T) g() int {\n\treturn 2 * 3\n}\n";
    String method = extract(code, "6:9-6:16", "name=mul");
    // The selection uses the receiver `r`, so both Method and Function are offered. Without an
    // `extract` answer the method form is produced.
    assertTrue(method.startsWith("Extract\n  Method\n  Function\n--- a.go\n"));
    assertTrue(method.contains("\treturn r.mul(k)\n}\n\nfunc (r *T) mul(k int)int {\n\treturn r.n * k\n}\n"));
    assertTrue(extract(code, "6:9-6:16", "name=mul", "extract=Function").contains("\treturn mul(r, k)\n}\n\nfunc mul(r *T, k int)int {\n"));
    // `2 * 3` in `g`, whose receiver is unnamed, cannot become a method.
    assertTrue(extract(code, "10:9-10:14").endsWith("\n" + ERROR + "Receiver should have name\n"));
  }

  @Test
  void refusesReturnsAndPartsOfStatementsAndAsksAboutDefer() {
    String code = "func f(a int) int {\n\tif a > 0 {\n\t\treturn 1\n\t}\n\tprintln(a)\n\treturn 0\n}\n\nfunc g() {\n\tdefer println(1)\n\tprintln(2)\n\tprintln(3)\n}\n";
    assertEquals(ERROR + "Refactoring is not supported when selected statements contain return statement\n", extract(code, "4:2-6:3"));
    // A range that ends inside a statement is refused.
    assertEquals(ERROR + "Selected block should represent a set of statements or an expression\n", extract(code, "7:10-8:3"));
    String question = "[Extract Function] Selected range contains `defer` statement which might be reordered during extracting [Continue | Cancel]\n";
    // Answering Cancel to the `defer` question ends the action with no file changes.
    assertEquals(question + "-- Cancel\n", extract(code, "12:2-13:12", "answer=Cancel"));
    assertTrue(extract(code, "12:2-13:12", "name=pr").startsWith(question + "-- Continue\n--- a.go\n"));
  }

  @Test
  void listsTheExpressionsAtTheCaret() {
    String code = "func f(a, b int) {\n\tprintln(a*2 + b)\n}\n";
    // Caret on `a` lists every enclosing expression from innermost outward.
    assertTrue(extract(code, "4:10").startsWith("Expressions\n  a\n  a*2\n  a*2 + b\n  println(a*2 + b)\n--- a.go\n"));
    // a builtin function or a conversion's type has no value
    assertTrue(extract("func f(s []int) float64 {\n\treturn float64(len(s))\n}\n", "4:18").startsWith("Expressions\n  len(s)\n  float64(len(s))\n--- "));
    // The `expressions` answer picks one of the listed expressions to extract.
    assertTrue(extract(code, "4:10", "expressions=a*2", "name=twice").contains("\tprintln(twice(a) + b)\n}\n\nfunc twice(a int)int {\n\treturn a*2\n}\n"));
  }

  @Test
  void freeVariables() {
    String code = "func f(n int) int {\n\ts := 0\nL:\n\tfor i := 0; i < n; i++ {\n\t\tif i > 5 {\n\t\t\tcontinue L\n\t\t}\n\t\tif i > 7 {\n\t\t\tbreak\n\t\t}\n" +
                  "\t\tfor {\n\t\t\tcontinue\n\t\t}\n\t\ts += i\n\t}\n\treturn s\n}\n\nfunc g(n int) int {\n\ts := 0\n\tadd := func(k int) int {\n\t\ts += k\n\t\treturn s\n\t}\n" +
                  "\tgoto M\nM:\n\treturn add(n)\n}\n";
    // Selection of `if i > 5 { continue L }`: the jump targets a label outside the selection.
    assertEquals(ERROR + "Refactoring is not supported when label reference interrupts the execution flow\n", extract(code, "7:3-9:4"));
    // Selection of the `if` with an unlabeled `break` that leaves the enclosing loop.
    assertEquals(ERROR + "Cannot perform refactoring.\n", extract(code, "10:3-12:4"));
    // Selection of `M:` and its statement, while `goto M` stays outside.
    assertEquals(ERROR + "Refactoring is only supported when label definition is selected with all its references\n", extract(code, "28:1-29:15"));
    // the loop and its label: the input s becomes an output, the loop's own variables stay inside
    assertTrue(extract(code, "5:1-17:3", "name=sum").contains("s = sum(n, s)\n\treturn s\n}\n\nfunc sum(n int, s int)int {\n\tL:\n"));
    // a closure: the variable it captures is an input, its return no error
    assertTrue(extract(code, "23:2-26:3", "name=mk").contains("\tadd := mk(s)\n\tgoto M\nM:\n\treturn add(n)\n}\n\nfunc mk(s int)func(k int) int {\n"));
    // `s += i` reads both variables and writes `s`, so `s` is both an argument and the result.
    assertTrue(extract(code, "16:3-16:9", "name=add").contains("\t\ts = add(s, i)\n\t}\n"));
  }
}
