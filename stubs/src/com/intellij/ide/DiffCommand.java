// Stand-in for the IDE host's `diff` command: compares two files line by line, optionally under an ignore policy.
package com.intellij.ide;

import com.intellij.diff.lang.LangDiffIgnoredRangeProvider;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class DiffCommand {
  /** A line of the compared text: what is left of it, and the file offset where it starts. */
  private record Line(@NotNull String content, int offset) {
  }

  static int run(@NotNull HeadlessIde ide, @NotNull List<String> args) {
    HeadlessIde.checkCount(args, 3, 4);
    String policy = args.size() > 3 ? args.get(3) : null;
    if (policy != null && !policy.startsWith("--")) throw new HeadlessIde.BadArgs();
    ide.open(args.get(0));
    PsiFile[] files = {ide.findFiles(args.get(1)).get(0), ide.findFiles(args.get(2)).get(0)};
    List<List<Line>> sides = new ArrayList<>();
    for (PsiFile file : files) {
      List<TextRange> ignored = policy == null ? List.of() :
                                LangDiffIgnoredRangeProvider.getIgnoredRanges(policy.substring(2).replace('-', ' '), ide.myProject, file.getText(), file.getLanguage());
      if (ignored == null) {
        System.err.println("No policy " + policy + " for " + args.get(1));
        return 1;
      }
      sides.add(lines(file.getText(), ignored, policy));
    }
    List<Line> a = sides.get(0);
    List<Line> b = sides.get(1);
    int[][] common = new int[a.size() + 1][b.size() + 1];
    for (int i = a.size() - 1; i >= 0; i--) {
      for (int j = b.size() - 1; j >= 0; j--) {
        common[i][j] = a.get(i).content().equals(b.get(j).content()) ? common[i + 1][j + 1] + 1 : Math.max(common[i + 1][j], common[i][j + 1]);
      }
    }
    if (common[0][0] == a.size() && a.size() == b.size()) ide.myOut.println("Contents are identical");
    for (int i = 0, j = 0; i < a.size() || j < b.size(); ) {
      if (i < a.size() && j < b.size() && a.get(i).content().equals(b.get(j).content())) {
        i++;
        j++;
      }
      else if (j == b.size() || i < a.size() && common[i + 1][j] >= common[i][j + 1]) {
        print(ide, "- ", files[0], a.get(i++));
      }
      else {
        print(ide, "+ ", files[1], b.get(j++));
      }
    }
    return 0;
  }

  /** The text's lines without their ignored parts; under a policy, lines left empty are dropped. */
  @NotNull
  private static List<Line> lines(@NotNull String text, @NotNull List<TextRange> ignored, @Nullable String policy) {
    boolean[] skip = new boolean[text.length()];
    for (TextRange range : ignored) {
      for (int i = range.getStartOffset(); i < range.getEndOffset(); i++) skip[i] = true;
    }
    List<Line> lines = new ArrayList<>();
    StringBuilder content = new StringBuilder();
    int start = 0;
    for (int i = 0; i <= text.length(); i++) {
      if (i == text.length() || text.charAt(i) == '\n') {
        if (content.length() > 0 || policy == null && i < text.length()) lines.add(new Line(content.toString(), start));
        content.setLength(0);
        start = i + 1;
      }
      else if (!skip[i]) {
        if (content.length() == 0) start = i;
        content.append(text.charAt(i));
      }
    }
    return lines;
  }

  private static void print(@NotNull HeadlessIde ide, @NotNull String prefix, @NotNull PsiFile file, @NotNull Line line) {
    String text = file.getText();
    int lineStart = text.lastIndexOf('\n', line.offset() - 1) + 1;
    int lineEnd = text.indexOf('\n', line.offset());
    ide.myOut.println(prefix + ide.path(file.getVirtualFile()) + ":" + HeadlessIde.position(text, line.offset()) + ": " +
                      text.substring(lineStart, lineEnd < 0 ? text.length() : lineEnd));
  }
}
