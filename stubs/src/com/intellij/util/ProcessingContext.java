// Stand-in for the IDE platform's ProcessingContext (inert).
package com.intellij.util;

public class ProcessingContext {
}
