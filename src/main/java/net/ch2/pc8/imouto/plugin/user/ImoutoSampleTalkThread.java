/*
 * Demonstration thread that speaks a fixed line through talkCertainly every ten seconds until
 * interrupted. Unlike the other threads here, it implements NotPluginMarker.
 */
package net.ch2.pc8.imouto.plugin.user;

import net.ch2.pc8.imouto.Mediator;
import net.ch2.pc8.imouto.person.interfaces.NotPluginMarker;
import net.ch2.pc8.imouto.person.thread.ImoutoTalkThreadBase;
import net.ch2.pc8.imouto.util.Debugger;

public class ImoutoSampleTalkThread extends ImoutoTalkThreadBase implements NotPluginMarker {

	public ImoutoSampleTalkThread(Mediator mediator) {
		super(mediator);
		setName("さんぷる");
		this.startMessage = "さんぷるかいし";
		this.endMessage = "さんぷるしゅうりょう";
	}

	public void run() {
		Debugger.debug("スレッド"+getName()+"開始...");
		try{
			while(true){
				talkCertainly("0006", "さんぷるー");

				// ↑のように使用可能。
				sleep(10000);
			}
		}catch (InterruptedException e){
			// An interrupt, normally during the ten-second sleep, ends the loop and the thread.
			Debugger.debug("スレッド"+getName()+"が終了します...");
		}
	}

}
