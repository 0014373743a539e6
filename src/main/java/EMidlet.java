/*
 * Builds an ECanvas bound to this MIDlet and makes it the current screen in the constructor, so it
 * is showing before startApp runs; startApp is empty and pauseApp only logs.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class EMidlet extends MIDlet {
	Display display = null;

	ECanvas ecanvas;
	Form form;


	public EMidlet() {
		display = Display.getDisplay(this);

		ecanvas = new ECanvas(this);
		display.setCurrent(ecanvas);
	}

	@Override
	protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
		System.out.println("destroy app---------------");
		// Reports the destroyed state to the platform after logging.
		notifyDestroyed();
	}

	@Override
	protected void pauseApp() {
		System.out.println("pause application");
	}

	@Override
	protected void startApp() throws MIDletStateChangeException {
		
	}

}
