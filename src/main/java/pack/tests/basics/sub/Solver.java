/*
 * Prints a decoded message only when flo.solve(1, 2, ...) returns 3.
 */
package pack.tests.basics.sub;

public class Solver {
  public void run(int key) {
    if (new flo().solve(1, 2, -597021757) == 3) {
      System.out.println(flo.decrypt(new byte[] {0, 0, 0, 21, 0, 0, 0, 0}, key));
    }
  }
}
