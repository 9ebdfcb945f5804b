/*
 * A DexClassLoader whose class, library, resource and package lookups are all native and
 * synchronized, so lookups run one at a time; the constructor only forwards its arguments to
 * DexClassLoader.
 */
package com.skplanet.cheshirecat;

import dalvik.system.DexClassLoader;

import java.net.URL;
import java.util.Enumeration;

public final class SkpLauncherLoader extends DexClassLoader {

	public SkpLauncherLoader(String dexPath, String optimizedDirectory, String libraryPath, ClassLoader parent) {
		super(dexPath, optimizedDirectory, libraryPath, parent);
	}

    /**
     * loadClass's default delegation still asks the parent loader before reaching this native
     * findClass.
     */
    @Override
    protected final synchronized native Class<?> findClass(String name) throws ClassNotFoundException;
	@Override
	public final synchronized native String findLibrary(String name);
	@Override
	protected final synchronized native URL findResource(String name);
	@Override
	protected final synchronized native Enumeration<URL> findResources(String name);
	@Override
	protected final synchronized native Package getPackage(String name);
}
