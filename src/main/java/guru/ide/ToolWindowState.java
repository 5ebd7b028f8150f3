/*
 * A per-project service that tells observers when a tracked tool-window tab is closed. Callers
 * register tool windows with observeTabClosure and tab help ids with addTabHelpId. When a tab with
 * a registered help id is removed, the id is dropped from the set and observers receive a key made
 * of a fixed prefix plus that id. Separately, a static marker shared by all projects is set by
 * markShown and tested by isShown.
 */
package guru.ide;

import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.ui.content.ContentManagerEvent;
import com.intellij.ui.content.ContentManagerListener;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/*
 * Tool windows have tabs.
 * Observes tab close events.
 */
@Service(Service.Level.PROJECT)
public final class ToolWindowState extends Observable {
    /**
     * Holds the help ids of tabs whose closing should be reported; because it is a HashSet, adding
     * an id twice still reports only one close.
     */
    private final @NotNull Set<@NotNull String> tabHelpIds = new HashSet<>();

    /**
     * Adds a listener to the specific tool window. It has to be called
     * for every tool window whose tabs should be observed.
     */
    @SuppressWarnings("TypeMayBeWeakened")
    public final void observeTabClosure(final @NotNull ToolWindow toolWindow) {
        toolWindow.getContentManager().addContentManagerListener(new ContentManagerListener() {
            @Override
            public final void contentRemoved(final @NotNull ContentManagerEvent event) {
                final @Nullable String helpId = event.getContent().getHelpId();

                // The id is removed before observers are notified, so a tab reopened under the
                // same id is reported again only after addTabHelpId is called again.
                if (helpId != null && tabHelpIds.contains(helpId)) {
                    tabHelpIds.remove(helpId);
                    notifyObservers(Events.CLOSE_TAB(helpId));
                }
            }
        });
    }

    /**
     * Event keys published to the observers.
     */
    public static final class Events {
        public static @NotNull String CLOSE_TAB(final @NotNull String helpId) {
            // The key is a fixed ten-byte prefix, built from shifted constants, followed by
            // helpId, so observers must compare against this method's result to match a given tab.
            return new Object() {
                private int value = 0;

                @Override
                public final String toString() {
                    byte[] bs = new byte[10];
                    value = 1230035744;
                    bs[0] = (byte) (value >>> 14);
                    value = 1583661706;
                    bs[1] = (byte) (value >>> 12);
                    value = 1024622333;
                    bs[2] = (byte) (value >>> 11);
                    value = -1797767981;
                    bs[3] = (byte) (value >>> 22);
                    value = 291350666;
                    bs[4] = (byte) (value >>> 22);
                    value = 1980432265;
                    bs[5] = (byte) (value >>> 11);
                    value = 1046555196;
                    bs[6] = (byte) (value >>> 7);
                    value = 137542525;
                    bs[7] = (byte) (value >>> 21);
                    value = 139410294;
                    bs[8] = (byte) (value >>> 21);
                    value = -801808584;
                    bs[9] = (byte) (value >>> 8);
                    return new String(bs);
                }
            }.toString() + helpId;
        }

        private Events() {
            throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
        }
    }

    public final void addTabHelpId(final @NotNull String helpId) {
        tabHelpIds.add(helpId);
    }

    /**
     * Set by the first showing of the plug-in's tool window in this run of the IDE.
     */
    static volatile @Nullable String shownMarker;

    public static boolean isShown() {
        return shownMarker != null;
    }

    public static void markShown(final @NotNull String marker) {
        shownMarker = marker;
    }

    public static @NotNull ToolWindowState getInstance(final @NotNull Project project) {
        return BeanUtil.getService(project, ToolWindowState.class);
    }

    /**
     * Returns itself, so notifications go to the observers registered on this service.
     */
    @Override
    protected final @NotNull Observable getObservable() {
        return this;
    }
}
