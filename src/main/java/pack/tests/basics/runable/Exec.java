package pack.tests.basics.runable;

public class Exec {
  public static int i = 1;
  private final int value;

  public Exec(byte value, int key) {
    this.value = value;
  }

  // Holds the pool's one thread for value * 50 ms, so a later submission finds the pool full
  public void doAdd() {
    try {
      Thread.sleep(value * 50L);
    } catch (InterruptedException ignored) {
    }
    i += value;
  }
}
