/*
 * Stand-in for the obfuscated analytics SDK's log sender (outside code that
 * can't be had). It sends nothing: a send reports status 1, "not sent".
 */
package a.a;

public class iz {
	/** envelope of a cached log */
	public static class Envelope {
		public byte[] a(byte[] content) {
			return content;
		}
	}

	/** send state */
	public static class State {
		public boolean h() {
			return false;
		}

		public void g() {
		}

		public void f() {
		}
	}

	public Envelope f = new Envelope();
	public State e = new State();
	public boolean i;

	static int access$1100(iz sender, byte[] content) {
		return 1;
	}
}
