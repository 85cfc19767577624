/*
 * Builds the "Other" Go code-style tab: a checkbox for adding a leading space to comments, an
 * editable list of comment prefixes exempt from it, and a live preview of sample Go code. The
 * whole panel is built by a field initializer, after the super constructor returns. resetImpl
 * copies GoCodeStyleSettings into the widgets, apply writes them back, and isModified compares the
 * two. For the preview, doReformat first strips the space after "//" from line comments and then
 * lets the base class reformat, so the preview shows the setting's effect.
 */
package com.selradex.formatter.settings;

import com.selradex.GoFileType;
import com.selradex.GoParserDefinition;
import com.selradex.highlighting.GoSyntaxHighlighter;
import com.selradex.psi.GoPsiTreeUtil;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.application.options.CodeStyleAbstractPanel;
import com.intellij.ide.highlighter.HighlighterFactory;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.InputValidatorEx;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.ui.AddEditDeleteListPanel;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.FormBuilder;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoCodeStyleOtherPanel extends CodeStyleAbstractPanel {
  private final JPanel myPanel = createPanel();

  /**
   * These two fields must have no initializer: createPanel assigns them while myPanel is being
   * initialized, and Java runs initializers in textual order, so an initializer here would
   * overwrite them afterwards.
   */
  private JCheckBox myAddLeadingSpaceToComments;
  private AddLeadingSpaceToCommentsExceptionsPanel myAddLeadingSpaceExceptionsPanel;

  public GoCodeStyleOtherPanel(@NotNull CodeStyleSettings settings) {
    super(settings);
  }

  private JPanel createPanel() {
    myAddLeadingSpaceToComments = new JCheckBox("Add leading space to comments");
    myAddLeadingSpaceExceptionsPanel = new AddLeadingSpaceToCommentsExceptionsPanel();

    // Keeps the exception list usable only while the checkbox is selected; this fires only on an
    // actual state change.
    myAddLeadingSpaceToComments.addItemListener(e -> myAddLeadingSpaceExceptionsPanel.setEnabled(myAddLeadingSpaceToComments.isSelected()));

    JPanel result = new JPanel(new BorderLayout());

    // Indents the exception list 10 px under the checkbox, then drops the indent; the empty filler
    // panel soaks up the remaining height so the controls stay at the top.
    FormBuilder builder = FormBuilder.createFormBuilder()
      .addComponent(myAddLeadingSpaceToComments)
      .setFormLeftIndent(10)
      .addComponent(myAddLeadingSpaceExceptionsPanel)
      .setFormLeftIndent(0)
      .addComponentFillVertically(new JPanel(), 0);

    JPanel leftPanel = builder.getPanel();
    leftPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    result.add(leftPanel, BorderLayout.WEST);

    JPanel previewPanel = new JPanel();
    // The base class fills this panel with the preview editor, which then takes the centre of the
    // layout.
    installPreviewPanel(previewPanel);
    result.add(previewPanel, BorderLayout.CENTER);

    return result;
  }

  @Override
  protected int getRightMargin() {
    return 0;
  }

  @Nullable
  @Override
  protected EditorHighlighter createHighlighter(EditorColorsScheme scheme) {
    return HighlighterFactory.createHighlighter(new GoSyntaxHighlighter(), scheme);
  }

  @NotNull
  @Override
  protected FileType getFileType() {
    return GoFileType.INSTANCE;
  }

  @Override
  protected PsiFile doReformat(Project project, PsiFile psiFile) {
    // strip leading spaces from line comments so the preview shows the effect of the setting
    GoPsiTreeUtil.goTraverser().withRoot(psiFile).filter(PsiComment.class).forEach(comment -> {
      if (comment.getTokenType() == GoParserDefinition.LINE_COMMENT) {
        String text = comment.getText();
        // For example, "//   Foo docs" loses "//" and becomes "   Foo docs", then trimLeading
        // gives "Foo docs".
        text = StringUtil.trimLeading(StringUtil.trimStart(text, "//"));
        comment.replace(GoElementFactory.createComment(project, text));
      }
    });
    // The base class reformats the stripped file, so any leading space seen in the preview comes
    // from the formatting step.
    return super.doReformat(project, psiFile);
  }

  @Nullable
  @Override
  protected String getPreviewText() {
    // The single line comment "// Foo docs" is the one the comment settings visibly change.
    return "package foo\n" +
           "\n" +
           "import \"fmt\"\n" +
           "\n" +
           "// Foo docs\n" +
           "func Foo() {\n" +
           "\tfmt.Println(\"Hello\")\n" +
           "}";
  }

  @Override
  protected String getTabTitle() {
    return "Other";
  }

  @Override
  public void apply(CodeStyleSettings rootSettings) {
    GoCodeStyleSettings settings = rootSettings.getCustomSettings(GoCodeStyleSettings.class);
    settings.ADD_LEADING_SPACE_TO_COMMENTS = myAddLeadingSpaceToComments.isSelected();
    // The prefix set is reset and then refilled in list order.
    myAddLeadingSpaceExceptionsPanel.applyTo(settings.COMMENTS_WITHOUT_LEADING_SPACE);
  }

  @Override
  public boolean isModified(CodeStyleSettings rootSettings) {
    GoCodeStyleSettings settings = rootSettings.getCustomSettings(GoCodeStyleSettings.class);
    // Prefixes are compared as sets, so reordering the list alone does not count as a change.
    return myAddLeadingSpaceToComments.isSelected() != settings.ADD_LEADING_SPACE_TO_COMMENTS ||
           myAddLeadingSpaceExceptionsPanel.isModified(settings.COMMENTS_WITHOUT_LEADING_SPACE);
  }

  @Nullable
  @Override
  public JComponent getPanel() {
    return myPanel;
  }

  @Override
  protected void resetImpl(CodeStyleSettings rootSettings) {
    GoCodeStyleSettings settings = rootSettings.getCustomSettings(GoCodeStyleSettings.class);
    myAddLeadingSpaceToComments.setSelected(settings.ADD_LEADING_SPACE_TO_COMMENTS);
    myAddLeadingSpaceExceptionsPanel.resetFrom(settings.COMMENTS_WITHOUT_LEADING_SPACE);
    // Needed because setSelected with an unchanged value fires no item event, so the listener
    // would leave the list's enabled state stale.
    myAddLeadingSpaceExceptionsPanel.setEnabled(myAddLeadingSpaceToComments.isSelected());
  }

  private static class AddLeadingSpaceToCommentsExceptionsPanel extends AddEditDeleteListPanel<String> {
    public AddLeadingSpaceToCommentsExceptionsPanel() {
      // Starts empty; resetFrom loads the stored prefixes.
      super("Except for comments starting with:", new ArrayList<>());
      getEmptyText().setText("No exceptions");
      Dimension preferredSize = getPreferredSize();
      // Widens the list to at least 300 px while keeping its natural height.
      setPreferredSize(new Dimension(Math.max(preferredSize.width, 300), preferredSize.height));
    }

    @Nullable
    @Override
    protected String editSelectedItem(String string) {
      return showEditDialog(string);
    }

    @Nullable
    @Override
    protected String findItemToAdd() {
      return showEditDialog("");
    }

    void resetFrom(@NotNull GoCommentsWithoutLeadingSpace comments) {
      myListModel.clear();
      comments.getPrefixes().stream().sorted(String.CASE_INSENSITIVE_ORDER).forEach(myListModel::addElement);
    }

    void applyTo(@NotNull GoCommentsWithoutLeadingSpace comments) {
      comments.reset();
      for (String prefix : getListItems()) {
        comments.add(prefix);
      }
    }

    boolean isModified(@NotNull GoCommentsWithoutLeadingSpace comments) {
      // Set comparison ignores order and duplicates: a list of ["a", "a", "b"] matches stored
      // prefixes {"b", "a"}.
      return !ContainerUtil.newHashSet(getListItems()).equals(ContainerUtil.newHashSet(comments.getPrefixes()));
    }

    @Nullable
    private String showEditDialog(String initialValue) {
      // Both the OK check and closing reject only zero-length input; whitespace-only text such as
      // "  " is accepted. The dialog returns null when cancelled.
      return Messages.showInputDialog(this, null, "Comment Prefix", null, initialValue, new InputValidatorEx() {
        @Override
        public boolean checkInput(String inputString) {
          return !StringUtil.isEmpty(inputString);
        }

        @Override
        public boolean canClose(String inputString) {
          return !StringUtil.isEmpty(inputString);
        }

        @Nullable
        @Override
        public String getErrorText(String inputString) {
          if (!checkInput(inputString)) {
            return "Comment prefix cannot be empty";
          }
          return null;
        }
      });
    }

    @Override
    public void setEnabled(boolean enabled) {
      super.setEnabled(enabled);
      myList.setEnabled(enabled);
      for (JButton button : createButtons()) {
        button.setEnabled(enabled);
      }
    }
  }
}
