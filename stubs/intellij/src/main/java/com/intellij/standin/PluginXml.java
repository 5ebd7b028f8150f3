// Part of the stand-in of the IntelliJ Platform API (host side): what the plug-in's META-INF/plugin.xml declares.
package com.intellij.standin;

import java.io.InputStream;
import java.net.URL;
import java.util.*;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.*;

final class PluginXml {
  private static final Set<String> PROVIDED_MODULES =
      Set.of("com.intellij.modules.platform", "com.intellij.modules.lang", "org.jetbrains.plugins.yaml");

  record ToolWindowDef(String id, String factoryClass, String anchor, String icon) {
  }

  record ListenerDef(String className, String topic, boolean perProject) {
  }

  String id = "";
  String name = "";
  String errorHandler;
  final List<ToolWindowDef> toolWindows = new ArrayList<>();
  final List<ListenerDef> listeners = new ArrayList<>();
  final List<String> notificationGroups = new ArrayList<>();
  final List<String[]> fileTypes = new ArrayList<>();
  final List<String> appServices = new ArrayList<>();
  final List<String> projectServices = new ArrayList<>();
  final List<Element> actions = new ArrayList<>();

  static PluginXml read(URL url) {
    PluginXml xml = new PluginXml();
    try (InputStream in = url.openStream()) {
      Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
      for (Element e : children(root)) {
        switch (e.getTagName()) {
          case "id" -> xml.id = e.getTextContent().trim();
          case "name" -> xml.name = e.getTextContent().trim();
          case "depends" -> {
            // A missing required module only prints a warning and reading goes on, whereas the IDE
            // does not load a plug-in that lacks a required dependency; optional ones are skipped,
            // along with any config-file they name.
            if (!PROVIDED_MODULES.contains(e.getTextContent().trim()) && !"true".equals(e.getAttribute("optional"))) {
              System.err.println("stand-in: plugin.xml depends on a module the stand-in lacks: " + e.getTextContent().trim());
            }
          }
          case "extensions" -> xml.extensions(e);
          case "applicationListeners", "projectListeners" -> {
            for (Element l : children(e)) {
              xml.listeners.add(new ListenerDef(l.getAttribute("class"), l.getAttribute("topic"),
                  e.getTagName().equals("projectListeners")));
            }
          }
          case "actions" -> xml.actions.addAll(children(e));
          default -> {
            // vendor, description, version and the like: nothing the host acts on
          }
        }
      }
    } catch (Exception e) {
      throw new IllegalStateException("Cannot read " + url, e);
    }
    return xml;
  }

  private void extensions(Element extensions) {
    if (!"com.intellij".equals(extensions.getAttribute("defaultExtensionNs"))) {
      System.err.println("stand-in: ignoring extensions of " + extensions.getAttribute("defaultExtensionNs"));
      return;
    }
    for (Element e : children(extensions)) {
      switch (e.getTagName()) {
        case "toolWindow" -> toolWindows.add(new ToolWindowDef(e.getAttribute("id"), e.getAttribute("factoryClass"),
            e.getAttribute("anchor"), e.getAttribute("icon")));
        case "notificationGroup" -> notificationGroups.add(e.getAttribute("id"));
        case "fileType" -> fileTypes.add(new String[] {e.getAttribute("implementationClass"), e.getAttribute("fieldName")});
        case "errorHandler" -> errorHandler = e.getAttribute("implementation");
        case "applicationService" -> appServices.add(e.getAttribute("serviceImplementation"));
        case "projectService" -> projectServices.add(e.getAttribute("serviceImplementation"));
        // Other extension points are only reported and dropped, whereas the IDE would register
        // them.
        default -> System.err.println("stand-in: ignoring extension " + e.getTagName());
      }
    }
  }

  static List<Element> children(Element parent) {
    List<Element> children = new ArrayList<>();
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof Element e) children.add(e);
    }
    return children;
  }
}
