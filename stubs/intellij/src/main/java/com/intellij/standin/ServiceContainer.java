// Part of the stand-in of the IntelliJ Platform API (host side): the services of the application or of a project, created on first use and disposed with their owner.
package com.intellij.standin;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.components.*;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import java.lang.reflect.*;
import java.nio.file.Path;
import java.util.*;
import org.jetbrains.annotations.*;

final class ServiceContainer {
  private static final Logger LOG = Logger.getInstance(ServiceContainer.class);
  private final Project project;
  private final Path storeDir;
  private final Set<Class<?>> registered = new HashSet<>();
  private final Map<Class<?>, Object> services = new LinkedHashMap<>();

  /** project is null for the application's container. */
  ServiceContainer(@Nullable Project project, @NotNull Path storeDir) {
    this.project = project;
    this.storeDir = storeDir;
  }

  synchronized void register(Class<?> type) {
    registered.add(type);
  }

  synchronized void put(Class<?> type, Object instance) {
    services.put(type, instance);
  }

  /** The service, created on first use; null for a class that is neither a @Service nor registered. */
  synchronized <T> T get(Class<T> type) {
    Object service = services.get(type);
    if (service == null) {
      if (!registered.contains(type) && !type.isAnnotationPresent(Service.class)) return null;
      service = instantiate(type, project);
      if (service instanceof PersistentStateComponent<?> component) {
        try {
          StateStore.loadState(component, storeDir);
        } catch (ReflectiveOperationException | RuntimeException e) {
          LOG.warn("Cannot load the state of " + type.getName(), e);
        }
      }
      services.put(type, service);
    }
    return type.cast(service);
  }

  /** Saves persisted state and disposes the services, the last created first. */
  void dispose() {
    List<Object> all;
    synchronized (this) {
      all = new ArrayList<>(services.values());
      services.clear();
    }
    Collections.reverse(all);
    for (Object service : all) {
      try {
        if (service instanceof PersistentStateComponent<?> component) StateStore.saveState(component, storeDir);
        if (service instanceof Disposable disposable) disposable.dispose();
      } catch (ReflectiveOperationException | RuntimeException e) {
        LOG.warn("Cannot dispose " + service.getClass().getName(), e);
      }
    }
  }

  /** Creates the class through its (Project) constructor when a project is given and it has one, else its no-arg one. */
  static Object instantiate(Class<?> type, @Nullable Project project) {
    try {
      Constructor<?> constructor = null;
      if (project != null) {
        try {
          constructor = type.getDeclaredConstructor(Project.class);
        } catch (NoSuchMethodException ignored) {
          // no (Project) constructor: the no-arg one below
        }
      }
      Object[] args = constructor != null ? new Object[] {project} : new Object[0];
      if (constructor == null) constructor = type.getDeclaredConstructor();
      constructor.setAccessible(true);
      return constructor.newInstance(args);
    } catch (InvocationTargetException e) {
      throw new IllegalStateException("Cannot create " + type.getName(), e.getCause());
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Cannot create " + type.getName(), e);
    }
  }

  static Class<?> load(String className) {
    try {
      ClassLoader loader = Thread.currentThread().getContextClassLoader();
      return Class.forName(className, true, loader != null ? loader : ServiceContainer.class.getClassLoader());
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException("Class not found: " + className, e);
    }
  }
}
