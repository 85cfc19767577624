/*
 * Builds one table row per named element of each top-level declaration in the file, pre-checking
 * for move those within the declaration the move started from. Cells are read from and written to
 * the GoDeclarationInfo list, not the DefaultTableModel, which only supplies headers and the row
 * count. Each edit updates the info, tells the GoDeclarationInfoModel, which may mark more
 * declarations to move, repaints and then notifies the registered listeners.
 */
package com.selradex.refactor.move;

import com.selradex.psi.GoCompositeElement;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoTopLevelDeclaration;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The package-level declarations of the file, with check boxes to move them and to export or unexport them. */
class GoDeclarationSelectionPanel extends JScrollPane {
  GoDeclarationSelectionPanel(@NotNull GoFile file, @NotNull GoCompositeElement declaration) {
    List<GoDeclarationInfo> infos = new ArrayList<>();
    for (GoTopLevelDeclaration topLevel : PsiTreeUtil.getChildrenOfTypeAsList(file, GoTopLevelDeclaration.class)) {
      // With strict set to false, the starting declaration itself is also pre-checked, not only
      // elements inside it.
      GoDeclarationDependencyGraph.collectNamedElements(topLevel).forEach(e -> infos.add(new GoDeclarationInfo(e, PsiTreeUtil.isAncestor(declaration, e, false))));
    }
    setViewportView(new Table(infos));
  }

  @NotNull
  Table getTable() {
    return (Table)getViewport().getView();
  }

  static class Table extends JTable {
    private final List<GoDeclarationInfo> myInfos;
    private final GoDeclarationInfoModel myModel;
    private final List<Consumer<GoDeclarationInfo>> myListeners = new ArrayList<>();

    Table(@NotNull List<GoDeclarationInfo> infos) {
      super(new DefaultTableModel(new String[]{"Move", "Declaration", "Exported"}, infos.size()));
      myInfos = infos;
      myModel = new GoDeclarationInfoModel(infos);
    }

    @NotNull
    @Override
    public Class<?> getColumnClass(int column) {
      // Boolean columns render as check boxes; column 1 holds the name as plain text.
      return column == 1 ? String.class : Boolean.class;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
      return column != 1;
    }

    @Nullable
    @Override
    public Object getValueAt(int row, int column) {
      GoDeclarationInfo info = myInfos.get(row);
      if (column == 1) {
        return info.getDeclaration().getName();
      }
      // Column 0 shows the move flag; column 2 shows the visibility the declaration will have
      // after the move.
      return column == 0 ? info.isToMove() : info.isExported();
    }

    @Override
    public void setValueAt(@NotNull Object value, int row, int column) {
      GoDeclarationInfo info = myInfos.get(row);
      if (column == 0) {
        info.setToMove((Boolean)value);
      }
      else {
        // The check box holds the desired exported state, and the flag is set only when that
        // differs from the current state; for example, checking Exported on a public declaration
        // clears the flag.
        info.setToChangeVisibility((Boolean)value != info.getDeclaration().isPublic());
      }
      // The model runs before the repaint, so rows it marks for move are drawn checked, and
      // listeners see the updated state.
      myModel.memberChanged(info);
      repaint();
      myListeners.forEach(listener -> listener.accept(info));
    }

    @NotNull
    GoDeclarationInfoModel getDeclarationInfoModel() {
      return myModel;
    }

    void addMemberInfoChangeListener(@NotNull Consumer<GoDeclarationInfo> listener) {
      myListeners.add(listener);
    }
  }
}
