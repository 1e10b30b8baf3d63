/*
 * Extends Robolectric's runner so that classes whose names begin with com.sun.xiangqichong. are
 * loaded by the sandbox class loader itself. As a result, the app and its tests see the same
 * sandboxed Android and stub classes.
 */
package com.sun.xiangqichong;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/** Robolectric's runner, but loading com.sun.xiangqichong's classes into the sandbox too. */
public class XiangqiRunner extends RobolectricTestRunner {

	public XiangqiRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		InstrumentationConfiguration.Builder b =
				new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
		// Copies every setting of the default configuration into an anonymous subclass; only
		// shouldAcquire changes.
		return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods,
				b.instrumentedPackages, b.instrumentedClasses, b.classesToNotAcquire, b.packagesToNotAcquire,
				b.classesToNotInstrument, b.packagesToNotInstrument, b.classesToNotInstrumentRegex) {
			@Override
			public boolean shouldAcquire(String name) {
				// The trailing dot keeps out packages that merely share the prefix, such as
				// com.sun.xiangqichonggaoxin, which holds R; that package is left to Robolectric's
				// default rule.
				return name.startsWith("com.sun.xiangqichong.") || super.shouldAcquire(name);
			}
		};
	}
}
