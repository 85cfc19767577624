/*
 * Checks rainbow highlighting through `highlight`, where each line gives range, key#colour index
 * and name. In the method, r, p and x get indexes 0, 1 and 2, while the package-level g and c, the
 * field f and the method m get none. Inside the func literal, indexes start afresh: its p is 0 and
 * the captured x is 1, while the x passed as its argument keeps 2.
 */
package com.selradex.highlighting;

import com.selradex.GoTestUtil;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;

class GoRainbowVisitorTest {
  @TempDir Path myDir;

  @Test
  void coloursLocalsParametersAndReceiversByName() {
    GoTestUtil.write(myDir, "a.go", "package a\n\nvar g = 1\n\nconst c = 2\n\ntype T struct{ f int }\n\n" +
                                    "func (r T) m(p int) int {\n\tx := p + g + c + r.f\n\tif x == 1 && nil == nil && true {\n\t\treturn m((x))\n\t}\n" +
                                    "\treturn func(p int) int { return p + x }(x)\n}\n");
    assertEquals("9:7-9:8 GO_METHOD_RECEIVER#0 r\n9:14-9:15 GO_PARAMETER#1 p\n10:2-10:3 GO_LOCAL_VARIABLE#2 x\n10:7-10:8 GO_PARAMETER#1 p\n" +
                 "10:19-10:20 GO_METHOD_RECEIVER#0 r\n11:5-11:6 GO_LOCAL_VARIABLE#2 x\n12:13-12:14 GO_LOCAL_VARIABLE#2 x\n" +
                 "14:14-14:15 GO_PARAMETER#0 p\n14:34-14:35 GO_PARAMETER#0 p\n14:38-14:39 GO_LOCAL_VARIABLE#1 x\n14:42-14:43 GO_LOCAL_VARIABLE#2 x\n",
                 GoTestUtil.run("highlight", myDir.toString(), "a.go"));
  }
}
