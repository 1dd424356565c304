/*
 * Checks the save format of record 1 of the "danandmaxinfo_data" record store and that
 * "Продолжить" restores it. playSome sets one known value in each saved part, so each read can be
 * matched to a change made in play. The record is read back field by field in the order the game
 * writes it.
 */
package game;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Phone;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class SaveTest {
    /** Plays into room 4 with an item, a phone contact, a changed item state and a code. */
    static GameScreen playSome() {
        GameScreen screen = Game.play();
        Game.act(screen, "get", "30");
        Game.act(screen, "phoneadd", "1");
        Game.act(screen, "state", "8,1");
        Game.act(screen, "danshow", "0");
        // The goto into room 4 also sets room 4 to state 1, which the save and the restored
        // greeting both show.
        Game.go(screen, "4,50,99");
        screen.code = 77;
        return screen;
    }

    /** Record 1 of the game's record store. */
    static DataInputStream record(int length) throws Exception {
        // The store is opened without create, so the test fails if no save was written.
        RecordStore store = RecordStore.openRecordStore("danandmaxinfo_data", false);
        byte[] record = store.getRecord(1);
        store.closeRecordStore();
        // 3 ints of room and position take 12 bytes, 393 ints take 1572 and the code as a long
        // takes 8, so 12 + 1572 + 8 = 1592.
        assertEquals(length, record.length);
        return new DataInputStream(new ByteArrayInputStream(record));
    }

    @Test
    public void backInPlaySavesTheGameIntoRecord1() throws Exception {
        playSome();
        // "назад" during play saves the game before showing the menu.
        Phone.press("назад");
        Phone.waitFor("the menu", () -> Phone.current() instanceof MainMenuScreen);
        DataInputStream in = record(1592);
        assertEquals(4, in.readInt());
        assertEquals(50, in.readInt());
        assertEquals(99, in.readInt());
        int[] ints = new int[393];
        for (int i = 0; i < ints.length; i++) {
            ints[i] = in.readInt();
        }
        assertEquals(1, ints[8]); // itemStates[8]
        assertEquals(0, ints[165 + 164]); // itemVisible[164]
        assertEquals(1, ints[330 + 4]); // roomStates[4]
        assertEquals(1, ints[364]); // phoneBook[0]
        assertEquals(1, ints[369]); // phoneLength
        assertEquals(30, ints[370]); // invItems[0]
        assertEquals(1, ints[390]); // invCount
        assertEquals(1, ints[391]); // danVisible
        assertEquals(1, ints[392]); // maxVisible
        assertEquals(77, in.readLong());
    }

    @Test
    public void continueBringsBackTheSavedGame() {
        playSome();
        Phone.press("назад");
        Game.menu();
        // Entry 1 of the main menu restores the saved game; the wait ends once it is in room 4.
        Phone.select(1);
        Phone.waitFor("the saved game", () -> Phone.current() instanceof GameScreen && GameScreen.currentRoom == 4);
        GameScreen screen = (GameScreen) Phone.current();
        assertEquals(50, GameScreen.maxSprite.getX());
        assertEquals(99, GameScreen.maxSprite.getY());
        assertEquals(1, GameScreen.data.invCount);
        assertEquals(30, GameScreen.data.invItems[0]);
        assertEquals(1, GameScreen.data.phoneLength);
        assertEquals(1, GameScreen.data.phoneBook[0]);
        assertEquals(1, GameScreen.data.itemStates[8]);
        assertEquals(1, GameScreen.dan.getVisible());
        assertEquals(77, screen.code);
        // Room 4 in its state 1 greets with message 25.
        assertEquals(GameScreen.data.gameMessages[25], Game.text(screen));
    }
}
