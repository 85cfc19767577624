/*
 * Tests the intention that adds an alias to an import, offered both on the import string and on a
 * package qualifier in code. Listing at a position prints the offered intention names. Applying
 * one prints "--- a.go" and the rewritten file, which is checked against TEXT with the expected
 * replacements.
 */
package com.selradex.intentions;

import com.selradex.GoTestUtil;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;

class GoAddImportAliasIntentionTest {
  private static final String TEXT = "package a\n\nimport (\n\t\"fmt\"\n\t\"strings\"\n)\n\nfunc run(b strings.Builder) {\n\tfmt.Println(fmt.Sprint(b))\n}\n";
  @TempDir Path myDir;

  @Test
  void addsAliasOnImportOrQualifier() {
    GoTestUtil.write(myDir, "a.go", TEXT);
    String dir = myDir.toString();
    assertEquals("Add import alias\nAdd dot import alias\n", GoTestUtil.run("intention", dir, "a.go", "9:3"));
    assertEquals("", GoTestUtil.run("intention", dir, "a.go", "9:7"));
    // Without a name answer the alias equals the package name, so qualifiers stay as they are.
    assertEquals("--- a.go\n" + TEXT.replace("\t\"fmt\"", "\tfmt \"fmt\""), GoTestUtil.run("intention", dir, "a.go", "4:3", "Add import alias"));
    // Given name=f, every fmt. qualifier is renamed to f. as well.
    assertEquals("--- a.go\n" + TEXT.replace("\t\"fmt\"", "\tf \"fmt\"").replace("fmt.", "f."),
                 GoTestUtil.run("intention", dir, "a.go", "9:2", "Add import alias", "name=f"));
  }

  @Test
  void addsDotAliasAndDropsQualifiers() {
    // Starts from a file where fmt already has the alias f.
    GoTestUtil.write(myDir, "a.go", TEXT.replace("\t\"fmt\"", "\tf \"fmt\"").replace("fmt.", "f."));
    String dir = myDir.toString();
    // The dot alias replaces f and removes every f. qualifier.
    assertEquals("--- a.go\n" + TEXT.replace("\t\"fmt\"", "\t. \"fmt\"").replace("fmt.", ""),
                 GoTestUtil.run("intention", dir, "a.go", "4:3", "Add dot import alias"));
    assertEquals("--- a.go\n" + TEXT.replace("\t\"strings\"", "\t. \"strings\"").replace("strings.", "").replace("fmt.", "f.").replace("\t\"fmt\"", "\tf \"fmt\""),
                 GoTestUtil.run("intention", dir, "a.go", "8:13", "Add dot import alias"));
  }
}
