/*
 * Runs the test groups in sequence, passing each run its int key; main declares Exception, so a
 * group that throws stops every later one.
 */
package pack;

import pack.tests.basics.cross.Top;
import pack.tests.basics.inner.Test;
import pack.tests.basics.overwirte.Sub;
import pack.tests.basics.runable.Task;
import pack.tests.basics.sub.Solver;
import pack.tests.reflects.field.FTest;
import pack.tests.reflects.loader.LTest;
import pack.tests.reflects.res.Accesor;
import pack.tests.security.SecTest;

public class Main {
	public static void main(String[] args) throws Exception {
		new Top().run(1256032995);
		new Test().run(1188404508);
		new Sub().run(-1761850101);
		new Task().run(1802669719);
		new Solver().run(1481807092);
		new FTest().run(-1744488852);
		// LTest.run is the one run here that takes no key.
		new LTest().run();
		new Accesor().run(119285937);
		// Installs a SecurityManager, so it runs last
		new SecTest().run(915816013);
	}
}
