// Stand-in for the IDE platform's HighlightInfoHolder: the highlights the visitors add.
package com.intellij.codeInsight.daemon.impl.analysis;

import com.intellij.codeInsight.daemon.impl.HighlightInfo;

import java.util.ArrayList;

public class HighlightInfoHolder extends ArrayList<HighlightInfo> {
}
