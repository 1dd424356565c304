package game;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shows the logo centred on black, then the next screen after the given time or at a key press.
 */
public class SplashScreen extends Canvas {
    private Display display;
    private Displayable next;
    private Image logo;
    private Timer timer = new Timer();
    private boolean done = false;

    public SplashScreen(Display display, Displayable next, Image logo, int millis) {
        this.display = display;
        this.next = next;
        this.logo = logo;
        display.setCurrent(this);
        timer.schedule(new TimerTask() {
            public void run() {
                showNext();
            }
        }, millis);
    }

    protected void paint(Graphics g) {
        g.setColor(0x0);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.drawImage(logo, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
    }

    protected void keyPressed(int keyCode) {
        showNext();
    }

    /**
     * The timer and a key may both fire: only the first one sets the next screen.
     */
    private synchronized void showNext() {
        if (!done) {
            done = true;
            timer.cancel();
            display.setCurrent(next);
        }
    }
}
