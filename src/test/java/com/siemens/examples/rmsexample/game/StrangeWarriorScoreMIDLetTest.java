/*
 * Tests the game MIDlet in the headless emulator: it shows five sample scores on a form titled
 * "Strange Warriors" and writes them only once per emulator id. The tests also check that Exit
 * ends it. Each test runs start, then current to wait for the form; scores sorts the lines because
 * their order is not defined.
 */
package com.siemens.examples.rmsexample.game;

import static com.siemens.examples.rmsexample.Emulator.*;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import javax.microedition.lcdui.Form;

import org.junit.Test;

public class StrangeWarriorScoreMIDLetTest
{

    static final String SAMPLES = "Briana --- 795,Eddie --- 743,Lisa --- 356,Lisa --- 579,Moe --- 453";

    /** The form's lines in alphabetical order, as their order is not defined */
    static String scores(Form form)
    {
        // String.split drops trailing empty strings, so a newline after the last item adds no
        // empty entry.
        String[] lines = text(form).split("\n");
        Arrays.sort(lines);
        return String.join(",", lines);
    }

    @Test
    public void firstStartShowsTheFiveSamples()
    {
        start(freshId(), StrangeWarriorScoreMIDLet.class);
        Form form = (Form) current(Form.class);
        assertEquals("Strange Warriors", form.getTitle());
        assertEquals(SAMPLES, scores(form));
    }

    @Test
    public void secondStartShowsTheSamplesOnce()
    {
        String id = freshId();
        start(id, StrangeWarriorScoreMIDLet.class);
        current(Form.class);
        exit(StrangeWarriorScoreMIDLet.class);
        // The same id reopens the stores of the first run; SAMPLES still holding five entries
        // shows the samples were not added a second time.
        start(id, StrangeWarriorScoreMIDLet.class);
        assertEquals(SAMPLES, scores((Form) current(Form.class)));
    }

    @Test
    public void exitEndsTheMIDlet()
    {
        start(freshId(), StrangeWarriorScoreMIDLet.class);
        current(Form.class);
        exit(StrangeWarriorScoreMIDLet.class);
    }
}
