/*
 * Holds an int set through a state-checked constructor and offers a static helper that cuts a
 * slice from a packed character pool and XORs it with the decimal digits of a key. Any failure in
 * the constructor, including an unmatched state, leaves through rethrow as an unchecked throw.
 */
package pack.tests.reflects.field;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Random;

import skid.Factory;

public class FObject
{
    private static String[] padding = new String[17];
    /**
     * Each pair of bytes becomes one big-endian char of the pool that decodeString reads.
     */
    private static String stringPool = ByteBuffer.wrap(new byte[] {45, 67, 55, 81, 52, 82, 56, 84, 56, 80, 50, 78, 49, 67, 52, 20, 52, 94, 56, 81, 53, 87, 45, 93, 55, 80, 52, 14, 56, 24, 56, 101, 50, 108, 49, 100, 52, 103}).asCharBuffer().toString();
private int i;
    private transient int rand;
    /**
     * A Random with a fixed seed gives the same value on every run.
     */
    private static int seed=(new Random(-194300200268471078L)).nextInt()^0x809f3955;
    public FObject(int i)
    {
        try
        {
            int entryKey = 0x4798ea81 ^ 0x1964c3f4;
            int altKey = 0x7f659a0b ^ entryKey;
            int state = 0x4e93dc98 ^ (0x2b2b12a0 ^ Integer.parseInt("336058277"));
            rand = 0x7b8b50f4 ^ seed;
            // opaque flow guard: only the known states reach the assignment
            while(true)
            {
                // Only the three listed results break out or loop again; any other result throws,
                // and the catch rethrows it.
                switch(Factory.guardState(state))
                {
                    case 18475613:
                    state = 0x1dbddcd6 ^ state;
                    break;
                    case 881432396:
                    break;
                    case 1817827299:
                    continue;
                    default:
                    throw new IllegalAccessException();
                }
                int exitKey = 0xce88d54 ^ state;
                this.i = i;
                int exitState = 0x7cc238dc ^ exitKey;
                return;
            }
        }
        catch(Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    private void add()
    {
int mask = 0x64d2ece3 ^ (0xffadba2 ^ (0x679f5dec ^ rand));
// The byte cast limits each step to -128..127.
i+=(byte) (0x28164785 ^ mask);
int leftover = 0x51857c5f ^ mask;
}
public static String decodeString(byte[] data,int key)
{
    byte[] keyBytes = Integer.toString(key).getBytes();

    // Bytes 0-3 and 4-7 are big-endian ints, so {0,0,0,3,0,0,0,5} takes pool chars 5 to 7. Fewer
    // than eight bytes, or a range past the pool, throws.
    int length =(data[0] & 0xFF) << 24 | (data[1] & 0xFF) << 16 | (data[2] & 0xFF) << 8 | (data[3] & 0xFF);
    int start =(data[4] & 0xFF) << 24 | (data[5] & 0xFF) << 16 | (data[6] & 0xFF) << 8 | (data[7] & 0xFF);
    byte[] b = FObject.stringPool.substring(start, start+length).getBytes(StandardCharsets.UTF_16BE);
    for(int q = 0; q < b.length;q++)
    {
        // The key's digits repeat over the UTF-16 bytes, so key 42 XORs with '4' and '2' in turn.
        b[q] = (byte)(b[q]^keyBytes[q%keyBytes.length]);
    }
    return new String(b,StandardCharsets.UTF_16BE);
}
static
    {
        padding[0] = "";
        padding[1] = "";
        padding[2] = "";
        padding[3] = "";
        padding[4] = "";
        padding[5] = "";
        padding[6] = "";
        padding[7] = "";
        padding[8] = "";
        padding[9] = "";
        padding[10] = "";
        padding[11] = "";
        padding[12] = "";
        padding[13] = "";
        padding[14] = "";
        padding[15] = "";
        padding[16] = "";
    }
    /**
     * T is inferred as unchecked, so checked throwables pass without a throws clause, and the
     * return type lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
