// Stand-in for the IDE platform's LocalInspectionToolSession: one inspection pass over a file.
package com.intellij.codeInspection;

import com.intellij.openapi.util.UserDataHolderBase;

public class LocalInspectionToolSession extends UserDataHolderBase {
}
