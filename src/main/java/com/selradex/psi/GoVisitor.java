/*
 * Visitor with one method per Go PSI kind; impl classes such as GoAddExprImpl call the matching
 * method from accept, and by default it forwards to a more general one. The chains meet at
 * visitCompositeElement and end in PsiElementVisitor.visitElement, so overriding a general method
 * such as visitExpression catches every kind forwarded to it, while overriding a specific one
 * handles a single kind. A specific override that does not call super stops the chain for that
 * kind.
 */
package com.selradex.psi;

import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class GoVisitor extends PsiElementVisitor {
  /**
   * Reached from GoAddExprImpl.accept; the default chain is visitBinaryExpr, visitExpression,
   * visitCompositeElement, then PsiElementVisitor.visitElement.
   */
  public void visitAddExpr(@NotNull GoAddExpr o) {
    visitBinaryExpr(o);
  }

  public void visitAndExpr(@NotNull GoAndExpr o) {
    visitBinaryExpr(o);
  }

  public void visitAnonymousFieldDefinition(@NotNull GoAnonymousFieldDefinition o) {
    visitNamedElement(o);
  }

  public void visitArgumentList(@NotNull GoArgumentList o) {
    visitCompositeElement(o);
  }

  public void visitArrayOrSliceType(@NotNull GoArrayOrSliceType o) {
    visitType(o);
  }

  public void visitAssignOp(@NotNull GoAssignOp o) {
    visitCompositeElement(o);
  }

  public void visitAssignmentStatement(@NotNull GoAssignmentStatement o) {
    visitStatement(o);
  }

  /**
   * Common stop for add, and, mul, or and conditional expressions, so one override covers all five
   * kinds.
   */
  public void visitBinaryExpr(@NotNull GoBinaryExpr o) {
    visitExpression(o);
  }

  /**
   * Blocks go through visitStatement, so statement-level overrides see them too.
   */
  public void visitBlock(@NotNull GoBlock o) {
    visitStatement(o);
  }

  public void visitBreakStatement(@NotNull GoBreakStatement o) {
    visitStatement(o);
  }

  public void visitBuiltinArgumentList(@NotNull GoBuiltinArgumentList o) {
    visitCompositeElement(o);
  }

  public void visitBuiltinCallExpr(@NotNull GoBuiltinCallExpr o) {
    visitExpression(o);
  }

  public void visitCallExpr(@NotNull GoCallExpr o) {
    visitExpression(o);
  }

  public void visitChannelType(@NotNull GoChannelType o) {
    visitType(o);
  }

  public void visitCommCase(@NotNull GoCommCase o) {
    visitCompositeElement(o);
  }

  public void visitCommClause(@NotNull GoCommClause o) {
    visitCompositeElement(o);
  }

  /**
   * Calls the inherited visitElement(PsiElement), not visitElement(GoElement), because a
   * GoCompositeElement argument does not statically match the GoElement overload; this is why the
   * chain ends here instead of looping.
   */
  public void visitCompositeElement(@NotNull GoCompositeElement o) {
    visitElement(o);
  }

  public void visitCompositeLit(@NotNull GoCompositeLit o) {
    visitExpression(o);
  }

  /**
   * Forwarded as a binary expression, like the arithmetic and logical kinds.
   */
  public void visitConditionalExpr(@NotNull GoConditionalExpr o) {
    visitBinaryExpr(o);
  }

  /**
   * Const, type and var declarations skip any top-level step and go straight to
   * visitCompositeElement.
   */
  public void visitConstDeclaration(@NotNull GoConstDeclaration o) {
    visitCompositeElement(o);
  }

  public void visitConstDefinition(@NotNull GoConstDefinition o) {
    visitNamedElement(o);
  }

  /**
   * Joins the var-or-const chain shared with var specs.
   */
  public void visitConstSpec(@NotNull GoConstSpec o) {
    visitVarOrConstSpec(o);
  }

  public void visitContinueStatement(@NotNull GoContinueStatement o) {
    visitStatement(o);
  }

  public void visitConversionExpr(@NotNull GoConversionExpr o) {
    visitExpression(o);
  }

  public void visitDeferStatement(@NotNull GoDeferStatement o) {
    visitStatement(o);
  }

  /**
   * Overloads rather than overrides PsiElementVisitor.visitElement, so it runs only when the
   * static argument type is GoElement; a call with a plain PsiElement reaches the platform method
   * instead.
   */
  public void visitElement(@NotNull GoElement o) {
    visitCompositeElement(o);
  }

  public void visitElseStatement(@NotNull GoElseStatement o) {
    visitStatement(o);
  }

  public void visitExprCaseClause(@NotNull GoExprCaseClause o) {
    visitCompositeElement(o);
  }

  public void visitExprSwitchStatement(@NotNull GoExprSwitchStatement o) {
    visitStatement(o);
  }

  /**
   * Gathers every expression kind before continuing to visitCompositeElement.
   */
  public void visitExpression(@NotNull GoExpression o) {
    visitCompositeElement(o);
  }

  public void visitFallthroughStatement(@NotNull GoFallthroughStatement o) {
    visitStatement(o);
  }

  public void visitFieldDeclaration(@NotNull GoFieldDeclaration o) {
    visitCompositeElement(o);
  }

  public void visitFieldDefinition(@NotNull GoFieldDefinition o) {
    visitNamedElement(o);
  }

  /**
   * Field names take the reference expression path, so visitReferenceExpression sees them as well.
   */
  public void visitFieldName(@NotNull GoFieldName o) {
    visitReferenceExpression(o);
  }

  public void visitForClause(@NotNull GoForClause o) {
    visitCompositeElement(o);
  }

  public void visitForStatement(@NotNull GoForStatement o) {
    visitStatement(o);
  }

  /**
   * Function and method declarations go to visitNamedElement; there is no signature-owner step.
   */
  public void visitFunctionDeclaration(@NotNull GoFunctionDeclaration o) {
    visitNamedElement(o);
  }

  public void visitFunctionLit(@NotNull GoFunctionLit o) {
    visitExpression(o);
  }

  public void visitFunctionType(@NotNull GoFunctionType o) {
    visitType(o);
  }

  public void visitGoStatement(@NotNull GoGoStatement o) {
    visitStatement(o);
  }

  public void visitGotoStatement(@NotNull GoGotoStatement o) {
    visitStatement(o);
  }

  public void visitIfStatement(@NotNull GoIfStatement o) {
    visitStatement(o);
  }

  public void visitImportDeclaration(@NotNull GoImportDeclaration o) {
    visitCompositeElement(o);
  }

  public void visitImportList(@NotNull GoImportList o) {
    visitCompositeElement(o);
  }

  public void visitImportSpec(@NotNull GoImportSpec o) {
    visitNamedElement(o);
  }

  public void visitImportString(@NotNull GoImportString o) {
    visitCompositeElement(o);
  }

  public void visitIncDecStatement(@NotNull GoIncDecStatement o) {
    visitStatement(o);
  }

  public void visitIndexOrSliceExpr(@NotNull GoIndexOrSliceExpr o) {
    visitExpression(o);
  }

  public void visitInterfaceType(@NotNull GoInterfaceType o) {
    visitType(o);
  }

  public void visitKey(@NotNull GoKey o) {
    visitCompositeElement(o);
  }

  public void visitLabelDefinition(@NotNull GoLabelDefinition o) {
    visitNamedElement(o);
  }

  public void visitLabelRef(@NotNull GoLabelRef o) {
    visitCompositeElement(o);
  }

  public void visitLabeledStatement(@NotNull GoLabeledStatement o) {
    visitStatement(o);
  }

  public void visitLeftHandExprList(@NotNull GoLeftHandExprList o) {
    visitCompositeElement(o);
  }

  public void visitLiteral(@NotNull GoLiteral o) {
    visitExpression(o);
  }

  public void visitLiteralValue(@NotNull GoLiteralValue o) {
    visitCompositeElement(o);
  }

  public void visitMapType(@NotNull GoMapType o) {
    visitType(o);
  }

  public void visitMethodDeclaration(@NotNull GoMethodDeclaration o) {
    visitNamedElement(o);
  }

  public void visitMethodSpec(@NotNull GoMethodSpec o) {
    visitNamedElement(o);
  }

  public void visitMulExpr(@NotNull GoMulExpr o) {
    visitBinaryExpr(o);
  }

  /**
   * Shared by every named kind, including definitions, specs, receivers, and function and method
   * declarations.
   */
  public void visitNamedElement(@NotNull GoNamedElement o) {
    visitCompositeElement(o);
  }

  public void visitOrExpr(@NotNull GoOrExpr o) {
    visitBinaryExpr(o);
  }

  public void visitPackageClause(@NotNull GoPackageClause o) {
    visitCompositeElement(o);
  }

  public void visitParType(@NotNull GoParType o) {
    visitType(o);
  }

  public void visitParamDefinition(@NotNull GoParamDefinition o) {
    visitNamedElement(o);
  }

  public void visitParameterDeclaration(@NotNull GoParameterDeclaration o) {
    visitCompositeElement(o);
  }

  public void visitParameters(@NotNull GoParameters o) {
    visitCompositeElement(o);
  }

  public void visitParenthesesExpr(@NotNull GoParenthesesExpr o) {
    visitExpression(o);
  }

  public void visitPointerType(@NotNull GoPointerType o) {
    visitType(o);
  }

  /**
   * Range clauses are treated as var specs.
   */
  public void visitRangeClause(@NotNull GoRangeClause o) {
    visitVarSpec(o);
  }

  public void visitReceiver(@NotNull GoReceiver o) {
    visitNamedElement(o);
  }

  /**
   * Routed as a var spec, not as a statement, so visitStatement does not see receive statements by
   * default.
   */
  public void visitRecvStatement(@NotNull GoRecvStatement o) {
    visitVarSpec(o);
  }

  /**
   * Plain reference expressions and field names arrive here; type reference expressions do not.
   */
  public void visitReferenceExpression(@NotNull GoReferenceExpression o) {
    visitExpression(o);
  }

  public void visitResult(@NotNull GoResult o) {
    visitCompositeElement(o);
  }

  public void visitReturnStatement(@NotNull GoReturnStatement o) {
    visitStatement(o);
  }

  public void visitSelectStatement(@NotNull GoSelectStatement o) {
    visitStatement(o);
  }

  public void visitSendStatement(@NotNull GoSendStatement o) {
    visitStatement(o);
  }

  /**
   * Routed as a var spec rather than a statement, like receive statements.
   */
  public void visitShortVarDeclaration(@NotNull GoShortVarDeclaration o) {
    visitVarSpec(o);
  }

  public void visitSignature(@NotNull GoSignature o) {
    visitCompositeElement(o);
  }

  public void visitSimpleStatement(@NotNull GoSimpleStatement o) {
    visitStatement(o);
  }

  public void visitSpecType(@NotNull GoSpecType o) {
    visitType(o);
  }

  /**
   * Collects the statement kinds, though receive statements and short var declarations bypass it.
   */
  public void visitStatement(@NotNull GoStatement o) {
    visitCompositeElement(o);
  }

  public void visitStringLiteral(@NotNull GoStringLiteral o) {
    visitExpression(o);
  }

  public void visitStructType(@NotNull GoStructType o) {
    visitType(o);
  }

  public void visitSwitchStart(@NotNull GoSwitchStart o) {
    visitCompositeElement(o);
  }

  public void visitTag(@NotNull GoTag o) {
    visitCompositeElement(o);
  }

  /**
   * Collects the type kinds, from array or slice types to type lists, before
   * visitCompositeElement.
   */
  public void visitType(@NotNull GoType o) {
    visitCompositeElement(o);
  }

  public void visitTypeAssertionExpr(@NotNull GoTypeAssertionExpr o) {
    visitExpression(o);
  }

  public void visitTypeCaseClause(@NotNull GoTypeCaseClause o) {
    visitCompositeElement(o);
  }

  public void visitTypeDeclaration(@NotNull GoTypeDeclaration o) {
    visitCompositeElement(o);
  }

  public void visitTypeList(@NotNull GoTypeList o) {
    visitType(o);
  }

  /**
   * Goes directly to visitCompositeElement, bypassing both visitType and visitReferenceExpression.
   */
  public void visitTypeReferenceExpression(@NotNull GoTypeReferenceExpression o) {
    visitCompositeElement(o);
  }

  public void visitTypeSpec(@NotNull GoTypeSpec o) {
    visitNamedElement(o);
  }

  public void visitTypeSwitchGuard(@NotNull GoTypeSwitchGuard o) {
    visitCompositeElement(o);
  }

  public void visitTypeSwitchStatement(@NotNull GoTypeSwitchStatement o) {
    visitStatement(o);
  }

  public void visitUnaryExpr(@NotNull GoUnaryExpr o) {
    visitExpression(o);
  }

  public void visitValue(@NotNull GoValue o) {
    visitCompositeElement(o);
  }

  public void visitVarDeclaration(@NotNull GoVarDeclaration o) {
    visitCompositeElement(o);
  }

  public void visitVarDefinition(@NotNull GoVarDefinition o) {
    visitNamedElement(o);
  }

  /**
   * Meeting point for const specs and var specs, and through visitVarSpec for range clauses,
   * receive statements and short var declarations.
   */
  public void visitVarOrConstSpec(@NotNull GoVarOrConstSpec o) {
    visitCompositeElement(o);
  }

  /**
   * Var specs continue to visitVarOrConstSpec, so const and var specs share one override point.
   */
  public void visitVarSpec(@NotNull GoVarSpec o) {
    visitVarOrConstSpec(o);
  }
}
