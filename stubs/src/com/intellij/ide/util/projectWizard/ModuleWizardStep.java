// Stand-in for the IDE platform's ModuleWizardStep.
package com.intellij.ide.util.projectWizard;

public abstract class ModuleWizardStep {
}
