/*
 * Runs ExampleGameRun with its output stream swapped for an in-memory one, then checks the printed
 * screens: the first guest login, the floating logo, the popup menu, and a second login with the
 * same user id.
 */
package com.talnora.os;

import com.talnora.example.ExampleGameRun;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertTrue;

/** The example game's run (README's start command): the game shows the guest it got, the platform's logo and popup, then the same guest again. */
public class ExampleGameTest extends ExampleGameRun {

    @Test
    @Override
    public void run() throws Exception {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush is on, so all printed text is in the buffer when run returns.
        out = new PrintStream(printed, true);
        super.run();

        String screens = printed.toString();
        Matcher first = Pattern.compile("Logged in: code=1000 loginType=mac userId=(\\d+) sign=\\w+ timestamp=\\d+").matcher(screens);
        // find() must succeed before group(1) is read below; the whole output serves as the
        // failure message.
        assertTrue(screens, first.find());
        assertTrue(screens, screens.contains("== Floating logo at x=0 y=117, red dot shown =="));
        assertTrue(screens, screens.contains("== Popup ==\n  Me\n  Community\n  Service\n  Store\n  Hide\n"));
        assertTrue(screens, screens.contains("Welcome back, guest " + first.group(1)));
        assertTrue(screens, screens.contains("Logged in: code=1006 loginType=mac userId=" + first.group(1) + " "));
    }
}
