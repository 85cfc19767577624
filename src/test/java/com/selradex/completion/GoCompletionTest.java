/*
 * Tests code completion through the headless `complete` command on a.go, built from HEADER plus a
 * snippet. Without an item, the command returns the lookup list, one quoted item per line with its
 * presentation and a "(bold)" marker. With an item, it returns the file after that item is
 * inserted, trimmed back to the snippet.
 */
package com.selradex.completion;

import com.selradex.GoTestUtil;

import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;

class GoCompletionTest {
  /**
   * Declares struct T and function g; g's first parameter type drives the func literal cases.
   */
  private static final String HEADER = "package a\n\ntype T struct{ x int }\n\nfunc g(f func(int) string, n int) {}\n\n";
  @TempDir Path myDir;

  // the lookup items at <caret>, or with an item the code after inserting it
  private String complete(String code, String... item) {
    String before = HEADER + code.substring(0, code.indexOf("<caret>"));
    GoTestUtil.write(myDir, "a.go", HEADER + code.replace("<caret>", "") + "\n");
    String position = before.split("\n", -1).length + ":" + (before.length() - before.lastIndexOf('\n'));
    String out = GoTestUtil.run(Stream.concat(Stream.of("complete", myDir.toString(), "a.go", position), Stream.of(item)).toArray(String[]::new));
    // With an item, drops everything up to the end of HEADER and the trailing newline written
    // above, leaving only the edited snippet.
    return item.length == 0 ? out : out.substring(out.indexOf(HEADER) + HEADER.length(), out.length() - 1);
  }

  @Test
  void returnWithZeroValues() {
    // With results (int, error) a bold "return 0, nil" follows plain "return"; a function without
    // results offers only a bold "return".
    assertEquals("\"return\"\n\"return 0, nil\" (bold)\n", complete("func f() (int, error) {\n\tre<caret>\n}"));
    assertEquals("func f() (int, error) {\n\treturn 0, nil\n}", complete("func f() (int, error) {\n\tre<caret>\n}", "return 0, nil"));
    assertEquals("\"return\" (bold)\n", complete("func f() {\n\tre<caret>\n}"));
    // Each result gets its zero value: a composite literal for struct and array types, an &
    // literal for pointers to them, and "" for string.
    assertEquals("\"return\"\n\"return T{}, [3]int{}, &T{}, \"\", &[2]int{}\" (bold)\n", complete("func f() (T, [3]int, *T, string, *[2]int) {\n\tre<caret>\n}"));
  }

  @Test
  void compositeLiterals() {
    String untyped = "\"array\"{...} (bold)\n\"func\" {...} (bold)\n";
    // The literal kind matching the declared type comes first with the type filled in; the other
    // kinds follow untyped.
    assertEquals("\"map\"[string]int{...} (bold)\n" + untyped + "\"slice\"{...} (bold)\n\"struct\" {...}{} (bold)\n", complete("var m map[string]int = <caret>"));
    assertEquals("var m map[string]int = map[string]int{}", complete("var m map[string]int = <caret>", "map"));
    assertEquals("\"slice\"[]int{...} (bold)\n\"array\"[]int{...} (bold)\n\"func\" {...} (bold)\n\"map\"{...} (bold)\n\"struct\" {...}{} (bold)\n",
                 complete("var s []int = <caret>"));
    assertEquals("var s [3]int = [3]int{}", complete("var s [3]int = <caret>", "array"));
    assertEquals("\"struct\" {...}{} (bold)\n" + untyped + "\"map\"{...} (bold)\n\"slice\"{...} (bold)\n", complete("var t T = <caret>"));
    // A named struct type expands to its underlying struct literal with a key placeholder for each
    // field.
    assertEquals("var t T = struct { x int }{x: }", complete("var t T = <caret>", "struct"));
    // Without a declared type, the inserted literals have empty type parts.
    assertEquals("var v = map[]{}", complete("var v = <caret>", "map"));
    assertEquals("var v = struct {}{}", complete("var v = <caret>", "struct"));
    assertEquals("var v = []{}", complete("var v = <caret>", "slice"));
    // The typed prefix "ma" is replaced, and the map type comes from the function's result type.
    assertEquals("func f() map[string]int { return map[string]int{} }", complete("func f() map[string]int { return ma<caret> }", "map"));
  }

  @Test
  void funcLiterals() {
    assertEquals("\"func\"(int) string {...} (bold)", complete("func f() {\n\tg(<caret>)\n}").split("\n")[0]);
    // The parameter is named after its type's first letter, and the body is left empty for the
    // caret.
    assertEquals("func f() {\n\tg(func(i int) string {\n\n})\n}", complete("func f() {\n\tg(<caret>)\n}", "func"));
    // After go or defer, the func literal is invoked immediately with ().
    assertEquals("func f() {\n\tgo func() {}()\n}", complete("func f() {\n\tgo <caret>\n}", "func"));
    assertEquals("func f() {\n\tdefer func() {}()\n}", complete("func f() {\n\tdefer <caret>\n}", "func"));
  }

  @Test
  void nothingAfterADot() {
    // After a package qualifier, the command prints nothing, with or without a typed prefix.
    assertEquals("", complete("import \"fmt\"\n\nvar v = fmt.<caret>"));
    assertEquals("", complete("import \"fmt\"\n\nfunc f() int {\n\tfmt.re<caret>\n}"));
  }
}
