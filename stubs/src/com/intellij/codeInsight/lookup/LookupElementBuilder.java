// Stand-in for the IDE platform's LookupElementBuilder: an item with its object, tail text, boldness and insert handler.
package com.intellij.codeInsight.lookup;

import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LookupElementBuilder extends LookupElement {
  private final Object myObject;
  private final String myLookupString;
  private String myTailText;
  private boolean myBold;
  private InsertHandler<LookupElement> myInsertHandler;

  private LookupElementBuilder(@NotNull Object object, @NotNull String lookupString) {
    myObject = object;
    myLookupString = lookupString;
  }

  @NotNull
  public static LookupElementBuilder create(@NotNull String lookupString) {
    return create(lookupString, lookupString);
  }

  @NotNull
  public static LookupElementBuilder create(@NotNull Object object, @NotNull String lookupString) {
    return new LookupElementBuilder(object, lookupString);
  }

  @NotNull
  public LookupElementBuilder withTailText(@Nullable String tailText, boolean grayed) {
    // This stub changes the builder in place and drops the grayed flag; the platform's builder is
    // immutable and returns a changed copy.
    myTailText = tailText;
    return this;
  }

  @NotNull
  public LookupElementBuilder bold() {
    return withBoldness(true);
  }

  @NotNull
  public LookupElementBuilder withBoldness(boolean bold) {
    myBold = bold;
    return this;
  }

  @NotNull
  public LookupElementBuilder withInsertHandler(@Nullable InsertHandler<LookupElement> insertHandler) {
    myInsertHandler = insertHandler;
    return this;
  }

  @Nullable
  public String getTailText() {
    return myTailText;
  }

  public boolean isBold() {
    return myBold;
  }

  @NotNull
  @Override
  public String getLookupString() {
    return myLookupString;
  }

  @NotNull
  @Override
  public Object getObject() {
    return myObject;
  }

  @Override
  public void handleInsert(@NotNull InsertionContext context) {
    if (myInsertHandler != null) myInsertHandler.handleInsert(context, this);
  }

  @NotNull
  public LookupElementBuilder withIcon(@Nullable Icon icon) {
    // The icon is dropped here; the platform stores it for the list.
    return this;
  }
}
