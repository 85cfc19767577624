/*
 * Checks that the sdk command applies a go.settings.json file to a project. go.root sets the Go
 * SDK, and go.path, split on the platform path separator, sets GOPATH. All three runs share the
 * project directory p, so each starts from the state the previous run left.
 */
package com.selradex.onair;

import com.selradex.GoTestUtil;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GoOnAirStartupActivityTest {
  @TempDir Path myDir;

  @Test
  void goSettingsJsonSetsSdkAndGopathUntilItHasNoGopath() {
    String root = myDir.resolve("goroot").toString();
    String a = myDir.resolve("a").toString();
    String b = myDir.resolve("b").toString();
    // Builds a fake Go root whose VERSION file gives the version shown in the output, two GOPATH
    // roots, and three settings files: complete, cut off mid-object, and without go.path.
    GoTestUtil.write(myDir, "p/main.go", "package main\n", "goroot/VERSION", "go1.11.2", "goroot/src/fmt/print.go", "package fmt\n",
                     "a/src/x/x.go", "package x\n", "b/src/y/y.go", "package y\n",
                     "set.json", "{\"go.root\": \"" + root + "\", \"go.path\": \"" + a + File.pathSeparator + b + "\"}",
                     "bad.json", "{\"go.root\": ", "nopath.json", "{\"go.root\": \"" + root + "\"}");
    String p = myDir.resolve("p").toString();
    // The state the complete file should produce, printed as an SDK line then a GOPATH line.
    String set = "Go 1.11.2: " + root + "/src\nGOPATH: " + a + "/src " + b + "/src\n";
    String out = GoTestUtil.run("sdk", p, "--settings-json", myDir.resolve("set.json").toString());
    assertTrue(out.endsWith("-- go.settings.json written\n" + set), out);
    // The malformed file changes nothing: the state printed before the marker equals the state
    // after it.
    assertEquals(set + "-- go.settings.json written\n" + set, GoTestUtil.run("sdk", p, "--settings-json", myDir.resolve("bad.json").toString()));
    out = GoTestUtil.run("sdk", p, "--settings-json", myDir.resolve("nopath.json").toString());
    // Keeps only the part from the marker on, so the checks see the state after the third file is
    // applied.
    out = out.substring(out.indexOf("written"));
    assertTrue(out.contains("Go 1.11.2: " + root + "/src\nGOPATH:"), out);
    // Without go.path, the GOPATH entry a from the first run is gone.
    assertFalse(out.contains(a), out);
  }
}
