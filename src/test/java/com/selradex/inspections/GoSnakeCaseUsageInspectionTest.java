/*
 * Runs `inspect` over a.go and a_test.go and expects snake case reported for the import alias
 * my_pkg (with its own message), my_var, Do_it and the test-file helper helper_fn. Each report
 * offers a rename and a rename to the camel-case form.
 */
package com.selradex.inspections;

import com.selradex.GoTestUtil;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;

class GoSnakeCaseUsageInspectionTest {
  @TempDir Path myDir;

  @Test
  void reportsSnakeCaseNamesButNotBlankOrTestNames() {
    // Blank names, names with only a leading or trailing underscore (_x, x_) and the test function
    // Test_a are expected to pass without a report.
    GoTestUtil.write(myDir,
                     "a.go", "package a\n\nimport my_pkg \"fmt\"\n\nvar my_var int\nvar _, _x, x_ = 1, 2, 3\n\n" +
                             "func Do_it() { _, _ = my_pkg.Println(my_var) }\n",
                     "a_test.go", "package a\n\nimport \"testing\"\n\nfunc Test_a(t *testing.T) {}\n\nfunc helper_fn() {}\n");
    assertEquals("a.go:3:8: GoSnakeCaseUsage: Eliminate snake case [Rename my_pkg | Rename to 'mypkg']\n" +
                 "a.go:5:5: GoSnakeCaseUsage: Use camelcase instead of snake case [Rename my_var | Rename to 'myVar']\n" +
                 "a.go:8:6: GoSnakeCaseUsage: Use camelcase instead of snake case [Rename Do_it | Rename to 'DoIt']\n" +
                 "a_test.go:7:6: GoSnakeCaseUsage: Use camelcase instead of snake case [Rename helper_fn | Rename to 'helperFn']\n",
                 GoTestUtil.run("inspect", myDir.toString()));
  }
}
