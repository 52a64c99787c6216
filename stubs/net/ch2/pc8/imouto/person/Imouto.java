// Stand-in for the host program's character: prints each talk as one line with its face id.
package net.ch2.pc8.imouto.person;

public class Imouto {

	private ImoutoStatus status = new ImoutoStatus();

	public void talk(String face, String message) {
		System.out.println("["+face+"] "+message);
	}

	public ImoutoStatus getStatus() {
		return status;
	}
}
