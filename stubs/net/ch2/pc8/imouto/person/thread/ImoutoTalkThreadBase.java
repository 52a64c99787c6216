// Stand-in for the host program's talk thread base: the character says startMessage and
// endMessage when the host starts and stops the thread.
package net.ch2.pc8.imouto.person.thread;

import net.ch2.pc8.imouto.Mediator;
import net.ch2.pc8.imouto.person.soliloquy.AbstractSoliloquy;

public abstract class ImoutoTalkThreadBase extends Thread {

	protected Mediator mediator;
	protected String startMessage;
	protected String endMessage;

	public ImoutoTalkThreadBase(Mediator mediator) {
		this.mediator = mediator;
	}

	public void startTalk() {
		noWaitTalk("0000", startMessage);
		start();
	}

	public void stopTalk() {
		interrupt();
		noWaitTalk("0000", endMessage);
	}

	protected void noWaitTalk(String face, String message) {
		mediator.getNowImouto().talk(face, message);
	}

	protected void talkCertainly(String face, String message) {
		noWaitTalk(face, message);
	}

	protected void noWaitTalk(AbstractSoliloquy[] soliloquies) {
		for( AbstractSoliloquy soliloquy : soliloquies ){
			noWaitTalk(soliloquy.getFace(), soliloquy.getMessage());
		}
	}
}
