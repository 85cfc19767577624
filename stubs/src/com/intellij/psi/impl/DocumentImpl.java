// Stand-in for the IDE platform's DocumentImpl: text with line starts; edits mark it uncommitted for PSI.
package com.intellij.psi.impl;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DocumentImpl extends UserDataHolderBase implements Document {
  private static final Set<DocumentImpl> ourUncommitted = ConcurrentHashMap.newKeySet();
  private static long ourStamp;
  private final VirtualFile myFile;
  private String myText;
  private long myModificationStamp = ++ourStamp;
  private int[] myLineStarts;

  public DocumentImpl(@NotNull CharSequence text, @Nullable VirtualFile file) {
    myText = text.toString();
    myFile = file;
  }

  @Nullable
  public VirtualFile getFile() {
    return myFile;
  }

  @NotNull
  public static Document[] getUncommittedDocuments() {
    return ourUncommitted.toArray(new Document[0]);
  }

  public boolean isUncommitted() {
    return ourUncommitted.contains(this);
  }

  public void setCommitted() {
    ourUncommitted.remove(this);
  }

  @NotNull
  @Override
  public String getText() {
    return myText;
  }

  @NotNull
  @Override
  public CharSequence getCharsSequence() {
    return myText;
  }

  @Override
  public int getTextLength() {
    return myText.length();
  }

  @NotNull
  private int[] lineStarts() {
    if (myLineStarts == null) {
      List<Integer> starts = new ArrayList<>();
      starts.add(0);
      for (int i = 0; i < myText.length(); i++) {
        if (myText.charAt(i) == '\n') starts.add(i + 1);
      }
      myLineStarts = starts.stream().mapToInt(Integer::intValue).toArray();
    }
    return myLineStarts;
  }

  @Override
  public int getLineCount() {
    return lineStarts().length;
  }

  @Override
  public int getLineNumber(int offset) {
    int[] starts = lineStarts();
    int low = 0;
    int high = starts.length - 1;
    while (low < high) {
      int mid = (low + high + 1) / 2;
      if (starts[mid] <= offset) low = mid;
      else high = mid - 1;
    }
    return low;
  }

  @Override
  public int getLineStartOffset(int line) {
    return line == 0 ? 0 : lineStarts()[line];
  }

  @Override
  public int getLineEndOffset(int line) {
    int[] starts = lineStarts();
    return line + 1 < starts.length ? starts[line + 1] - 1 : myText.length();
  }

  @Override
  public void insertString(int offset, @NotNull CharSequence s) {
    replaceString(offset, offset, s);
  }

  @Override
  public void deleteString(int startOffset, int endOffset) {
    replaceString(startOffset, endOffset, "");
  }

  @Override
  public void replaceString(int startOffset, int endOffset, @NotNull CharSequence s) {
    change(myText.substring(0, startOffset) + s + myText.substring(endOffset));
    ourUncommitted.add(this);
  }

  @Override
  public void setText(@NotNull CharSequence text) {
    change(text.toString());
    ourUncommitted.add(this);
  }

  /** Takes the text of the file's changed tree; the document stays committed. */
  public void setTextFromPsi(@NotNull String text) {
    if (!text.equals(myText)) change(text);
  }

  private void change(@NotNull String text) {
    myText = text;
    myLineStarts = null;
    myModificationStamp = ++ourStamp;
  }

  @Override
  public long getModificationStamp() {
    return myModificationStamp;
  }

  @Override
  public String toString() {
    return "DocumentImpl[" + myFile + "]";
  }
}
