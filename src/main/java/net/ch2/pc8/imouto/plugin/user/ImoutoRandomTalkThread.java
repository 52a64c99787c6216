/*
 * Speaks a randomly chosen monologue whenever span seconds have passed and the current character
 * can respond. run reads random.groovy from the character directory once and parses it with a
 * GroovyShell, taking the gap from the optional getSpan. For each talk, getRandomTalkMessage
 * reruns that script and, if present, also runs random.groovy in the parent directory. It then
 * picks one entry uniformly. An entry is either one AbstractSoliloquy or a list of them, which is
 * passed to noWaitTalk as a single sequence.
 */
package net.ch2.pc8.imouto.plugin.user;

import groovy.lang.GroovyShell;
import groovy.lang.MissingMethodException;
import groovy.lang.Script;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import net.ch2.pc8.imouto.Mediator;
import net.ch2.pc8.imouto.person.soliloquy.AbstractSoliloquy;
import net.ch2.pc8.imouto.person.thread.ImoutoTalkThreadBase;
import net.ch2.pc8.imouto.util.Debugger;

import org.codehaus.groovy.control.CompilationFailedException;

public class ImoutoRandomTalkThread extends ImoutoTalkThreadBase {

	private long lastTalkTimeThis;
	private int span;
	private GroovyShell shell;
	private Script script;

	public ImoutoRandomTalkThread(Mediator mediator) {
		super(mediator);
		// Lowest thread priority, so this loop yields to other threads.
		this.setPriority(Thread.MIN_PRIORITY);
		setName("ランダムトーク");
		this.startMessage = "おにーちゃんとおしゃべりしたいなー...";
		this.endMessage = "おしゃべりやめるよ...";
		// Seconds between talks, 3 minutes unless getSpan overrides it.
		this.span = 180;
	}

	public void run() {
		Debugger.debug("スレッド"+getName()+"開始...");

		// The shell is kept in a field so getRandomTalkMessage can parse the parent-directory file
		// with it.
		shell = new GroovyShell();
		try {

			File file = new File(this.mediator.getImoutoDirectoryName()+"/"+"random.groovy");

			FileInputStream fis = new FileInputStream(file);
			InputStreamReader isr = new InputStreamReader(fis,"UTF-8");
			BufferedReader br = new BufferedReader(isr);

			StringBuilder sb = new StringBuilder();
			String line;

			while( (line=br.readLine()) != null ){
				sb.append(line+"\n");
			}
			br.close();

			script = shell.parse(sb.toString());
			// A script without getSpan reaches the empty catch below: span stays 180, and since
			// script is already set, the loop still runs.
			span = (Integer)script.invokeMethod("getSpan", new Object[0]);

		} catch (MissingMethodException e) {
		} catch (CompilationFailedException e) {
			e.printStackTrace();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		Debugger.debug(span);

		lastTalkTimeThis = System.currentTimeMillis();

		try{
			while(true){

				long now = System.currentTimeMillis();
				// While the character can't respond, time keeps building up, so the talk happens
				// at the first free check after the span.
				if( mediator.getNowImouto().getStatus().canResponse()
				  		&& now-lastTalkTimeThis > span*1000 ){

					AbstractSoliloquy[] talkMessage = getRandomTalkMessage();
					noWaitTalk(talkMessage);

					lastTalkTimeThis = System.currentTimeMillis();
				}
				sleep(1000);
			}
		}catch (InterruptedException e){
			Debugger.debug("スレッド"+getName()+"が終了します...");
		}
	}

	/**
	 * Picks the index as floor(size × random): with 3 entries and a random value of 0.7, entry 2
	 * is chosen. Every index from 0 to size - 1 is equally likely.
	 */
	@SuppressWarnings("unchecked")
	private AbstractSoliloquy[] getRandomTalkMessage(){

		ArrayList<AbstractSoliloquy[]> talkMessages
			= new ArrayList<AbstractSoliloquy[]>();

		try {

			// The script is rerun on every talk, so a script that builds its list anew gives fresh
			// entries each time.
			ArrayList<Object> messages = (ArrayList<Object>)script.run();

			File file = new File(this.mediator.getImoutoDirectoryName()+"/../"+"random.groovy");

			// The shared file is optional: without it, only this character's entries are said.
			if( file.exists() ){
				FileInputStream fis = new FileInputStream(file);
				InputStreamReader isr = new InputStreamReader(fis,"UTF-8");
				BufferedReader br = new BufferedReader(isr);

				StringBuilder sb = new StringBuilder();
				String line;

				while( (line=br.readLine()) != null ){
					sb.append(line+"\n");
				}
				br.close();

				// The parent-directory file is read and parsed again on every call, so edits to it
				// count at the next talk.
				Script extraScript = shell.parse(sb.toString());

				ArrayList<Object> extraMessages = (ArrayList<Object>)extraScript.run();

				messages.addAll(extraMessages);
			}

			AbstractSoliloquy[] soliloquies;

			// Entries of any other type are dropped. For example, [a, [b, c], "x"] gives the
			// choices [a] and [b, c].
			for( int i=0; i<messages.size(); i++ ){
				if( messages.get(i) instanceof ArrayList){

					ArrayList<AbstractSoliloquy> parts = (ArrayList<AbstractSoliloquy>)messages.get(i);

					soliloquies
						= new AbstractSoliloquy[parts.size()];

					for( int j = 0; j<parts.size(); j++ ){
						// Copies the list into an array of the same length, keeping the order in
						// which the parts are spoken.
						soliloquies[j]
							= parts.toArray(new AbstractSoliloquy[0])[j];
					}

					talkMessages.add(soliloquies);

				}else if( messages.get(i) instanceof AbstractSoliloquy){
					talkMessages.add(new AbstractSoliloquy[]{ (AbstractSoliloquy)messages.get(i) });
				}
			}

		} catch (FileNotFoundException fnfe) {
			fnfe.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} catch (CompilationFailedException e) {
			e.printStackTrace();
		}

		// An empty list throws IndexOutOfBoundsException, as after any failure before the loop above.
		return talkMessages.get( (int)(talkMessages.size()*Math.random()) );
	}

}
