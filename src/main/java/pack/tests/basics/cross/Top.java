/*
 * Prints a message picked by a seed-driven check. run(seed) mixes the seed with the per-instance
 * mask, tests add and mul on keyed byte operands, and on the matching path decodes a string and
 * prints it to standard output. Strings are stored as slices of stringPool, which the static
 * initializer builds once. decodeString picks a slice using an eight-byte header and XORs it with
 * the decimal digits of a key. The constructor must run its state loop to set mask, and every key
 * in run starts from mask.
 */
package pack.tests.basics.cross;

import java.io.IOException;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Random;

import skid.Factory;

public class Top extends Abst1 implements Inte{
	private static int randomKey = 0;
	private transient int mask;
	private static String stringPool;
	private static String[] nothing_to_see_here = new String[15];

	static {
		nothing_to_see_here[0] = "";
		nothing_to_see_here[1] = "";
		nothing_to_see_here[2] = "";
		nothing_to_see_here[3] = "";
		nothing_to_see_here[4] = "";
		nothing_to_see_here[5] = "";
		nothing_to_see_here[6] = "";
		nothing_to_see_here[7] = "";
		nothing_to_see_here[8] = "";
		nothing_to_see_here[9] = "";
		nothing_to_see_here[10] = "";
		nothing_to_see_here[11] = "";
		nothing_to_see_here[12] = "";
		nothing_to_see_here[13] = "";
		nothing_to_see_here[14] = "";

		// Each pair of bytes becomes one char in big-endian order, the ByteBuffer default, so
		// decodeString indexes this pool by char, not by byte.
		stringPool = ByteBuffer.wrap(getCharBytes()).asCharBuffer().toString();
		// Key derived from a fixed-seed generator, so it is the same on every run
		randomKey = 0x2e555f55 ^ new Random(5450127990570787181L).nextInt();
	}

	public Top() {
		super();
		int state = 0x26d7e242 ^ 0x45ed759e;
		try {
			while (true) {
				// Cases 4318464 and 2025004012 go on to the tail that sets mask, and 685920908
				// repeats the lookup. Any other state throws IllegalAccessException, which the
				// catch rethrows unchecked.
				switch (Factory.nextState(state)) {
				case 4318464:
					{
						int derived = 0x323f6bb2 ^ state;
						break;
					}
				case 685920908:
					continue;
				case 2025004012:
					break;
				default:
					throw new IllegalAccessException();
				}
				int derived = 0x77f6f029 ^ (0xad76926 ^ Integer.parseInt("1526138852"));
				// mask depends only on randomKey, so every instance gets the same value within one
				// run of the program.
				mask = 0x51f67079 ^ randomKey;
				int trailing = 0x74343bf7 ^ derived;
				return;
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	public void run(int seed) {
		try {
			// key is the seed XORed with mask and three constants, so each branch below depends on
			// both.
			int key = 0x620ad7a7 ^ (0xce0ca79 ^ (0x4b780673 ^ (mask ^ seed)));
			PrintStream out;
			// If key's low byte is 0x3c, the operands are 1 and 2 and the expected byte is 3, so
			// the check passes. add returns the int sum, which is compared with a sign-extended
			// byte.
			if (add((byte) (0x57fa763d ^ key), (byte) (0x57fa763e ^ key), 204926390) == (byte) (0x57fa763f ^ key)) {
				key = 0x176e8e41 ^ key;
				// After the XOR above, a low byte of 0x3c becomes 0x7d, giving operands 2 and 3
				// and an expected 6.
				if (mul((byte) (0x4094f87f ^ key), (byte) (0x4094f87e ^ key), 1434703894) == (byte) (0x4094f87b ^ key)) {
					int derived = 0x520dc84a ^ key;
					// derived supplies the decimal digits that decodeString XORs with.
					printText(decodeString(getCipherBytes(), derived), System.out, 1744852515);
					int trailing = 0x4a17badb ^ derived;
					return;
				}
				first: while (true) {
					// Cases 220258790 and 452538753 go on to the second check, and 582240164
					// repeats the lookup. Any other state leaves the loop for the IOException
					// below.
					switch (Factory.nextState(key)) {
					case 220258790:
						key = 0x3ca9219c ^ key;
						break;
					case 452538753:
						break;
					case 582240164:
						continue;
					default:
						break first;
					}
					if (Factory.nextState(key) != 12036638) {
						int derived = 0x43b5070e ^ key;
						// This unlabelled break leaves the first loop, so control reaches the
						// IOException throw.
						break;
					}
					while (true) {
						switch (Factory.nextState(key)) {
						case 12036638:
							{
								key = 0x4d62d545 ^ key;
								out = System.out;
								printLine(decodeString(getEncodedBytes(), key), out, 331419209);
								int derived = 0x9d1c92 ^ key;
								return;
							}
						case 601520875:
							continue;
						case 1859287400:
							{
								out = System.out;
								printLine(decodeString(getEncodedBytes(), key), out, 331419209);
								int derived = 0x9d1c92 ^ key;
								return;
							}
						default:
							break first;
						}
					}
				}
			} else {
				second: while (true) {
					switch (Factory.nextState(key)) {
					case 175444718:
						key = 0x187ff12b ^ key;
						break;
					case 670561956:
						break;
					case 1420689445:
						continue;
					default:
						break second;
					}
					if (Factory.nextState(key) != 169015865) {
						xorValues(key, 1879923192);
						break;
					}
					while (true) {
						switch (Factory.nextState(key)) {
						case 169015865:
							{
								key = 0x7eda8bb3 ^ key;
								out = System.out;
								printLine(decodeString(getEncodedBytes(), key), out, 331419209);
								int derived = 0x9d1c92 ^ key;
								return;
							}
						case 1011581486:
							continue;
						case 1241166743:
							{
								out = System.out;
								printLine(decodeString(getEncodedBytes(), key), out, 331419209);
								int derived = 0x9d1c92 ^ key;
								return;
							}
						default:
							break second;
						}
					}
				}
			}
			// Reached only when a state loop is left without printing, and sneakyThrow passes it
			// on unchecked.
			throw new IOException();
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	public int add(int first, int second, int salt) {
		int derived = 0x9e2c57f ^ (0x33713a2d ^ (0x3109df7 ^ (mask ^ salt)));
		// The operands arrive widened from byte, so the sum is not wrapped to a byte.
		return first + second;
	}

	private void printLine(String text, PrintStream stream, int key) {
		int derived = 0x3b322e55 ^ (0x21174446 ^ (mask ^ key));
		stream.println(text);
	}

	private void printText(String text, PrintStream stream, int key) {
		int derived = 0x26fbd815 ^ (0x3807d072 ^ (mask ^ key));
		stream.println(text);
	}

	// The first eight bytes hold the length and offset of a slice of stringPool;
	// the slice is XORed with the decimal digits of value
	public static String decodeString(byte[] encodedSequence, int value) {
		// A negative value adds a '-' to the mask. For value 12 the mask bytes are the digits 1
		// and 2, applied in turn to each byte of the slice.
		byte[] decodeMask = Integer.toString(value).getBytes();
		int sequenceLength = ((encodedSequence[0] & 0xff) << 24) | ((encodedSequence[1] & 0xff) << 16)
				| ((encodedSequence[2] & 0xff) << 8) | (encodedSequence[3] & 0xff);
		int seqPos = ((encodedSequence[4] & 0xff) << 24) | ((encodedSequence[5] & 0xff) << 16)
				| ((encodedSequence[6] & 0xff) << 8) | (encodedSequence[7] & 0xff);
		// Example: header bytes 0,0,0,3,0,0,0,5 select three chars starting at char 5, which is
		// six bytes in UTF-16BE. substring throws if the slice runs past the pool.
		byte[] converted = stringPool.substring(seqPos, seqPos + sequenceLength).getBytes(StandardCharsets.UTF_16BE);
		for (int i = 0; i < converted.length; i++) {
			converted[i] ^= decodeMask[i % decodeMask.length];
		}

		return new String(converted, StandardCharsets.UTF_16BE);
	}

	private static byte[] getEncodedBytes() {
		return new byte[] {};
	}

	private static byte[] getCipherBytes() {
		return new byte[] { 0, 0, 0, 11, 0, 0, 0, 0 };
	}

	private static byte[] getCharBytes() {
		return new byte[] { 51, 82, 50, 66, 50, 86, 50, 64, 57, 64, 49, 8, 48, 18, 57, 98, 51, 120, 51, 98, 50, 99 };
	}

	private static int xorValues(int one, int two) {
		return two ^ one;
	}

	@SuppressWarnings("unchecked")
	private static <E extends Throwable> RuntimeException sneakyThrow(Throwable t) throws E{
		throw (E) t;
	}
}
