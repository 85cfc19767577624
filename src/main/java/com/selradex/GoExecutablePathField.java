/*
 * A Swing panel that pairs an editable combo box of executable paths with a label showing the
 * version or error that a pluggable fetcher reports for the current path. Any change of selection,
 * fetcher or empty-value renderer reruns clearUnknownVersions, which calls the fetcher and keeps
 * its answer in myResult. The panel's input verifier reports that stored answer's validity, so it
 * never fetches on its own. Paths come from the constructor, and discover appends more as the
 * query finds them.
 */
package com.selradex;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.SimpleColoredComponent;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Consumer;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.util.Query;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An executable's path (known, discovered or typed) with the version its fetcher finds; an invalid one fails the field's
 * input verifier.
 */
public class GoExecutablePathField extends JPanel implements Disposable {
  private final String myTitle;
  private final ComboBox<String> myPath;
  private final JLabel myVersion = new JLabel();
  /**
   * Until setVersionFetcher is called, every path counts as valid with no version, so the label
   * shows only the empty text when the path is empty.
   */
  private Function<String, FetchVersionResult> myVersionFetcher = path -> new FetchVersionResult(true, null);
  /**
   * The constructor's own fetch sets this, so it is non-null before the verifier can read it.
   */
  private FetchVersionResult myResult;
  /**
   * Shown in front of the version while the path is empty; it is replaced by
   * setEmptyValueRenderer.
   */
  private String myEmptyText = "";

  public GoExecutablePathField(@NotNull String title, @NotNull List<String> knownPaths) {
    super(new BorderLayout(8, 0));
    myTitle = title;
    myPath = new ComboBox<>(ArrayUtil.toStringArray(knownPaths));
    myPath.setEditable(true);
    // Any selection change or committed edit fetches the version again.
    myPath.addActionListener(e -> clearUnknownVersions());
    setPath("");
    // This explicit fetch makes sure myResult is set whether or not the setPath call above fired
    // the action listener.
    clearUnknownVersions();
    add(myPath);
    add(myVersion, BorderLayout.EAST);
    setInputVerifier(new InputVerifier() {
      @Override
      public boolean verify(@NotNull JComponent input) {
        // This reads the last fetched result and runs no fetch of its own, so it is only as fresh
        // as the last clearUnknownVersions.
        return myResult.myValid;
      }
    });
  }

  public void setEmptyValueRenderer(@NotNull Consumer<SimpleColoredComponent> renderer) {
    // The renderer draws into a throwaway component only so that its plain text can be captured;
    // colours and icons are dropped.
    SimpleColoredComponent component = new SimpleColoredComponent();
    renderer.consume(component);
    myEmptyText = component.getText();
    clearUnknownVersions();
  }

  public void setVersionFetcher(@NotNull Function<String, FetchVersionResult> versionFetcher) {
    myVersionFetcher = versionFetcher;
    clearUnknownVersions();
  }

  /** Fetches the version of the path again. */
  public void clearUnknownVersions() {
    myResult = myVersionFetcher.fun(getPath());
    // An invalid path with no version text gives "<title> is not valid", e.g. "Go SDK is not
    // valid". A valid empty path gives the empty text plus the version, e.g. "auto" and "1.10"
    // give "auto 1.10". Otherwise the label shows the version alone.
    String version = StringUtil.notNullize(myResult.myVersion).trim();
    String text = !myResult.myValid ? StringUtil.defaultIfEmpty(version, myTitle + " is not valid")
                                    : getPath().isEmpty() ? myEmptyText + " " + version : version;
    // The trim drops the separating space when the empty text or the version is blank.
    myVersion.setText(text.trim());
    // The tooltip repeats the error only while the path is invalid; null clears it once the path
    // is valid again.
    setToolTipText(myResult.myValid ? null : text);
  }

  public void discover(@NotNull Query<String> paths) {
    // Each found path is appended as it stands, with no check against paths already listed.
    paths.findAll().forEach(myPath::addItem);
  }

  public void addChangedListener(@NotNull ActionListener listener) {
    myPath.addActionListener(listener);
  }

  @NotNull
  public String getPath() {
    // A selection that is null or not a String reads as the empty path, and surrounding spaces
    // never count.
    return StringUtil.notNullize(ObjectUtils.tryCast(myPath.getSelectedItem(), String.class)).trim();
  }

  public void setPath(@NotNull String path) {
    myPath.setSelectedItem(path);
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    // Disabling the panel does not reach its children, so the combo box is disabled explicitly.
    myPath.setEnabled(enabled);
  }

  @Override
  public void dispose() {
  }

  /**
   * A fetcher's verdict on a path. When the path is invalid, the version text serves as the error
   * message.
   */
  public static class FetchVersionResult {
    private final boolean myValid;
    @Nullable private final String myVersion;

    public FetchVersionResult(boolean valid, @Nullable String version) {
      myValid = valid;
      myVersion = version;
    }
  }
}
