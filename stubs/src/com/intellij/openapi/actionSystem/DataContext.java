// Stand-in for the IDE platform's DataContext.
package com.intellij.openapi.actionSystem;

public interface DataContext {
}
