/*
 * Checks three reflection tests by their exact pass lines, with the keys Main uses, and
 * LTest.readAllBytes alone on a known byte pattern.
 */
package pack.tests.reflects;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import org.junit.Test;

import pack.Output;
import pack.tests.reflects.field.FTest;
import pack.tests.reflects.loader.LTest;
import pack.tests.reflects.res.Accesor;

public class ReflectsTest {
	@Test
	public void reflectionOnField() throws Exception {
		assertEquals(String.format("reflect field: PASS%n"), Output.of(() -> new FTest().run(-1744488852)));
	}

	@Test
	public void classResource() throws Exception {
		assertEquals(String.format("class resource: PASS%n"), Output.of(() -> new LTest().run()));
	}

	// The resource fits one 1024-byte read; a longer stream takes the loop through several passes
	@Test
	public void readAllBytesKeepsItsKeyOverSeveralReads() throws Exception {
		byte[] data = new byte[3000];
		// Byte i is i cast to byte, so values wrap every 256: data[300] is 44, data[255] is -1.
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) i;
		}
		// assertArrayEquals compares length and every element, so a dropped, repeated or altered
		// chunk fails.
		assertArrayEquals(data, LTest.readAllBytes(new ByteArrayInputStream(data), 2137308635));
	}

	@Test
	public void resourceAccess() throws Exception {
		assertEquals(String.format("resources: PASS%n"), Output.of(() -> new Accesor().run(119285937)));
	}
}
