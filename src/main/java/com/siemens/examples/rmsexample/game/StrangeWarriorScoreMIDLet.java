package com.siemens.examples.rmsexample.game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * This class is just a simple example for the highscore management of the game
 * Strange Warriors.
 */
public class StrangeWarriorScoreMIDLet extends MIDlet implements CommandListener
{

    // Data Members
    private Command         cmdExit;

    private Display         display;

    private RecordStore     recordStore = null;

    private Form            formMain;

    /**
     * Constructor creates commands, form, and the highscore database and adds
     * some sample scores when the database is empty
     */
    public StrangeWarriorScoreMIDLet()
    {
        display = Display.getDisplay(this);
        cmdExit = new Command("Exit", Command.EXIT, 1);
        formMain = new Form("Strange Warriors");
        formMain.addCommand(cmdExit);
        formMain.setCommandListener(this);
        try {
            // Shared so that other MIDlet suites can read the scores
            recordStore = RecordStore.openRecordStore("swRecords", true,
                    RecordStore.AUTHMODE_ANY, false);

            // If game is launched for the very first time some records are
            // added
            if (recordStore.getNumRecords() == 0) {
                // Samples are added only when the store is empty, so they are written once on the
                // first launch and not on later starts.
                addScore("Moe", 453);
                addScore("Briana", 795);
                addScore("Lisa", 356);
                addScore("Eddie", 743);
                addScore("Lisa", 579);
            }
            formMain.append(printScores());
        } catch (Exception e) {
            formMain.append(e.getMessage());
        }
    }

    /**
     * Startup method inherited by MIDlet
     * 
     * @see MIDlet#startApp()
     */
    public void startApp()
    {
        display.setCurrent(formMain);
    }

    /**
     * Pause method inherited by MIDlet
     * 
     * @see MIDlet#pauseApp()
     */
    public void pauseApp()
    {

    }

    /**
     * closes resources inherited by MIDlet
     * 
     * @see MIDlet#destroyApp(boolean)
     */
    public void destroyApp(boolean unconditional)
    {
        try {
            // If opening failed in the constructor, recordStore is null here. The resulting
            // exception is caught so that notifyDestroyed still runs.
            recordStore.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDestroyed();
    }

    /**
     * Can be used to exit the Midlet inherited by CommandListener
     */
    public void commandAction(Command c, Displayable s)
    {
        if (c == cmdExit) {
            // destroyApp already calls notifyDestroyed, so nothing else is needed to exit.
            destroyApp(false);
        }
    }

    /**
     * Adds a entry to the highscore database
     * 
     * @param playerName
     *            name of the player
     * @param score
     *            number of points
     */
    public void addScore(String playerName, int score)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

        try {
            // Record layout is a modified-UTF-8 name with a 2-byte length prefix, then a 4-byte
            // int score. printScores and HighScoreManagerMIDlet read fields in this order, so both
            // must change with it. For example, ("Moe", 453) takes 2 + 3 + 4 = 9 bytes.
            dos.writeUTF(playerName);
            dos.writeInt(score);
        } catch (Exception e) {
            e.printStackTrace();
        }

        byte b[] = baos.toByteArray();
        try {
            recordStore.addRecord(b, 0, b.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prints out the scores as formated text
     * 
     * @return listed scores
     */
    public String printScores()
    {
        int id;
        String records = "";
        try {
            // With no comparator the enumeration order is not defined, so the listing is not
            // sorted by score.
            RecordEnumeration re = recordStore
                    .enumerateRecords(null, null, true);
            while (re.hasNextElement()) {
                id = re.nextRecordId();
                ByteArrayInputStream bais = new ByteArrayInputStream(
                        recordStore.getRecord(id));
                DataInputStream is = new DataInputStream(bais);
                String playerName = is.readUTF();
                int score = is.readInt();
                records = records + playerName + " --- " + score + "\n";
            }
        } catch (Exception e) {
            // On any failure the lines built so far are dropped and only the exception message is
            // returned.
            records = e.getMessage();
        }
        return records;
    }
}
