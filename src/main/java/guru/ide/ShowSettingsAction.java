/*
 * Opens a settings dialog whose controls take their starting values from SettingsState when the
 * dialog is constructed. The values are written back only in doOKAction, so cancelling leaves
 * SettingsState unchanged. Numeric settings use spinners limited to 1..3600, and the file-name
 * regex list round-trips through TextListConverter as one semicolon-joined line.
 */
package guru.ide;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;

import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Shows the settings that SettingsState holds, in a dialog that changes them on OK.
 */
public final class ShowSettingsAction extends AnAction implements DumbAware {

    public ShowSettingsAction() {
        super(StringDecoder.decode("settings.action.text"), StringDecoder.decode("settings.action.description"),
                AllIcons.Actions.InlayGear);
    }

    @Override
    public void actionPerformed(final @NotNull AnActionEvent e) {
        // getProject may be null; the dialog then has no project parent, and
        // SettingsState.getInstance takes no project anyway.
        new SettingsDialog(e.getProject()).show();
    }

    public static @NotNull AnAction getRegisteredAction() {
        // Returns the action registered under SHOW_SETTINGS instead of building a new one.
        return BeanUtil.getAction(ActionIds.SHOW_SETTINGS);
    }

    static final class SettingsDialog extends DialogWrapper {
        /**
         * Must stay above the controls below, because their initialisers read it and field
         * initialisers run in declaration order.
         */
        private final @NotNull SettingsState settings = SettingsState.getInstance();
        /**
         * A stored value outside 1..3600 makes SpinnerNumberModel throw IllegalArgumentException,
         * so the dialog would fail to open.
         */
        private final @NotNull JSpinner readTimeout = spinner(settings.getReadTimeoutInSec());
        private final @NotNull JSpinner connectionTimeout = spinner(settings.getConnectionTimeoutInSec());
        private final @NotNull JSpinner pollInterval = spinner(settings.getPollIntervalInSec());
        private final @NotNull JCheckBox searchCloudMember = checkBox("settings.searchCloudMember", settings.isSearchCloudMember());
        private final @NotNull JCheckBox searchSelfMember = checkBox("settings.searchSelfMember", settings.isSearchSelfMember());
        private final @NotNull JCheckBox loadAvatar = checkBox("settings.loadAvatar", settings.isLoadAvatar());
        private final @NotNull JCheckBox notifyUserPipelines = checkBox("settings.notifyUserPipelines", settings.isNotifyUserPipelines());
        private final @NotNull TextListConverter converter = new TextListConverter();
        private final @NotNull ListTextField fileNameRegexes = new ListTextField(converter);

        SettingsDialog(final @Nullable Project project) {
            super(project);
            // Fills the field before init builds the panel; for example, the regexes [a, b] show
            // as a;b.
            fileNameRegexes.setText(converter.join(settings.getFileNameRegexes()));
            setTitle(StringDecoder.decode("settings.title"));
            // Runs last because DialogWrapper builds the window and calls createCenterPanel here.
            init();
        }

        @Override
        protected @NotNull JComponent createCenterPanel() {
            // Zero rows lets GridLayout add rows as needed, two columns wide, so labels pair with
            // their controls and the four check boxes sit two per row.
            final JPanel panel = new JPanel(new GridLayout(0, 2, 8, 4));
            panel.add(new JLabel(StringDecoder.decode("settings.readTimeout")));
            panel.add(readTimeout);
            panel.add(new JLabel(StringDecoder.decode("settings.connectionTimeout")));
            panel.add(connectionTimeout);
            panel.add(new JLabel(StringDecoder.decode("settings.pollInterval")));
            panel.add(pollInterval);
            panel.add(new JLabel(StringDecoder.decode("settings.fileNameRegexes")));
            panel.add(fileNameRegexes);
            panel.add(searchCloudMember);
            panel.add(searchSelfMember);
            panel.add(loadAvatar);
            panel.add(notifyUserPipelines);
            return panel;
        }

        @Override
        protected void doOKAction() {
            // The casts hold because the spinner models were built from int values, so getValue
            // returns Integer.
            settings.setTimeouts((Integer) readTimeout.getValue(), (Integer) connectionTimeout.getValue());
            settings.setPollIntervalInSec((Integer) pollInterval.getValue());
            settings.setSearchCloudMember(searchCloudMember.isSelected());
            settings.setSearchSelfMember(searchSelfMember.isSelected());
            settings.setLoadAvatar(loadAvatar.isSelected());
            settings.setNotifyUserPipelines(notifyUserPipelines.isSelected());
            // split trims entries and drops blanks; for example, " a ; ;b" is stored as [a, b].
            settings.setFileNameRegexes(converter.split(fileNameRegexes.getText()));
            // The dialog closes only after every setting has been written.
            super.doOKAction();
        }

        private static @NotNull JSpinner spinner(final int value) {
            return new JSpinner(new SpinnerNumberModel(value, 1, 3600, 1));
        }

        private static @NotNull JCheckBox checkBox(final @NotNull String key, final boolean selected) {
            return new JCheckBox(StringDecoder.decode(key), selected);
        }
    }
}
