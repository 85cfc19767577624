/*
 * Checks type-compatibility diagnostics on small Go sources. Each test hands declarations or a
 * function to check, which writes them as a.go in the temporary directory and joins the output of
 * two inspections run over that directory. Expected strings list reports as file:line:column:
 * message, with quick-fix names in brackets. Because "package a" and a blank line are prepended,
 * body line n lands on file line n + 2. The binary/unary inspection's output comes first, so its
 * reports precede every conversion report whatever their lines.
 */
package com.selradex.inspections;

import com.selradex.GoTestUtil;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.selradex.inspections.GoTypeInspectionsTest.inspect;
import static org.junit.jupiter.api.Assertions.assertEquals;

class GoTypeRulesTest {
  private static final String TYPES = "GoBinaryAndUnaryExpressionTypesCompatibility";
  /**
   * JUnit creates a fresh directory for each test, so every a.go is written into an empty project.
   */
  @TempDir Path myDir;

  /**
   * Overwrites a.go and returns both inspections' reports. Columns count a leading tab as one, so
   * in "\tvar _ float64 = x" the x sits at column 18.
   */
  private String check(String body) {
    GoTestUtil.write(myDir, "a.go", "package a\n\n" + body);
    return inspect(myDir, TYPES) + inspect(myDir, "GoInvalidExpressionConversion");
  }

  @Test
  void untypedConstantsAndDefaultTypes() {
    // Only values that do not fit are reported: 1.0 fits int and big >> 98 is 4, so both pass. The
    // short declaration gives x and r their default types int and int32, which then need
    // conversions.
    assertEquals("a.go:9:18: Cannot use x (type int) as type float64 in assignment [Convert to 'float64']\n" +
                 "a.go:10:14: Cannot use r (type int32) as type int in assignment [Convert to 'int']\n" +
                 "a.go:11:17: Cannot use b (type bool) as type string in assignment\n" +
                 "a.go:13:14: Cannot use 1.5 (type untyped float) as type int in assignment\n" +
                 "a.go:16:18: Cannot use 1 + 2i (type untyped complex) as type float32 in assignment\n",
                 check("const big = 1 << 100\n\nfunc f() {\n\tconst c = 1\n\tx, r, b := c, 'a', c == 1\n\tvar _ float64 = c\n" +
                       "\tvar _ float64 = x\n\tvar _ int = r\n\tvar _ string = b\n\tvar _ int = 1.0\n\tvar _ int = 1.5\n" +
                       "\tvar _ float64 = big\n\tvar _ int = big >> 98\n\tvar _ float32 = 1 + 2i\n\t_ = x + 1.0\n\t_ = 'a' * 2.0\n}\n"));
  }

  @Test
  void assignabilityAndIdenticalTypesAcrossAliases() {
    // Distinct named types such as L and M clash, but L goes to the unnamed []int. A is an alias
    // of int, so a + i and func(A) {} as func(int) pass, while B, a new type, fails each time.
    assertEquals("a.go:10:12: Cannot use l (type L) as type M in assignment [Convert to 'M']\n" +
                 "a.go:13:19: Cannot use r (type <-chan int) as type chan int in assignment\n" +
                 "a.go:15:12: Cannot use nil as type S in assignment\n" +
                 "a.go:17:12: Cannot use a (type A) as type B in assignment [Convert to 'B']\n" +
                 "a.go:19:6: Invalid operation: b + i (mismatched types B and int)\n" +
                 "a.go:22:20: Cannot use func(B) {} (type func(B)) as type func(int) in assignment\n",
                 check("type L []int\ntype M []int\ntype S struct{ f int }\ntype A = int\ntype B int\n\n" +
                       "func f(l L, a A, i int, b B, y struct{ f int }, r <-chan int) {\n\tvar _ M = l\n\tvar _ []int = l\n" +
                       "\tvar _ <-chan int = make(chan int)\n\tvar _ chan int = r\n\tvar _ map[int]int = nil\n\tvar _ S = nil\n" +
                       "\tvar _ int = a\n\tvar _ B = a\n\t_ = a + i\n\t_ = b + i\n\tvar _ S = y\n\tvar _ func(int) = func(A) {}\n" +
                       "\tvar _ func(int) = func(B) {}\n}\n"));
  }

  @Test
  void methodSetsOfValuesAndPointers() {
    // The pointer-receiver M is reached through &T{} and through E's embedded *T, but not through
    // T{} or through F{}, which embeds T by value. W's M(int) has the wrong signature.
    assertEquals("a.go:14:12: Cannot use T{} (type T) as type I in assignment: T does not implement I (method M has pointer receiver)\n" +
                 "a.go:17:12: Cannot use F{} (type F) as type I in assignment: F does not implement I (method M has pointer receiver)\n" +
                 "a.go:19:12: Cannot use W{} (type W) as type I in assignment: W does not implement I (wrong type for method M)\n",
                 check("type I interface{ M() }\ntype J interface{ I }\ntype T struct{}\ntype E struct{ *T }\ntype F struct{ T }\n" +
                       "type W struct{}\n\nfunc (*T) M()   {}\nfunc (W) M(int) {}\n\nfunc f() {\n\tvar _ I = T{}\n\tvar _ I = &T{}\n" +
                       "\tvar _ I = E{}\n\tvar _ I = F{}\n\tvar _ J = &F{}\n\tvar _ I = W{}\n\tvar _ I = J(nil)\n}\n"));
  }

  @Test
  void constantOverflow() {
    // Worked values: c is 4, so c << 5 is 128 and overflows int8; k >> 7 is 16384 / 128 = 128; 7 /
    // 2 * 40 is 120 in integer arithmetic but 7.0 / 2 * 40 is 140; huge >> 30 is 2^70, past int64,
    // while huge >> 40 is 2^60 and fits.
    assertEquals("a.go:19:16: Cannot use huge >> 30 (type untyped int) as type int64 in assignment [Convert to 'int64']\n" +
                 "a.go:20:16: Cannot use 256 (type untyped int) as type uint8 in assignment\n" +
                 "a.go:21:15: Cannot use -129 (type untyped int) as type int8 in assignment\n" +
                 "a.go:22:18: Cannot use 1e39 (type untyped float) as type float32 in assignment\n" +
                 "a.go:13:6: Cannot convert expression of type untyped int to type int8\n" +
                 "a.go:15:6: Cannot convert expression of type untyped int to type uint8\n" +
                 "a.go:16:6: Cannot convert expression of type int16 to type int8\n" +
                 "a.go:24:6: Cannot convert expression of type untyped float to type int8\n" +
                 "a.go:25:6: Cannot convert expression of type untyped int to type uint16\n" +
                 "a.go:26:6: Cannot convert expression of type untyped rune to type int8\n",
                 check("const (\n\ta = 1 << iota\n\tb\n\tc\n)\nconst k int16 = 1 << 14\nconst huge = 1 << 100\n\nfunc f() {\n" +
                       "\t_ = int8(c << 4)\n\t_ = int8(c << 5)\n\t_ = uint8(255)\n\t_ = uint8(^0)\n\t_ = int8(k >> 7)\n\t_ = int64(huge >> 40)\n" +
                       "\tvar _ int64 = huge >> 40\n\tvar _ int64 = huge >> 30\n\tvar _ uint8 = 256\n\tvar _ int8 = -129\n" +
                       "\tvar _ float32 = 1e39\n\t_ = int8(7 / 2 * 40)\n\t_ = int8(7.0 / 2 * 40)\n\t_ = uint16(0x1_0000)\n\t_ = int8('\\x80')\n}\n"));
  }
}
