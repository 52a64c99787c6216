// Stand-in for the host program's plug-in config dialog base: a shell with the subclass's body
// and a save button that calls saveConfig and closes the dialog.
package net.ch2.pc8.imouto.plugin;

import net.ch2.pc8.imouto.Mediator;
import net.ch2.pc8.imouto.person.thread.ImoutoTalkThreadBase;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public abstract class PluginConfig {

	protected Mediator mediator;
	protected Shell shell;
	protected Composite bodyComposite;

	public PluginConfig(Mediator mediator, ImoutoTalkThreadBase plugin) {
		this.mediator = mediator;
		shell = new Shell(Display.getDefault());
		shell.setText(plugin.getName());
		shell.setLayout(new GridLayout());
		bodyComposite = new Composite(shell, SWT.NONE);
		bodyComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		createBodyComposite();

		Button saveButton = new Button(shell, SWT.PUSH);
		saveButton.setText("保存");
		saveButton.addListener(SWT.Selection, e -> { saveConfig(); shell.close(); });
	}

	public abstract void createBodyComposite();

	public abstract void saveConfig();

	public void open() {
		shell.open();
		Display display = shell.getDisplay();
		while( !shell.isDisposed() ){
			if( !display.readAndDispatch() ){
				display.sleep();
			}
		}
	}
}
