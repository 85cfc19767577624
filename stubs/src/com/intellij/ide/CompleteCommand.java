// Stand-in for the IDE's completion popup: lists the lookup items at the caret best first, or inserts one.
package com.intellij.ide;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.components.impl.ComponentManagerImpl;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.impl.EditorImpl;
import com.intellij.openapi.extensions.PluginXml;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.impl.source.PsiFileImpl;

import java.util.Comparator;
import java.util.List;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

final class CompleteCommand {
  private static final String DUMMY_IDENTIFIER = "IntellijIdeaRulezzz ";

  static int run(@NotNull HeadlessIde ide, @NotNull List<String> args) {
    HeadlessIde.checkCount(args, 3, 4);
    PsiFile file = ide.openFile(args.get(0), args.get(1));
    String text = file.getText();
    int caret = HeadlessIde.offset(text, args.get(2));
    // the host completes in a copy of the file with a dummy identifier at the caret
    String copyText = text.substring(0, caret) + DUMMY_IDENTIFIER + text.substring(caret);
    PsiFileImpl copy = (PsiFileImpl)PsiFileFactory.getInstance(ide.myProject).createFileFromText(file.getName(), file.getLanguage(), copyText);
    copy.setOriginalFile(file);
    PsiElement position = copy.findElementAt(caret);
    int start = position.getTextRange().getStartOffset();
    CompletionParameters parameters = new CompletionParameters(position, file, CompletionType.BASIC);
    CompletionResultSet result = new CompletionResultSet(text.substring(start, caret));
    ComponentManagerImpl application = (ComponentManagerImpl)ApplicationManager.getApplication();
    for (Element e : PluginXml.getElements("com.intellij.completion.contributor")) {
      // Only contributors whose language attribute is exactly this file's language id run here,
      // whereas the platform also runs those registered for "any" and for the language's base
      // languages.
      if (file.getLanguage().getID().equals(e.getAttributeValue("language"))) {
        ((CompletionContributor)application.getInstance(e)).fillCompletionVariants(parameters, result);
      }
    }
    List<LookupElement> items = result.getItems();
    // Ranks by priority alone and breaks ties alphabetically by lookup string, whereas the
    // platform's lookup also weighs prefix matches, usage statistics and other relevance weighers.
    items.sort(Comparator.comparingDouble((LookupElement item) -> item instanceof PrioritizedLookupElement ? -((PrioritizedLookupElement)item).getPriority() : 0)
                 .thenComparing(LookupElement::getLookupString));
    for (LookupElement item : items) {
      LookupElement shown = item instanceof PrioritizedLookupElement ? ((PrioritizedLookupElement)item).getDelegate() : item;
      String tail = shown instanceof LookupElementBuilder ? ((LookupElementBuilder)shown).getTailText() : null;
      boolean bold = shown instanceof LookupElementBuilder && ((LookupElementBuilder)shown).isBold();
      if (args.size() == 3) {
        ide.myOut.println("\"" + item.getLookupString() + "\"" + (tail != null ? tail : "") + (bold ? " (bold)" : ""));
      }
      else if (item.getLookupString().equals(args.get(3))) {
        Editor editor = new EditorImpl(file);
        Document document = editor.getDocument();
        int tailOffset = start + item.getLookupString().length();
        WriteCommandAction.runWriteCommandAction(ide.myProject, () -> {
          document.replaceString(start, caret, item.getLookupString());
          PsiDocumentManager.getInstance(ide.myProject).commitDocument(document);
          editor.getCaretModel().moveToOffset(tailOffset);
          item.handleInsert(new InsertionContext(file, editor, start, tailOffset));
        });
        ide.printChangedFiles();
        return 0;
      }
    }
    if (args.size() == 3) return 0;
    System.err.println("No lookup item \"" + args.get(3) + "\" at " + args.get(2));
    return 1;
  }
}
