/*
 * Uses reflection to build an FObject from the int 1, invoke its no-argument add, then read its
 * int field i; the decoded line prints only when i is 4.
 */
package pack.tests.reflects.field;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class FTest
{
    public void run(int key) throws Exception
    {
        FObject object = FObject.class.getDeclaredConstructor(int.class).newInstance(1);
        Method add = FObject.class.getDeclaredMethod("add");
        // setAccessible turns off Java access checks for the later invoke.
        add.setAccessible(true);
        add.invoke(object);
        Field field = FObject.class.getDeclaredField("i");
        field.setAccessible(true);
        if (field.getInt(object) == 4)
        {
            System.out.println(FObject.decodeString(new byte[] {0, 0, 0, 19, 0, 0, 0, 0}, key));
        }
    }
}
