/*
 * Checks the project tree listing with --show-members for one Go file. Members are grouped by kind
 * rather than kept in source order: types with their fields and methods first, then constants,
 * variables, functions and receiver methods. Each entry shows its parameter and result types.
 */
package com.selradex.tree;

import com.selradex.GoTestUtil;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertTrue;

class GoTreeStructureProviderTest {
  @TempDir Path myDir;

  @Test
  void showsMembersOfGoFiles() {
    GoTestUtil.write(myDir, "a.go", "package a\n\nfunc (p *Point) Move(dx int, rest ...int) (int, error) { return 0, nil }\n\n" +
                                    "func Sum(a, b int) int { return a + b }\n\nvar Name = \"a\"\n\nconst Pi float64 = 3.14\n\n" +
                                    "type Point struct {\n\tX, Y int\n}\n\ntype Shape interface {\n\tScale(f float64) Shape\n}\n");
    String out = GoTestUtil.run("tree", myDir.toString(), "--show-members");
    // "X, Y int" becomes two entries, the variadic parameter keeps its ... prefix, and a method
    // names its receiver after "of".
    assertTrue(out.startsWith("a.go\n  Point\n    X:int\n    Y:int\n  Shape\n    Scale(float64):Shape\n  Pi:float64\n  Name:string\n" +
                              "  Sum(int, int):int\n  Move(int, ...int):(int, error) of *Point\n"), out);
  }
}
