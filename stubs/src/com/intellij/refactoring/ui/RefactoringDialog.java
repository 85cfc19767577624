// Stand-in for the IDE platform's RefactoringDialog: a page set by name=value answers, printed or shown, then run.
package com.intellij.refactoring.ui;

import com.intellij.ide.DialogAnswers;
import com.intellij.ide.HeadlessUi;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.refactoring.BaseRefactoringProcessor;

import java.awt.BorderLayout;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.text.DefaultEditorKit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class RefactoringDialog {
  protected final Project myProject;
  private final JPanel myPage = new JPanel(new BorderLayout());
  private final JLabel myError = new JLabel();
  private final Action myRefactorAction = new DefaultEditorKit.BeepAction();
  private String myTitle;

  protected RefactoringDialog(@NotNull Project project, boolean canRefactor) {
    myProject = project;
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  public void setTitle(@NotNull String title) {
    myTitle = title;
  }

  protected void init() {
    JComponent north = createNorthPanel();
    if (north != null) myPage.add(north, BorderLayout.NORTH);
    myPage.add(createCenterPanel());
    myPage.add(myError, BorderLayout.SOUTH);
  }

  @Nullable
  protected JComponent createNorthPanel() {
    return null;
  }

  @Nullable
  protected abstract JComponent createCenterPanel();

  /**
   * show never calls this here; the platform calls it before doAction and shows a thrown
   * ConfigurationException as the error.
   */
  protected void canRun() throws ConfigurationException {
  }

  protected abstract void validateButtons();

  protected abstract void doAction();

  protected void setErrorText(@Nullable String text, @Nullable JComponent component) {
    myError.setText(text);
  }

  @NotNull
  protected Action getRefactorAction() {
    return myRefactorAction;
  }

  /**
   * Returns the same action as getRefactorAction, so enabling or disabling either changes both;
   * the platform has a separate preview action.
   */
  @NotNull
  protected Action getPreviewAction() {
    return myRefactorAction;
  }

  @Nullable
  public JComponent getPreferredFocusedComponent() {
    return null;
  }

  @Nullable
  protected String getHelpId() {
    return null;
  }

  protected void invokeRefactoring(@NotNull BaseRefactoringProcessor processor) {
    processor.run();
  }

  /** HeadlessUi sets the fields from the answers; NAME=true|false sets the check box of table row NAME, NAME.COLUMN= another one. */
  public void show() {
    HeadlessUi.walk(myPage).filter(JTable.class::isInstance).map(JTable.class::cast).forEach(table -> {
      for (int row = 0; row < table.getRowCount(); row++) {
        for (int column = 0; column < table.getColumnCount(); column++) {
          String name = table.getValueAt(row, 1) + (column == 0 ? "" : "." + table.getColumnName(column));
          String answer = DialogAnswers.getAll().get(name);
          if (answer != null && table.isCellEditable(row, column)) table.setValueAt(Boolean.valueOf(answer), row, column);
        }
      }
    });
    validateButtons();
    if (!HeadlessUi.show(myTitle, myPage)) return;
    validateButtons();
    HeadlessUi.walk(myPage).filter(JTable.class::isInstance).map(JTable.class::cast).forEach(table -> {
      for (int row = 0; row < table.getRowCount(); row++) {
        HeadlessUi.println((Boolean.TRUE.equals(table.getValueAt(row, 0)) ? "[x] " : "[ ] ") + table.getValueAt(row, 1));
      }
    });
    if (myRefactorAction.isEnabled()) doAction(); else HeadlessUi.println("Error: " + myError.getText());
  }
}
