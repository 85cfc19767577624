// Stand-in for the IDE platform's WriteExternalException: settings that cannot be written.
package com.intellij.openapi.util;

public class WriteExternalException extends RuntimeException {
}
