// Stand-in for the IDE platform's KeyDescriptor: how an index stores its keys (nothing is stored here).
package com.intellij.util.io;

public interface KeyDescriptor<T> {
}
