// Stand-in for the host program's character status: whether the character can answer now.
package net.ch2.pc8.imouto.person;

public class ImoutoStatus {

	private volatile boolean canResponse = true;

	public boolean canResponse() {
		return canResponse;
	}

	public void setCanResponse(boolean canResponse) {
		this.canResponse = canResponse;
	}
}
