// Stand-in for the IDE host: opens a directory as a project, loads plugin.xml and performs one user action per command.
package com.intellij.ide;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.codeInspection.QuickFix;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.impl.EditorImpl;
import com.intellij.openapi.extensions.PluginXml;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.profile.codeInspection.InspectionProfileManager;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HeadlessIde {
  static final Map<String, Command> COMMANDS = new LinkedHashMap<>();
  static final String USAGE = "usage: HeadlessIde COMMAND ARGS [--write]\n" +
                                      "  inspect DIR [FILE]\n" +
                                      "  intention DIR FILE LINE:COL [\"TEXT\"]\n" +
                                      "  type DIR FILE LINE:COL TEXT\n" +
                                      "  diff DIR FILE1 FILE2 [--ignore-imports-and-formatting]\n" +
                                      "  open DIR FILE\n" +
                                      "  highlight DIR FILE [LINE:COL]\n" +
                                      "  resolve DIR FILE LINE:COL\n" +
                                      "  sdk DIR [--settings-json FILE]\n" +
                                      "  gopath DIR [set PATH:PATH...]\n" +
                                      "  fix DIR FILE LINE:COL \"FIX NAME\"\n" +
                                      "  postfix DIR FILE LINE:COL KEY\n" +
                                      "  complete DIR FILE LINE:COL [\"ITEM\"]\n" +
                                      "  settings NAME DIR [FIELD=VALUE ...] [--show]\n" +
                                      "  stats DIR\n" +
                                      "  modules DIR [FILE TEXT]\n" +
                                      "  action NAME DIR FILE [LINE:COL]\n" +
                                      "  action extract-method|introduce-variable DIR FILE LINE:COL[-LINE:COL] [name=NAME] [expressions=TEXT] [extract=Method|Function] [answer=TEXT]\n" +
                                      "  action move DIR FILE LINE:COL [dir=D file=F package=P NAME=false NAME.Exported=true answer=Cancel --show] | move-file DIR FILE dir=D\n" +
                                      "  new-module KIND DIR [FIELD=VALUE ...] [--show]\n" +
                                      "  spell DIR FILE\n" +
                                      "  tree DIR [--show-members]\n" +
                                      "  import-path DIR FILE\n";

  static {
    COMMANDS.put("inspect", HeadlessIde::inspect);
    COMMANDS.put("fix", HeadlessIde::fix);
    COMMANDS.put("sdk", SdkCommand::run);
    COMMANDS.put("gopath", GopathCommand::run);
    COMMANDS.put("type", TypeCommand::run);
    COMMANDS.put("diff", DiffCommand::run);
    COMMANDS.put("open", OpenCommand::run);
    COMMANDS.put("highlight", HighlightCommand::run);
    COMMANDS.put("resolve", ResolveCommand::run);
    COMMANDS.put("intention", IntentionCommand::run);
    COMMANDS.put("settings", SettingsCommand::run);
    COMMANDS.put("stats", StatsCommand::run);
    COMMANDS.put("postfix", PostfixCommand::run);
    COMMANDS.put("complete", CompleteCommand::run);
    COMMANDS.put("modules", ModulesCommand::run);
    COMMANDS.put("action", ActionCommand::run);
    COMMANDS.put("new-module", NewModuleCommand::run);
    COMMANDS.put("spell", SpellCommand::run);
    COMMANDS.put("tree", TreeCommand::run);
    COMMANDS.put("import-path", ImportPathCommand::run);
  }

  final PrintStream myOut;
  Project myProject;

  private HeadlessIde(@NotNull PrintStream out) {
    myOut = out;
  }

  interface Command {
    int run(@NotNull HeadlessIde ide, @NotNull List<String> args);
  }

  static final class BadArgs extends RuntimeException {
  }

  /** A problem an inspection reported, with the offset of its range start in the file. */
  record Problem(@NotNull LocalInspectionTool tool, @NotNull ProblemDescriptor descriptor, int offset) {
  }

  public static void main(@NotNull String[] args) {
    int code = run(System.out, args);
    if (code != 0) System.exit(code);
  }

  public static int run(@NotNull PrintStream out, @NotNull String... args) {
    List<String> list = new ArrayList<>(Arrays.asList(args));
    boolean write = list.remove("--write");
    DialogAnswers.take(list);
    Command command = list.isEmpty() ? null : COMMANDS.get(list.remove(0));
    HeadlessIde ide = new HeadlessIde(out);
    FileDocumentManager.setSaveToDisk(write);
    try {
      if (command == null) throw new BadArgs();
      int code = command.run(ide, list);
      if (write) FileDocumentManager.getInstance().saveAllDocuments();
      return code;
    }
    catch (BadArgs e) {
      System.err.print(USAGE);
      return 2;
    }
    finally {
      out.flush();
      if (ide.myProject != null) ide.close(write);
    }
  }

  static int inspect(@NotNull HeadlessIde ide, @NotNull List<String> args) {
    checkCount(args, 1, 2);
    ide.open(args.get(0));
    for (PsiFile file : ide.findFiles(args.size() > 1 ? args.get(1) : null)) {
      for (Problem problem : ide.inspect(file)) {
        ProblemDescriptor descriptor = problem.descriptor();
        QuickFix<?>[] fixes = descriptor.getFixes();
        String fixNames = fixes == null ? "" : Arrays.stream(fixes).map(QuickFix::getName).collect(Collectors.joining(" | ", " [", "]"));
        ide.myOut.println(ide.path(file.getVirtualFile()) + ":" + position(file.getText(), problem.offset()) + ": " + problem.tool().getShortName() + ": " +
                          message(descriptor) + fixNames + (descriptor.getHighlightType() == ProblemHighlightType.INFORMATION ? " (information)" : ""));
      }
    }
    return 0;
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  static int fix(@NotNull HeadlessIde ide, @NotNull List<String> args) {
    checkCount(args, 4, 4);
    PsiFile file = ide.openFile(args.get(0), args.get(1));
    int offset = offset(file.getText(), args.get(2));
    for (Problem problem : ide.inspect(file)) {
      QuickFix[] fixes = problem.descriptor().getFixes();
      QuickFix fix = problem.offset() != offset || fixes == null ? null :
                     Arrays.stream(fixes).filter(f -> f.getName().equals(args.get(3))).findFirst().orElse(null);
      if (fix != null) {
        // From the editor, a fix that is also an intention is invoked as one, with the editor.
        Editor editor = editor(file, args.get(2));
        // Every fix runs inside a write command here, whatever it asks for; the IntelliJ Platform
        // starts a quick fix or intention in a write action only when its startInWriteAction()
        // returns true.
        WriteCommandAction.runWriteCommandAction(ide.myProject, () -> {
          if (fix instanceof IntentionAction) ((IntentionAction)fix).invoke(ide.myProject, editor, file); else fix.applyFix(ide.myProject, problem.descriptor());
        });
        ide.printChangedFiles();
        return 0;
      }
    }
    System.err.println("No fix \"" + args.get(3) + "\" at " + args.get(2));
    return 1;
  }

  static void checkCount(@NotNull List<String> args, int min, int max) {
    if (args.size() < min || args.size() > max) throw new BadArgs();
  }

  void open(@NotNull String dir) {
    if (!Files.isDirectory(Path.of(dir))) throw new BadArgs();
    myProject = ProjectManager.getInstance().loadAndOpenProject(dir);
  }

  /** Opens the project DIR and its file PATH. */
  @NotNull
  PsiFile openFile(@NotNull String dir, @NotNull String path) {
    open(dir);
    return findFiles(path).get(0);
  }

  /** An editor of the file, with the caret at LINE:COL where given. */
  @NotNull
  static EditorImpl editor(@NotNull PsiFile file, @Nullable String position) {
    EditorImpl editor = new EditorImpl(file);
    if (position != null) {
      editor.getCaretModel().moveToOffset(offset(file.getText(), position));
    }
    return editor;
  }

  /** Closes the project; unsaved changes are dropped unless they were written. */
  void close(boolean written) {
    FileDocumentManager manager = FileDocumentManager.getInstance();
    if (!written) {
      for (Document document : manager.getUnsavedDocuments()) {
        manager.reloadFromDisk(document);
      }
    }
    ProjectManager.getInstance().closeProject(myProject);
  }

  /** The Go files of the project sorted by path, or the one file given relative to the project directory. */
  @NotNull
  List<PsiFile> findFiles(@Nullable String relativePath) {
    Path base = Path.of(myProject.getBasePath());
    List<Path> paths;
    if (relativePath != null) {
      if (!Files.isRegularFile(base.resolve(relativePath))) throw new BadArgs();
      paths = List.of(base.resolve(relativePath));
    }
    else {
      try (Stream<Path> walk = Files.walk(base)) {
        paths = walk.filter(p -> p.toString().endsWith(".go") && Files.isRegularFile(p)).sorted(Comparator.comparing(p -> base.relativize(p).toString())).collect(Collectors.toList());
      }
      catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }
    List<PsiFile> files = new ArrayList<>();
    for (Path path : paths) {
      VirtualFile virtualFile = LocalFileSystem.getInstance().findFileByPath(path.toString());
      PsiFile file = virtualFile == null ? null : PsiManager.getInstance(myProject).findFile(virtualFile);
      if (file != null) files.add(file);
    }
    return files;
  }

  /** Runs every local inspection registered for the file's language, visiting each element in document order. */
  @NotNull
  List<Problem> inspect(@NotNull PsiFile file) {
    List<Problem> problems = new ArrayList<>();
    for (Element e : PluginXml.getElements("com.intellij.localInspection")) {
      // Only tools whose language attribute equals the file's language ID run in this stub, so a
      // tool declared without a language is skipped; the IntelliJ Platform runs such tools on
      // every language, and by default also runs a tool on dialects of its language.
      if (!file.getLanguage().getID().equals(e.getAttributeValue("language"))) continue;
      LocalInspectionTool tool = InspectionProfileManager.getInstance(myProject).getCurrentProfile().getTool(e);
      ProblemsHolder holder = new ProblemsHolder(InspectionManager.getInstance(myProject), file, true);
      visitAll(file, tool.buildVisitor(holder, true, new LocalInspectionToolSession()));
      for (ProblemDescriptor descriptor : holder.getResults()) {
        problems.add(new Problem(tool, descriptor, range(descriptor).getStartOffset()));
      }
    }
    problems.sort(Comparator.comparingInt(Problem::offset));
    return problems;
  }

  static void visitAll(@NotNull PsiElement element, @NotNull PsiElementVisitor visitor) {
    element.accept(visitor);
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      visitAll(child, visitor);
    }
  }

  /** The problem's range in the file. */
  @NotNull
  static TextRange range(@NotNull ProblemDescriptor descriptor) {
    PsiElement element = descriptor.getPsiElement();
    TextRange range = descriptor.getTextRangeInElement();
    return range == null ? element.getTextRange() : range.shiftRight(element.getTextRange().getStartOffset());
  }

  @NotNull
  static String message(@NotNull ProblemDescriptor descriptor) {
    String text = descriptor.getPsiElement().getContainingFile().getText();
    return descriptor.getDescriptionTemplate().replace("#ref", range(descriptor).subSequence(text)).replace("#loc", "").trim();
  }

  void printChangedFiles() {
    PsiDocumentManager.getInstance(myProject).commitAllDocuments();
    FileDocumentManager manager = FileDocumentManager.getInstance();
    Map<String, String> changed = new TreeMap<>();
    for (Document document : manager.getUnsavedDocuments()) {
      VirtualFile file = manager.getFile(document);
      if (file != null) changed.put(path(file), document.getText());
    }
    changed.forEach((path, text) -> myOut.print("--- " + path + "\n" + text + (text.endsWith("\n") ? "" : "\n")));
  }

  @NotNull
  String path(@NotNull VirtualFile file) {
    String path = VfsUtilCore.getRelativePath(file, myProject.getBaseDir());
    return path != null ? path : file.getPath();
  }

  /** 1-based LINE:COL of an offset. */
  @NotNull
  static String position(@NotNull CharSequence text, int offset) {
    int line = 1;
    int lineStart = 0;
    for (int i = 0; i < offset; i++) {
      if (text.charAt(i) == '\n') {
        line++;
        lineStart = i + 1;
      }
    }
    return line + ":" + (offset - lineStart + 1);
  }

  /** The offset of a 1-based LINE:COL. */
  static int offset(@NotNull CharSequence text, @NotNull String position) {
    String[] parts = position.split(":");
    try {
      int line = Integer.parseInt(parts[0]);
      int offset = 0;
      for (int l = 1; l < line; l++) {
        offset = text.toString().indexOf('\n', offset) + 1;
        if (offset == 0) throw new BadArgs();
      }
      return offset + Integer.parseInt(parts[1]) - 1;
    }
    catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
      throw new BadArgs();
    }
  }
}
