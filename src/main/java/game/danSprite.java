/*
 * Animates the companion sprite, whose position is set from outside, as boySprite.move does. move
 * only chooses and advances a walking sequence from the same 3x3 direction table as boySprite,
 * while setPosition stores a position and applies it to the Sprite. The constructor reads
 * GameScreen.maxSprite, so that sprite must exist first, and the companion starts hidden.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class danSprite {
    private Image image;
    public Sprite sprite;
    private int positionX;
    private int positionY;
    private int frameWidth;
    private int frameHeight;
    private int numFrames;
    private int currentFrame;
    private boolean visible;

    private int dirX;
    private int dirY = 0;
    private int oldDirection;
    private int stepBit = 0;
    private int hSpeed = 3;
    private int vSpeed = 2;
    private int backColor;
    public int posX;
    public int posY;
    private int[][][] dirIndex = {{{6, 6, 14, 14}, {1, 1, 9, 9}, {5, 5, 13, 13}},
                                  {{2, 2, 10, 10}, {0, 0, 8, 8}, {3, 3, 11, 11}},
                                  {{7, 7, 15, 15}, {0, 0, 8, 8}, {4, 4, 12, 12}}};
    private int[] pixInfo = new int[10];

    public danSprite(String image, int frameWidth, int frameHeight) throws
        Exception {
        this.image = Image.createImage(image);
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        sprite = new Sprite(this.image, this.frameWidth, this.frameHeight);

        sprite.setFrameSequence(dirIndex[2][1]);
        // Starts 3 pixels left of the player sprite, but this reaches sprite only once setPosition
        // is called.
        positionX = GameScreen.maxSprite.getX() - 3;
        positionY = GameScreen.maxSprite.getY();
        setVisible(false);
    }

    /**
     * Unlike boySprite.move, a zero pair is not special-cased: repeating it keeps advancing the
     * {0,0,8,8} sequence.
     */
    public void move(int maxX, int maxY) {
        if ( (dirX == maxX) && (dirY == maxY)) {
            sprite.nextFrame();
        }
        else {
            sprite.setFrameSequence(dirIndex[1 + maxX][1 + maxY]);
        }
        dirX = maxX;
        dirY = maxY;
    }

    public int getX() {
        return positionX;
    }

    public int getY() {
        return positionY;
    }

    public void setPosition(int positionX, int positionY) {
        this.positionX = positionX;
        this.positionY = positionY;
        sprite.setPosition(positionX, positionY);
    }

    public void render(Graphics g) {
        if (visible) {
            sprite.paint(g);
        }
    }
    public void setVisible(boolean _mode){
      visible=_mode;
    }
    public int getVisible(){
        if (visible){
            return 1;
        }else{
            return 0;
        }
    }
}
