/*
 * Gives local Go variables, parameters, receivers and plain references to them inside functions or
 * function literals a rainbow color that depends on the resolved name. Each visited element
 * qualifies either by being such a definition or by passing the standalone-reference filter. The
 * nearest enclosing function or function literal is the coloring context, and the color category
 * comes from the kind of the resolved element.
 */
package com.selradex.highlighting;

import com.selradex.GoTypes;
import com.selradex.psi.GoBlock;
import com.selradex.psi.GoBuiltinCallExpr;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoConstDefinition;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoFunctionLit;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoParamDefinition;
import com.selradex.psi.GoReceiver;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoVarDefinition;
import com.selradex.psi.impl.GoExpressionUtil;
import com.selradex.psi.impl.GoPsiUtil;
import com.intellij.codeInsight.daemon.RainbowVisitor;
import com.intellij.codeInsight.daemon.impl.HighlightInfo;
import com.intellij.codeInsight.daemon.impl.HighlightVisitor;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class GoRainbowVisitor extends RainbowVisitor {
  @Override
  public boolean suitableForFile(@NotNull PsiFile file) {
    return file instanceof GoFile;
  }

  @Override
  public void visit(@NotNull PsiElement o) {
    if (o instanceof GoVarDefinition || o instanceof GoParamDefinition || o instanceof GoReceiver || isStandaloneReference(o)) {
      // Elements outside any function or function literal, such as package-level declarations, get
      // no color.
      PsiElement context = PsiTreeUtil.findFirstParent(o, p -> p instanceof GoFunctionOrMethodDeclaration || p instanceof GoFunctionLit);
      if (context != null) {
        PsiElement resolved = o instanceof GoReferenceExpression ? ((GoReferenceExpression)o).resolve() : o;
        // Definitions are colored on their name identifier; references are colored on the whole
        // expression.
        PsiElement rainbow = o instanceof GoNamedElement ? ((GoNamedElement)o).getNameIdentifier() : o;
        addInfo(getRainbowInfo(context, rainbow, resolved));
      }
    }
  }

  /**
   * Accepts unqualified references only, and drops those whose parent is a built-in call or that
   * resolve to constants, nil or boolean literals.
   */
  private static boolean isStandaloneReference(@NotNull PsiElement o) {
    if (!(o instanceof GoReferenceExpression) || ((GoReferenceExpression)o).getQualifier() != null) {
      return false;
    }

    PsiElement parent = GoPsiUtil.skipParens(o).getParent();
    if (parent instanceof GoBuiltinCallExpr) return false;
    // An enclosing reference preceded by a dot leaf rules this reference out.
    if (parent instanceof GoReferenceExpression) {
      PsiElement prev = PsiTreeUtil.prevLeaf(parent, true);
      if (prev instanceof LeafPsiElement && ((LeafPsiElement)prev).getElementType() == GoTypes.DOT) {
        return false;
      }
    }

    PsiElement resolve = ((GoReferenceExpression)o).resolve();
    if (resolve instanceof GoConstDefinition) return false;
    if (GoExpressionUtil.isNil(o)) return false;
    if (GoExpressionUtil.isBooleanLiteral(o)) return false;

    // Variables count only when their nearest block-or-file ancestor is a block: a use of a
    // variable declared inside a function body passes, while one declared at package level hits
    // the file first and fails. Parameters always count; other targets count unless the
    // reference's parent is a call expression.
    return resolve instanceof GoVarDefinition ? !(PsiTreeUtil.getParentOfType(resolve, GoBlock.class, GoFile.class) instanceof GoFile) :
           resolve instanceof GoParamDefinition ? true :
           !(parent instanceof GoCallExpr);
  }

  /**
   * Yields null when there is no identifier, the target did not resolve, is not a named element,
   * or has no name.
   */
  private HighlightInfo getRainbowInfo(PsiElement context, PsiElement rainbow, PsiElement resolved) {
    if (rainbow == null || resolved == null) return null;
    if (resolved instanceof GoNamedElement) {
      String name = ((GoNamedElement)resolved).getName();
      return name == null ? null : getInfo(context, rainbow, name, getKey(resolved));
    }
    return null;
  }

  /**
   * Parameters and receivers get their own keys; every other resolved element falls back to the
   * local-variable key.
   */
  private static TextAttributesKey getKey(PsiElement resolved) {
    return resolved instanceof GoParamDefinition
           ? GoSyntaxHighlightingColors.FUNCTION_PARAMETER
           : resolved instanceof GoReceiver ? GoSyntaxHighlightingColors.METHOD_RECEIVER : GoSyntaxHighlightingColors.LOCAL_VARIABLE;
  }

  @Override
  @NotNull
  public HighlightVisitor clone() {
    return new GoRainbowVisitor();
  }
}
