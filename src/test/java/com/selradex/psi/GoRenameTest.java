/*
 * Runs the `fix` command at a declaration and compares the files it rewrites, each printed after a
 * `--- path` header.
 */
package com.selradex.psi;

import com.selradex.GoTestUtil;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;

class GoRenameTest {
  @TempDir Path myDir;

  @Test
  void snakeCaseFixRenamesTheVariableAndItsUsesInThePackage() {
    // `g` declares its own local `my_var` and `c/c.go` is a separate package. Neither may be
    // renamed, and `c/c.go` is absent from the expected output.
    GoTestUtil.write(myDir,
                     "a.go", "package a\n\nvar my_var int\n\nfunc f() int {\n\tmy_var++\n\treturn my_var\n}\n\nfunc g() {\n\tmy_var := 2\n\t_ = my_var\n}\n",
                     "b.go", "package a\n\nfunc h() int { return my_var * 2 }\n",
                     "c/c.go", "package c\n\nvar my_var = 1\n");
    // Only changed files appear in the output, which is why `b.go` follows `a.go` and `c/c.go`
    // does not.
    assertEquals("--- a.go\npackage a\n\nvar myVar int\n\nfunc f() int {\n\tmyVar++\n\treturn myVar\n}\n\nfunc g() {\n\tmy_var := 2\n\t_ = my_var\n}\n" +
                 "--- b.go\npackage a\n\nfunc h() int { return myVar * 2 }\n",
                 GoTestUtil.run("fix", myDir.toString(), "a.go", "3:5", "Rename to 'myVar'"));
  }

  @Test
  void renamingAVariableRenamesItsRedeclarations() {
    // Each `:=` here declares a new name (`n`, `m`) and reuses `res_err`, so both redeclarations
    // refer to the result parameter and must be renamed with it.
    GoTestUtil.write(myDir, "a.go", "package a\n\nfunc f() (res_err error) {\n\tn, res_err := 1, error(nil)\n\tm, res_err := n, res_err\n\t_ = m\n\treturn\n}\n");
    assertEquals("--- a.go\npackage a\n\nfunc f() (resErr error) {\n\tn, resErr := 1, error(nil)\n\tm, resErr := n, resErr\n\t_ = m\n\treturn\n}\n",
                 GoTestUtil.run("fix", myDir.toString(), "a.go", "3:11", "Rename to 'resErr'"));
  }
}
