// Stand-in for the IDE's inspection settings page on one tool (`settings Inspections.SHORT_NAME DIR [--show]`): the options
// panel of the project profile's copy of the tool, its tables printed (and shown in a window with --show); then the
// settings are applied to the profile and the stored states printed.
package com.intellij.ide;

import com.intellij.codeInspection.InspectionProfile;
import com.intellij.openapi.extensions.PluginXml;
import com.intellij.openapi.util.Key;
import com.intellij.profile.codeInspection.InspectionProfileManager;

import java.awt.Component;
import java.awt.Container;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

final class InspectionOptionsCommand {
  static int run(@NotNull HeadlessIde ide, @NotNull List<String> args) {
    String shortName = args.get(0).substring("Inspections.".length());
    Element declaration = PluginXml.findElement("com.intellij.localInspection", "shortName", shortName);
    if (declaration == null) throw new HeadlessIde.BadArgs();
    ide.open(args.get(1));
    InspectionProfile profile = InspectionProfileManager.getInstance(ide.myProject).getCurrentProfile();
    JComponent panel = profile.getTool(declaration).createOptionsPanel();
    if (panel == null || !HeadlessUi.show(declaration.getAttributeValue("displayName"), panel)) return 1;
    printTables(ide, panel);
    profile.modifyToolSettings(Key.create(shortName), null, tool -> {});
    HeadlessUi.printStates(ide);
    return 0;
  }

  private static void printTables(@NotNull HeadlessIde ide, @NotNull Component c) {
    if (c instanceof JTable) {
      TableModel model = ((JTable)c).getModel();
      ide.myOut.println(IntStream.range(0, model.getColumnCount()).mapToObj(model::getColumnName).collect(Collectors.joining(" | ")));
      for (int row = 0; row < model.getRowCount(); row++) {
        int r = row;
        ide.myOut.println("  " + IntStream.range(0, model.getColumnCount()).mapToObj(col -> String.valueOf(model.getValueAt(r, col))).collect(Collectors.joining(" | ")));
      }
    }
    else if (c instanceof Container) {
      for (Component child : ((Container)c).getComponents()) printTables(ide, child);
    }
  }
}
