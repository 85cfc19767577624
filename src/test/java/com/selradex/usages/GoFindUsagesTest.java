/*
 * Builds a GOPATH project with a util package, a main package that imports it, and an unrelated
 * package other that declares its own Sum. It then runs the find-usages action at a
 * file:line:column position and compares the printed report. A report names the target's kind and
 * name and the files searched, then gives one line per usage as path:line:column followed by the
 * trimmed source line. The tests check which files are searched and what each answer to the
 * interface-method question yields.
 */
package com.selradex.usages;

import com.selradex.GoTestUtil;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;

class GoFindUsagesTest {
  /**
   * other/other.go is absent because it neither belongs to util nor imports it.
   */
  private static final String SEARCHED = "(searched: app/main.go, util/more.go, util/sum.go, util/twice.go)\n";
  @TempDir Path myGoPath;
  /**
   * The project root is GOPATH/src/p, so the import path "p/util" resolves under the GOPATH that
   * writeProject sets.
   */
  private String myProject;

  @BeforeEach
  void writeProject() {
    Path project = myGoPath.resolve("src/p");
    myProject = project.toString();
    GoTestUtil.write(project,
                     "util/sum.go", "package util\n\nfunc Sum(a, b int) int {\n\ttotal := a + b\n\treturn total\n}\n",
                     "util/twice.go", "package util\n\nfunc Twice(a int) int { return Sum(a, a) }\n",
                     "util/more.go", "package util\n\nvar Three = Sum(1, 2)\n",
                     "app/main.go", "package main\n\nimport (\n\t\"fmt\"\n\n\t\"p/util\"\n)\n\ntype T struct{}\n\n" +
                                    "func (t T) String() string { return \"T\" }\n\n" +
                                    "func main() {\n\tvar s fmt.Stringer = T{}\n\tfmt.Println(util.Sum(1, 2), s.String(), T{}.String())\n}\n",
                     "other/other.go", "package other\n\nfunc Sum(a, b int) int { return a - b }\n\nvar X = Sum(1, 2)\n");
    GoTestUtil.run("gopath", myProject, "set", myGoPath.toString());
  }

  /**
   * Any answers, such as answer=No, go after the position. A call with no answers gets the Yes
   * branch of the question, as asksWhetherToFindUsagesOfInterfaceMethods shows.
   */
  private String findUsages(String file, String position, String... answers) {
    String[] args = {"action", "find-usages", myProject, file, position};
    String[] all = new String[args.length + answers.length];
    System.arraycopy(args, 0, all, 0, args.length);
    System.arraycopy(answers, 0, all, args.length, answers.length);
    return GoTestUtil.run(all);
  }

  @Test
  void findsUsagesOfFunctionLocalVariableAndPackage() {
    // 3:6 is the S of Sum in its declaration. The declaration itself is not listed, and the Sum in
    // other/other.go is not matched even though it has the same name.
    assertEquals("Usages of function Sum " + SEARCHED +
                 "app/main.go:15:19: fmt.Println(util.Sum(1, 2), s.String(), T{}.String())\n" +
                 "util/more.go:3:13: var Three = Sum(1, 2)\n" +
                 "util/twice.go:3:32: func Twice(a int) int { return Sum(a, a) }\n", findUsages("util/sum.go", "3:6"));
    assertEquals("Usages of variable total (searched: util/sum.go)\nutil/sum.go:5:9: return total\n", findUsages("util/sum.go", "4:2"));
    assertEquals("Usages of type T (searched: app/main.go)\napp/main.go:11:9: func (t T) String() string { return \"T\" }\n" +
                 "app/main.go:14:23: var s fmt.Stringer = T{}\napp/main.go:15:42: fmt.Println(util.Sum(1, 2), s.String(), T{}.String())\n",
                 findUsages("app/main.go", "9:6"));
    // 15:14 is the util qualifier in main. It targets the util directory, which is found both in
    // the import string at 6:5 (tab, quote and "p/" come first) and at the qualifier itself.
    assertEquals("Usages of directory util " + SEARCHED +
                 "app/main.go:6:5: \"p/util\"\n" +
                 "app/main.go:15:14: fmt.Println(util.Sum(1, 2), s.String(), T{}.String())\n", findUsages("app/main.go", "15:14"));
  }

  @Test
  void asksWhetherToFindUsagesOfInterfaceMethods() {
    String question = "[Find Usages of the Interface Methods?] Type 'main.T' implements interfaces and method 'String' overrides methods.\n\n" +
                      "Do you want to find usages of the interface methods? [Yes | No | Cancel]\n";
    String header = "Usages of method String (searched: app/main.go, other/other.go, util/more.go, util/sum.go, util/twice.go)\n";
    String direct = "app/main.go:15:46: fmt.Println(util.Sum(1, 2), s.String(), T{}.String())\n";
    // 11:13 falls inside the method name String. With no answer the Yes branch runs: the call
    // through the fmt.Stringer variable s at 15:32 is included along with the direct call on T{},
    // and every file, other/other.go included, is searched.
    assertEquals(question + "-- Yes\n" + header + "app/main.go:15:32: fmt.Println(util.Sum(1, 2), s.String(), T{}.String())\n" + direct,
                 findUsages("app/main.go", "11:13"));
    assertEquals(question + "-- No\n" + header + direct, findUsages("app/main.go", "11:13", "answer=No"));
    // Cancel prints the question and no report at all.
    assertEquals(question + "-- Cancel\n", findUsages("app/main.go", "11:13", "answer=Cancel"));
  }

  @Test
  void searchesOnlyTheDirectoryAndItsImporters() {
    // Nothing imports package other, so only its own file is searched. The util Sum search, by
    // contrast, covers app/main.go as well.
    assertEquals("Usages of function Sum (searched: other/other.go)\nother/other.go:5:9: var X = Sum(1, 2)\n", findUsages("other/other.go", "3:6"));
  }
}
