// Stand-in start for the host program: creates one plug-in of net.ch2.pc8.imouto.plugin.user
// over the character's folder (-Dimouto.dir) and starts it until Enter, or opens its config dialog.
package net.ch2.pc8.imouto;

import net.ch2.pc8.imouto.person.thread.ImoutoTalkThreadBase;
import net.ch2.pc8.imouto.plugin.PluginConfig;

public class Main {

	public static void main(String[] args) throws Exception {
		Mediator mediator = new Mediator(System.getProperty("imouto.dir", "imouto/default"));
		Class<?> pluginClass = Class.forName("net.ch2.pc8.imouto.plugin.user."+args[0]);
		ImoutoTalkThreadBase plugin
			= (ImoutoTalkThreadBase)pluginClass.getConstructor(Mediator.class).newInstance(mediator);

		if( args.length > 1 && args[1].equals("config") ){
			Class<?> configClass = Class.forName(pluginClass.getName()+"Config");
			((PluginConfig)configClass.getConstructor(Mediator.class, pluginClass).newInstance(mediator, plugin)).open();
			return;
		}
		plugin.startTalk();
		System.in.read();
		plugin.stopTalk();
	}
}
