/*
 * Checks how a Go module resolves imports, assigns import paths and lists its dependencies in the
 * project tree while the integration is on. write lays out module example.com/m, whose main.go
 * imports a package from the locally replaced example.com/dep and its own internal/sub. It then
 * enables the integration with the proxy off and points GOPATH at a directory that contains
 * pkg/mod.
 */
package com.selradex.vgo;

import com.selradex.GoTestUtil;

import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class VgoModulesTest {
  private static final String MAIN = "package main\n\nimport (\n\t\"example.com/dep/util\"\n\t\"example.com/m/internal/sub\"\n)\n\n" +
                                     "func main() {\n\tutil.U()\n\tsub.S()\n}\n";
  private static final String NAME = "Go Module (vgo)";
  @TempDir Path myDir;

  /** Module example.com/m needs example.com/dep, a local replace; GOPATH is myDir/gopath. */
  @NotNull
  private String write() {
    // The empty gopath/pkg/mod/.keep only makes the pkg/mod directory exist.
    GoTestUtil.write(myDir, "dep/go.mod", "module example.com/dep\n", "dep/util/util.go", "package util\n\nfunc U() {}\n",
                     "m/go.mod", "module example.com/m\n\nrequire example.com/dep v1.0.0\n\nreplace example.com/dep => ../dep\n",
                     "m/internal/sub/sub.go", "package sub\n\nfunc S() {}\n", "m/main.go", MAIN, "gopath/pkg/mod/.keep", "");
    String m = myDir.resolve("m").toString();
    GoTestUtil.run("settings", NAME, m, "enabled=true", "proxy=off");
    GoTestUtil.run("gopath", m, "set", myDir.resolve("gopath").toString());
    return m;
  }

  @Test
  void importsResolveIntoTheDependencyAndTheModule() {
    String m = write();
    // A dep import resolves to dep's directory, shown as an absolute path, while the module's own
    // package at 5:27 is shown relative to the module.
    assertEquals(myDir.resolve("dep/util") + ": directory\n", GoTestUtil.run("resolve", m, "main.go", "4:20"));
    assertEquals("internal/sub: directory\n", GoTestUtil.run("resolve", m, "main.go", "5:27"));
    // without a dependencies root the SDK still serves the standard library
    GoTestUtil.write(myDir, "m/fmt.go", "package main\n\nimport \"fmt\"\n\nvar _ = fmt.Sprint\n");
    // The file goes first because File.delete removes only empty directories.
    assertTrue(myDir.resolve("gopath/pkg/mod/.keep").toFile().delete() && myDir.resolve("gopath/pkg/mod").toFile().delete());
    assertTrue(GoTestUtil.run("resolve", m, "fmt.go", "3:10").endsWith("/src/fmt: directory\n"));
    GoTestUtil.run("settings", NAME, m, "enabled=false");
    // With the integration off, the dep import no longer resolves.
    assertEquals("unresolved\n", GoTestUtil.run("resolve", m, "main.go", "4:20"));
  }

  @Test
  void packageInsideTheModuleHasTheModuleImportPath() {
    String m = write();
    // A package's import path is the module path joined with its directory inside the module, and
    // main.go at the root gets the module path itself.
    assertEquals("internal/sub/sub.go: example.com/m/internal/sub\n", GoTestUtil.run("import-path", m, "internal/sub/sub.go"));
    assertEquals("main.go: example.com/m\n", GoTestUtil.run("import-path", m, "main.go"));
  }

  @Test
  void treeListsTheDependenciesOfEachModule() {
    String out = GoTestUtil.run("tree", write());
    // Module files are listed relative to the module and sorted, and the External Libraries node
    // comes after them. That node ends with the module's entry and dep's directory.
    assertTrue(out.startsWith("go.mod\ninternal/sub/sub.go\nmain.go\nExternal Libraries\n"), out);
    assertTrue(out.endsWith("  Go Module <example.com/m>\n    " + myDir.resolve("dep") + "\n"), out);
  }
}
