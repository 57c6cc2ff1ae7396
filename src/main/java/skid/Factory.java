/*
 * Pure static lookups: each method is a switch from an int key to an int, keeping no state, so
 * calls may come in any order. A key may sit in several tables with a different result in each, so
 * the method called matters as much as the key.
 */
package skid;

// Maps each key that a real path of the tests reaches to the state that its switch or check expects.
// Any other key maps to 0, which no case matches.
public class Factory {

	public static int nextState(int key) {
		switch (key) {
		case 1664784348: return 2025004012;
		default: return 0;
		}
	}

	/**
	 * Shares 158061746 with caseKey and 1746185436 with stateKey; branchKey(158061746) gives
	 * 37807475, caseKey(158061746) gives -1506057424.
	 */
	public static int branchKey(int key) {
		switch (key) {
		case 530022789: return 221615462;
		case 158061746: return 37807475;
		case 883984261: return -1518060503;
		case 1746185436: return 1084581603;
		default: return 0;
		}
	}

	public static int caseKey(int key) {
		switch (key) {
		case 158061746: return -1506057424;
		default: return 0;
		}
	}

	/**
	 * Has no table: every key, listed elsewhere or not, returns 0.
	 */
	public static int transform(int key) {
		return 0;
	}

	public static int guardState(int key) {
		switch (key) {
		case 1908349341: return 881432396;
		default: return 0;
		}
	}

	public static int route(int key) {
		switch (key) {
		case 1036136475: return 504158157;
		case 1702413703: return 77175757;
		case 198673102: return 116491960;
		case 1438967387: return 103623572;
		case 2082544086: return 8412719;
		default: return 0;
		}
	}

	/**
	 * Three of its keys are also route keys, e.g. branch(2082544086) is -884316288 while
	 * route(2082544086) is 8412719.
	 */
	public static int branch(int key) {
		switch (key) {
		case 198673102: return 1589384816;
		case 1438967387: return -1373162790;
		case 2079024668: return -547671837;
		case 2082544086: return -884316288;
		default: return 0;
		}
	}

	public static int flowCheck(int key) {
		switch (key) {
		case 2014624597: return 145248992;
		case 588933347: return 67307565;
		default: return 0;
		}
	}

	/**
	 * Its one key is also flowCheck's, where it yields 145248992 instead.
	 */
	public static int branchSelector(int key) {
		switch (key) {
		case 2014624597: return -1062872405;
		default: return 0;
		}
	}

	public static int flowKey(int key) {
		switch (key) {
		case 1803118405: return 3887980;
		case 29620065: return 27768361;
		case 1804172580: return 5900796;
		case 1353314868: return 206116333;
		case 671532641: return 227346525;
		default: return 0;
		}
	}

	public static int exceptionKey(int key) {
		switch (key) {
		case 671532641: return -1025187807;
		default: return 0;
		}
	}

	public static int stateKey(int key) {
		switch (key) {
		case 341768140: return 998956749;
		case 558230680: return 7822115;
		case 1746185436: return 162031358;
		case 1581810614: return 111944056;
		case 188218156: return 96238994;
		default: return 0;
		}
	}
}
