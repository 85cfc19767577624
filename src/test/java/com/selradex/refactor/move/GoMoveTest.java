/*
 * Drives the move refactoring on a module `m` laid out under `src`. Each test passes a source
 * file, a caret and dialog answers. The output lists the declarations as checkboxes, any problem
 * questions, then every changed file. Declarations that only the moved code uses are pre-selected
 * to follow it. Imports and qualifiers in the source file and in users such as `c/c.go` are
 * rewritten.
 */
package com.selradex.refactor.move;

import com.selradex.GoTestUtil;

import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GoMoveTest {
  @TempDir Path myDir;

  /**
   * Registers the temp directory as a GOPATH library, so `import "m/a"` resolves. It also sets a
   * project option for imports through the headless configuration files.
   */
  @BeforeEach
  void writeProject() {
    GoTestUtil.write(myDir.resolve("src/m"), "a/a.go", "package a\n\nimport \"fmt\"\n\n// F prints.\nfunc F() { fmt.Println(h()) }\n\nfunc h() int { return 1 }\n\nfunc G() { F() }\n",
                     "a/g.go", "package a\n\ntype T struct{ n int }\n\nfunc (t T) M() int { return t.n }\n\nconst (\n\tA = iota\n\tB\n)\n\nfunc main() {}\n",
                     "a/x.go", "package a\n", "b/b0.go", "package b\n", "c/c.go", "package c\n\nimport \"m/a\"\n\nvar C = a.F\n",
                     ".headless-config/options/goLibraries.xml", "<application><component name=\"GoLibraries\"><option name=\"urls\"><list><option value=\"file://" +
                                                                 myDir + "\"/></list></option></component></application>",
                     ".headless-config/projects/m/workspace.xml", "<project><component name=\"GoImportsSettings\"><option name=\"optimizeImportsOnTheFly\" value=\"true\"/>" +
                                                                  "</component></project>");
  }

  private String move(String... args) {
    // Arguments are the file, the `line:col` caret and `key=value` answers such as target `dir`,
    // `file`, `package`, per-declaration checkboxes and the answer to the problems question.
    return GoTestUtil.run(Stream.concat(Stream.of("action", "move", myDir + "/src/m"), Stream.of(args)).toArray(String[]::new));
  }

  @Test
  void movesWhatOnlyTheFunctionUsesAndQualifiesItsUses() {
    // `h` follows because only `F` uses it, while `G` stays and calls `b.F()`. `c/c.go` switches
    // its import to `m/b`.
    assertTrue(move("a/a.go", "6:6", "dir=b", "file=b", "package=b").endsWith(
      "[x] F\n[x] h\n[ ] G\n--- a/a.go\npackage a\n\nimport \"m/b\"\n\n\n\n\n\n\nfunc G() { b.F() }\n--- b/b.go\npackage b\nimport \"fmt\"\n// F prints.\n" +
      "func F() { fmt.Println(h()) }\nfunc h() int { return 1 }\n--- c/c.go\npackage c\n\nimport \"m/b\"\n\nvar C = b.F\n"));
  }

  @Test
  void movingToAnotherDirectoryOfTheSamePackageNameImportsItWhereUsed() {
    String out = move("a/a.go", "6:6", "dir=d", "file=d", "package=a");
    // The new package is also named `a`, so in `c/c.go` its import gets the alias `a2`.
    assertTrue(out.contains("--- a/a.go\npackage a\n\nimport \"m/d\"\n") && out.contains("func G() { a.F() }\n") &&
               out.contains("--- c/c.go\npackage c\n\nimport a2 \"m/d\"\n\nvar C = a2.F\n"), out);
  }

  @Test
  void movingANameWithoutValueOutOfAGroup() {
    GoTestUtil.write(myDir.resolve("src/m/a"), "v.go", "package a\n\nvar (\n\tx, y int\n)\n");
    // `4:5` is `y`, which leaves the group while `x` keeps its place.
    assertTrue(move("a/v.go", "4:5", "dir=b", "file=b", "package=b").endsWith("--- a/v.go\npackage a\n\nvar (\n\tx int\n)\n--- b/b.go\npackage b\nvar y int\n"));
  }

  @Test
  void dialogChecksItsFields() {
    assertTrue(move("a/a.go", "6:6", "dir=b", "file=", "package=b").endsWith("Error: Target file name must not be empty\n"));
    assertTrue(move("a/a.go", "6:6", "dir=a", "file=a", "package=a").endsWith("Error: Target file must differ from source file\n"));
    // `F=false` clears the only checked declaration.
    assertTrue(move("a/a.go", "6:6", "dir=b", "file=b", "package=b", "F=false").endsWith("Error: At least one declaration must be selected\n"));
  }

  @Test
  void graphTellsWhatFollowsAndConflicts() {
    // With the caret on `h`, only `h` is checked. `F` stays behind but calls the unexported `h`.
    assertTrue(move("a/a.go", "8:6", "dir=b", "file=b", "package=b", "answer=Cancel").endsWith("[ ] F\n[x] h\n[ ] G\n[Problems Detected]\n" +
      "Unexported function h will no longer be accessible from function F\n[Continue | Cancel] -- Cancel\n"));
    // `9:2` is `B`, whose value depends on its position in an `iota` group. `main=true` also moves
    // `main` out of package `main`.
    assertTrue(move("a/g.go", "9:2", "dir=b", "file=b", "package=b", "main=true", "answer=Cancel").endsWith("[Problems Detected]\n" +
      "Value of constant B will change as it is declared using 'iota'\nFunction main outside of package main will no longer start the application\n" +
      "[Continue | Cancel] -- Cancel\n"));
    // A method follows its type, and the unrelated constant `A` does not.
    assertTrue(move("a/g.go", "3:6", "dir=b", "file=t", "package=b").contains("[x] T\n[x] M\n[ ] A\n"));
  }

  @Test
  void changedVisibilityRenamesTheDeclarationAndItsUses() {
    // `main.Exported=true` would rename `main` to `Main`, which is reported as a problem.
    assertTrue(move("a/g.go", "12:6", "dir=b", "file=b", "package=b", "main.Exported=true", "answer=Cancel").contains(
      "Exported function main will no longer start the application\n"));
    // Exporting `h` renames it to `H` both at the declaration and at its use in `F`.
    String out = move("a/a.go", "8:6", "dir=b", "file=b", "package=b", "h.Exported=true");
    assertTrue(out.contains("func F() { fmt.Println(b.H()) }") && out.contains("--- b/b.go\npackage b\nfunc H() int { return 1 }\n"), out);
  }

  @Test
  void aliasedImportIsCarriedAlong() {
    GoTestUtil.write(myDir.resolve("src/m/a"), "s.go", "package a\n\nimport str \"strings\"\n\nfunc S() string { return str.Repeat(\"x\", 2) }\n");
    assertTrue(move("a/s.go", "5:6", "dir=b", "file=b", "package=b").contains("--- b/b.go\npackage b\nimport str \"strings\"\nfunc S()"));
  }

  @Test
  void onlyWhatMovedCodeNeedsFollows() {
    GoTestUtil.write(myDir.resolve("src/m/a"), "v.go", "package a\n\nvar count int\n\nfunc Bump() { count++ }\n");
    // Only declarations used by moved code follow it, and `Bump` uses `count`, not the other way
    // round, so it stays unchecked.
    assertTrue(move("a/v.go", "3:5", "dir=b", "file=b", "package=b", "answer=Cancel").contains("[x] count\n[ ] Bump\n"));
  }

  @Test
  void movedFileTakesThePackageOfItsDirectory() {
    // Moving a whole file rewrites its package clause to the target directory's package.
    assertEquals("--- b/x.go\npackage b\n", GoTestUtil.run("action", "move-file", myDir + "/src/m", "a/x.go", "dir=b"));
  }
}
