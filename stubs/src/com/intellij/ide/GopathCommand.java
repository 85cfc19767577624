// Stand-in for the IDE host's `gopath` command: sets the application-wide GOPATH state (as a settings import would),
// prints the XML as saved and the project's External Libraries.
package com.intellij.ide;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.impl.ComponentManagerImpl;
import com.intellij.openapi.extensions.PluginXml;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.List;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

final class GopathCommand {
  private static final String STATE_NAME = "GoLibraries";

  static int run(@NotNull HeadlessIde ide, @NotNull List<String> args) {
    if (args.size() != 1 && (args.size() != 3 || !args.get(1).equals("set"))) throw new HeadlessIde.BadArgs();
    ide.open(args.get(0));
    ComponentManagerImpl application = (ComponentManagerImpl)ApplicationManager.getApplication();
    for (Element e : PluginXml.getElements("com.intellij.applicationService")) {
      Object service = application.getInstance(e);
      State state = service.getClass().getAnnotation(State.class);
      if (state == null || !state.name().equals(STATE_NAME)) continue;
      if (args.size() == 3) {
        Element list = new Element("list");
        for (String path : StringUtil.split(args.get(2), File.pathSeparator)) {
          list.addContent(new Element("option").setAttribute("value", VfsUtilCore.pathToUrl(new File(path).getAbsolutePath())));
        }
        Element component = new Element("component").setAttribute("name", STATE_NAME);
        component.addContent(new Element("option").setAttribute("name", "urls").addContent(list));
        application.loadState((PersistentStateComponent<?>)service, component);
      }
      application.saveStates();
      File file = application.getStateFile(state);
      try {
        ide.myOut.print(file.isFile() ? Files.readString(file.toPath()) : "");
      }
      catch (IOException ex) {
        throw new UncheckedIOException(ex);
      }
      SdkCommand.printLibraries(ide, false);
      return 0;
    }
    System.err.println("No application state " + STATE_NAME);
    return 1;
  }
}
