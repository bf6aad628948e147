/*
 * Static helpers that load classpath images through the system class loader, either as an icon
 * button wired to an action listener or as a BufferedImage. The private constructor prevents
 * instances.
 */
package de.welvelia.trap.views;

import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;

public final class ImageOrButtonLoader {
	private static final Toolkit TK = Toolkit.getDefaultToolkit();
	
	private ImageOrButtonLoader() {
		
	}

    public static JButton makeButton(String imagePath,String actionCommand, String toolTipText, ActionListener listener) {
        ImageIcon i = new ImageIcon();
        // Toolkit.getImage may load the image lazily, so the button can show its icon only after
        // the load completes.
        i.setImage(TK.getImage(ClassLoader.getSystemResource(imagePath)));
        JButton button = new JButton(i);

        button.setActionCommand(actionCommand);
        button.setToolTipText(toolTipText);
        button.addActionListener(listener);

        return button;
    }

	/**
	 * Returns null when ImageIO.read throws an IOException, after printing the stack trace.
	 * try-with-resources closes the stream in every case.
	 */
	public static BufferedImage loadBufferedImage(String path) {
		BufferedImage image = null;
		try (final InputStream stream = ClassLoader
				.getSystemResourceAsStream(path)) {
			image = ImageIO.read(stream);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return image;
	}
}
