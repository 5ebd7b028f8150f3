// Stand-in of the IntelliJ Platform API: the layout behind HorizontalLayout and VerticalLayout: a start, a "CENTER" and an end group along one axis.
package com.intellij.ui.components.panels;

import java.awt.*;
import java.util.*;
import java.util.List;
import javax.swing.SwingConstants;

abstract class AxisLayout implements LayoutManager2 {
  static final int FILL = -1;
  private final boolean horizontal;
  private final int gap;
  private final int alignment;
  private final String end;
  private final Map<Component, Object> groups = new WeakHashMap<>();

  AxisLayout(boolean horizontal, int gap, int alignment, String end) {
    this.horizontal = horizontal;
    this.gap = gap;
    this.alignment = alignment;
    this.end = end;
  }

  @Override
  public void addLayoutComponent(Component comp, Object constraints) {
    groups.put(comp, constraints);
  }

  @Override
  public void addLayoutComponent(String name, Component comp) {
    groups.put(comp, name);
  }

  @Override
  public void removeLayoutComponent(Component comp) {
    groups.remove(comp);
  }

  @Override
  public Dimension preferredLayoutSize(Container parent) {
    return size(parent, true);
  }

  @Override
  public Dimension minimumLayoutSize(Container parent) {
    return size(parent, false);
  }

  @Override
  public Dimension maximumLayoutSize(Container target) {
    return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
  }

  @Override
  public float getLayoutAlignmentX(Container target) {
    return 0.5f;
  }

  @Override
  public float getLayoutAlignmentY(Container target) {
    return 0.5f;
  }

  @Override
  public void invalidateLayout(Container target) {
  }

  private int along(Dimension d) {
    return horizontal ? d.width : d.height;
  }

  private int across(Dimension d) {
    return horizontal ? d.height : d.width;
  }

  private Dimension size(Container parent, boolean preferred) {
    int length = 0;
    int breadth = 0;
    int count = 0;
    for (Component c : parent.getComponents()) {
      if (!c.isVisible()) continue;
      Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
      length += along(d);
      breadth = Math.max(breadth, across(d));
      count++;
    }
    length += Math.max(0, count - 1) * gap;
    Insets in = parent.getInsets();
    return horizontal ? new Dimension(length + in.left + in.right, breadth + in.top + in.bottom)
        : new Dimension(breadth + in.left + in.right, length + in.top + in.bottom);
  }

  @Override
  public void layoutContainer(Container parent) {
    Insets in = parent.getInsets();
    int from = horizontal ? in.left : in.top;
    int to = horizontal ? parent.getWidth() - in.right : parent.getHeight() - in.bottom;
    int crossFrom = horizontal ? in.top : in.left;
    int crossSize = (horizontal ? parent.getHeight() - in.bottom : parent.getWidth() - in.right) - crossFrom;
    List<Component> start = new ArrayList<>();
    List<Component> center = new ArrayList<>();
    List<Component> last = new ArrayList<>();
    for (Component c : parent.getComponents()) {
      if (!c.isVisible()) continue;
      // Any constraint other than the end name or "CENTER", including a non-string, lands in the
      // start group in this stub; the platform layout throws IllegalArgumentException for
      // unsupported constraints.
      Object group = groups.get(c);
      (end.equals(group) ? last : "CENTER".equals(group) ? center : start).add(c);
    }
    int pos = from;
    for (Component c : start) pos = place(c, pos, crossFrom, crossSize) + gap;
    int endPos = to;
    for (int i = last.size() - 1; i >= 0; i--) {
      endPos -= along(last.get(i).getPreferredSize());
      place(last.get(i), endPos, crossFrom, crossSize);
      endPos -= gap;
    }
    int centerLength = Math.max(0, center.size() - 1) * gap;
    for (Component c : center) centerLength += along(c.getPreferredSize());
    pos = Math.max(pos, from + (to - from - centerLength) / 2);
    for (Component c : center) pos = place(c, pos, crossFrom, crossSize) + gap;
  }

  private int place(Component c, int pos, int crossFrom, int crossSize) {
    Dimension d = c.getPreferredSize();
    int length = along(d);
    int breadth = alignment == FILL ? crossSize : Math.min(across(d), crossSize);
    int offset = switch (alignment) {
      case FILL, SwingConstants.TOP, SwingConstants.LEFT -> 0;
      case SwingConstants.BOTTOM, SwingConstants.RIGHT -> crossSize - breadth;
      default -> (crossSize - breadth) / 2;
    };
    if (horizontal) c.setBounds(pos, crossFrom + offset, length, breadth);
    else c.setBounds(crossFrom + offset, pos, breadth, length);
    return pos + length;
  }
}
