/*
 * Abstract base whose mul returns first times second, wrapping on overflow.
 */
package pack.tests.basics.cross;

public abstract class Abst1 {
	public int mul(int first, int second, int salt) {
		return first * second;
	}
}
