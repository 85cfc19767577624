// Stand-in for the IDE platform's EnumeratorStringDescriptor: the key descriptor of string keys.
package com.intellij.util.io;

public class EnumeratorStringDescriptor implements KeyDescriptor<String> {
  public static final EnumeratorStringDescriptor INSTANCE = new EnumeratorStringDescriptor();
}
