package com.siemens.examples.rmsexample.highscoremanager;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * This MIDLet is able to read RMS Records from different database and prints
 * them out on a form
 * <br>
 * A List Menu will be shown on startup displaying the games supported. Once a
 * game has been chosen its scores will be printed on the form.
 * <br>
 * One class will display all games, each database of each game will then be
 * opened and compared to add the scores in the correct order to the form
 */
public class HighScoreManagerMIDlet extends MIDlet implements
        CommandListener, RecordComparator
{

    // Data Members
    private Display     display;

    private Command     cmdExit;

    private Command     cmdBack;

    private List        lstChoice;

    private Form        formRecords;

    private RecordStore highScores  = null;

    /**
     * Constructor creates display, commands, list, and form
     */
    public HighScoreManagerMIDlet()
    {

        display = Display.getDisplay(this);

        // List which shows games
        String choices[] = { "Strange Warrior" };
        // An IMPLICIT list fires List.SELECT_COMMAND on selection, which commandAction handles.
        // The case indexes in commandAction follow this array's order.
        lstChoice = new List("Choose a game", List.IMPLICIT, choices, null);

        cmdExit = new Command("Exit", Command.EXIT, 1);
        lstChoice.addCommand(cmdExit);
        lstChoice.setCommandListener(this);

        // Form which shows the scores
        formRecords = new Form("");
        cmdBack = new Command("Back", Command.BACK, 1);
        formRecords.addCommand(cmdBack);
        formRecords.setCommandListener(this);
    }

    /**
     * Startup method inherited by MIDlet
     * 
     * @see MIDlet#startApp()
     */
    public void startApp()
    {
        display.setCurrent(lstChoice);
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
     * Nothing to release, record stores are closed after reading
     * 
     * @see MIDlet#destroyApp(boolean)
     */
    public void destroyApp(boolean unconditional)
    {

    }

    /**
     * Manages user activity on list and form inherited by CommandListener
     * 
     * @see List
     * @see Form
     * @see CommandListener
     */
    public void commandAction(Command c, Displayable s)
    {

        if (c == cmdExit) {
            destroyApp(false);
            // destroyApp releases nothing here, so the MIDlet must notify its own end.
            notifyDestroyed();
        } else if (c == List.SELECT_COMMAND) {
            // Highscore management depends on the choice something has to be
            // opened and displayed on the form

            String out = "";
            switch (lstChoice.getSelectedIndex()) {
                case 0:
                    // The record store belongs to another MIDlet suite, so it
                    // is opened by its vendor and MIDlet suite name
                    out = readHighScore("swRecords", "Siemens AG",
                            "StrangeWarriors");
                    formRecords.setTitle("Strange Warriors Highscores");
                    break;
                default:
                    break;

            }
            // append adds to what the form already shows, which is why Back clears it. An unknown
            // selection appends an empty string.
            formRecords.append(out);
            display.setCurrent(formRecords);

        } else if (c == cmdBack) {
            // Clear form
            formRecords.deleteAll();
            display.setCurrent(lstChoice);
        }

    }

    /**
     * Opens the record store of another MIDlet suite without creating it, so
     * a missing database shows up as the exception message
     * <br>
     * The records are ordered by this MIDlet's comparator and listed from the
     * highest score to the lowest
     * 
     * @param rsName
     *            name of the record store
     * @param vendorName
     *            vendor of the MIDlet suite owning the record store
     * @param midletName
     *            name of the MIDlet suite owning the record store
     * @return the constructed output string
     * @see RecordStore#openRecordStore(String, String, String)
     */
    public String readHighScore(String rsName, String vendorName,
            String midletName)
    {

        String records = "";
        try {
            // The three-argument form never creates the store. It only succeeds if the owning
            // suite created it with AUTHMODE_ANY, and the vendor and suite names must match that
            // suite's own.
            RecordStore highScores = RecordStore.openRecordStore(rsName,
                    vendorName, midletName);
            RecordEnumeration re = highScores
                    .enumerateRecords(null, this, false);
            // compare sorts ascending, and on a fresh enumeration previousRecordId starts at the
            // last record. Walking backwards therefore lists the highest score first, e.g. 795,
            // 743, 579, 453, 356 for the game's sample data.
            while (re.hasPreviousElement()) {
                int id = re.previousRecordId();
                ByteArrayInputStream bais = new ByteArrayInputStream(
                        highScores.getRecord(id));
                DataInputStream inputStream = new DataInputStream(bais);
                String playerName = inputStream.readUTF();
                int score = inputStream.readInt();
                records = records + playerName + " --- " + score + "\n";
            }
            highScores.closeRecordStore();
            highScores = null;
        } catch (Exception e) {
            // Lines already read are kept, and the message is appended after them.
            records = records + e.getMessage();
        }
        return records;
    }

    /**
     * Orders two records by their score in ascending order
     * <br>
     * Each record holds the player name followed by the score, so the name is
     * read and skipped before the score
     * 
     * @return PRECEDES, FOLLOWS or EQUIVALENT depending on the scores
     * @see RecordStore#enumerateRecords(RecordFilter, RecordComparator, boolean)
     */
    public int compare(byte[] rec1, byte[] rec2)
    {

        ByteArrayInputStream bais1 = new ByteArrayInputStream(rec1);
        DataInputStream dis1 = new DataInputStream(bais1);
        ByteArrayInputStream bais2 = new ByteArrayInputStream(rec2);
        DataInputStream dis2 = new DataInputStream(bais2);

        int score1 = 0, score2 = 0;
        try {
            // Each name is read and discarded to reach the score. This only works while records
            // keep the name-then-int layout the game writes.
            dis1.readUTF();
            dis2.readUTF();
            score1 = dis1.readInt();
            score2 = dis2.readInt();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Ascending order, e.g. 356 against 453 returns PRECEDES. Equal scores keep no defined
        // relative order.
        if (score1 < score2) {
            return RecordComparator.PRECEDES;
        } else if (score1 > score2) {
            return RecordComparator.FOLLOWS;
        } else
            return RecordComparator.EQUIVALENT;

    }

}
