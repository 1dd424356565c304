/*
 * Checks the start of the MIDlet: the splash comes first and gives way to the main menu, whose
 * three entries are pinned, and the info screen goes back to that menu. A second splash shows that
 * a key press alone ends it.
 */
package game;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Phone;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class StartTest {
    @Test
    public void splashGivesWayToTheMainMenuByItselfOrAtAKey() throws Exception {
        Phone.start();
        // Phone.start runs the MIDlet once per test JVM, so the first screen shown is the one it
        // recorded.
        assertTrue(Phone.first instanceof SplashScreen);
        MainMenuScreen menu = Game.menu();
        assertEquals("Дэн и Макс", menu.getTitle());
        assertEquals(3, menu.size());
        assertEquals("Новая игра", menu.getString(0));
        assertEquals("Продолжить", menu.getString(1));
        assertEquals("Инфо", menu.getString(2));

        Display display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
        // The 600000 ms timer is far longer than the wait below, so only the key press can show
        // the menu in time.
        new SplashScreen(display, menu, Image.createImage(1, 1), 600000);
        Phone.waitFor("a splash", () -> Phone.current() instanceof SplashScreen);
        ((SplashScreen) Phone.current()).keyPressed(0);
        Phone.waitFor("the menu after a key", () -> Phone.current() == menu);
    }

    @Test
    public void infoShowsTheCopyrightAndGoesBack() {
        MainMenuScreen menu = Game.menu();
        Phone.select(2);
        Phone.waitFor("the info screen", () -> Phone.current() instanceof AboutScreen);
        AboutScreen about = (AboutScreen) Phone.current();
        assertTrue(((StringItem) about.get(0)).getText().startsWith("(c) Copyright 2004"));
        // "Назад" on the info screen returns to the same menu object.
        Phone.press("Назад");
        Phone.waitFor("the menu", () -> Phone.current() == menu);
    }
}
