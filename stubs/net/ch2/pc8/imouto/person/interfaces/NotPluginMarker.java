// Stand-in for the host program's marker interface.
package net.ch2.pc8.imouto.person.interfaces;

public interface NotPluginMarker {
}
