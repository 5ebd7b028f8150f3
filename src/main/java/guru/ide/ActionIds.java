/*
 * Holds, as compile-time constants, the string ids that the plug-in's actions, tool window,
 * notification group and toolbar places are registered under.
 */
package guru.ide;

import org.jetbrains.annotations.NotNull;

/**
 * Ids the plug-in shares with META-INF/plugin.xml: actions, the tool window, the notification group
 * and toolbar places.
 */
public final class ActionIds {
  public static final @NotNull String TOOL_WINDOW_ID = "GitLab Pipelines";
  public static final @NotNull String GITLAB_TOOL_WINDOW = "guru.ide.PipelinesTab";
  public static final @NotNull String NOTIFICATION_GROUP_ID = "guru.ide.Notifications";
  public static final @NotNull String ASK_QUESTION = "guru.ide.AskQuestion";
  public static final @NotNull String MANAGE_REPOS = "guru.ide.ManageRepos";
  public static final @NotNull String SHOW_SETTINGS = "guru.ide.ShowSettings";
  /**
   * Ends with a dot, so a suffix appended to it forms one more dotted id.
   */
  public static final @NotNull String STAGE_TOOLBAR_PREFIX = "guru.ide.StageToolbar.";

  /**
   * The constructor throws, so even reflective instantiation fails.
   */
  private ActionIds() {
    throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
  }
}
