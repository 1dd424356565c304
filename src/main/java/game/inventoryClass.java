/*
 * Shows the carried items as a horizontal strip and, in phone mode, a phone-book list, both drawn
 * over a fixed background. The constructor takes a snapshot of the first invCount inventory
 * entries in GameScreen.data as item objects. move shifts either the item cursor or the phone-book
 * cursor depending on inventoryMode, and render draws the matching view. getItemID or getPhoneID
 * report what the cursor points at. callPhone switches to phone mode; inventoryMode is a public
 * field and no method here resets it to 0.
 */
package game;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class inventoryClass {
    private itemsClass[] items;
    private Image image;
    private Image arrowImage;
    private Sprite sprite;
    private Sprite leftArrow;
    private Sprite rightArrow;
    private int selectedItem;
    private int selX;
    private int bookX;
    private int selY;
    private int bookY;

    /**
     * 0 shows the item strip, any other value the phone book.
     */
    public int inventoryMode = 0;

    public inventoryClass() {
        System.out.println("creating inventory");
        image = null;
        arrowImage = null;
        try {
            image = Image.createImage("/images/inv_back.png");
            arrowImage = Image.createImage("/images/inv_arrow.png");
        }
        catch (IOException io) {
            System.out.println("error "+ io.getMessage());
        }
        sprite = new Sprite(image);
        leftArrow = new Sprite(arrowImage);
        rightArrow = new Sprite(arrowImage);
        leftArrow.setPosition(3, 72);
        rightArrow.setPosition(125, 72);
        rightArrow.setTransform(Sprite.TRANS_MIRROR);
        // Items added to GameScreen.data later are not shown until a new inventory is built.
        items = new itemsClass[GameScreen.data.invCount];
        for (int i = 0; i < GameScreen.data.invCount; i++) {
            items[i] = GameScreen.data.getItemNew(GameScreen.data.invItems[i]);
            items[i].init();
        }
        selectedItem = 0;
        selX = 0;
        bookY = 0;
    }

    public int getMode() {
        return inventoryMode;
    }

    /**
     * userID is not used; the call only switches the mode.
     */
    public void callPhone(int userID) {
        System.out.println("goto phone menu");
        inventoryMode = 1;
    }

    public int getItemID() {
        return items[selX].getID();
    }

    public int getPhoneID() {
        return GameScreen.data.phoneBook[bookY];
    }

    public void move(int dirX, int dirY) {
        if (inventoryMode == 0) {
            // Clamped to 0..items.length-1, e.g. at the last of 3 items a right step gives 3,
            // which is set back to 2.
            selX += dirX;
            if (selX >= items.length) {
                selX = items.length - 1;
            }
            else if (selX < 0) {
                selX = 0;
            }
        }
        else {
            // Only the vertical input moves the phone-book cursor, clamped to 0..phoneLength-1.
            bookY += dirY;
            if (bookY >= GameScreen.data.phoneLength) {
                bookY = GameScreen.data.phoneLength-1;
            }
            else if (bookY < 0) {
                bookY = 0;
            }
        }
    }

    public void render(Graphics g) {
        System.gc();
        sprite.paint(g);
        if (items.length > 0) {
            // Draws at most three items, the selected one at x 48 and its neighbours 34 pixels to
            // either side, skipping positions outside the array.
            for (int i = -1; i < 2; i++) {
                if (i + selX < items.length && i + selX > -1) {
                    items[i + selX].getSprite().setPosition(48 + i * 34, 62);
                    items[i + selX].render(g);
                }
            }
        }
        if (inventoryMode != 0) {
            g.setColor(0x808080);
            // The list runs in columns of four rows, 60 pixels wide and 11 high per row. E.g.
            // bookY 5 is column 1, row 1, so the highlight starts at 66,18, and its width is 5
            // pixels per label character plus 15.
            g.fillRect(6 + (bookY / 4) * 60, 7 + (11 * (bookY % 4)),GameScreen.data.phoneTalks[GameScreen.data.phoneBook[bookY]].
                       length() * 5 + 15,
                       10);
            for (int line = 0; line < GameScreen.data.phoneLength; line++) {
                int sx = 8 + (line / 4) * 60;
                int sy = 8 + (11 * (line % 4));
                GameScreen.data.showText(g,
                    ("-"+GameScreen.data.
                                    phoneTalks[GameScreen.data.phoneBook[line]]),
                    sx, sy, 22);
            }

        }
        else {
            // Arrows appear only when there is an item further left or right.
            if (selX > 0) {
                leftArrow.paint(g);
            }
            if (selX < items.length - 1) {
                rightArrow.paint(g);
            }
            // Message shown when no items are carried.
            if (items.length == 0) {
                GameScreen.data.showText(g,
                                         "Пока нет ни одного предмета", 8, 8,
                                         22);
            }
            else {
                GameScreen.data.showText(g, items[selX].getLabel(), 8, 8,
                                         22);
            }
        }
    }

}
