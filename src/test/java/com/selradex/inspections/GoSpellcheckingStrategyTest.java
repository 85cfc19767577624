/*
 * Runs the headless `spell` command on d.go, which prints line:column and word for each word
 * handed to the spellchecker.
 */
package com.selradex.inspections;

import com.selradex.GoTestUtil;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;

class GoSpellcheckingStrategyTest {
  @TempDir Path myDir;

  @Test
  void checksStringCommentAndNameWordsButNotImportPathsOrFormatStrings() {
    GoTestUtil.write(myDir, "d.go", "package d\n\nimport (\n\t\"fmt\"\n\t\"net/http\"\n)\n\nfunc parseHtmlDocumnet() { // the recieved valu\n" +
                                    "\ts := \"Helo wrld\\tagain\"\n\tr := `raw tekst\nsecond line`\n\tfmt.Printf(\"formatt %d wordz\", 1)\n" +
                                    "\tfmt.Println(\"printt linez\")\n\tx := \"caf\\u00e9 nuit\"\n\t_, _, _, _ = s, r, x, http.StatusOK\n}\n");
    assertEquals("8:6 parse\n8:11 Html\n8:15 Documnet\n8:31 the\n8:35 recieved\n8:44 valu\n9:2 s\n9:8 Helo\n9:13 wrld\n9:19 again\n10:2 r\n" +
                 "10:8 raw\n10:12 tekst\n11:1 second\n11:8 line\n13:15 printt\n13:22 linez\n14:2 x\n14:8 café\n14:18 nuit\n", GoTestUtil.run("spell", myDir.toString(), "d.go"));
  }
}
