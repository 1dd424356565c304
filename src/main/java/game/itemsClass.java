/*
 * Holds one clickable scene object whose sprite sheet lives under /images/sprites and whose label,
 * actions and animation frames follow the state number stored for its ID in
 * GameScreen.data.itemStates. The caller builds it, calls setupStates to parse the state tables,
 * then calls init to load the image and make the sprite. setPosition and render then place and
 * draw it each frame. hitTest checks touches against its hit zone and visibility flag, and erase
 * drops the graphics until init runs again.
 */
package game;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class itemsClass{
    private int  itemID; //ID of item
    private String itemType;//type of item visible=normal text button
    private int itemBottom;//bottom of sprite to detect depths
    //------types> visible | text | button | exit | gesture
    private String spriteName;
    private boolean backGround;
    private boolean inventory;
    private int frames;//number of frames
    private itemState[] statesArray;
    private int[] hitZone;//hitZone [x,y,w,h]
    private Image image;
    private Sprite sprite;
    private int itemX;
    private int itemY = 0;
    private int cX=0;//current terrain offset X
    private int cY=0;//current terrain offset Y
    private boolean itemReady;

    public itemsClass(int _itemID,String _itemType,String _spriteName,int _frames,int[] _hitZone,int posX, int posY) {
    	itemID=_itemID;
    	itemType=_itemType;
        spriteName=_spriteName;
        frames=_frames;
        inventory=false;
        itemX=posX;
        // The hit zone is copied, so later changes to the caller's array do not move this item's
        // zone.
        hitZone=new int[_hitZone.length];
        System.arraycopy(_hitZone, 0, hitZone, 0, _hitZone.length);
        // Example: posY -40 gives itemY 40 with backGround true, while posY 0 counts as
        // foreground.
        if (posY<0){//negative posY marks a background item
            itemY=-posY;
            backGround=true;
        }
        else{
            itemY=posY;
            backGround=false;
        }
        itemReady=false;
    }
    
    /**
     * The strings are parsed in parallel: states split on commas, labels and actions on '#', so
     * labels and actions need at least as many sections as states. Example: _states "0.1,2.3"
     * yields two states with frames {0,1} and {2,3}.
     */
    public void setupStates(String _states,String _labels,String _actions){
        String states[]=gameData.split(_states,",");
        String labels[]=gameData.split(_labels,"#");
        String actions[]=gameData.split(_actions,"#");
        statesArray=new itemState[states.length];
        for(int st=0;st<states.length;st++){
            int statesPar[]=gameData.splitInt(states[st],".");
            String labelsPar[]=gameData.split(labels[st],"$");
            String actionsTmp[]=gameData.split(actions[st],"$");
            itemAction actionsPar[]=new itemAction[actionsTmp.length];
              for(int act=0;act<actionsTmp.length;act++){
                // Each action entry must hold '=' because both halves are read.
                String actCur[]=gameData.split(actionsTmp[act],"=");
                actionsPar[act]=new itemAction(actCur[0],actCur[1]);
              }
            statesArray[st]=new itemState(statesPar,labelsPar,actionsPar);
            labelsPar=null;
            statesPar=null;
            actionsTmp=null;
        }
        actions=null;
        labels=null;
        states=null;
        // Applies the stored state so that an already loaded sprite gets matching frames.
        setState(GameScreen.data.itemStates[itemID]);
    }

    public void erase(){
      image=null;
      sprite=null;
      itemReady=false;
    }

    /**
     * Must follow setupStates, because the frame sequence is read from statesArray.
     */
    public void init(){
        image=null;
        sprite=null;
    	try{
            image = Image.createImage("/images/sprites/"+spriteName+".png");
        }catch(IOException ioe) {
            //Error loading external image
            System.out.println(ioe.getMessage()+"error in spriteName "+spriteName);
        }
        // Frame width is the sheet width divided by frames, e.g. a 128-pixel sheet with 4 frames
        // gives 32-pixel frames.
        sprite = new Sprite(image, image.getWidth()/frames, image.getHeight());
        itemBottom=itemY+sprite.getHeight();
        itemReady=true;
        sprite.setFrameSequence(statesArray[GameScreen.data.itemStates[itemID]].getFrames());
    }

    public int getBottom(){//used for drawing depth
        return itemBottom;
    }

    public String getType(){
        return itemType;
    }

    public Sprite getSprite(){//return sprite for collisions only
        return sprite;
    }

    public int getID(){//itemID
        return itemID;
    }

    public String getLabel(){
        return statesArray[GameScreen.data.itemStates[itemID]].getLabel();
    }

    public itemAction[] getAction(){
        return statesArray[GameScreen.data.itemStates[itemID]].getAction();
    }

    /**
     * newState only passes the range check; the frames applied are those of the state stored in
     * GameScreen.data.itemStates for this ID, and nothing is applied until init has run.
     */
    public void setState(int newState){
        if (newState<statesArray.length){
            if (itemReady){
                sprite.setFrameSequence(statesArray[GameScreen.data.itemStates[itemID]].getFrames());
            }
        }else{
            System.out.println("trying to go bad state "+newState+" for item "+itemID);
        }
    }

    public void setPosition(int posX, int posY){
    	cX=posX;
        cY=posY;
        // Sprite position is the terrain offset plus the item's own place, e.g. offset (10,-20)
        // with the item at (50,40) gives (60,20); a sprite must exist, so init must have run.
        sprite.setPosition(posX+itemX, posY+itemY);
    }

    public void render(Graphics g){
        if (itemReady && (GameScreen.data.itemVisible[itemID]==1) ){
        	sprite.paint(g);
        	// Each drawn call advances one frame, so animation speed follows the render rate.
        	sprite.nextFrame();
        }
    }

    public boolean isBackGround(){
    	return backGround;
    }

    public boolean isInventory(){
    	return inventory;
    }

    public void setInventory(boolean _inventory){
    	inventory=_inventory;
    }

    /**
     * The zone is half-open and compared without the terrain offset: zone {10,20,30,40} accepts x
     * 10..39 and y 20..59, and hidden items never match.
     */
    public boolean hitTest(int x, int y){
        int cTestX=hitZone[0];
        int cTestY=hitZone[1];
        int cTestX1=cTestX+hitZone[2];
        int cTestY1=cTestY+hitZone[3];
        //check touch coordinates over button
        if (
                ((x>=cTestX)&&(x<cTestX1))
                &&
                ((y>=cTestY)&&(y<cTestY1))
                &&
                (GameScreen.data.itemVisible[itemID]==1)
            )
        {
          return true;
        }
        return false;
    }

}
