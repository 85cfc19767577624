/*
 * Replaces Go file nodes in the project view with nodes that list each file's top-level
 * declarations, but only when the view is set to show members. modify swaps each PsiFileNode
 * holding a GoFile for a GoFileNode. That node's children are GoElementNodes for types, constants,
 * variables, functions and methods, in that order. A GoElementNode for a type spec expands further
 * into struct fields or interface method specs. Each element is labelled with its name plus a
 * signature or type, and methods also carry their receiver as a location string.
 */
package com.selradex.tree;

import com.selradex.psi.GoConstDefinition;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.presentation.GoPsiPresentationBuilder;
import com.intellij.ide.projectView.PresentationData;
import com.intellij.ide.projectView.TreeStructureProvider;
import com.intellij.ide.projectView.ViewSettings;
import com.intellij.ide.projectView.impl.nodes.BasePsiNode;
import com.intellij.ide.projectView.impl.nodes.PsiFileNode;
import com.intellij.ide.util.treeView.AbstractTreeNode;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.IndexNotReadyException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiFile;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoTreeStructureProvider implements TreeStructureProvider {
  @NotNull
  @Override
  public Collection<AbstractTreeNode> modify(@NotNull AbstractTreeNode parent,
                                             @NotNull Collection<AbstractTreeNode> children,
                                             ViewSettings settings) {
    // When members are hidden, the children pass through unchanged, so Go files stay plain file
    // leaves.
    if (settings.isShowMembers()) {
      return ContainerUtil.map(children, child -> {
        // Both checks are needed: non-file nodes and file nodes for non-Go files are returned as
        // they are.
        if (child instanceof PsiFileNode && ((PsiFileNode)child).getValue() instanceof GoFile) {
          return new GoFileNode(parent.getProject(), ((PsiFileNode)child).getValue(), settings);
        }
        return child;
      });
    }
    return children;
  }

  @Override
  @Nullable
  public Object getData(Collection<AbstractTreeNode> selected, String dataName) {
    return null;
  }

  private static class GoFileNode extends PsiFileNode {
    public GoFileNode(Project project, PsiFile value, ViewSettings viewSettings) {
      super(project, value, viewSettings);
    }

    @Override
    public boolean expandOnDoubleClick() {
      // Keeps double-click from expanding the node into its member list.
      return false;
    }

    @Override
    public Collection<AbstractTreeNode> getChildrenImpl() {
      PsiFile value = getValue();
      if (value instanceof GoFile) {
        ViewSettings settings = getSettings();
        // Declarations are grouped by kind in this append order, not by their position in the
        // file; sorting by type can reorder them through getTypeSortWeight.
        return JBIterable.<GoNamedElement>from(((GoFile)value).getTypes())
          .append(((GoFile)value).getConstants())
          .append(((GoFile)value).getVars())
          .append(((GoFile)value).getFunctions())
          .append(((GoFile)value).getMethods())
          .<AbstractTreeNode>transform(definition -> new GoElementNode(definition, settings))
          .toList();
      }
      // Fallback for a value that is not a GoFile.
      return super.getChildrenImpl();
    }
  }
  
  private static class GoElementNode extends BasePsiNode<GoNamedElement> {
    public GoElementNode(GoNamedElement value, ViewSettings viewSettings) {
      super(value.getProject(), value, viewSettings);
    }

    @Override
    protected Collection<AbstractTreeNode> getChildrenImpl() {
      GoNamedElement value = getValue();
      // Only type specs have children; every other element, including struct fields and method
      // specs, is a leaf.
      if (value instanceof GoTypeSpec) {
        List<AbstractTreeNode> result = ContainerUtil.newArrayList();
        GoTypeSpec spec = (GoTypeSpec)value;
        GoType type = spec.getSpecType().getType();
        ViewSettings settings = getSettings();
        // A type spec whose type is neither a struct nor an interface gets an empty child list.
        if (type instanceof GoStructType) {
          result.addAll(ContainerUtil.map(
            ((GoStructType)type).getFieldDefinitions(),
            definition -> new GoElementNode(definition, settings)));
        }
        else if (type instanceof GoInterfaceType) {
          for (GoMethodSpec methodSpec : ((GoInterfaceType)type).getMethodSpecList()) {
            result.add(new GoElementNode(methodSpec, settings));
          }
        }
        return result;
      }
      return Collections.emptyList();
    }

    @Override
    protected void updateImpl(PresentationData data) {
      GoNamedElement value = getValue();
      if (value == null) return;
      Pair<String, String> presentation = calcPresentation(value);
      // Outside tests the name and signature go in the main text and the receiver in the location
      // string. In unit-test mode both are joined into one string, e.g. 'Foo(int):string' with 'of
      // *Bar' becomes 'Foo(int):string of *Bar'.
      if (!ApplicationManager.getApplication().isUnitTestMode()) {
        data.setPresentableText(presentation.first);
        data.setLocationString(StringUtil.notNullize(presentation.second));
      }
      else {
        data.setPresentableText(presentation.first + (presentation.second != null ? " " + presentation.second : ""));
      }
      data.setIcon(value.getIcon(0));
    }

    @Override
    public int getTypeSortWeight(boolean sortByType) {
      // Weights group kinds when sorting by type: type specs 10, methods 13, functions 15,
      // constants 20, and everything else (variables, fields, method specs) 30.
      if (!sortByType) return 0;
      GoNamedElement value = getValue();
      if (value instanceof GoTypeSpec) return 10;
      if (value instanceof GoMethodDeclaration) return 13;
      if (value instanceof GoFunctionDeclaration) return 15;
      if (value instanceof GoConstDefinition) return 20;
      return 30;
    }

    @NotNull
    private static Pair<String, String> calcPresentation(@NotNull GoNamedElement value) {
      // Elements with a signature are shown as name(parameters):return type. For example, name
      // 'Read' with parameters rendered as '[]byte' and return type 'int' gives
      // 'Read([]byte):int'. An empty name shows as '?'.
      if (value instanceof GoNamedSignatureOwner) {
        GoNamedSignatureOwner namedOwner = (GoNamedSignatureOwner)value;
        StringBuilder result = new StringBuilder();
        result.append(StringUtil.defaultIfEmpty(namedOwner.getName(), "?"));
        GoSignature signature = namedOwner.getSignature();
        // Without a signature, only the name is shown, with no parentheses.
        if (signature == null) return Pair.pair(result.toString(), null);
        GoPsiPresentationBuilder presentationBuilder = GoPsiPresentationBuilder.create().withoutResolve().withoutStructureAndInterfaceContent().withoutParameterNames();
        String parameters = presentationBuilder.build(signature.getParameters());
        result.append("(").append(StringUtil.notNullize(parameters)).append(")");
        String returnType = presentationBuilder.buildReturnType(signature);
        // The colon is added only when the return type text is non-empty, so a function with no
        // results ends at ')'.
        if (StringUtil.isNotEmpty(returnType)) result.append(":").append(returnType);
        String presentableText = result.toString();
        if (namedOwner instanceof GoMethodDeclaration) {
          GoType type = ((GoMethodDeclaration)namedOwner).getReceiverType();
          String presentation = presentationBuilder.build(type);
          // Methods get their receiver as the second part, e.g. 'of *Bar', or 'of ?' when the
          // receiver renders as empty.
          return Pair.pair(presentableText, "of " + StringUtil.defaultIfEmpty(presentation, "?"));
        }
        return Pair.pair(presentableText, null);
      }

      // Other elements show as name:type, e.g. a field 'x' of type int gives 'x:int'; with no
      // type, only the name remains.
      GoType goType = calcType(value);
      String typePresentation = goType == null ? null : goType.getPresentationText();

      return Pair.pair(StringUtil.notNullize(value.getName()) + (typePresentation != null ? ":" + typePresentation : ""), null);
    }

    @Nullable
    private static GoType calcType(@NotNull GoNamedElement value) {
      if (value instanceof GoTypeSpec) {
        GoType type = ((GoTypeSpec)value).getSpecType().getType();
        // Struct and interface type specs get no type after their name, since their content is
        // listed as child nodes instead.
        return type instanceof GoInterfaceType || type instanceof GoStructType ? null : type;
      }
      try {
        // getGoType can throw IndexNotReadyException while indexes are being built; the element is
        // then shown without a type instead of failing the update.
        return value.getGoType(null);
      }
      catch (IndexNotReadyException e) {
        return null;
      }
    }
  }
}
