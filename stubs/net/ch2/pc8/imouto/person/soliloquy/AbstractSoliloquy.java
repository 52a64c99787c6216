// Stand-in for the host program's soliloquy: one line with its face, built by random.groovy.
package net.ch2.pc8.imouto.person.soliloquy;

public class AbstractSoliloquy {

	private String face;
	private String message;

	public AbstractSoliloquy(String face, String message) {
		this.face = face;
		this.message = message;
	}

	public String getFace() {
		return face;
	}

	public String getMessage() {
		return message;
	}
}
