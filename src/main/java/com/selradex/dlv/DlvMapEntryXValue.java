/*
 * Shows one map entry in the debugger tree as a node named by its index, displaying the key and
 * value texts joined by " -> " and expanding into two children labelled key and value.
 */
package com.selradex.dlv;

import com.intellij.icons.AllIcons;
import com.intellij.xdebugger.frame.XCompositeNode;
import com.intellij.xdebugger.frame.XNamedValue;
import com.intellij.xdebugger.frame.XValueChildrenList;
import com.intellij.xdebugger.frame.XValueNode;
import com.intellij.xdebugger.frame.XValuePlace;
import com.intellij.xdebugger.frame.presentation.XRegularValuePresentation;
import com.intellij.xdebugger.impl.ui.tree.nodes.XValuePresentationUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// todo display actual key value in the tree (i.e. aaaa -> aaa, not just 0, 1)
public class DlvMapEntryXValue extends XNamedValue {
  @NotNull
  private final DlvXValue myKey;
  @NotNull
  private final DlvXValue myValue;

  public DlvMapEntryXValue(@NotNull DlvXValue key, @NotNull DlvXValue value, int index) {
    // The entry's node name is its position, not its key, so the third entry is named "2".
    super(String.valueOf(index));
    myKey = key;
    myValue = value;
  }

  @Nullable
  @Override
  public String getEvaluationExpression() {
    return null;
  }

  @Override
  public void computePresentation(@NotNull XValueNode node, @NotNull XValuePlace place) {
    // Each text is computed from the wrapped value's presentation.
    String key = XValuePresentationUtil.computeValueText(myKey.getPresentation());
    String value = XValuePresentationUtil.computeValueText(myValue.getPresentation());
    // The last argument marks the node as expandable, and computeChildren supplies the key and
    // value children.
    node.setPresentation(AllIcons.Debugger.Value, new XRegularValuePresentation(key + " -> " + value, null), true);
  }

  @Override
  public void computeChildren(@NotNull XCompositeNode node) {
    XValueChildrenList children = new XValueChildrenList(2);
    children.add("key", myKey);
    children.add("value", myValue);
    // The true flag marks this as the last batch, since both children are added at once.
    node.addChildren(children, true);
  }
}
