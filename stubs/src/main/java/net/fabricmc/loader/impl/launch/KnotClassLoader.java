// Stand-in for Fabric Loader's KnotClassLoader: loads game and mod classes child-first through Mixin.
package net.fabricmc.loader.impl.launch;

import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.security.cert.Certificate;
import java.util.jar.Attributes;
import java.util.jar.Attributes.Name;
import java.util.jar.Manifest;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

final class KnotClassLoader extends ClassLoader {
    /** Left to the parent: the JDK, Mixin/MixinExtras/ASM, logging, and the launcher itself. */
    private static final String[] PARENT_FIRST = {"java.", "javax.", "jdk.", "sun.", "com.sun.", "org.xml.", "org.w3c.",
            "org.ietf.", "org.spongepowered.", "com.llamalad7.mixinextras.", "org.objectweb.asm.", "org.slf4j.",
            "org.apache.logging.log4j.", "net.fabricmc.loader.impl.launch."};

    static {
        registerAsParallelCapable();
    }

    private final IMixinTransformer transformer;

    KnotClassLoader(ClassLoader parent, IMixinTransformer transformer) {
        super("knot", parent);
        this.transformer = transformer;
    }

    static boolean parentFirst(String name) {
        if (name.startsWith("org.spongepowered.asm.synthetic.")) return false;
        for (String prefix : PARENT_FIRST) if (name.startsWith(prefix)) return true;
        return false;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) c = parentFirst(name) ? getParent().loadClass(name) : findClass(name);
            if (resolve) resolveClass(c);
            return c;
        }
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        String path = name.replace('.', '/') + ".class";
        URL url = getParent().getResource(path);
        byte[] raw = null;
        if (url != null) {
            try (InputStream in = url.openStream()) {
                raw = in.readAllBytes();
            } catch (IOException e) {
                throw new ClassNotFoundException(name, e);
            }
        }
        byte[] bytes = transformer.transformClassBytes(name, name, raw);
        if (bytes == null) throw new ClassNotFoundException(name);
        CodeSource source = null;
        int dot = name.lastIndexOf('.');
        if (url != null) {
            source = new CodeSource(codeBase(url, path), (Certificate[]) null);
            if (dot > 0 && getDefinedPackage(name.substring(0, dot)) == null) {
                definePackage(name.substring(0, dot), url);
            }
        }
        return defineClass(name, bytes, 0, bytes.length, new ProtectionDomain(source, null, this, null));
    }

    /** Defines the package with its jar's manifest (so Package.getImplementationVersion() answers). */
    private void definePackage(String pkg, URL url) {
        Manifest manifest = null;
        try {
            URLConnection connection = url.openConnection();
            if (connection instanceof JarURLConnection jar) manifest = jar.getManifest();
        } catch (IOException ignored) {
            // no manifest: the package is defined without one
        }
        try {
            Attributes a = manifest != null ? manifest.getMainAttributes() : new Attributes();
            definePackage(pkg, a.getValue(Name.SPECIFICATION_TITLE), a.getValue(Name.SPECIFICATION_VERSION),
                    a.getValue(Name.SPECIFICATION_VENDOR), a.getValue(Name.IMPLEMENTATION_TITLE),
                    a.getValue(Name.IMPLEMENTATION_VERSION), a.getValue(Name.IMPLEMENTATION_VENDOR), null);
        } catch (IllegalArgumentException alreadyDefined) {
            // another thread defined it first
        }
    }

    private static URL codeBase(URL url, String path) {
        try {
            if (url.getProtocol().equals("jar")) return ((JarURLConnection) url.openConnection()).getJarFileURL();
            String s = url.toString();
            return URI.create(s.substring(0, s.length() - path.length())).toURL();
        } catch (IOException e) {
            return url;
        }
    }
}
