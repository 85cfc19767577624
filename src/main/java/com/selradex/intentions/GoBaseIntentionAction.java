package com.selradex.intentions;

import com.intellij.codeInsight.intention.PsiElementBaseIntentionAction;

/** Base of the Go intentions: acts on the element at the caret. */
public abstract class GoBaseIntentionAction extends PsiElementBaseIntentionAction {
}
