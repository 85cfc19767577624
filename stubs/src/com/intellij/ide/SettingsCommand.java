// Stand-in for the IDE host's `settings` command; on a code style tab ("Code Style.LANGUAGE.TAB") HeadlessUi's page filling
// sets the tab's fields from the name=value answers (a list: the item typed into its Add dialog) and prints the tab, then the
// page is applied and the stored states are printed.
package com.intellij.ide;

import com.intellij.application.options.CodeStyle;
import com.intellij.openapi.options.Configurable;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettingsProvider;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

import org.jetbrains.annotations.NotNull;

final class SettingsCommand {
  static int run(@NotNull HeadlessIde ide, @NotNull List<String> args) {
    HeadlessUi.attach(ide, args);
    HeadlessUi.ourStrict = true;
    HeadlessIde.checkCount(args, 2, 2);
    if (args.get(0).startsWith("Inspections.")) return InspectionOptionsCommand.run(ide, args);
    if (!args.get(0).startsWith("Code Style")) return HeadlessUi.settings(ide, args);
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
    if (!HeadlessUi.show(args.get(0), (JComponent)tabs.getComponentAt(tab))) return 1;
    if (page.isModified()) page.apply();
    HeadlessUi.printStates(ide);
    return 0;
  }
}
