/*
 * Checks several type inspections by running headless `inspect` over small Go files and keeping
 * only one inspection's lines at a time. Some quick fixes are applied with headless `fix` at a
 * reported position. The last test points the project at an SDK that reports Go 1.9, which turns
 * on version-dependent reports.
 */
package com.selradex.inspections;

import com.selradex.GoTestUtil;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GoTypeInspectionsTest {
  @TempDir Path myDir;

  /** The lines of `inspect` from the inspection with that short name. */
  static String inspect(Path dir, String shortName) {
    // Keeps lines containing ": name: " and removes that marker, so "a.go:9:6: X: msg" becomes
    // "a.go:9:6: msg", each ending in a newline.
    return Arrays.stream(GoTestUtil.run("inspect", dir.toString()).split("\n")).filter(l -> l.contains(": " + shortName + ": "))
      .map(l -> l.replace(": " + shortName + ": ", ": ") + "\n").collect(Collectors.joining());
  }

  @Test
  void binaryAndUnaryOperationsAssignmentsAndSends() {
    GoTestUtil.write(myDir, "a.go", "package a\n\ntype I interface{ M() }\ntype T struct{}\n\nfunc f() (int, string) { return 1, \"\" }\n\n" +
                                    "func g(s string, y int, p *int, ch chan int) {\n\t_ = 1 + \"a\"\n\t_ = s + 1\n\tvar z int64 = y\n" +
                                    "\tvar a, b int = f()\n\tch <- \"a\"\n\ts++\n\t_ = s == nil\n\tvar i I = T{}\n\t_, _, _, _ = z, a, b, i\n}\n");
    // Each faulty statement in g yields one report, and the last line, which only uses the
    // variables, yields none; fixes are listed in brackets after the message.
    assertEquals("a.go:9:6: Invalid operation: 1 + \"a\" (mismatched types untyped int and untyped string)\n" +
                 "a.go:10:6: Invalid operation: s + 1 (mismatched types string and untyped int)\n" +
                 "a.go:11:16: Cannot use y (type int) as type int64 in assignment [Convert to 'int64']\n" +
                 "a.go:12:17: Cannot assign string to b (type int) in multiple assignment\n" +
                 "a.go:13:8: Cannot use \"a\" (type untyped string) as type int in send\n" +
                 "a.go:14:2: Invalid operation: s++ (non-numeric type string)\n" +
                 "a.go:15:11: Cannot convert nil to type string\n" +
                 "a.go:16:12: Cannot use T{} (type T) as type I in assignment: T does not implement I (missing method M) [Implement missing methods]\n",
                 inspect(myDir, "GoBinaryAndUnaryExpressionTypesCompatibility"));
    // `fix` applies the named quick fix at 11:16 and prints the file, where y is now wrapped in
    // int64(...).
    assertTrue(GoTestUtil.run("fix", myDir.toString(), "a.go", "11:16", "Convert to 'int64'").contains("\tvar z int64 = int64(y)\n"));
  }

  @Test
  void invalidConversions() {
    GoTestUtil.write(myDir, "a.go", "package a\n\nfunc g(x int64, s string, b []byte) {\n\t_ = int(\"a\")\n\t_ = string(1.5)\n" +
                                    "\t_ = bool(x)\n\t_ = string(b)\n\t_ = []byte(s)\n\t_ = int8(x)\n}\n");
    // string(b), []byte(s) and int8(x) are valid conversions and must not be reported.
    assertEquals("a.go:4:6: Cannot convert expression of type untyped string to type int\n" +
                 "a.go:5:6: Cannot convert expression of type untyped float to type string\n" +
                 "a.go:6:6: Cannot convert expression of type int64 to type bool\n",
                 inspect(myDir, "GoInvalidExpressionConversion"));
  }

  @Test
  void invalidReceivers() {
    GoTestUtil.write(myDir, "a.go", "package a\n\nimport \"strings\"\n\ntype P *int\ntype I interface{ M() }\ntype T struct{}\ntype A = strings.Builder\n\n" +
                                    "func (P) M()            {}\nfunc (I) N()            {}\nfunc (map[int]int) M() {}\nfunc (*A) M()           {}\n" +
                                    "func (int) M()          {}\nfunc (*T) M()           {}\n");
    // Column 7 is the receiver type. *T on a local type passes, while the alias A is reported by
    // the type it names, strings.Builder.
    assertEquals("a.go:10:7: Invalid receiver type <code>P</code> (<code>P</code> is a pointer type)\n" +
                 "a.go:11:7: Invalid receiver type <code>I</code> (<code>I</code> is an interface type)\n" +
                 "a.go:12:7: Invalid receiver type <code>map[int]int</code> (<code>map[int]int</code> is an unnamed type)\n" +
                 "a.go:13:7: Cannot define new methods on non-local type <code>strings.Builder</code>\n" +
                 "a.go:14:7: Cannot define new methods on non-local type <code>int</code>\n",
                 inspect(myDir, "GoInvalidReceiverType"));
  }

  @Test
  void explicitDereference() {
    GoTestUtil.write(myDir, "a.go", "package a\n\ntype T struct{ f int }\n\nfunc (T) M() {}\n\nfunc g(p **T, q *T) {\n\tp.M()\n\t_ = p.f\n\tq.M()\n\t_ = q.f\n}\n");
    // Only the double pointer **T needs dereferencing; q of type *T passes for both method and
    // field.
    assertEquals("a.go:8:2: Calling method <code>M</code> with receiver <code>p</code> (type <code>**T</code>) requires explicit dereference [Add explicit dereference]\n" +
                 "a.go:9:6: Accessing field <code>f</code> of <code>p</code> (type <code>**T</code>) requires explicit dereference [Add explicit dereference]\n",
                 inspect(myDir, "GoExplicitDereferenceRequired"));
    // The fix rewrites only the call at 8:2 and leaves p.f on the next line alone.
    assertTrue(GoTestUtil.run("fix", myDir.toString(), "a.go", "8:2", "Add explicit dereference").contains("\t(*p).M()\n\t_ = p.f\n"));
  }

  @Test
  void extendedMethodExpressionsNeedGo110() throws Exception {
    // The project and the SDK are sibling directories, so SDK files do not become part of the
    // project.
    Path project = myDir.resolve("p"), sdk = myDir.resolve("sdk");
    GoTestUtil.write(project, "a.go", "package a\n\ntype T struct{}\n\nfunc (T) M() {}\n\nvar (\n\t_ = T.M\n\t_ = (*T).M\n\t_ = (**T).M\n\t_ = (*[]int).M\n)\n");
    // With the installed SDK no extended method expression is reported.
    assertEquals("", inspect(project, "GoExtendedMethodExprSyntax"));
    // an SDK below 1.10: a VERSION file and the installed SDK's sources, which the first line of `sdk` names
    String src = GoTestUtil.run("sdk", project.toString()).split("\n")[0].replaceFirst("^[^:]*: ", "");
    // settings.json sets go.root to the new directory, whose VERSION file reads go1.9.
    GoTestUtil.write(sdk, "VERSION", "go1.9", "settings.json", "{\"go.root\": \"" + sdk + "\"}");
    // The src link reuses the installed SDK's sources, so the standard library still resolves
    // under the fake root.
    Files.createSymbolicLink(sdk.resolve("src"), Path.of(src));
    // This run only applies the settings to the project; its output is not checked.
    GoTestUtil.run("sdk", project.toString(), "--settings-json", sdk.resolve("settings.json").toString());
    // Under 1.9, T.M and (*T).M still pass, while (**T).M and (*[]int).M are reported at their
    // receiver.
    assertEquals("a.go:10:6: Unexpected receiver type, extended method expressions syntax is available since Go 1.10\n" +
                 "a.go:11:6: Unexpected receiver type, extended method expressions syntax is available since Go 1.10\n",
                 inspect(project, "GoExtendedMethodExprSyntax"));
  }
}
