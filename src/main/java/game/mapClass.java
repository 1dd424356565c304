/*
 * Draws the location map in this order: background, then a selector frame moved in 32-pixel steps
 * over four slots, then the houses layer. Below them it shows the selected slot's name, or a
 * closed-access message, depending on GameScreen.data.mapAllow.
 */
package game;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class mapClass {
    private Image image;
    private Image _selector;
    private Image _houses;
    private Sprite backsprite;
    private Sprite selector;
    private Sprite houses;
    private int selX;
    private int itemsCount;
    public int items[];

    public mapClass(){
    	try {
            image = Image.createImage("/images/map_back.png");
            _selector = Image.createImage("/images/map_selector.png");
            _houses = Image.createImage("/images/map_houses.png");
        } catch (IOException io) {
            System.out.println("error "+io.getMessage());
        }
        backsprite = new Sprite(image);
        houses = new Sprite(_houses);
        selector = new Sprite(_selector);
        selX=0;
    }

    /**
     * Clamps the slot to 0..3, e.g. moving right from 3 gives 4 and snaps back to 3, which keeps
     * the labels and mapAllow indexes valid.
     */
    public void move(int dirX){
      selX+=dirX;
      if (selX>=4){
        selX=3;
      }else
        if (selX<0){
          selX=0;
        }
    }

    public int getSelected(){
      return selX;
    }

    public void render(Graphics g){
      String[] labels={
        "Квартира Дена и Макса",
        "Квартира Пояльника",
        "Квартира Еноты",
        "Кафе Le Lounge",
      };
      System.gc();
      backsprite.paint(g);
      // Slot 2 puts the selector at x 64.
      selector.setPosition(selX*32, 0);
      selector.paint(g);
      // The houses are painted after the selector, so they sit above it.
      houses.paint(g);
      if (GameScreen.data.mapAllow[selX]==1){
        GameScreen.data.showText(g,labels[selX],8,83,22);
      }else{
        GameScreen.data.showText(g,"Доступ закрыт.",8,83,22);
      }
    }

}
