// Stand-in for the IDE platform's plugin loading and extension area: every META-INF/plugin.xml on the class path,
// its extensions by point name with their attributes, and their instances created by class name.
package com.intellij.openapi.extensions;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Reads every META-INF/plugin.xml on the class path, registers each child of an extensions element
 * under its namespace-qualified tag with its attributes, and makes one instance on first use from
 * the implementationClass or implementation attribute. Unlike the platform, it does not check that
 * the extension point is declared and ignores order attributes, so extensions keep class path and
 * file order. It also follows no dependency or included descriptor files.
 */
public final class ExtensionRegistry {
  public static final @NonNls String PLUGIN_XML = "META-INF/plugin.xml";
  /** Attributes that name the class of an extension, in the order they are looked for. */
  private static final String[] CLASS_ATTRIBUTES = {"implementationClass", "implementation"};
  private static final ExtensionRegistry INSTANCE = new ExtensionRegistry();

  private final Map<String, List<Extension>> myExtensions = new LinkedHashMap<>();
  private final Set<String> myLoaded = new HashSet<>();

  private ExtensionRegistry() {
  }

  public static @NotNull ExtensionRegistry getInstance() {
    return INSTANCE;
  }

  /** Reads every plugin.xml that the context class loader sees, each once. */
  public void loadPlugins() {
    loadPlugins(Objects.requireNonNull(Thread.currentThread().getContextClassLoader()));
  }

  public synchronized void loadPlugins(@NotNull ClassLoader loader) {
    try {
      Enumeration<URL> urls = loader.getResources(PLUGIN_XML);
      while (urls.hasMoreElements()) {
        URL url = urls.nextElement();
        if (myLoaded.add(url.toString())) loadPlugin(url, loader);
      }
    }
    catch (IOException e) {
      throw new IllegalStateException("Cannot list " + PLUGIN_XML, e);
    }
  }

  private void loadPlugin(@NotNull URL url, @NotNull ClassLoader loader) {
    Element root;
    try (InputStream in = url.openStream()) {
      root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
    }
    catch (Exception e) {
      throw new IllegalStateException("Cannot read " + url, e);
    }
    for (Element extensions : children(root)) {
      if (!extensions.getTagName().equals("extensions")) continue;
      String ns = extensions.getAttribute("defaultExtensionNs");
      for (Element e : children(extensions)) {
        String point = ns.isEmpty() ? e.getTagName() : ns + "." + e.getTagName();
        myExtensions.computeIfAbsent(point, k -> new ArrayList<>()).add(new Extension(point, attributes(e), loader));
      }
    }
  }

  private static List<Element> children(@NotNull Element parent) {
    List<Element> result = new ArrayList<>();
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof Element e) result.add(e);
    }
    return result;
  }

  /** The element's attributes. */
  private static Map<String, String> attributes(@NotNull Element e) {
    Map<String, String> result = new LinkedHashMap<>();
    NamedNodeMap attributes = e.getAttributes();
    for (int i = 0; i < attributes.getLength(); i++) {
      result.put(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
    }
    return result;
  }

  /** Every extension registered under the point, in class path and file order. */
  public synchronized @NotNull List<Extension> getExtensionBeans(@NotNull String pointName) {
    return Collections.unmodifiableList(myExtensions.getOrDefault(pointName, List.of()));
  }

  public @NotNull <T> List<T> getExtensions(@NotNull String pointName) {
    List<T> result = new ArrayList<>();
    for (Extension e : getExtensionBeans(pointName)) result.add(e.getInstance());
    return result;
  }

  /** Instances of the point's extensions whose attribute has the given value. */
  public @NotNull <T> List<T> getExtensions(@NotNull String pointName, @NotNull String attribute, @NotNull String value) {
    List<T> result = new ArrayList<>();
    for (Extension e : getExtensionBeans(pointName)) {
      if (value.equals(e.getAttribute(attribute))) result.add(e.getInstance());
    }
    return result;
  }

  public @Nullable Extension findExtensionBean(@NotNull String pointName, @NotNull String attribute, @NotNull String value) {
    for (Extension e : getExtensionBeans(pointName)) {
      if (value.equals(e.getAttribute(attribute))) return e;
    }
    return null;
  }

  /** The instance of a class by name: its named static field, else its INSTANCE field, else a new one. */
  public static @NotNull Object createInstance(@NotNull String className, @Nullable String fieldName, @NotNull ClassLoader loader) {
    try {
      Class<?> aClass = Class.forName(className, true, loader);
      Field field = findStaticField(aClass, fieldName != null ? fieldName : "INSTANCE");
      if (field != null) return field.get(null);
      Constructor<?> constructor = aClass.getDeclaredConstructor();
      constructor.setAccessible(true);
      return constructor.newInstance();
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Cannot create " + className, e);
    }
  }

  private static @Nullable Field findStaticField(@NotNull Class<?> aClass, @NotNull String name) {
    try {
      Field field = aClass.getDeclaredField(name);
      if (!Modifier.isStatic(field.getModifiers()) || !aClass.isAssignableFrom(field.getType())) return null;
      field.setAccessible(true);
      return field;
    }
    catch (NoSuchFieldException e) {
      return null;
    }
  }

  /** One registered extension: the point it extends, its attributes and its instance, made once. */
  public static final class Extension {
    private final String myPointName;
    private final Map<String, String> myAttributes;
    private final ClassLoader myLoader;
    private Object myInstance;

    Extension(@NotNull String pointName, @NotNull Map<String, String> attributes, @NotNull ClassLoader loader) {
      myPointName = pointName;
      myAttributes = attributes;
      myLoader = loader;
    }

    public @Nullable String getAttribute(@NotNull String name) {
      return myAttributes.get(name);
    }

    private @Nullable String getClassName() {
      for (String attribute : CLASS_ATTRIBUTES) {
        if (myAttributes.containsKey(attribute)) return myAttributes.get(attribute);
      }
      return null;
    }

    @SuppressWarnings("unchecked")
    public synchronized @NotNull <T> T getInstance() {
      if (myInstance == null) {
        String className = getClassName();
        if (className == null) throw new IllegalStateException("No class named by " + myPointName + " " + myAttributes);
        myInstance = createInstance(className, getAttribute("fieldName"), myLoader);
      }
      return (T)myInstance;
    }

    @Override
    public String toString() {
      return myPointName + myAttributes;
    }
  }
}
