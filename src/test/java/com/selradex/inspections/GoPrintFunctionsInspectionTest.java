package com.selradex.inspections;

import com.selradex.GoTestUtil;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;

class GoPrintFunctionsInspectionTest {
  @TempDir Path myDir;

  private String inspect(String... pathsAndTexts) {
    GoTestUtil.write(myDir, pathsAndTexts);
    return Arrays.stream(GoTestUtil.run("inspect", myDir.toString()).split("\n")).filter(l -> l.contains(": GoPrintFunctions: "))
      .map(l -> l.replace(" GoPrintFunctions:", "").replace("<code>", "").replace("</code>", "") + "\n").collect(Collectors.joining());
  }

  @Test
  void reportsPrintCallsOfFmtLogAndTesting() {
    assertEquals("a.go:8:62: Placeholder argument causes recursive call to String method  (%s)\n" +
                 "a.go:12:17: No argument for verb: argument index = 2, arguments count = 1 (%s)\n" +
                 "a.go:13:14: Placeholder argument \"a\" has wrong type untyped string  (%d)\n" +
                 "a.go:14:14: Unknown verb z  (%z)\n" +
                 "a.go:15:13: No placeholders in format string\n" +
                 "a.go:16:14: Index value [0] is illegal (%[0]d)\n" +
                 "a.go:17:13: Too many arguments for format string: expected = 1, actual = 2\n" +
                 "a.go:18:14: Last argument of Println ends with redundant newline\n" +
                 "a.go:19:14: Possible formatting directive in \"%d\"\n" +
                 "a.go:20:14: Placeholder argument \"b\" has wrong type untyped string  (%d)\n" +
                 "a_test.go:5:38: Placeholder argument \"x\" has wrong type untyped string  (%d)\n",
                 inspect("a.go", "package a\n\nimport (\n\t\"fmt\"\n\t\"log\"\n)\n\ntype T int; func (t T) String() string { return fmt.Sprintf(\"%s\", t) }\n" +
                                 "func Printf(format string, args ...interface{}) {}\n\nfunc f() {\n\tfmt.Printf(\"%d %s\\n\", 1)\n" +
                                 "\tfmt.Printf(\"%d\", \"a\")\n\tfmt.Printf(\"%z\", 1)\n\tfmt.Printf(\"x\", 1)\n\tfmt.Printf(\"%[0]d\", 1)\n" +
                                 "\tfmt.Printf(\"%d\", 1, 2)\n\tfmt.Println(\"a\\n\")\n\tfmt.Println(\"%d\", 1)\n\tlog.Printf(\"%d\", \"b\")\n" +
                                 "\tPrintf(\"%d\", \"a\")\n\tfmt.Println(\"50%\")\n}\n",
                         "a_test.go", "package a\n\nimport \"testing\"\n\nfunc TestA(t *testing.T) { t.Errorf(\"%d\", \"x\") }\n"));
  }

  @Test
  void operandTypesAndIndexes() {
    assertEquals("b.go:8:57: Argument s causes recursive call to String method\n" +
                 "b.go:8:81: Placeholder argument causes recursive call to String method  (%v)\n" +
                 "b.go:14:14: Function does not take io.Writer but the first argument is os.Stdout\n" +
                 "b.go:15:14: Argument g is not a function call\n" +
                 "b.go:15:17: Return value of g() has a function type\n" +
                 "b.go:17:14: Placeholder argument q has wrong type P  (%s)\n" +
                 "b.go:21:14: Placeholder argument \"a\" has wrong type untyped string  (%[2]d)\n" +
                 "b.go:21:20: Placeholder argument 1 has wrong type untyped int  (%[1]s)\n" +
                 "b.go:21:26: Width is specified with non integer expression \"a\" (%*.*f)\n" +
                 "b.go:21:26: Placeholder argument 2 has wrong type untyped int  (%*.*f)\n" +
                 "b.go:22:14: No argument for verb: argument index = 2, arguments count = 1 (%.*f)\n" +
                 "b.go:23:14: Width is specified with non integer expression \"w\" (%*d)\n" +
                 "b.go:24:14: Placeholder argument is not a function call  (%d)\n" +
                 "b.go:25:14: Verb will ignore '+' flag (%+s)\n" +
                 "b.go:26:22: Placeholder syntax error (%)\n" +
                 "b.go:27:13: Placeholder argument 2 has wrong type untyped int  (%s)\n",
                 inspect("b.go", "package b\n\nimport (\n\t\"fmt\"\n\t\"os\"\n)\n\n" +
                                 "type S string; func (s S) String() string { fmt.Println(s); return fmt.Sprintf(\"%v %#v\", s, &s) }\n" +
                                 "type F int; func (F) Format(st fmt.State, c rune) {}\ntype P struct{ a int }; func (p *P) String() string { return \"\" }\n" +
                                 "func g() func() { return nil }\n\nfunc h(err error, bs []byte, m map[string]int, p *P, q P, args ...interface{}) {\n" +
                                 "\tfmt.Println(os.Stdout, \"x\")\n\tfmt.Println(g, g())\n\tfmt.Printf(\"%s %s %s %x %d\", err, bs, p, m, q)\n" +
                                 "\tfmt.Printf(\"%s\", q)\n\tfmt.Printf(\"%z %d\", F(1), F(2))\n\tfmt.Printf(\"%p %p %T %d %s\", nil, g, g, args...)\n" +
                                 "\tfmt.Printf(\"%[2]d %[1]s\", \"a\", 1)\n\tfmt.Printf(\"%[2]d %[1]s %*.*f\", 1, \"a\", 1, 2, 3.0)\n" +
                                 "\tfmt.Printf(\"%.*f\", 2)\n\tfmt.Printf(\"%*d\", \"w\", 1)\n\tfmt.Printf(\"%d %t %v\", g, true, 1)\n" +
                                 "\tfmt.Printf(\"%+s %+d\", \"a\", 1)\n\tfmt.Sscanf(\"1\", \"%d %\", &q)\n\tfmt.Printf(`%d` + \"%s\", 1, 2)\n}\n"));
  }

  @Test
  void rangesMapBackThroughEscapesAndRawStrings() {
    assertEquals("c.go:6:40: Unknown verb z  (%z)\n" +
                 "c.go:8:1: Unknown verb z  (%z)\n" +
                 "c.go:9:16: Unknown verb !  (%!)\n" +
                 "c.go:10:19: Unknown verb y  (%y)\n",
                 inspect("c.go", "package c\n\nimport \"fmt\"\n\nfunc f() {\n\tfmt.Printf(\"\\x41\\101\\u00e9\\U0001F600\\\\%z\", 1)\n" +
                                 "\tfmt.Printf(`a\\n\r\n%z`, 1)\n\tfmt.Printf(\"\\\"%!\", 1)\n\tfmt.Printf(\"é😀\\t%y\", 1)\n}\n"));
  }
}
