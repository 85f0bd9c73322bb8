/*
 * Runs the trainer's jobs against a real NewFrame in this JVM. Each open() builds the frame on the
 * Swing event thread under a fresh learner id, with its history file removed before and after the
 * test. Every click, mouse event and direct method call goes through invokeAndWait. Clips play
 * while the frame's flags stay set, so waitFor polls those flags on the event thread until the
 * frame is ready for the next step.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The jobs of the trainer, on a frame built as Gproblems4 builds it, each for a learner of its own.
 */
class NewFrameTest {

    /**
     * Static and raised once per open, so every test gets its own history file name within a run.
     */
    private static int nextUser = 9100;
    private int user;
    private NewFrame frame;

    private NewFrame open() throws Exception {
        user = nextUser++;
        // Removes any file left from an earlier run so counts start from the frame's own reading.
        history().delete();
        // Entry 7 keeps the trainer in this process; otherLoaderEntriesHandBackToTheLoader shows
        // entry 0 hands control to the loader instead.
        System.setProperty("fromwhereLoader", "7");
        System.setProperty("usr", Integer.toString(user));
        frame = onEdt(NewFrame::new);
        return frame;
    }

    @AfterEach
    void close() throws Exception {
        // frame stays null in tests that never call open(), so there is nothing to dispose.
        if (frame != null) {SwingUtilities.invokeAndWait(frame::dispose);}
        history().delete();
    }

    private File history() {
        return new File("Files/GData4/history" + user + ".txt");
    }

    private List<String> historyLines() throws Exception {
        return Files.readAllLines(history().toPath());
    }

    /**
     * invokeAndWait can neither return a value nor pass on a checked exception, so the result and
     * any exception are carried out through AtomicReferences and the exception is rethrown on the
     * test thread.
     */
    private static <T> T onEdt(Callable<T> job) throws Exception {
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Exception> error = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(() -> {
            try {result.set(job.call());} catch (Exception e) {error.set(e);}
        });
        if (error.get() != null) {throw error.get();}
        return result.get();
    }

    private void run(Runnable job) throws Exception {
        onEdt(() -> {job.run(); return null;});
    }

    private void click(JButton button) throws Exception {
        run(button::doClick);
    }

    private void mouse(JComponent label, int button) throws Exception {
        // Sends a MOUSE_CLICKED event at (5,5) with a click count of 1 straight to the label's
        // listeners. BUTTON1 is the left button and BUTTON3 the right.
        run(() -> label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                0, 5, 5, 1, false, button)));
    }

    private void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls every 20 ms for up to 40 s, which leaves room for long spoken clips.
        long end = System.currentTimeMillis() + 40000;
        while (!onEdt(condition)) {
            if (System.currentTimeMillis() > end) {fail("timed out");}
            Thread.sleep(20);
        }
    }

    /**
     * A component counts as shown when it sits at a non-negative x with nonzero width, so
     * components parked off to the left or shrunk to nothing count as hidden.
     */
    private static boolean shown(JComponent c) {
        return c.getX() >= 0 && c.getWidth() > 0;
    }

    private static int shown(JComponent[] labels) {
        int n = 0;
        // Counting starts at 1 because slot 0 of these label arrays is not used.
        for (int i = 1; i < labels.length; i++) {if (shown(labels[i])) {n++;}}
        return n;
    }

    /** Press PLAY and wait until the problem can be answered. */
    private void play() throws Exception {
        click(frame.playb);
        waitFor(() -> !frame.firsttime && !frame.wait);
    }

    /** Make p the current problem with new numbers, as if the lottery had drawn it. */
    private void problem(int p) throws Exception {
        run(() -> {frame.theproblem = p; frame.definenumbers();});
    }

    /** Open the sketch board and wait until its first clip is over and its buttons are given back. */
    private void sketch() throws Exception {
        click(frame.sketchb);
        // Gives the frame time to start the clip and disable sketchb, so the wait below doesn't
        // pass on the state from before the click.
        Thread.sleep(200);
        waitFor(() -> !frame.sketchfirsttime && frame.sketchb.isEnabled());
    }

    private void answer(int card) throws Exception {
        mouse(frame.textanswerLabel[card], MouseEvent.BUTTON1);
    }

    @Test
    void startShowsTheStartScreen() throws Exception {
        open();
        assertTrue(frame.isShowing());
        assertEquals("PROBLEMS WITH ONE OPERATION", frame.infoLabel.getText());
        for (JComponent c : new JComponent[] {frame.playb, frame.exitb, frame.circle1Label, frame.circle2Label,
                frame.speakingLabel, frame.notspeakingLabel, frame.infoLabel, frame.historyb, frame.newhistoryb}) {
            assertTrue(shown(c));
        }
        assertFalse(shown(frame.teacherb));
        assertFalse(shown(frame.homeb));
    }

    @Test
    void otherLoaderEntriesHandBackToTheLoader() throws Exception {
        // A user id is still taken so the child's id is unique, but no frame is opened here.
        user = nextUser++;
        String classes = new File(Gproblems4.class.getProtectionDomain().getCodeSource().getLocation().toURI())
                .getPath();
        // The child starts Gproblems4 with loader entry 0. The loader process it starts shares its
        // output pipe, so readAllBytes returns only after both processes close the pipe, and the
        // loader's line is included.
        Process child = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classes,
                "-Dlvl=1", "-Dcase=2", "-Dpage=3", "-Dchoice=4", "-DfromwhereLoader=0", "-Dusr=" + user, "Gproblems4")
                .redirectErrorStream(true).start();
        assertTrue(child.waitFor(60, TimeUnit.SECONDS));
        String out = new String(child.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Each parameter must come back unchanged under its own name.
        assertTrue(out.contains("EnLoader: lvl=1 case=2 page=3 choice=4 fromwhereLoader=0 usr=" + user), out);
        assertEquals(0, child.exitValue());
    }

    @Test
    void playWritesAProblemWithFourCards() throws Exception {
        open();
        play();
        int p = frame.theproblem;
        assertTrue(p >= 1 && p <= 10);
        String text = frame.linetextLabel[1].getText() + frame.linetextLabel[2].getText();
        assertTrue(text.contains(frame.num1 + " ") && text.contains(frame.num2 + " "), text);
        // A third text line is shown exactly when linesofproblem marks problem p as a three-line
        // problem.
        assertEquals(frame.linesofproblem[p] == 3, shown(frame.linetextLabel[3]));
        assertTrue(Arrays.asList(frame.person).contains(frame.theline[141]));
        // Card 1 always holds the sum and card 3 the product, whatever the right answer is.
        assertEquals(frame.num1 + " + " + frame.num2, frame.textanswerLabel[1].getText());
        assertEquals(frame.num1 + " x " + frame.num2, frame.textanswerLabel[3].getText());
        // The four cards sit at four distinct x positions. Each answerLabel has the same bounds as
        // its text card, so its mark covers that card.
        long slots = Arrays.stream(frame.textanswerLabel, 1, 5).mapToInt(JComponent::getX).distinct().count();
        assertEquals(4, slots);
        for (int i = 1; i < 5; i++) {
            assertTrue(shown(frame.textanswerLabel[i]));
            assertEquals(frame.textanswerLabel[i].getBounds(), frame.answerLabel[i].getBounds());
        }
    }

    @Test
    void answersAreRecordedAndTheBoardClears() throws Exception {
        open();
        play();
        // wrong takes the next card round: right 4 gives 1 and right 2 gives 3, so it never equals
        // right.
        int p = frame.theproblem, right = frame.answerofproblem, wrong = right % 4 + 1;
        answer(wrong);
        assertSame(frame.answerRlabelIcon, frame.answerLabel[wrong].getIcon());
        // Line p-1 of the history file holds "tries,successes" for problem p. A wrong first answer
        // counts one try and no success.
        assertEquals("1,0", historyLines().get(p - 1));
        waitFor(() -> !frame.wait);
        answer(right);
        assertSame(frame.answerGlabelIcon, frame.answerLabel[right].getIcon());
        // The right answer after a wrong one changes nothing, so only the first answer to a
        // problem is scored.
        assertEquals("1,0", historyLines().get(p - 1));
        waitFor(() -> !frame.wait && frame.againb.isEnabled());
        assertTrue(frame.playb.isEnabled() && frame.homeb.isEnabled());
        assertFalse(shown(frame.textanswerLabel[right]) || shown(frame.linetextLabel[1]));

        play();
        int q = frame.theproblem;
        // The lottery avoids the problems just played, so the next draw differs.
        assertNotEquals(p, q);
        answer(frame.answerofproblem);
        // A right first answer records one try and one success.
        assertEquals("1,1", historyLines().get(q - 1));
    }

    @Test
    void againKeepsTheProblemWithNewNumbers() throws Exception {
        open();
        play();
        int p = frame.theproblem, n1 = frame.num1, n2 = frame.num2;
        answer(frame.answerofproblem);
        waitFor(() -> !frame.wait && frame.againb.isEnabled());
        click(frame.againb);
        assertEquals(p, frame.theproblem);
        // At least one of the two numbers must change, though the problem stays the same.
        assertTrue(frame.num1 != n1 || frame.num2 != n2);
        assertTrue(shown(frame.linetextLabel[1]) && shown(frame.textanswerLabel[1]));
    }

    @Test
    void homeGoesBackToTheStartScreen() throws Exception {
        open();
        play();
        answer(frame.answerofproblem);
        waitFor(() -> !frame.wait && frame.homeb.isEnabled());
        click(frame.homeb);
        assertEquals(1, frame.fromwhere);
        assertTrue(shown(frame.infoLabel) && shown(frame.historyb) && shown(frame.backgroundPanel));
        assertFalse(shown(frame.teacherb) || shown(frame.homeb) || shown(frame.textLabel));
    }

    @Test
    void teacherLaysOutEveryProblem() throws Exception {
        open();
        play();
        mouse(frame.circle2Label, MouseEvent.BUTTON1);
        for (int p = 1; p < 11; p++) {
            problem(p);
            click(frame.teacherb);
            waitFor(() -> !frame.wait && frame.teacherb.isEnabled());
            int n1 = frame.num1, n2 = frame.num2;
            // The expected apples and baskets for each problem, where slot 0 is unused. For
            // example, problem 2 with n1=3 and n2=4 shows 7 apples in 2 baskets, and problem 6
            // with 6 and 2 shows 6 apples and 6 baskets.
            int[] apples = {0, n1 + n2, n1 + n2, n1 - n2, n1, n1 * n2, n1, n1, n1, 2 * n1 + n2, 2 * n1 - n2};
            int[] baskets = {0, 0, 2, 0, 2, n1, n1 / n2, n2, 2, 2, 2};
            assertEquals(apples[p], shown(frame.appleLabel) + shown(frame.apple1Label), "problem " + p);
            assertEquals(baskets[p], shown(frame.tsestosLabel) + shown(frame.tsestos1Label), "problem " + p);
            // The equations for problems 4, 6, 7 and 8 are matched exactly, including the doubled
            // spaces and the ";" standing for the unknown. An empty string means no equation label
            // may be shown.
            String[] equations = {"", "", "", "", n2 + " +  ; = " + n1, "", " ;  x " + n2 + "  = " + n1,
                n2 + " x  ; = " + n1, n2 + " +  ; = " + n1, "", ""};
            assertEquals(!equations[p].isEmpty(), shown(frame.oppLabel), "problem " + p);
            if (shown(frame.oppLabel)) {assertEquals(equations[p], frame.oppLabel.getText());}
        }
        assertTrue(frame.teacherb.isEnabled() && frame.sketchb.isEnabled());
    }

    @Test
    void sketchBoardTools() throws Exception {
        open();
        play();
        problem(1);
        sketch();
        assertTrue(shown(frame.circleLabel[1]) && shown(frame.circleLabel[2]));
        assertEquals(0, shown(frame.tsestos1Label));
        // Each left click on circle 2 adds an apple and a right click takes one away, so 1 + 1 − 1
        // leaves allapples[2] at 1.
        mouse(frame.circleLabel[2], MouseEvent.BUTTON1);
        mouse(frame.circleLabel[2], MouseEvent.BUTTON1);
        mouse(frame.circleLabel[2], MouseEvent.BUTTON3);
        assertEquals(1, frame.allapples[2]);
        assertEquals(1, shown(frame.apple1Label));

        problem(2);
        sketch();
        assertEquals(2, shown(frame.tsestos1Label));
        assertEquals(0, shown(frame.apple1Label));
        // A left click on a basket puts in one apple and a right click takes it out again.
        mouse(frame.tsestos1Label[2], MouseEvent.BUTTON1);
        assertEquals(1, shown(frame.apple1Label));
        mouse(frame.tsestos1Label[2], MouseEvent.BUTTON3);
        assertEquals(0, shown(frame.apple1Label));

        problem(6);
        sketch();
        int n1 = frame.num1;
        assertTrue(shown(frame.circleLabel[3]));
        assertEquals(n1, shown(frame.appleLabel));
        mouse(frame.circleLabel[3], MouseEvent.BUTTON1);
        assertEquals(1, shown(frame.tsestosLabel));
        mouse(frame.tsestosLabel[1], MouseEvent.BUTTON1);
        // An apple dropped into basket 1 lands 55 pixels, scaled by xpixel, to the right of the
        // basket's x.
        assertEquals(frame.xtsestos[1] + (int) (55 * frame.xpixel), frame.appleLabel[1].getX());
        mouse(frame.circleLabel[3], MouseEvent.BUTTON3);
        assertEquals(1, shown(frame.tsestosLabel));
        mouse(frame.tsestosLabel[1], MouseEvent.BUTTON3);
        // A right click on the basket sends the apple back to its starting x.
        assertEquals(frame.xappleinitial[1], frame.appleLabel[1].getX());
        // A right click on circle 3 with the basket now empty removes the basket, and all n1
        // apples stay.
        mouse(frame.circleLabel[3], MouseEvent.BUTTON3);
        assertEquals(0, shown(frame.tsestosLabel));
        assertEquals(n1, shown(frame.appleLabel));

        // After a wrong answer during the sketch, the buttons still come back.
        answer(frame.answerofproblem % 4 + 1);
        waitFor(() -> !frame.wait && frame.teacherb.isEnabled());
        assertTrue(frame.instructions2b.isEnabled());
    }

    @Test
    void instructionsAreSpoken() throws Exception {
        open();
        click(frame.playb);
        // The click runs synchronously while the clip plays on, so firsttime is still true right
        // after it.
        assertTrue(frame.firsttime);
        waitFor(() -> !frame.firsttime && !frame.wait);
        click(frame.instructions1b);
        assertTrue(frame.wait);
        waitFor(() -> !frame.wait && frame.teacherb.isEnabled());
        problem(2);
        sketch();
        // sketch() has already waited for this flag to clear, so the second board opening plays no
        // first clip.
        assertFalse(frame.sketchfirsttime);
        assertTrue(frame.instructions2b.isEnabled());
        click(frame.instructions2b);
        assertTrue(frame.wait);
        waitFor(() -> !frame.wait && frame.instructions2b.isEnabled());
        answer(frame.answerofproblem);
        waitFor(() -> !frame.wait && frame.instructions3b.isEnabled());
        click(frame.instructions3b);
        assertTrue(frame.wait);
        waitFor(() -> !frame.wait && frame.playb.isEnabled());
    }

    @Test
    void soundOnAndOff() throws Exception {
        open();
        mouse(frame.circle2Label, MouseEvent.BUTTON1);
        assertFalse(frame.withsound);
        assertSame(frame.circledotIcon, frame.circle2Label.getIcon());
        assertSame(frame.circleWIcon, frame.circle1Label.getIcon());
        mouse(frame.circle1Label, MouseEvent.BUTTON1);
        assertTrue(frame.withsound);
        assertSame(frame.circledotIcon, frame.circle1Label.getIcon());
    }

    @Test
    void historyShowsEachOperationAndClears() throws Exception {
        open();
        // For example, problem 1's "4,3" shows as 3/4 under operation 1, problem 3's "2,0" as 0/2
        // under operation 2, and problem 6's "1,1" as 1/1 under operation 4.
        Files.write(history().toPath(), Arrays.asList("4,3", "0,0", "2,0", "0,0", "0,0", "1,1", "0,0", "0,0",
                "0,0", "0,0"));
        click(frame.historyb);
        assertEquals("3 / 4 ", frame.numsuccessLabel[1].getText());
        assertEquals("0 / 2 ", frame.numsuccessLabel[2].getText());
        assertEquals("0 / 0 ", frame.numsuccessLabel[3].getText());
        assertEquals("1 / 1 ", frame.numsuccessLabel[4].getText());
        assertEquals(Color.red, frame.triesPanel[1].getBackground());
        assertEquals(Color.yellow, frame.triesPanel[4].getBackground());
        // The success bar is the tries bar scaled by successes over tries, here 3/4. With no
        // successes it is hidden.
        assertEquals(frame.triesPanel[1].getWidth() * 3 / 4, frame.successPanel[1].getWidth());
        assertFalse(shown(frame.successPanel[2]));

        click(frame.newhistoryb);
        assertFalse(shown(frame.numsuccessLabel[1]));
        run(frame::readHistoryFile);
        // After clearing, a fresh read finds every count at zero.
        assertEquals(0, Arrays.stream(frame.tries).sum() + Arrays.stream(frame.successes).sum());
        click(frame.historyb);
        assertEquals("0 / 0 ", frame.numsuccessLabel[1].getText());
    }

    @Test
    void historyFileIsReadAndWritten() throws Exception {
        open();
        for (int i = 1; i < 11; i++) {frame.tries[i] = i + 2; frame.successes[i] = i;}
        run(() -> frame.writeHistoryFile(11));
        assertEquals("3,1", historyLines().get(0));
        assertEquals("12,10", historyLines().get(9));
        Arrays.fill(frame.tries, 0);
        run(frame::readHistoryFile);
        assertEquals(12, frame.tries[10]);
        assertEquals(10, frame.successes[10]);

        // "7,6" is the fourth line yet lands on problem 3, so the blank and comma-less lines
        // together take one slot, not two.
        Files.write(history().toPath(), Arrays.asList("5,4", "", "no comma", "7,6"));
        run(frame::readHistoryFile);
        assertEquals(5, frame.tries[1]);
        assertEquals(7, frame.tries[3]);
        assertEquals(6, frame.successes[3]);
    }

    @Test
    void missingOrEmptyHistoryIsTenZeroLines() throws Exception {
        open();
        // A missing or empty file is rewritten as ten "0,0" lines, and the counts read back as
        // zero.
        List<String> zeros = java.util.Collections.nCopies(10, "0,0");
        frame.tries[2] = 5;
        history().delete();
        run(frame::readHistoryFile);
        assertEquals(zeros, historyLines());
        assertEquals(0, frame.tries[2]);
        Files.write(history().toPath(), new byte[0]);
        frame.tries[2] = 5;
        run(frame::readHistoryFile);
        assertEquals(zeros, historyLines());
        assertEquals(0, frame.tries[2]);
    }

    @Test
    void lotteryAvoidsTheLastTwoAndFavoursFewerSuccesses() throws Exception {
        open();
        // Problem 1 has no successes and problem 2 has all of its tries right. Problems 3 and 4
        // are marked as the last two drawn, so they must never come up.
        Files.write(history().toPath(), Arrays.asList("10,0", "10,10", "10,5", "10,5", "10,5", "10,5", "10,5",
                "10,5", "10,5", "10,5"));
        int[] drawn = new int[11];
        for (int n = 0; n < 1000; n++) {
            frame.previousproblem1 = 3;
            frame.previousproblem2 = 4;
            run(frame::definetheproblem);
            drawn[frame.theproblem]++;
        }
        assertEquals(0, drawn[3] + drawn[4]);
        // Over 1000 draws, problem 1 must come up more than three times as often as problem 2, yet
        // problem 2 must still appear.
        assertTrue(drawn[1] > 3 * drawn[2], Arrays.toString(drawn));
        assertTrue(drawn[2] > 0);
    }

    @Test
    void singularFormsForOneApple() throws Exception {
        open();
        frame.firsttime = false;
        run(frame::definesiraofanswers);
        frame.theproblem = 1;
        frame.num1 = 1;
        frame.num2 = 3;
        run(frame::writeproblem);
        // One apple takes the singular word and three take the plural. The spacing is matched
        // exactly.
        assertTrue(frame.linetextLabel[1].getText().startsWith(" On the table there is 1  apple . "));
        assertTrue(frame.linetextLabel[2].getText().startsWith("3 apples. "));
        frame.theproblem = 2;
        frame.num1 = 1;
        frame.num2 = 1;
        run(frame::writeproblem);
        assertEquals("1  apple  and the second basket has 1  apple . ",
                frame.linetextLabel[2].getText());
    }

    @Test
    void numbersGiveOneRightCard() throws Exception {
        open();
        for (int p = 1; p < 11; p++) {
            frame.theproblem = p;
            for (int n = 0; n < 300; n++) {
                frame.definenumbers();
                int n1 = frame.num1, n2 = frame.num2;
                String pair = "problem " + p + ": " + n1 + ", " + n2;
                assertTrue(n1 >= 1 && n2 >= 1 && n1 <= 15 && n2 <= 15, pair);
                // The four card values are sum, absolute difference, product, and larger over
                // smaller. The right card's value must differ from each of the others: n1 = n2 = 2
                // gives a sum and a product of 4, so that pair must never come with answer card 1
                // or 3.
                double[] card = {0, n1 + n2, Math.abs(n1 - n2), n1 * n2, Math.max(n1, n2) / (double) Math.min(n1, n2)};
                int right = frame.theanswer[p];
                for (int k = 1; k < 5; k++) {
                    if (k != right) {assertNotEquals(card[right], card[k], pair);}
                }
                // The bounds each problem keeps over 300 draws. For example, problem 6 needs n1 to
                // divide evenly by n2 with a quotient of at most 6, so 12 and 2 is allowed and 12
                // and 1 is not.
                if (p < 5) {assertTrue(n2 <= 5 && n1 >= n2 && n1 <= 10, pair);}
                if (p == 4 || p == 8 || p == 10) {assertTrue(n1 > n2, pair);}
                if (p == 5) {assertTrue(n1 * n2 <= 13 && n1 <= 6 && n2 <= 6, pair);}
                if (p == 6 || p == 7) {assertTrue(n1 % n2 == 0 && n1 <= 12 && n1 / n2 <= 6 && n2 <= 6, pair);}
                if (p == 8) {assertTrue(n1 - n2 <= 10, pair);}
                if (p == 9) {assertTrue(n1 + n2 <= 10, pair);}
            }
        }
    }
}
