// Stand-in for the IDE platform's InvalidDataException: stored settings that cannot be read.
package com.intellij.openapi.util;

public class InvalidDataException extends Exception {
}
