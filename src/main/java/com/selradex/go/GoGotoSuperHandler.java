/*
 * Implements "go to interface" navigation for Go. For a type spec it finds interface type specs
 * that the type implements, and for a method it keeps only those interfaces that declare a
 * same-named method spec. Editor invocations and gutter-icon clicks both funnel into the generic
 * showPopup, which runs SUPER_SEARCH once to seed the target list and passes the same search to a
 * background updater. GoSuperMarkerProvider runs the search per identifier during slow marker
 * collection and stops at the first qualifying hit. GoSuperSearch finds candidates through the
 * method fingerprint index and checks each candidate's interface against the type.
 */
package com.selradex.go;

import com.selradex.GoLanguage;
import com.selradex.GoTypes;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoSpecType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.stubs.index.GoMethodSpecFingerprintIndex;
import com.selradex.util.GoUtil;
import com.intellij.codeInsight.daemon.GutterIconNavigationHandler;
import com.intellij.codeInsight.daemon.LineMarkerInfo;
import com.intellij.codeInsight.daemon.LineMarkerProviderDescriptor;
import com.intellij.codeInsight.daemon.NavigateAction;
import com.intellij.codeInsight.daemon.impl.PsiElementListNavigator;
import com.intellij.codeInsight.navigation.BackgroundUpdaterTask;
import com.intellij.icons.AllIcons;
import com.intellij.ide.util.PsiElementListCellRenderer;
import com.intellij.lang.LanguageCodeInsightActionHandler;
import com.intellij.openapi.application.QueryExecutorBase;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.NavigatablePsiElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.searches.DefinitionsScopedSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.CommonProcessors;
import com.intellij.util.Function;
import com.intellij.util.FunctionUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoGotoSuperHandler implements LanguageCodeInsightActionHandler {

  public static final String GO_TO_SUPER = "Go to Interface";
  public static final Icon GO_TO_SUPER_ICON = AllIcons.Gutter.ImplementingMethod;

  public static final GoSuperSearch SUPER_SEARCH = new GoSuperSearch();

  @Override
  public void invoke(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file) {
    PsiElement at = file.findElementAt(editor.getCaretModel().getOffset());
    showPopup(editor, at);
  }

  /**
   * A type spec around the caret wins. Only when there is none does the enclosing method
   * declaration's receiver type get used, and if that receiver does not resolve nothing is shown.
   */
  private static void showPopup(@Nullable Editor editor, @Nullable PsiElement at) {
    GoTypeSpec typeSpec = PsiTreeUtil.getParentOfType(at, GoTypeSpec.class);
    if (typeSpec != null) {
      showPopup(null, editor, typeSpec);
    }
    else {
      GoMethodDeclaration method = PsiTreeUtil.getParentOfType(at, GoMethodDeclaration.class);
      GoTypeSpec spec = method != null ? method.resolveTypeSpec() : null;
      if (spec != null) showPopup(null, editor, method, spec);
    }
  }

  private static void showPopup(@Nullable MouseEvent me, @Nullable Editor editor, @NotNull GoTypeSpec typeSpec) {
    // Identity mapping: each interface type spec found is itself a navigation target.
    showPopup(me, editor, typeSpec, s -> s,
              size -> "Type " + typeSpec.getName() + " implements " + size + " interfaces",
              GoGotoUtil.DEFAULT_RENDERER);
  }


  private static void showPopup(@Nullable MouseEvent me, @Nullable Editor editor, @NotNull GoNamedSignatureOwner o,
                                @NotNull GoTypeSpec spec) {
    // Each interface spec found is mapped to its same-named member, and tryCast yields null unless
    // that member is a GoMethodSpec.
    showPopup(me, editor, spec, s -> ObjectUtils.tryCast(GoGotoUtil.getSameNamedMethodOfTypeSpec(o, s), GoMethodSpec.class),
              size -> "Method " + o.getName() + " implements methods in " + size + " interfaces",
              GoMethodRenderer.SAME_NAMES);
  }

  @Override
  public boolean startInWriteAction() {
    // Returning false means the action runs outside a write action; the handler only reads PSI and
    // indexes.
    return false;
  }

  @Override
  public boolean isValidFor(Editor editor, @Nullable PsiFile file) {
    return file != null && file.getLanguage() == GoLanguage.INSTANCE;
  }

  private static <T extends PsiElement> void showPopup(@Nullable MouseEvent me,
                                       @Nullable Editor editor,
                                       @NotNull GoTypeSpec spec,
                                       @NotNull Function<GoTypeSpec, T> getElement,
                                       @NotNull Function<Integer, String> createTitle,
                                       @NotNull PsiElementListCellRenderer<PsiElement> renderer) {
    GoGotoUtil.CollectTwoElementsProcessor<T> collector = new GoGotoUtil.CollectTwoElementsProcessor<>();
    // Synchronous first pass that fills the collector before the popup opens; the updater gets the
    // same search, mapping and title function.
    SUPER_SEARCH.processQuery(GoGotoUtil.param(spec), t -> collector.process(getElement.fun(t)));
    // The title count reflects only what this first pass collected.
    String popupTitle = createTitle.fun(collector.getElements().size());
    BackgroundUpdaterTask updater = new GoListBackgroundUpdaterTask<>(spec, popupTitle, createTitle,
                                                                      SUPER_SEARCH, renderer, getElement);
    NavigatablePsiElement[] targets = collector.getElements().toArray(NavigatablePsiElement.EMPTY_NAVIGATABLE_ELEMENT_ARRAY);
    // Editor takes precedence: invoke supplies an editor and no mouse event, gutter clicks supply
    // a mouse event and a null editor, and with neither nothing opens.
    if (editor != null) {
      PsiElementListNavigator.openTargets(editor, targets, popupTitle, null, renderer, updater);
    }
    else if (me != null) {
      PsiElementListNavigator.openTargets(me, targets, popupTitle, null, renderer, updater);
    }
  }

  public static class GoSuperMarkerProvider extends LineMarkerProviderDescriptor {
    @Override
    public LineMarkerInfo getLineMarkerInfo(@NotNull PsiElement element) {
      // No fast markers are produced; every icon comes from collectSlowLineMarkers, because each
      // check runs an index search.
      return null;
    }

    @Override
    public void collectSlowLineMarkers(@NotNull List<PsiElement> elements, @NotNull Collection<LineMarkerInfo> result) {
      // The generated-file check runs once, on the first element only, and skips the whole batch.
      if (GoPsiUtil.fromGeneratedFile(ContainerUtil.getFirstItem(elements))) return;
      for (PsiElement o : elements) {
        // Checked per element because each marker decision may run a full search.
        ProgressManager.checkCanceled();
        // Icons attach to the identifier leaf. A type name is an identifier under GoSpecType under
        // GoTypeSpec, and a method name is an identifier directly under GoMethodDeclaration.
        if (o instanceof LeafPsiElement && ((LeafPsiElement)o).getElementType() == GoTypes.IDENTIFIER) {
          PsiElement parent = o.getParent();
          if (parent instanceof GoSpecType) {
            PsiElement grand = parent.getParent();
            if (grand instanceof GoTypeSpec) {
              GoTypeSpec spec = (GoTypeSpec)grand;
              if (hasSuperType(spec)) {
                result.add(createInfo(o, (e, elt) -> showPopup(e, null, spec), "Go to interface"));
              }
            }
          }

          if (parent instanceof GoMethodDeclaration) {
            GoMethodDeclaration method = (GoMethodDeclaration)parent;
            GoTypeSpec spec = method.resolveTypeSpec();
            if (spec != null && hasSuperMethod(method, spec)) {
              // The lambda captures method and spec so the click repeats the search with current
              // PSI rather than reusing results.
              result.add(createInfo(o, (e, elt) -> showPopup(e, null, method, spec), "Go to super method"));
            }
          }
        }
      }
    }

    private static boolean hasSuperType(@NotNull GoTypeSpec spec) {
      // FindFirstProcessor accepts the first interface and returns false, which ends the search at
      // one hit.
      return hasSuper(spec, new CommonProcessors.FindFirstProcessor<>());
    }

    public static boolean hasSuperMethod(@NotNull final GoNamedSignatureOwner method, @NotNull GoTypeSpec spec) {
      // Non-matching interfaces are rejected and the search continues until one declares a
      // GoMethodSpec with the same name.
      return hasSuper(spec, new CommonProcessors.FindProcessor<GoTypeSpec>() {
        @Override
        protected boolean accept(GoTypeSpec o) {
          return GoGotoUtil.getSameNamedMethodOfTypeSpec(method, o) instanceof GoMethodSpec;
        }
      });
    }

    private static boolean hasSuper(@NotNull GoTypeSpec spec, @NotNull CommonProcessors.FindProcessor<GoTypeSpec> processor) {
      // Found values stop the search early because the processor returns false, and the index loop
      // in processMethodOwners then breaks.
      SUPER_SEARCH.processQuery(GoGotoUtil.param(spec), processor);
      return processor.getFoundValue() != null;
    }

    @Nullable
    @Override
    public String getName() {
      return GO_TO_SUPER;
    }

    @Nullable
    @Override
    public Icon getIcon() {
      return GO_TO_SUPER_ICON;
    }

    @Override
    public boolean isEnabledByDefault() {
      return true;
    }

    private static <T extends PsiElement> LineMarkerInfo<T> createInfo(@NotNull T element,
                                                                       @NotNull GutterIconNavigationHandler<T> navigationHandler,
                                                                       @NotNull String text) {
      // The tooltip text is computed once and returned unchanged on every hover; "GotoSuperMethod"
      // is the same action id given to setNavigateAction below.
      LineMarkerInfo<T> info = new LineMarkerInfo<T>(element, element.getTextRange(),
                                                   GO_TO_SUPER_ICON,
                                                   11,
                                                   FunctionUtil.constant(GoGotoUtil.makeTooltipText(text, "GotoSuperMethod")),
                                                   navigationHandler,
                                                   GutterIconRenderer.Alignment.RIGHT);
      return NavigateAction.setNavigateAction(info, text, "GotoSuperMethod");
    }
  }

  /**
   * The private constructor leaves SUPER_SEARCH as the only instance; super(true) makes
   * QueryExecutorBase run processQuery inside a read action.
   */
  public static class GoSuperSearch extends QueryExecutorBase<GoTypeSpec, DefinitionsScopedSearch.SearchParameters> {
    private GoSuperSearch() {
      super(true);
    }

    @Override
    public void processQuery(@NotNull DefinitionsScopedSearch.SearchParameters parameter, @NotNull Processor<? super GoTypeSpec> processor) {
      PsiElement o = parameter.getElement();
      // Anything other than a valid type spec produces no results, and the processor is never
      // called.
      if (!(o instanceof GoTypeSpec) || !o.isValid()) return;
      final GoTypeSpec typeSpec = (GoTypeSpec)o;

      // The search is confined to the element's GOPATH resolve scope, combined with any scope
      // carried in the parameters.
      GlobalSearchScope scope = GoGotoUtil.intersectIfNeeded(parameter, GoUtil.goPathResolveScope(o));

      Project project = o.getProject();
      Processor<GoTypeSpec> candidatesProcessor = GoGotoUtil.createCandidatesProcessor(project, processor, typeSpec, scope,
                                                                            spec -> {
                                                                              // A candidate qualifies only when its underlying
                                                                              // type is an interface that typeSpec's spec type
                                                                              // implements, so a named alias of an interface also
                                                                              // counts.
                                                                              GoType type = spec.getSpecType().getType();
                                                                              GoType underlyingType = type != null ? type.getUnderlyingType() : null;
                                                                              return underlyingType instanceof GoInterfaceType &&
                                                                                     GoTypeUtil.isImplementsInterface(
                                                                                       ((GoInterfaceType)underlyingType),
                                                                                       typeSpec.getSpecType(), true, false);
                                                                            });
      // Candidates come only from interfaces sharing at least one method fingerprint with the
      // type, so a type with no methods yields no candidates at all.
      processMethodOwners(project, GoTypeUtil.getAllMethods(typeSpec), scope, candidatesProcessor);
    }

    private static void processMethodOwners(@NotNull Project project,
                                            @NotNull List<? extends GoNamedSignatureOwner> methods,
                                            @NotNull GlobalSearchScope scope,
                                            @NotNull Processor<GoTypeSpec> processor) {
      // Invalid methods are dropped and the rest are sorted by descending arity through the
      // negated key, so a two-parameter method is looked up before a zero-parameter one.
      for (GoNamedSignatureOwner m : JBIterable.from(methods).filter(method -> method.isValid())
        .sorted(Comparator.comparing(o -> -GoPsiImplUtil.getArity(o)))) {
        // The name plus arity forms the index key, for example a method Read with one parameter
        // gives "Read/1".
        String fingerprint = m.getName() + "/" + GoPsiImplUtil.getArity(m);
        // Method specs without an enclosing type spec are skipped by returning true. A false from
        // the processor makes the index call return false, which stops the remaining fingerprint
        // lookups.
        if (!GoMethodSpecFingerprintIndex.process(fingerprint, project, scope, methodSpec -> {
          GoTypeSpec typeSpec = PsiTreeUtil.getStubOrPsiParentOfType(methodSpec, GoTypeSpec.class);
          return typeSpec == null || processor.process(typeSpec);
        })) {
          break;
        }
      }
    }
  }
}
