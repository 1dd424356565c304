package game;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A bitmap font: the picture holds glyph cells in rows of 16, and cell n is the glyph of char
 * code firstChar + n. Every cell is image width / 16 wide.
 */
public class CustomFont {
    private Image image;
    private int height;
    private int width;
    private int firstChar;

    private CustomFont(Image image, int height, int firstChar) {
        this.image = image;
        this.height = height;
        this.width = image.getWidth() / 16;
        this.firstChar = firstChar;
    }

    public static CustomFont getFont(String image, int height, int firstChar) {
        try {
            return new CustomFont(Image.createImage(image), height, firstChar);
        } catch (IOException ioe) {
            System.out.println("error loading font " + image + " " + ioe.getMessage());
            return null;
        }
    }

    public int getHeight() {
        return height;
    }

    public int stringWidth(String text) {
        return text.length() * width;
    }

    /**
     * A char that no cell of the picture holds draws nothing.
     */
    public void drawChar(Graphics g, char c, int x, int y, int anchor) {
        int cell = c - firstChar;
        if (cell < 0 || cell >= 16 * (image.getHeight() / height)) {
            return;
        }
        g.drawRegion(image, (cell % 16) * width, (cell / 16) * height, width, height,
                Sprite.TRANS_NONE, x, y, anchor);
    }
}
