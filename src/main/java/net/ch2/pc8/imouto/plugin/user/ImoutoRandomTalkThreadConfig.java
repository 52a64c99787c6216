/*
 * Dialog that lets the user edit random.groovy as plain text. The constructor loads the file from
 * the character directory into the text area, and saveConfig overwrites the file with the area's
 * text; both use UTF-8. The constructor appends to textArea, which only createBodyComposite
 * assigns, so that method has to have been called first.
 */
package net.ch2.pc8.imouto.plugin.user;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

import net.ch2.pc8.imouto.Mediator;
import net.ch2.pc8.imouto.plugin.PluginConfig;
import net.ch2.pc8.imouto.ui.MyStyledText;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.FillLayout;

public class ImoutoRandomTalkThreadConfig extends PluginConfig
{
	/**
	 * Holds the whole script text; it is created in createBodyComposite and read back in
	 * saveConfig.
	 */
	private MyStyledText textArea;

	public ImoutoRandomTalkThreadConfig(Mediator mediator,
									   ImoutoRandomTalkThread plugin)
	{
		super(mediator, plugin);

		// シェルのサイズと位置を決定
		shell.setSize( 700, 350 );
		// Centres the shell on its monitor: half the client area minus half the shell size, e.g. a
		// height of 1080 and 350 gives 540 - 175 = 365.
		shell.setLocation( shell.getMonitor().getClientArea().width/2 - shell.getSize().x/2,
						   shell.getMonitor().getClientArea().height/2 - shell.getSize().y/2 );

		try {
			// Line endings are dropped and replaced with "\n", so a save writes LF endings and
			// always ends with a newline. A missing file leaves the area empty, and saving then
			// creates it.
			BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(mediator.getImoutoDirectoryName()+"/"+"random.groovy"),"UTF-8"));
			String line;
			while( (line = br.readLine()) != null ){
				textArea.append(line+"\n");
			}
			br.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		// Said through the current character after loading, even when loading failed.
		mediator.getNowImouto().talk("0003", "「手抜きです。スイマセン...」というメモがあるけど。。なんだろ？");

	}

	/**
	 * The file is truncated and rewritten in full, so text removed from the area is removed from
	 * the script. A failed write still closes the writer in finally.
	 */
	public void saveConfig(){

		BufferedWriter bw = null;
		try {
			bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(mediator.getImoutoDirectoryName()+"/"+"random.groovy"),"UTF-8"));
			bw.write(textArea.getText());
			bw.flush();

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if( bw!=null ){ try { bw.close(); } catch (IOException e) {} }
		}
	}

	@Override
	public void createBodyComposite(){
		// 本体フレームのレイアウトを決定
		FillLayout layout = new FillLayout();
		// FillLayout stretches the text area over the whole body.
		bodyComposite.setLayout(layout);

		// 本体フレームにテキストエリアを作成
		textArea = new MyStyledText(bodyComposite, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);

		// テキストエリアに日本語対応フォントを作成
		FontData[] fds =
			{
				new FontData("IPAGothic",10,SWT.NORMAL),
				new FontData("ＭＳ　ゴシック",10,SWT.NORMAL)
			};
		Font font = new Font(shell.getDisplay(), fds);
		textArea.setFont(font);
		// The font is released with the text area.
		textArea.addDisposeListener(e -> font.dispose());
	}
}
