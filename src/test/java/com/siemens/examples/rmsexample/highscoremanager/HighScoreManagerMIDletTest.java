/*
 * Tests the manager MIDlet against the record store the game writes. When played is true,
 * startManager first runs the game on the same emulator id, then starts the manager and waits for
 * its list; select fires the list's select command and waits for the form. The tests check the
 * titles, the scores listed highest first, that Back clears the form so a second select lists each
 * score once, the text shown without the game's store, and that Exit ends the MIDlet.
 */
package com.siemens.examples.rmsexample.highscoremanager;

import static com.siemens.examples.rmsexample.Emulator.*;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

import org.junit.Test;

import com.siemens.examples.rmsexample.game.StrangeWarriorScoreMIDLet;

public class HighScoreManagerMIDletTest
{

    /**
     * Highest first (795, 743, 579, 453, 356), each line ending in a newline; unlike the game
     * test, this order is asserted.
     */
    static final String SCORES = "Briana --- 795\nEddie --- 743\nLisa --- 579\nMoe --- 453\nLisa --- 356\n";

    /** Starts the manager, after the game has written its scores if played */
    static List startManager(boolean played)
    {
        String id = freshId();
        if (played) {
            start(id, StrangeWarriorScoreMIDLet.class);
            current(Form.class);
            // The manager starts only after exit has waited until the game MIDlet is no longer
            // current.
            exit(StrangeWarriorScoreMIDLet.class);
        }
        start(id, HighScoreManagerMIDlet.class);
        return (List) current(List.class);
    }

    static Form select(List list)
    {
        // The list's select command is passed straight to commandAction, not looked up by label as
        // press does.
        display().commandAction(List.SELECT_COMMAND, list);
        return (Form) current(Form.class);
    }

    @Test
    public void selectingTheGameShowsItsScoresHighestFirst()
    {
        List list = startManager(true);
        assertEquals("Choose a game", list.getTitle());
        assertEquals("Strange Warrior", list.getString(0));
        Form form = select(list);
        assertEquals("Strange Warriors Highscores", form.getTitle());
        assertEquals(SCORES, text(form));
    }

    @Test
    public void backEmptiesTheFormAndSelectingAgainShowsTheScoresOnce()
    {
        List list = startManager(true);
        Form form = select(list);
        press("Back");
        current(List.class);
        // form is the object the first select returned, so size zero shows that Back removed its
        // items.
        assertEquals(0, form.size());
        assertEquals(SCORES, text(select(list)));
    }

    @Test
    public void withoutTheGamesStoreTheFormShowsTheMessage()
    {
        assertEquals("swRecords", text(select(startManager(false))));
    }

    @Test
    public void exitEndsTheMIDlet()
    {
        startManager(false);
        exit(HighScoreManagerMIDlet.class);
    }
}
