/*
 * Checks that the config dialogs of the RSS and random talk plug-ins show the character's groovy
 * file and write the edited text back to it. mediator builds a chara folder holding one file under
 * the temp directory. Constructing a config builds its shell without opening it. editAndSave then
 * reaches the widgets by child position, edits the text, presses save, and checks both the closed
 * shell and the file on disk.
 */
package net.ch2.pc8.imouto.plugin.user;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.ch2.pc8.imouto.Mediator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImoutoTalkThreadConfigTest {

	@TempDir
	Path dir;

	/**
	 * Can run once per test only, since createDirectory fails when chara already exists.
	 */
	private Mediator mediator(String file) throws IOException {
		Path chara = Files.createDirectory(dir.resolve("chara"));
		Files.writeString(chara.resolve(file), "// 設定\n[]");
		return new Mediator(chara.toString());
	}

	/** Edits the open dialog's text and presses its save button. */
	private void editAndSave(String file) throws IOException {
		Shell shell = Display.getDefault().getShells()[0];
		// Follows PluginConfig's layout: shell child 0 is the body composite, whose first child is
		// the text area, and shell child 1 is the save button.
		StyledText textArea = (StyledText)((Composite)shell.getChildren()[0]).getChildren()[0];
		// The file was written without a final newline, so the editor's text gains one.
		assertEquals("// 設定\n[]\n", textArea.getText());

		textArea.setText("// 変更\n[1]\n");
		((Button)shell.getChildren()[1]).notifyListeners(SWT.Selection, new Event());

		// The save listener runs saveConfig and then closes the shell, which disposes it.
		assertTrue(shell.isDisposed());
		assertEquals("// 変更\n[1]\n", Files.readString(dir.resolve("chara").resolve(file)));
	}

	@Test
	void rssEditorShowsAndSavesRssGroovy() throws IOException {
		Mediator mediator = mediator("rss.groovy");
		new ImoutoRSSTalkThreadConfig(mediator, new ImoutoRSSTalkThread(mediator));
		editAndSave("rss.groovy");
	}

	@Test
	void randomEditorShowsAndSavesOnlyTheCharactersRandomGroovy() throws IOException {
		// A shared random.groovy beside chara must stay as it was, since only the character's own
		// copy is edited.
		Files.writeString(dir.resolve("random.groovy"), "[]\n");
		Mediator mediator = mediator("random.groovy");
		new ImoutoRandomTalkThreadConfig(mediator, new ImoutoRandomTalkThread(mediator));
		editAndSave("random.groovy");
		assertEquals("[]\n", Files.readString(dir.resolve("random.groovy")));
	}
}
