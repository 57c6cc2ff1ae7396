/*
 * Prints one line of text kept in scrambled form. The static block turns a fixed byte array into a
 * char pool. run builds a key from the instance mask and its argument. decodeText then cuts a
 * slice of that pool and XORs it with the key's decimal digits. The pool is set during class
 * initialization, so it exists before any decode call.
 */
package pack.tests.basics.overwirte;

import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Random;

public abstract class Super implements Face {
	
	private static String stringPool;

	private static String[] placeholders = new String[15];

	/**
	 * A Random with a fixed seed returns the same first nextInt on every run, so randomSeed, and
	 * with it mask, is the same each time.
	 */
	private static int randomSeed = 0x9db6ef49 ^ new Random(-8570908216256766185L).nextInt();
	private transient int mask;

	public Super() {
		int first = 0x7a1c55e2 ^ 0x53317d9;

		xorInts(first, 1549290472);
		int second = 0x5840594 ^ (0x3e4f85c2 ^ Integer.parseInt("1097684046"));

		mask = 0x3904a202 ^  randomSeed;
		xorInts(second, 374949347);
	}

	public void run(int shift) {
		// The key depends on shift, so a different shift yields different decoded characters.
		int mixed = 0x23dffd43 ^ (0x42f0124e ^ (0x71c4aca2 ^ (mask ^ shift)));
		printLine(System.out, decodeText(readKeyBytes(), mixed), 1271298461);

		int result = 0x169dd52e ^ mixed;
	}

	private void printLine(PrintStream stream, String text, int code) {
		int tmp = 0x725aac4a ^ (0x20558b82 ^ (mask ^ code));
		stream.println(text);
	}

	// The first eight bytes hold the length and start of a slice of stringPool,
	// which is then XORed with the digits of the key.
	public static String decodeText(byte[] data, int key) {
		// The key's decimal text is cycled over the bytes; key 123 gives the bytes of '1','2','3',
		// and a negative key adds a leading '-'.
		byte[] keyBytes = Integer.toString(key).getBytes();
		// Big-endian int from four bytes: {0,0,1,2} gives 258.
		int length = (data[0] & 0xFF) << 24 | (data[1] & 0xFF) << 16 | (data[2] & 0xFF) << 8 | (data[3] & 0xFF);
		int start = (data[4] & 0xFF) << 24 | (data[5] & 0xFF) << 16 | (data[6] & 0xFF) << 8 | (data[7] & 0xFF);

		// UTF_16BE matches the big-endian char view built in the static block, so each char turns
		// back into the byte pair it came from.
		byte[] decoded = stringPool.substring(start, start + length).getBytes(StandardCharsets.UTF_16BE);
		for (int index = 0; index < decoded.length; index++) { decoded[index] ^= keyBytes[index % keyBytes.length]; }

		return new String(decoded, StandardCharsets.UTF_16BE);
	}

	private static byte[] readKeyBytes() {
		return new byte[] {0, 0, 0, 14, 0, 0, 0, 0};
	}

	private static byte[] readCharBytes() {
		return new byte[] {45, 88, 51, 70, 54, 83, 56, 71, 56, 64, 45, 94, 51, 84, 54, 83, 56, 15, 56, 18, 45, 103, 51, 113, 54, 101, 56, 102};
	}

	static {
		placeholders[0] = "";
		placeholders[1] = "";
		placeholders[2] = "";
		placeholders[3] = "";
		placeholders[4] = "";
		placeholders[5] = "";
		placeholders[6] = "";
		placeholders[7] = "";
		placeholders[8] = "";
		placeholders[9] = "";
		placeholders[10] = "";
		placeholders[11] = "";
		placeholders[12] = "";
		placeholders[13] = "";
		placeholders[14] = "";

		// asCharBuffer uses the buffer's default big-endian order, turning each pair of bytes into
		// one char.
		stringPool = ByteBuffer.wrap(readCharBytes()).asCharBuffer().toString();
	}

	private static int xorInts(int a, int b) {
		return b ^ a;
	}
}
