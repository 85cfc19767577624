/*
 * Drives the "Code Style.Go.Other" settings page through the headless `settings` command with
 * label=value pairs, then checks the printed messages, the page rendering and the saved
 * codeStyles/Project.xml.
 */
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
    // The saved file is printed after a "--- " line naming its path under the project's config
    // directory.
    String file = "--- projects/" + myDir.getFileName() + "/codeStyles/Project.xml\n<project>\n  <component name=\"ProjectCodeStyleConfiguration\">\n" +
                  "    <GoCodeStyleSettings>\n";
    String space = "      <option name=\"ADD_LEADING_SPACE_TO_COMMENTS\" value=\"true\" />\n";
    String prefix = "      <option name=\"COMMENTS_WITHOUT_LEADING_SPACE\">\n        <prefix value=\"go:\" />\n      </option>\n";
    String end = "    </GoCodeStyleSettings>\n";
    // Ticking the box with an empty Except value yields the validation message, and the saved file
    // keeps the space option but no prefix element.
    String out = GoTestUtil.run("settings", "Code Style.Go.Other", p, "Add leading space to comments=true", "Except=");
    String page = "[Code Style.Go.Other]\n[x] Add leading space to comments\nExcept for comments starting with: \n";
    assertTrue(out.startsWith("Comment prefix cannot be empty\n" + page + file + space + end), out);
    // Runs on the same project persist: the space option stays true from the previous call while
    // the "go:" prefix is added.
    out = GoTestUtil.run("settings", "Code Style.Go.Other", p, "except=go:");
    assertTrue(out.contains(file + space + prefix + end), out);
    // Unticking drops the space option from the file, and "except=x" given at the same time does
    // not replace the stored "go:" prefix.
    out = GoTestUtil.run("settings", "Code Style.Go.Other", p, "add-leading-space=false", "except=x");
    assertTrue(out.contains(file + prefix + end), out);
  }
}
