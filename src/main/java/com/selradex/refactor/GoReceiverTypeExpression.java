/*
 * Supplies receiver type candidates for a method template, computed once when names are first
 * requested. It reads the receiver type text of every method the type spec reports, keeping
 * insertion order and dropping repeats. If neither the bare type name nor its pointer form appears
 * among them, both are put in front. A stale or absent type spec yields no candidates.
 */
package com.selradex.refactor;

import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeSpec;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.Set;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class GoReceiverTypeExpression extends GoLookupExpression {
  /**
   * Guards the one-time fill of the inherited name set, so the variants are not added again on
   * later calls.
   */
  private boolean myNamesCalculated;
  @Nullable
  private final SmartPsiElementPointer<GoTypeSpec> myReceiverTypeSpec;

  GoReceiverTypeExpression(@Nullable GoTypeSpec receiverTypeSpec) {
    super(ContainerUtil.newLinkedHashSet());
    myReceiverTypeSpec = receiverTypeSpec != null ? SmartPointerManager.createPointer(receiverTypeSpec) : null;
  }

  @NotNull
  @Override
  protected Set<String> getNames(ExpressionContext context) {
    if (!myNamesCalculated) {
      myNamesCalculated = true;
      GoTypeSpec typeSpecToGenerate = myReceiverTypeSpec != null ? myReceiverTypeSpec.getElement() : null;
      myNames.addAll(getReceiverTypeVariants(typeSpecToGenerate));
    }
    return super.getNames(context);
  }

  @NotNull
  private static Set<String> getReceiverTypeVariants(@Nullable GoTypeSpec typeSpecToGenerate) {
    if (typeSpecToGenerate != null) {
      Set<String> result = ContainerUtil
        .newLinkedHashSet(ContainerUtil.mapNotNull(typeSpecToGenerate.getAllMethods(), m -> {
          // Only method declarations carry a receiver type; other entries map to null and
          // mapNotNull drops them.
          GoType receiverType = m instanceof GoMethodDeclaration ? ((GoMethodDeclaration)m).getReceiverType() : null;
          return receiverType != null ? receiverType.getText() : null;
        }));
      String name = typeSpecToGenerate.getName();
      // For type T with no methods this gives [T, *T]; if a method already uses "*T" the list
      // stays as collected, without adding "T".
      if (!result.contains(name) && !result.contains("*" + name)) {
        // prepend puts the bare name first and the pointer form second, ahead of any collected
        // receiver types.
        result = StreamEx.of(result).prepend(name, "*" + name).toCollection(ContainerUtil::newLinkedHashSet);
      }
      return result;
    }
    return Collections.emptySet();
  }
}
