// Stand-in for the IDE's spellchecker run: `spell DIR FILE` prints each word the registered strategies hand to the spellchecker.
package com.intellij.ide;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.impl.ComponentManagerImpl;
import com.intellij.openapi.extensions.PluginXml;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.spellchecker.inspections.Splitter;
import com.intellij.spellchecker.tokenizer.SpellcheckingStrategy;
import com.intellij.spellchecker.tokenizer.TokenConsumer;

import java.util.List;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

final class SpellCommand {
  @SuppressWarnings("unchecked")
  static int run(@NotNull HeadlessIde ide, @NotNull List<String> args) {
    HeadlessIde.checkCount(args, 2, 2);
    PsiFile file = ide.openFile(args.get(0), args.get(1));
    String fileText = file.getText();
    TokenConsumer consumer = new TokenConsumer() {
      @Override
      public void consumeToken(@NotNull PsiElement element, @NotNull String text, boolean useRename, int offset,
                               @NotNull TextRange rangeToCheck, @NotNull Splitter splitter) {
        int start = element.getTextRange().getStartOffset() + offset;
        splitter.split(text, rangeToCheck, r -> ide.myOut.println(HeadlessIde.position(fileText, start + r.getStartOffset()) + " " + r.substring(text)));
      }
    };
    for (Element e : PluginXml.getElements("com.intellij.spellchecker.support")) {
      if (!file.getLanguage().getID().equals(e.getAttributeValue("language"))) continue;
      SpellcheckingStrategy strategy = (SpellcheckingStrategy)((ComponentManagerImpl)ApplicationManager.getApplication()).getInstance(e);
      HeadlessIde.visitAll(file, new PsiElementVisitor() {
        @Override
        public void visitElement(@NotNull PsiElement element) {
          // Each strategy of the language whose isMyContext accepts the element tokenizes it, so a
          // word can print more than once; the IDE's inspection uses only the first such strategy.
          if (strategy.isMyContext(element)) strategy.getTokenizer(element).tokenize(element, consumer);
        }
      });
    }
    return 0;
  }
}
