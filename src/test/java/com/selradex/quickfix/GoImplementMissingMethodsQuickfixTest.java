/*
 * Runs the "Implement missing methods" fix on `V{}` assigned to interface `I`. `V` already has
 * `Foo`, so only `String` from embedded `fmt.Stringer` should be generated. The stub goes into
 * `b.go`, the file declaring `V`, right after the type and before the existing method.
 */
package com.selradex.quickfix;

import com.selradex.GoTestUtil;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;

class GoImplementMissingMethodsQuickfixTest {
  @TempDir Path myDir;

  @Test
  void addsMissingMethodsInTheTypesFile() {
    GoTestUtil.write(myDir, "a.go", "package main\n\nimport \"fmt\"\n\ntype I interface {\n\tfmt.Stringer\n\tFoo(x int) error\n}\n\nvar _ I = V{}\n",
                     "b.go", "package main\n\ntype V struct{}\n\nfunc (v V) Foo(x int) error { return nil }\n");
    assertEquals("--- b.go\npackage main\n\ntype V struct{}\nfunc (v V) String() string {\n\tpanic(\"implement me\")\n}\n\n\n" +
                 "func (v V) Foo(x int) error { return nil }\n",
                 GoTestUtil.run("fix", myDir.toString(), "a.go", "10:11", "Implement missing methods"));
  }
}
