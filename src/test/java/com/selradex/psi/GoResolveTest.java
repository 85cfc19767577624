/*
 * Checks where identifiers resolve. Each case writes Go files, marks a caret with `|` inside a
 * snippet, and runs the `resolve` command there. The command prints either `path:line:col: Kind
 * Name` or `unresolved`. Paths under the local Go SDK are rewritten to a `GOROOT` prefix without
 * line and column, so expectations stay stable across SDK installs. The cases cover import paths,
 * lexical scopes, package scope across files, dot and aliased imports, predeclared names, labels
 * and selectors through embedding.
 */
package com.selradex.psi;

import com.selradex.GoTestUtil;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;

class GoResolveTest {
  /**
   * Set once before any test, from the `go` tool on the PATH, and used by `resolve` to recognise
   * SDK paths.
   */
  private static String ourGoRoot;
  @TempDir Path myDir;

  @BeforeAll
  static void findGoRoot() throws IOException {
    Process process = new ProcessBuilder("go", "env", "GOROOT").start();
    ourGoRoot = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
  }

  /** Where the reference at the | of the first occurrence of marked resolves; SDK positions drop their line and column. */
  private String resolve(String file, String text, String marked) {
    // The snippet is searched with the bar removed, then the bar's index within the snippet is
    // added. For `"f|mt"` found at index i, the caret is at i + 2, between `f` and `m`.
    int offset = text.indexOf(marked.replace("|", "")) + marked.indexOf('|');
    String before = text.substring(0, offset);
    // The line is the count of pieces of the prefix, 1-based. The column is offset minus the last
    // newline's index; on the first line that index is -1, so the column is offset + 1.
    String position = (before.split("\n", -1).length) + ":" + (offset - before.lastIndexOf('\n'));
    String out = GoTestUtil.run("resolve", myDir.toString(), file, position).trim();
    // The regex keeps the path after the SDK root, drops an optional `:line:col`, and keeps the
    // colon. For example, `<root>/src/fmt/print.go:12:6: FunctionDeclaration Println` becomes
    // `GOROOT/src/fmt/print.go: FunctionDeclaration Println`.
    return out.startsWith(ourGoRoot) ? out.replaceFirst("^" + ourGoRoot + "(\\S*?)(:\\d+:\\d+)?:", "GOROOT$1:") : out;
  }

  /**
   * Returns the text so the caller can pass the same content to `resolve` for offset computation.
   */
  private String write(String file, String text) {
    GoTestUtil.write(myDir, file, text);
    return text;
  }

  @Test
  void importsResolveInGorootGopathAndVendor() {
    Path gopath = myDir.resolve("gopath");
    Path project = myDir.resolve("project");
    GoTestUtil.write(gopath, "src/example.com/lib/lib.go", "package lib\n\nfunc Hello() string { return \"hi\" }\n");
    // From here on `write` and `resolve` work in the project directory, while the GOPATH tree
    // stays a sibling outside it.
    myDir = project;
    write("vendor/example.com/vend/vend.go", "package vend\n\nvar V = 1\n");
    String a = write("main.go", "package main\n\nimport (\n\t\"fmt\"\n\t\"example.com/lib\"\n\t\"example.com/vend\"\n\t\"unknown/path\"\n)\n\n" +
                                "func main() { fmt.Println(lib.Hello(), vend.V, path.X) }\n");
    // Makes `example.com/lib` findable through GOPATH. The vendor package is found from the
    // project itself.
    GoTestUtil.run("gopath", project.toString(), "set", gopath.toString());
    assertEquals("GOROOT/src/fmt: directory", resolve("main.go", a, "\"f|mt\""));
    assertEquals(gopath + "/src/example.com/lib: directory", resolve("main.go", a, "example.com/l|ib"));
    // Vendor hits are printed relative to the project, while GOPATH hits keep their absolute path.
    assertEquals("vendor/example.com/vend: directory", resolve("main.go", a, "example.com/v|end"));
    assertEquals("unresolved", resolve("main.go", a, "unknown/p|ath"));
    assertEquals("GOROOT/src/fmt/print.go: FunctionDeclaration Println", resolve("main.go", a, "fmt.P|rintln"));
    assertEquals(gopath + "/src/example.com/lib/lib.go:3:6: FunctionDeclaration Hello", resolve("main.go", a, "lib.H|ello"));
    assertEquals("vendor/example.com/vend/vend.go:3:5: VarDefinition V", resolve("main.go", a, "vend.|V"));
    // A qualifier whose import could not be found resolves to nothing.
    assertEquals("unresolved", resolve("main.go", a, "path.|X"));
  }
  @Test
  void innerScopesShadowOuterOnes() {
    String a = write("a.go", "package a\n\nvar x = 1\n\nfunc f(y int) (err error) {\n\tx := \"s\"\n\t{\n\t\tx := 2.0\n\t\t_ = x + 1\n\t}\n" +
                             "\tif x := 3; x > 0 {\n\t}\n\tg := func(y string) string { return x + y }\n\tn, err := 1, error(nil)\n\treturn g(x)\n}\n\n" +
                             "func h() int { return x + len(\"\") }\n");
    assertEquals("a.go:8:3: VarDefinition x", resolve("a.go", a, "_ = |x"));
    // The `if` initializer opens its own scope, so `x` there is the one declared in the `if`.
    assertEquals("a.go:11:5: VarDefinition x", resolve("a.go", a, "; |x > 0"));
    // The closure sees the function's local `x` from the line declaring `x := "s"`, not the
    // package variable.
    assertEquals("a.go:6:2: VarDefinition x", resolve("a.go", a, "return |x + y"));
    assertEquals("a.go:13:12: ParamDefinition y", resolve("a.go", a, "x + |y"));
    // `n, err :=` declares only `n` anew, so `err` still refers to the named result.
    assertEquals("a.go:5:16: ParamDefinition err", resolve("a.go", a, "n, |err"));
    assertEquals("a.go:6:2: VarDefinition x", resolve("a.go", a, "g(|x)"));
    // `h` sees only package scope, so `x` is the package variable.
    assertEquals("a.go:3:5: VarDefinition x", resolve("a.go", a, "return |x + len"));
  }

  @Test
  void packageScopeSpansTheFilesOfThePackage() {
    // `a.go`, `b.go` and the two `_test.go` files share package scope, and `other/` is a separate
    // directory. A non-test file cannot see names from test files, hence `unresolved`.
    String a = write("a.go", "package a\n\nfunc f() T { return g(helper) }\n");
    write("b.go", "package a\n\ntype T int\n\nfunc g(int) T { return 0 }\n");
    write("c_test.go", "package a\n\nvar helper = 1\n");
    String t = write("d_test.go", "package a\n\nvar _ = f() + T(helper)\n");
    write("other/o.go", "package a\n\nvar helper = 2\n");
    assertEquals("b.go:3:6: TypeSpec T", resolve("a.go", a, "f() |T"));
    assertEquals("b.go:5:6: FunctionDeclaration g", resolve("a.go", a, "|g(helper)"));
    assertEquals("unresolved", resolve("a.go", a, "g(|helper)"));
    assertEquals("a.go:3:6: FunctionDeclaration f", resolve("d_test.go", t, "|f()"));
    assertEquals("c_test.go:3:5: VarDefinition helper", resolve("d_test.go", t, "T(|helper)"));
  }

  @Test
  void dotImportsAndAliases() {
    // A dot import makes the package's exported names usable unqualified. An alias resolves to its
    // `ImportSpec`.
    String a = write("a.go", "package a\n\nimport (\n\t. \"strings\"\n\tconv \"strconv\"\n)\n\nvar s = ToUpper(conv.Itoa(1))\n");
    assertEquals("GOROOT/src/strings/strings.go: FunctionDeclaration ToUpper", resolve("a.go", a, "|ToUpper"));
    assertEquals("a.go:5:2: ImportSpec conv", resolve("a.go", a, "|conv.Itoa"));
    assertEquals("GOROOT/src/strconv/itoa.go: FunctionDeclaration Itoa", resolve("a.go", a, "conv.|Itoa"));
  }

  @Test
  void universeComesFromBuiltinGo() {
    // Predeclared types, constants, functions, `nil` and the `Error` method of `error` all resolve
    // into `builtin/builtin.go` of the SDK.
    String a = write("a.go", "package a\n\nvar b bool = true\nvar e error = nil\nvar n = len(\"x\") + cap(make([]int, 1))\nvar m = e.Error()\n");
    assertEquals("GOROOT/src/builtin/builtin.go: TypeSpec bool", resolve("a.go", a, "b |bool"));
    assertEquals("GOROOT/src/builtin/builtin.go: ConstDefinition true", resolve("a.go", a, "|true"));
    assertEquals("GOROOT/src/builtin/builtin.go: VarDefinition nil", resolve("a.go", a, "|nil"));
    assertEquals("GOROOT/src/builtin/builtin.go: FunctionDeclaration len", resolve("a.go", a, "|len"));
    assertEquals("GOROOT/src/builtin/builtin.go: FunctionDeclaration make", resolve("a.go", a, "|make"));
    assertEquals("GOROOT/src/builtin/builtin.go: MethodSpec Error", resolve("a.go", a, "e.|Error"));
  }

  @Test
  void labelsResolveWithinTheirFunction() {
    // The closure body is a separate function for labels, so `break Outer` inside it does not see
    // the outer label.
    String a = write("a.go", "package a\n\nfunc f() {\nOuter:\n\tfor {\n\t\tfor {\n\t\t\tcontinue Outer\n\t\t}\n\t\tgoto End\n\t}\nEnd:\n" +
                             "\tfunc() {\n\t\tfor {\n\t\t\tbreak Outer\n\t\t}\n\t}()\n}\n");
    assertEquals("a.go:4:1: LabelDefinition Outer", resolve("a.go", a, "continue |Outer"));
    assertEquals("a.go:11:1: LabelDefinition End", resolve("a.go", a, "goto |End"));
    assertEquals("unresolved", resolve("a.go", a, "break |Outer"));
  }

  @Test
  void selectorsFindFieldsAndMethodsThroughEmbeddedFields() {
    // `Top` embeds `*Mid`, which embeds `Base`. Fields and the pointer-receiver method `Name` must
    // be reached through both levels, via values, slice and map elements, dereference, method
    // expressions, composite literal keys, type switch and assertion variables, and a defined
    // pointer type.
    String a = write("a.go", "package a\n\ntype Base struct{ ID int }\n\nfunc (b *Base) Name() string { return \"\" }\n\n" +
                             "type Mid struct {\n\tBase\n\tExtra string\n}\n\ntype Top struct{ *Mid }\n\n" +
                             "type Namer interface{ Name() string }\n\ntype Both interface {\n\tNamer\n\terror\n}\n\n" +
                             "func f(t Top, ts []*Top, m map[string]Mid, b Both, x interface{}) {\n" +
                             "\t_ = t.ID + len(t.Name())\n\t_ = ts[0].Extra + m[\"k\"].Base.Name()\n\t_ = b.Name() + b.Error()\n" +
                             "\tp := &t\n\t_ = (*p).Mid.ID\n\tfn := (*Base).Name\n\t_ = Top{Mid: &Mid{Extra: \"\"}}\n\t_ = []Mid{{Extra: \"\"}}\n" +
                             "\tswitch v := x.(type) {\n\tcase *Base:\n\t\t_ = v.ID\n\t}\n\tu, ok := x.(Mid)\n\t_, _ = u.Extra, ok\n\t_ = fn\n}\n\ntype PM *Mid\n\nvar pm PM\nvar _ = pm.Extra\n");
    assertEquals("a.go:3:19: FieldDefinition ID", resolve("a.go", a, "t.|ID"));
    assertEquals("a.go:5:16: MethodDeclaration Name", resolve("a.go", a, "t.|Name()"));
    assertEquals("a.go:9:2: FieldDefinition Extra", resolve("a.go", a, "ts[0].|Extra"));
    // Selecting the embedded field by its type name yields the `AnonymousFieldDefinition`.
    assertEquals("a.go:8:2: AnonymousFieldDefinition Base", resolve("a.go", a, "m[\"k\"].|Base"));
    assertEquals("a.go:5:16: MethodDeclaration Name", resolve("a.go", a, "m[\"k\"].Base.|Name"));
    // `Name` on the interface `Both` comes from the embedded `Namer`, and `Error` from embedded
    // `error`.
    assertEquals("a.go:14:23: MethodSpec Name", resolve("a.go", a, "b.|Name"));
    assertEquals("GOROOT/src/builtin/builtin.go: MethodSpec Error", resolve("a.go", a, "b.|Error"));
    assertEquals("a.go:3:19: FieldDefinition ID", resolve("a.go", a, "(*p).Mid.|ID"));
    assertEquals("a.go:5:16: MethodDeclaration Name", resolve("a.go", a, "(*Base).|Name"));
    assertEquals("a.go:12:19: AnonymousFieldDefinition Mid", resolve("a.go", a, "Top{|Mid"));
    assertEquals("a.go:9:2: FieldDefinition Extra", resolve("a.go", a, "&Mid{|Extra"));
    // An element literal with its type omitted still resolves its keys against `Mid`.
    assertEquals("a.go:9:2: FieldDefinition Extra", resolve("a.go", a, "{{|Extra"));
    // In `case *Base`, `v` has type `*Base`.
    assertEquals("a.go:3:19: FieldDefinition ID", resolve("a.go", a, "v.|ID"));
    assertEquals("a.go:9:2: FieldDefinition Extra", resolve("a.go", a, "u.|Extra"));
    // A field selected through the defined pointer type `PM` resolves as if through `*Mid`.
    assertEquals("a.go:9:2: FieldDefinition Extra", resolve("a.go", a, "pm.|Extra"));
  }
}
