package pack.tests.security;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import pack.Output;

public class SecTestTest {
	// Without Sman the exit would end this JVM before the line is complete
	@Test
	public void securityManagerRefusesExit() throws Exception {
		assertEquals(String.format("security manager: PASS%n"), Output.of(() -> new SecTest().run(915816013)));
	}

	@Test
	public void smanAllowsOtherExits() {
		new Sman().checkExit(0);
	}
}
