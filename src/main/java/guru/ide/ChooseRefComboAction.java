/*
 * Supplies a toolbar combo-box button for picking a ref of the current project's GitLab repository
 * and handing the choice to PipelineService. createComboBoxButton sets the button's initial text
 * and description from TextBundle. It also subscribes two observers: a project change resets the
 * label, and a selected-ref change writes that ref into a formatted label. Opening the button
 * builds a popup through RefPopupBuilder from the repo GitlabProjectService currently holds, or an
 * empty popup when it has none. Whether the button is enabled is recomputed in update from two
 * flags that outside code sets through setEnabled and setVisible.
 */
package guru.ide;

import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.ex.ComboBoxAction;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.ui.popup.JBPopupFactory;

import guru.ide.gitlab.dto.Repo;

import java.util.UUID;

import javax.swing.JComponent;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Выбор ref'а
 */
public class ChooseRefComboAction extends ComboBoxAction implements DumbAware, Enableable {
  /**
   * Проект idea
   */
  @NotNull
  private final Project project;
  /**
   * Действие для кнопки будет включено
   */
  private boolean enabled = true;
  /**
   * Действие видно
   */
  private boolean visible;

  /**
   * Only visible comes from the caller; enabled starts as true, so the button is usable as soon as
   * visible is true.
   */
  public ChooseRefComboAction(@NotNull Project project, boolean visible) {
    this.project = project;
    this.visible = visible;
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    // Both flags must be true for the button to be enabled. Neither flag hides it, because only
    // setEnabled is ever called on the presentation here.
    e.getPresentation().setEnabled(enabled && visible);
  }

  @Override
  public final @NotNull ActionUpdateThread getActionUpdateThread() {
    // BGT makes the platform call update on a background thread, which suits it because it only
    // reads the two boolean fields and touches no Swing component.
    return ActionUpdateThread.BGT;
  }

  /**
   * The presentation passed in is captured by both observer lambdas below, so later events rewrite
   * this same button's text. Each call registers one more observer with each service under a new
   * random UUID, so no earlier registration is replaced.
   */
  @NotNull
  @Override
  protected ComboBoxButton createComboBoxButton(@NotNull Presentation presentation) {
    //текст
    presentation.setText(TextBundle.getText(new Object() {
      // The bundle key is not a literal but is assembled from bytes in toString. Each byte is the
      // low 8 bits of an int shifted right without sign, e.g. 0x12345678 >>> 8 is 0x00123456,
      // which casts to 0x56. The field a is only scratch space for this.
      private int a = 0;

      @Override
      public final String toString() {
        // new String(bs) decodes with the platform default charset, so the key is correct only
        // while these bytes mean the same thing in that charset.
        byte[] bs = new byte[25];
        a = 52350263;
        bs[0] = (byte) (a >>> 19);
        a = 1753300181;
        bs[1] = (byte) (a >>> 24);
        a = -1475055672;
        bs[2] = (byte) (a >>> 8);
        a = -643368152;
        bs[3] = (byte) (a >>> 12);
        a = -1906239058;
        bs[4] = (byte) (a >>> 21);
        a = 266040923;
        bs[5] = (byte) (a >>> 4);
        a = 1360673141;
        bs[6] = (byte) (a >>> 7);
        a = -1524249361;
        bs[7] = (byte) (a >>> 13);
        a = 858700124;
        bs[8] = (byte) (a >>> 7);
        a = -1496610101;
        bs[9] = (byte) (a >>> 1);
        a = 1771641782;
        bs[10] = (byte) (a >>> 18);
        a = -218056110;
        bs[11] = (byte) (a >>> 10);
        a = 1930726555;
        bs[12] = (byte) (a >>> 5);
        a = -1035162931;
        bs[13] = (byte) (a >>> 13);
        a = 862039980;
        bs[14] = (byte) (a >>> 23);
        a = -1942702647;
        bs[15] = (byte) (a >>> 21);
        a = 1933881006;
        bs[16] = (byte) (a >>> 5);
        a = 1907582657;
        bs[17] = (byte) (a >>> 4);
        a = 876931279;
        bs[18] = (byte) (a >>> 9);
        a = 1768762880;
        bs[19] = (byte) (a >>> 8);
        a = 1644803674;
        bs[20] = (byte) (a >>> 7);
        a = -1934583345;
        bs[21] = (byte) (a >>> 15);
        a = -1968090016;
        bs[22] = (byte) (a >>> 15);
        a = -1847276877;
        bs[23] = (byte) (a >>> 9);
        a = 1820758651;
        bs[24] = (byte) (a >>> 24);
        return new String(bs);
      }
    }.toString()));
    // The tooltip text is looked up the same way, from a separately assembled key, and is set once
    // only; neither observer changes it.
    presentation.setDescription(
        TextBundle.getText(new Object() {
          private int a = 0;

          @Override
          public final String toString() {
            byte[] bs = new byte[23];
            a = 957323487;
            bs[0] = (byte) (a >>> 6);
            a = 611748790;
            bs[1] = (byte) (a >>> 12);
            a = 342212225;
            bs[2] = (byte) (a >>> 10);
            a = -9495466;
            bs[3] = (byte) (a >>> 16);
            a = -697919682;
            bs[4] = (byte) (a >>> 4);
            a = 531105173;
            bs[5] = (byte) (a >>> 2);
            a = -546904783;
            bs[6] = (byte) (a >>> 9);
            a = 842196468;
            bs[7] = (byte) (a >>> 12);
            a = -1370046223;
            bs[8] = (byte) (a >>> 21);
            a = -818520594;
            bs[9] = (byte) (a >>> 12);
            a = 719330098;
            bs[10] = (byte) (a >>> 3);
            a = -1470337335;
            bs[11] = (byte) (a >>> 17);
            a = 322067078;
            bs[12] = (byte) (a >>> 15);
            a = -140937644;
            bs[13] = (byte) (a >>> 4);
            a = -1588140448;
            bs[14] = (byte) (a >>> 9);
            a = -1959675656;
            bs[15] = (byte) (a >>> 15);
            a = -210843865;
            bs[16] = (byte) (a >>> 4);
            a = -1965396806;
            bs[17] = (byte) (a >>> 14);
            a = -1911040674;
            bs[18] = (byte) (a >>> 21);
            a = 346386070;
            bs[19] = (byte) (a >>> 5);
            a = 915527472;
            bs[20] = (byte) (a >>> 20);
            a = -1209198900;
            bs[21] = (byte) (a >>> 23);
            a = -1905608944;
            bs[22] = (byte) (a >>> 7);
            return new String(bs);
          }
        }.toString())
    );

    //подписываемся на обновление проекта
    GitlabProjectService.getInstance(project).registerObserver(
        GitlabProjectService.EventType.PROJECT_CHANGED,
        UUID.randomUUID(),
        (service) -> {
          //обновляем текст
          presentation.setText(
                  TextBundle.getText(new Object() {
                    // This is the PROJECT_CHANGED handler's key. Any ref shown before is replaced
                    // with this fixed bundle text, and the service argument is ignored.
                    private int a = 0;

                    @Override
                    public final String toString() {
                      byte[] bs = new byte[25];
                      a = 957323487;
                      bs[0] = (byte) (a >>> 6);
                      a = 611748790;
                      bs[1] = (byte) (a >>> 12);
                      a = 342212225;
                      bs[2] = (byte) (a >>> 10);
                      a = -9495466;
                      bs[3] = (byte) (a >>> 16);
                      a = -697919682;
                      bs[4] = (byte) (a >>> 4);
                      a = 531105173;
                      bs[5] = (byte) (a >>> 2);
                      a = -546904783;
                      bs[6] = (byte) (a >>> 9);
                      a = 842196468;
                      bs[7] = (byte) (a >>> 12);
                      a = -1370046223;
                      bs[8] = (byte) (a >>> 21);
                      a = -818520594;
                      bs[9] = (byte) (a >>> 12);
                      a = 719330098;
                      bs[10] = (byte) (a >>> 3);
                      a = -1470337335;
                      bs[11] = (byte) (a >>> 17);
                      a = 322067078;
                      bs[12] = (byte) (a >>> 15);
                      a = -140937644;
                      bs[13] = (byte) (a >>> 4);
                      a = -1588147104;
                      bs[14] = (byte) (a >>> 9);
                      a = -1959741192;
                      bs[15] = (byte) (a >>> 15);
                      a = -210843817;
                      bs[16] = (byte) (a >>> 4);
                      a = -1965347654;
                      bs[17] = (byte) (a >>> 14);
                      a = -1902652066;
                      bs[18] = (byte) (a >>> 21);
                      a = 346383830;
                      bs[19] = (byte) (a >>> 5);
                      a = 918673200;
                      bs[20] = (byte) (a >>> 20);
                      a = -1326639412;
                      bs[21] = (byte) (a >>> 23);
                      a = -1905610480;
                      bs[22] = (byte) (a >>> 7);
                      a = 848853725;
                      bs[23] = (byte) (a >>> 23);
                      a = -844034920;
                      bs[24] = (byte) (a >>> 18);
                      return new String(bs);
                    }
                  }.toString())
          );
        }
    );

    //подписываемся на изменение selected tag
    PipelineService.getInstance(project).registerObserver(
        PipelineService.EventType.SELECTED_REF_CHANGED,
        UUID.randomUUID(),
        service -> {
          // The ref is read from the service instance that raised the event rather than stored in
          // this action.
          String selectedRef = service.getSelectedRef();
          // Null means no ref is selected. A placeholder bundle text is then used, so the
          // formatted label below always gets a non-null argument.
          selectedRef = selectedRef == null
              ? TextBundle.getText(new Object() {
                  private int a = 0;

                  @Override
                  public final String toString() {
                    byte[] bs = new byte[11];
                    a = 957323487;
                    bs[0] = (byte) (a >>> 6);
                    a = 611748790;
                    bs[1] = (byte) (a >>> 12);
                    a = 342212225;
                    bs[2] = (byte) (a >>> 10);
                    a = -9495466;
                    bs[3] = (byte) (a >>> 16);
                    a = -697919682;
                    bs[4] = (byte) (a >>> 4);
                    a = 531105173;
                    bs[5] = (byte) (a >>> 2);
                    a = -546904783;
                    bs[6] = (byte) (a >>> 9);
                    a = 842196468;
                    bs[7] = (byte) (a >>> 12);
                    a = -1405697807;
                    bs[8] = (byte) (a >>> 21);
                    a = -818483730;
                    bs[9] = (byte) (a >>> 12);
                    a = 719330250;
                    bs[10] = (byte) (a >>> 3);
                    return new String(bs);
                  }
                }.toString())
              : selectedRef;
          //обновляем текст
          presentation.setText(
              TextBundle.getFormattedText(
                  new Object() {
                    // This key names a format pattern, and selectedRef is its argument. The
                    // trailing false passed to setText marks the text as having no mnemonic, so an
                    // underscore or ampersand in a ref name is shown literally.
                    private int a = 0;

                    @Override
                    public final String toString() {
                      byte[] bs = new byte[17];
                      a = 957323487;
                      bs[0] = (byte) (a >>> 6);
                      a = 611748790;
                      bs[1] = (byte) (a >>> 12);
                      a = 342212225;
                      bs[2] = (byte) (a >>> 10);
                      a = -9495466;
                      bs[3] = (byte) (a >>> 16);
                      a = -697919682;
                      bs[4] = (byte) (a >>> 4);
                      a = 531105173;
                      bs[5] = (byte) (a >>> 2);
                      a = -546904783;
                      bs[6] = (byte) (a >>> 9);
                      a = 842196468;
                      bs[7] = (byte) (a >>> 12);
                      a = -1370046223;
                      bs[8] = (byte) (a >>> 21);
                      a = -818520594;
                      bs[9] = (byte) (a >>> 12);
                      a = 719330098;
                      bs[10] = (byte) (a >>> 3);
                      a = -1470337335;
                      bs[11] = (byte) (a >>> 17);
                      a = 322329222;
                      bs[12] = (byte) (a >>> 15);
                      a = -140937708;
                      bs[13] = (byte) (a >>> 4);
                      a = -1588149152;
                      bs[14] = (byte) (a >>> 9);
                      a = -1959610120;
                      bs[15] = (byte) (a >>> 15);
                      a = -210843961;
                      bs[16] = (byte) (a >>> 4);
                      return new String(bs);
                    }
                  }.toString(),
                  selectedRef
              ),
              false
          );
        }
    );

    // Overriding createPopup means the popup never comes from createPopupActionGroup, which only
    // returns an empty group to meet the abstract contract.
    return new ComboBoxButton(this, presentation) {

      @Override
      protected final @NotNull JBPopup createPopup(@Nullable Runnable onDispose) {
        // The repo is fetched again each time the popup opens, so a repository that arrives after
        // the button was built is picked up without rebuilding it.
        Repo repo;
        // With no repo there is nothing to offer. An empty action popup is still returned and gets
        // onDispose, so the button's own closing logic runs as usual.
        if ((repo = GitlabProjectService.getInstance(project).getRepo()) == null) {
          //Создаем список действий
          DefaultActionGroup actionGroup = new DefaultActionGroup();
          //Создаем окно с действиями для выбора
          return JBPopupFactory.getInstance().createActionGroupPopup(
              null,
              actionGroup,
              getDataContext(),
              JBPopupFactory.ActionSelectionAid.SPEEDSEARCH,
              true,
              onDispose,
              -1
          );
        }

        // RefPopupBuilder gets onDispose and the data context from this button. Its callback
        // receives the chosen value and passes it to PipelineService.selectRef, so any label
        // change happens only through the SELECTED_REF_CHANGED observer, if that service raises
        // it.
        return new RefPopupBuilder(
            repo,
            getDataContext(),
            project,
            onDispose,
            (tag) -> {
              //Отправляем на обработку
              PipelineService.getInstance(project).selectRef(tag);
              // The callback is a Kotlin function type returning Unit, so a Java lambda
              // implementing it has to return Unit.INSTANCE explicitly.
              return Unit.INSTANCE;
            }
        ).build();
      }
    };
  }

  /**
   * The platform requires this method, but nothing shown here uses the group it returns.
   */
  @NotNull
  @Override
  protected DefaultActionGroup createPopupActionGroup(@NotNull JComponent button, @NotNull DataContext dataContext) {
    return new DefaultActionGroup();
  }

  @Override
  public final void setEnabled(boolean enabled) {
    // The change reaches the button only on the next update pass, because the presentation is not
    // touched here.
    this.enabled = enabled;
  }

  public final void setVisible(boolean visible) {
    // Like setEnabled, this affects only whether the button is enabled, and only from the next
    // update onward.
    this.visible = visible;
  }
}
