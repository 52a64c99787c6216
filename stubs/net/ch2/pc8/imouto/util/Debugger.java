// Stand-in for the host program's debug output, to standard error.
package net.ch2.pc8.imouto.util;

public class Debugger {

	public static void debug(Object o) {
		System.err.println(o);
	}
}
