package anywheresoftware.b4a.keywords;

/** Stand-in for the runtime's Bit keyword: integer bit operations. */
public class Bit {
	public static int And(int a, int b) {
		return a & b;
	}

	public static int Or(int a, int b) {
		return a | b;
	}

	public static int ShiftLeft(int value, int shift) {
		return value << shift;
	}
}
