package pack.tests.basics.runable;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import pack.Output;

public class TaskTest {
	// Exec.i is static: the pool test runs once in its own JVM
	@Test
	public void threadPoolRejectsThirdTask() throws Exception {
		assertEquals(String.format("thread pool: PASS%n"), Output.of(() -> new Task().run(1802669719)));
	}
}
