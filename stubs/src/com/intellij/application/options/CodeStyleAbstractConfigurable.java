// Stand-in for the IDE platform's CodeStyleAbstractConfigurable: a code style page showing the panel it creates as a
// tab; the panel edits the settings directly.
package com.intellij.application.options;

import com.intellij.openapi.options.Configurable;
import com.intellij.psi.codeStyle.CodeStyleSettings;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

import org.jetbrains.annotations.NotNull;

public abstract class CodeStyleAbstractConfigurable implements Configurable {
  private final CodeStyleSettings mySettings;
  private CodeStyleAbstractPanel myPanel;

  /**
   * Only settings is kept here. cloneSettings and displayName are ignored, whereas the platform
   * class keeps displayName as the page name.
   */
  public CodeStyleAbstractConfigurable(@NotNull CodeStyleSettings settings, @NotNull CodeStyleSettings cloneSettings, @NotNull String displayName) {
    mySettings = settings;
  }

  @NotNull
  protected abstract CodeStyleAbstractPanel createPanel(@NotNull CodeStyleSettings settings);

  @NotNull
  @Override
  public JComponent createComponent() {
    myPanel = createPanel(mySettings);
    JTabbedPane tabs = new JTabbedPane();
    tabs.addTab(myPanel.getTabTitle(), myPanel.getPanel());
    return tabs;
  }

  @Override
  public boolean isModified() {
    return myPanel.isModified(mySettings);
  }

  @Override
  public void apply() {
    myPanel.apply(mySettings);
  }

  @Override
  public void reset() {
    myPanel.reset(mySettings);
  }
}
