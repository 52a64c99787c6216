// Stand-in for the host program's Mediator: the character's folder and the character now shown.
package net.ch2.pc8.imouto;

import net.ch2.pc8.imouto.person.Imouto;

public class Mediator {

	private String imoutoDirectoryName;
	private Imouto nowImouto = new Imouto();

	public Mediator(String imoutoDirectoryName) {
		this.imoutoDirectoryName = imoutoDirectoryName;
	}

	public String getImoutoDirectoryName() {
		return imoutoDirectoryName;
	}

	public Imouto getNowImouto() {
		return nowImouto;
	}
}
