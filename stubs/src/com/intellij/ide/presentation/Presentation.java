// Stand-in for the IDE platform's Presentation annotation: how the IDE names an object's kind.
package com.intellij.ide.presentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Presentation {
  String typeName() default "";

  Class<? extends PresentationProvider> provider() default PresentationProvider.class;
}
