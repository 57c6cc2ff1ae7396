/*
 * Swaps System.out for a buffer around one job, returning the buffer decoded with the default
 * charset.
 */
package pack;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

// Captures what a job prints to System.out
public final class Output {
	public interface Job {
		void run() throws Exception;
	}

	public static String of(Job job) throws Exception {
		PrintStream original = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			job.run();
		} finally {
			// Restores the stream even if the job throws.
			System.setOut(original);
		}
		return bytes.toString();
	}
}
