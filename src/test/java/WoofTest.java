/*
 * Drives the Woof MIDlet inside MicroEmulator's headless host, presses keys on its canvases and
 * checks its fields, off-screen pixels and tune flags. Each test gets a fresh MIDlet from start().
 * Helpers walk it from title to menu to game. Tests that count frames first call holdHost, so that
 * only frames painted through frames() advance the game. frames queues paint calls on the host's
 * event thread while the test thread waits on a latch. Fields set just before (paperNext, nab,
 * squat) decide what the next painted frame does, and storeTopScore resets the "Test" record store
 * whose score HighScoreDisplayDB is expected to return.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Each test starts Woof in MicroEmulator's headless host, as a phone starts it, and plays it with
 * the key codes the default device sends. Where a test counts frames it hides the game from the
 * host, so that the MIDlet's timer repaints nothing, and paints the frames itself.
 */
public class WoofTest {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, SOFT = -6;

    Woof woof;
    Image screen;

    @Before
    public void start() {
        // Loading Woof through the system class loader makes it the same class the test code
        // names, so the cast on the next line and the direct field access work.
        Headless.main(new String[] {"--resizableDevice", "128", "128", "--appclassloader", "system", "Woof"});
        woof = (Woof) MIDletBridge.getCurrentMIDlet();
        // The image is the device's size; frames() paints on it and pixel() reads it back.
        screen = Image.createImage(128, 128);
    }

    /**
     * Conditions read fields that other threads write, so this polls every 5 ms and fails the test
     * after 30 s rather than hanging.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met in 30 s");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    void toMenu() {
        woof.intro.keyPressed(SELECT);
        // Every menu action in these tests waits for fire to return to 0 as well as for the screen
        // number before the next key is pressed.
        waitFor(() -> woof.screen == 2 && woof.fire == 0);
    }

    /** From the menu, moves down to the row and selects it. */
    void choose(int row) {
        // keyPressed runs on the test thread and changes menuNo at once, so this loop sees each
        // step. The menu wraps, so any row 1 to 6 is reached; a row menuNo never takes would loop
        // forever.
        while (woof.menuNo != row) {
            woof.intro.keyPressed(DOWN);
        }
        woof.intro.keyPressed(SELECT);
    }

    void startGame() {
        toMenu();
        choose(1);
        waitFor(() -> woof.display.getCurrent() == woof.gameCanvas);
    }

    /** Shows a blank form, so that the timer's repaints of Woof's canvases are dropped. */
    void holdHost() throws InterruptedException {
        Form hold = new Form("");
        woof.display.setCurrent(hold);
        waitFor(() -> woof.display.getCurrent() == hold);
        // Under MIDP, callSerially runs only after pending repaints are serviced, so once this
        // latch opens any repaint of Woof's canvas queued before the form appeared has been
        // handled.
        CountDownLatch queued = new CountDownLatch(1);
        woof.display.callSerially(queued::countDown);
        assertTrue(queued.await(30, TimeUnit.SECONDS));
    }

    /** Paints n frames of a canvas on the off-screen image, on the host's event thread. */
    void frames(Consumer<Graphics> paint, int n) throws InterruptedException {
        // All n frames share one Graphics and run in queue order on the event thread; the latch
        // counts each one, so the method returns only after the n-th frame has painted.
        Graphics g = screen.getGraphics();
        CountDownLatch painted = new CountDownLatch(n);
        for (int i = 0; i < n; i++) {
            woof.display.callSerially(() -> {
                paint.accept(g);
                painted.countDown();
            });
        }
        assertTrue(painted.await(30, TimeUnit.SECONDS));
    }

    int pixel(int x, int y) {
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Masking off the alpha byte lets tests compare with plain 0xRRGGBB values such as
        // 0xC0C0C0.
        return rgb[0] & 0xFFFFFF;
    }

    /** Shows an intro that records each thread its scroll runs on: the timers that tick Woof. */
    Set<Thread> tickers() {
        Set<Thread> tickers = ConcurrentHashMap.newKeySet();
        // The subclass records the calling thread and then scrolls as usual. The set is concurrent
        // because timer threads add to it while the test thread reads it.
        woof.intro = new Woof.Intro(woof) {
            public void scroll() {
                tickers.add(Thread.currentThread());
                super.scroll();
            }
        };
        woof.display.setCurrent(woof.intro);
        waitFor(() -> !tickers.isEmpty());
        return tickers;
    }

    static void storeTopScore(int score) throws Exception {
        try {
            // Any exception is swallowed, so a store that does not exist yet is not an error.
            RecordStore.deleteRecordStore("Test");
        } catch (Exception e) {
        }
        // A negative score leaves no store at all; the tests expect HighScoreDisplayDB to give 0
        // then.
        if (score >= 0) {
            RecordStore rs = RecordStore.openRecordStore("Test", true);
            // The cast keeps only the low 8 bits; the scores the tests store, 0 to 42, fit.
            rs.addRecord(new byte[] {(byte) score}, 0, 1);
            rs.closeRecordStore();
        }
    }

    /** Level 1 held: the dog at rest facing right at x 20, paper 1 sent back to the right. */
    void heldGame() throws InterruptedException {
        startGame();
        holdHost();
        // -25 is also the value a paper returns to after the dog drops it, as the catch test
        // checks.
        woof.nw1x = -25;
    }

    /** Puts paper 1 where a falling paper reaches (x, y) on the next frame. */
    void paperNext(int x, int y) {
        // With dir1 1 a falling paper moves 4 px left and 3 px down per frame, so paperNext(20,
        // 75) sets it to (24, 72) and the next frame brings it to (20, 75).
        woof.dir1 = 1;
        woof.nw1x = x + 4;
        woof.nw1y = y - 3;
    }

    @Test
    public void startShowsGrowingLoadingBarThenTitleAfter21FramesWithTune1() throws Exception {
        waitFor(() -> woof.screen == 1 && woof.sound1.playing);
        holdHost();
        // Resetting screen, count and the tune replays the loading sequence from its first frame
        // under the test's control.
        woof.screen = 0;
        woof.count = 0;
        woof.sound1.stop();
        frames(woof.intro::paint, 10);
        assertEquals(0, pixel(61, 120));
        assertEquals(0xC0C0C0, pixel(67, 120));
        // Frames 11 to 20 still leave screen 0; only the 21st frame switches to the title and
        // starts tune 1 again.
        frames(woof.intro::paint, 10);
        assertEquals(0, woof.screen);
        frames(woof.intro::paint, 1);
        assertEquals(1, woof.screen);
        assertTrue(woof.sound1.playing);
    }

    @Test
    public void startAfterPauseTicksOnOneTimer() throws Exception {
        Set<Thread> tickers = tickers();
        Thread first = tickers.iterator().next();
        MIDletAccess host = MIDletBridge.getMIDletAccess(woof);
        // Pause then start should end the first timer thread and leave exactly one new one
        // ticking. The set then holds two threads with the first one dead; a first timer still
        // alive makes the wait time out.
        host.pauseApp();
        host.startApp();
        waitFor(() -> !first.isAlive() && tickers.size() == 2);
    }

    @Test
    public void selectOnTitleOpensMenu() {
        waitFor(() -> woof.introReady == 5);
        woof.intro.keyPressed(SELECT);
        waitFor(() -> woof.screen == 2);
    }

    @Test
    public void menuHighlightMovesAndWrapsBothWays() {
        toMenu();
        // Rows are 11 px apart from y 45: row 1 at 45, row 2 at 56, row 5 at 89, row 6 at 100. UP
        // from row 1 wraps to 6, and DOWN from 6 wraps to 1.
        woof.intro.keyPressed(UP);
        assertEquals(6, woof.menuNo);
        assertEquals(100, woof.selecty);
        woof.intro.keyPressed(UP);
        assertEquals(5, woof.menuNo);
        assertEquals(89, woof.selecty);
        woof.intro.keyPressed(DOWN);
        assertEquals(100, woof.selecty);
        woof.intro.keyPressed(DOWN);
        assertEquals(1, woof.menuNo);
        assertEquals(45, woof.selecty);
        woof.intro.keyPressed(DOWN);
        assertEquals(2, woof.menuNo);
        assertEquals(56, woof.selecty);
    }

    /**
     * Rows 2, 3 and 5 open info screens 3, 4 and 5, and SELECT on any of them returns to menu
     * screen 2.
     */
    void opensAndGoesBack(int row, int infoScreen) {
        toMenu();
        choose(row);
        waitFor(() -> woof.screen == infoScreen && woof.fire == 0);
        woof.intro.keyPressed(SELECT);
        waitFor(() -> woof.screen == 2);
    }

    @Test
    public void game2playShowsInfoAndGoesBack() {
        opensAndGoesBack(2, 3);
    }

    @Test
    public void how2playShowsKeyHelpAndGoesBack() {
        opensAndGoesBack(3, 4);
    }

    @Test
    public void topScoreShowsStoredScoreAndGoesBack() throws Exception {
        storeTopScore(-1);
        assertEquals(0, woof.HighScoreDisplayDB());
        storeTopScore(42);
        opensAndGoesBack(5, 5);
        assertEquals(42, woof.HighScoreDisplayDB());
    }

    @Test
    public void soundRowTogglesAndNoTunePlaysWhileOff() throws Exception {
        toMenu();
        choose(4);
        // Each SELECT on row 4 flips soundOff: 1, then 0, then 1 again, so the game below starts
        // with sound off.
        waitFor(() -> woof.soundOff == 1 && woof.fire == 0);
        woof.intro.keyPressed(SELECT);
        waitFor(() -> woof.soundOff == 0 && woof.fire == 0);
        woof.intro.keyPressed(SELECT);
        waitFor(() -> woof.soundOff == 1 && woof.fire == 0);
        choose(1);
        waitFor(() -> woof.display.getCurrent() == woof.gameCanvas);
        holdHost();
        woof.gameCanvas.keyPressed(UP);
        // The dog jumps from x 20 and the paper arrives at (20, 75) on the same frame, so it is
        // caught. With sound on, the catch test expects sound3 to play; here it must not.
        paperNext(20, 75);
        frames(woof.gameCanvas::paint, 1);
        assertEquals(1, woof.ctch1);
        assertFalse(woof.sound3.playing);
    }

    @Test
    public void exitEndsMidletAndHostTakesOver() {
        // Recording the timers first lets the test check, once Exit is chosen, that every one of
        // them has ended.
        Set<Thread> tickers = tickers();
        toMenu();
        choose(6);
        waitFor(() -> MIDletBridge.getCurrentMIDlet() != woof);
        assertNotSame(woof, MIDletBridge.getCurrentMIDlet());
        waitFor(() -> tickers.stream().noneMatch(Thread::isAlive));
    }

    @Test
    public void start2playOpensGameAtLevel1WithTimer600() throws Exception {
        startGame();
        holdHost();
        assertEquals(10, woof.screen);
        assertEquals(1, woof.levels);
        // The MIDlet's timer may have ticked before the hold, so tmr is anywhere from 501 to 600;
        // one painted frame then takes exactly 1 off.
        int tmr = woof.tmr;
        assertTrue(tmr <= 600 && tmr > 500);
        frames(woof.gameCanvas::paint, 1);
        assertEquals(tmr - 1, woof.tmr);
    }

    @Test
    public void rightAndLeftWalk15PixelsInThreeSteps() throws Exception {
        heldGame();
        woof.gameCanvas.keyPressed(RIGHT);
        frames(woof.gameCanvas::paint, 2);
        // A second RIGHT during the walk adds no steps: after three frames in all, dx is 20 + 15 =
        // 35, that is 5 px a frame.
        woof.gameCanvas.keyPressed(RIGHT);
        frames(woof.gameCanvas::paint, 1);
        assertEquals(35, woof.dx);
        assertEquals(0, woof.d);
        woof.gameCanvas.keyPressed(LEFT);
        frames(woof.gameCanvas::paint, 3);
        assertEquals(20, woof.dx);
        assertEquals(1, woof.lt);
        assertEquals(0, woof.rt);
    }

    @Test
    public void walkKeepsDogOnScreen() throws Exception {
        heldGame();
        // From 80, a walk right stops at 85 instead of 95; from 5, a walk left stops at 0. dx
        // stays within 0 to 85.
        woof.dx = 80;
        woof.gameCanvas.keyPressed(RIGHT);
        frames(woof.gameCanvas::paint, 3);
        assertEquals(85, woof.dx);
        woof.dx = 5;
        woof.gameCanvas.keyPressed(LEFT);
        frames(woof.gameCanvas::paint, 3);
        assertEquals(0, woof.dx);
    }

    @Test
    public void jumpCatchesPaperCarriesItAndDropsItOnLanding() throws Exception {
        heldGame();
        // A score of 4 plus this catch makes 5, the score at which level 2 begins.
        woof.score1 = 4;
        woof.gameCanvas.keyPressed(UP);
        paperNext(20, 75);
        frames(woof.gameCanvas::paint, 1);
        assertEquals(1, woof.ctch1);
        assertEquals(5, woof.score1);
        assertTrue(woof.sound3.playing);
        assertEquals(2, woof.levels);
        frames(woof.gameCanvas::paint, 2);
        // Carried in the mouth: 13 px ahead of where the dog stood as the frame began.
        assertEquals(1, woof.ctch1);
        assertEquals(woof.dx - 3 + 13, woof.nw1x);
        // Three more frames end the six-frame jump: u0 is back to 0, and the paper is dropped and
        // sent back to -25.
        frames(woof.gameCanvas::paint, 3);
        assertEquals(0, woof.u0);
        assertEquals(0, woof.ctch1);
        assertEquals(-25, woof.nw1x);
    }

    @Test
    public void catchScoresByHeightAndCarriesOnePaperAtATime() throws Exception {
        heldGame();
        woof.gameCanvas.keyPressed(UP);
        frames(woof.gameCanvas::paint, 2);
        // Two frames into the jump the dog is higher, and a catch at (29, 40) is worth 2 points
        // against 1 for the low catch at 75.
        paperNext(29, 40);
        frames(woof.gameCanvas::paint, 1);
        assertEquals(2, woof.score1);
        // Paper 2 is put on the dog's mouth while paper 1 is still carried; the dog does not catch
        // it, and the score stays at 2.
        woof.levels = 2;
        woof.dir2 = 1;
        woof.nw2x = woof.dx + 4;
        woof.nw2y = woof.dy + 17 - 3;
        frames(woof.gameCanvas::paint, 1);
        assertEquals(0, woof.ctch2);
        assertEquals(2, woof.score1);
    }

    @Test
    public void levelFollowsScoreAt5AndOver15() throws Exception {
        heldGame();
        int[][] scoreToLevel = {{4, 1}, {5, 2}, {15, 2}, {16, 3}};
        for (int[] c : scoreToLevel) {
            // Each case starts from level 1 and paints one frame: score 4 stays at level 1, 5 and
            // 15 give level 2, and 16 gives level 3.
            woof.levels = 1;
            woof.score1 = c[0];
            frames(woof.gameCanvas::paint, 1);
            assertEquals("score " + c[0], c[1], woof.levels);
        }
    }

    @Test
    public void bannerHolds40FramesWithTimerStopped() throws Exception {
        heldGame();
        // With tmr at 1 the first frame runs it to 0 and freezes the game. Frames 1 to 39 hold it
        // frozen at level 1; frame 40 moves straight to level 4 and restarts the timer at 600.
        woof.tmr = 1;
        frames(woof.gameCanvas::paint, 39);
        assertEquals(1, woof.frozen);
        assertEquals(0, woof.tmr);
        assertEquals(1, woof.levels);
        frames(woof.gameCanvas::paint, 1);
        assertEquals(4, woof.levels);
        assertEquals(0, woof.frozen);
        assertEquals(600, woof.tmr);
    }

    /** Jumps at a crook at chx so that the top of the jump meets it; returns the points. */
    int nab(int chx, boolean facingRight) throws InterruptedException {
        // Clearing the jump fields and dy 97 puts the dog on the ground at rest, and dir1 0 stops
        // paper 1. The dog stands 18 px left of the crook facing right, or 5 px right of it facing
        // left. For example, chx 90 gives dx 72.
        woof.score2 = 0;
        woof.u = 0;
        woof.u0 = 0;
        woof.dy = 97;
        woof.dir1 = 0;
        woof.chx = chx;
        woof.rt = facingRight ? 1 : 0;
        woof.lt = facingRight ? 0 : 1;
        woof.dx = facingRight ? chx - 18 : chx + 5;
        woof.gameCanvas.keyPressed(UP);
        frames(woof.gameCanvas::paint, 3);
        assertEquals(1, woof.ctch4);
        return woof.score2;
    }

    @Test
    public void crookComesAfterGoodDoggyBannerAndNabScores() throws Exception {
        heldGame();
        woof.tmr = 1;
        frames(woof.gameCanvas::paint, 1);
        assertEquals(1, woof.frozen);
        frames(woof.gameCanvas::paint, 39);
        assertEquals(4, woof.levels);
        assertEquals(3, nab(90, true));
        assertTrue(woof.sound4.playing);
        // One frame after the nab the crook is cleared to -35, and the test finds red at (dx + 3,
        // chy + 28).
        frames(woof.gameCanvas::paint, 1);
        assertEquals(0, woof.ctch4);
        assertEquals(-35, woof.chx);
        assertEquals(0xFF0000, pixel(woof.dx + 3, woof.chy + 28));
    }

    @Test
    public void nabScoresByCrookPositionFacingEitherWay() throws Exception {
        heldGame();
        woof.levels = 4;
        // Both facings score the same: chx 70 or 71 gives 3 points, 45 to 69 gives 2, and 44 gives
        // 1. The 4 frames after each nab let the jump finish before the next one.
        int[][] chxToPoints = {{71, 3}, {70, 3}, {69, 2}, {45, 2}, {44, 1}};
        for (int[] c : chxToPoints) {
            assertEquals("right, chx " + c[0], c[1], nab(c[0], true));
            frames(woof.gameCanvas::paint, 4);
            assertEquals("left, chx " + c[0], c[1], nab(c[0], false));
            frames(woof.gameCanvas::paint, 4);
        }
    }

    /** Squats facing right over a hole at potx; returns the points. */
    int squat(int potx) throws InterruptedException {
        // potcnt 2 and eleven frames give the squat time to finish and be scored.
        woof.score3 = 0;
        woof.potcnt = 2;
        woof.potx = potx;
        woof.gameCanvas.keyPressed(DOWN);
        frames(woof.gameCanvas::paint, 11);
        return woof.score3;
    }

    @Test
    public void holeComesAfterWooferBannerAndSquatOverItScores() throws Exception {
        heldGame();
        woof.levels = 4;
        woof.tmr = 1;
        // The hole stage follows the crook stage in the same way: the timer runs out and, after 40
        // frames, the game is at level 5.
        frames(woof.gameCanvas::paint, 40);
        assertEquals(5, woof.levels);
        woof.dx = 50;
        assertEquals(1, squat(50));
    }

    @Test
    public void dropScoresOnlyNearTheHoleAndAMissShowsBanner() throws Exception {
        heldGame();
        woof.levels = 5;
        woof.dx = 50;
        // The dog at 50 scores over a hole 5 px away but not over one 12 px away. Pixel (1, 61) is
        // 0x80C0FF after the scoring squat and black after the miss.
        assertEquals(1, squat(55));
        assertEquals(0x80C0FF, pixel(1, 61));
        frames(woof.gameCanvas::paint, 9);
        assertEquals(0, squat(62));
        assertEquals(0, pixel(1, 61));
    }

    /** Runs the level 5 timer out with the given stage scores; the host shows game over. */
    void gameOver(int score1, int score2, int score3) throws InterruptedException {
        heldGame();
        woof.levels = 5;
        woof.score1 = score1;
        woof.score2 = score2;
        woof.score3 = score3;
        woof.tmr = 1;
        // At level 5 the timer running out ends the game at once: screen 15. The test then waits
        // for the host to show the game-over canvas with tot at 1 or more.
        frames(woof.gameCanvas::paint, 1);
        assertEquals(15, woof.screen);
        waitFor(() -> woof.display.getCurrent() == woof.gameover && woof.tot >= 1);
        holdHost();
    }

    @Test
    public void gameOverShowsTotalPlaysTune2OnceAndStoresBeatenTopScore() throws Exception {
        storeTopScore(10);
        gameOver(20, 5, 3);
        // The total is the three stage scores, 20 + 5 + 3 = 28. It beats the stored 10, so 28 is
        // stored.
        assertEquals(28, woof.score);
        assertTrue(woof.sound2.playing);
        assertEquals(28, woof.HighScoreDisplayDB());
        woof.sound2.stop();
        // Once stopped, tune 2 stays stopped for 20 further frames, so it plays only once per game
        // over.
        frames(woof.gameover::paint, 20);
        assertFalse(woof.sound2.playing);
    }

    @Test
    public void gameOverKeepsTopScoreThatIsNotBeaten() throws Exception {
        storeTopScore(30);
        gameOver(20, 5, 3);
        frames(woof.gameover::paint, 2);
        // 30 is above the total of 28, so it stays as the top score; SOFT then leads back to menu
        // screen 2.
        assertEquals(30, woof.HighScoreDisplayDB());
        woof.gameover.keyPressed(SOFT);
        waitFor(() -> woof.screen == 2);
    }

    @Test
    public void playAgainStartsAfreshAtLevel1() throws Exception {
        storeTopScore(0);
        gameOver(20, 5, 3);
        // SELECT on game over returns to the intro with gameend 1 and game 0, so row 1 starts a
        // new game at level 1 with score 0 and a fresh timer.
        woof.gameover.keyPressed(SELECT);
        waitFor(() -> woof.display.getCurrent() == woof.intro);
        assertEquals(1, woof.gameend);
        assertEquals(0, woof.game);
        choose(1);
        waitFor(() -> woof.display.getCurrent() == woof.gameCanvas);
        assertEquals(1, woof.levels);
        assertEquals(0, woof.score);
        assertTrue(woof.tmr > 500);
    }

    @Test
    public void softKeyPausesAndContinueResumesSameGame() throws Exception {
        startGame();
        // SOFT leaves a game running (game 1, gameend 0). A score1 set while paused survives the
        // resume, and the timer is not reset: it stays within 100 ticks of its paused value.
        woof.gameCanvas.keyPressed(SOFT);
        waitFor(() -> woof.display.getCurrent() == woof.intro);
        int tmr = woof.tmr;
        woof.score1 = 3;
        assertEquals(1, woof.game);
        assertEquals(0, woof.gameend);
        woof.intro.keyPressed(SELECT);
        waitFor(() -> woof.display.getCurrent() == woof.gameCanvas);
        assertEquals(3, woof.score1);
        assertTrue(woof.tmr <= tmr && woof.tmr > tmr - 100);
    }
}
