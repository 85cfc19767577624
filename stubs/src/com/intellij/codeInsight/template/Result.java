// Stand-in for the IDE platform's template Result: a computed value; its text is toString().
package com.intellij.codeInsight.template;

public interface Result {
}
