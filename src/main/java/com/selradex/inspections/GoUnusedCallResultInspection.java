/*
 * Reports Go calls whose non-void result is discarded, and offers quick fixes. A call is a
 * warning, with fixes to add a local variable or to ignore the result, when it resolves to a
 * function whose import path and name are in myFunctions, or to a no-parameter method returning
 * string whose name is in myMethods. Any other such call is shown only as an information-level
 * hint, and only in on-the-fly analysis. Both lists are saved with the settings and edited in the
 * options panel through two add/remove tables, and exclude removes the entry behind a given call.
 */
package com.selradex.inspections;

import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoExprSwitchStatement;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.selradex.psi.GoIfStatement;
import com.selradex.psi.GoLeftHandExprList;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoResult;
import com.selradex.psi.GoSendStatement;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoType;
import com.selradex.psi.GoVisitor;
import com.selradex.psi.impl.GoLightType;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.quickfix.GoAddLocalVarForExpressionQuickFix;
import com.selradex.quickfix.GoIgnoreUnusedCallResultQuickFix;
import com.selradex.util.GoUtil;
import com.selradex.vendor.GoVendoringUtil;
import com.intellij.codeInsight.highlighting.ReadWriteAccessDetector;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.codeInspection.ui.ListTable;
import com.intellij.codeInspection.ui.ListWrappingTableModel;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.openapi.wm.IdeFocusManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ui.TableUtil;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.JBUI;

import java.awt.Component;
import java.awt.EventQueue;
import java.util.Arrays;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoUnusedCallResultInspection extends GoInspectionBase {
  private final GoUnusedCallResultFunctions myFunctions = new GoUnusedCallResultFunctions();
  /**
   * Method names that warn, matched by name alone whatever the receiver type, and only for methods
   * passing isNoArgsStringMethod.
   */
  private final List<String> myMethods = ContainerUtil.newArrayList("Error", "String");

  @NotNull
  @Override
  protected GoVisitor buildGoVisitor(@NotNull final ProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    return new GoVisitor() {
      @Override
      public void visitCallExpr(@NotNull GoCallExpr callExpr) {
        super.visitCallExpr(callExpr);
        if (isCallWithUnusedResult(callExpr)) {
          String description = "Unused result: <code>#ref</code>#loc";
          // Unlisted calls still get a hint, but only during on-the-fly analysis, not in batch
          // runs, and without the ignore fix.
          if (shouldReportWarning(callExpr)) {
            holder.registerProblem(callExpr, description, ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                                   new GoAddLocalVarForExpressionQuickFix(callExpr),
                                   new GoIgnoreUnusedCallResultQuickFix(callExpr));
          }
          else if (holder.isOnTheFly()) {
            holder.registerProblem(callExpr, description, ProblemHighlightType.INFORMATION,
                                   new GoAddLocalVarForExpressionQuickFix(callExpr));
          }
        }
      }
    };
  }

  private boolean shouldReportWarning(@NotNull GoCallExpr callExpr) {
    GoReferenceExpression ref = GoPsiUtil.getCallReference(callExpr);
    // A call that is not through a plain reference, or that resolves to neither a function nor a
    // method declaration, gives false.
    if (ref == null) return false;
    PsiElement resolve = ref.resolve();
    GoFunctionDeclaration functionDeclaration = ObjectUtils.tryCast(resolve, GoFunctionDeclaration.class);
    if (functionDeclaration != null) {
      // The import path depends on whether vendoring is on for the call's module, so it has the
      // same form as the paths that exclude removes.
      boolean vendoringEnabled = GoVendoringUtil.isVendoringEnabled(GoUtil.module(callExpr));
      String importPath = functionDeclaration.getContainingFile().getImportPath(vendoringEnabled);
      return myFunctions.contains(importPath, functionDeclaration.getName());
    }
    GoMethodDeclaration methodDeclaration = ObjectUtils.tryCast(resolve, GoMethodDeclaration.class);
    // A method that fails the no-argument string check never warns, even when its name is listed.
    if (methodDeclaration != null && isNoArgsStringMethod(methodDeclaration)) {
      return myMethods.contains(methodDeclaration.getName());
    }
    return false;
  }

  private static boolean isNoArgsStringMethod(@NotNull GoMethodDeclaration method) {
    GoSignature signature = method.getSignature();
    if (signature == null) return false;
    // Any declared parameter disqualifies the method; with no result clause, the type passed on is
    // null.
    if (!signature.getParameters().getParameterDeclarationList().isEmpty()) return false;
    GoResult result = signature.getResult();
    GoType type = result != null ? result.getType() : null;
    return GoTypeUtil.isString(type);
  }

  private static boolean isCallWithUnusedResult(@NotNull GoCallExpr callExpr) {
    PsiElement parent = callExpr.getParent();
    // Only a call whose direct parent is a left-hand expression list and whose type is not void
    // can qualify.
    if (!(parent instanceof GoLeftHandExprList)
        || callExpr.getGoType(null) instanceof GoLightType.LightVoidType) return false;
    GoReferenceExpression referenceExpression = ObjectUtils.tryCast(callExpr.getExpression(), GoReferenceExpression.class);
    ReadWriteAccessDetector.Access access = referenceExpression != null ? referenceExpression.getReadWriteAccess() : null;
    // The callee reference must be read-only; a call whose callee is not a plain reference has no
    // access value and is skipped.
    if (access != ReadWriteAccessDetector.Access.Read) return false;
    GoIfStatement ifStatement = PsiTreeUtil.getParentOfType(callExpr, GoIfStatement.class);
    // A call used as the condition of its enclosing if statement does not count.
    if (ifStatement != null && callExpr.equals(ifStatement.getCondition())) return false;
    GoExprSwitchStatement switchStatement = PsiTreeUtil.getParentOfType(callExpr, GoExprSwitchStatement.class);
    PsiElement grandParent = parent.getParent();
    // Nor does a call whose list is the statement clause of the enclosing expression switch.
    if (switchStatement != null && grandParent != null && grandParent.equals(switchStatement.getStatement())) return false;
    GoSendStatement sendStatement = PsiTreeUtil.getParentOfType(callExpr, GoSendStatement.class);
    // Nor does a call whose list is the left side of the enclosing send statement.
    return sendStatement == null || !parent.equals(sendStatement.getLeftHandExprList());
  }

  @Override
  public void readSettings(@NotNull Element node) throws InvalidDataException {
    // Each list is replaced only if its element is present, so a missing element keeps the current
    // entries.
    GoUnusedCallResultFunctions.readList(node, myFunctions);
    readList(node, myMethods);
  }

  @Override
  public void writeSettings(@NotNull Element node) throws WriteExternalException {
    // Each list omits its element when it matches its defaults, which readSettings then treats as
    // keeping the current entries.
    myFunctions.writeList(node);
    // a fresh instance supplies the default method list
    writeList(node, myMethods, new GoUnusedCallResultInspection().myMethods);
  }

  private static void readList(@NotNull Element node, @NotNull List<String> dst) {
    Element items = node.getChild("methods");
    if (items == null) return;
    dst.clear();
    for (Element item : (List<Element>)items.getChildren("method")) {
      String name = item.getAttributeValue("name");
      if (name != null) {
        dst.add(name);
      }
    }
  }

  private static void writeList(@NotNull Element node, @NotNull List<String> list, @NotNull List<String> defaultList) {
    // List equality is order-sensitive, so the default names in a different order are still
    // written out.
    if (list.equals(defaultList)) return;
    Element itemsElement = new Element("methods");
    for (String item : list) {
      Element element = new Element("method");
      element.setAttribute("name", item);
      itemsElement.addContent(element);
    }
    node.addContent(itemsElement);
  }

  public void exclude(@NotNull GoCallExpr usage, @NotNull GoFunctionOrMethodDeclaration declaration) {
    // Computes the import path the same way shouldReportWarning does, so the removed pair matches
    // the one that caused the warning; for methods, List.remove drops only the first occurrence of
    // the name.
    if (declaration instanceof GoFunctionDeclaration) {
      String functionName = declaration.getName();
      boolean vendoringEnabled = GoVendoringUtil.isVendoringEnabled(GoUtil.module(usage));
      String importPath = declaration.getContainingFile().getImportPath(vendoringEnabled);
      myFunctions.remove(importPath, functionName);
    }
    else if (declaration instanceof GoMethodDeclaration) {
      myMethods.remove(declaration.getName());
    }
  }

  public void addFunctionNames(String... names) {
    for (String name : names) {
      // Each name is split at its last dot; a malformed name throws IllegalArgumentException,
      // leaving the names before it already added.
      myFunctions.add(name);
    }
  }

  @SuppressWarnings("Duplicates")
  @Nullable
  @Override
  public JComponent createOptionsPanel() {
    // The models receive the lists held by myFunctions and myMethods themselves, since the getters
    // return the fields rather than copies; the two function columns span the parallel lists by
    // row index.
    ListWrappingTableModel functionTableModel = new ListWrappingTableModel(Arrays.asList(myFunctions.getImportPaths(),
                                                                                         myFunctions.getFunctionNames()),
                                                                           "Import Path", "Function Name");
    JPanel functionPanel = createAddRemovePanel(new ListTable(functionTableModel));
    ListWrappingTableModel methodTableModel = new ListWrappingTableModel(myMethods, "String Methods");
    JPanel methodPanel = createAddRemovePanel(new ListTable(methodTableModel));

    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    panel.add(functionPanel);
    panel.add(methodPanel);
    return panel;
  }

  private static JPanel createAddRemovePanel(final ListTable table) {
    JPanel panel = ToolbarDecorator.createDecorator(table)
      .setAddAction(a -> {
        ListWrappingTableModel tableModel = table.getModel();
        tableModel.addRow();
        // Editing is deferred with invokeLater, so it runs only after this add action has
        // finished.
        EventQueue.invokeLater(() -> editLastRow(table));
      }).setRemoveAction(a -> TableUtil.removeSelectedItems(table))
      .disableUpDownActions()
      .createPanel();
    // The preferred size is scaled for the display through JBUI.
    panel.setPreferredSize(JBUI.size(150, 100));
    return panel;
  }

  private static void editLastRow(ListTable table) {
    ListWrappingTableModel tableModel = table.getModel();
    // The row just added is the last one; it is selected, scrolled into view and opened for
    // editing in its first column, with focus moved to the editor once focus settles.
    int row = tableModel.getRowCount() - 1;
    ListSelectionModel selectionModel = table.getSelectionModel();
    selectionModel.setSelectionInterval(row, row);
    IdeFocusManager.getGlobalInstance().doWhenFocusSettlesDown(() -> IdeFocusManager.getGlobalInstance().requestFocus(table, true));
    table.scrollRectToVisible(table.getCellRect(row, 0, true));
    table.editCellAt(row, 0);
    TableCellEditor editor = table.getCellEditor();
    Component component = editor.getTableCellEditorComponent(table, tableModel.getValueAt(row, 0), true, row, 0);
    IdeFocusManager.getGlobalInstance().doWhenFocusSettlesDown(() -> IdeFocusManager.getGlobalInstance().requestFocus(component, true));
  }
}
