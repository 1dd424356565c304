/*
 * Checks that the main menu's "Выход" command saves the game in play into record 1 and ends the
 * MIDlet, then reads back the saved room and Max's position.
 */
package game;

import static org.junit.Assert.*;

import java.io.DataInputStream;

import javax.microedition.lcdui.Phone;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
    @Test
    public void exitSavesThePlayedGameAndEndsTheMIDlet() throws Exception {
        GameScreen screen = Game.play();
        Game.go(screen, "3,100,60");
        DanAndMax midlet = (DanAndMax) MIDletBridge.getCurrentMIDlet();
        // Back from a pause the MIDlet shows its menu without saving.
        midlet.startApp();
        Game.menu();
        Phone.press("Выход");
        // The MIDlet counts as ended once the bridge no longer reports this instance as the
        // current one.
        Phone.waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != midlet);
        DataInputStream record = SaveTest.record(1592);
        // Room 3 and 100, 60 match the goto, so the exit saved them; the pause resume before it
        // did not.
        assertEquals(3, record.readInt());
        assertEquals(100, record.readInt());
        assertEquals(60, record.readInt());
    }
}
