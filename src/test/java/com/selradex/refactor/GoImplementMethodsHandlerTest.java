/*
 * Drives the implement-methods action. A caret or a `type=` answer picks the receiver type, and a
 * `choose=` answer picks the interface. The generated stubs are expected after the type's
 * declaration. Methods the type already has are skipped, and an existing pointer receiver is
 * copied.
 */
package com.selradex.refactor;

import com.selradex.GoTestUtil;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertTrue;

class GoImplementMethodsHandlerTest {
  @TempDir Path myDir;

  @Test
  void implementsChosenInterfaceSkippingPresentMethods() {
    String code = "package main\n\ntype T struct{}\n\ntype R interface {\n\tReadCloser\n\tFoo(x int) error\n}\n\n" +
                                    "type ReadCloser interface {\n\tRead(p []byte) (n int, err error)\n\tClose() error\n}\n\n" +
                                    "type U struct{}\n\nfunc (u *U) Close() error { return nil }\n";
    // Four copies of one file, so each action edits its own directory without seeing earlier runs.
    GoTestUtil.write(myDir, "a/a.go", code, "b/a.go", code, "c/a.go", code, "d/a.go", code);
    // With the caret on `T`, no type question is asked. Choosing the SDK's `io.Reader` generates
    // `Read` with an unnamed value receiver.
    String reader = GoTestUtil.run("action", "implement-methods", myDir.resolve("a").toString(), "a.go", "3:6", "choose=io.Reader");
    assertTrue(reader.startsWith("Choose interface to implement: io.Reader\n") && reader.contains("\n  io.Reader\n"), reader);
    assertTrue(reader.contains("\ntype T struct{}\nfunc (T) Read(p []byte) (n int, err error) {\n\tpanic(\"implement me\")\n}\n"), reader);
    assertTrue(GoTestUtil.run("action", "implement-methods", myDir.resolve("c").toString(), "a.go", "3:6", "choose=error")
                 .contains("\ntype T struct{}\nfunc (T) Error() string {\n"));
    // The caret at `3:16` is not on `T`'s name, so the type is asked. "Create Type..." with
    // `name=O` adds a new struct after `T` and implements `main.R` on it.
    String created = GoTestUtil.run("action", "implement-methods", myDir.resolve("d").toString(), "a.go", "3:16", "type=Create Type...", "choose=main.R", "name=O");
    assertTrue(created.contains("\ntype T struct{}\ntype O struct{}\n\nfunc (O) Read(p []byte)"), created);
    String own = GoTestUtil.run("action", "implement-methods", myDir.resolve("b").toString(), "a.go", "1:1", "type=U", "choose=main.R");
    // A caret outside any type lists "Create Type..." and this file's types. `U` already has
    // `Close` on `*U`, so only `Read` and `Foo` are added, with the receiver `(u *U)`.
    assertTrue(own.startsWith("Choose Type\n  Create Type...\n  T\n  U\nChoose interface to implement: main.R\n  main.R\n"), own);
    assertTrue(own.contains("\ntype U struct{}\nfunc (u *U) Read(p []byte) (n int, err error) {\n\tpanic(\"implement me\")\n}\n\n" +
                            "func (u *U) Foo(x int) error {\n\tpanic(\"implement me\")\n}\n\n\nfunc (u *U) Close()"), own);
  }

  @Test
  void typeOfAnotherFileUnderTheCaretLeavesTheChoiceToThisFilesTypes() {
    // The caret is on `Other`, which is declared in `b.go`. The type choice then offers only
    // `Own`, declared in `a.go`.
    GoTestUtil.write(myDir, "a.go", "package main\n\nvar v Other\n\ntype Own struct{}\n", "b.go", "package main\n\n\n\n\n\n\ntype Other struct{}\n");
    String out = GoTestUtil.run("action", "implement-methods", myDir.toString(), "a.go", "3:8", "type=Own", "choose=error");
    assertTrue(out.startsWith("Choose Type\n  Create Type...\n  Own\n") && out.contains("\ntype Own struct{}\nfunc (Own) Error() string {\n"), out);
  }
}
