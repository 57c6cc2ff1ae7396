/*
 * Runs four basics tests, each with the same key that Main passes, and checks that each prints
 * exactly its pass line followed by the platform line separator.
 */
package pack.tests.basics;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import pack.Output;
import pack.tests.basics.cross.Top;
import pack.tests.basics.overwirte.Sub;
import pack.tests.basics.sub.Solver;

public class BasicsTest {
	@Test
	public void crossInheritance() throws Exception {
		assertEquals(String.format("cross: PASS%n"), Output.of(() -> new Top().run(1256032995)));
	}

	@Test
	public void innerClasses() throws Exception {
		// Uses the full name because the imported org.junit.Test annotation takes the simple name
		// Test.
		assertEquals(String.format("inner: PASS%n"), Output.of(() -> new pack.tests.basics.inner.Test().run(1188404508)));
	}

	@Test
	public void overriding() throws Exception {
		assertEquals(String.format("override: PASS%n"), Output.of(() -> new Sub().run(-1761850101)));
	}

	@Test
	public void packagePrivateClass() throws Exception {
		assertEquals(String.format("package-private: PASS%n"), Output.of(() -> new Solver().run(1481807092)));
	}
}
