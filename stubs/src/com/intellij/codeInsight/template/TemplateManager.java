// Stand-in for the IDE platform's TemplateManager: computes the variables in the order added (the user types the answer name=VALUE
// at the first stop), inserts the text with their values, caret at $END$.
package com.intellij.codeInsight.template;

import com.intellij.codeInsight.template.impl.TemplateImpl;
import com.intellij.ide.DialogAnswers;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TemplateManager {
  private static final Pattern SEGMENT = Pattern.compile("\\$(\\w+)\\$");
  private final Project myProject;

  private TemplateManager(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public static TemplateManager getInstance(@NotNull Project project) {
    // A new manager per call; the platform returns the project's single service.
    return new TemplateManager(project);
  }

  public void startTemplate(@NotNull Editor editor, @NotNull Template template) {
    TemplateImpl impl = (TemplateImpl)template;
    Document document = editor.getDocument();
    int start = editor.getCaretModel().getOffset();
    Map<String, Result> values = new HashMap<>();
    ExpressionContext context = new ExpressionContext() {
      @Nullable
      @Override
      public PsiElement getPsiElementAtStartOffset() {
        PsiDocumentManager manager = PsiDocumentManager.getInstance(myProject);
        manager.commitDocument(document);
        PsiFile file = manager.getPsiFile(document);
        return file != null ? file.findElementAt(start) : null;
      }

      @Nullable
      @Override
      public Result getVariableValue(@NotNull String name) {
        return values.get(name);
      }
    };
    impl.getVariables().forEach((name, expression) -> {
      Result value = expression != null ? expression.calculateResult(context) : null;
      String typed = name.equals(impl.getFirstStop()) ? DialogAnswers.getAll().get("name") : null;
      values.put(name, typed != null ? new TextResult(typed) : value);
    });
    StringBuilder text = new StringBuilder();
    int end = -1;
    Matcher m = SEGMENT.matcher(impl.getString());
    while (m.find()) {
      m.appendReplacement(text, "");
      if (m.group(1).equals("END")) {
        end = text.length();
      }
      else {
        Result value = values.get(m.group(1));
        text.append(value != null ? value.toString() : "");
      }
    }
    m.appendTail(text);
    // All values go in at once; the platform lets the user edit each variable in turn.
    document.insertString(start, text);
    editor.getCaretModel().moveToOffset(start + (end < 0 ? text.length() : end));
    PsiDocumentManager.getInstance(myProject).commitDocument(document);
  }

  public void startTemplate(@NotNull Editor editor, @NotNull Template template, @Nullable TemplateEditingListener listener) {
    startTemplate(editor, template);
    // The listener hears of the end right after insertion; the platform waits until the user
    // finishes editing.
    if (listener != null) listener.templateFinished(template, false);
  }
}
