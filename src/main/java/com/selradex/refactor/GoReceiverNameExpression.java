/*
 * Supplies candidate receiver names for a live template, filling the inherited name set the first
 * time names are requested. Names already used by receivers of the type's methods come first,
 * followed by the caller's suggestions, in one insertion-ordered set so repeats collapse. The type
 * spec is held through a smart pointer, so if it has gone stale only the suggestions remain.
 */
package com.selradex.refactor;

import com.selradex.psi.GoReceiver;
import com.selradex.psi.GoTypeSpec;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class GoReceiverNameExpression extends GoParameterNameExpression {
  /**
   * Set on the first getNames call so the set is filled once; later calls return the accumulated
   * names without adding again.
   */
  private boolean myNamesCalculated;
  @NotNull
  private final Set<String> mySuggestedNames;
  @Nullable
  private final SmartPsiElementPointer<GoTypeSpec> myReceiverTypeSpec;

  GoReceiverNameExpression(@Nullable GoTypeSpec receiverTypeSpec, @NotNull Set<String> suggestedNames) {
    super(new LinkedHashSet<>());
    // A smart pointer survives PSI edits, and getElement returns null once the element is invalid,
    // which getNames treats like having no type.
    myReceiverTypeSpec = receiverTypeSpec != null ? SmartPointerManager.createPointer(receiverTypeSpec) : null;
    mySuggestedNames = suggestedNames;
  }

  @NotNull
  @Override
  protected Set<String> getNames(ExpressionContext context) {
    if (!myNamesCalculated) {
      myNamesCalculated = true;
      GoTypeSpec typeSpecToGenerate = myReceiverTypeSpec != null ? myReceiverTypeSpec.getElement() : null;
      // Receiver names go in before suggestions, so with methods using "s" and suggestions {"s",
      // "t"} the order is s, t.
      myNames.addAll(getReceiverNameVariants(typeSpecToGenerate));
      myNames.addAll(mySuggestedNames);
    }
    return super.getNames(context);
  }

  @NotNull
  private static Set<String> getReceiverNameVariants(@Nullable GoTypeSpec typeSpecToGenerate) {
    // mapNotNull drops methods that have no receiver or whose receiver has no name.
    return typeSpecToGenerate != null 
           ? ContainerUtil.newLinkedHashSet(ContainerUtil.mapNotNull(typeSpecToGenerate.getMethods(), m -> {
                   GoReceiver receiver = m.getReceiver();
                   return receiver != null ? receiver.getName() : null; 
                 }))
           : Collections.emptySet();
  }
}
