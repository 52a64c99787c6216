// Stand-in for the host program's text area.
package net.ch2.pc8.imouto.ui;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;

public class MyStyledText extends StyledText {

	public MyStyledText(Composite parent, int style) {
		super(parent, style);
	}
}
