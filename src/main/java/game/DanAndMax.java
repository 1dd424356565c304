/*
 * Runs the MIDlet lifecycle and switches screens. The first startApp loads settings, builds the
 * menu and about screens, and passes the splash image, the menu screen and 3000 to SplashScreen.
 * Later startApp calls, such as after a pause, only show the menu again. gameScreenShow builds a
 * new game screen on each call, then either loads a saved game or starts a new one.
 */
package game;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class DanAndMax extends MIDlet {
	protected Display display;
	private Image splashLogo;
	private boolean isSplash = true;
	public Runtime rt;
	public long oldFree = 0;
	private MainMenuScreen mainMenuScreen;
	public GameScreen gameScreen;
	private AboutScreen aboutScreen;
	private SplashScreen splash;
	private static Settings settings;
	private static final String settingsRMSName = "danandmaxinfo_data";
	private Alert alert;

	public DanAndMax() {
	}

	public void startApp() {
		rt = Runtime.getRuntime();
		display = Display.getDisplay(this);
		// isSplash is cleared before setup, so a failed setup is not tried again on a later start;
		// the exception is only printed.
		if (isSplash) {
			isSplash = false;
			try {
				settings = new Settings(this, settingsRMSName);

				System.out.println("start again");
				mainMenuScreen = new MainMenuScreen(this);
				aboutScreen = new AboutScreen(this);
				splashLogo = Image.createImage("/images/screen.png");
				new SplashScreen(display, mainMenuScreen, splashLogo, 3000);
			} catch (Exception ex) {
				System.out.println(ex);
			}
		} else {
		  mainMenuScreenShow();
		}
	}
	
	public Display getDisplay(){
		return this.display;
	}

	public void pauseApp() {

	}

	public void destroyApp(boolean unconditional) {
		// no game screen exists if the player quits before starting a game
		if (gameScreen != null) {
			gameScreen.saveOnly();
		}
		System.gc();
		notifyDestroyed();
	}
	
	protected void gameScreenShow(boolean newGame) {
		try {
			// The old game screen is dropped first, so it need not stay reachable while the new
			// one is built.
			gameScreen = null;
			gameScreen = new GameScreen(this, settings);
			if (!newGame)
			{
				gameScreen.loadGame();
			}
			else
				gameScreen.start();				
			display.setCurrent(gameScreen);
		} catch (Exception e) {
			System.out.println(e);
		}
	}

	protected void mainMenuScreenShow() {		
		display.setCurrent(mainMenuScreen);
	}

	protected void aboutScreenShow() {
		display.setCurrent(aboutScreen);
	}

	protected void mainMenuScreenQuit() {
		destroyApp(true);
	}

}
