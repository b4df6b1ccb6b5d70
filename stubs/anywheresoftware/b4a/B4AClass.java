package anywheresoftware.b4a;

// Stand-in for the runtime's class-module base: each class-module instance owns one BA (field ba).
public interface B4AClass {
	BA getBA();

	public abstract static class ImplB4AClass implements B4AClass {
		public BA ba;

		public BA getBA() {
			return ba;
		}

		/** BA for keyword calls of the class: its own BA (which shares the creator's activity and process BA). */
		public BA getActivityBA() {
			return ba;
		}

		public boolean IsInitialized() {
			return ba != null;
		}
	}
}
