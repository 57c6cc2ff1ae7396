/*
 * Builds a shared thread pool and per-class values once, in the static block, from XOR-combined
 * constants and a fixed-seed random number. The constructor runs a loop that maps a key through
 * Factory.transform to choose a case, sets instanceValue from randomValue, and either returns or
 * throws. decodeString reads a length and an offset from an eight-byte header, takes that slice of
 * stringPool, and XORs its UTF-16BE bytes with the decimal digits of the key. Any throwable from
 * the constructor is rethrown unchecked.
 */
package pack.tests.basics.runable;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import skid.Factory;

public class Pool {
  
  /**
   * Created once in the static block and shared by every caller.
   */
  public static ThreadPoolExecutor tpe;
  private static int randomValue = 0;
  private transient int instanceValue;
  private static String stringPool;
  private static String[] nothing_to_see_here = new String[13];
  static {nothing_to_see_here[0] = "";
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
    int seedKey = (0x552236c ^ (0x681f9646 ^ Integer.parseInt("1315972581")));
    stringPool = ByteBuffer.wrap(emptyBytes()).asCharBuffer().toString();
    // A fixed seed makes nextInt return the same number on every run, so randomValue is the same
    // each time.
    randomValue = ( 0x5fe9bf0 ^ new Random(1858408088453698544l).nextInt());
    int sizeKey = (0x3ee58206 ^ seedKey);
    // Each byte cast keeps only the low eight bits of its XOR result, and these set the core size,
    // maximum size and queue capacity.
    tpe = new ThreadPoolExecutor((byte)(0x1dd812c9 ^ sizeKey), (byte)(0x1dd812c8 ^ sizeKey), 1L, TimeUnit.SECONDS, new LinkedBlockingQueue((byte)(0x1dd812c8 ^ sizeKey)));}
  
  public Pool(){
    try {
      int key = (0x7594433e ^ 0x55d863e3);
      // Flattened control flow: each state is selected by the key mapped through Factory
      while (true) {
        // No case ends in a break before the next label, so the first case falls straight into the
        // second.
        switch(Factory.transform(key)){
        case 244539360:
          {
            int derivedKey = (0x5f818dd3 ^ key);
          }
        case 533803413:
          {
            int nextKey = (0x593ea149 ^ (0x688329a2 ^ Integer.parseInt("")));
            // This reads the static randomValue, which class initialization sets before any
            // constructor runs.
            instanceValue = (0x226fe33f ^ randomValue);
            inner: while (true) {
              switch(Factory.transform(nextKey)){
              case 127795334:
                {
                  int derivedKey = (0x729395fe ^ nextKey);
                  break;
                }
              case 474416717:
                break;
              case 1851262933:
                continue;
              default:
                break inner;
              }
              // Reached when the inner switch ends with a plain break; default exits the inner
              // loop instead and leads to the IOException.
              return;
            }
            break;
          }
        // Restarts the outer loop with the same key.
        case 318749706:
          continue;
        default:
          break;
        }
        throw new IOException();
      }
    } catch (Throwable thrown) {
      // sneakyThrow always throws itself, so this throw only satisfies the compiler.
      throw sneakyThrow(thrown);
    }
  }
  
  public static String decodeString(byte[] data, int key){
    byte[] keyBytes = Integer.toString(key).getBytes();
    // The first four bytes form a big-endian int, so the bytes 0,0,1,2 give 258.
    int length = (0xFF & data[0]) << 24 | (0xFF & data[1]) << 16 |
                 (0xFF & data[2]) << 8  | (0xFF & data[3]);
    int offset = (0xFF & data[4]) << 24 | (0xFF & data[5]) << 16 |
                 (0xFF & data[6]) << 8  | (0xFF & data[7]);
    // The slice must fit inside stringPool, or substring throws StringIndexOutOfBoundsException.
    byte[] chars = stringPool.substring(offset, offset + length).getBytes(StandardCharsets.UTF_16BE);
    // The key's digits repeat across the bytes: for key 42, byte i uses '4' when i is even and '2'
    // when it is odd.
    for(int i = 0; i < chars.length; i++) chars[i] ^= keyBytes[i % keyBytes.length];
    return new String(chars, StandardCharsets.UTF_16BE);
  }
  
  private static byte[] emptyBytes(){return new byte[0];}
  
  // Rethrows any throwable, including checked ones, without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
