/*
 * Runs the hourly, RSS, random and sample talk threads against a character folder in a temp
 * directory and checks what the character said. The stub character prints each talk as "[face]
 * message", and setUp points System.out at a buffer so said() reads the whole transcript; tearDown
 * puts it back. Threads begun with startTalk run on their own and are stopped by stopWhen. The
 * hourly and failing-RSS cases call run() on the test thread and end when that thread is
 * interrupted.
 */
package net.ch2.pc8.imouto.plugin.user;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mockStatic;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import net.ch2.pc8.imouto.Mediator;
import net.ch2.pc8.imouto.person.thread.ImoutoTalkThreadBase;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;
import org.mockito.MockedStatic;

class ImoutoTalkThreadTest {

	/**
	 * Groovy prelude for random.groovy: s builds one soliloquy from a face and a message, and
	 * getSpan sets the wait between talks to 1.
	 */
	private static final String SOLILOQUY = "import net.ch2.pc8.imouto.person.soliloquy.AbstractSoliloquy\n"
		+"def s(f, m){ new AbstractSoliloquy(f, m) }\n"
		+"def getSpan(){ 1 }\n";

	@TempDir
	Path dir;
	private Mediator mediator;
	private ByteArrayOutputStream out = new ByteArrayOutputStream();
	private PrintStream stdout = System.out;

	@BeforeEach
	void setUp() throws IOException {
		mediator = new Mediator(Files.createDirectory(dir.resolve("chara")).toString());
		// Autoflush pushes each println into the buffer at once, and UTF-8 matches the decoding in
		// said() so the Japanese text round-trips.
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
	}

	@AfterEach
	void tearDown() {
		System.setOut(stdout);
	}

	private String said() {
		return out.toString(StandardCharsets.UTF_8);
	}

	/** Stops the thread as the host does once what was said passes the test. */
	private void stopWhen(ImoutoTalkThreadBase thread, Predicate<String> done) throws InterruptedException {
		// After a 10-second limit the thread is stopped anyway, and the assertions then show what
		// was said.
		long end = System.currentTimeMillis()+10000;
		while( !done.test(said()) && System.currentTimeMillis() < end ){
			Thread.sleep(100);
		}
		thread.stopTalk();
		// Waiting for the thread to end keeps later output from racing the assertions.
		thread.join();
	}

	/** Runs the hourly thread on this thread for 2.5 seconds with the clock held at h:00. */
	private String oClock(int h) {
		// Held at h:00:30, the minute stays zero for the whole run.
		Calendar calendar = new GregorianCalendar(2026, 0, 1, h, 0, 30);
		try( MockedStatic<Calendar> clock = mockStatic(Calendar.class) ){
			// Mockito's static mocks act only on the thread that made them, so the thread is run
			// here rather than started.
			clock.when(Calendar::getInstance).thenReturn(calendar);
			// The interrupt after 2500 ms ends run() at its next wait.
			Executors.newSingleThreadScheduledExecutor().schedule(Thread.currentThread()::interrupt, 2500, MILLISECONDS);
			new ImoutoOClockTalkThread(mediator).run();
		}
		return said();
	}

	@Test
	void oClockSaysTheHourOnceAtMinuteZero() {
		// Hour 15 is spoken as 3, and only once though the clock stays at minute zero for 2.5
		// seconds.
		assertEquals("[0005] 3時だよ、おにーちゃん。\n", oClock(15));
	}

	@Test
	void oClockSaysMidnightAsTwelve() {
		// Hour 0 is spoken as 12.
		assertEquals("[0005] おにーちゃん12時だよー。\n", oClock(0));
	}

	/**
	 * A minimal RSS 1.0 file with one item, whose title and link are what the thread speaks.
	 */
	private Path feed(String name, String title, String link) throws IOException {
		return Files.writeString(dir.resolve(name),
			"<rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\" xmlns=\"http://purl.org/rss/1.0/\">"
			+"<item rdf:about=\""+link+"\"><title>"+title+"</title><link>"+link+"</link></item></rdf:RDF>");
	}

	@Test
	void rssSpeaksTheItemsOfEveryFeedAndLoadsThemAgain() throws Exception {
		Path a = feed("a.rdf", "雨", "http://example.org/a");
		Path b = feed("b.rdf", "晴れ", "http://example.org/b");
		Files.writeString(dir.resolve("chara/rss.groovy"),
			"def getSpan(){ 1 }\n[\""+a.toUri()+"\", \""+b.toUri()+"\"]\n");

		ImoutoRSSTalkThread thread = new ImoutoRSSTalkThread(mediator);
		thread.startTalk();
		// With no empty tail, n occurrences of "ねえねえ" split into n+1 parts. More than 3 parts
		// means at least three items from two feeds, so the feeds were loaded again.
		stopWhen(thread, s -> s.split("ねえねえ").length > 3);

		assertTrue(said().contains("[0000] ねえねえ、雨 だって。\nhttp://example.org/a\n"), said());
		assertTrue(said().contains("[0000] ねえねえ、晴れ だって。\nhttp://example.org/b\n"), said());
	}

	@Test
	@Timeout(value = 10, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void rssWaitsASpanWhenNoFeedCanBeRead() throws Exception {
		// The listed feed file does not exist, so no feed can be read.
		Files.writeString(dir.resolve("chara/rss.groovy"), "[\""+dir.resolve("none.rdf").toUri()+"\"]\n");
		// Interrupted in advance, the thread ends at its first wait.
		Thread.currentThread().interrupt();
		// Returns only if the thread reaches a wait, which the pending interrupt ends. The
		// separate-thread timeout fails the test if it never does.
		new ImoutoRSSTalkThread(mediator).run();
	}

	@Test
	void randomSaysAMultiPartEntryInOrderWithoutASharedFile() throws Exception {
		// One entry that is itself a list of two soliloquies, with no shared random.groovy in the
		// temp directory.
		Files.writeString(dir.resolve("chara/random.groovy"), SOLILOQUY+"[[s('0001', 'いち'), s('0002', 'に')]]\n");

		ImoutoRandomTalkThread thread = new ImoutoRandomTalkThread(mediator);
		thread.startTalk();
		stopWhen(thread, s -> s.contains("に\n"));

		// The exact transcript shows the two parts said once, in order, between the start and end
		// messages.
		assertEquals("[0000] おにーちゃんとおしゃべりしたいなー...\n[0001] いち\n[0002] に\n[0000] おしゃべりやめるよ...\n",
			said());
	}

	@Test
	void randomWaitsUntilTheCharacterCanAnswerAndSaysTheSharedEntries() throws Exception {
		Files.writeString(dir.resolve("random.groovy"), SOLILOQUY+"[s('0003', 'みんなの')]\n");
		Files.writeString(dir.resolve("chara/random.groovy"), SOLILOQUY+"[]\n");
		mediator.getNowImouto().getStatus().setCanResponse(false);
		ImoutoRandomTalkThread thread = new ImoutoRandomTalkThread(mediator);
		thread.startTalk();
		// After 2.5 seconds only the start message has appeared, so the thread holds off while the
		// character cannot answer.
		Thread.sleep(2500);
		assertEquals("[0000] おにーちゃんとおしゃべりしたいなー...\n", said());

		mediator.getNowImouto().getStatus().setCanResponse(true);
		stopWhen(thread, s -> s.contains("みんなの"));
		// The shared file's entry is said even though the character's own list is empty.
		assertTrue(said().contains("[0003] みんなの\n"), said());
	}

	@Test
	void sampleSaysItsLine() throws Exception {
		ImoutoSampleTalkThread thread = new ImoutoSampleTalkThread(mediator);
		thread.startTalk();
		stopWhen(thread, s -> s.contains("さんぷるー"));

		// The sample line comes with face 0006, between its own start and end messages.
		assertEquals("[0000] さんぷるかいし\n[0006] さんぷるー\n[0000] さんぷるしゅうりょう\n", said());
	}
}
