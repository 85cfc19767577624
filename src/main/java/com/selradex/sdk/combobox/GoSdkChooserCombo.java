/*
 * An editable combo box preset with the GOROOT reported by the Go environment, or an empty entry
 * when it is unset. getSdk builds a GoSdk from whatever is selected or typed.
 */
package com.selradex.sdk.combobox;

import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkUtil;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;

import java.awt.event.ActionListener;

import org.jetbrains.annotations.NotNull;

/** The SDK home a wizard uses, the GOROOT in effect unless another home is typed. */
public class GoSdkChooserCombo extends ComboBox<String> {
  public GoSdkChooserCombo() {
    super(new String[]{StringUtil.notNullize(GoSdkUtil.getGoEnv("GOROOT"))});
    setEditable(true);
  }

  @NotNull
  public GoSdk getSdk() {
    // A non-string or empty selection reaches fromHomePath as null.
    return GoSdk.fromHomePath(StringUtil.nullize(ObjectUtils.tryCast(getSelectedItem(), String.class)));
  }

  public void addChangedListener(@NotNull ActionListener listener) {
    addActionListener(listener);
  }
}
