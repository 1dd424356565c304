/*
 * Drives the inventory, the phone book reached through a phone item, and the city map through soft
 * keys and held game keys, checking the game mode and the shown text. Each test starts from
 * Game.play, so Max is in play in room 1 with fresh game data. Items and contacts are added with
 * actions run straight on the screen, as the data tables would run them. The game runs in its own
 * frame loop, so conditions on drawn text or selection are polled with Phone.waitFor.
 */
package game;

import static javax.microedition.lcdui.game.GameCanvas.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Phone;

import org.junit.Test;

public class InventoryTest {
    @Test
    public void inventoryShowsTheItemsCarriedAndUsesTheChosenOne() throws Exception {
        GameScreen screen = Game.play();
        // From play, "использовать" opens the inventory in mode 3; "назад" returns to mode 1.
        Phone.press("использовать");
        assertEquals(3, Game.mode(screen));
        Phone.waitFor("the empty inventory", () -> Game.shown.contains("Пока нет ни одного предмета"));
        Phone.press("назад");
        assertEquals(1, Game.mode(screen));

        Game.act(screen, "get", "30");
        Game.act(screen, "get", "85");
        // Getting 85 and removing it again leaves only item 30, so the count is 1, not 2.
        Game.act(screen, "remove", "85");
        assertEquals(1, GameScreen.data.invCount);
        Game.act(screen, "get", "84");
        Phone.press("использовать");
        // Item 30 was got first, so it is the one chosen when the inventory opens and its label is
        // drawn.
        Phone.waitFor("the magazine's label", () -> Game.shown.contains(GameScreen.data.getItemNew(30).getLabel()));
        Game.walk(RIGHT_PRESSED, "the water chosen", () -> screen.inventory.getItemID() == 84);
        // An item got while the inventory is open waits for its next opening.
        Game.act(screen, "get", "85");
        // One frame is rendered directly so the game draws the open inventory once with item 85
        // added before the chosen water is used.
        Game.frame(screen);
        Phone.press("использовать");
        assertEquals(1, Game.mode(screen));
        // Using item 84 goes back to play and shows message 10 of the game data.
        assertEquals(GameScreen.data.gameMessages[10], Game.text(screen));
    }

    @Test
    public void aPhoneOpensThePhoneBookAndCallsTheChosenContactByItsState() {
        GameScreen screen = Game.play();
        Game.act(screen, "get", "85");
        // Contacts 1 and then 0 are added, so contact 0 is second in the phone book and is reached
        // by holding down.
        Game.act(screen, "phoneadd", "1");
        Game.act(screen, "phoneadd", "0");
        Game.act(screen, "phonestate", "0,1");
        // The first press opens the inventory with the phone, the only item, chosen; the second
        // uses it, and the inventory switches to its mode 1, the phone book.
        Phone.press("использовать");
        Phone.press("использовать");
        assertEquals(3, Game.mode(screen));
        assertEquals(1, screen.inventory.getMode());
        Phone.waitFor("the phone book", () -> Game.shown.contains("-Макс") && Game.shown.contains("-Клубы"));
        Game.walk(DOWN_PRESSED, "the clubs chosen", () -> screen.inventory.getPhoneID() == 0);
        Phone.press("использовать");
        // Calling contact 0, whose state was set to 1, shows its text in mode 4.
        assertEquals(4, Game.mode(screen));
        assertEquals("Макс обзвонил все клубы. Работает только ГруввиМувви", Game.text(screen));
        Phone.press("далее");
        // After the text is read through, the call has moved contact 0 from state 1 to state 2 and
        // play resumes.
        assertEquals(2, GameScreen.data.phoneStates[0]);
        assertEquals(1, Game.mode(screen));
    }

    @Test
    public void theCityMapTravelsOnlyWhereItIsAllowed() {
        GameScreen screen = Game.play();
        Game.go(screen, "0,15,56");
        // Item state 0 is set to 3 before walking up from 15, 56 in room 0, which opens the map in
        // mode 2.
        Game.act(screen, "state", "0,3");
        Game.walk(UP_PRESSED, "the map", () -> Game.mode(screen) == 2);
        Phone.waitFor("the first place", () -> Game.shown.contains("Квартира Дена и Макса"));
        // Holding right stops at place 3; holding left then stops at place 0.
        Game.walk(RIGHT_PRESSED, "the last place", () -> screen.map.getSelected() == 3);
        Phone.waitFor("the cafe", () -> Game.shown.contains("Кафе Le Lounge"));
        Game.walk(LEFT_PRESSED, "the first place", () -> screen.map.getSelected() == 0);
        // Place 1 is closed: using it keeps the map open and Max in room 0.
        screen.map.move(1);
        Phone.waitFor("a closed place", () -> Game.shown.contains("Доступ закрыт."));
        Phone.press("использовать");
        assertEquals(2, Game.mode(screen));
        assertEquals(0, GameScreen.currentRoom);
        screen.map.move(1);
        // Place 2 is open, so using it leaves the map and puts Max in room 5 at 70, 141.
        Phone.press("использовать");
        assertEquals(1, Game.mode(screen));
        assertEquals(5, GameScreen.currentRoom);
        assertEquals(70, GameScreen.maxSprite.getX());
        assertEquals(141, GameScreen.maxSprite.getY());
    }

    @Test
    public void theFinalDoorShowsTheCodeForGood() {
        GameScreen screen = Game.play();
        // The code is set before the final screen so the shown text ends with it, here 1234.
        screen.code = 1234;
        Game.go(screen, "20,70,37");
        Game.walk(UP_PRESSED, "the final screen", () -> Game.mode(screen) == 5);
        Phone.waitFor("the code", () -> Game.shown.contains(
                "Поздравляем. Введите   следующий код на сайте www.quest-site.example.      C6506281234"));
        // None of the four soft keys is on the final screen, so it cannot be left.
        for (String command : new String[] {"назад", "использовать", "да", "далее"}) {
            assertFalse(Phone.hasCommand(command));
        }
        screen.code = 0;
        // With the code at 0, finalCode sets a new code above 0.
        screen.finalCode();
        assertTrue(screen.code > 0);
    }

    @Test
    public void anItemRunsItsChecksForWhatMaxStandsOnInOrder() {
        GameScreen screen = Game.play();
        Game.act(screen, "get", "30");
        // The actions of item 30 are split on "#" into check$action entries; two have the check -1
        // and one has 122.
        GameScreen.data.invActions = new String[] {"30|-1$phoneadd=2#122$phoneadd=3#-1$phoneadd=4"};
        Game.go(screen, "14,50,68");
        screen.checkPlace();
        Phone.press("использовать");
        Phone.press("использовать");
        // At 50, 68 in room 14 the first two entries run, adding contacts 2 and 3, and the last -1
        // entry does not.
        assertEquals(2, GameScreen.data.phoneLength);
        assertEquals(2, GameScreen.data.phoneBook[0]);
        assertEquals(3, GameScreen.data.phoneBook[1]);

        // At 120, 60 the 122 entry does not match, so both -1 entries run, adding 2 and then 4
        // after the earlier two.
        Game.place(screen, 120, 60);
        screen.checkPlace();
        Phone.press("использовать");
        Phone.press("использовать");
        assertEquals(4, GameScreen.data.phoneLength);
        assertEquals(2, GameScreen.data.phoneBook[2]);
        assertEquals(4, GameScreen.data.phoneBook[3]);
    }

    @Test
    public void inventoryAndPhoneBookSelectionsStayInTheirLists() {
        GameScreen screen = Game.play();
        Game.act(screen, "get", "30");
        Game.act(screen, "get", "84");
        Phone.press("использовать");
        inventoryClass inventory = screen.inventory;
        // A move before the first item stays on item 30; a move of 5 past the last stops on item
        // 84.
        inventory.move(-1, 0);
        assertEquals(30, inventory.getItemID());
        inventory.move(5, 0);
        assertEquals(84, inventory.getItemID());
        Game.act(screen, "phoneadd", "3");
        Game.act(screen, "phoneadd", "4");
        // callPhone(0) switches the open inventory to the phone book, where moves clamp the same
        // way: 5 down stops on contact 4, 5 up on contact 3.
        inventory.callPhone(0);
        inventory.move(0, 5);
        assertEquals(4, inventory.getPhoneID());
        inventory.move(0, -5);
        assertEquals(3, inventory.getPhoneID());
    }
}
