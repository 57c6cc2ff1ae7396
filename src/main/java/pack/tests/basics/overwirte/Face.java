/*
 * Interface with one run method taking an int shift.
 */
package pack.tests.basics.overwirte;

public interface Face {
	void run(int shift);
}
