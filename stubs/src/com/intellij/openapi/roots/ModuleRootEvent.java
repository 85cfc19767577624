// Stand-in for the IDE platform's ModuleRootEvent.
package com.intellij.openapi.roots;

public class ModuleRootEvent {
}
