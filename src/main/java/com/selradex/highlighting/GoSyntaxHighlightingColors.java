/*
 * Declares three text-attribute keys, for local variables, function parameters and method
 * receivers, each created once under its external name; the parameter key is named GO_PARAMETER.
 */
package com.selradex.highlighting;

import com.intellij.openapi.editor.colors.TextAttributesKey;

import static com.intellij.openapi.editor.colors.TextAttributesKey.createTextAttributesKey;

public class GoSyntaxHighlightingColors {
  public static final TextAttributesKey LOCAL_VARIABLE = createTextAttributesKey("GO_LOCAL_VARIABLE");
  public static final TextAttributesKey FUNCTION_PARAMETER = createTextAttributesKey("GO_PARAMETER");
  public static final TextAttributesKey METHOD_RECEIVER = createTextAttributesKey("GO_METHOD_RECEIVER");
}
