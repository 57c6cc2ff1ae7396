/*
 * Interface declaring two int operations on two operands plus a salt argument.
 */
package pack.tests.basics.cross;

public interface Inte {
	int add(int first, int second, int salt);

	int mul(int first, int second, int salt);
}
