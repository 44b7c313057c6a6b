package com.siemens.examples.rmsexample;

import java.io.File;
import java.util.Enumeration;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Config;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Runs MIDlets in MicroEmulator, headless and in-process, and works their
 * screens as a user would
 */
public class Emulator
{

    /**
     * An emulator id no test used before. MicroEmulator keeps the folder of the
     * first id for the whole JVM, so the stores of earlier tests are deleted.
     */
    public static String freshId()
    {
        if (MIDletBridge.getMicroEmulator() != null) {
            File[] stores = new File(Config.getConfigPath(), "suite-null")
                    .listFiles();
            for (int i = 0; stores != null && i < stores.length; i++) {
                stores[i].delete();
            }
        }
        return "test" + System.nanoTime();
    }

    /** Starts the MIDlet class with the record stores of the emulator id */
    public static void start(String id, Class midlet)
    {
        Headless.main(new String[] { "--rms", "file", "--id", id,
                "--appclassloader", "system", midlet.getName() });
    }

    public static void await(BooleanSupplier condition)
    {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    public static DisplayAccess display()
    {
        MIDletAccess access = MIDletBridge.getMIDletAccess();
        return access == null ? null : access.getDisplayAccess();
    }

    /** Waits until the running MIDlet shows a screen of this type */
    public static Displayable current(Class type)
    {
        await(() -> display() != null && type.isInstance(display().getCurrent()));
        return display().getCurrent();
    }

    /** Presses the command with this label on the current screen */
    public static void press(String label)
    {
        for (Enumeration e = display().getCurrentUI().getCommandsUI()
                .elements(); e.hasMoreElements();) {
            Command c = ((CommandUI) e.nextElement()).getCommand();
            if (c.getLabel().equals(label)) {
                display().commandAction(c, display().getCurrent());
                return;
            }
        }
        throw new AssertionError("no command " + label);
    }

    /** Presses Exit and waits until the MIDlet has ended and the launcher runs */
    public static void exit(Class midlet)
    {
        press("Exit");
        await(() -> !midlet.isInstance(MIDletBridge.getCurrentMIDlet()));
    }

    /** The text of the form's items */
    public static String text(Form form)
    {
        String text = "";
        for (int i = 0; i < form.size(); i++) {
            text += ((StringItem) form.get(i)).getText();
        }
        return text;
    }
}
