/*
 * Inner is a non-static member, so doAdd raises the enclosing Exec's fuss by value plus two.
 */
package pack.tests.basics.inner;

public class Exec
{
	public int fuss = 1;

	public class Inner
	{
		private final int value;

		public Inner(byte value, int key)
		{
			this.value = value;
		}

		public void doAdd(int key)
		{
			fuss += value + 2;
		}
	}
}
