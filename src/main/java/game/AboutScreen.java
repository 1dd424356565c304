/*
 * A form that shows one fixed line of text and a single back command; choosing that command asks
 * the midlet to switch the display back to its main menu screen.
 */
package game;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public class AboutScreen extends Form
        implements CommandListener {

    public AboutScreen(DanAndMax midlet)
            throws Exception {
        super("\u0418\u043d\u0444\u043e");
        this.midlet = midlet;
        aboutInfo = new StringItem(null, "(c) Copyright 2004 Example Studio.");
        append(aboutInfo);
        addCommand(backCommand);
        // The form is its own listener, so commandAction gets the back command; any other command
        // falls through and does nothing.
        setCommandListener(this);
    }

    public void commandAction(Command command, Displayable disp) {
        if (command == backCommand) {
            midlet.mainMenuScreenShow();
            return;
        }
    }

    private DanAndMax midlet;
    private Command backCommand = new Command("\u041d\u0430\u0437\u0430\u0434", Command.BACK, 1);
    private StringItem aboutInfo;
}
