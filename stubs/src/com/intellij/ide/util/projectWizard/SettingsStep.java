// Stand-in for the IDE platform's SettingsStep: the wizard's form of labelled fields.
package com.intellij.ide.util.projectWizard;

import com.intellij.util.ui.FormBuilder;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * The platform's SettingsStep is an interface; this stub class lays its fields out in its own
 * form.
 */
public class SettingsStep {
  private final WizardContext myContext;
  private final FormBuilder myForm = FormBuilder.createFormBuilder();

  public SettingsStep(@NotNull WizardContext context) {
    myContext = context;
  }

  @NotNull
  public WizardContext getContext() {
    return myContext;
  }

  public void addSettingsField(@NotNull String label, @NotNull JComponent field) {
    myForm.addLabeledComponent(label, field);
  }

  @NotNull
  public JComponent getComponent() {
    return myForm.getPanel();
  }
}
