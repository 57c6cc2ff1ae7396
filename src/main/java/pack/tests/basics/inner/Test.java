/*
 * Builds an Exec, creates two Exec.Inner objects bound to it and passes each to a helper that
 * calls doAdd, then compares Exec's fuss field with a byte derived from the key given to run. On a
 * match it prints a string decoded from a static character pool; otherwise Factory.branchKey
 * decides whether a second message is printed. Integers pass through XOR chains with constants,
 * the key and the instance field mask. The static block must run first, since decodeString reads
 * stringPool, and any throwable from run is rethrown unchecked.
 */
package pack.tests.basics.inner;

import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Random;

import skid.Factory;

public class Test
{

	private static String[] nothing_to_see_here = new String[17];
	/**
	 * Set in the static block from a Random with a fixed seed, so it has the same value on every
	 * run; the constructor folds it into mask.
	 */
	private static int seedKey = 0;

	private static String stringPool;

	static
	{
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
		nothing_to_see_here[15] = "";
		nothing_to_see_here[16] = "";
		// ByteBuffer is big-endian by default, so each pair of bytes becomes one char: the 22 pool
		// bytes give an 11-char pool.
		stringPool = ByteBuffer.wrap(poolData()).asCharBuffer().toString();
		seedKey = 0xa9e4ada1 ^ new Random(8590265952787811373L).nextInt();
	}

	public void run(int key)
	{
		try
		{
			// Each later iN is the previous value XORed with a constant, so every value below,
			// including the bytes passed to Inner and the one compared with fuss, depends on key
			// and mask.
			int i1 = 0x31b1b189 ^ (0x2b8e5522 ^ (0x309a60d7 ^ (mask ^ key)));
			Exec t = new Exec();
			int i2 = 0x24d5db63 ^ i1;
			// The qualified new binds the inner instance to t, the same Exec whose fuss is checked
			// below.
			Exec.Inner inner = t.new Inner((byte) (0x381f6fea ^ i2), 739129203);
			int i3 = 0x43891444 ^ i2;
			addFirstInner(inner, 1746445595);
			int i4 = 0x1bf1f240 ^ i3;
			Exec.Inner inner1 = t.new Inner((byte) (0x60678989 ^ i4), 739129203);
			int i5 = 0xc8add02 ^ i4;
			addSecondInner(inner1, 510335897);
			int i6 = 0x567bccc1 ^ i5;

			// fuss is read only after both doAdd calls have run.
			if (t.fuss == (byte) (0x3a969842 ^ i6))
			{
				int i7 = 0x250119ab ^ i6;
				printSuccess(System.out, decodeString(successData(), i7), 1338108993);

				label_sw:
				while (true)
				{

					// Cases that break fall to the try below; any unmatched value leaves the loop
					// and reaches the final throw.
					switch (Factory.branchKey(i7))
					{
						case 221615462:
							i7 = 0x16fc5537 ^ i7;
							break;
						case 1607779964:
							continue;
						case 1898340547:
							break;
						default:
							break label_sw;
					}

					try
					{
						if (Factory.branchKey(i7) != 37807475)
						{
							// Throwing null raises a NullPointerException, which the
							// IllegalAccessException handler does not catch, so it reaches the
							// outer catch.
							throw null;
						}
						throw new IllegalAccessException();
					}
					catch (IllegalAccessException e)
					{
						int i8;
						switch (Factory.caseKey(i7))
						{
							case -1506057424:
								i8 = 0x69dc3a8 ^ i7;
								break;
							case 1264493968:
								i8 = 0x1b317b7c ^ i7;
								break;
							default:
								throw new RuntimeException("");
						}
						int i9 = 0x7d40f5a8 ^ i8;
						return;
					}
				}
			}
			else
			{
				int i7 = 0x32e03c46 ^ i6;
				if (Factory.branchKey(i7) == 6674175)
				{
					int i8 = 0x78ce73b0 ^ i7;
					printNote(System.out, decodeString(noteData(), i8), 349120126);
					int i9 = 0x1fa28dbe ^ i8;
					return;
				}
				combine(i7, 55526035);
			}

			throw new IllegalAccessException();
		}
		catch (Throwable thrown)
		{
			// sneakyThrow never returns normally; the throw keyword only satisfies the compiler.
			throw sneakyThrow(thrown);
		}

	}

	private void printSuccess(PrintStream s, String arg, int i)
	{
		int i1 = 0x45362c66 ^ (0x4d7148eb ^ (mask ^ i));
		s.println(arg);
	}

	public Test()
	{
		int i = 0x2365522f ^ 0x1483b7e2;
		int i1 = 0x3fa4a745 ^ i;
		int i2 = 0x2eb14ecf ^ (0x46dac833 ^ Integer.parseInt("1132445344"));

		// mask is the per-instance value that run and the helpers mix into their XOR chains.
		mask = 0xdf3f42c ^ seedKey;

		combine(i2, 2105668535);
	}

	private transient int mask;

	private void printNote(PrintStream s, String arg, int i)
	{

		int i1 = 0x6ea1d983 ^ (0x6391914c ^ (mask ^ i));
		s.println(arg);
	}

	private void addFirstInner(Exec.Inner inner, int i)
	{
		int i1 = 0x2b5945a2 ^ (0x2b9623c4 ^ (mask ^ i));
		inner.doAdd(47342284);
	}

	private void addSecondInner(Exec.Inner inner, int i)
	{
		int i1 = 0x2f7cd2f2 ^ (0x6c6599e4 ^ (mask ^ i));
		inner.doAdd(47342284);
	}

	// The first 8 bytes hold the length and offset of a slice of the string pool,
	// which is XORed with the decimal digits of the key.
	public static String decodeString(byte[] b, int i){
      // The key is the ASCII decimal text of i, with a leading '-' when negative; for i = 42 it is
      // the two bytes of "42".
      byte[] key = Integer.toString(i).getBytes();

      // Bytes 0 to 3 form a big-endian length and bytes 4 to 7 a big-endian offset; successData
      // gives length 11, offset 0, so the whole pool is used.
      int len = (b[0] & 0xFF) << 24 | (b[1] & 0xFF) << 16 | (b[2] & 0xFF) << 8 | (b[3] & 0xFF);

		int offset = (b[4] & 0xFF) << 24 | (b[5] & 0xFF) << 16 | (b[6] & 0xFF) << 8 | (b[7] & 0xFF);

      byte[] out = stringPool.substring(offset, offset + len).getBytes(StandardCharsets.UTF_16BE);

      // The key repeats over the UTF-16BE bytes: with a two-byte key, byte 0 and byte 2 use key[0]
      // and byte 1 uses key[1].
      for(int idx = 0; idx < out.length; idx++){
          out[idx] ^= key[idx % key.length];
      }
      return new String(out, StandardCharsets.UTF_16BE);
    }

	private static byte[] successData()
	{
		return new byte[]{0, 0, 0, 11, 0, 0, 0, 0};
	}

	private static byte[] noteData()
	{
		return new byte[]{};
	}

	private static byte[] poolData()
	{
		return new byte[]{53, 90, 48, 94, 50, 92, 55, 93, 57, 71, 51, 10, 48, 18, 50, 103, 56, 120, 53, 96, 48, 99};
	}

	private static int combine(int i, int i1)
	{
		return i ^ i1;
	}

	// Rethrows any throwable, checked or not, without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}

}
