/*
 * Defines the filters that decide which Go expressions a postfix template may apply to. Each
 * nested condition reads the Go type of the selected element through getGoType(null) and reports a
 * fixed id string. Equality and hashing go by class alone, so two instances of one condition
 * compare equal. The sort-related conditions share the static helpers: getSliceType accepts
 * non-array slices or types that implement sort.Interface found in the SDK's src/sort directory,
 * and hasDedicatedSort picks out slices of float64, int and string.
 */
package com.selradex.postfix;

import com.selradex.psi.GoArrayOrSliceType;
import com.selradex.psi.GoChannelType;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoMapType;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.sdk.GoSdkService;
import com.selradex.stubs.index.GoIdFilter;
import com.selradex.stubs.index.GoTypesIndex;
import com.selradex.util.GoUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.GlobalSearchScopesCore;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoPostfixTemplateExpressionCondition extends Condition<PsiElement> {
  /**
   * The conditions hold no fields, so the class is their whole value; getClass equality means a
   * subclass never equals its parent, and hashCode follows the same rule.
   */
  abstract class GoSimpleConditionBase implements GoPostfixTemplateExpressionCondition {
    @Override
    public boolean equals(Object o) {
      return this == o || o != null && getClass() == o.getClass();
    }

    @Override
    public int hashCode() {
      return getClass().hashCode();
    }
  }

  String getId();

  @Override
  boolean equals(Object o);

  @Override
  int hashCode();

  class GoErrorVariableReference extends GoSimpleConditionBase {
    private static final String ID = "error variable reference";

    @Override
    public String getId() {
      return ID;
    }

    @Override
    public boolean value(PsiElement element) {
      // tryCast yields null for anything that is not a GoReferenceExpression, which leaves type
      // null.
      GoReferenceExpression ref = ObjectUtils.tryCast(element, GoReferenceExpression.class);
      GoType type = ref != null ? ref.getGoType(null) : null;
      if (GoTypeUtil.isError(type)) return true;
      return false;
    }
  }

  class GoExpressionWithErrorResult extends GoSimpleConditionBase {
    private static final String ID = "expression with error result";

    @Override
    public String getId() {
      return ID;
    }

    @Override
    public boolean value(PsiElement element) {
      // References are turned away, so an error variable matches GoErrorVariableReference but
      // never this condition.
      if (element instanceof GoReferenceExpression) return false;
      GoExpression expression = ObjectUtils.tryCast(element, GoExpression.class);
      GoType type = expression != null ? expression.getGoType(null) : null;
      // The type is split into a list and matches when any entry is an error, e.g. a result list
      // of int and error matches through its second entry.
      if (ContainerUtil.or(GoTypeUtil.getListOfTypesFromTypeList(type), GoTypeUtil::isError)) return true;
      return false;
    }
  }

  class GoArrayOrSlice extends GoSimpleConditionBase {
    private static final String ID = "array or slice";

    @Override
    public String getId() {
      return ID;
    }

    @Override
    public boolean value(PsiElement element) {
      // Arrays count here as well as slices, unlike getSliceType, which turns arrays away.
      return element instanceof GoExpression && ((GoExpression)element).getGoType(null) instanceof GoArrayOrSliceType;
    }
  }

  class GoMap extends GoSimpleConditionBase {
    private static final String ID = "map";

    @Override
    public String getId() {
      return ID;
    }

    @Override
    public boolean value(PsiElement element) {
      return element instanceof GoExpression && ((GoExpression)element).getGoType(null) instanceof GoMapType;
    }
  }

  class GoChannel extends GoSimpleConditionBase {
    private static final String ID = "channel";

    @Override
    public String getId() {
      return ID;
    }

    @Override
    public boolean value(PsiElement element) {
      return element instanceof GoExpression && ((GoExpression)element).getGoType(null) instanceof GoChannelType;
    }
  }

  class GoBuiltinLenApplicable extends GoSimpleConditionBase {
    private static final String ID = "builtin len applicable";

    @Override
    public String getId() {
      return ID;
    }

    @Override
    public boolean value(PsiElement element) {
      if (!(element instanceof GoExpression)) return false;
      GoType type = ((GoExpression)element).getGoType(null);
      // len accepts whatever cap accepts plus strings and maps, so a map passes here but fails
      // GoBuiltinCapApplicable.
      if (GoTypeUtil.isCapAvailableTo(type)) return true;
      if (GoTypeUtil.isString(type)) return true;
      if (type instanceof GoMapType) return true;
      return false;
    }
  }

  class GoBuiltinCapApplicable extends GoSimpleConditionBase {
    private static final String ID = "builtin cap applicable";

    @Override
    public String getId() {
      return ID;
    }

    @Override
    public boolean value(PsiElement element) {
      return element instanceof GoExpression && GoTypeUtil.isCapAvailableTo(((GoExpression)element).getGoType(null));
    }
  }

  class GoNumericExpression extends GoSimpleConditionBase {
    private static final String ID = "numeric expression";

    @Override
    public String getId() {
      return ID;
    }

    @Override
    public boolean value(PsiElement element) {
      return element instanceof GoExpression && GoTypeUtil.isNumericType(((GoExpression)element).getGoType(null));
    }
  }

  class GoSliceOfFloat64s extends GoSimpleConditionBase {
    private static final String ID = "slice of float64s";

    @Override
    public String getId() {
      return ID;
    }

    @Override
    public boolean value(PsiElement element) {
      // The type must first get through getSliceType and then be a slice with float64 elements.
      return GoTypeUtil.isSliceOfType(getSliceType(element), "float64");
    }
  }

  class GoSliceOfInts extends GoSimpleConditionBase {
    private static final String ID = "slice of ints";

    @Override
    public String getId() {
      return ID;
    }

    @Override
    public boolean value(PsiElement element) {
      return GoTypeUtil.isSliceOfType(getSliceType(element), "int");
    }
  }

  class GoSliceOfStrings extends GoSimpleConditionBase {
    private static final String ID = "slice of strings";

    @Override
    public String getId() {
      return ID;
    }

    @Override
    public boolean value(PsiElement element) {
      return GoTypeUtil.isSliceOfType(getSliceType(element), "string");
    }
  }

  class GoSliceOfSortImplementations extends GoSimpleConditionBase {
    private static final String ID = "slice of sort interface implementations";

    @Override
    public String getId() {
      return ID;
    }

    @Override
    public boolean value(PsiElement element) {
      GoType sliceType = getSliceType(element);
      // Slices of float64, int or string are dropped first, so they never match here even though
      // getSliceType accepts them.
      if (sliceType == null || hasDedicatedSort(sliceType)) return false;

      GoInterfaceType sortInterface = getSortInterface(element);
      // A missing sort package makes this false, the reverse of
      // GoSliceWithoutDedicatedSortFunction.
      return sortInterface != null && GoTypeUtil.isImplementsInterface(sortInterface, sliceType, true);
    }
  }

  class GoSliceWithoutDedicatedSortFunction extends GoSimpleConditionBase {
    private static final String ID = "slice without dedicated sort function";

    @Override
    public String getId() {
      return ID;
    }

    @Override
    public boolean value(PsiElement element) {
      GoType sliceType = getSliceType(element);
      if (sliceType == null || hasDedicatedSort(sliceType)) return false;

      GoInterfaceType sortInterface = getSortInterface(element);
      // True when no sort.Interface is found; since getSliceType passes non-slices only when they
      // implement sort.Interface, those always fail here, leaving real slices without such
      // methods.
      return sortInterface == null || !GoTypeUtil.isImplementsInterface(sortInterface, sliceType, true);
    }
  }

  /*
   * Helper methods
   */

  @Nullable
  static GoType getSliceType(@Nullable PsiElement element) {
    // Non-expressions and expressions with no resolved type both yield null.
    if (!(element instanceof GoExpression)) return null;
    GoType type = ((GoExpression)element).getGoType(null);
    if (type == null) return null;

    // Only true slices return here; an array such as [3]int falls through to the interface check.
    if (type instanceof GoArrayOrSliceType &&
        !((GoArrayOrSliceType)type).isArray()) {
      return type;
    }

    GoInterfaceType sortInterface = getSortInterface(element);
    // A type with the Len, Less and Swap methods of sort.Interface is returned even when it is not
    // a slice.
    if (sortInterface != null && GoTypeUtil.isImplementsInterface(sortInterface, type, true)) return type;
    return null;
  }

  static boolean hasDedicatedSort(@NotNull GoType type) {
    // These three element types match the standard sort.Float64s, sort.Ints and sort.Strings
    // functions.
    if (GoTypeUtil.isSliceOfType(type, "float64")) return true;
    if (GoTypeUtil.isSliceOfType(type, "int")) return true;
    if (GoTypeUtil.isSliceOfType(type, "string")) return true;
    return false;
  }

  @Nullable
  static GoInterfaceType getSortInterface(@NotNull PsiElement element) {
    Project project = element.getProject();
    // The SDK is chosen for the module of the element's file; with no source directory or no sort
    // child, the method returns null.
    VirtualFile srcDir = GoSdkService.getInstance(project).getSdk(GoUtil.module(element.getContainingFile())).getSrcDir();
    VirtualFile sortPackage = srcDir != null ? srcDir.findChild("sort") : null;
    if (sortPackage == null) return null;

    // false keeps the scope to files directly in sort, leaving out its subdirectories.
    GlobalSearchScope scope = GlobalSearchScopesCore.directoryScope(project, sortPackage, false);
    Collection<GoTypeSpec> interfaces = GoTypesIndex.find("Interface", project, scope, GoIdFilter.getProductionFilter(project));
    GoTypeSpec sortSpec = ContainerUtil.getFirstItem(interfaces);
    // The first spec named Interface wins, and the cast gives null when its type is not an
    // interface type.
    return ObjectUtils.tryCast(sortSpec != null ? sortSpec.getSpecType().getType() : null, GoInterfaceType.class);
  }
}
