package com.selradex.formatter.settings;

import com.selradex.GoTestUtil;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertTrue;

class GoCodeStyleOtherPanelTest {
  @TempDir Path myDir;

  @Test
  void prefixesAreAddedOnlyWhileTheBoxIsTickedAndNeverEmpty() {
    GoTestUtil.write(myDir, "main.go", "package main\n");
    String p = myDir.toString();
    String file = "--- projects/" + myDir.getFileName() + "/codeStyles/Project.xml\n<project>\n  <component name=\"ProjectCodeStyleConfiguration\">\n" +
                  "    <GoCodeStyleSettings>\n";
    String space = "      <option name=\"ADD_LEADING_SPACE_TO_COMMENTS\" value=\"true\" />\n";
    String prefix = "      <option name=\"COMMENTS_WITHOUT_LEADING_SPACE\">\n        <prefix value=\"go:\" />\n      </option>\n";
    String end = "    </GoCodeStyleSettings>\n";
    String out = GoTestUtil.run("settings", "Code Style.Go.Other", p, "add-leading-space=true", "except=");
    assertTrue(out.startsWith("Comment prefix cannot be empty\n" + file + space + end), out);
    out = GoTestUtil.run("settings", "Code Style.Go.Other", p, "except=go:");
    assertTrue(out.startsWith(file + space + prefix + end), out);
    out = GoTestUtil.run("settings", "Code Style.Go.Other", p, "add-leading-space=false", "except=x");
    assertTrue(out.startsWith(file + prefix + end), out);
  }
}
