/*
 * Shows a message as a fixed grid of characters inside a rounded box. setText copies the string
 * into a buffer and sizes the box up to four rows, and hide turns it off. render draws the visible
 * rows from the scroll position with the game's bitmap font.
 */
package game;

import javax.microedition.lcdui.Graphics;

public class textMessage {
    private short rows;
    private short columns;
    private boolean displayText;
    private int scrollX;
    public int scrollY;
    private short insetX;
    private short insetY;
    private char[] buffer;
    int width=110;
    int height=60;
    
    public textMessage(){
        displayText=false;
        insetX=10;
    	insetY=10;
        scrollX=0;
        scrollY=0;
        // Reads the font width from GameScreen.data, so that must be set up first; a 6-pixel font
        // gives 18 columns.
        columns=(short)(width/GameScreen.data.fontWidth);
    }

    public void setText(String textInfo,int setDelay){
        // With 18 columns, a 40-character text gives 2 full lines, a buffer of 54 chars and 3
        // rows; longer texts keep 4 rows and rely on scrollY.
        int textLines=(textInfo.length()/columns);
        buffer=new char[columns*(textLines+1)];
        if (textLines>=4){
            height=GameScreen.data.fontHeight*4;
            rows=4;
        }else{
            height=GameScreen.data.fontHeight*(textLines+1);
            rows=(short)(textLines+1);
        }
        for(int charIndex=0;charIndex<textInfo.length();charIndex++){
          int letter=textInfo.charAt(charIndex);
          //shift Cyrillic letters into the font's code range
          if (letter >= 'А'){
            // For example, 'А' (0x410) becomes 0x80.
            letter-=0x0390;
          }
          buffer[charIndex] = (char) letter;
        }
        displayText=true;
    }
    
    public void hide(){
    	displayText=false;
    }

    public int getRows(){
        return rows;
    }
 
    public int getColumns(){
        return columns;
    }


    public void render(Graphics g){
        if (displayText){
            //draw window
            g.setGrayScale(10);
            g.fillRoundRect(insetX-5, insetY-5, width+10, height+10, 10, 10);
            g.setGrayScale(255);
            g.drawRoundRect(insetX-5, insetY-5, width+10, height+10, 10, 10);
            //draw text
            g.setGrayScale(255);
            for (int y = 0; y < rows; y++){
                    for (int x = 0; x < columns; x++)
                    {
                            // Cells past the buffer or holding 0 are left blank, so the unused
                            // tail of the last row draws nothing.
                            int i = (y + scrollY) * columns + (x + scrollX);
                            if (i < buffer.length)
                            {
                              char b = buffer[i];
                              if (b != 0)
                              GameScreen.data.font.drawChar(g, b, insetX + (x * GameScreen.data.fontWidth), insetY + (y * GameScreen.data.fontHeight), Graphics.TOP | Graphics.LEFT);
                            }
                    }
            }
        }
    }
}
