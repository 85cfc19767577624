/*
 * Builds the vgo settings form and binds it to a VgoProjectSettings: a checkbox that turns
 * integration on, a Go executable path field and an editable proxy combo box. getComponent must
 * run first, since it creates the three widgets from the project's stored settings. Until then,
 * and again after dispose clears them, reset and apply do nothing and isModified reports no
 * change. apply writes into the settings it is given and also passes the path and proxy to the
 * shared VgoSettings instance. Ticking or clearing the checkbox enables or disables the path and
 * proxy fields.
 */
package com.selradex.vgo.configuration;

import com.selradex.GoExecutablePathField;
import com.selradex.vgo.wizard.VgoModuleBuilder;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.options.ConfigurableUi;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.EmptyConsumer;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ui.FormBuilder;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ItemEvent;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VgoSettingsUI implements ConfigurableUi<VgoProjectSettings>, Disposable {
  /**
   * The three widget fields are set by getComponent and nulled by dispose, so each binding method
   * checks all of them before use.
   */
  @Nullable private JCheckBox myEnableIntegrationCheckBox;
  @Nullable private GoExecutablePathField myExecutablePathField;
  @Nullable private ComboBox<String> myProxyField;
  private final Project myProject;
  /**
   * Dialog mode only changes the panel's preferred width.
   */
  private final boolean myDialogMode;

  public VgoSettingsUI(@NotNull Project project, boolean dialogMode) {
    myProject = project;
    myDialogMode = dialogMode;
  }

  @Override
  public void reset(@NotNull VgoProjectSettings settings) {
    if (myEnableIntegrationCheckBox == null || myExecutablePathField == null || myProxyField == null) return;
    myEnableIntegrationCheckBox.setSelected(settings.isIntegrationEnabled());
    myExecutablePathField.setPath(settings.getExecutablePath());
    myProxyField.setSelectedItem(settings.getProxy());
  }

  @Override
  public boolean isModified(@NotNull VgoProjectSettings settings) {
    if (myEnableIntegrationCheckBox == null || myExecutablePathField == null || myProxyField == null) return false;
    // The proxy is read from the combo's editor, so typed but unselected text counts as a change,
    // and paths are compared with FileUtil.comparePaths rather than plain string equality.
    return myEnableIntegrationCheckBox.isSelected() != settings.isIntegrationEnabled()
           || !settings.getProxy().equals(getProxy())
           || FileUtil.comparePaths(myExecutablePathField.getPath(), settings.getExecutablePath()) != 0;
  }

  @Override
  public void apply(@NotNull VgoProjectSettings settings) {
    if (myEnableIntegrationCheckBox == null || myExecutablePathField == null || myProxyField == null) return;
    settings.setIntegrationEnabled(myEnableIntegrationCheckBox.isSelected());
    VgoSettings vgoSettings = VgoSettings.getInstance();
    settings.setExecutablePath(myExecutablePathField.getPath());
    // Besides the project settings, the path and the proxy are also handed to the shared
    // VgoSettings instance.
    vgoSettings.addExecutablePath(myExecutablePathField.getPath());
    settings.setProxy(getProxy());
    vgoSettings.addProxy(getProxy());
  }

  @NotNull
  @Override
  public JComponent getComponent() {
    VgoProjectSettings settings = VgoProjectSettings.getInstance(myProject);
    boolean integrationEnabled = settings.isIntegrationEnabled();

    // Each call builds new widgets and replaces the earlier fields; this UI is the path field's
    // parent disposable.
    myExecutablePathField = VgoModuleBuilder.createVgoPathField(myProject, null, this, EmptyConsumer.getInstance());
    myExecutablePathField.setEnabled(integrationEnabled);

    myProxyField = VgoModuleBuilder.createProxyField();
    myProxyField.setEnabled(integrationEnabled);

    // The dependents exist before the checkbox because its listener captures them; the explicit
    // setEnabled calls above matter because setSelected(false) on a new, unselected box fires no
    // item event.
    myEnableIntegrationCheckBox = createEnableVgoIntegrationCheckBox(this, myExecutablePathField, myProxyField);
    myEnableIntegrationCheckBox.setSelected(integrationEnabled);

    JPanel form = FormBuilder.createFormBuilder()
      .addComponent(myEnableIntegrationCheckBox)
      .addLabeledComponent("Vgo location:", myExecutablePathField)
      .addLabeledComponent("Proxy:", VgoModuleBuilder.createProxyFieldPanel(myProxyField))
      .getPanel();

    JPanel panel = new JPanel(new BorderLayout());
    panel.add(form, BorderLayout.NORTH);
    // A height of -1 leaves only the 400 width as a meaningful hint.
    if (myDialogMode) panel.setPreferredSize(new Dimension(400, -1));
    return panel;
  }

  @Override
  public void dispose() {
    myEnableIntegrationCheckBox = null;
    myExecutablePathField = null;
    myProxyField = null;
  }

  @NotNull
  private String getProxy() {
    if (myProxyField == null) return "";
    // A null or non-String editor item gives "" rather than null.
    return StringUtil.notNullize(ObjectUtils.tryCast(myProxyField.getEditor().getItem(), String.class));
  }

  @NotNull
  private static JCheckBox createEnableVgoIntegrationCheckBox(@NotNull Disposable parent,
                                                              @NotNull Component...dependentComponents) {
    JCheckBox checkBox = new JCheckBox("Enable Go Modules (vgo) integration");
    checkBox.addItemListener(event -> {
      boolean enabled = event.getStateChange() == ItemEvent.SELECTED;
      for (Component component : dependentComponents) {
        component.setEnabled(enabled);
      }
    });
    // The checkbox is disposed together with the parent disposable.
    Disposer.register(parent, () -> UIUtil.dispose(checkBox));
    return checkBox;
  }
}
