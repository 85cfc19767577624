// Stand-in for the IDE platform's DocumentImpl: text with line starts; edits mark it uncommitted for PSI.
package com.intellij.psi.impl;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.util.Segment;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.VirtualFile;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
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
  private final List<WeakReference<TrackedRange>> myRanges = new ArrayList<>();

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
  public void insertString(int offset, @NotNull CharSequence s) {
    replaceString(offset, offset, s);
  }

  @Override
  public void deleteString(int startOffset, int endOffset) {
    replaceString(startOffset, endOffset, "");
  }

  /**
   * No write-access or line separator check runs before the change, here or in setText, unlike the
   * platform document, which asserts write access and rejects a carriage return unless told to
   * accept it.
   */
  @Override
  public void replaceString(int startOffset, int endOffset, @NotNull CharSequence s) {
    change(startOffset, endOffset, s.toString());
    ourUncommitted.add(this);
  }

  @Override
  public void setText(@NotNull CharSequence text) {
    change(0, myText.length(), text.toString());
    ourUncommitted.add(this);
  }

  /** Takes the text of the file's changed tree (as one replacement of what differs); the document stays committed. */
  public void setTextFromPsi(@NotNull String text) {
    if (text.equals(myText)) return;
    int prefix = 0;
    int max = Math.min(text.length(), myText.length());
    while (prefix < max && text.charAt(prefix) == myText.charAt(prefix)) prefix++;
    int suffix = 0;
    while (suffix < max - prefix && text.charAt(text.length() - 1 - suffix) == myText.charAt(myText.length() - 1 - suffix)) suffix++;
    change(prefix, myText.length() - suffix, text.substring(prefix, text.length() - suffix));
  }

  private void change(int start, int end, @NotNull String replacement) {
    myText = myText.substring(0, start) + replacement + myText.substring(end);
    myLineStarts = null;
    myModificationStamp = ++ourStamp;
    int delta = replacement.length() - (end - start);
    for (Iterator<WeakReference<TrackedRange>> it = myRanges.iterator(); it.hasNext(); ) {
      TrackedRange r = it.next().get();
      if (r == null) {
        it.remove();
        continue;
      }
      r.myStart = r.myStart >= end ? r.myStart + delta : Math.min(r.myStart, start);
      r.myEnd = r.myEnd > end || r.myEnd == end && end > start ? r.myEnd + delta : r.myEnd > start ? start + replacement.length() : r.myEnd;
    }
    // Only one after-change notice goes out, carrying the document itself, whereas the platform
    // first calls beforeDocumentChange and then sends a DocumentEvent with the offset and old and
    // new text.
    EditorFactory.getInstance().getEventMulticaster().documentChanged(this);
  }

  /** A range that follows the document's changes (what range markers and smart pointers rest on). */
  @NotNull
  public Segment trackRange(int startOffset, int endOffset) {
    TrackedRange range = new TrackedRange(startOffset, endOffset);
    myRanges.add(new WeakReference<>(range));
    return range;
  }

  private static class TrackedRange implements Segment {
    private int myStart;
    private int myEnd;

    TrackedRange(int start, int end) {
      myStart = start;
      myEnd = end;
    }

    @Override
    public int getStartOffset() {
      return myStart;
    }

    @Override
    public int getEndOffset() {
      return myEnd;
    }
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
