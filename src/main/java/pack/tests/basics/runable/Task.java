/*
 * Runs three Exec jobs on the shared Pool.tpe executor one after another, pausing between
 * submissions, then checks Exec.i against an expected byte and prints a decoded line. An int state
 * is XORed with constants at each step, and Factory.route and Factory.branch turn that state into
 * case values that pick the next branch. The label blocks in run act as jumps: a rejected
 * submission breaks to a recovery switch, a failed state check breaks to a final IOException, and
 * the normal path returns after printing. Text comes from decodeString, which cuts a slice of
 * stringPool, built once from poolBytes, and XORs it with the digits of a key.
 */
package pack.tests.basics.runable;

import java.io.IOException;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.concurrent.RejectedExecutionException;

import skid.Factory;

public class Task {
   /**
    * Set once in the constructor from seed and XORed into run's first flow key and into every
    * instance helper's mask, so the states run computes depend on it together with the caller's
    * maskKey.
    */
   private transient int key;
   /**
    * Decoded from poolBytes in the static initializer before any decodeString call can read it.
    */
   private static String stringPool;
   private static String[] placeholders = new String[18];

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
      placeholders[15] = "";
      placeholders[16] = "";
      placeholders[17] = "";
      // ByteBuffer is big-endian by default, so asCharBuffer turns each pair of bytes into one
      // char with the first byte as the high half; an odd byte count would drop the last byte.
      stringPool = ByteBuffer.wrap(poolBytes()).asCharBuffer().toString();
   }

   private static int seed = 0;
   static {
      // java.util.Random with a fixed seed always gives the same first nextInt, so seed, and every
      // key built from it, is the same in every run.
      seed = 0x01c4a0cb ^ new Random(753326932965005744L).nextInt();
   }

   /**
    * Any Throwable from the routing loop, including the IllegalAccessException for an unknown
    * route, is caught and passed to rethrow, which throws it unchanged from a constructor that
    * declares no checked exceptions.
    */
   public  Task() {
      try {
         // For example, 0x77c6f4ff ^ 0x4a119d26 gives 0x3dd769d9; the xorMix result on the next
         // line is not stored.
         int base = 0x77c6f4ff ^ 0x4a119d26;
         xorMix(base, 851875076);
         int flow = 0x29e2f09a ^ (0x3c86defa ^ Integer.parseInt("681975419"));
         // The only field write here; it happens before the loop, so key is set even if the loop
         // later throws.
         this.key = 0x5386b27c ^ seed;
         while (true) {
            // Case 221435645 and case 504158157 both leave the switch and reach the return;
            // 305444236 asks Factory.route again with the same flow; any other value throws.
            switch (Factory.route(flow)) {
               case 221435645:
                  {
                     int next = 0x5d3708a9 ^ flow;
                     break;
                  }
               case 305444236:
                  continue;
               case 504158157:
                  break;
               default:
                  throw new IllegalAccessException();
            }
            return;
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * maskKey must pair with key so that the derived states match the case values Factory hands
    * back; a wrong value sends control to a default branch, which throws or breaks to the
    * IOException at the end.
    */
   public  void run(int maskKey)
           throws Exception {
      // Each step's state key is routed through Factory to choose the next branch.
      int flowKey = 0x1f3a1c1e ^ (0x5251d26d ^ (0x5a8958d1 ^ (key ^ maskKey)));
      // The byte cast keeps only the low eight bits, so just the low byte of flowKey affects the
      // value passed to Exec; for example, if that byte is 0x00 the argument is (byte) 0x26.
      Exec innerExec = new Exec((byte) (0x791f7f26 ^ flowKey), 908546889);
      int keyAfterFirst = 0x25f17468 ^ flowKey;
      Exec firstExec = new Exec((byte) (0x5cee0b4f ^ keyAfterFirst), 908546889);
      int keyAfterSecond = 0x5db2809f ^ keyAfterFirst;
      Exec lastExec = new Exec((byte) (0x15c8bb7 ^ keyAfterSecond), 908546889);
      int state = 0xb2d4579 ^ keyAfterSecond;
      l1: {
         int checkState;
         l2: {
            RejectedExecutionException rejected;
            l3: {
               l4: {
                  l5: {
                     InterruptedException interrupted;
                     try {
                        // Submission only queues the job; a RejectedExecutionException from the
                        // executor is stored and control breaks to the recovery switch after block
                        // l3.
                        Pool.tpe.submit(firstExec::doAdd);
                        state = 0x26d7090b ^ state;
                        try {
                           // The pause gives the queued job time to run before the next
                           // submission; nothing waits for it to finish.
                           sleepMillis(50L, 369299614);
                           state = 0x49de0226 ^ state;
                           break l5;
                        } catch (InterruptedException caught) {
                           interrupted = caught;
                        }
                     } catch (RejectedExecutionException caught) {
                        rejected = caught;
                        break l3;
                     }
                     // An interrupted sleep continues only if Factory.branch returns 1698053385,
                     // which folds the state and skips to the second submission; any other value
                     // throws.
                     switch (Factory.branch(state)) {
                        case 1698053385:
                           state = 0x4861b919 ^ state;
                           try {
                              InterruptedException ignored = interrupted;
                              state = 0x8974358 ^ state;
                              break l4;
                           } catch (RejectedExecutionException caught) {
                              rejected = caught;
                              break l3;
                           }
                        default:
                           throw new IllegalAccessException("");
                     }
                  }
                  // Reached after an uninterrupted sleep; 77175757 XORs the state before leaving
                  // the switch, 1984257360 leaves it unchanged, and any other value except
                  // 109343789 abandons the run.
                  while (true) {
                     switch (Factory.route(state)) {
                        case 77175757:
                           state = 0x6eaf4749 ^ state;
                           break;
                        case 109343789:
                           continue;
                        case 1984257360:
                           break;
                        default:
                           break l1;
                     }
                     try {
                        if (Factory.route(state) != 116491960) {
                           // throw null raises a NullPointerException, which the
                           // IllegalAccessException handler below does not catch, so it leaves
                           // run.
                           throw null;
                        }
                        throw new IllegalAccessException();
                     } catch (IllegalAccessException expected) {
                        int resolved;
                        switch (Factory.branch(state)) {
                           case 1589384816:
                              resolved = 0x2b539a23 ^ state;
                              break;
                           case 1776860193:
                              resolved = xorMix(state, 230231913);
                              break;
                           default:
                              throw new IOException("");
                        }
                        state = xorMix(resolved, 1288971533);
                        break;
                     }
                  }
               }
               l9: {
                  int stateAfterPause;
                  l10: {
                     InterruptedException interrupted;
                     try {
                        // innerExec is captured by the lambda, so it must stay effectively final.
                        Pool.tpe.submit(() -> {
                           int mask = 0x1a0ec701 ^ (0x1034c855 ^ (0x3981ce5a ^ seed));
                           int previous = Exec.i;
                           int maskAfterRead = 0x63edaff ^ mask;
                           addFromExec(innerExec, 227695339);
                           int maskAfterAdd = 0x7393a5bd ^ maskAfterRead;
                           // The value of Exec.i read before doAdd is added back after it, so this
                           // job's effect on Exec.i also depends on what the other jobs wrote
                           // before it read.
                           Exec.i += previous;
                           int maskAfterRestore = 0x3fc8db8b ^ maskAfterAdd;
                        });
                        state = 0x548648ed ^ state;
                        try {
                           pauseMillis(50L, 1034033109);
                           state = 0x4bf75ebe ^ state;
                           stateAfterPause = 0x26e5cde8 ^ state;
                           break l10;
                        } catch (InterruptedException caught) {
                           interrupted = caught;
                        }
                     } catch (RejectedExecutionException caught) {
                        rejected = caught;
                        break l3;
                     }
                     // As with the first pause, an interruption continues only for one case
                     // (-961304471) and then jumps straight to the third submission with the state
                     // folded twice.
                     switch (Factory.branch(state)) {
                        case -961304471:
                           state = xorMix(state, 1215400427);
                           try {
                              InterruptedException ignored = interrupted;
                              state = 0xb4c9afa ^ state;
                              break l9;
                           } catch (RejectedExecutionException caught) {
                              rejected = caught;
                              break l3;
                           }
                        default:
                           throw new RuntimeException("");
                     }
                  }
                  try {
                     if (Factory.route(stateAfterPause) != 103623572) {
                        throw null;
                     }
                     throw new IOException();
                  } catch (IOException expected) {
                     int resolved;
                     switch (Factory.branch(stateAfterPause)) {
                        case -1615505648:
                           resolved = 0x568e4721 ^ stateAfterPause;
                           break;
                        case -1373162790:
                           resolved = xorMix(stateAfterPause, 280759192);
                           break;
                        default:
                           throw new IOException("");
                     }
                     // The folded state flows on to the third submission that follows block l9.
                     state = xorMix(resolved, 1049856991);
                  }
               }
               try {
                  // The third submission; as with the others, a rejection is stored and control
                  // breaks to the recovery switch.
                  Pool.tpe.submit(lastExec::doAdd);
                  state = 0x551af815 ^ state;
               } catch (RejectedExecutionException caught) {
                  rejected = caught;
                  break l3;
               }
               // xorMix(state, k) equals state ^ k, so this is one more XOR with a fixed constant.
               int mixed = xorMix(state, 1930071977);
               try {
                  if (Factory.route(mixed) != 102117341) {
                     throw null;
                  }
                  throw new IllegalAccessException();
               } catch (IllegalAccessException expected) {
                  switch (Factory.branch(mixed)) {
                     case -271020798:
                        checkState = 0x45373de0 ^ mixed;
                        break;
                     case 2023528539:
                        checkState = xorMix(mixed, 2011152203);
                        break;
                     default:
                        throw new RuntimeException("");
                  }
                  while (true) {
                     switch (Factory.route(checkState)) {
                        case 757104:
                           checkState = 0xa11d57e ^ checkState;
                           break;
                        case 296468304:
                           break;
                        case 468449242:
                           continue;
                        default:
                           break l1;
                     }
                     // Breaking l2 skips the recovery switch, so on the normal path Exec.i is
                     // changed only by the three jobs.
                     break l2;
                  }
               }
            }
            // Reached only after a rejected submission; which case matches depends on the state at
            // the moment of the rejection, so each submission point has its own constant.
            int recovered;
            switch (Factory.branch(state)) {
               case -2059409613:
                  recovered = xorMix(state, 1279893147);
                  break;
               case -1727439461:
                  recovered = 0x4fcf49ce ^ state;
                  break;
               case -961304471:
                  recovered = 0x4381770 ^ state;
                  break;
               case -547671837:
                  recovered = 0x47050461 ^ state;
                  break;
               case 641463747:
                  recovered = 0x58291cc5 ^ state;
                  break;
               case 734407739:
                  recovered = xorMix(state, 1503045626);
                  break;
               case 1401845072:
                  recovered = 0x369facd7 ^ state;
                  break;
               case 1652682499:
                  recovered = xorMix(state, 1354653597);
                  break;
               case 1698053385:
                  recovered = 0x1048a5dc ^ state;
                  break;
               default:
                  throw new IOException("");
            }
            RejectedExecutionException cause = rejected;
            int adjustKey = 0x792ce139 ^ recovered;
            // The byte added here stands in for the work of the job that could not be queued, so
            // the later comparison can still match.
            Exec.i += (byte) (0x45c2834e ^ adjustKey);
            checkState = 0x571f7a7a ^ adjustKey;
         }
         // The 300 ms wait lets the queued jobs run before Exec.i is compared; the jobs are not
         // joined.
         delayMillis(300L, 495729749);
         int outcome = 0x15a7cdbc ^ checkState;
         // Exec.i is compared with a byte derived from the state, so the expected value depends on
         // key, maskKey and the path taken; when they are equal the success text is printed.
         if (Exec.i != (byte) (0x77a349c ^ outcome)) {
            while (true) {
               switch (Factory.route(outcome)) {
                  case 117610051:
                     outcome = 0x6df48ea0 ^ outcome;
                     break;
                  case 195008103:
                     break;
                  case 1087577931:
                     continue;
                  default:
                     break l1;
               }
               if (Factory.route(outcome) != 242541103) {
                  int trailing = 0x4e10c906 ^ outcome;
                  break l1;
               }
               while (true) {
                  switch (Factory.route(outcome)) {
                     case 242541103:
                        outcome = 0x18654154 ^ outcome;
                        break;
                     case 781731613:
                        break;
                     case 1801197255:
                        continue;
                     default:
                        break l1;
                  }
                  printLine(System.out, decodeString(emptyBytes(), outcome), 451552959);
                  int trailing = 0x47a47ba6 ^ outcome;
                  return;
               }
            }
         }
         int printKey = 0x47b5eefc ^ outcome;
         // printKey is outcome XORed with a constant, and its decimal digits become the XOR key
         // inside decodeString.
         printText(System.out, decodeString(successBytes(), printKey), 816206934);
         int afterPrint = 0x3ceec3a8 ^ printKey;
         try {
            if (Factory.route(afterPrint) != 8412719) {
               throw null;
            }
            throw new IOException();
         } catch (IOException expected) {
            int resolved;
            switch (Factory.branch(afterPrint)) {
               case -884316288:
                  resolved = 0xbf4c4be ^ afterPrint;
                  break;
               case -519516493:
                  resolved = 0x6ebc9198 ^ afterPrint;
                  break;
               default:
                  throw new RuntimeException("");
            }
            int finalState = 0x27d2089e ^ resolved;
         }
         // Normal exit after the success line; any break l1 skips this and reaches the IOException
         // below.
         return;
      }
      throw new IOException();
   }

   /**
    * Static, so mask depends only on seed and maskKey and not on the instance key.
    */
   private static void addFromExec(Exec other, int maskKey) {
      int mask = 0x500a32ac ^ (0x260d1fb7 ^ (seed ^ maskKey));
      other.doAdd();
   }

   /**
    * sleepMillis, pauseMillis and delayMillis all pass millis to Thread.sleep unchanged and differ
    * only in their mask constants.
    */
   private void sleepMillis(long millis, int maskKey)
           throws InterruptedException {
      int mask = 0x429bd531 ^ (0x264d752 ^ (key ^ maskKey));
      Thread.sleep(millis);
   }

   /**
    * printLine and printText both end in println, so either one ends the text with a line
    * separator.
    */
   private void printLine(PrintStream out, String value, int maskKey) {
      int mask = 0x86fbee ^ (0x2efaa53a ^ (key ^ maskKey));
      out.println(value);
   }

   private void printText(PrintStream out, String value, int maskKey) {
      int mask = 0x5c661e27 ^ (0x6c2a8a34 ^ (key ^ maskKey));
      out.println(value);
   }

   private void pauseMillis(long millis, int maskKey)
           throws InterruptedException {
      int mask = 0x2a87205f ^ (0x42d72b28 ^ (key ^ maskKey));
      Thread.sleep(millis);
   }

   private void delayMillis(long millis, int maskKey)
           throws InterruptedException {
      int mask = 0x2bafbc9d ^ (0x1d0da2ab ^ (key ^ maskKey));
      Thread.sleep(millis);
   }

   // The source starts with a 4-byte length and a 4-byte offset into stringPool;
   // the selected text is XORed with the digits of the key.
   public static String decodeString(byte[] source, int key) {
     // String.valueOf gives the decimal digits with a leading '-' for negative keys, so for
     // example key 451 yields the bytes of "451", and the key length varies with the key.
     var keyBytes = String.valueOf(key).getBytes();
     // The first eight bytes are read big-endian; a source shorter than eight bytes throws
     // ArrayIndexOutOfBoundsException.
     var length = ((source[0] & 0xFF) << 24) | ((source[1] & 0xFF) << 16) | ((source[2] & 0xFF) << 8) | (source[3] & 0xFF);
     var offset = ((source[4] & 0xFF) << 24) | ((source[5] & 0xFF) << 16) | ((source[6] & 0xFF) << 8) | (source[7] & 0xFF);
     // substring throws if offset + length goes past the end of stringPool; each char becomes two
     // UTF-16BE bytes, so both halves of each char are XORed.
     var decodedBytes = stringPool.substring(offset, offset + length).getBytes(StandardCharsets.UTF_16BE);

     for ( int i = 0; i < decodedBytes.length; i++ ) {
       // The key bytes repeat cyclically; with a three-digit key, byte 3 uses keyBytes[0] again,
       // and XOR with the same key restores the input.
       decodedBytes[i] ^= keyBytes[i % keyBytes.length];
     }

     return new String(decodedBytes, StandardCharsets.UTF_16BE);
   }
   private static byte[] successBytes() { return new byte[] {0, 0, 0, 17, 0, 0, 0, 0}; }
   private static byte[] emptyBytes() { return new byte[] {}; }
   private static byte[] poolBytes() { return new byte[] {49, 68, 56, 95, 51, 68, 51, 82, 49, 81, 49, 84, 56, 23, 51, 70, 51, 88, 49, 95, 49, 92, 56, 13, 51, 22, 51, 103, 49, 113, 49, 99, 56, 100}; }
/**
 * XOR is symmetric, so the argument order does not matter, and applying the same q twice returns
 * p.
 */
private static int xorMix(int p, int q) {
  return q ^ p;
}

   // Throws a checked exception without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // T is erased, so the cast is never checked and the original Throwable leaves as is; the
      // RuntimeException return type lets callers write throw rethrow(x) so the compiler treats
      // the call as ending the path, although it never returns.
      throw (T) thrown;
   }
}
