/*
 * JLabel that shows a classpath image as its icon and reports the image's natural size.
 */
package de.welvelia.trap.views;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class ImagePainter extends JLabel {

	private static final long serialVersionUID = 1L;

	private final ImageIcon icon;

	public ImagePainter(String path) {
		icon = new ImageIcon(ClassLoader.getSystemResource(path));
		setIcon(icon);

	}

	public Dimension getImageDimension() {
		return new Dimension(icon.getIconWidth(), icon.getIconHeight());
	}

	/**
	 * Covariant override, so callers get an ImageIcon without a cast.
	 */
	@Override
	public ImageIcon getIcon() {
		return icon;
	}
}
