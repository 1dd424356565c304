/*
 * Plays through the opening dialog, walking, items, doors, room bounds, Dan and the text window,
 * mostly by holding game keys and polling until the game loop has acted. Each test starts from
 * Game.newGame or Game.play, which reset the game data and leave Max in room 1. Positions are
 * placed with Game.place or Game.go; checkPlace is called directly where the result must be read
 * without waiting for a frame. Assertions read the game mode, the text window, the soft keys on
 * show and fields of the game data.
 */
package game;

import static javax.microedition.lcdui.game.GameCanvas.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Phone;

import org.junit.Test;

public class PlayTest {
    @Test
    public void newGameOpensRoom1WithDialog9ThenLetsMaxPlay() {
        GameScreen screen = Game.newGame();
        assertEquals("Утро. Звонок будильника на телефоне.", Game.text(screen));
        assertTrue(Phone.hasCommand("далее"));
        assertFalse(Phone.hasCommand("использовать"));
        // During the opening dialog Max is hidden, only "далее" is offered, and the text window
        // shows its first line.
        assertEquals(0, GameScreen.maxSprite.getVisible());

        Phone.press("далее");
        assertEquals("Просыпается как обычно Макс.", Game.text(screen));
        Phone.press("далее");
        // Reading the dialog through sets room 1 to state 1 and item 13 to state 1, shows Max and
        // hands over to play in mode 1.
        assertEquals(1, GameScreen.data.roomStates[1]);
        assertEquals(1, GameScreen.data.itemStates[13]);
        assertEquals(1, GameScreen.maxSprite.getVisible());
        assertNull(Game.text(screen));
        assertEquals(1, Game.mode(screen));
        assertTrue(Phone.hasCommand("использовать"));
        assertFalse(Phone.hasCommand("далее"));

        // "назад" leaves a dialog for play.
        Game.act(screen, "dialog", "1");
        Phone.press("назад");
        assertEquals(1, Game.mode(screen));
        assertNull(Game.text(screen));
        assertTrue(Phone.hasCommand("использовать"));
        assertFalse(Phone.hasCommand("далее"));
    }

    @Test
    public void arrowKeysWalkMax3PxSidewaysAnd2PxUpDown() {
        Game.play();
        // Max starts at 190, 60 in room 1; holding right must change x without changing y.
        Game.walk(RIGHT_PRESSED, "a step right", () -> GameScreen.maxSprite.getX() != 190);
        assertEquals(60, GameScreen.maxSprite.getY());
        Game.walk(DOWN_PRESSED, "a step down", () -> GameScreen.maxSprite.getY() != 60);
        int x = GameScreen.maxSprite.getX();
        int y = GameScreen.maxSprite.getY();
        // The held keys may act for more than one frame, so only whole steps are checked: x grows
        // by multiples of 3, y by multiples of 2.
        assertTrue(x > 190 && (x - 190) % 3 == 0);
        assertTrue(y > 60 && (y - 60) % 2 == 0);
    }

    @Test
    public void steppingOntoAnItemShowsItsLabelAndSteppingOffHidesIt() {
        GameScreen screen = Game.play();
        Game.place(screen, 105, 39);
        // Walking up from 105, 39 onto the board shows its label and sets itemOver to 1, with
        // "использовать" still offered.
        Game.walk(UP_PRESSED, "the board's label", () -> "Макс: Жаль не сезон.".equals(Game.text(screen)));
        assertEquals(1, screen.itemOver);
        assertTrue(Phone.hasCommand("использовать"));
        Game.walk(DOWN_PRESSED, "no label", () -> Game.text(screen) == null);
        // Stepping off the board clears itemOver to -1 and hides the text.
        assertEquals(-1, screen.itemOver);

        // Straight from the table, which asks "да", onto the board, which asks nothing.
        Game.place(screen, 170, 44);
        screen.checkPlace();
        // The table offers "да"; moving straight onto the board must replace both the text and the
        // soft keys.
        assertTrue(Phone.hasCommand("да"));
        Game.place(screen, 105, 35);
        screen.checkPlace();
        assertEquals("Макс: Жаль не сезон.", Game.text(screen));
        assertTrue(Phone.hasCommand("использовать"));
        assertFalse(Phone.hasCommand("да"));
    }

    @Test
    public void yesRunsTheActionsOfTheItemUnderMax() {
        GameScreen screen = Game.play();
        Game.place(screen, 170, 48);
        // From 170, 48 walking up reaches the table, item 2, whose text asks with "да" in place of
        // "использовать".
        Game.walk(UP_PRESSED, "yes at the table", () -> Phone.hasCommand("да"));
        assertEquals(2, screen.itemOver);
        assertTrue(Game.text(screen).endsWith("Взять?"));
        assertFalse(Phone.hasCommand("использовать"));
        Phone.press("да");
        // "да" sets item 8 to state 1, puts item 30 into the inventory and adds contact 0, then
        // hides the text and restores "использовать".
        assertEquals(1, GameScreen.data.itemStates[8]);
        assertEquals(1, GameScreen.data.invCount);
        assertEquals(30, GameScreen.data.invItems[0]);
        assertEquals(1, GameScreen.data.phoneLength);
        assertEquals(0, GameScreen.data.phoneBook[0]);
        assertNull(Game.text(screen));
        assertTrue(Phone.hasCommand("использовать"));
        assertFalse(Phone.hasCommand("да"));
    }

    @Test
    public void aDoorBuildsTheNextRoomAndRunsItsEntryActions() {
        GameScreen screen = Game.play();
        Game.place(screen, 41, 65);
        // Walking left from 41, 65 passes a door into room 4, which sets room 4 to state 1, builds
        // its 3 items and shows message 24.
        Game.walk(LEFT_PRESSED, "the balcony", () -> GameScreen.data.roomStates[4] == 1);
        assertEquals(4, screen.gameMap.roomID);
        assertEquals(3, screen.gameMap.roomItemsNew.length);
        assertEquals(4, GameScreen.currentRoom);
        assertEquals(GameScreen.data.gameMessages[24], Game.text(screen));
    }

    @Test
    public void checkPlaceShowsADoorsLabelWithoutGoingAndHidesTextOnASolid() {
        GameScreen screen = Game.play();
        Game.go(screen, "0,15,58");
        screen.checkPlace();
        Game.place(screen, 15, 45);
        screen.checkPlace();
        // At 15, 45 in room 0 the door shows its refusal label but Max stays in room 0.
        assertEquals("Макс: Я без своего телефона не пойду.", Game.text(screen));
        assertEquals(0, GameScreen.currentRoom);
        assertTrue(Phone.hasCommand("использовать"));

        Game.go(screen, "9,30,35");
        Game.act(screen, "message", "4");
        screen.checkPlace();
        // On item 3 at 30, 35 in room 9, checkPlace hides the message shown before, while itemOver
        // still records the item.
        assertEquals(3, screen.itemOver);
        assertNull(Game.text(screen));
        assertTrue(Phone.hasCommand("использовать"));
    }

    @Test
    public void maxStaysInsideTheRoomAndPastX215InRoom16OnlyOnceItsStateAllows() {
        GameScreen screen = Game.play();
        Game.place(screen, 2, 50);
        // At x 2 a step left is refused; at x 254 a step right is refused; a step down from y 50
        // gives 52.
        GameScreen.maxSprite.move(screen.gameMap, -1, 0);
        assertEquals(2, GameScreen.maxSprite.getX());
        Game.place(screen, 254, 50);
        GameScreen.maxSprite.move(screen.gameMap, 1, 0);
        assertEquals(254, GameScreen.maxSprite.getX());
        GameScreen.maxSprite.move(screen.gameMap, 0, 1);
        assertEquals(52, GameScreen.maxSprite.getY());

        Game.go(screen, "16,212,100");
        GameScreen.maxSprite.move(screen.gameMap, 1, 0);
        // In room 16 a step right from 212 reaches 215, and the next one is refused until room 16
        // is set to state 1, after which x goes to 218.
        assertEquals(215, GameScreen.maxSprite.getX());
        GameScreen.maxSprite.move(screen.gameMap, 1, 0);
        assertEquals(215, GameScreen.maxSprite.getX());
        Game.act(screen, "roomstate", "16,1");
        GameScreen.maxSprite.move(screen.gameMap, 1, 0);
        assertEquals(218, GameScreen.maxSprite.getX());
    }

    @Test
    public void danFollowsMaxAfterAJumpAndIsDrawnOverHimWhenLower() throws Exception {
        GameScreen screen = Game.play();
        Game.act(screen, "danshow", "0");
        Game.go(screen, "0,140,54");
        for (int step = 0; step < 4; step++) {
            GameScreen.maxSprite.move(screen.gameMap, 0, 1);
        }
        // After the goto into room 0 and four steps down, Dan has followed to 52, 33.
        assertEquals(52, GameScreen.dan.getX());
        assertEquals(33, GameScreen.dan.getY());

        // Max (blue) walks up in room 1 and Dan (red) trails 8 px below him on screen.
        Game.go(screen, "1,120,60");
        for (int step = 0; step < 4; step++) {
            GameScreen.maxSprite.move(screen.gameMap, 0, -1);
        }
        // Four steps up in room 1 leave Dan at y 49.
        assertEquals(49, GameScreen.dan.getY());
        int[] pixel = new int[1];
        Image frame = Game.frame(screen);
        frame.getRGB(pixel, 0, 1, 60, 60, 1, 1);
        // The pixel at 60, 60 of a rendered frame, with alpha masked off, is Dan's red, so he is
        // drawn over Max.
        assertEquals(0xc84646, pixel[0] & 0xffffff);
    }

    @Test
    public void theTextWindowHasARowPerLineUpToFourAndUsesTheFontsCyrillicCodes() {
        GameScreen screen = Game.play();
        textMessage window = screen.displayText;
        // The window holds 22 columns; 22 * 2 + 5 = 49 chars need 3 rows, and 22 * 4 = 88 chars
        // fill the 4 rows.
        assertEquals(22, window.getColumns());
        window.setText("Аб я", 0);
        assertEquals(1, window.getRows());
        window.setText(new String(new char[22 * 2 + 5]), 0);
        assertEquals(3, window.getRows());
        window.setText(new String(new char[22 * 4]), 0);
        assertEquals(4, window.getRows());
        window.setText("Ая z", 0);
        // The buffer keeps Cyrillic letters shifted into the font's codes, and Game.text shifts
        // them back by 0x390, so "Ая z" reads back unchanged.
        assertEquals("Ая z", Game.text(screen));
    }
}
