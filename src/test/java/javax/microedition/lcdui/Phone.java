package javax.microedition.lcdui;

import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.game.GameCanvas;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Drives the MIDlet in MicroEmulator's headless mode as a player would: soft keys, list
 * selection and held game keys. It sits in this package to read a screen's commands.
 */
public class Phone {
    /** The first screen that the MIDlet showed. */
    public static Displayable first;

    /** Starts the MIDlet once per test JVM, with an empty record store in memory. */
    public static synchronized void start() {
        if (first == null) {
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "game.DanAndMax"});
            waitFor("a first screen", () -> current() != null);
            first = current();
        }
    }

    public static Displayable current() {
        return Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
    }

    public static boolean hasCommand(String label) {
        return find(current(), label) != null;
    }

    /** Presses the soft key that carries this label on the screen on show. */
    public static void press(String label) {
        Displayable d = current();
        Command c = find(d, label);
        if (c == null) {
            throw new AssertionError("no command " + label + " on " + d);
        }
        d.getCommandListener().commandAction(c, d);
    }

    /** Picks an entry of the List on show, as the select key does. */
    public static void select(int index) {
        List list = (List) current();
        list.setSelectedIndex(index, true);
        list.getCommandListener().commandAction(List.SELECT_COMMAND, list);
    }

    /** Holds game keys (GameCanvas.LEFT_PRESSED ...), 0 releases them, from the next frame on. */
    public static void hold(int keyStates) {
        GameCanvas canvas = (GameCanvas) current();
        synchronized (canvas) {
            MIDletBridge.getGameCanvasKeyAccess(canvas).setActualKeyState(canvas, keyStates);
            // getKeyStates answers the keys held at the read before: this read takes the old
            // keys between two frames, so no later frame acts on them.
            canvas.getKeyStates();
        }
    }

    /** Polls until the condition holds, failing after a generous timeout. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static Command find(Displayable d, String label) {
        Vector commands = d.getCommands();
        for (int i = 0; i < commands.size(); i++) {
            Command c = (Command) commands.elementAt(i);
            if (c.getLabel().equals(label)) {
                return c;
            }
        }
        return null;
    }
}
