/*
 * Checks that setting the global GOPATH through the `gopath` command is stored and in effect. Two
 * library roots are set, and both the `set` call and a later plain query must print the stored
 * `GoLibraries` application component. The printed `GOPATH` line must list each root with `/src`
 * appended, in the order given.
 */
package com.selradex.project;

import com.selradex.GoTestUtil;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertTrue;

class GoApplicationLibrariesServiceTest {
  @TempDir Path myDir;

  @Test
  void globalGopathIsStoredAndInEffect() {
    GoTestUtil.write(myDir, "p/main.go", "package main\n", "g1/src/x/x.go", "package x\n", "g2/src/y/y.go", "package y\n");
    String p = myDir.resolve("p").toString();
    String g1 = myDir.resolve("g1").toString();
    String g2 = myDir.resolve("g2").toString();
    String xml = "<application>\n  <component name=\"GoLibraries\">\n    <option name=\"urls\">\n      <list>\n" +
                 "        <option value=\"file://" + g1 + "\" />\n        <option value=\"file://" + g2 + "\" />\n" +
                 "      </list>\n    </option>\n  </component>\n</application>\n";
    // Running both commands through one loop checks that the state written by `set` is what a
    // plain query reports afterwards.
    for (String out : new String[]{GoTestUtil.run("gopath", p, "set", g1 + File.pathSeparator + g2), GoTestUtil.run("gopath", p)}) {
      assertTrue(out.startsWith(xml) && out.contains("\nGOPATH: " + g1 + "/src " + g2 + "/src"), out);
    }
  }
}
