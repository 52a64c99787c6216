/*
 * Announces each hour once, during its first minute, through the inherited noWaitTalk. run polls
 * the clock every second and keeps the last hour announced in talkHour, so the many polls that
 * fall inside minute 0 speak only once. An interrupt during the sleep ends the loop.
 */
package net.ch2.pc8.imouto.plugin.user;

import java.util.Calendar;
import java.util.GregorianCalendar;

import net.ch2.pc8.imouto.Mediator;
import net.ch2.pc8.imouto.person.thread.ImoutoTalkThreadBase;
import net.ch2.pc8.imouto.util.Debugger;

public class ImoutoOClockTalkThread extends ImoutoTalkThreadBase {

	private int talkHour;

	public ImoutoOClockTalkThread(Mediator mediator) {
		super(mediator);
		setName("O'Clock通知");
		this.startMessage = "おにーちゃんに時間、教えてあげる！";
		this.endMessage = "O'Clock通知をやめるよ...";
	}

	public void run() {
		Debugger.debug("スレッド"+getName()+"開始...");
		// -1 matches no value of HOUR_OF_DAY (0 to 23), so the first minute 0 seen after start
		// always speaks.
		talkHour = -1;

		try{
			while(true){

				Calendar nowCalendar = GregorianCalendar.getInstance();
				int h = nowCalendar.get(Calendar.HOUR_OF_DAY);
				int m = nowCalendar.get(Calendar.MINUTE);
				if( m==0 && talkHour!=h ){

					talkHour = h;
					// Hour 0 is read as 12. Hours 13 to 23 are read in 12-hour form, e.g. 15 gives 3.
					switch(h){
					case 1: case 2: case 3: case 4: case 5:
						noWaitTalk("0005", h+"時だよ。眠くないの？おにーちゃん。");
						break;
					case 6: case 7: case 8: case 9: case 10: case 11: case 12:
						noWaitTalk("0005", h+"時になったよ、おにーちゃん。");
						break;
					case 13: case 14: case 15: case 16: case 17:
						noWaitTalk("0005", (h-12)+"時だよ、おにーちゃん。");
						break;
					case 18: case 19: case 20: case 21: case 22: case 23: case 0:
						noWaitTalk("0005", "おにーちゃん"+(h==0 ? 12 : h-12)+"時だよー。");
						break;
					}
				}
				// One-second polling is fine enough never to miss a whole minute 0.
				sleep(1000);
			}
		}catch (InterruptedException e){
			Debugger.debug("スレッド"+getName()+"が終了します...");
		}
	}
}
