// Stand-in for the IDE host's `settings` command on a code style tab ("Code Style.LANGUAGE.TAB"): the name=value answers
// set the fields their labels' first words name (check boxes first: true/false; then lists: an item typed into the Add
// dialog), then the page is applied and the stored states are printed.
package com.intellij.ide;

import com.intellij.application.options.CodeStyle;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.ui.InputValidatorEx;
import com.intellij.openapi.ui.Messages;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettingsProvider;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.border.TitledBorder;

import org.jetbrains.annotations.NotNull;

final class SettingsCommand {
  static int run(@NotNull HeadlessIde ide, @NotNull List<String> args) {
    if (!args.isEmpty() && args.get(0).startsWith("Inspections.")) return InspectionOptionsCommand.run(ide, args);
    if (!args.isEmpty() && !args.get(0).startsWith("Code Style")) return HeadlessUi.settings(ide, args);
    boolean show = args.contains("--show") && !GraphicsEnvironment.isHeadless();
    HeadlessUi.attach(ide, args);
    HeadlessIde.checkCount(args, 2, 2);
    String[] path = args.get(0).split("\\.");
    ide.open(args.get(1));
    CodeStyleSettings settings = CodeStyle.getSettings(ide.myProject);
    CodeStyleSettingsProvider provider = CodeStyleSettingsProvider.EXTENSION_POINT_NAME.getExtensionList().stream()
      .filter(p -> path.length == 3 && path[1].equals(p.getConfigurableDisplayName())).findFirst().orElseThrow(HeadlessIde.BadArgs::new);
    Configurable page = provider.createSettingsPage(settings, settings);
    JTabbedPane tabs = (JTabbedPane)page.createComponent();
    page.reset();
    int tab = tabs.indexOfTab(path[2]);
    if (tab < 0) throw new HeadlessIde.BadArgs();
    tabs.setSelectedIndex(tab);
    List<Map.Entry<Component, String>> fields = new ArrayList<>();
    DialogAnswers.getAll().forEach((key, value) -> fields.add(
      Map.entry(HeadlessUi.walk(tabs.getComponentAt(tab)).filter(c -> key(c).startsWith(key + "-")).findFirst().orElseThrow(HeadlessIde.BadArgs::new), value)));
    fields.sort(Comparator.comparing(field -> !(field.getKey() instanceof JToggleButton)));
    fields.forEach(field -> set(ide, field.getKey(), field.getValue()));
    if (show && JOptionPane.showConfirmDialog(null, tabs, args.get(0), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != 0) return 0;
    if (page.isModified()) page.apply();
    HeadlessUi.printStates(ide);
    return 0;
  }

  private static void set(@NotNull HeadlessIde ide, @NotNull Component field, @NotNull String value) {
    if (field instanceof JToggleButton) {
      ((JToggleButton)field).setSelected(Boolean.parseBoolean(value));
      return;
    }
    Messages.setTestInputDialog((message, validator) -> {
      String error = validator instanceof InputValidatorEx ? ((InputValidatorEx)validator).getErrorText(value) : null;
      if (error != null) ide.myOut.println(error);
      return error == null ? value : null;
    });
    HeadlessUi.walk(field).filter(c -> c instanceof AbstractButton && "Add".equals(((AbstractButton)c).getText())).forEach(c -> ((AbstractButton)c).doClick());
    Messages.setTestInputDialog(null);
  }

  /** The words of a check box's text or of a titled border, in lower case, each followed by '-'. */
  @NotNull
  private static String key(@NotNull Component c) {
    Object label = c instanceof JToggleButton ? ((JToggleButton)c).getText() :
                   c instanceof JComponent && ((JComponent)c).getBorder() instanceof TitledBorder ? ((TitledBorder)((JComponent)c).getBorder()).getTitle() : "";
    return (label + " ").toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-");
  }
}
