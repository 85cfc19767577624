// Stand-in for the IDE platform's EditablePostfixTemplate: replaces the outermost expression by a live template.
package com.intellij.codeInsight.template.postfix.templates.editable;

import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.impl.TemplateImpl;
import com.intellij.codeInsight.template.postfix.templates.PostfixTemplate;
import com.intellij.codeInsight.template.postfix.templates.PostfixTemplateProvider;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class EditablePostfixTemplate extends PostfixTemplate {
  private final TemplateImpl myLiveTemplate;

  protected EditablePostfixTemplate(@NotNull String templateId, @NotNull String templateName, @NotNull TemplateImpl liveTemplate,
                                    @NotNull String example, @NotNull PostfixTemplateProvider provider) {
    // The template id is dropped here; the platform keeps it as the template's id.
    super(templateName, "." + templateName, example, provider);
    myLiveTemplate = liveTemplate;
  }

  @NotNull
  protected abstract List<PsiElement> getExpressions(@NotNull PsiElement context, @NotNull Document document, int offset);

  @Override
  public boolean isApplicable(@NotNull PsiElement context, @NotNull Document document, int offset) {
    return !getExpressions(context, document, offset).isEmpty();
  }

  @Override
  public void expand(@NotNull PsiElement context, @NotNull Editor editor) {
    // With several expressions this stub takes the last at once; the platform shows a popup to
    // choose.
    PsiElement expression = ContainerUtil.getLastItem(getExpressions(context, editor.getDocument(), editor.getCaretModel().getOffset()));
    if (expression != null) expandForChooseExpression(expression, editor);
  }

  protected void expandForChooseExpression(@NotNull PsiElement element, @NotNull Editor editor) {
    TextRange range = element.getTextRange();
    editor.getDocument().deleteString(range.getStartOffset(), range.getEndOffset());
    editor.getCaretModel().moveToOffset(range.getStartOffset());
    TemplateImpl template = myLiveTemplate.copy();
    addTemplateVariables(element, template);
    TemplateManager.getInstance(element.getProject()).startTemplate(editor, template);
  }

  protected void addTemplateVariables(@NotNull PsiElement element, @NotNull Template template) {
  }
}
