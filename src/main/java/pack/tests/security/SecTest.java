/*
 * Installs the Sman security manager, prints a decoded message, then looks up a declared method on
 * SecExec by a decoded name, forces it accessible and invokes it with a null receiver. Every
 * literal string comes from decodeString, which slices the shared stringPool and XORs it with the
 * decimal digits of a key derived from xorKey and the caller's seed. The constructor must set
 * xorKey before run is called. Control passes through state integers checked against
 * Factory.stateKey and Factory.branchKey, and a state that matches no case throws. When the
 * invocation fails, run walks to the root cause and may print a decoded line depending on that
 * cause's message.
 */
package pack.tests.security;

import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Random;

import skid.Factory;

public class SecTest {
    /**
     * Set in the static initializer, which finishes before any constructor runs, so the
     * constructor always reads the final value.
     */
    private static int seedMask = 0;
    /**
     * Per-instance key mixed into every state run derives and into the discarded locals of the
     * helper methods.
     */
    private transient int xorKey;
    /**
     * Character table that decodeString slices; every encoded header is an offset and length into
     * it, counted in chars.
     */
    private static String stringPool;
    private static String[] nothing_to_see_here = new String[18];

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
        nothing_to_see_here[15] = "";
        nothing_to_see_here[16] = "";
        nothing_to_see_here[17] = "";
        // ByteBuffer defaults to big-endian, so each pair of table bytes becomes one char, high
        // byte first.
        stringPool = ByteBuffer.wrap(tableBytes()).asCharBuffer().toString();
        // A Random with a fixed seed returns the same first nextInt on every run, so seedMask, and
        // with it xorKey, is reproducible.
        seedMask = 0xd3f97c40 ^ new Random(-3591566697217453153L).nextInt();
    }

    public SecTest() {
        try {
            int i = 0x2821c3f9 ^ 0x3c7f3435;
            while (true) {
                // Two of the three cases fall out of the switch to set xorKey; the third
                // re-evaluates the same i.
                switch (Factory.stateKey(i)) {
                    case 125310021:
                        {
                            int i1 = 0x70e3dead ^ i;
                            break;
                        }
                    case 998956749:
                        break;
                    case 1977945545:
                        continue;
                    default:
                        // Leaves through the catch below, which rethrows it unchanged via
                        // sneakyThrow.
                        throw new IllegalAccessException();
                }
                int i1 = 0x424e2526 ^ (0x4e05936 ^ Integer.parseInt("2037411522"));
                xorKey = 0x5687d18e ^ seedMask;
                int i2 = 0x950a932 ^ i1;
                return;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public void run(int xorSeed) {
        try {
            // Every later state and decode key descends from this value, so changing either xorKey
            // or xorSeed changes all decoded text and array sizes.
            int i1 = 0xd4d0498 ^ (0x2fb5b522 ^ (0x5114fe5e ^ (xorKey ^ xorSeed)));
            // Installed before the reflective lookup, so the manager is in force when
            // setAccessible and invoke run.
            installSecurityManager(new Sman(), 107464345);
            int i2 = 0x47c2db1c ^ i1;
            printText(System.out, decodeString(messageBytes(), i2), 168437929);
            int i3 = 0x6bc177c0 ^ i2;
            int i4;
            try {
                Method declaredMethod = SecExec.class
                        .getDeclaredMethod(decodeString(methodNameBytes(), i3), new Class[(byte) (0x75aa55b8 ^ i3)]);
                i3 = 0x239868c7 ^ i3;
                makeAccessible(declaredMethod, (byte) (0x56323d7e ^ i3), 1195371050);
                i3 = 0x6282bafa ^ i3;
                // A null receiver only works for a static method, and an exception thrown by the
                // target arrives wrapped in InvocationTargetException, which is why the handler
                // walks getCause.
                declaredMethod.invoke(null, new Object[(byte) (0x34b08785 ^ i3)]);
                i3 = 0x49d7a137 ^ i3;
                i4 = 0x11fb72e4 ^ i3;
            } catch (Throwable e) {
                int state;
                // Chooses one of three ways to derive the next state, and any other key throws
                // IllegalAccessException out through the outer catch.
                switch (Factory.branchKey(i3)) {
                    case -1518060503:
                        state = xorInts(i3, 1501391628);
                        break;
                    case -1387090493:
                        state = 0x1867b931 ^ i3;
                        break;
                    case -1315836934:
                        state = xorInts(i3, 1006621174);
                        break;
                    default:
                        throw new IllegalAccessException("");
                }
                Throwable e1 = e;
                int i5 = 0x414f90cc ^ (0x129f9ba6 ^ state);
                // Walks down to the root cause and checks its message
                causeLoop: while (true) {
                    // e1 starts as the caught throwable and is replaced by its cause each round
                    // until getCause returns null, so only the root cause's message is tested.
                    Throwable cause = e1.getCause();
                    int i6 = 0x758d9cc3 ^ i5;
                    if (cause == null) {
                        int state1 = xorInts(i6, 366540950);
                        // On a mismatch the inner loop ends, and the break leaves causeLoop, which
                        // reaches the RuntimeException at the end of the handler.
                        if (Factory.stateKey(state1) != 111944056) {
                            while (true) {
                                switch (Factory.stateKey(state1)) {
                                    case 111944056:
                                        {
                                            int i7 = 0xa8090d ^ state1;
                                            break;
                                        }
                                    case 1477228940:
                                        continue;
                                    default:
                                        break;
                                }
                                break;
                            }
                            break;
                        }
                        checkLoop: while (true) {
                            switch (Factory.stateKey(state1)) {
                                case 111944056:
                                    state1 = 0x3a76ab71 ^ state1;
                                    break;
                                case 702105529:
                                    continue;
                                case 733967586:
                                    break;
                                default:
                                    break checkLoop;
                            }
                            String message = e1.getMessage();
                            int i7 = 0x4b478b51 ^ state1;
                            // A root cause without a message makes run return normally with
                            // nothing printed.
                            if (message == null) {
                                int i8 = 0x2c5aab82 ^ i7;
                                return;
                            }
                            int state2 = xorInts(i7, 609114298);
                            // A mismatch breaks out of checkLoop and then causeLoop, ending in the
                            // RuntimeException below.
                            if (Factory.stateKey(state2) != 96238994) {
                                xorInts(state2, 1440182679);
                                break;
                            }
                            int state3 = xorInts(state2, 1484634143);
                            // contains is turned into 1 or 0 and compared with a key-derived int;
                            // when the derived value is 1, for example, it is a message lacking
                            // the text that prints the line and returns.
                            if ((message.contains(decodeString(causeTextBytes(), state3)) ? 1 : 0)
                                    != (0x534a4333 ^ state3)) {
                                int i8 = 0x60022851 ^ state3;
                                printLine(System.out, decodeString(failureBytes(), i8), 967070629);
                                int i9 = 0x712c5340 ^ i8;
                                return;
                            }
                            // When the match agrees with the key, further state checks either
                            // return or break out to the RuntimeException.
                            while (true) {
                                switch (Factory.stateKey(state3)) {
                                    case 23048568:
                                        state3 = 0x3d803b53 ^ state3;
                                        break;
                                    case 952783065:
                                        continue;
                                    case 1465143735:
                                        break;
                                    default:
                                        break checkLoop;
                                }
                                if (Factory.stateKey(state3) != 111683568) {
                                    int i8 = 0x302af2db ^ state3;
                                    break;
                                }
                                while (true) {
                                    switch (Factory.stateKey(state3)) {
                                        case 111683568:
                                            {
                                                int i8 = 0x2cae4042 ^ state3;
                                                return;
                                            }
                                        case 1019946529:
                                            continue;
                                        case 2000912619:
                                            return;
                                        default:
                                            break checkLoop;
                                    }
                                }
                            }
                            break;
                        }
                        break;
                    }
                    int i7 = 0x3f568981 ^ (0x55831e39 ^ i6);
                    // Moves one level down the cause chain before the next state is chosen.
                    e1 = cause;
                    nextLoop: while (true) {
                        switch (Factory.stateKey(i7)) {
                            case 7822115:
                                i7 = 0x49514044 ^ i7;
                                break;
                            case 377796471:
                                continue;
                            case 913724283:
                                break;
                            default:
                                break nextLoop;
                        }
                        try {
                            if (Factory.stateKey(i7) != 162031358) {
                                // throw null raises a NullPointerException that this
                                // IllegalAccessException handler does not catch, so it leaves run
                                // through the outer catch.
                                throw null;
                            }
                            // Thrown only to reach the handler, which derives the next i5 and
                            // resumes causeLoop with e1 now set to the cause.
                            throw new IllegalAccessException();
                        } catch (IllegalAccessException e2) {
                            int i8;
                            switch (Factory.branchKey(i7)) {
                                case 1084581603:
                                    i8 = 0x10350956 ^ i7;
                                    break;
                                case 2076738968:
                                    i8 = 0x7758b539 ^ i7;
                                    break;
                                default:
                                    throw new IOException("");
                            }
                            i5 = 0x463c4269 ^ i8;
                            continue causeLoop;
                        }
                    }
                    break;
                }
                // Reached whenever a state check breaks out instead of returning.
                throw new RuntimeException();
            }
            try {
                // On the success path the same pattern applies: a matching key lets the handler
                // consume the exception and run returns normally, otherwise the
                // NullPointerException propagates.
                if (Factory.stateKey(i4) != 40800250) {
                    throw null;
                }
                throw new IllegalAccessException();
            } catch (IllegalAccessException e) {
                int i5;
                switch (Factory.branchKey(i4)) {
                    case 772465379:
                        i5 = 0x30d21b7 ^ i4;
                        break;
                    case 1692574387:
                        i5 = 0xa5029bd ^ i4;
                        break;
                    default:
                        throw new RuntimeException("");
                }
                xorInts(i5, 615007689);
            }
        } catch (Throwable thrown) {
            // Rethrows checked and unchecked throwables alike without wrapping them.
            throw sneakyThrow(thrown);
        }
    }

    private void printLine(PrintStream stream, String s, int i) {
        int i1 = 0x53965b4c ^ (0xac41d68 ^ (xorKey ^ i));
        // Ends with a line terminator, unlike printText.
        stream.println(s);
    }

    private void makeAccessible(Method method, byte b, int i) {
        int i1 = 0x43694b87 ^ (0x60ef4855 ^ (xorKey ^ i));
        // Any nonzero byte grants access; zero revokes it.
        method.setAccessible(b != 0);
    }

    private void installSecurityManager(Sman sman, int i) {
        int i1 = 0x6cd2491 ^ (0x26da5181 ^ (xorKey ^ i));
        // Replaces the JVM-wide security manager for all threads; on JDKs that disallow it, this
        // throws UnsupportedOperationException, which leaves through run's outer catch.
        System.setSecurityManager(sman);
    }

    private void printText(PrintStream stream, String s, int i) {
        int i1 = 0x16868688 ^ (0x4a340dec ^ (xorKey ^ i));
        // Prints with no line terminator, so the next output continues on the same line.
        stream.print(s);
    }

    // Takes a slice of the string table (length and offset in the first eight bytes) and XORs it with the key's digits
    public static String decodeString(byte[] encoded, int xorSeed) {
        // Decimal digits of the seed, including a leading '-' when negative: for example -12 gives
        // the three bytes '-', '1', '2'.
        byte[] seedBytes = Integer.toString(xorSeed).getBytes();
        // The header holds two big-endian ints; for example bytes 0,0,0,5,0,0,0,3 give length 5
        // and offset 3, selecting chars 3 to 7.
        int length = ((encoded[0] & 255) << 24) | ((encoded[1] & 255) << 16) | ((encoded[2] & 255) << 8) | (encoded[3] & 255);
        int index = ((encoded[4] & 255) << 24) | ((encoded[5] & 255) << 16) | ((encoded[6] & 255) << 8) | (encoded[7] & 255);
        // Indexes count chars, and UTF-16BE turns each char into two bytes, so five chars give ten
        // bytes; a range past the pool's end throws StringIndexOutOfBoundsException.
        byte[] data = stringPool.substring(index, index + length).getBytes(StandardCharsets.UTF_16BE);

        for(int i = 0; i < data.length; ++i) {
            // The key bytes repeat cyclically: with three seed bytes, data byte 3 is XORed with
            // seedBytes[0] again.
            data[i] = (byte)(data[i] ^ seedBytes[i % seedBytes.length]);
        }

        // XOR with the same key undoes itself, so applying this method twice with the same seed
        // restores the input.
        return new String(data, StandardCharsets.UTF_16BE);
    }

    /**
     * Like the three methods below, returns only a length and offset into stringPool, not the text
     * itself.
     */
    private static byte[] causeTextBytes() {
        return new byte[] {0, 0, 0, 12, 0, 0, 0, 28};
    }

    private static byte[] failureBytes() {
        return new byte[] {0, 0, 0, 4, 0, 0, 0, 40};
    }

    private static byte[] methodNameBytes() {
        return new byte[] {0, 0, 0, 10, 0, 0, 0, 18};
    }

    private static byte[] messageBytes() {
        return new byte[] {0, 0, 0, 18, 0, 0, 0, 0};
    }

    private static byte[] tableBytes() {
        // Supplies the bytes that the static initializer turns into stringPool.
        return new byte[] {53, 66, 48, 86, 51, 84, 54, 64, 54, 71, 49, 89, 51, 71, 55, 79, 53, 22, 53, 92, 48, 82, 51, 89,
                54, 84, 54, 82, 49, 85, 51, 65, 55, 12, 53, 22, 49, 93, 55, 91, 48, 106, 55, 91, 51, 67, 49, 77,
                55, 80, 48, 86, 55, 68, 51, 88, 49, 86, 57, 79, 51, 94, 53, 67, 57, 21, 49, 65, 57, 82, 51, 81,
                53, 66, 57, 70, 49, 86, 57, 83, 56, 102, 48, 114, 56, 103, 48, 106};
    }

    private static int xorInts(int a, int b) {
        return a ^ b;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so no check occurs at runtime; the RuntimeException return type
        // lets callers write throw sneakyThrow(t) so the compiler sees the path end.
        throw (T) thrown;
    }
}
