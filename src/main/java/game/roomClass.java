/*
 * Builds and runs one room from GameScreen.data tables. setMap reads the room's cell map and two
 * image names, makes a terrain and an alpha TiledLayer, then creates the room's items in roomItems
 * order and initialises them. moveTerrain keeps the layers and items scrolled together, while
 * setState and checkItems find items by their index in that same order.
 */
package game;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

public class roomClass{
    public int roomID=-1;
    private int roomWidth;
    private int roomHeight;
    public boolean tiledMap;
    public boolean tiledAlpha;
    public int terrainX;
    public int terrainY;
    public TiledLayer terrain;
    public TiledLayer alphaTerrain;
    public Image  roomAlpha;
    public Sprite spriteAlpha;
    public Image  tileImages;
    public Image  alphaTiles;
    public Image  tileImagesAlpha;
    private int[][] mapArray;
    public itemsClass[] roomItemsNew;

    public roomClass(int _room){
    	setMap(_room);
    }

    /**
     * Drops every item's graphics; roomInit reloads them.
     */
    public void resetSprites(){
    	for (int i=0;i<roomItemsNew.length;i++){
    		roomItemsNew[i].erase();
        }
    }

    public void setMap(int roomNum){
        roomID=roomNum;
	    System.out.println("creatingMap:"+roomNum);
	    mapArray=GameScreen.data.roomMaps[roomID];
	    // Width comes from the first row, so every row must be at least that long.
	    roomWidth=mapArray[0].length;
	    roomHeight=mapArray.length;
	    String tileName=GameScreen.data.roomSprites[roomID][0];
	    String alphaName=GameScreen.data.roomSprites[roomID][1];
	    try{
	        tileImages = Image.createImage("/images/tiles/"+tileName+".png");
	    } catch(IOException ioe) {
	        System.out.println("errereer"+ioe.getMessage());
	        ioe.printStackTrace();
	    }
	    // Names starting with '_' mean one picture for the whole room; other names are sheets of
	    // 32x32 tiles.
	    if (tileName.charAt(0)!='_'){
	      tiledMap=true;//create tiledLayer
	      terrain = new TiledLayer(roomWidth, roomHeight,
	                              tileImages,
	                              32, 32);
	      for (int row=0;row<roomHeight;row++){
	        for (int col=0;col<roomWidth;col++){
	          // TiledLayer treats 0 as an empty cell and numbers tiles from 1, so map value 0
	          // shows tile 1 and -1 leaves the cell empty.
	          terrain.setCell(col, row, mapArray[row][col]+1);
	        }
	      }
	    }else{
	      tiledMap=false;//whole image as a single cell
	      terrain = new TiledLayer(roomWidth, roomHeight,
	                              tileImages,
	                              tileImages.getWidth(),
	                              tileImages.getHeight());
	      // Only the top-left cell is filled, though the layer is still roomWidth by roomHeight
	      // cells of image size.
	      terrain.setCell(0, 0, 1);
	    }

	    try{
	        tileImagesAlpha = Image.createImage("/images/tiles/"+alphaName+".png");
	    } catch(IOException ioe) {
	        System.out.println("errereer"+ioe.getMessage());
	        ioe.printStackTrace();
	    }
	    if (alphaName.charAt(0)!='_'){
	      // tiledMap is written again here, so its final value follows the alpha name.
	      tiledMap=true;//create tiledLayer
	      alphaTerrain = new TiledLayer(roomWidth, roomHeight,
	                              tileImagesAlpha,
	                              32, 32);
	      for (int row=0;row<roomHeight;row++){
	        for (int col=0;col<roomWidth;col++){
	          // Room 16 takes its alpha cells from room16_alpha instead of the shared map.
	          if (roomID == 16){
	            alphaTerrain.setCell(col, row, GameScreen.data.room16_alpha[row][col]+1);
	          }else{
	            alphaTerrain.setCell(col, row, mapArray[row][col]+1);
	          }
	        }
	      }
	    }else{
	      tiledMap=false;//whole image as a single cell
	      alphaTerrain = new TiledLayer(roomWidth, roomHeight,
	                              tileImagesAlpha,
	                              tileImagesAlpha.getWidth(),
	                              tileImagesAlpha.getHeight());
	      alphaTerrain.setCell(0, 0, 1);
	    }

	    System.out.println("-roomAlpha created");
        roomItemsNew=null;
	    //set roomItems
	    roomItemsNew=new itemsClass[GameScreen.data.roomItems[roomID].length];
	    for(int i=0;i<GameScreen.data.roomItems[roomID].length;i++){
	      roomItemsNew[i]=GameScreen.data.getItemNew(GameScreen.data.roomItems[roomID][i]);
	    }
	    roomInit();
    }

    public void roomInit(){
    	for (int i=0;i<roomItemsNew.length;i++){
    		roomItemsNew[i].init();
        }
    }

    public void moveTerrain(int newX, int newY){
    	for (int item=0;item<roomItemsNew.length;item++){
    		// Items, terrain and alpha layer get the same offset so they stay aligned, e.g. newX
    		// 100 gives x -36 and newX 64 gives 0.
    		roomItemsNew[item].setPosition(64-newX, 64-newY);
        }
    	terrain.setPosition(64-newX, 64-newY);
    	alphaTerrain.setPosition(64-newX, 64-newY);
    }

    public TiledLayer getTerrain(){
        return terrain;
    }

    public TiledLayer getAlphaTerrain(){
        return alphaTerrain;
    }

    /**
     * Returns the item's index in this room, or -1 if the ID is not here; only the first match is
     * changed.
     */
    public int setState(int itemID, int newState){
        int ID=-1;
        for(int item=0;item < roomItemsNew.length;item++){
          if ( GameScreen.data.roomItems[roomID][item] == itemID ){
            roomItemsNew[item].setState(newState);
            ID=item;
            break;
          }
        }
        return ID;
    }

    /**
     * Returns the first item, in roomItems order, whose zone holds the point, so earlier items win
     * on overlap; returns -1 if none.
     */
    public int checkItems(int boyPosX, int boyPosY){
        int itemOver=-1;
            //check items
            for(int item=0;item < roomItemsNew.length;item++){
              if ( roomItemsNew[item].hitTest(boyPosX, boyPosY) ){
                itemOver=item;
                break;
              }
            }
        return itemOver;
      }


    public void setRoomState(int newRoomState){
      GameScreen.data.roomStates[roomID]=newRoomState;
    }

    public void render(Graphics g){
        for (int item=0;item<roomItemsNew.length;item++){
    		roomItemsNew[item].render(g);
        }
    }
}
