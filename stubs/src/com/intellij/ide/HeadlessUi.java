// Stand-in for what the IDE shows the user: notifications and pages (settings, wizard) are printed, or a page is shown in
// a window with --show. The user answers with name=value arguments: action=NAME clicks that action of a notification
// once the project is open; other names (any case) set the fields whose labels start with them (or with whose first word they do), or
// a new row of the table with a column of that name; on a settings page, a name that sets no field is refused.
package com.intellij.ide;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.application.impl.ApplicationImpl;
import com.intellij.openapi.components.impl.ComponentManagerImpl;
import com.intellij.openapi.extensions.PluginXml;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.InputValidatorEx;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.AddEditDeleteListPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HeadlessUi {
  private static final List<Runnable> ourClicks = new ArrayList<>();
  private static PrintStream ourOut = System.out;
  private static boolean ourShow;
  /** Set by the settings command: every answer must set a field. */
  static boolean ourStrict;

  static void attach(@NotNull HeadlessIde ide, @NotNull List<String> args) {
    ourOut = ide.myOut;
    ourShow = args.remove("--show") && !GraphicsEnvironment.isHeadless();
    ourStrict = false;
    ourClicks.clear();
  }

  public static void println(@NotNull String line) {
    ourOut.println(line);
  }

  public static void notify(@NotNull Notification notification, @Nullable Project project) {
    List<String> names = notification.getActions().stream().map(NotificationAction::getTemplateText).collect(Collectors.toList());
    println("[" + notification.getTitle() + "] " + notification.getContent() + (names.isEmpty() ? "" : " [" + String.join(" | ", names) + "]"));
    for (NotificationAction action : notification.getActions()) {
      if (action.getTemplateText().equals(DialogAnswers.get("action", ""))) {
        ourClicks.add(() -> {
          println("-- " + action.getTemplateText());
          action.actionPerformed(new AnActionEvent(context(project, null)), notification);
        });
      }
    }
  }

  static void click() {
    while (!ourClicks.isEmpty()) ourClicks.remove(0).run();
  }

  @NotNull
  static DataContext context(@Nullable Project project, @Nullable VirtualFile file) {
    return new DataContext() {
      @Nullable
      @Override
      public Object getData(@NotNull String dataId) {
        return dataId.equals(CommonDataKeys.PROJECT.getName()) ? project : dataId.equals(CommonDataKeys.VIRTUAL_FILE.getName()) ? file : null;
      }
    };
  }

  /** `settings NAME DIR` for a page plugin.xml declares: the page, then the stored states. */
  static int settings(@NotNull HeadlessIde ide, @NotNull List<String> args) {
    ide.open(args.get(1));
    Element page = PluginXml.findElement("com.intellij.projectConfigurable", "displayName", args.get(0));
    if (page == null) throw new HeadlessIde.BadArgs();
    if (!edit((Configurable)PluginXml.createInstance(page, ide.myProject))) return 1;
    printStates(ide);
    return 0;
  }

  /** Shows a settings page as a modal dialog, applied on OK. */
  public static boolean edit(@NotNull Configurable configurable) {
    JComponent page = Objects.requireNonNull(configurable.createComponent());
    configurable.reset();
    boolean[] ok = new boolean[1];
    ((ApplicationImpl)ApplicationManager.getApplication()).runModal(() -> {
      ok[0] = show(configurable.getDisplayName(), page);
      if (ok[0] && configurable.isModified()) configurable.apply();
    });
    return ok[0];
  }

  /** Sets the page's fields from the answers, shows and prints it; true on OK when the fields' verifiers accept them. */
  public static boolean show(@NotNull String title, @NotNull JComponent page) {
    if (!fill(page)) return false;
    if (ourShow && JOptionPane.showConfirmDialog(null, page, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != 0) return false;
    println("[" + title + "]");
    return fields(page).map(c -> {
      String tip = c.getToolTipText();
      println(c instanceof JToggleButton ? (((JToggleButton)c).isSelected() ? "[x] " : "[ ] ") + label(c)
                                         : label(c) + " " + value(c) + (tip != null ? " (" + tip + ")" : ""));
      return c.getInputVerifier() == null || c.getInputVerifier().verify(c);
    }).reduce(true, Boolean::logicalAnd);
  }

  /**
   * Sets the page's fields from the answers (top to bottom, each answer the first field it names; a list adds the answer, a table
   * adds a row of the answers named by its columns); false, with a message, when a settings page's answer names no field.
   */
  private static boolean fill(@NotNull Component page) {
    Set<String> used = new HashSet<>();
    fields(page).forEach(c -> DialogAnswers.getAll().forEach((name, value) -> {
      if (!matches(label(c), name) || !used.add(name)) return;
      if (c instanceof JToggleButton) {
        ((JToggleButton)c).setSelected(Boolean.parseBoolean(value));
      }
      else if (c.getBorder() instanceof TitledBorder) {
        add(c, value);
      }
      else {
        combo(c).setSelectedItem(value);
      }
    }));
    walk(page).filter(JTable.class::isInstance).map(JTable.class::cast).forEach(table -> {
      int row = table.getRowCount();
      for (int column = 0; column < table.getColumnCount(); column++) {
        String value = DialogAnswers.getAll().get(table.getColumnName(column));
        if (value == null || !used.add(table.getColumnName(column))) continue;
        if (table.getRowCount() == row) add(SwingUtilities.getAncestorOfClass(JScrollPane.class, table).getParent(), value);
        table.setValueAt(value, row, column);
      }
    });
    List<String> unknown = DialogAnswers.getAll().keySet().stream().filter(name -> ourStrict && !used.contains(name)).sorted()
      .collect(Collectors.toList());
    unknown.forEach(name -> println("No field named " + name));
    return unknown.isEmpty();
  }

  /** Clicks the Add buttons in the component, the value typed into the dialog that one opens (a rejected value is printed, not added). */
  private static void add(@NotNull Component c, @NotNull String value) {
    Messages.setTestInputDialog((message, validator) -> {
      String error = validator instanceof InputValidatorEx ? ((InputValidatorEx)validator).getErrorText(value) : null;
      if (error != null) println(error);
      return error == null ? value : null;
    });
    walk(c).filter(b -> b instanceof AbstractButton && "Add".equals(((AbstractButton)b).getText())).forEach(b -> ((AbstractButton)b).doClick());
    Messages.setTestInputDialog(null);
  }

  @NotNull
  private static Stream<JComponent> fields(@NotNull Component page) {
    return walk(page).filter(c -> label(c) != null).map(c -> (JComponent)c);
  }

  @NotNull
  public static Stream<Component> walk(@NotNull Component c) {
    return Stream.concat(Stream.of(c), c instanceof Container ? Arrays.stream(((Container)c).getComponents()).flatMap(HeadlessUi::walk) : Stream.empty());
  }

  /** A check box's text, a titled border's title, or the text of the label naming the component. */
  @Nullable
  private static String label(@NotNull Component c) {
    if (c instanceof JComponent && ((JComponent)c).getBorder() instanceof TitledBorder) return ((TitledBorder)((JComponent)c).getBorder()).getTitle();
    Object label = c instanceof JComponent ? ((JComponent)c).getClientProperty("labeledBy") : null;
    return c instanceof JToggleButton ? ((JToggleButton)c).getText() : label instanceof JLabel ? ((JLabel)label).getText() : null;
  }

  private static boolean matches(@Nullable String label, @NotNull String answer) {
    String words = Objects.requireNonNull(label).toLowerCase(Locale.ROOT);
    String name = answer.toLowerCase(Locale.ROOT);
    return words.startsWith(name) || name.startsWith(words.split("\\W+")[0]) || Arrays.stream(words.split("\\W+")).anyMatch(w -> w.startsWith(name));
  }

  /** A list's items, or a combo box's selected item. */
  @NotNull
  private static String value(@NotNull JComponent field) {
    if (!(field instanceof AddEditDeleteListPanel)) return Objects.toString(combo(field).getSelectedItem(), "");
    return ((AddEditDeleteListPanel<?>)field).getListItems().stream().map(String::valueOf).collect(Collectors.joining(", "));
  }

  @NotNull
  private static JComboBox<?> combo(@NotNull JComponent field) {
    return (JComboBox<?>)walk(field).filter(c -> c instanceof JComboBox).findFirst().orElseThrow();
  }

  /** Saves the states of the project and the application, then prints the files they are stored in. */
  static void printStates(@NotNull HeadlessIde ide) {
    ((ComponentManagerImpl)ide.myProject).saveStates();
    ((ComponentManagerImpl)ApplicationManager.getApplication()).saveStates();
    printFiles(Path.of(PathManager.getConfigPath()));
  }

  /** Prints the files under the directory (but for the configuration's, unless it is the directory). */
  static void printFiles(@NotNull Path dir) {
    if (!Files.isDirectory(dir)) return;
    Path config = Path.of(PathManager.getConfigPath());
    try (Stream<Path> files = Files.walk(dir)) {
      for (Path file : files.filter(f -> Files.isRegularFile(f) && (dir.equals(config) || !f.startsWith(config))).sorted().collect(Collectors.toList())) {
        println("--- " + dir.relativize(file) + "\n" + Files.readString(file).stripTrailing());
      }
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
