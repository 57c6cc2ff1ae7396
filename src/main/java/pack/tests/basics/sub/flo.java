/*
 * Decodes a fixed byte table into a class-wide string once, and decrypt returns a slice of it,
 * chosen by an 8-byte header, with its UTF-16BE bytes XORed against the key's decimal digits.
 * Class initialization sets xor before any constructor runs, so additional_data always derives
 * from the final xor.
 */
package pack.tests.basics.sub;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Random;

class flo {
  private static int xor = 0;
  private transient int additional_data;
  private static String shared_data;
  private static String[] nothing_to_see_here = new String[] {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};

  static {
    // Each byte pair becomes one big-endian char, so the 42 bytes give 21 chars.
    shared_data = ByteBuffer.wrap(encodedData()).asCharBuffer().toString();
    // A fixed seed makes nextInt, and so xor, the same on every run.
    xor = 0x99f77ed4 ^ new Random(3062457888990445193L).nextInt();
  }

  flo() {
    int first = 0x5c37cda7 ^ 0x3a2f0236;
    int second = 0x3f897261 ^ first;
    int parsed = 0x7f62b1b7 ^ (0x34a7c635 ^ Integer.parseInt("1162014691"));
    additional_data = 0x5054b12 ^ xor;
    mix(parsed, 747906482);
  }

  int solve(int a, int b, int c){
    int scrambled = 0x5b7aef66 ^ (0x2beb51b1 ^ (0x18f6704c ^ (additional_data ^ c)));
    // The result is a + b whatever c is.
    return a + b;
  }

  public static String decrypt(byte[] data, int key) {
    byte[] byteKey = Integer.toString(key).getBytes();
    // Bytes 0 to 3 hold the length and bytes 4 to 7 the start, both big-endian. Data under 8
    // bytes, or a range past shared_data, throws.
    int length = ((data[0] & 0xff) << 24) | ((data[1] & 0xff) << 16) | ((data[2] & 0xff) << 8) | (data[3] & 0xff);
    int start = ((data[4] & 0xff) << 24) | ((data[5] & 0xff) << 16) | ((data[6] & 0xff) << 8) | (data[7] & 0xff);
    byte[] strBytes = shared_data.substring(start, start+length).getBytes(StandardCharsets.UTF_16BE);
    for (int i = 0; i < strBytes.length; i++) {
      // Key bytes cycle: key 42 gives two bytes, so even bytes XOR with '4' and odd bytes with
      // '2'. A negative key adds the minus sign as a byte.
      strBytes[i] ^= byteKey[i % byteKey.length];
    }
    return new String(strBytes, StandardCharsets.UTF_16BE);
  }

  private static byte[] encodedData() {
    return new byte[] {49, 68, 56, 80, 56, 83, 55, 91, 57, 83, 49, 83, 56, 84, 56, 29, 55, 64, 57, 64, 49, 93, 56, 71, 56, 81, 55, 68, 57, 87, 49, 14, 56, 17, 56, 96, 55, 113, 57, 97, 49, 103};
  }

  private static int mix(int a, int b) {
    return a ^ b;
  }
}
