// Stand-in for the IDE platform's FileTemplateManager: internal templates are resources fileTemplates/internal/NAME.EXT.ft.
package com.intellij.ide.fileTemplates;

import com.intellij.openapi.project.Project;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;

public class FileTemplateManager {
  @NotNull
  public static FileTemplateManager getInstance(@NotNull Project project) {
    // A new instance on each call, unlike the platform's per-project service.
    return new FileTemplateManager();
  }

  @NotNull
  public Properties getDefaultProperties() {
    // Always empty; the platform supplies default variables.
    return new Properties();
  }

  @NotNull
  public FileTemplate getInternalTemplate(@NotNull String name) {
    try {
      Path dir = Path.of(FileTemplateManager.class.getResource("/fileTemplates/internal").toURI());
      return new FileTemplate(Files.readString(Files.list(dir).filter(f -> f.getFileName().toString().startsWith(name + ".")).findFirst().orElseThrow()));
    }
    catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }
}
