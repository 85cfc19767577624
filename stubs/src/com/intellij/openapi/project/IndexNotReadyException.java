// Stand-in for the IDE platform's IndexNotReadyException (indexes are always ready here).
package com.intellij.openapi.project;

public class IndexNotReadyException extends RuntimeException {
}
