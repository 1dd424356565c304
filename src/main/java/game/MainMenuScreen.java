package game;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * Main menu screen class
 */
public class MainMenuScreen extends List implements CommandListener {

    private DanAndMax midlet; // MIDlet

    private Command selectCommand = new Command("Выбор", Command.ITEM, 1); // command to select a menu item
    private Command exitCommand = new Command("Выход", Command.EXIT, 1); // command to exit a MIDlet

    private List shownList;

    /**
     * Constructs a screen
     * @param midlet MIDlet
     */
    public MainMenuScreen(DanAndMax midlet) throws Exception {
        // IMPLICIT list: picking an entry sends List.SELECT_COMMAND, which reaches the else branch
        // below.
        super("Дэн и Макс", List.IMPLICIT);

        this.midlet = midlet;

        append("Новая игра", null);
        append("Продолжить", null);
        append("Инфо", null);

        addCommand(exitCommand);
        addCommand(selectCommand);
        setCommandListener(this);

    }

    /**
     * Processes commands
     * @param c Command object
     * @param d Displayable object
     */
    public void commandAction(Command c, Displayable d) {

        if (c == exitCommand) {
            midlet.mainMenuScreenQuit();
        } else if (c == selectCommand) processMenu(); // process item select command

        else{
            // Implicit selection arrives here as List.SELECT_COMMAND.
            processMenu();
        }
    }


    /**
     * Menu selectoin processing 
     */
    private void processMenu() {

        try{
            // Reads the list being shown rather than this object. Any exception, such as a failing
            // cast or game start, is only printed.
            shownList = (List) midlet.display.getCurrent();
            switch (shownList.getSelectedIndex()) {
                    // true starts a new game and false continues the saved one.
                    case 0:  midlet.gameScreenShow(true);break;
                    case 1: midlet.gameScreenShow(false); break;
                    case 2: midlet.aboutScreenShow(); break;

            }

        }catch(Exception ex){
            System.out.println(ex);
        }
    }

}
