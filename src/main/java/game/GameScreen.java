/*
 * Runs the game's main screen. It is a GameCanvas whose own thread ticks and renders about every
 * 50 ms, and it switches between the walking, map, inventory, dialog and final modes held in
 * gameMode. Game content comes from delimited strings in gameData: room entry actions, item
 * actions, inventory combinations, phone talks and dialogs. Each is split into type=attributes
 * pairs, and every pair goes to processAction, which changes shared state, the room, the commands
 * or the mode. start or loadGame must run before anything else, since they build gameMap, the
 * layer manager and the loop thread. Commands arrive through commandAction, which shares this
 * screen's lock with each frame.
 */
package game;

import java.util.Random;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.TiledLayer;

public class GameScreen extends GameCanvas implements Runnable, CommandListener {
    /**
     * Steps through one dialog string. Each showNext call shows one label, and after the last
     * label the trailing actions run.
     */
    private class dialogClass {
        private String[] labels;
        private String action;
        private int cur;
        /**
         * The input is split on '|': element 0 holds labels separated by '#', element 1 holds
         * actions separated by '$'. cur starts at -1 so that the first showNext shows label 0. For
         * example 'Hi$Hello#Bye|close=0' gives two labels; the third call runs close=0.
         */
        private void init(String _in){
            cur=-1;
            String[] tmpStr=gameData.split(_in,"|");
            action=tmpStr[1];
            labels=gameData.split(tmpStr[0],"#");
        }
        public void showNext(){
            cur++;
            // Once cur reaches labels.length, each '$'-separated action is split on '=' into type
            // and attributes and run. A 'close' action here ends dialog mode.
            if(cur==labels.length){
                    String[] dActions=gameData.split(action,"$");
                    for(int ac=0;ac<dActions.length;ac++){
                        String[] actCur=gameData.split(dActions[ac],"=");
                        processAction(new itemAction(actCur[0],actCur[1]));
                    }
                return;
            }
            else{
            // A label may list variants separated by '$', and one is picked at random. nextInt can
            // be negative, so the remainder goes through Math.abs to keep the index in range; for
            // example -7 % 3 is -1, which gives index 1.
            String[] showLabel=gameData.split(labels[cur],"$");
                Random r=new Random();
            displayText.setText(showLabel[Math.abs(r.nextInt()%showLabel.length)],0);
            }
        }
    }
    /**
     * One dialog object is reused; the 'dialog' action re-inits it with a new string each time.
     */
    private dialogClass dialog;
    /**
     * Index into gameMap.roomItemsNew of the item under Max, or -1 when checkItems finds none.
     */
    public int itemOver;
    /**
     * The last itemOver that checkPlace handled, so commands and text change only when the item
     * under Max changes.
     */
    public int oldItemOver;
    /**
     * Actions of the item under Max; the yes command runs all of them.
     */
    private itemAction[] itemOverActions;
    public static gameData data;
    /**
     * Number shown on the final screen. It is loaded from settings and set from the clock in
     * finalCode only while it is still 0.
     */
    public long code;
       

    public static int currentRoom; //current room (index)

    /**
     * Frame period. run waits out the rest of it after each frame, which caps the loop at about 20
     * frames a second.
     */
    private static final int MILLIS_PER_TICK = 50;

    private DanAndMax midlet; //MIDlet
    private Command backCommand = new Command("назад", Command.BACK, 1); //command to return to the main menu 
    private Command useCommand = new Command("использовать", Command.ITEM, 1); //command to open inventory
    private Command noCommand = new Command("нет", Command.BACK, 1);
    private Command yesCommand = new Command("да", Command.OK, 1); //command to use the item in front of the player
    private Command nextCommand = new Command("далее", Command.OK, 1); //command to show next dialog message
    
    

    public roomClass gameMap; //room
    private boolean isPlay;

    public static int width; //screen width
    public static int height; //screen height
    
    private int scnViewWidth, scnViewHeight;

    public static boySprite maxSprite; // Макс
    public static danSprite dan; // Дэн

    public inventoryClass inventory; // Инвентарь
    public mapClass map; //Карта
    public textMessage displayText; //текстовое сообщение на экране
    /**
     * Set together with startTextDelay each time a 'message' action shows text.
     */
    public boolean textDelay=false;
    private long startTextDelay;

    private LayerManager layerManager;
    public TiledLayer terrain;
    public TiledLayer alphaTerrain;

    private Settings settings;

    private Thread gameThread = null;
    private int gameMode; // 1 - основной режим игры, 2 - режим карты, 3 - Инвентарь, 4 - диалог, 5 - финал
    private StringBuffer debInfo;

    /**
     * GameCanvas(true) suppresses key events for game keys, so movement is read by polling
     * getKeyStates in tick. The room itself is built later, by start or loadGame.
     */
    public GameScreen(DanAndMax midlet, Settings settings) throws Exception {
        super(true);
        this.midlet = midlet;
        this.settings = settings;

        width = getWidth();
        height = getHeight();
        scnViewWidth = width;
        scnViewHeight = height;

        // data is static, so building a new screen replaces the shared game state for every user
        // of it.
        data = new gameData();
        
        displayText=new textMessage();
        
        dialog = new dialogClass();
        
        maxSprite=new boySprite("/images/sprites/peoples/boymax.png",24,24);
        dan=new danSprite("/images/sprites/peoples/boydan.png",24,24);

        addCommand(backCommand);
        addCommand(useCommand);
        setCommandListener(this);

        gameMode = 1;

    }

    /**
     * Restores a saved game. It copies the saved arrays into data, rebuilds the room and layers,
     * places Max at the saved spot, runs the room's entry actions and starts the loop thread.
     */
    public void loadGame() throws Exception{
        System.gc();
        settings.loadSettings();

        currentRoom = settings._currentRoom;
        
        // The copy lengths come from data's arrays, so each saved array must be at least as long,
        // or arraycopy throws IndexOutOfBoundsException.
        System.arraycopy(settings._itemStates,0,data.itemStates,0,data.itemStates.length);
        System.arraycopy(settings._itemVisible,0,data.itemVisible,0,data.itemVisible.length);
        System.arraycopy(settings._invItems,0,data.invItems,0,data.invItems.length);
        System.arraycopy(settings._roomStates,0,data.roomStates,0,data.roomStates.length);
        System.arraycopy(settings._mapAllow,0,data.mapAllow,0,data.mapAllow.length);
        System.arraycopy(settings._phoneStates,0,data.phoneStates,0,data.phoneStates.length);

        System.arraycopy(settings._phoneBook,0,data.phoneBook,0,data.phoneBook.length);

        data.phoneLength=settings._phoneLength;
        data.invCount=settings._invCount;

        // A saved flag of 1 means visible; any other value hides the character.
        dan.setVisible(settings._danVisible==1);
        maxSprite.setVisible(settings._maxVisible==1);

        code=settings._code;
        
        System.out.println("loaded room "+ currentRoom);
        System.out.println("loaded x "+settings._playerX);
        System.out.println("loaded y "+settings._playerY);

        gameMap = new roomClass(currentRoom);

        System.gc();
        gameMap.roomInit();
        System.out.println("rooms done");

        layerManager = new LayerManager();
        terrain = gameMap.getTerrain();
        alphaTerrain = gameMap.getAlphaTerrain();
        layerManager.append(terrain);
        layerManager.append(alphaTerrain);

        // The position is set before moveTerrain, which scrolls the terrain to Max's new
        // coordinates.
        maxSprite.setPosition(gameMap, settings._playerX,settings._playerY);
        gameMap.moveTerrain( maxSprite.getX(), maxSprite.getY());
        System.out.println("all seems ok done");
        System.gc();
// здесь надо производить поиск и выполнение действия, привязанного к одушевленному объекту
        String[] actions=gameData.split(data.roomActions[currentRoom],"#");
        int st=data.roomStates[currentRoom];
        String[] actionsTmp=gameData.split(actions[st],"$");
        for(int act=0;act<actionsTmp.length;act++){
            String[] actCur=gameData.split(actionsTmp[act],"=");
            processAction(new itemAction(actCur[0],actCur[1]));
        }

        // Set only after the room and its entry actions are ready, so the loop draws nothing
        // before that.
        isPlay=true;

        System.out.println("all seems ok done1");

        System.out.println("start loadedGame");

        // Each call creates a new thread; run exits once gameThread no longer points to it.
        gameThread = new Thread(this);

        gameThread.start();
        
    }

    /**
     * Starts a new game in room 1 with the state data has had since construction. Unlike loadGame,
     * it reads no settings and keeps Max's current position.
     */
    public void start() throws Exception{
        System.gc();
        
        
        currentRoom = 1;

        gameMap = new roomClass(currentRoom);

        System.gc();
        gameMap.roomInit();
        System.out.println("rooms done");

        layerManager = new LayerManager();
        terrain = gameMap.getTerrain();
        alphaTerrain = gameMap.getAlphaTerrain();
        layerManager.append(terrain);
        layerManager.append(alphaTerrain);

        gameMap.moveTerrain( maxSprite.getX(), maxSprite.getY());
        System.out.println("all seems ok done");
        System.gc();
// здесь надо производить поиск и выполнение действия, привязанного к одушевленному объекту
        String[] actions=gameData.split(data.roomActions[currentRoom],"#");
        int st=data.roomStates[currentRoom];
        String[] actionsTmp=gameData.split(actions[st],"$");
        for(int act=0;act<actionsTmp.length;act++){
            String[] actCur=gameData.split(actionsTmp[act],"=");
            processAction(new itemAction(actCur[0],actCur[1]));
        }

        isPlay=true;
        // Hidden after the entry actions, so the item stays hidden even if an entry action shows
        // it.
        data.itemVisible[164]=0;

        System.out.println("all seems ok done1");

        System.out.println("start newGame");

        gameThread = new Thread(this);

        gameThread.start();
    }

    /**
     * A failed save skips the menu call, so the player stays on this screen and the loop keeps
     * running.
     */
    public void saveAndExit(){
        try{
            settings.updateSettings();
            midlet.mainMenuScreenShow();
        }
        catch(Exception ex){
            System.out.println("error saving info");
        }

    }

    public void saveOnly() {
        try{
            settings.updateSettings();
        }
        catch(Exception ex){
            System.out.println("error saving info");
        }
    }

    /**
     * With gameThread cleared, run's loop condition fails, so the thread ends after its current
     * frame or wait.
     */
    public void stop() {
        gameThread = null;
    }

    public void run() {

        Graphics g = getGraphics();

        Thread currentThread = Thread.currentThread();

        long startTime;
        
        try {

            while (currentThread == gameThread) {

                startTime = System.currentTimeMillis();

                // isPlay is cleared while a room is rebuilt, so nothing ticks or paints a
                // half-built room. A frame holds this screen's lock, as commandAction does, so a
                // command never changes the mode or the room halfway through a frame.
                if (isShown()&&isPlay) {
                    synchronized (this) {
                        tick();
                        render(g);
                    }
                }

                // A short frame waits for the rest of the tick; a 20 ms frame waits 30 ms. The
                // wait releases this screen's lock, so commandAction can run in the meantime.
                long timeTake = System.currentTimeMillis() - startTime;
                if (timeTake < MILLIS_PER_TICK) {
                    synchronized (this) {
                        this.wait(MILLIS_PER_TICK - timeTake);
                    }
                } else {
                    // A frame that took a full tick or longer only yields, so the next frame
                    // starts at once.
                    Thread.yield();
                }

            }
        } catch (InterruptedException ex) {
            // An interrupt during the wait ends the loop for good.
            System.out.println("errorrr" + ex);
        }

    }

    /**
     * Turns the polled keys into a step of -1, 0 or 1 on each axis, so opposite keys cancel out.
     * The dialog and final modes ignore keys.
     */
    public void tick() {

        int keyStates = getKeyStates();
        int maxX = 0;
        int maxY = 0;

        switch (gameMode){
            case 1:
                if ((keyStates & LEFT_PRESSED) != 0) {
                    maxX--;
                }
                if ((keyStates & RIGHT_PRESSED) != 0) {
                    maxX++;
                }

                if ((keyStates & UP_PRESSED) != 0) {
                    maxY--;
                }
                if ((keyStates & DOWN_PRESSED) != 0) {
                    maxY++;
                }

                // move is called even with a zero step, but checkPlace runs only when a key asked
                // for movement.
                maxSprite.move(gameMap, maxX, maxY);
                if ((maxX != 0) || (maxY != 0)) {
                    checkPlace();
                }
            break;
            case 2:
                if ((keyStates & LEFT_PRESSED) != 0) {
                    maxX--;
                }
                if ((keyStates & RIGHT_PRESSED) != 0) {
                    maxX++;
                }

                // The map uses only the horizontal step.
                map.move(maxX);
            break;
            case 3:
                if ((keyStates & LEFT_PRESSED) != 0) {
                    maxX--;
                }
                if ((keyStates & RIGHT_PRESSED) != 0) {
                    maxX++;
                }

                if ((keyStates & UP_PRESSED) != 0) {
                    maxY--;
                }
                if ((keyStates & DOWN_PRESSED) != 0) {
                    maxY++;
                }

                inventory.move(maxX,maxY);


            break;

        }

    }

    /**
     * Looks up the item under Max and updates commands and text only when it differs from the last
     * one handled. Standing still therefore does not repeat door jumps or messages.
     */
    public void checkPlace(){

        // проверка на присутствие интерактивных объектов
        itemOver = gameMap.checkItems( maxSprite.getX(),  maxSprite.getY());

        //если да
        if (itemOver != -1) {
            
            //ненадо проверять если уже нашли
            if(itemOver!=oldItemOver){
                
              oldItemOver=itemOver;
              // "yes" belongs to the item left behind; it comes back below where this one needs it.
              removeCommand(yesCommand);
              addCommand(useCommand);

              String itemType= gameMap.roomItemsNew[itemOver].getType();
              itemOverActions = gameMap.roomItemsNew[itemOver].getAction();

              // Door actions run at once on contact. Index 0 of itemOverActions is read, so each
              // item needs at least one action.
              if (itemType.equals("door")) {
//обычная дверь, сменить комнату
                  for(int ac=0;ac<itemOverActions.length;ac++){
                        processAction(itemOverActions[ac]);
                  }
// выход - показать сообщение при подходе
                  if(itemOverActions[0].getType().equals("none")){
                        displayText.setText(gameMap.roomItemsNew[itemOver].getLabel(),0);
                  }
                // Returns before the item branch, so contact with a door never offers the yes
                // command.
                return;
              }
              //выводим сообщение даже если нет рисунка
              if (itemType.equals("item")) {
                displayText.setText(gameMap.roomItemsNew[itemOver].getLabel(),0);
                //если надо использовать
                if (itemOverActions[0].getType().equals("state")||itemOverActions[0].getType().equals("get")||itemOverActions[0].getType().equals("message")||itemOverActions[0].getType().equals("dialog")){
                    removeCommand(useCommand);
                    addCommand(yesCommand);
                }
              }else{
                  // For types other than door and item, any text on screen is hidden.
                  displayText.hide();

              }
            }
        }else{
            displayText.hide();
            
            // Stepping off an item stores -1, so stepping back onto the same item triggers it
            // again.
            if(oldItemOver!=itemOver){
                oldItemOver=itemOver;
                removeCommand(yesCommand);
                addCommand(useCommand);
            }
        }

    }

    /**
     * Nothing happens for the current room, so a goto into the same room only moves Max, in
     * processAction.
     */
    public void gotoRoom(int roomNum){
        if(currentRoom!=roomNum){
            isPlay=false;
            gameMap.resetSprites();
            currentRoom = roomNum;

            // The old layers are removed before the new ones are appended, so the manager holds
            // only this room's two layers.
            if (terrain != null) {
                layerManager.remove(terrain);
                layerManager.remove(alphaTerrain);
            }

            gameMap.setMap(currentRoom);
            gameMap.roomInit();

            terrain = gameMap.getTerrain();
            alphaTerrain = gameMap.getAlphaTerrain();
            layerManager.append(terrain);
            layerManager.append(alphaTerrain);

            // Returns to walking mode and drops any map or inventory object.
            setGameMode(1);

            // The new room's entry actions run for its stored state, chosen the same way as in
            // start.
            String[] actions=gameData.split(data.roomActions[currentRoom],"#");
            int st=data.roomStates[currentRoom];
            String[] actionsTmp=gameData.split(actions[st],"$");
            for(int act=0;act<actionsTmp.length;act++){
                String[] actCur=gameData.split(actionsTmp[act],"=");
                processAction(new itemAction(actCur[0],actCur[1]));
            }
            
            System.gc();
            
            isPlay = true;
        }
    }

    /**
     * Dispatches one action by its type string; an unknown type does nothing. attr holds the
     * parsed integers, and which slots are read depends on the type.
     */
    public void processAction(itemAction _use){
        String _what=_use.getType();
        int[] attr=_use.getAttr();

        if(_what.equals("goto")){
            // The room changes first, so setPosition is given the gameMap of the new room.
            gotoRoom(attr[0]);
            maxSprite.setPosition(gameMap,attr[1],attr[2]);
        }else if (_what.equals("state")){
            System.out.println("changin item "+attr[0]+" to state "+attr[1]);
            // The state is stored in data and also applied to the live room. setState returns the
            // index of an item whose label should show, or -1.
            data.itemStates[attr[0]]=attr[1];
            int textID=gameMap.setState(attr[0],attr[1]);
            if(textID!=-1) displayText.setText(gameMap.roomItemsNew[textID].getLabel(),0);
        }else if (_what.equals("message")){
            System.out.println("displayMessage "+attr[0]);
            displayText.setText(data.gameMessages[attr[0]],0);
            startTextDelay=System.currentTimeMillis();
            textDelay=true;
        }else if (_what.equals("get")){
            System.out.println("put to inventory "+attr[0]);
            data.addInvItem(attr[0]);
        }else if (_what.equals("remove")){
            System.out.println("remove from inventory "+attr[0]);
            data.removeInvItem(attr[0]);
        }else if (_what.equals("hide")){
            data.itemVisible[attr[0]]=0;
        }else if (_what.equals("show")){
            data.itemVisible[attr[0]]=1;
        }else if (_what.equals("roomstate")){
            data.roomStates[attr[0]]=attr[1];
        }else if (_what.equals("map")){
            setGameMode(2);
        }else if (_what.equals("danhide")){
            dan.setVisible(false);
        }else if (_what.equals("danshow")){
            dan.setVisible(true);
        }else if (_what.equals("maxhide")){
            maxSprite.setVisible(false);
        }else if (_what.equals("maxshow")){
            maxSprite.setVisible(true);
        }else if (_what.equals("dialog")){
            // Swaps yes and use for next, so only the dialog can advance; showNext then shows the
            // first label.
            setGameMode(4);
            removeCommand(yesCommand);
            removeCommand(useCommand);
            addCommand(nextCommand);
            dialog.init(data.dialogs[attr[0]]);
            dialog.showNext();
        }else if (_what.equals("close")){
            // Goes back to walking mode by setting gameMode directly instead of calling
            // setGameMode, so the map and inventory fields are left as they are.
            removeCommand(yesCommand);
            removeCommand(useCommand);
            
            gameMode=1;
            displayText.hide();

            removeCommand(nextCommand);
            addCommand(useCommand);
        }else if (_what.equals("phoneadd")){
            System.out.println("adding to phonebook item "+ data.phoneTalks[attr[0]]);
            // Appends at index phoneLength and then advances it; with a length of 2 the entry goes
            // to slot 2 and the length becomes 3.
            data.phoneBook[data.phoneLength]=attr[0];
            data.phoneLength++;
        }else if (_what.equals("callphone")){
            System.out.println("calling with phone ID "+ attr[0]);
            inventory.callPhone(attr[0]);
            removeCommand(nextCommand);

        }else if (_what.equals("phonestate")){
            System.out.println("changin phone "+attr[0]+" to state "+attr[1]);
            data.phoneStates[attr[0]]=attr[1];

        }else if (_what.equals("mapallow")){
            System.out.println("open map "+attr[0]);
            data.mapAllow[attr[0]]=1;
        }else if (_what.equals("final")){
            finalCode();
        }


    }
    /**
     * A nonzero code from the save is kept, so finishing again after a reload shows the same code.
     * Mode 5 with every command removed leaves only the final screen.
     */
    public void finalCode(){
                System.out.println(code);
                if(code==0){
                 code=System.currentTimeMillis();
                }

                gameMode=5;
                
                removeCommand(yesCommand);
                removeCommand(useCommand);
                removeCommand(backCommand);
                removeCommand(nextCommand);
    }

    /**
     * Finds the first invActions entry whose leading field matches the selected item. Its
     * '#'-separated rules each pair a target item id with '%'-separated actions, and -1 means use
     * with nothing. With nothing underfoot, only -1 rules run. With an item underfoot, the rule
     * for that item runs and ends the search, after any -1 rules listed before it. For example,
     * the rules '-1$a#7$b' with item 7 underfoot run a, then b.
     */
    public void useInventoryItem() {
        boolean found=false;

        int _item=inventory.getItemID(); // выбранный объект
        System.out.println("using item with ID "+_item);

        //ищем действия, назначенные объекту
     for(int it=0;it<data.invActions.length;it++){
            String[] _tmpAction=gameData.split(data.invActions[it],"|");
            //если совпало
            if(_item==Integer.parseInt(_tmpAction[0])){
                System.out.println("check actions for ID "+_item);
                String[] _checks=gameData.split(_tmpAction[1],"#");
                //для каждого возможного использования с другим объектом
                for (int ch=0;ch<_checks.length;ch++){
                    String[] _itemAct=gameData.split(_checks[ch],"$");
                    int _itemID=Integer.parseInt(_itemAct[0]);
                    System.out.println("check actions for item "+_itemID);
                    //не надо проверять, если мы не активировали никакой объект и действие не для этого (пустое значение)
                    if(itemOver==-1){
                        if(_itemID==-1) {
                            System.out.println("making action "+_itemAct[1]);
                            //производим действие единичнное
                            String[] actionsTmp=gameData.split(_itemAct[1],"%");
                            for(int act=0;act<actionsTmp.length;act++){
                                String[] actCur=gameData.split(actionsTmp[act],"=");
                                processAction(new itemAction(actCur[0],actCur[1]));
                            }
                        }
                    }else{
                        //при совпадении id
                        if(_itemID==gameMap.roomItemsNew[itemOver].getID()) {
                            System.out.println("making action "+_itemAct[1]+" with item "+gameMap.roomItemsNew[itemOver].getID());
                            //производим действие единичнное
                            String[] actionsTmp=gameData.split(_itemAct[1],"%");
                            for(int act=0;act<actionsTmp.length;act++){
                                String[] actCur=gameData.split(actionsTmp[act],"=");
                                processAction(new itemAction(actCur[0],actCur[1]));
                            }
                            found=true;
                            break;
                        }
                        else if(_itemID==-1&&!found){
                            System.out.println("making action "+_itemAct[1]);
                            //производим действие единичнное
                            String[] actionsTmp=gameData.split(_itemAct[1],"%");
                            for(int act=0;act<actionsTmp.length;act++){
                                String[] actCur=gameData.split(actionsTmp[act],"=");
                                processAction(new itemAction(actCur[0],actCur[1]));
                            }
                        }

                    }

                }

            // Only the first matching entry is used.
            break;
            }

        }

        //собственно, выходим в игру
        if(_item!=85&&_item!=86) gameMode=1;


    }

    /**
     * Meaning of back and use depends on gameMode. Back is ignored on the map and on the final
     * screen. Runs between two frames of the loop.
     */
    public synchronized void commandAction(Command c, Displayable d) {

        if (c == backCommand) {
            switch (gameMode) {
                case 1:
                    saveAndExit();
                    break;
                case 3:
                    setGameMode(1);
                    break;
                case 4:
                    // Leaves the dialog as its "close" action does; the dialog's own actions
                    // don't run.
                    processAction(new itemAction("close","0"));
                    break;
                case 5:
                    break;
            }
            
        } else if (c == useCommand) {
            
            switch (gameMode) {
                case 1:
                    setGameMode(3);
                    break;
                case 2:
                    //если разрешено ходить
                    if(data.mapAllow[map.getSelected()]==1){
                        itemAction mapJump=new itemAction("goto",data.mapLoc[map.getSelected()]);
                        processAction(mapJump);
                    }
                    break;
                case 3:
                    // Inventory mode 0 uses the selected item. In any other mode, the selected
                    // phone contact's actions for its current state run, chosen like room entry
                    // actions.
                    if(inventory.getMode()==0){
                        useInventoryItem();
                    }else{
//TODO не надо так, это уже не действие с предметом, а действие с NPC, попробуем вот так
                        String[] actions= gameData.split(data.phonesInfo[inventory.getPhoneID()],"#");
                        int st=data.phoneStates[inventory.getPhoneID()];
                        String[] actionsTmp=gameData.split(actions[st],"$");
                        for(int act=0;act<actionsTmp.length;act++){
                            String[] actCur=gameData.split(actionsTmp[act],"=");
                            processAction(new itemAction(actCur[0],actCur[1]));
                        }
                    }
                    
                    break;
            }
            
        } else if (c == yesCommand){
            // Runs every action of the item that checkPlace last recorded under Max.
            for(int ac=0;ac<itemOverActions.length;ac++){
                    processAction(itemOverActions[ac]);
            }

        }else if (c == nextCommand){
            dialog.showNext();
        }

    }

     /**
      * Drops both the map and the inventory, then creates a fresh one for mode 2 or 3, so each
      * entry starts from a new object.
      */
     public void setGameMode(int newMode) {
        map=null;
        inventory=null;
        if(newMode==2){
           map=new mapClass();
        }else
        if (newMode == 3) {
            inventory = new inventoryClass();            
        }

        gameMode = newMode;
    }


     /**
      * Clears the screen, paints the terrain layers, draws whatever the mode needs and flushes
      * once.
      */
     private void render(Graphics g) {

        g.setColor(0x0);
        g.fillRect(0, 0, width, height);


        layerManager.paint(g, 0, 0);//обсчитываем местность
        
        switch(gameMode){
            case 1:
            case 4:

                // Items are split by their bottom edge against Max's y plus 4. Those at or above
                // that line are drawn before the characters and the rest after them, for depth.
                // With Max at y 100, a bottom of 104 goes behind him and 105 goes in front.
                for (int item = 0; item < gameMap.roomItemsNew.length; item++) {
                    //рисуем фон и предметы позади персонажей
                    if(gameMap.roomItemsNew[item].isBackGround()){
                        gameMap.roomItemsNew[item].render(g);
                    }else{
                        if(gameMap.roomItemsNew[item].getBottom()<=maxSprite.getY()+4){
                           gameMap.roomItemsNew[item].render(g);
                        }
                    }

                }

                // Max's drawn sprite and its dot are pinned to fixed screen points on every frame.
                maxSprite.sprite.setPosition(52,41);
                maxSprite.dotSprite.setPosition(64,64);
                
                // The character lower on screen is drawn last, so it overlaps the other. Both
                // are compared in screen coordinates.
                if(dan.getY()>maxSprite.sprite.getY()){
                    maxSprite.render(g);
                    dan.render(g);
                }else{
                    dan.render(g);
                    maxSprite.render(g);
                }
                
                for (int item = 0; item < gameMap.roomItemsNew.length; item++) {
                    //рисуем предметы перед персонажами
                    if(!gameMap.roomItemsNew[item].isBackGround()&&gameMap.roomItemsNew[item].getBottom()>maxSprite.getY()+4){
                        gameMap.roomItemsNew[item].render(g);
                    }

                }

                    displayText.render(g);

                break;
            case 2:
                    map.render(g);
                    break;
            case 3:
                    inventory.render(g);
                    break;

            case 5:
                //final code
                
                String codeDigits=String.valueOf(code);
                // Sums every digit of code except the last. Code 1234 gives 1+2+3 = 6, so the
                // shown text is C6506281234.
                int suma=0;
                for(int l=0;l<codeDigits.length()-1;l++){
                    suma+=Integer.parseInt(codeDigits.substring(l,l+1));
                }
                String strCode="C650"+Integer.toString(suma)+"28"+codeDigits;

                // The final message and the code are drawn over a freshly cleared screen.
                g.setColor(0);
                g.fillRect(0, 0, width, height);
                data.showText(g,"Поздравляем. Введите   следующий код на сайте www.quest-site.example.      "+strCode,8,8,22);

                break;
        }
        
        // One flush per frame copies the off-screen buffer to the display.
        flushGraphics();
    }

}
