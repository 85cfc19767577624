// Stand-in for the IDE platform's CharsetToolkit.
package com.intellij.openapi.vfs;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class CharsetToolkit {
  public static final Charset UTF8_CHARSET = StandardCharsets.UTF_8;
}
