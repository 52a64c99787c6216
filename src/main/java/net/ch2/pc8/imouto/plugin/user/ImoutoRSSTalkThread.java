/*
 * Reads news items from RSS feeds and speaks each title and link in turn, with at least span
 * seconds between talks. run parses rss.groovy from the character directory once. The script's
 * top-level result gives the feed URLs, and its optional getSpan method gives the gap. Each pass
 * loads every feed with Jena, gathers the item resources and shuffles them. It then speaks them in
 * that order and refetches the feeds after the last one.
 */
package net.ch2.pc8.imouto.plugin.user;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ResIterator;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.shared.JenaException;
import com.hp.hpl.jena.util.FileManager;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RSS;

import groovy.lang.GroovyShell;
import groovy.lang.MissingMethodException;
import groovy.lang.Script;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import net.ch2.pc8.imouto.Mediator;
import net.ch2.pc8.imouto.person.thread.ImoutoTalkThreadBase;
import net.ch2.pc8.imouto.util.Debugger;

import org.codehaus.groovy.control.CompilationFailedException;

public class ImoutoRSSTalkThread extends ImoutoTalkThreadBase {

	/**
	 * Milliseconds at the last talk, or at start; configSpan and the loop in run measure the gap
	 * from it.
	 */
	private long lastTalkTimeThis;
	private int span;
	private GroovyShell shell;
	private Script script;

	public ImoutoRSSTalkThread(Mediator mediator) {
		super(mediator);
		setName("RSSリーダー");
		this.startMessage = "インターネットで見たニュースをおにーちゃんに知らせてあげるよ。";
		this.endMessage = "ニュース読むのをやめるよ...";
		// Seconds between talks, 10 minutes unless the script's getSpan overrides it.
		this.span = 600;
		shell = new GroovyShell();
	}

	/**
	 * Calls the script's getSpan. When the script has no such method, the current span (600 or an
	 * earlier value) stays. run calls it again after each talk, so the gap can change between
	 * items.
	 */
	private void configSpan()
	{
		try {
			span = (Integer)script.invokeMethod("getSpan", new Object[0]);
		} catch (MissingMethodException m) {}
		Debugger.debug(span);
	}

	/**
	 * Runs the whole script and takes its result as a list of URL strings. It is called once per
	 * run, so the feed list stays fixed while the thread lives.
	 */
	private String[] createRSSURLs(){

		@SuppressWarnings("unchecked")
		ArrayList<String> newsList = (ArrayList<String>)script.run();

		Debugger.debug(newsList);

		return newsList.toArray(new String[0]);
	}

	/**
	 * Feeds are read in the given order, but the result is shuffled, so the speaking order changes
	 * on every pass.
	 */
	private Resource[] getResources( String[] rssURLs ){

		ArrayList<Resource> resourceList = new ArrayList<Resource>();

		for( int i=0; i < rssURLs.length; i++ ){

			String url = rssURLs[i];
			Model model;
			try {
				model = FileManager.get().loadModel(url);
			} catch (JenaException e) {
				// A feed that can't be read is skipped until the next fetch.
				e.printStackTrace();
				continue;
			}
			// Only subjects typed as RSS items are collected; the channel and other nodes are left
			// out.
			ResIterator resIterator = model.listSubjectsWithProperty(RDF.type, RSS.item);
			while( resIterator.hasNext() ){

				resourceList.add(resIterator.nextResource());
			}
		}

		Collections.shuffle(resourceList);

		return resourceList.toArray(new Resource[0]);
	}

	public void run() {
		Debugger.debug("スレッド"+getName()+"開始...");

		try {
			// If the script can't be read or compiled, run returns at once and the thread ends
			// without speaking.
			script = shell.parse(new File(mediator.getImoutoDirectoryName()+"/"+"rss.groovy"));
		} catch (CompilationFailedException e1) {
			e1.printStackTrace();
			return;
		} catch (IOException e1) {
			e1.printStackTrace();
			return;
		}

		try{
			// Starting the clock here makes the first item wait a full span after start.
			lastTalkTimeThis = System.currentTimeMillis();
			configSpan();
			String[] rssURLs = createRSSURLs();

			while(true){

				Resource[] resources = getResources( rssURLs );
				// With no item to speak, the feeds are fetched again after a span.
				if( resources.length == 0 ){
					sleep(span*1000);
				}

				// 次の記事へ進むのは話したときだけ
				int i = 0;
				while( i < resources.length ){

					long now = System.currentTimeMillis();
					// With span 600, an item is spoken only once more than 600000 ms have passed;
					// otherwise the same index is checked again after a second.
					if( now-lastTalkTimeThis > span*1000 ){

						Statement title = resources[i].getProperty(RSS.title);
						Statement link = resources[i].getProperty(RSS.link);

						noWaitTalk("0000","ねえねえ、"+title.getString()+" だって。\n"+link.getString());

						lastTalkTimeThis = System.currentTimeMillis();
						i++;
						configSpan();
					}
					sleep(1000);
				}
			}
		}catch (InterruptedException e){
			Debugger.debug("スレッド"+getName()+"が終了します...");
		}
	}

}
