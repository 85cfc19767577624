// Stand-in for the IDE host's project view: the project's files, then External Libraries with their roots.
package com.intellij.ide;

import com.intellij.ide.projectView.PresentationData;
import com.intellij.ide.projectView.TreeStructureProvider;
import com.intellij.ide.projectView.ViewSettings;
import com.intellij.ide.projectView.impl.nodes.PsiFileNode;
import com.intellij.ide.util.treeView.AbstractTreeNode;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.List;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

final class TreeCommand {
  private static final ExtensionPointName<TreeStructureProvider> TREE_STRUCTURE_PROVIDERS = ExtensionPointName.create("com.intellij.treeStructureProvider");

  static int run(@NotNull HeadlessIde ide, @NotNull List<String> args) {
    boolean members = args.remove("--show-members");
    HeadlessIde.checkCount(args, 1, 1);
    ide.open(args.get(0));
    Path base = Path.of(ide.myProject.getBasePath());
    try (Stream<Path> walk = Files.walk(base)) {
      walk.filter(Files::isRegularFile).map(p -> base.relativize(p).toString()).filter(p -> !p.startsWith(".") && !p.contains("/.")).sorted().forEach(path -> print(ide, path, members));
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    ide.myOut.println("External Libraries");
    SdkCommand.printLibraries(ide, true);
    return 0;
  }

  /** A file; with "Show Members", then the nodes the registered tree structure providers make of it, indented. */
  private static void print(@NotNull HeadlessIde ide, @NotNull String path, boolean members) {
    ide.myOut.println(path);
    PsiFile file = members ? PsiManager.getInstance(ide.myProject).findFile(ide.myProject.getBaseDir().findFileByRelativePath(path)) : null;
    if (file == null) return;
    ViewSettings settings = () -> true;
    List<AbstractTreeNode> fileNodes = List.of(new PsiFileNode(ide.myProject, file, settings));
    // This directory node's children are only the one file node and its update leaves the
    // presentation empty, while a project view directory node holds all its children.
    AbstractTreeNode<PsiDirectory> parent = new AbstractTreeNode<>(ide.myProject, file.getContainingDirectory()) {
      @NotNull
      @Override
      public Collection<AbstractTreeNode> getChildren() {
        return fileNodes;
      }

      @Override
      protected void update(@NotNull PresentationData presentation) {
      }
    };
    Collection<AbstractTreeNode> nodes = fileNodes;
    for (TreeStructureProvider provider : TREE_STRUCTURE_PROVIDERS.getExtensionList()) nodes = provider.modify(parent, nodes, settings);
    for (AbstractTreeNode<?> node : nodes) printChildren(ide, node, "  ");
  }

  private static void printChildren(@NotNull HeadlessIde ide, @NotNull AbstractTreeNode<?> node, @NotNull String indent) {
    for (AbstractTreeNode<?> child : node.getChildren()) {
      PresentationData data = child.getPresentation();
      String location = data.getLocationString();
      ide.myOut.println(indent + data.getPresentableText() + (location == null || location.isEmpty() ? "" : " " + location));
      printChildren(ide, child, indent + "  ");
    }
  }
}
