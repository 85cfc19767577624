/*
 * Exercises the Go modules (vgo) integration through the command-line tool on small module trees.
 * The tests cover the settings page and its stored XML state, the offer to enable the integration
 * for a detected go.mod, the tracked modules and their dependencies after go.mod changes, the sync
 * action, and the new-module wizard. write lays out every module before a test picks one, and
 * dependency formats the expected line for a locally replaced dependency. The proxy is set to off,
 * so the broken module's lookup fails with the fixed GOPROXY=off message.
 */
package com.selradex.vgo;

import com.selradex.GoTestUtil;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class VgoIntegrationTest {
  private static final String NAME = "Go Module (vgo)";
  /**
   * The expected dump of the settings page: checkbox state, an empty location and the proxy value.
   */
  private static final String PAGE = "[Go Module (vgo)]\n[x] Enable Go Modules (vgo) integration\nVgo location: \nProxy: off\n";
  private static final String OFFER = "[Go Module (vgo) Detected] Enable the integration for this project? [Enable Integration]\n";
  /**
   * Prefix of the go list error for broken, whose required example.com/missing cannot be looked up
   * with the proxy off.
   */
  private static final String MISSING = "[go list] go: module lookup disabled by GOPROXY=off";
  @TempDir Path myDir;

  /** Modules p and q need dep (a local replace); broken needs a module that is nowhere. */
  @NotNull
  private String write(@NotNull String module) {
    // A %s format filled with the module name, so p and q differ only in their module line.
    String goMod = "module example.com/%s\n\nrequire example.com/dep v1.0.0\n\nreplace example.com/dep => ../dep\n";
    GoTestUtil.write(myDir, "dep/go.mod", "module example.com/dep\n", "dep2/go.mod", "module example.com/dep2\n", "p/go.mod", String.format(goMod, "p"),
                     "q/go.mod", String.format(goMod, "q"), "broken/go.mod", "module example.com/broken\n\nrequire example.com/missing v1.0.0\n",
                     "broken/main.go", "package main\n");
    // Each call rewrites all six files and returns only the chosen module's absolute path.
    return myDir.resolve(module).toString();
  }

  @NotNull
  private String dependency(@NotNull String name, @NotNull String version) {
    return "  example.com/" + name + "@" + version + " (" + myDir.resolve(name) + ")\n";
  }

  @Test
  void settingsPageStoresTheStateAndStartsTracking() {
    String out = GoTestUtil.run("settings", NAME, write("broken"), "Enable Go Modules (vgo) integration=true", "Proxy=off");
    // The offer comes first, then the page, then the go list failure for the missing module.
    assertTrue(out.startsWith(OFFER + PAGE + MISSING), out);
    // The stored state holds the enabled flag, an empty executable path and the proxy value.
    assertTrue(out.contains("<integration-enabled value=\"true\" />\n    <exec-path value=\"\" />\n    <proxy value=\"off\" />"), out);
  }

  @Test
  void detectedModuleIsOfferedOnceAndTheOfferOpensTheSettings() {
    String p = write("p");
    assertEquals(OFFER, GoTestUtil.run("modules", p));
    // A second run on the same project prints nothing, because the offer is shown only once.
    assertEquals("", GoTestUtil.run("modules", p));
    // For q, choosing Enable Integration prints the page, then the tracked module with its dep
    // dependency.
    assertEquals(OFFER + "-- Enable Integration\n" + PAGE + "GoModule{example.com/q}\n" + dependency("dep", "v1.0.0"),
                 GoTestUtil.run("modules", write("q"), "action=Enable Integration", "enabled=true", "proxy=off"));
  }

  @Test
  void trackerFollowsChangesOfGoMod() {
    String p = write("p");
    GoTestUtil.run("settings", NAME, p, "enabled=true", "proxy=off");
    String goMod = "module example.com/p\n\nrequire (\n\texample.com/dep v1.0.0\n\texample.com/dep2 v0.2.0\n)\n\n" +
                   "replace example.com/dep => ../dep\n\nreplace example.com/dep2 => ../dep2\n";
    // After the new go.mod is written, the tracker reports p again, now listing dep2 before dep.
    assertEquals("GoModule{example.com/p}\n" + dependency("dep", "v1.0.0") + "-- go.mod written\nGoModule{example.com/p}\n" +
                 dependency("dep2", "v0.2.0") + dependency("dep", "v1.0.0"), GoTestUtil.run("modules", p, "go.mod", goMod));
  }

  @Test
  void syncActionRunsTheGoToolAgainOnlyOnGoModWithIntegrationOn() {
    String broken = write("broken");
    // While the integration is off, the offer appears and the action reports itself unavailable.
    assertEquals(OFFER + "vgo-sync: unavailable\n", GoTestUtil.run("action", "vgo-sync", broken, "go.mod"));
    GoTestUtil.run("settings", NAME, broken, "enabled=true", "proxy=off");
    String out = GoTestUtil.run("action", "vgo-sync", broken, "go.mod");
    // With limit -1, split keeps trailing empty pieces, so pieces minus one counts the
    // occurrences: "x MISSING y MISSING" splits into 3, which gives 2.
    assertEquals(2, out.split(Pattern.quote(MISSING), -1).length - 1, out);
    out = GoTestUtil.run("action", "vgo-sync", broken, "main.go");
    // On main.go rather than go.mod, the action is unavailable, and the tracker's go list error
    // still comes first.
    assertTrue(out.startsWith(MISSING) && out.endsWith("\nvgo-sync: unavailable\n"), out);
  }

  @Test
  void wizardCreatesTheModuleButRejectsAVgoWithoutVersion() {
    // Two fake executables that print version lines. Only the vgo script's line carries a vgo
    // part.
    GoTestUtil.write(myDir, "vgo", "#!/bin/sh\necho go version go1.10 linux/amd64 vgo:2018-02-20.1\n", "go", "#!/bin/sh\necho go version go1.19\n");
    // Each script needs the executable bit to run, and the && fails the test if either call
    // returns false.
    assertTrue(myDir.resolve("vgo").toFile().setExecutable(true) && myDir.resolve("go").toFile().setExecutable(true));
    String out = GoTestUtil.run("new-module", "vgo", myDir.resolve("hello").toString(), "vgo=" + myDir.resolve("vgo"), "proxy=direct");
    assertTrue(out.contains("Vgo location: " + myDir.resolve("vgo") + "\nProxy: direct\n--- go.mod\nmodule \"hello\"\n"), out);
    assertTrue(out.contains("<integration-enabled value=\"true\" />\n    <exec-path value=\"" + myDir.resolve("vgo") + "\" />\n" +
                            "    <proxy value=\"direct\" />"), out);
    // The go script reports no vgo version, so the wizard marks the location invalid and writes no
    // go.mod.
    out = GoTestUtil.run("new-module", "vgo", myDir.resolve("bad").toString(), "vgo=" + myDir.resolve("go"));
    assertTrue(out.endsWith("Vgo location: " + myDir.resolve("go") + " (Vgo Executable is not valid)\nProxy: direct\n"), out);
    assertFalse(Files.exists(myDir.resolve("bad/go.mod")));
  }
}
