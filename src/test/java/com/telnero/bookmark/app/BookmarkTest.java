/*
 * Tests a bookmark MIDlet by running it in a headless MicroEmulator whose emulator object is
 * swapped for a recording proxy. The proxy appends each platformRequest URL and each
 * notifyDestroyed, as "end", to a shared list. Each test starts a fresh Bookmark, optionally fires
 * one command by label, then compares the screen title or the recorded sequence.
 */
package com.telnero.bookmark.app;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.MicroEmulator;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

public class BookmarkTest {
	private static final String URL = "http://www.streaming.example/static/wapStreamingHome.do";
	/**
	 * Static and shared by all tests; start() clears it, so each test sees only its own calls in
	 * order.
	 */
	private static final List<Object> calls = new ArrayList<Object>();

	@BeforeClass
	public static void emulate() {
		Headless.main(new String[0]);
		final MicroEmulator real = MIDletBridge.getMicroEmulator();
		MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(MicroEmulator.class.getClassLoader(),
				new Class[] { MicroEmulator.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						if (method.getName().equals("platformRequest")) {
							calls.add(args[0]);
						} else if (method.getName().equals("notifyDestroyed")) {
							calls.add("end");
						}
						// Every call, recorded or not, still reaches the real emulator.
						return method.invoke(real, args);
					}
				}));
	}

	private MIDletAccess start() throws Exception {
		calls.clear();
		MIDletBridge.setThreadMIDletContext(new MIDletContext());
		MIDletAccess access = MIDletBridge.getMIDletAccess(new Bookmark());
		access.startApp();
		// Polls every 10 ms until a screen is current; a screen that never appears is cut off by
		// the 10-second test timeouts.
		while (access.getDisplayAccess().getCurrentUI() == null) {
			Thread.sleep(10);
		}
		return access;
	}

	private List<Object> press(String label) throws Exception {
		DisplayAccess display = start().getDisplayAccess();
		// Fires every command whose label matches; if none matches, calls stays as start() left
		// it.
		for (Object ui : display.getCurrentUI().getCommandsUI()) {
			if (((CommandUI) ui).getCommand().getLabel().equals(label)) {
				display.commandAction(((CommandUI) ui).getCommand(), display.getCurrent());
			}
		}
		return calls;
	}

	@Test(timeout = 10000)
	public void startOpensPageAndShowsScreen() throws Exception {
		assertEquals("Madni Channel", start().getDisplayAccess().getCurrent().getTitle());
		assertEquals(asList(URL), calls);
	}

	@Test(timeout = 10000)
	public void openRequestsPageAgainAndExitEnds() throws Exception {
		assertEquals(asList(URL, URL, "end"), press("Open"));
		assertEquals(asList(URL, "end"), press("Exit"));
	}

	@Test(timeout = 10000)
	public void resumeEnds() throws Exception {
		// A second startApp expects the MIDlet to end without requesting the page again.
		start().startApp();
		assertEquals(asList(URL, "end"), calls);
	}
}
