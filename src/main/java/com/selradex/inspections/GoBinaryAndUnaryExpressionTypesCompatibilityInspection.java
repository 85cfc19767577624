/*
 * Reports Go type errors in unary and binary expressions, compound and plain assignments,
 * declarations, send statements and increment/decrement statements, registering each problem on
 * the given ProblemsHolder. An anonymous visitor sends each node kind to shared checks. Binary
 * operands go through one check: nil operands first, then mismatched types, then untyped numeric
 * constants, then whether the operator suits each operand. Plain assignments and declarations go
 * through a pairwise assignability check. processAssignments pairs left elements with right value
 * types, including a single multi-value expression on the right.
 */
package com.selradex.inspections;

import com.selradex.psi.GoAssignmentStatement;
import com.selradex.psi.GoBinaryExpr;
import com.selradex.psi.GoChannelType;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoIncDecStatement;
import com.selradex.psi.GoLeftHandExprList;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoSendStatement;
import com.selradex.psi.GoShortVarDeclaration;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeOwner;
import com.selradex.psi.GoUnaryExpr;
import com.selradex.psi.GoVarOrConstSpec;
import com.selradex.psi.GoVisitor;
import com.selradex.psi.impl.GoCType;
import com.selradex.psi.impl.GoExpressionUtil;
import com.selradex.psi.impl.GoLightType;
import com.selradex.psi.impl.GoPsiImplUtil.ChannelDirection;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.psi.impl.typesCompatibility.GoTypesCompatibilityInfo;
import com.selradex.util.Complex;
import com.selradex.util.Value;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.util.Consumer;
import com.intellij.util.ThreeState;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.selradex.GoTypes.*;
import static com.selradex.inspections.GoTypesCompatibilityInspection.commonErrorDescription;
import static com.selradex.inspections.GoTypesCompatibilityInspection.registerProblemWithAdditionalInfoAndFixes;
import static com.selradex.psi.impl.GoPsiImplUtil.unwrapParentheses;
import static com.selradex.psi.impl.GoTypeUtil.getTypesOfExpressions;

public class GoBinaryAndUnaryExpressionTypesCompatibilityInspection extends GoInspectionBase {

  /**
   * Each compound-assignment token sits in the same group as its plain operator, so a compound
   * assignment like `x *= y` is checked under the same rule as `x * y`.
   */
  private static final TokenSet MUL_OP = TokenSet.create(MUL, MUL_ASSIGN, QUOTIENT, QUOTIENT_ASSIGN);
  private static final TokenSet SHIFT_OP = TokenSet.create(SHIFT_LEFT, SHIFT_LEFT_ASSIGN, SHIFT_RIGHT, SHIFT_RIGHT_ASSIGN);
  private static final TokenSet BOOL_OP = TokenSet.create(COND_OR, COND_AND);
  private static final TokenSet PLUS_OP = TokenSet.create(PLUS, PLUS_ASSIGN);
  private static final TokenSet MINUS_OP = TokenSet.create(MINUS, MINUS_ASSIGN);
  /**
   * Equality may be used with nil on nil-comparable types, while the ordered group below is
   * reported whenever nil is an operand.
   */
  private static final TokenSet COMPARE_OP = TokenSet.create(EQ, NOT_EQ);
  private static final TokenSet ORDERED_COMPARE_OP = TokenSet.create(LESS, LESS_OR_EQUAL, GREATER, GREATER_OR_EQUAL);
  /**
   * Operators that accept only integer operands, or untyped integers and GoCType values.
   */
  private static final TokenSet INTEGER_OP = TokenSet.create(BIT_OR, BIT_OR_ASSIGN, BIT_XOR, BIT_XOR_ASSIGN,
                                                             BIT_CLEAR, BIT_CLEAR_ASSIGN, REMAINDER, REMAINDER_ASSIGN,
                                                             BIT_AND, BIT_AND_ASSIGN);

  @NotNull
  @Override
  protected GoVisitor buildGoVisitor(@NotNull final ProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    // The visitor captures holder, and every register helper below writes its problems to it.
    return new GoVisitor() {
      @Override
      public void visitUnaryExpr(@NotNull GoUnaryExpr o) {
        PsiElement operator = o.getOperator();
        // An incomplete tree may have no operator token; nothing is checked then.
        if (operator == null) return;
        GoExpression expression = o.getExpression();
        GoType type = expression != null ? expression.getGoType(null) : null;
        GoType underlyingType = type != null ? type.getUnderlyingType() : null;

        // Unresolved types and GoCType operands are not judged, so they never produce a report
        // here.
        if (underlyingType == null || underlyingType instanceof GoCType) return;

        IElementType operatorType = operator.getNode().getElementType();
        // Operators without a rule in isOperatorApplicableToUnaryExpressionType pass, so the
        // receive checks below run for every `<-` expression.
        if (!isOperatorApplicableToUnaryExpressionType(operatorType, underlyingType)) {
          registerInvalidOperator(o, operator.getText(), type);
        }
        else if (operatorType == SEND_CHANNEL) {
          if (underlyingType instanceof GoChannelType) {
            // Only a send-only channel is rejected; receiving from a bidirectional or receive-only
            // channel passes.
            if (((GoChannelType)underlyingType).getDirection() == ChannelDirection.SEND) {
              registerInvalidOperation(o, "receive from send-only type " + type.getPresentationText());
            }
          }
          else {
            registerInvalidOperation(o, "receive from non-chan type " + type.getPresentationText());
          }
        }
      }

      @Override
      public void visitBinaryExpr(@NotNull GoBinaryExpr o) {
        PsiElement operator = o.getOperator();
        // A binary expression still being typed may lack its operator; it is skipped.
        if (operator != null) {
          checkTypesCompatibility(o.getLeft(), o.getRight(), operator, o);
        }
      }

      @Override
      public void visitVarOrConstSpec(@NotNull GoVarOrConstSpec o) {
        // Only specs with an explicit type are checked, since an untyped spec takes its type from
        // the right side. includeBlank is true, so `var _ int = "s"` is still reported.
        if (o.getType() != null) {
          checkTypesCompatibility(o.getDefinitionList(), o.getExpressionList(), true);
        }
      }

      @Override
      public void visitShortVarDeclaration(@NotNull GoShortVarDeclaration o) {
        // Blank names are skipped here, so `_ := x` is never checked.
        checkTypesCompatibility(o.getVarDefinitionList(), o.getExpressionList(), false);
      }

      @Override
      public void visitAssignmentStatement(@NotNull GoAssignmentStatement o) {
        PsiElement operator = o.getAssignOp().getOperator();
        if (operator == null) return;
        // Plain `=` checks assignability of each pair. Compound operators check every left/right
        // pair as a binary operation and report on the whole statement.
        if (operator.getNode().getElementType() == ASSIGN) {
          checkTypesCompatibility(o.getLeftHandExprList().getExpressionList(), o.getExpressionList(), false);
        }
        else {
          processAssignments(o.getLeftHandExprList().getExpressionList(), o.getExpressionList(), assignmentInfo -> {
            checkTypesCompatibility(assignmentInfo.left, assignmentInfo.right, operator, o);
          }, false);
        }
      }

      @Override
      public void visitSendStatement(@NotNull GoSendStatement o) {
        GoLeftHandExprList leftHandExprList = o.getLeftHandExprList();
        // The channel is the first left-hand expression when a left-hand list exists, otherwise
        // the first expression of the statement.
        List<GoExpression> expressions = leftHandExprList != null ? leftHandExprList.getExpressionList() : o.getExpressionList();
        GoExpression chan = ContainerUtil.getFirstItem(expressions);
        GoType type = chan != null ? chan.getGoType(null) : null;
        GoType underlyingType = type != null ? type.getUnderlyingType() : null;
        if (underlyingType instanceof GoChannelType) {
          checkSendExpressionType(o, (GoChannelType)underlyingType); 
        }
        else if (type != null) {
          registerInvalidOperation(o, "send to non-chan type " + type.getPresentationText());
        }
      }

      private void checkSendExpressionType(@NotNull GoSendStatement o, @NotNull GoChannelType channelType) {
        // A receive-only channel rejects the send before the element type is compared.
        if (channelType.getDirection() == ChannelDirection.RECEIVER) {
          registerInvalidOperation(o, "send to receive-only type " + channelType.getPresentationText());
          return;
        }

        GoType expectedType = channelType.getType();
        GoExpression sendExpression = o.getSendExpression();
        GoType sendExpressionType = sendExpression != null ? sendExpression.getGoType(null) : null;

        // The channel element type is the assignment target; a missing element type skips the
        // check, and an unresolved send value is never reported.
        GoTypesCompatibilityInfo typeRelationInfo = expectedType != null
                                                    ? GoTypeUtil.checkAssignable(expectedType, sendExpressionType, false) : null;
        if (typeRelationInfo != null && !typeRelationInfo.areCompatible() && sendExpressionType != null) {
          String description = commonErrorDescription(sendExpression, sendExpressionType, expectedType) + " in send";
          registerProblemWithAdditionalInfoAndFixes(holder, sendExpression, description, expectedType, typeRelationInfo);
        }
      }

      @Override
      public void visitIncDecStatement(@NotNull GoIncDecStatement o) {
        GoExpression expression = o.getExpression();
        GoType type = expression.getGoType(null);
        // Unresolved, GoCType and numeric operands pass; for example `s++` on a string s reports
        // "non-numeric type string".
        if (type == null || type.getUnderlyingType() instanceof GoCType || GoTypeUtil.isNumericType(type.getUnderlyingType())) {
          return;
        }

        String message = String.format("Invalid operation: %s (non-numeric type %s)", o.getText(), type.getPresentationText());
        holder.registerProblem(expression, message);
      }

      private void checkTypesCompatibility(@NotNull final List<? extends GoTypeOwner> leftElements,
                                           @NotNull final List<GoExpression> rightElements,
                                           boolean includeBlank) {
        processAssignments(leftElements, rightElements, assignmentInfo -> {
          GoType leftType = assignmentInfo.left.getGoType(null);
          GoType rightType = assignmentInfo.rightType;
          // Pairs with an unresolved side are skipped rather than guessed.
          if (leftType == null || rightType == null) return;
          boolean isRightNil = GoExpressionUtil.isNil(assignmentInfo.right);
          GoTypesCompatibilityInfo typeRelationInfo = GoTypeUtil.checkAssignable(leftType, rightType, false);
          // A nil right side fails even when checkAssignable accepts it if the left type cannot
          // hold nil, e.g. `var x int = nil`.
          if (!typeRelationInfo.areCompatible() || isRightNil && !GoTypeUtil.isAllowedComparingToNil(leftType)) {
            // In a multiple assignment every pair shares one right expression, so the message
            // names the left side's text to tell the pairs apart.
            if (assignmentInfo.multipleAssignment) {
              String assignText = rightType.getPresentationText();
              String assignToText = assignmentInfo.left.getText();
              if (isRightNil) {
                String message = String.format("Cannot assign %s to %s in multiple assignment", assignText, assignToText);
                holder.registerProblem(assignmentInfo.right, message);
              }
              else {
                String typeText = leftType.getPresentationText();
                String message = String.format("Cannot assign %s to %s (type %s) in multiple assignment",
                                               assignText, assignToText, typeText);
                registerProblemWithAdditionalInfoAndFixes(holder, assignmentInfo.right, message, leftType, typeRelationInfo);
              }
            }
            else {
              // For nil, null is passed in place of the right type, and the problem is registered
              // without the extra info and fixes.
              String message = commonErrorDescription(assignmentInfo.right, isRightNil ? null : rightType, leftType) + " in assignment";
              if (isRightNil) {
                holder.registerProblem(assignmentInfo.right, message + " #loc");
              }
              else {
                registerProblemWithAdditionalInfoAndFixes(holder, assignmentInfo.right, message, leftType, typeRelationInfo);
              }
            }
          }
        }, includeBlank);
      }

      // Shared by binary expressions and by each pair of a compound assignment; elementToReport is
      // where every problem is attached.
      private void checkTypesCompatibility(@NotNull GoTypeOwner left, @Nullable GoExpression right,
                                           @NotNull PsiElement operator, @NotNull PsiElement elementToReport) {
        GoType leftType = left.getGoType(null);
        GoType leftUnderlyingType = leftType != null ? leftType.getUnderlyingType() : null;
        if (leftUnderlyingType instanceof GoCType) return;
        GoType rightType = right != null ? right.getGoType(null) : null;
        GoType rightUnderlyingType = rightType != null ? rightType.getUnderlyingType() : null;
        if (rightUnderlyingType instanceof GoCType) return;

        // Once a nil operand is found, no further check runs, whether or not a problem was
        // registered.
        if (!processNil(left, right, operator)) return;

        IElementType operatorType = operator.getNode().getElementType();
        // Mismatched types are reported first, and the remaining checks are then skipped.
        if (isTypesMismatch(leftType, leftUnderlyingType, rightType, rightUnderlyingType, operatorType)) {
          String message = String.format("mismatched types %s and %s", leftType.getPresentationText(), rightType.getPresentationText());
          registerInvalidOperation(elementToReport, message);
          return;
        }

        // Shift operands are not converted, because a shift count's type is judged separately. An
        // untyped numeric constant facing a typed numeric operand takes that operand's type when
        // canBeConverted allows it, otherwise a constant-conversion problem ends the check.
        if (rightUnderlyingType != null && leftUnderlyingType != null && !SHIFT_OP.contains(operatorType)) {
          // The left side must be an expression, because the conversion check reads the constant's
          // value from it.
          if (GoTypeUtil.isUntypedNumericType(leftUnderlyingType) && isTypedNumericType(rightUnderlyingType) && left instanceof GoExpression) {
            if (canBeConverted((GoExpression)left, leftUnderlyingType, rightUnderlyingType)) {
              leftUnderlyingType = rightUnderlyingType;
            }
            else {
              registerConstantConvertProblem(elementToReport, left, rightUnderlyingType);
              return;
            }
          }
          if (GoTypeUtil.isUntypedNumericType(rightUnderlyingType) && isTypedNumericType(leftUnderlyingType)) {
            if (canBeConverted(right, rightUnderlyingType, leftUnderlyingType)) {
              rightUnderlyingType = leftUnderlyingType;
            }
            else {
              registerConstantConvertProblem(elementToReport, right, leftUnderlyingType);
              return;
            }
          }
        }

        // The right operand is checked first, and at most one of the two operand problems is
        // reported. For shifts, the message names the required unsigned count type.
        if (rightType != null && !isOperatorApplicableToRightOperand(operatorType, rightUnderlyingType, right)) {
          String message = SHIFT_OP.contains(operatorType) ? "shift count type " + rightType.getPresentationText() + ", must be unsigned integer"
                                                           : getMessage(operator, rightType);
          registerInvalidOperation(elementToReport, message);
        }
        else if (leftType != null && left instanceof GoExpression &&
                 !isOperatorApplicableToLeftOperand(operatorType, leftUnderlyingType, (GoExpression)left)) {
          registerInvalidOperation(elementToReport, getMessage(operator, leftType));
        }
      }

      // Returns true if neither operand is nil; otherwise reports nil-related problems and returns false.
      private boolean processNil(@NotNull GoTypeOwner left, @Nullable GoExpression right, @NotNull PsiElement operator) {
        // Parentheses are stripped so `(nil)` is treated as nil; a left side that is not an
        // expression never counts as nil.
        GoExpression l = left instanceof GoExpression ? ((GoExpression)left).unwrapParentheses() : null;
        GoExpression r = unwrapParentheses(right);
        boolean leftNil = GoExpressionUtil.isNil(l);
        boolean rightNil = GoExpressionUtil.isNil(r);
        if (!leftNil && !rightNil) return true;
        // typeOwner is the non-nil side when only one side is nil; when both are, it is the right
        // nil itself.
        GoTypeOwner typeOwner = leftNil ? r : l;
        GoTypeOwner nil = leftNil ? l : r;
        GoType type = typeOwner != null ? typeOwner.getGoType(null) : null;
        // If the other side's type is unknown, false is returned without a report, which still
        // stops the caller.
        if (type == null) return false;
        ASTNode operatorNode = operator.getNode();
        IElementType operatorType = operatorNode != null ? operatorNode.getElementType() : null;
        boolean bothNil = leftNil && rightNil;
        // With one nil side: `==` and `!=` pass on nil-comparable types, ordered comparisons are
        // reported, and other types cannot take nil. Non-comparison operators with one nil always
        // report the conversion. Both nil, as in `nil == nil`, reports the operator as undefined
        // on nil.
        if (isCompareOp(operatorType) && !bothNil) {
          if (GoTypeUtil.isAllowedComparingToNil(type)) {
            if (ORDERED_COMPARE_OP.contains(operatorType)) {
              registerInvalidOperation(typeOwner, getMessage(operator, type));
            }
          }
          else {
            registerCannotConvertNilToType(nil, type);
          }
        }
        else if (!bothNil) {
          registerCannotConvertNilToType(nil, type);
        }
        else {
          registerInvalidOperation(l, getMessage(operator, "nil"));
        }
        return false;
      }

      private void registerCannotConvertNilToType(@NotNull GoTypeOwner typeOwner, @NotNull GoType type) {
        holder.registerProblem(typeOwner, "Cannot convert nil to type " + type.getPresentationText());
      }

      private boolean isTypesMismatch(@Nullable final GoType leftType,
                                      @Nullable final GoType leftUnderlyingType,
                                      @Nullable final GoType rightType,
                                      @Nullable final GoType rightUnderlyingType,
                                      @NotNull final IElementType operatorType) {
        // A mismatch needs all four types resolved and a non-shift operator, and excludes
        // untyped-numeric/numeric pairs, untyped-string/string pairs and identical types. For
        // comparisons and `&&`/`||`, assignability in either direction also counts as a match. For
        // example int32 + int64 reports "mismatched types int32 and int64".
        return leftType != null && rightType != null 
               && leftUnderlyingType != null && rightUnderlyingType != null
               && !SHIFT_OP.contains(operatorType)
               && !isUntypedNumericAndNumeric(leftUnderlyingType, rightUnderlyingType) 
               && !isUntypedStringAndString(leftUnderlyingType, rightUnderlyingType)  
               && !GoTypeUtil.identical(leftType, rightType, false)
               && (!(isCompareOp(operatorType) || BOOL_OP.contains(operatorType)) ||  !isAssignable(leftType, rightType));
      }

      private boolean isUntypedStringAndString(@NotNull GoType left, @NotNull GoType right) {
        return left instanceof GoLightType.LightUntypedStringType && GoTypeUtil.isString(right) 
               || right instanceof GoLightType.LightUntypedStringType && GoTypeUtil.isString(left);
      }

      private String getMessage(@NotNull PsiElement operator, @NotNull GoType type) {
        return getMessage(operator, type.getPresentationText());
      }

      private String getMessage(@NotNull PsiElement operator, @NotNull String typeText) {
        return String.format("operator %s not defined on %s", operator.getText(), typeText);
      }

      private boolean isUntypedNumericAndNumeric(@NotNull GoType left, @NotNull GoType right) {
        return left instanceof GoLightType.LightUntypedNumericType && GoTypeUtil.isNumericType(right) 
               || right instanceof GoLightType.LightUntypedNumericType && GoTypeUtil.isNumericType(left);
      }

      private boolean isCompareOp(IElementType operatorType) {
        return COMPARE_OP.contains(operatorType) || ORDERED_COMPARE_OP.contains(operatorType);
      }

      private boolean isAssignable(@NotNull GoType leftType, @NotNull GoType rightType) {
        // Assignability is tried in both directions, so the order of the operands does not matter.
        return leftType.isAssignableFrom(rightType) || rightType.isAssignableFrom(leftType);
      }

      // Walks left/right pairs of an assignment or declaration and passes each one to the
      // consumer. Extra elements on the longer side are ignored because only min(left, types)
      // pairs are visited. When includeBlank is false, blank named elements on the left are skipped;
      // when true, every pair is passed on.
      private void processAssignments(@NotNull List<? extends GoTypeOwner> leftElements,
                                      @NotNull List<GoExpression> rightExpressions,
                                      @NotNull Consumer<AssignmentInfo> consumer,
                                      boolean includeBlank) {
        // One expression can yield several value types, so differing sizes mark a multi-value
        // right side. For example, for `a, b := f()` with f returning two values there is 1
        // expression and 2 types, and both pairs use expression 0 with type i.
        List<GoType> rightTypes = getTypesOfExpressions(rightExpressions);
        boolean isMultipleAssignment = rightExpressions.size() != rightTypes.size();
        // With three left elements and two right types, the third left element is never visited.
        int count = Math.min(leftElements.size(), rightTypes.size());
        for (int i = 0; i < count; ++i) {
          GoTypeOwner left = leftElements.get(i);
          // Left elements that are not named elements, such as plain expressions in an assignment,
          // are always passed on.
          if (includeBlank || !(left instanceof GoNamedElement) || !((GoNamedElement)left).isBlank()) {
            GoExpression right = rightExpressions.get(isMultipleAssignment ? 0 : i);
            consumer.consume(new AssignmentInfo(left, right, rightTypes.get(i), isMultipleAssignment));
          }
        }
      }

      private boolean isOperatorApplicableToUnaryExpressionType(@NotNull IElementType operatorType,
                                                                @NotNull GoType unaryExpressionType) {
        // Unary `^` is bitwise complement and needs an integer.
        if (operatorType == MINUS || operatorType == PLUS) {
          return GoTypeUtil.isNumericType(unaryExpressionType);
        }
        if (operatorType == NOT) {
          return GoTypeUtil.isBoolean(unaryExpressionType);
        }
        if (operatorType == BIT_XOR) {
          return GoTypeUtil.isIntegerType(unaryExpressionType) || isUntypedIntegerOrCType(unaryExpressionType);
        }
        // Other unary operators, such as `&`, `*` and `<-`, are not restricted here.
        return true;
      }

      private boolean isOperatorApplicableToLeftOperand(@NotNull IElementType operatorType, @NotNull GoType leftOperandType,
                                                        @NotNull GoExpression leftExpression) {
        // The left operand of a shift may be an integer, an untyped integer, a GoCType, or an
        // untyped constant with an integral value of any sign, so `1.0 << s` passes.
        if (SHIFT_OP.contains(operatorType)) {
          return GoTypeUtil.isIntegerType(leftOperandType) 
                 || isUntypedIntegerOrCType(leftOperandType) 
                 || hasUntypedIntegerValue(leftExpression, leftOperandType, true);
        }
        return isOperatorApplicableToType(operatorType, leftOperandType);
      }

      private boolean isOperatorApplicableToRightOperand(@NotNull IElementType operatorType, @NotNull GoType rightOperandType,
                                                         @NotNull GoExpression rightExpression) {
        if (SHIFT_OP.contains(operatorType)) {
          // A shift count must be unsigned, a GoCType, or an untyped constant with a non-negative
          // integral value: `x << 2.0` passes and `x << -1` is reported.
          return GoTypeUtil.isUintType(rightOperandType) 
                 || rightOperandType instanceof GoCType 
                 || hasUntypedIntegerValue(rightExpression, rightOperandType, false);
        }
        return isOperatorApplicableToType(operatorType, rightOperandType);
      }

      private boolean isOperatorApplicableToType(@NotNull IElementType operatorType, @NotNull GoType operandType) {
        // Each operator group maps to one type predicate; operators outside every group are
        // accepted.
        if (MINUS_OP.contains(operatorType) || MUL_OP.contains(operatorType)) {
          return GoTypeUtil.isNumericType(operandType);
        }
        else if (BOOL_OP.contains(operatorType)) {
          return GoTypeUtil.isBoolean(operandType);
        }
        else if (INTEGER_OP.contains(operatorType)) {
          return GoTypeUtil.isIntegerType(operandType) || isUntypedIntegerOrCType(operandType);
        }
        else if (PLUS_OP.contains(operatorType)) {
          // Plus also accepts strings, for concatenation.
          return GoTypeUtil.isNumericType(operandType) || GoTypeUtil.isString(operandType);
        }
        else if (COMPARE_OP.contains(operatorType)) {
          return GoTypeUtil.isComparable(operandType);
        }
        else if (ORDERED_COMPARE_OP.contains(operatorType)) {
          return GoTypeUtil.isOrderedComparable(operandType);
        }
        return true;
      }

      private void registerConstantConvertProblem(@NotNull PsiElement element, @NotNull PsiElement constant, @NotNull GoType type) {
        // The type is printed with getText, not getPresentationText as in the other messages.
        registerInvalidOperation(element, String.format("cannot convert constant %s to type %s #loc", constant.getText(), type.getText()));
      }

      private void registerInvalidOperation(@NotNull PsiElement element, @NotNull String message) {
        holder.registerProblem(element, String.format("Invalid operation: %s (%s) #loc", element.getText(), message));
      }

      private void registerInvalidOperator(@NotNull PsiElement elementToReport, @NotNull String operatorText, @NotNull GoType type) {
        holder.registerProblem(elementToReport, String.format("Invalid operation: %s %s #loc", operatorText, type.getPresentationText()));
      }
    };
  }

  /**
   * Only untyped numeric types qualify. A constant whose value cannot be computed is accepted, so
   * no false report is made. Integral means an integer value, a float equal to its floor, or a
   * complex with zero imaginary part and an integral real part. Without signed, negatives fail:
   * 2.0 passes, 2.5 fails, and -3 fails as a shift count.
   */
  private static boolean hasUntypedIntegerValue(@NotNull GoExpression expression, @NotNull GoType type, boolean signed) {
    if (!GoTypeUtil.isUntypedNumericType(type)) {
      return false;
    }
    Value value = expression.getValue();
    if (value == null) {
      return true;
    }
    if (GoTypeUtil.isIntegerType(type)) {
      Long intValue = value.getInteger();
      return intValue != null && (signed || intValue >= 0);
    }
    else if (GoTypeUtil.isComplexType(type)) {
      Complex complex = value.getComplex();
      return complex != null && complex.im() == 0 && complex.re() == Math.floor(complex.re()) && (signed || complex.re() >= 0);
    }
    else if (GoTypeUtil.isFloatType(type)) {
      Double doubleValue = value.getDouble();
      return doubleValue != null && doubleValue == Math.floor(doubleValue) && (signed || doubleValue >= 0);
    }
    return false;
  }

  private static boolean canBeConverted(@NotNull GoExpression expression, @NotNull GoType constExprType, @NotNull GoType targetType) {
    // Only a definite NO rejects; an undecided answer is treated as convertible.
    return GoInvalidExpressionConversionInspection.isValidConstExpressionConversion(expression, constExprType, targetType) != ThreeState.NO;
  }

  private static boolean isUntypedIntegerOrCType(@Nullable GoType type) {
    return GoTypeUtil.isUntypedIntegerType(type) || type instanceof GoCType;
  }

  /**
   * Excludes untyped constants, which are converted to the other operand's type instead.
   */
  private static boolean isTypedNumericType(@NotNull GoType type) {
    return GoTypeUtil.isNumericType(type) && !GoTypeUtil.isUntypedNumericType(type);
  }

  /**
   * One left/right pair. rightType is the i-th value type, which in a multiple assignment belongs
   * to a shared right expression whose own type is the whole tuple.
   */
  private static class AssignmentInfo {
    final boolean multipleAssignment;
    final GoTypeOwner left;
    final GoExpression right;
    final GoType rightType;

    AssignmentInfo(@NotNull GoTypeOwner left, @NotNull GoExpression right, @Nullable GoType rightType, boolean multipleAssignment) {
      this.multipleAssignment = multipleAssignment;
      this.left = left;
      this.right = right;
      this.rightType = rightType;
    }
  }
}
