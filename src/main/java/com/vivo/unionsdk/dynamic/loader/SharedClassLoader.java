/*
 * Dex class loader for a downloaded client. Once a fallback loader is set, it shares open API
 * classes with the host, and any other class the dex chain cannot load is retried through the
 * fallback.
 */
package com.vivo.unionsdk.dynamic.loader;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import dalvik.system.DexClassLoader;

public class SharedClassLoader extends DexClassLoader
{
    private ClassLoader fallbackLoader;

    public SharedClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent)
    {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
    }

    public void setFallbackLoader(ClassLoader loader)
    {
        fallbackLoader = loader;
    }

    // Open API classes always come from the fallback loader so both sides share them
    @Override
    protected Class loadClass(String className, boolean resolve) throws ClassNotFoundException
    {
        if (fallbackLoader != null && !TextUtils.isEmpty(className) && className.startsWith("com.vivo.unionsdk.open")) {
            return fallbackLoader.loadClass(className);
        }
        try {
            return super.loadClass(className, resolve);
        } catch (Throwable t) {
            LOG.d("SharedClassLoader", "loadClass, not found use origin class loader, class = " + className);
            // Without a fallback, any Throwable from the normal lookup is rethrown as a
            // ClassNotFoundException that keeps it as the cause.
            if (fallbackLoader == null) {
                throw new ClassNotFoundException(className, t);
            }
            return fallbackLoader.loadClass(className);
        }
    }
}
