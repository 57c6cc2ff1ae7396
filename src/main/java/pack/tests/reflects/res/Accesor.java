/*
 * Checks that three resources can be read and start with expected bytes, then prints a message
 * saying whether they did. The resource names and both messages are decoded by decodeString from
 * the shared charTable, and each key comes from a running int state. run starts state from
 * instanceKey and the seed, and each step XORs constants into it. Switches on Factory.flowKey and
 * Factory.exceptionKey then choose whether to go on, print, return or throw. The static
 * initializer must fill charTable before any decodeString call.
 */
package pack.tests.reflects.res;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Random;

import skid.Factory;

public class Accesor {
	
	private static String charTable;
	private static int randomKey = 0;
	private static String[] filler = new String[19];
	
	static {
		filler[0] = "";
		filler[1] = "";
		filler[2] = "";
		filler[3] = "";
		filler[4] = "";
		filler[5] = "";
		filler[6] = "";
		filler[7] = "";
		filler[8] = "";
		filler[9] = "";
		filler[10] = "";
		filler[11] = "";
		filler[12] = "";
		filler[13] = "";
		filler[14] = "";
		filler[15] = "";
		filler[16] = "";
		filler[17] = "";
		filler[18] = "";
		// ByteBuffer is big-endian by default, so each two bytes of tableBytes form one char of
		// charTable.
		charTable = ByteBuffer.wrap(tableBytes()).asCharBuffer().toString();
		// java.util.Random with a fixed seed gives the same first nextInt on every run, so
		// randomKey, and with it every instanceKey, is the same constant each time.
		randomKey = 0x37c4db26 ^ new Random(756989219511419822L).nextInt();
	}
	
	private transient int instanceKey;
	
	public Accesor() {
		int first = 0x427cd5e2 ^ 0x4eaecb3;
		int second = 0x3fd78d78 ^ first;
		int third = 0x5fb2b86e ^ (0x359c760a ^ Integer.parseInt("1329739352"));
		instanceKey = 0xb3c3568 ^ randomKey;
		int fourth = 0x3f03d33f ^ third;
	}
	
	public void run(int seed) {
		try {
			// XOR is associative, so state is instanceKey ^ seed ^ three constants. Each key
			// derived later depends on seed only through these XORs.
			int state = 0x4d5a7a98 ^ (0x6aace812 ^ (0x352f2b09 ^ (instanceKey ^ seed)));
			Exception failure;
			check: {
				// Class.getResourceAsStream resolves a name without a leading slash against the
				// package of Accesor. It returns null when nothing is found; read then throws
				// NullPointerException, which the catch treats like a wrong first byte.
				// try-with-resources skips close on null.
				try (InputStream stream = Accesor.class.getResourceAsStream(decodeString(firstResourceName(), state))) {
					if (stream.read() != (byte)(0x5330175b ^ state)) {
						// XORing before the throw makes state differ between a wrong byte and a
						// missing resource, and the exceptionKey switch after the check block sees
						// that difference.
						state = 0x69e23378 ^ state;
						throw new RuntimeException();
					}
				} catch (Exception e) {
					failure = e;
					break check;
				}
				state = xorPair(state, 944337023);
				// A flowKey value not listed in a switch leaves the flow loop and reaches the
				// IllegalAccessException at the end of the check block. That exception is not
				// caught by the check, so it leaves run through rethrow and prints nothing.
				if (Factory.flowKey(state) == 3887980) {
					flow: while (true) {
						switch (Factory.flowKey(state)) {
						case 3887980:
							state = 0x6aba9024 ^ state;
							break;
						case 567211275:
							break;
						case 2006975104:
							continue;
						default:
							break flow;
						}
						try (InputStream stream = Accesor.class.getResourceAsStream(decodeString(secondResourceName(), state))) {
							if (stream.read() != (byte)(0x1c3f713 ^ state)) {
								state = 0x1228d9df ^ state;
								throw new RuntimeException();
							}
						} catch (Exception e) {
							failure = e;
							break check;
						}
						while (true) {
							switch (Factory.flowKey(state)) {
							case 27768361:
								state = 0x6a4a8a45 ^ state;
								break;
							case 776521517:
								continue;
							case 1854258110:
								break;
							default:
								break flow;
							}
							if (Factory.flowKey(state) != 5900796) {
								xorPair(state, 593823815);
								break;
							}
							state = xorPair(state, 740295263);
							// ClassLoader.getResourceAsStream treats the name as a full path with
							// no leading slash, unlike the Class form used above.
							try (InputStream stream = Accesor.class.getClassLoader().getResourceAsStream(decodeString(loaderResourceName(), state))) {
								if (stream.read() != (byte)(0x47a97f18 ^ state)) {
									state = 0x4f7fba90 ^ state;
									throw new RuntimeException();
								}
							} catch (Exception e) {
								failure = e;
								break check;
							}
							state = 0x17008d4f ^ state;
							if (Factory.flowKey(state) != 206116333) {
								int next = 0x18458757 ^ state;
								break;
							}
							while (true) {
								switch (Factory.flowKey(state)) {
								case 78825480:
									break;
								case 206116333:
									state = 0x69175218 ^ state;
									break;
								case 585324254:
									continue;
								default:
									break flow;
								}
								int next;
								try {
									// The message is decoded with the state reached after all
									// three resource checks.
									printMessage(System.out, decodeString(successText(), state), 1418277084);
									state = 0x6dadc1e5 ^ state;
									next = 0x7c15a7a8 ^ state;
								} catch (Exception e) {
									failure = e;
									break check;
								}
								try {
									if (Factory.flowKey(next) != 227346525) {
										// throw null raises a NullPointerException, which is a
										// RuntimeException, so both throws land in the same
										// handler.
										throw null;
									}
									throw new RuntimeException();
								} catch (RuntimeException e) {
									int mixed;
									// A matching case ends in the return below, the only normal
									// exit after the success message; any other value throws
									// IllegalAccessException.
									switch (Factory.exceptionKey(next)) {
									case -1025187807:
										mixed = xorPair(next, 959414836);
										break;
									case 1077293833:
										mixed = 0x2975d851 ^ next;
										break;
									default:
										throw new IllegalAccessException("");
									}
									int rest = 0x4294546b ^ mixed;
									return;
								}
							}
						}
						break;
					}
				} else {
					int next = 0x23951226 ^ state;
				}
				throw new IllegalAccessException();
			}
			int next;
			// Reached only through break check, with state as it stood when the failing check
			// threw. Any value not listed throws IOException instead of printing.
			switch (Factory.exceptionKey(state)) {
			case -1719617070:
				next = 0x27a17792 ^ state;
				break;
			case -1621527056:
				next = xorPair(state, 1736068630);
				break;
			case -839581343:
				next = xorPair(state, 1294975108);
				break;
			case -695131631:
				next = xorPair(state, 1313031402);
				break;
			case 236960520:
				next = 0x755297c9 ^ state;
				break;
			case 1028389850:
				next = xorPair(state, 859316179);
				break;
			case 1186344792:
				next = 0x7c47a543 ^ state;
				break;
			default:
				throw new IOException("");
			}
			Exception caught = failure;
			int messageKey = 0x4704ba33 ^ next;
			printLine(System.out, decodeString(failureText(), messageKey), 2114287239);
			int rest = 0x707290c0 ^ messageKey;
		} catch (Throwable undeclared) {
			// The rethrow signature lets this line compile while the original throwable, checked
			// or not, propagates unchanged.
			throw rethrow(undeclared);
		}
	}
	
	private void printLine(PrintStream stream, String text, int key) {
		// Prints text and a line separator; key changes nothing printed.
		int mixed = 0x4598e77a ^ (0x71de6822 ^ (instanceKey ^ key));
		stream.println(text);
	}
	
	private void printMessage(PrintStream stream, String text, int key) {
		int mixed = 0x74f8f04f ^ (0x2f8c83df ^ (instanceKey ^ key));
		stream.println(text);
	}
	
	// The first four bytes give the length, the next four the offset into charTable.
	public static String decodeString(byte[] header, int key) {
		// Key bytes are the decimal text of key, so -42 gives three bytes '-', '4', '2', reused in
		// turn for each decoded byte.
		byte[] keyBytes = Integer.toString(key).getBytes();
		// Header needs at least eight bytes; length and offset are big-endian ints counted in
		// chars of charTable.
		int length = ((header[0] & 0xFF) << 24) | ((header[1] & 0xFF) << 16) | ((header[2] & 0xFF) << 8) | (header[3] & 0xFF);
		int offset = ((header[4] & 0xFF) << 24) | ((header[5] & 0xFF) << 16) | ((header[6] & 0xFF) << 8) | (header[7] & 0xFF);
		// offset + length must lie within charTable or substring throws. For a header of
		// 0,0,0,3,0,0,0,5 this takes chars 5 to 7, giving six UTF-16BE bytes. Byte i is XORed with
		// keyBytes[i % keyBytes.length], so both bytes of each char are masked.
		byte[] decoded = charTable.substring(offset, offset + length).getBytes(StandardCharsets.UTF_16BE);
		for (int i = 0; i < decoded.length; i++) {
			decoded[i] ^= keyBytes[i % keyBytes.length];
		}
		return new String(decoded, StandardCharsets.UTF_16BE);
	}
	
	private static byte[] secondResourceName() {
		return new byte[] {0, 0, 0, 37, 0, 0, 0, 12};
	}
	
	private static byte[] loaderResourceName() {
		return new byte[] {0, 0, 0, 34, 0, 0, 0, 49};
	}
	
	private static byte[] failureText() {
		return new byte[] {};
	}
	
	private static byte[] successText() {
		return new byte[] {0, 0, 0, 15, 0, 0, 0, 83};
	}
	
	private static byte[] firstResourceName() {
		return new byte[] {0, 0, 0, 12, 0, 0, 0, 0};
	}
	
	private static byte[] tableBytes() {
		return new byte[] {49, 65, 57, 80, 54, 90, 48, 87, 48, 70, 49, 90, 57, 67, 54, 83, 48, 24, 48, 70, 49, 75, 57, 65,
				50, 22, 54, 66, 48, 81, 54, 86, 50, 82, 54, 29, 48, 68, 54, 80, 50, 74, 54, 70, 48, 67, 54, 26,
				50, 75, 54, 87, 48, 86, 54, 89, 50, 92, 54, 81, 48, 68, 54, 70, 50, 22, 54, 64, 48, 85, 54, 70,
				50, 22, 54, 83, 48, 82, 54, 70, 50, 86, 54, 94, 48, 69, 54, 65, 50, 92, 54, 28, 48, 68, 54, 77,
				50, 77, 49, 66, 48, 83, 50, 90, 48, 94, 53, 26, 49, 70, 48, 87, 50, 74, 48, 65, 53, 70, 49, 29,
				48, 64, 50, 92, 48, 83, 53, 89, 49, 87, 48, 81, 50, 77, 48, 70, 53, 26, 49, 64, 48, 87, 50, 74,
				48, 26, 53, 89, 49, 93, 48, 83, 50, 93, 48, 80, 53, 71, 49, 28, 48, 70, 50, 65, 48, 65, 57, 68,
				56, 82, 57, 71, 49, 90, 54, 76, 54, 74, 55, 90, 52, 84, 53, 69, 57, 12, 56, 23, 57, 100, 49, 116,
				54, 106, 54, 107};
	}
	
	/**
	 * Same as a ^ b; order does not matter.
	 */
	private static int xorPair(int a, int b) {
		return b ^ a;
	}
	
	// Rethrows any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {throw (T) t;}


}
