/*
 * Runs the command-line tool through GoTestUtil against a temporary Go project and checks the
 * statistics report it prints. Code style options appear only after they change from their
 * defaults, each imported package is counted once per project, and an expanded postfix template is
 * counted under its trigger.
 */
package com.selradex.statistics;

import com.selradex.GoTestUtil;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertTrue;

class GoStatisticsCollectorsTest {
  /**
   * The report prints each group key on its own line, with that group's entries indented by two
   * spaces, so these keys mark where groups start.
   */
  private static final String CODE_STYLE = "statistics.go.settings.codeStyle\n";
  private static final String PACKAGES = "statistics.go.packages\n";

  @TempDir Path myDir;

  @Test
  void onlyChangedCodeStyleOptionsAreReported() {
    GoTestUtil.write(myDir, "main.go", "package main\n");
    String p = myDir.toString();
    // With default settings the code style group has no entries, so the packages key follows it
    // directly.
    assertTrue(GoTestUtil.run("stats", p).startsWith(CODE_STYLE + PACKAGES));
    GoTestUtil.run("settings", "Code Style.Go.Other", p, "add-leading-space=true");
    assertTrue(GoTestUtil.run("stats", p).startsWith(CODE_STYLE + "  addLeadingSpaceToComments: 1\n" + PACKAGES));
  }

  @Test
  void packagesImportedInTheProjectAreReportedOnce() {
    GoTestUtil.write(myDir, "p/a.go", "package a\n\nimport (\n\t\"fmt\"\n\t\"strings\"\n)\n", "p/b/b.go", "package b\n\nimport (\n\t\"fmt\"\n\t\"os\"\n)\n",
                     "g/src/lib/lib.go", "package lib\n\nimport \"net/http\"\n");
    String p = myDir.resolve("p").toString();
    GoTestUtil.run("gopath", p, "set", myDir.resolve("g").toString());
    String out = GoTestUtil.run("stats", p);
    // fmt is imported by both a.go and b/b.go yet counted 1. net/http, imported only by the GOPATH
    // library under g/src, is not listed, because the postfix group follows strings directly.
    assertTrue(out.contains(PACKAGES + "  fmt: 1\n  os: 1\n  strings: 1\nstatistics.go.postfix"), out);
  }

  @Test
  void expandedPostfixTemplatesAreCounted() {
    GoTestUtil.write(myDir, "a.go", "package a\n\nfunc f(a, b int) int {\n\tx := a + b.par\n\treturn x\n}\n");
    String p = myDir.toString();
    GoTestUtil.run("postfix", p, "a.go", "4:16", "par");
    assertTrue(GoTestUtil.run("stats", p).endsWith("statistics.go.postfix.template.usages.trigger\n  .par: 1\n"));
  }
}
