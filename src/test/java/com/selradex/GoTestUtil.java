/*
 * Helpers for tests that drive a headless IDE in-process. write lays out a project on disk, and
 * run executes one HeadlessIde command and returns its standard output as text.
 */
package com.selradex;

import com.intellij.ide.HeadlessIde;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;

public class GoTestUtil {
  private GoTestUtil() {
  }

  /** Writes pairs of (relative path, text) under dir. */
  public static void write(@NotNull Path dir, @NotNull String... pathsAndTexts) {
    try {
      // Arguments come in pairs. With an odd count, the last path has no text and indexing past
      // the end throws, after the earlier pairs have already been written.
      for (int i = 0; i < pathsAndTexts.length; i += 2) {
        Path file = dir.resolve(pathsAndTexts[i]);
        // Creating the parent directories lets nested paths such as
        // ".headless-config/projects/x/workspace.xml" be written.
        Files.createDirectories(file.getParent());
        Files.writeString(file, pathsAndTexts[i + 1]);
      }
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  /** Runs a HeadlessIde command in-process and returns what it printed; its error output is dropped. */
  @NotNull
  public static String run(@NotNull String... args) {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    PrintStream err = System.err;
    // System.err is swapped for a discarding stream only for the length of the call; the finally
    // block restores it even if the command throws.
    System.setErr(new PrintStream(new ByteArrayOutputStream(), true, StandardCharsets.UTF_8));
    try {
      HeadlessIde.run(new PrintStream(bytes, true, StandardCharsets.UTF_8), args);
    }
    finally {
      System.setErr(err);
    }
    // Decoded as UTF-8, the same charset the capturing PrintStream encoded with.
    return bytes.toString(StandardCharsets.UTF_8);
  }
}
