/*
 * Supplies what the IDE shows for a GoPackage: the package's own name, the shared package icon,
 * and the fixed type label "package".
 */
package com.selradex.psi.presentation;

import com.selradex.GoIcons;
import com.selradex.psi.impl.GoPackage;
import com.intellij.ide.presentation.PresentationProvider;

import javax.swing.Icon;

import org.jetbrains.annotations.Nullable;

public class GoPackagePresentationProvider extends PresentationProvider<GoPackage> {
  @Nullable
  @Override
  public String getName(GoPackage aPackage) {
    return aPackage.getName();
  }

  @Nullable
  @Override
  public Icon getIcon(GoPackage aPackage) {
    return GoIcons.PACKAGE;
  }

  @Nullable
  @Override
  public String getTypeName(GoPackage aPackage) {
    return "package";
  }
}
