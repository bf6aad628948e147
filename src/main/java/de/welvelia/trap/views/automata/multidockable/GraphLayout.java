/*
 * Stores a graph tab's layout as one string, the picture name, written the same way to a binary
 * stream and to XML text.
 */
package de.welvelia.trap.views.automata.multidockable;

import bibliothek.gui.dock.common.MultipleCDockableLayout;
import bibliothek.util.xml.XElement;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Layout of a graph tab: only the name of the shown picture is stored.
 */
public class GraphLayout implements MultipleCDockableLayout {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public void readStream(DataInputStream in) throws IOException {
		// Expects the length-prefixed modified UTF-8 form that writeUTF produces, so the stream
		// must come from writeStream.
		name = in.readUTF();
	}

	@Override
	public void writeStream(DataOutputStream out) throws IOException {
		out.writeUTF(name);
	}

	@Override
	public void readXML(XElement element) {
		name = element.getString();
	}

	@Override
	public void writeXML(XElement element) {
		element.setString(name);
	}

}
