// Part of the stand-in of the IntelliJ Platform API (host side): the config directory and the files that keep persisted state.
package com.intellij.standin;

import com.intellij.openapi.components.*;
import java.io.*;
import java.lang.invoke.MethodType;
import java.lang.reflect.*;
import java.nio.file.*;
import java.util.*;
import org.jetbrains.annotations.NotNull;

public final class StateStore {
  /** System property standin.config.dir, by default ~/.standin-ide. */
  public static @NotNull Path configDir() {
    return Path.of(System.getProperty("standin.config.dir", System.getProperty("user.home") + "/.standin-ide"));
  }

  public static @NotNull Properties load(@NotNull Path file) {
    Properties properties = new Properties();
    if (Files.isRegularFile(file)) {
      try (InputStream in = Files.newInputStream(file)) {
        if (file.toString().endsWith(".xml")) properties.loadFromXML(in);
        else properties.load(in);
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }
    return properties;
  }

  public static void save(@NotNull Path file, @NotNull Properties properties) {
    try {
      Files.createDirectories(file.getParent());
      try (OutputStream out = Files.newOutputStream(file)) {
        if (file.toString().endsWith(".xml")) properties.storeToXML(out, null);
        else properties.store(out, null);
      }
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  /** Loads the component's state from its storage file in the directory, if the file holds it. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  static void loadState(PersistentStateComponent<?> component, Path dir) throws ReflectiveOperationException {
    State state = component.getClass().getAnnotation(State.class);
    if (state == null) return;
    Properties p = load(file(state, dir));
    String prefix = state.name() + ".";
    // When the file has no key under this component's name, nothing is called; IntelliJ calls
    // noStateLoaded in that case.
    if (p.stringPropertyNames().stream().noneMatch(k -> k.startsWith(prefix))) return;
    Class<?> type = stateClass(component);
    Constructor<?> constructor = type.getDeclaredConstructor();
    constructor.setAccessible(true);
    Object value = constructor.newInstance();
    // Every non-static, non-transient field of the class and its superclasses is read, private
    // ones included; IntelliJ's serializer takes public fields and public getter and setter pairs
    // unless they are annotated.
    for (Field f : fields(type)) {
      String key = prefix + f.getName();
      if (Collection.class.isAssignableFrom(f.getType())) {
        String size = p.getProperty(key + ".size");
        if (size == null) continue;
        Class<?> element = f.getGenericType() instanceof ParameterizedType pt && pt.getActualTypeArguments()[0] instanceof Class<?> c
            ? c : String.class;
        Collection<Object> items = Set.class.isAssignableFrom(f.getType()) ? new LinkedHashSet<>() : new ArrayList<>();
        for (int i = 0; i < Integer.parseInt(size); i++) {
          String item = p.getProperty(key + "." + i);
          items.add(item == null ? null : parse(element, item));
        }
        f.set(value, items);
      } else if (p.getProperty(key) != null) {
        f.set(value, parse(f.getType(), p.getProperty(key)));
      }
    }
    ((PersistentStateComponent) component).loadState(value);
  }

  /** Writes the component's state into its storage file in the directory (beside other components of that file). */
  static void saveState(PersistentStateComponent<?> component, Path dir) throws ReflectiveOperationException {
    State state = component.getClass().getAnnotation(State.class);
    Object value = component.getState();
    if (state == null || value == null) return;
    Path file = file(state, dir);
    Properties p = load(file);
    String prefix = state.name() + ".";
    p.stringPropertyNames().stream().filter(k -> k.startsWith(prefix)).forEach(p::remove);
    for (Field f : fields(value.getClass())) {
      Object v = f.get(value);
      String key = prefix + f.getName();
      if (v instanceof Collection<?> items) {
        p.setProperty(key + ".size", String.valueOf(items.size()));
        int i = 0;
        for (Object item : items) {
          if (item != null) p.setProperty(key + "." + i, text(item));
          i++;
        }
      } else if (v != null) {
        p.setProperty(key, text(v));
      }
    }
    save(file, p);
  }

  private static Path file(State state, Path dir) {
    Storage[] storages = state.storages();
    return dir.resolve(storages.length > 0 && !storages[0].value().isEmpty() ? storages[0].value() : state.name() + ".xml");
  }

  private static Class<?> stateClass(PersistentStateComponent<?> component) {
    for (Class<?> c = component.getClass(); c != null; c = c.getSuperclass()) {
      for (Type t : c.getGenericInterfaces()) {
        if (t instanceof ParameterizedType pt && pt.getRawType() == PersistentStateComponent.class
            && pt.getActualTypeArguments()[0] instanceof Class<?> type) {
          return type;
        }
      }
    }
    return component.getState().getClass();
  }

  private static List<Field> fields(Class<?> type) {
    List<Field> fields = new ArrayList<>();
    for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
      for (Field f : c.getDeclaredFields()) {
        if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0 && !f.isSynthetic()) {
          f.setAccessible(true);
          fields.add(f);
        }
      }
    }
    return fields;
  }

  private static String text(Object value) {
    return value instanceof Enum<?> e ? e.name() : value.toString();
  }

  /**
   * Only String, Object and types with a static valueOf(String) are read back, so an int field "3"
   * goes through Integer.valueOf; IntelliJ's serializer also reads nested beans and maps.
   */
  private static Object parse(Class<?> type, String text) throws ReflectiveOperationException {
    if (type == String.class || type == Object.class) return text;
    Class<?> boxed = MethodType.methodType(type).wrap().returnType();
    return boxed.getMethod("valueOf", String.class).invoke(null, text);
  }
}
