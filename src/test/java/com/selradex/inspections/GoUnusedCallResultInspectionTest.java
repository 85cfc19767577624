/*
 * Drives the unused-call-result inspection through GoTestUtil.run's command modes (inspect, fix,
 * action, settings) and directly through its settings API. The fixed CODE drops the results of
 * several calls. Calls found in the profile's function and method lists are warnings with an
 * "Ignore unused call result" fix, and other dropped results are information-level. Fixes and
 * settings persist in the project's inspection profile, which later inspect runs in the same
 * directory read.
 */
package com.selradex.inspections;

import com.selradex.GoTestUtil;

import java.nio.file.Files;
import java.nio.file.Path;

import org.jdom.Element;
import org.jdom.output.XMLOutputter;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class GoUnusedCallResultInspectionTest {
  private static final String CODE = "package a\n\nimport (\n\t\"errors\"\n\t\"fmt\"\n)\n\ntype T struct{}\n\n" +
                                     "func (T) String() string   { return \"\" }\nfunc (T) Name(x int) string { return \"\" }\n\n" +
                                     "func f() int       { return 1 }\nfunc g()           {}\nfunc b() bool      { return true }\n" +
                                     "func c() chan int  { return nil }\n\nfunc h(t T) {\n\tfmt.Sprintf(\"%d\", 1)\n\terrors.New(\"x\")\n" +
                                     "\tf()\n\tt.String()\n\tt.Name(1)\n\tg()\n\tif b() {\n\t}\n\tswitch f(); {\n\t}\n\tc() <- 1\n\t_ = f()\n}\n";
  private static final String WARNINGS = "a.go:19:2: GoUnusedCallResult: Unused result: <code>fmt.Sprintf(\"%d\", 1)</code> " +
                                         "[Introduce local variable | Ignore unused call result]\n" +
                                         "a.go:20:2: GoUnusedCallResult: Unused result: <code>errors.New(\"x\")</code> " +
                                         "[Introduce local variable | Ignore unused call result]\n" +
                                         "a.go:21:2: GoUnusedCallResult: Unused result: <code>f()</code> [Introduce local variable] (information)\n" +
                                         "a.go:22:2: GoUnusedCallResult: Unused result: <code>t.String()</code> " +
                                         "[Introduce local variable | Ignore unused call result]\n" +
                                         "a.go:23:2: GoUnusedCallResult: Unused result: <code>t.Name(1)</code> [Introduce local variable] (information)\n";
  @TempDir Path myDir;

  @Test
  void reportsListedCallsAsWarningsOtherResultsAsInformationAndSkipsTheRest() {
    GoTestUtil.write(myDir, "a.go", CODE);
    assertEquals(WARNINGS, GoTestUtil.run("inspect", myDir.toString()));
  }

  @Test
  void ignoringTakesTheFunctionAndTheMethodOffTheProfilesLists() throws Exception {
    GoTestUtil.write(myDir, "a.go", CODE);
    // A fix that only edits the profile prints nothing.
    assertEquals("", GoTestUtil.run("fix", myDir.toString(), "a.go", "19:2", "Ignore unused call result"));
    GoTestUtil.run("fix", myDir.toString(), "a.go", "22:2", "Ignore unused call result");
    // The first replace matches only the Sprintf line, since t.Name(1) already ends in
    // "(information)". Both ignored calls drop to information with no Ignore fix.
    String expected = WARNINGS.replace("1)</code> [Introduce local variable | Ignore unused call result]", "1)</code> [Introduce local variable] (information)")
      .replace("String()</code> [Introduce local variable | Ignore unused call result]", "String()</code> [Introduce local variable] (information)");
    assertEquals(expected, GoTestUtil.run("inspect", myDir.toString()));
    String stored = Files.readString(myDir.resolve(".headless-config/projects/" + myDir.getFileName() + "/inspectionProfiles/Project_Default.xml"));
    // The stored list keeps Sprint and the Error method while Sprintf and String are gone. The
    // quotes restrict the String check to an exact attribute value.
    assertTrue(stored.contains("name=\"Sprint\"") && !stored.contains("Sprintf") && stored.contains("\"Error\"") && !stored.contains("\"String\""), stored);
  }

  @Test
  void introducesALocalVariableForTheResult() {
    GoTestUtil.write(myDir, "a.go", CODE);
    // With no name answer the new variable is i, and the statement after it is left as it was.
    assertTrue(GoTestUtil.run("fix", myDir.toString(), "a.go", "21:2", "Introduce local variable").contains("\n\ti := f()\n\tt.String()\n"));
    assertTrue(GoTestUtil.run("fix", myDir.toString(), "a.go", "20:2", "Introduce local variable", "name=e").contains("\n\te := errors.New(\"x\")\n"));
  }

  @Test
  void introduceVariableActionTakesTheSelectedExpression() {
    GoTestUtil.write(myDir, "a.go", "package a\n\nimport \"fmt\"\n\nfunc h(a int) {\n\tfmt.Println(a * 2)\n}\n");
    // The range covers "a * 2": after the tab and "fmt.Println(", a sits at column 14, and end
    // column 19 is just past the 2.
    assertTrue(GoTestUtil.run("action", "introduce-variable", myDir.toString(), "a.go", "6:14-6:19").endsWith("\n\ti := a * 2\n\tfmt.Println(i)\n}\n"));
    // At a bare caret the expression is picked by the expressions answer. The name func is a
    // keyword, so the run reports it and keeps i.
    String caret = GoTestUtil.run("action", "introduce-variable", myDir.toString(), "a.go", "6:16", "expressions=a * 2", "name=func");
    assertTrue(caret.contains("(a * 2)\n[Rename] 'func' is not a valid identifier\n") && caret.endsWith("\n\ti := a * 2\n\tfmt.Println(i)\n}\n"), caret);
  }

  @Test
  void optionsPanelListsTheDefaultsAndAddsARowOfTheAnsweredColumns() {
    GoTestUtil.write(myDir, "a.go", "package a\n\nimport \"strings\"\n\nfunc h() {\n\tstrings.ToUpper(\"a\")\n}\n");
    // Field names are the column titles, so the lowercase "string" is rejected and nothing is
    // added.
    assertEquals("No field named string\n", GoTestUtil.run("settings", "Inspections.GoUnusedCallResult", myDir.toString(), "string=Error"));
    // The new row is listed after the default functions, and the next inspect treats ToUpper as
    // listed.
    assertTrue(GoTestUtil.run("settings", "Inspections.GoUnusedCallResult", myDir.toString(), "Import Path=strings", "Function Name=ToUpper").startsWith(
      "[Unused call result]\nImport Path | Function Name\n  errors | New\n  fmt | Sprintf\n  fmt | Sprint\n  fmt | Errorf\n  sort | Reverse\n" +
      "  strings | ToUpper\nString Methods\n  Error\n  String\n"));
    assertTrue(GoTestUtil.run("inspect", myDir.toString()).endsWith("ToUpper(\"a\")</code> [Introduce local variable | Ignore unused call result]\n"));
  }

  @Test
  void settingsRoundTripWithoutDefaultsOrDuplicates() throws Exception {
    GoUnusedCallResultInspection inspection = new GoUnusedCallResultInspection();
    Element defaults = new Element("tool");
    // A fresh inspection holds only defaults and writes no child elements.
    inspection.writeSettings(defaults);
    assertTrue(defaults.getChildren().isEmpty());
    // The path is split at its last dot into import path a/b.c and name F, as the final XML shows.
    inspection.addFunctionNames("a/b.c.F", "a/b.c.F");
    assertThrows(IllegalArgumentException.class, () -> inspection.addFunctionNames("F."));
    // Reading a methods element replaces the default methods. The method element without a name is
    // dropped, leaving only M.
    inspection.readSettings(new Element("tool").addContent(new Element("methods").addContent(new Element("method").setAttribute("name", "M"))
                                                                                  .addContent(new Element("method"))));
    Element written = new Element("tool");
    inspection.writeSettings(written);
    GoUnusedCallResultInspection read = new GoUnusedCallResultInspection();
    read.readSettings(written);
    Element again = new Element("tool");
    read.writeSettings(again);
    String xml = new XMLOutputter().outputString(again);
    // Writing, reading into a new inspection and writing again must give identical XML.
    assertEquals(new XMLOutputter().outputString(written), xml);
    assertTrue(xml.endsWith("<function importPath=\"a/b.c\" name=\"F\" /></functions><methods><method name=\"M\" /></methods></tool>"), xml);
  }
}
