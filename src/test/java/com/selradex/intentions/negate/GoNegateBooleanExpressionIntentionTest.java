/*
 * Tests the intentions that negate a boolean operator and wrap the result in !( ) so the value is
 * unchanged. run writes each expression as the return value of f in a new subdirectory and turns
 * the <caret> marker into a line:column position. It then either lists the offered intentions or
 * applies the named one, and apply cuts the rewritten expression back out of the printed file.
 */
package com.selradex.intentions.negate;

import com.selradex.GoTestUtil;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;

class GoNegateBooleanExpressionIntentionTest {
  @TempDir Path myDir;
  /**
   * Numbers the subdirectories p0, p1 and so on, so each run within a test gets its own project.
   */
  private int myCount;

  @Test
  void listsAndAppliesNegations() {
    GoTestUtil.write(myDir, "a.go", "package a\n\nfunc f(a, b, c, d int) {\n\tif a == b && c < d {\n\t}\n}\n");
    // Column 5 is the a of a == b, after the tab and "if ". The && is offered as topmost because
    // the caret lies within its operand.
    assertEquals("Negate '==' to '!='\nNegate topmost '&&' to '||'\n", GoTestUtil.run("intention", myDir.toString(), "a.go", "4:5"));
    assertEquals("--- a.go\npackage a\n\nfunc f(a, b, c, d int) {\n\tif !(a != b || c >= d) {\n\t}\n}\n",
                 GoTestUtil.run("intention", myDir.toString(), "a.go", "4:5", "Negate topmost '&&' to '||'"));
  }

  @Test
  void negatesOperators() {
    assertEquals("!(a >= b)", apply("<caret>a < b", "Negate '<' to '>='"));
    assertEquals("!(!x || !y)", apply("x <caret>&& y", "Negate '&&' to '||'"));
    assertEquals("!(!x && a <= b)", apply("x <caret>|| a > b", "Negate '||' to '&&'"));
    // Only the || at the caret is negated; its left operand x && y is negated whole and kept in
    // parentheses.
    assertEquals("!(!(x && y) && !z)", apply("x && y <caret>|| z", "Negate '||' to '&&'"));
    // The recursive form also negates the operators inside the operands, so !(x || y) becomes !x
    // && !y.
    assertEquals("!(!x && !y || !z)", apply("(x || y) <caret>&& z", "Negate '&&' to '||' recursively"));
    assertEquals("!((!x || !y) && !z)", apply("<caret>x && y || z", "Negate topmost '||' to '&&' recursively"));
  }

  @Test
  void offersOnlyWithinOneExpression() {
    assertEquals("Negate '<' to '>='\nNegate topmost '&&' to '||'\n", list("a == b && <caret>c < d"));
    assertEquals("Negate '&&' to '||'\n", list("a == b <caret>&& c < d"));
    assertEquals("Negate '&&' to '||'\nNegate topmost '||' to '&&'\nNegate topmost '||' to '&&' recursively\n",
                 list("x <caret>&& y || z"));
    // Inside the closure body only its own operators are offered, not the outer &&.
    assertEquals("Negate '==' to '!='\n", list("g(func() bool { return <caret>a == b }) && x"));
    assertEquals("", list("g(<caret>func() bool { return a == b }) && x"));
    assertEquals("", list("a + <caret>b"));
  }

  @Test
  void dropsRedundantNotsAndParentheses() {
    // A ! directly around the negated expression cancels the new one instead of doubling it.
    assertEquals("a != b", apply("!(<caret>a == b)", "Negate '==' to '!='"));
    assertEquals("!(a != b)", apply("!!(<caret>a == b)", "Negate '==' to '!='"));
    assertEquals("!(a != b) && x", apply("((<caret>a == b)) && x", "Negate '==' to '!='"));
    assertEquals("x && (!a || !b)", apply("x && !(<caret>a && b)", "Negate '&&' to '||'"));
    assertEquals("x && !a && !b", apply("x && !(<caret>a || b)", "Negate '||' to '&&'"));
    // When the result is an operand of ==, its parentheses stay to keep the grouping.
    assertEquals("x == (a != b)", apply("x == !(<caret>a == b)", "Negate '==' to '!='"));
    assertEquals("!(!x || y)", apply("!!x <caret>&& !(y)", "Negate '&&' to '||'"));
  }

  private String list(String expression) {
    return run(expression);
  }

  private String apply(String expression, String text) {
    String out = run(expression, text);
    // Skips the 8 chars of "\treturn " and stops before the closing brace, leaving only the edited
    // expression.
    return out.substring(out.indexOf("\treturn ") + 8, out.indexOf("\n}\n"));
  }

  private String run(String expression, String... text) {
    Path dir = myDir.resolve("p" + myCount++);
    GoTestUtil.write(dir, "a.go", "package a\n\nfunc f(a, b int, x, y, z bool) bool {\n\treturn " + expression.replace("<caret>", "") + "\n}\n");
    // The expression starts at column 9, after the tab and "return ". A caret at index 7, as in "x
    // && y <caret>|| z", gives 4:16.
    String position = "4:" + (expression.indexOf("<caret>") + 9);
    return GoTestUtil.run(text.length == 0 ? new String[]{"intention", dir.toString(), "a.go", position}
                                           : new String[]{"intention", dir.toString(), "a.go", position, text[0]});
  }
}
