/*
 * Turns Go PSI types and function signatures into display text. The configuration methods only set
 * flags and return the same instance, so they must be called before any build call that should see
 * them. build(GoType) branches on the kind of type and recurses into key, value, element and inner
 * types. Named references are resolved to their declaring spec when resolving is allowed, and
 * anything left over goes through the presentation function. Struct, interface and signature
 * output is assembled from the same recursive calls, and struct fields take their spacing from a
 * reformatted copy of the struct.
 */
package com.selradex.psi.presentation;

import com.selradex.documentation.GoDocumentationProvider;
import com.selradex.editor.GoParameterInfoHandler;
import com.selradex.psi.GoAnonymousFieldDefinition;
import com.selradex.psi.GoArrayOrSliceType;
import com.selradex.psi.GoChannelType;
import com.selradex.psi.GoFieldDeclaration;
import com.selradex.psi.GoFunctionType;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoMapType;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoParType;
import com.selradex.psi.GoParameters;
import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoReceiver;
import com.selradex.psi.GoResult;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoSignatureOwner;
import com.selradex.psi.GoSpecType;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeList;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.impl.GoCType;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.psi.impl.GoLightType;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.TokenType;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.xml.util.XmlStringUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds no state besides its flags, so one configured instance can render many types the same way.
 */
public class GoPsiPresentationBuilder {
  private static final Logger LOG = Logger.getInstance(GoPsiPresentationBuilder.class);

  /**
   * Renders leaf elements, field names, and the name part of a signature when the full signature
   * is not requested; the default returns the raw source text.
   */
  @NotNull private Function<PsiElement, String> myPresentationFunction = element -> element.getText(); // default -> return text

  /**
   * When false, named type references and embedded interface types are shown through the
   * presentation function instead of being resolved.
   */
  private boolean myResolveAllowed = true;
  /**
   * Chooses between newline and ";" separators in struct and interface bodies, and whether struct
   * field spacing comes from a reformatted copy.
   */
  private boolean myMultiline = true;
  /**
   * When false, non-empty structs and interfaces shrink to "struct {...}" and "interface {...}";
   * empty ones are still shown in full.
   */
  private boolean myStructureAndInterfaceContent = true;
  private boolean myWithoutParameterNames;

  /**
   * Switches to HTML output: channel tokens are escaped, struct fields are wrapped in pre blocks,
   * and tags go through the documentation provider's markup.
   */
  private boolean myEscapeXml;
  
  /**
   * Four non-breaking space entities, used only when escaping XML.
   */
  public static final String INDENT = "&nbsp;&nbsp;&nbsp;&nbsp;";

  public static GoPsiPresentationBuilder create() {
    return new GoPsiPresentationBuilder();
  }

  public GoPsiPresentationBuilder withPresentationFunction(@NotNull Function<PsiElement, String> presentationFunction) {
    myPresentationFunction = presentationFunction;
    return this;
  }

  public GoPsiPresentationBuilder withoutResolve() {
    myResolveAllowed = false;
    return this;
  }

  public GoPsiPresentationBuilder withoutStructureAndInterfaceContent() {
    myStructureAndInterfaceContent = false;
    return this;
  }

  public GoPsiPresentationBuilder withoutParameterNames() {
    myWithoutParameterNames = true;
    return this;
  }

  public GoPsiPresentationBuilder oneline() {
    myMultiline = false;
    return this;
  }
  
  public GoPsiPresentationBuilder escapeXml() {
    myEscapeXml = true;
    return this;
  }
  
  /**
   * Branch order matters: spec types are tested first, and the specific light types come before
   * the catch-all GoLightType branch.
   */
  @NotNull
  public String build(@Nullable GoType type) {
    if (type == null) return "";
    
    if (type instanceof GoSpecType) {
      // spec types are presented as they are, checked before any of the branches below
      return myPresentationFunction.fun(type);
    }

    if (type instanceof GoFunctionType) {
      return build((GoSignatureOwner)type, true);
    }
    
    // An untyped light type is shown as its default type.
    if (type instanceof GoLightType.LightUntypedType) {
      return build(((GoLightType.LightUntypedType)type).getDefaultType());
    }

    if (type instanceof GoLightType.LightVoidType) {
      return "void type";
    }

    if (type instanceof GoMapType) {
      GoType keyType = ((GoMapType)type).getKeyType();
      GoType valueType = ((GoMapType)type).getValueType();
      return "map[" + build(keyType) + "]" + build(valueType);
    }

    // Copies each non-whitespace token before the element type, with no spaces between them, so a
    // `<-chan   string` becomes "<-chan string". If either node is missing, the type falls through
    // to the later branches.
    if (type instanceof GoChannelType) {
      ASTNode typeNode = type.getNode();
      GoType innerType = ((GoChannelType)type).getType();
      ASTNode innerTypeNode = innerType != null ? innerType.getNode() : null;
      if (typeNode != null && innerTypeNode != null) {
        StringBuilder result = new StringBuilder();
        for (ASTNode node : typeNode.getChildren(null)) {
          if (node.equals(innerTypeNode)) break;
          if (node.getElementType() != TokenType.WHITE_SPACE) {
            String text = node.getText();
            result.append(myEscapeXml ? XmlStringUtil.escapeString(text) : text);
          }
        }
        result.append(" ").append(build(innerType));
        return result.toString();
      }
    }

    if (type instanceof GoParType) {
      return "(" + build(((GoParType)type).getType()) + ")";
    }

    if (type instanceof GoArrayOrSliceType) {
      GoArrayOrSliceType arrayOrSliceType = (GoArrayOrSliceType)type;
      int length = arrayOrSliceType.getLength();
      // A negative length marks a slice: -1 gives "[]T" and 3 gives "[3]T".
      String lengthString = length >= 0 ? String.valueOf(length) : "";
      return "[" + lengthString + "]" + build(arrayOrSliceType.getType());
    }

    if (type instanceof GoPointerType) {
      GoType inner = ((GoPointerType)type).getType();
      // A pointer whose target is a spec type is shown as the spec type alone, without the star.
      return inner instanceof GoSpecType ? build(inner) : "*" + build(inner);
    }

    if (type instanceof GoTypeList) {
      List<GoType> typeList = ((GoTypeList)type).getTypeList();
      // Each listed type is built recursively, so a pair of int and error gives "(int, error)".
      return "(" + StringUtil.join(typeList, element -> build(element), ", ") +  ")";
    }

    if (type instanceof GoCType) {
      return "C";
    }
    
    // Any light type not handled above is logged as an error and rendered as an empty string.
    if (type instanceof GoLightType) {
      LOG.error("Cannot build presentable text for type: " + type.getClass().getSimpleName() + " - " + type.getPresentationText());
      return "";
    }
    
    if (type instanceof GoStructType) {
      return build((GoStructType)type);
    }

    if (type instanceof GoInterfaceType) {
      return build((GoInterfaceType)type);
    }
    
    if (myResolveAllowed) {
      // Shows a reference to a type spec as that spec's type, which the first branch hands to the
      // presentation function.
      GoTypeReferenceExpression typeRef = GoPsiImplUtil.findTypeReference(type);
      PsiElement resolved = typeRef != null ? typeRef.resolve() : null;
      if (resolved instanceof GoTypeSpec) {
        return build(((GoTypeSpec)resolved).getSpecType());
      }
    }
    
    return myPresentationFunction.fun(type);
  }
  
  @NotNull
  private String build(@NotNull GoInterfaceType type) {
    // Only the HTML form indents members; plain text leaves them flush.
    String indent = myEscapeXml ? INDENT : ""; 
    
    List<GoMethodSpec> methods = type.getMethodSpecList();
    // The empty interface is reported the same way whatever the flags are.
    if (methods.isEmpty()) {
      return "interface{}";
    }
    if (!myStructureAndInterfaceContent) {
      return "interface {...}";
    }
    
    StringBuilder result = new StringBuilder("interface " + (myEscapeXml || myMultiline ? "{\n" : "{"));
    
    result.append(StringUtil.join(methods, spec -> {
      GoTypeReferenceExpression embeddedType = spec.getTypeReferenceExpression();
      
      // A spec without an embedded type reference is a method; build with false prints its
      // presentation text followed by its parameters and results, without "func".
      if (embeddedType == null) {
        return indent + build(spec, false);
      }
      
      // An embedded interface is expanded through its resolved type when that is possible,
      // otherwise it is shown by name.
      if (myResolveAllowed) {
        GoType expressionType = embeddedType.resolveType();
        if (expressionType != null) {
          return indent + build(expressionType);
        }
      }

      return indent + myPresentationFunction.fun(embeddedType);
      
    }, myEscapeXml || myMultiline ? "\n" : ";"));
    
    return result.append(myEscapeXml || myMultiline ? "\n}" : "}").toString();
  }
  
  @NotNull
  private String build(@NotNull GoStructType type) {
    List<GoFieldDeclaration> fields = type.getFieldDeclarationList();
    if (fields.isEmpty()) {
      return "struct{}";
    }
    if (!myStructureAndInterfaceContent) {
      return "struct {...}";
    }

    // Both spacing lists are indexed in step with fields, which relies on the formatted copy
    // holding the same declarations in the same order.
    Pair<List<String>, List<String>> spaces = getTypeAndTagSpaces(type);

    // HTML mode opens without a newline because appendField puts each field in its own pre block.
    StringBuilder result = new StringBuilder("struct " + ((myMultiline && !myEscapeXml) ? "{\n" : "{"));

    for (int i = 0; i < fields.size(); i++) {
      GoFieldDeclaration declaration = fields.get(i);
      String typeSpace = spaces.first.get(i);
      String tagSpace = spaces.second.get(i);
      
      GoAnonymousFieldDefinition anon = declaration.getAnonymousFieldDefinition();
      // Indents the continuation lines of a nested multi-line type so they line up inside the
      // field's pre block.
      String typePresentation = prependIndent(build(declaration.getType()));
      // An embedded field shows only its type; named fields show their comma-joined names, then
      // the original spacing, then the type, e.g. "a, b" + "   " + "int".
      String fieldString = anon != null ? build(anon.getGoType(null))
                                        : StringUtil.join(declaration.getFieldDefinitionList(), myPresentationFunction, ", ") + typeSpace + typePresentation;

      String tag = declaration.getTagText();
      // In plain mode an empty tag adds nothing, including its leading spacing.
      String tagMarkup = myEscapeXml ? tagSpace + GoDocumentationProvider.calcTagMarkup(tag) :
                         StringUtil.isEmpty(tag) ? "" : tagSpace + tag;
                         
      appendField(fieldString + tagMarkup, result);
    }
    
    // Removes the ";" left after the last field, giving "struct {a int;b string}"; fields is
    // non-empty here, so there is always a character to delete.
    if (!myEscapeXml && !myMultiline) {
      result.deleteCharAt(result.length() - 1);
    }
    return result.append("}").toString();
  }

  /**
   * Puts one field into the body in the current output mode, always with a trailing separator in
   * plain mode.
   */
  private void appendField(@NotNull String fieldLine, @NotNull StringBuilder target) {
    if (myEscapeXml) {
      target.append("<pre>").append(INDENT).append(fieldLine).append("</pre>");
    }
    else if (myMultiline) {
      target.append(fieldLine).append("\n");
    }
    else {
      target.append(fieldLine).append(";");
    }
  }
  
  @NotNull
  private String prependIndent(@NotNull String s) {
    // Outside HTML mode, and for single-line text, the input comes back unchanged.
    if (!myEscapeXml) return s;
    String[] lines = StringUtil.splitByLinesDontTrim(s);
    if (lines.length <= 1) return s;

    StringBuilder result = new StringBuilder(lines[0]);
    result.append("\n");
    // Every line after the first gets INDENT and a newline; the final newline is removed below.
    for (int i = 1; i < lines.length; i++) {
      result.append(INDENT).append(lines[i]).append("\n");
    }
    result.deleteCharAt(result.length() - 1);

    return result.toString();
  }

  @NotNull
  private Pair<List<String>, List<String>> getTypeAndTagSpaces(@NotNull GoStructType type) {
    List<String> typeSpaces = new ArrayList<>();
    List<String> tagSpaces = new ArrayList<>();

    List<GoFieldDeclaration> formattedFields = getFormattedFields(type);
    for (GoFieldDeclaration declaration : formattedFields) {
      typeSpaces.add(getSpacesBefore(declaration.getType()));
      tagSpaces.add(getSpacesBefore(declaration.getTag()));
    }
    return Pair.create(typeSpaces, tagSpaces);
  }

  @NotNull
  private List<GoFieldDeclaration> getFormattedFields(@NotNull GoStructType type) {
    // Single-line output uses the original fields' own spacing.
    if (!myMultiline) return type.getFieldDeclarationList();
    
    // Multiline output parses a comment-free copy and reformats it with the project's code style,
    // which aligns the type and tag columns; if the text does not parse as a struct, the original
    // fields are used instead.
    GoType goType = GoElementFactory.createTypeCheap(type.getProject(), getTypeTextWithoutComments(type));
    GoStructType typeCopy = ObjectUtils.tryCast(goType, GoStructType.class);
    if (typeCopy == null) return type.getFieldDeclarationList();

    CodeStyleManager.getInstance(type.getProject()).reformat(typeCopy);

    return typeCopy.getFieldDeclarationList();
  }

  @NotNull
  private static String getTypeTextWithoutComments(@NotNull GoStructType type) {
    StringBuilder result = new StringBuilder();
    result.append("struct {");
    for (GoFieldDeclaration declaration : type.getFieldDeclarationList()) {
      result.append(declaration.getText()).append("\n");
    }
    result.append("}");
    return result.toString();
  }

  @NotNull
  private static String getSpacesBefore(@Nullable PsiElement element) {
    if (element == null) return "";
    // A missing element (such as an absent tag) gives no spacing, and an element with no
    // whitespace before it gets a single space.
    return element.getPrevSibling() instanceof PsiWhiteSpace ? element.getPrevSibling().getText() : " ";
  }

  @NotNull
  public String build(@NotNull GoSignatureOwner signatureOwner, boolean showCompleteSignature) {
    String name = signatureOwner instanceof GoNamedSignatureOwner ? ((GoNamedSignatureOwner)signatureOwner).getName() : null;
    GoSignature signature = signatureOwner.getSignature();
    // Returns empty only when there is neither a name nor a signature; a missing signature still
    // yields "name()".
    if (name == null && signature == null) {
      return "";
    }
    StringBuilder builder = new StringBuilder();
    if (showCompleteSignature) {
      builder.append("func");
      String receiverText = getReceiverText(signatureOwner);
      if (StringUtil.isNotEmpty(receiverText)) {
        builder.append(' ').append(receiverText);
      }
      if (StringUtil.isNotEmpty(name)) {
        builder.append(' ').append(name);
      }
    }
    else {
      builder.append(StringUtil.notNullize(myPresentationFunction.fun(signatureOwner)));
    }
    builder.append('(');
    if (signature != null) {
      builder.append(build(signature.getParameters()));
    }
    builder.append(')');

    String returnType = buildReturnType(signature);
    if (!returnType.isEmpty()) {
      builder.append(" ").append(returnType);
    }
    return builder.toString();
  }

  @NotNull
  public String build(@NotNull GoParameters parameters) {
    // Parameter types are rendered by this builder, and names are left out when
    // withoutParameterNames was set.
    return StringUtil.join(GoParameterInfoHandler.getParameterPresentations(parameters, element -> build((GoType)element), myWithoutParameterNames), ", ");
  }

  //interface method spec or method declaration or function
  @NotNull
  private String getReceiverText(@NotNull GoSignatureOwner signatureOwner) {
    // method spec to interface type
    if (signatureOwner instanceof GoMethodSpec) {
      // For an interface method, the enclosing spec type is shown in parentheses as the receiver.
      GoSpecType parent = PsiTreeUtil.getStubOrPsiParentOfType(signatureOwner, GoSpecType.class);
      if (parent != null) {
        return "(" + build(parent) + ")";
      }
    }
    // method declaration
    if (signatureOwner instanceof GoMethodDeclaration) {
      GoType receiverType = ((GoMethodDeclaration)signatureOwner).getReceiverType();
      GoReceiver receiver = ((GoMethodDeclaration)signatureOwner).getReceiver();
      PsiElement receiverId = receiver != null ? receiver.getIdentifier() : null;

      if (receiverType != null) {
        // Includes the receiver name only if it is non-empty, giving "(s T)" or "(T)".
        String id = receiverId != null && receiverId.getTextLength() > 0 ? receiverId.getText() + " " : "";
        return "(" + id + build(receiverType) + ")";
      }
    }
    return "";
  }

  @NotNull
  public String buildReturnType(@Nullable GoSignature signature) {
    GoResult result = signature != null ? signature.getResult() : null;
    GoParameters parameters = result != null ? result.getParameters() : null;
    GoType type = result != null ? result.getType() : null;
    if (parameters != null) {
      String signatureParameters = build(parameters);
      if (!signatureParameters.isEmpty()) {
        return "(" + signatureParameters + ")";
      }
    }
    else if (type != null) {
      return build(type);
    }
    return "";
  }
}
