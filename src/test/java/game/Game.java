package game;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Phone;

import org.microemu.MIDletBridge;

/**
 * Test side of the game: starts games from the main menu and reads what the screen shows.
 */
public class Game {
    /** Every string that gameData.showText drew since the game started. */
    public static final Set<String> shown = Collections.synchronizedSet(new HashSet<String>());

    /** The main menu, once the splash has gone. */
    public static MainMenuScreen menu() {
        Phone.start();
        Phone.waitFor("the main menu", () -> Phone.current() instanceof MainMenuScreen);
        return (MainMenuScreen) Phone.current();
    }

    /** "Новая игра" from the main menu; the opening dialog is on. */
    public static GameScreen newGame() {
        Phone.start();
        if (Phone.current() instanceof GameScreen) {
            ((DanAndMax) MIDletBridge.getCurrentMIDlet()).mainMenuScreenShow();
        }
        menu();
        Phone.select(0);
        Phone.waitFor("a new game", () -> Phone.current() instanceof GameScreen && GameScreen.currentRoom == 1);
        GameScreen screen = (GameScreen) Phone.current();
        // The same game data, with what showText draws written down.
        gameData data = new gameData() {
            public void showText(Graphics g, String text, int startX, int startY, int maxWidth) {
                shown.add(text);
                super.showText(g, text, startX, startY, maxWidth);
            }
        };
        data.itemVisible[164] = 0;
        GameScreen.data = data;
        shown.clear();
        return screen;
    }

    /** A new game with the opening dialog read through: Max is in play in room 1. */
    public static GameScreen play() {
        GameScreen screen = newGame();
        Phone.press("далее");
        Phone.press("далее");
        Phone.waitFor("play mode", () -> mode(screen) == 1 && Phone.hasCommand("использовать"));
        return screen;
    }

    public static void act(GameScreen screen, String type, String attrs) {
        screen.processAction(new itemAction(type, attrs));
    }

    /** Puts Max at x, y of the room, once the room's pictures have loaded. */
    public static void place(GameScreen screen, int x, int y) {
        GameScreen.maxSprite.setPosition(screen.gameMap, x, y);
        Phone.waitFor("the room's pictures", () -> GameScreen.maxSprite.dotSprite.collidesWith(screen.gameMap.getAlphaTerrain(), true));
    }

    /** Takes Max to "room,x,y" by the goto action, run between two frames as a command runs. */
    public static void go(GameScreen screen, String where) {
        synchronized (screen) {
            act(screen, "goto", where);
        }
        place(screen, GameScreen.maxSprite.getX(), GameScreen.maxSprite.getY());
    }

    /** Holds the keys until the condition holds, then lets them go. */
    public static void walk(int keys, String what, BooleanSupplier until) {
        Phone.hold(keys);
        try {
            Phone.waitFor(what, until);
        } finally {
            Phone.hold(0);
        }
    }

    public static int mode(GameScreen screen) {
        return (Integer) get(screen, "gameMode");
    }

    /** The text in the text window, or null when it is hidden. */
    public static String text(GameScreen screen) {
        if (!(Boolean) get(screen.displayText, "displayText")) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        for (char c : (char[]) get(screen.displayText, "buffer")) {
            if (c != 0) {
                text.append(c >= 128 ? (char) (c + 0x390) : c);
            }
        }
        return text.toString();
    }

    /** The game's own render of one frame into an image of the screen's size. */
    public static Image frame(GameScreen screen) throws Exception {
        Image image = Image.createImage(screen.getWidth(), screen.getHeight());
        Method render = GameScreen.class.getDeclaredMethod("render", Graphics.class);
        render.setAccessible(true);
        render.invoke(screen, image.getGraphics());
        return image;
    }

    private static Object get(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
