/*
 * Opens a fixed URL through the device's platformRequest on first start, then shows a form whose
 * Open command requests the URL again and exits and whose Exit command just exits. The started
 * flag makes any later startApp call, such as a resume after pause, end the MIDlet instead.
 */
package com.telnero.bookmark.app;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

public class Bookmark extends MIDlet implements CommandListener {

	private String url = "http://www.streaming.example/static/wapStreamingHome.do";
	/**
	 * Set once by the first startApp and never reset, so only the first call shows the form.
	 */
	private boolean started=false;
    private Command openCommand = new Command("Open", Command.OK, 0);
    private Command exitCommand = new Command("Exit", Command.EXIT, 0);	
    public void startApp() {
    	if(!started){
    		started=true;
    		// The URL request comes before the form is built, so it is issued even if no form is
    		// shown.
    		launchBrowser();
            Form form = new Form("Madni Channel");
            form.addCommand(openCommand);
            form.addCommand(exitCommand);
            form.setCommandListener(this);
            Display.getDisplay(this).setCurrent(form);
    	}else{
    		closeApp();
    	}		
	            
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    public void closeApp(){
    	notifyDestroyed();
    }
    public void launchBrowser() {
    	try {
			// A missing handler is silently ignored, leaving the form as the only visible result.
			platformRequest(url);
		} catch (ConnectionNotFoundException e) {
			// no browser available
		}
        
	}
   
    public void commandAction(Command c, Displayable s) {
        if(c == openCommand){
        	launchBrowser();
        	// The MIDlet ends right after the request.
        	closeApp();        	
        }else if(c == exitCommand){        	
        	closeApp();
        }  
    }
}
