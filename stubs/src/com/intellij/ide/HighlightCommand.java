// Stand-in for the IDE's highlighting of a file open in an editor: runs the highlighting visitors (parse errors included)
// and passes, prints the file if a pass changed it, then each highlighted range as `LINE:COL-LINE:COL KEY text`.
package com.intellij.ide;

import com.intellij.codeHighlighting.TextEditorHighlightingPass;
import com.intellij.codeHighlighting.TextEditorHighlightingPassFactory;
import com.intellij.codeHighlighting.TextEditorHighlightingPassFactoryRegistrar;
import com.intellij.codeHighlighting.TextEditorHighlightingPassRegistrar;
import com.intellij.codeInsight.daemon.LineMarkerInfo;
import com.intellij.codeInsight.daemon.LineMarkerProviderDescriptor;
import com.intellij.codeInsight.daemon.impl.DaemonCodeAnalyzerEx;
import com.intellij.codeInsight.daemon.impl.HighlightInfo;
import com.intellij.codeInsight.daemon.impl.HighlightInfoType;
import com.intellij.codeInsight.daemon.impl.HighlightVisitor;
import com.intellij.codeInsight.daemon.impl.analysis.HighlightInfoHolder;
import com.intellij.lang.LanguageExtension;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.impl.EditorImpl;
import com.intellij.openapi.extensions.PluginXml;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class HighlightCommand {
  static int run(@NotNull HeadlessIde ide, @NotNull List<String> args) {
    HeadlessIde.checkCount(args, 2, 3);
    PsiFile file = ide.openFile(args.get(0), args.get(1));
    EditorImpl editor = HeadlessIde.editor(file, args.size() > 2 ? args.get(2) : null);
    Document document = editor.getDocument();
    List<HighlightInfo> infos = highlight(ide, file, document);
    long stamp = document.getModificationStamp();
    List<TextEditorHighlightingPassFactory> factories = new ArrayList<>();
    TextEditorHighlightingPassRegistrar registrar = new TextEditorHighlightingPassRegistrar() {
      // This registrar ignores the dependency arrays and forcedPassId and numbers factories 1, 2,
      // … in the order plugin.xml lists them, so passes run in that order; the IntelliJ Platform's
      // registrar orders passes by runAfterCompletionOf and runAfterStartingOf and uses
      // forcedPassId as the id when one is given.
      @Override
      public int registerTextEditorHighlightingPass(@NotNull TextEditorHighlightingPassFactory factory, @Nullable int[] runAfterCompletionOf,
                                                    @Nullable int[] runAfterStartingOf, boolean runIntentionsPassAfter, int forcedPassId) {
        factories.add(factory);
        return factories.size();
      }
    };
    for (Element e : PluginXml.getElements("com.intellij.highlightingPassFactory")) {
      ((TextEditorHighlightingPassFactoryRegistrar)PluginXml.createInstance(e, ide.myProject)).registerHighlightingPassFactory(registrar, ide.myProject);
    }
    for (TextEditorHighlightingPassFactory factory : factories) {
      TextEditorHighlightingPass pass = factory.createHighlightingPass(file, editor);
      if (pass == null) continue;
      // Collecting and applying run back to back on the calling thread here; in the IDE a pass
      // collects in a background read action and applies on the event dispatch thread.
      pass.doCollectInformation(new ProgressIndicator() {});
      pass.doApplyInformationToEditor();
    }
    if (document.getModificationStamp() != stamp) {
      ide.printChangedFiles();
      infos = highlight(ide, file, document);
    }
    infos.addAll(lineMarkers(file));
    infos.sort(Comparator.comparingInt((HighlightInfo i) -> i.startOffset).thenComparingInt(i -> i.endOffset).thenComparing(HighlightInfo::getKey));
    String text = document.getText();
    for (HighlightInfo info : infos) {
      String description = info.getDescription();
      ide.myOut.println(HeadlessIde.position(text, info.startOffset) + "-" + HeadlessIde.position(text, info.endOffset) + " " + info.getKey() + " " +
                        (description != null ? description : text.substring(info.startOffset, info.endOffset)));
    }
    return 0;
  }

  /** The gutter markers of the file's language providers, as LINE_MARKER ranges with their tooltips. */
  @NotNull
  private static List<HighlightInfo> lineMarkers(@NotNull PsiFile file) {
    List<PsiElement> elements = new ArrayList<>();
    HeadlessIde.visitAll(file, new PsiElementVisitor() {
      @Override
      public void visitElement(@NotNull PsiElement element) {
        elements.add(element);
      }
    });
    List<LineMarkerInfo> markers = new ArrayList<>();
    for (LineMarkerProviderDescriptor provider : new LanguageExtension<LineMarkerProviderDescriptor>("com.intellij.codeInsight.lineMarkerProvider").allForLanguage(file.getLanguage())) {
      elements.stream().map(provider::getLineMarkerInfo).filter(Objects::nonNull).forEach(markers::add);
      provider.collectSlowLineMarkers(elements, markers);
    }
    return ContainerUtil.map(markers, m -> new HighlightInfo(HighlightInfoType.INFORMATION, m.getRange(), "LINE_MARKER", m.getLineMarkerTooltip()));
  }

  /** The parse errors and what the highlighting visitors add, kept as the document's highlights. */
  @NotNull
  private static List<HighlightInfo> highlight(@NotNull HeadlessIde ide, @NotNull PsiFile file, @NotNull Document document) {
    HighlightInfoHolder holder = new HighlightInfoHolder();
    HeadlessIde.visitAll(file, new PsiElementVisitor() {
      @Override
      public void visitElement(@NotNull PsiElement element) {
        if (element instanceof PsiErrorElement) {
          holder.add(new HighlightInfo(HighlightInfoType.ERROR, element.getTextRange(), "ERROR", ((PsiErrorElement)element).getErrorDescription()));
        }
      }
    });
    for (Element e : PluginXml.getElements("com.intellij.highlightVisitor")) {
      HighlightVisitor visitor = ((HighlightVisitor)PluginXml.createInstance(e, ide.myProject)).clone();
      if (!visitor.suitableForFile(file)) continue;
      visitor.analyze(file, true, holder, () -> HeadlessIde.visitAll(file, new PsiElementVisitor() {
        @Override
        public void visitElement(@NotNull PsiElement element) {
          visitor.visit(element);
        }
      }));
    }
    DaemonCodeAnalyzerEx.getInstanceEx(ide.myProject).setHighlights(document, holder);
    return holder;
  }
}
