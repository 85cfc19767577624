// Stand-in for the IDE platform's FileChooserDescriptor (no file chooser here).
package com.intellij.openapi.fileChooser;

public class FileChooserDescriptor {
}
