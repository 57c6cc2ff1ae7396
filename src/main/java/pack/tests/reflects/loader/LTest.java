/*
 * Reads a classpath resource whose name is decoded at run time and prints its contents to standard
 * output. The static initializer builds charTable from tableBlob and seeds scrambleKey from a
 * fixed Random. The constructor folds scrambleKey into mask. run derives a key from mask, passes
 * it with encodedBlob to decodeString to get the resource name, then streams the resource through
 * readAllBytes and printLine. The helpers thread integer keys through XOR chains, and readAllBytes
 * also asks Factory which key to derive next.
 */
package pack.tests.reflects.loader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Random;

import skid.Factory;

public class LTest
{
  private static int scrambleKey = 0;
  private transient int                mask;
  private static String                charTable;
  private static String[]              nothing_to_see_here = new String[15];
  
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
    // Sixteen bytes become eight chars, two bytes per char in big-endian order; decodeString
    // slices its text from this string.
    charTable = ByteBuffer.wrap(tableBlob()).asCharBuffer().toString();
    scrambleKey = 0x48701df ^ new Random(-5353438819040421212L).nextInt();
  }

  public LTest()
  {
    int baseKey = 0x4955028f ^ 0x3ba64c7f;
    int derivedKey = 0x5bef3ad ^ baseKey;
    int parsedKey = 0x51beb11a ^ (0x61941ecc ^ Integer.parseInt("1472783789"));
    // Works because the static block has already set scrambleKey before any constructor runs.
    this.mask = 0x738b339c ^ scrambleKey;
    int finalKey = 0x8df04b5 ^ parsedKey;
  }

  public static byte[] readAllBytes(InputStream input, int xk)
    throws IOException
  {
    try
    {
      int baseKey = 0x84e306a ^ (0x1173ff98 ^ (0x6bb17d44 ^ (scrambleKey ^ xk)));
      ByteArrayOutputStream output = new ByteArrayOutputStream();
      int sizeKey = 0x7f6d08ba ^ baseKey;
      // The size is the low 16 bits of the key expression read as a short; a negative result would
      // throw NegativeArraySizeException.
      byte[] buffer = new byte[(short) (0x24737a33 ^ sizeKey)];
      int loopKey = 0x77289201 ^ sizeKey;
      int readKey;
      while (true)
      {
        int read = input.read(buffer);
        readKey = 0xbd76b0f ^ loopKey;
        // The read count is compared with a value derived from readKey, whose chain starts from xk
        // and scrambleKey; the loop ends only on a match.
        if (read == (byte) (0xa77378c2 ^ readKey))
        {
          break;
        }
        int writeKey = 0x44a470de ^ readKey;
        writeChunk(buffer, (byte) (0x1c28f7e3 ^ writeKey), read, output, 899337728);
        int checkKey = 0x643c4cb6 ^ writeKey;
        // Both branches raise a RuntimeException (throw null raises NullPointerException), so
        // control reaches the catch whatever flowCheck returns.
        try
        {
          if (Factory.flowCheck(checkKey) != 145248992)
          {
            throw null;
          }
          throw new RuntimeException();
        }
        catch (RuntimeException e)
        {
          int nextKey;
          // An unmatched selector value throws IllegalAccessException, which the outer catch
          // passes on to the caller.
          switch (Factory.branchSelector(checkKey))
          {
            case -1062872405:
              nextKey = xorValue(checkKey, 804663856);
              break;
            case -148554272:
              nextKey = 0x49062ed9 ^ checkKey;
              break;
            default:
              throw new IllegalAccessException("");
          }
          loopKey = 0x4b96557 ^ nextKey;
        }
      }
      int exitKey = xorValue(readKey, 2073489374);
      // Only a first result of 67307565 skips this loop; inside it, the 1599529162 case calls
      // flowCheck again and every other path reaches the throw.
      if (Factory.flowCheck(exitKey) != 67307565)
      {
        while (true)
        {
          switch (Factory.flowCheck(exitKey))
          {
            case 67307565:
            {
              int caseKey = 0x606f09b0 ^ exitKey;
              break;
            }
            case 1599529162:
              continue;
            default:
              break;
          }
          throw new IllegalAccessException();
        }
      }
      int tailKey = 0x156ddb71 ^ exitKey;
      return output.toByteArray();
    }
    catch (Throwable thrown)
    {
      // The original throwable propagates unchanged; the throw keyword only ends the method for
      // Java's flow rules.
      throw rethrow(thrown);
    }
  }
  
  private static int xorValue(int p, int o)
  {
    return o ^ p;
  }
  
  public void run()
    throws Exception
  {
    int decodeKey = 0x151a0c99 ^ (0x6baa199d ^ (0x531f1560 ^ this.mask));
    // If the resource is missing, getResourceAsStream returns null and the first read fails with
    // NullPointerException.
    try (InputStream resource = LTest.class.getResourceAsStream(decodeString(encodedBlob(), decodeKey)))
    {
      // new String decodes with the platform default charset.
      printLine(new String(readAllBytes(resource, 2137308635)), System.out, 674261967);
    }
    int tailKey = 0x5284947d ^ decodeKey;
  }
  
  private static void writeChunk(byte[] buffer, byte offset, int length, ByteArrayOutputStream output, int xk)
  {
    int key = 0x2f86db60 ^ (0x4c99b69d ^ (scrambleKey ^ xk));
    // Copies length bytes starting at offset, so offset plus the read count must stay within
    // buffer.
    output.write(buffer, offset, length);
  }
  
  private void printLine(String s, PrintStream output, int xk)
  {
    int key = 0x4b91aa19 ^ (0x23194821 ^ (this.mask ^ xk));
    output.println(s);
  }
  
  // The first eight bytes of input hold the length and the offset of the text in charTable
  public static String decodeString(byte[] input, int xk)
  {
    // keyBytes are the decimal digits of xk, led by a minus sign when xk is negative.
    byte[] keyBytes = Integer.toString(xk).getBytes();

    int length = (input[0] & 0xFF) << 24 | (input[1] & 0xFF) << 16 | (input[2] & 0xFF) << 8 | input[3] & 0xFF;
    int offset = (input[4] & 0xFF) << 24 | (input[5] & 0xFF) << 16 | (input[6] & 0xFF) << 8 | input[7] & 0xFF;
    // With encodedBlob the header 0,0,0,8,0,0,0,0 gives length 8 and offset 0, so all eight chars
    // are taken and become 16 bytes; a range past the table's end throws
    // StringIndexOutOfBoundsException.
    byte[] rawBytes = charTable.substring(offset, offset + length).getBytes(StandardCharsets.UTF_16BE);

    for(int i = 0; i < rawBytes.length; i++)
    {
      // The key repeats: with ten digits, byte 12 is XORed with keyBytes[2].
      rawBytes[i] ^= keyBytes[i % keyBytes.length];
    }
    return new String(rawBytes, StandardCharsets.UTF_16BE);
  }
  
  private static byte[] encodedBlob()
  {
    return new byte[] {
      0, 0, 0, 8, 0, 0, 0, 0
    };
  }
  
  private static byte[] tableBlob()
  {
    return new byte[] {
      49, 64, 55, 92, 57, 74, 50, 66, 48, 31, 52, 67, 57, 65, 57, 70
    };
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
