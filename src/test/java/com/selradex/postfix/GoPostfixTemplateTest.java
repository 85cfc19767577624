/*
 * Checks postfix template expansion on Go source. Each case builds a small file and puts the caret
 * just after `.KEY` in the body of `f`. It runs the `postfix` command at that caret and compares
 * only the rewritten body of `f`. An empty command output means the template was not offered for
 * that expression.
 */
package com.selradex.postfix;

import com.selradex.GoTestUtil;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;

class GoPostfixTemplateTest {
  @TempDir Path myDir;

  // the body of f after expanding its first `.KEY`, or "" when the template is not applicable
  private String postfix(String results, String body, String key) {
    // The fixed prelude supplies a struct `S`, a call `g()` returning `(string, error)` and a call
    // `h()` with no error result. The parameters of `f` give one operand of each kind the cases
    // need: plain values, pointer, slice, array, map, string and error.
    String text = "package a\n\ntype S struct{ f int }\n\nfunc g() (string, error) { return \"\", nil }\n\nfunc h() int { return 1 }\n\n" +
                  "func f(a, b int, s S, p *S, xs []int, arr [2]int, m map[string]int, str string, err error) " + results + " {\n" + body + "\n}\n";
    GoTestUtil.write(myDir, "a.go", text);
    // `indexOf` finds the first `.KEY` in the whole text, and the prelude contains none, so the
    // match is the one in the body. Adding the key length plus one for the dot puts the caret
    // right after the key.
    int offset = text.indexOf("." + key) + key.length() + 1;
    // Builds a 1-based `line:column` position. Splitting the prefix with limit -1 keeps a trailing
    // empty piece, so the piece count is the caret's line. For a prefix ending in `\n\tx`, the
    // column is offset minus the newline's index, which is 3.
    String out = GoTestUtil.run("postfix", myDir.toString(), "a.go", text.substring(0, offset).split("\n", -1).length + ":" + (offset - text.lastIndexOf('\n', offset - 1)), key);
    // The body starts after `results + " {\n"`, where the `+ 3` is the length of `" {\n"`. It ends
    // before the last `"\n}\n"`, the closing brace of `f`.
    return out.isEmpty() ? "" : out.substring(out.indexOf(results + " {\n") + results.length() + 3, out.lastIndexOf("\n}\n"));
  }

  @Test
  void parWrapsTheOutermostExpressionEndingAtTheCaret() {
    assertEquals("\tx := (a + b)", postfix("", "\tx := a + b.par", "par"));
  }

  @Test
  void pointerTakesTheAddressOfAnAddressableExpression() {
    assertEquals("\ty := &a", postfix("", "\ty := a.pointer", "pointer"));
    // A call result is not addressable, so `pointer` is not offered.
    assertEquals("", postfix("", "\ty := h().pointer", "pointer"));
  }

  @Test
  void pointerIsOfferedOnlyOnAddressableExpressions() {
    assertEquals("\t_ = &s.f", postfix("", "\t_ = s.f.pointer", "pointer"));
    assertEquals("\t_ = &*p", postfix("", "\t_ = *p.pointer", "pointer"));
    assertEquals("\t_ = &xs[0]", postfix("", "\t_ = xs[0].pointer", "pointer"));
    assertEquals("\t_ = &arr[0]", postfix("", "\t_ = arr[0].pointer", "pointer"));
    assertEquals("\t_ = &S{}", postfix("", "\t_ = S{}.pointer", "pointer"));
    // Map elements, string bytes, a field of a composite literal and a function name are not
    // addressable either. Only the bare composite literal `S{}` gets `&`.
    assertEquals("", postfix("", "\t_ = m[\"k\"].pointer", "pointer"));
    assertEquals("", postfix("", "\t_ = str[0].pointer", "pointer"));
    assertEquals("", postfix("", "\t_ = S{}.f.pointer", "pointer"));
    assertEquals("", postfix("", "\t_ = g.pointer", "pointer"));
  }

  @Test
  void reterrOnAnErrorVariableReturnsIt() {
    assertEquals("\tif err != nil {\nreturn 0, err\n}", postfix("(int, error)", "\terr.reterr", "reterr"));
  }

  @Test
  void reterrOnACallWithAnErrorResultChecksIt() {
    // When the call has an error result, its other results become `_` and the check moves into the
    // `if` initializer.
    assertEquals("\tif _, err := g(); err != nil {\nreturn 0, err\n}", postfix("(int, error)", "\tg().reterr", "reterr"));
    assertEquals("", postfix("(int, error)", "\th().reterr", "reterr"));
    assertEquals("", postfix("(int, error)", "\ta.reterr", "reterr"));
  }

  @Test
  void returnValuesAreTheZeroValuesOfTheResultsWithTheErrorInItsPlace() {
    // With no results, the generated return is bare.
    assertEquals("\tif err != nil {\nreturn \n}", postfix("", "\terr.reterr", "reterr"));
    assertEquals("\tif err != nil {\nreturn \"\", \"\", false, 0, err\n}", postfix("(n, o string, ok bool, r rune, e error)", "\terr.reterr", "reterr"));
    // Pointers to structs and arrays get `&T{}`. Other pointers, including `*error`, get `nil`.
    assertEquals("\tif err != nil {\nreturn &S{}, &[2]int{}, nil, nil, err\n}", postfix("(*S, *[2]int, *int, *error, error)", "\terr.reterr", "reterr"));
    assertEquals("\tif err != nil {\nreturn S{}, struct{}{}, [2]int{}, err\n}", postfix("(S, struct{}, [2]int, error)", "\terr.reterr", "reterr"));
    assertEquals("\tif err != nil {\nreturn nil, err\n}", postfix("([]int, error)", "\terr.reterr", "reterr"));
    // A lone `error` result returns just `err`.
    assertEquals("\tif _, err := g(); err != nil {\nreturn err\n}", postfix("error", "\tg().reterr", "reterr"));
  }
}
