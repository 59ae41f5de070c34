/*
 * Runs a dog game on a layout fixed at 128 by 128 pixels. The dog walks, jumps to grab flying
 * newspapers in levels 1 to 3, jumps at a moving crook in level 4 and squats over a hole in level
 * 5, with three timed phases of 600 ticks each. Woof keeps all game and menu state in fields that
 * three canvases and a timer task read and write. Every 60 ms FieldMover asks the canvas named by
 * screen to repaint, and each paint both advances and draws the state. Key handlers only set flags
 * that later paints act on, and the top score is kept as one byte in a record store.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.sound.SoundListener;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The MIDlet itself. Besides the lifecycle methods it owns the shared state, the four Sound
 * objects and the record-store helpers. The nested canvases reach all of it through their outer
 * reference, so any field here may be changed from a key handler, a paint or the timer path.
 */
public class Woof extends MIDlet implements SoundListener {
    Display display;
    Intro intro;
    GameCanvas gameCanvas;
    Gameover gameover;
    FieldMover mover = new FieldMover(this);
    /**
     * Replaced in startApp: a cancelled Timer cannot schedule again, so startApp cancels this one
     * and builds a fresh Timer each time it runs.
     */
    Timer timer = new Timer();
    public Image nw1;
    public Image nw2;
    public Image loading;
    public Image imgintro;
    public Image int2;
    public Image imgbg;
    public Image d1;
    public Image d2;
    public Image d3;
    public Image d4;
    public Image u1;
    public Image dt1;
    public Image dt2;
    public Image sh;
    public Image ch1;
    public Image ch2;
    public Image blood;
    public Image squat;
    public Image shit;
    public Image t2do;
    public Image g1;
    public Image g2;
    public Image g3;
    public Image go1;
    public Image go2;
    public Image go3;
    /**
     * Top score read back from the record store by Gameover, as a signed byte widened to int.
     */
    public int storedScore = 0;
    /**
     * Layout width and height, both set to 128 in startApp; respawn points, the score bar and
     * full-width fills are derived from them.
     */
    public int w;
    public int h;
    /**
     * Set to 1 while the dog carries newspaper 1; ctch2 and ctch3 do the same for papers 2 and 3.
     * The catch tests require all three to be 0, so at most one paper is held at a time, and the
     * jump's landing clears whichever one is set.
     */
    public int ctch1;
    /**
     * Top-left of newspaper 1 in its flight; the nw2 and nw3 pairs follow the same rules.
     */
    public int nw1x;
    public int nw1y;
    /**
     * Flight phase of paper 1: 0 while it climbs, 1 while it falls. In level 4 paint reuses it as
     * a 1 to 6 animation counter for the crook, which is why it is cleared when level 4 begins.
     */
    public int dir1;
    public int ctch2;
    public int nw2x;
    public int nw2y;
    public int dir2;
    public int ctch3;
    public int nw3x;
    public int nw3y;
    public int dir3;
    public int xran;
    /**
     * Random spawn height for a newspaper, between 20 and 49.
     */
    public int yran;
    /**
     * Game stage 1 to 5. Stages 1 to 3 are newspaper stages picked from score1, 4 is the crook
     * stage and 5 is the hole stage; within a game the value only rises.
     */
    public int levels;
    public int paper;
    /**
     * Dog action: 0 walking or standing, 1 jumping, 2 squatting. It picks which drawing block in
     * GameCanvas.paint runs.
     */
    public int u;
    /**
     * Progress through the current jump or squat, 0 when idle. A jump runs 1, 2, 3 and back to 0,
     * and a squat counts 1 to 20. RIGHT, LEFT, UP and DOWN are all ignored while it is non-zero.
     */
    public int u0;
    /**
     * Facing flags: lt is 1 when the dog faces left and rt when it faces right; startApp and the
     * key handlers keep exactly one of them set.
     */
    public int lt;
    public int rt;
    /**
     * Tail animation counter for the standing dog, running 1 to 10: frames 1 to 5 draw dt1, frames
     * 6 to 10 draw dt2, and it wraps to 0 at 10.
     */
    public int tl;
    /**
     * Right-step phase: a RIGHT press sets 1, and each paint advances it 1, 2, 3, 0, moving the
     * dog 5 px per frame. d0 does the same for left steps.
     */
    public int d;
    public int d0;
    /**
     * Dog's top-left position; dy is 97 on the ground and only the jump changes it.
     */
    public int dx;
    public int dy;
    /**
     * Sum of score1, score2 and score3, recomputed at the end of each game paint and shown on the
     * game-over screen.
     */
    public int score;
    /**
     * Crook's x, moved 17 px left every sixth frame; chy stays 15.
     */
    public int chx;
    public int chy;
    /**
     * Set by a successful jump at the crook. The next paint draws blood under the dog, moves the
     * crook off to -35 and clears the flag.
     */
    public int ctch4;
    /**
     * Points from the newspaper stages; score2 holds the crook stage points and score3 the hole
     * stage points.
     */
    public int score1;
    /**
     * Set to 1 when stage 5 runs out, so the next start from the menu runs PlayAgain; the menu
     * then shows Play Again instead of Start2play.
     */
    public int gameend;
    /**
     * 1 while a game is shown or left paused in the menu, 0 after End; it makes the first menu
     * item read Continue2play.
     */
    public int game;
    /**
     * Frame counter for the current hole: 1 picks a spot and 2 to 14 draw it. It goes back to 0
     * only when a squat scores or the chosen spot lands under the dog.
     */
    public int potcnt;
    public int potx;
    public int poty;
    public int score2;
    /**
     * Ticks left in the current stage, counted down once per game paint.
     */
    public int tmr;
    /**
     * Shared counter. During a squat it is 1 once that squat has scored; on the game-over screen
     * it counts frames for the tail and the one-shot sound. End is reached only after stage 5 sets
     * it to 0, so Gameover starts counting from 1.
     */
    public int tot;
    /**
     * 1 while a stage-end banner is up; newspapers, crook and hole are neither moved nor drawn,
     * and tmr stops.
     */
    public int frozen;
    /**
     * Frames the current stage-end banner has been shown; reaching 40 ends the banner.
     */
    public int bannerFrames;
    public int score3;
    private Random mRandom;
    public Image imgblink;
    public Image imgmenu;
    /**
     * Current screen: 0 loading, 1 title, 2 menu, 3 and 4 info pages, 5 top score, 6 exit, 10
     * game, 15 game over. FieldMover routes repaints by it, and Intro.paint hands over to the game
     * canvas on 10.
     */
    int screen;
    /**
     * Frames painted on the loading screen; the bar is count times 5 px wide.
     */
    int count;
    /**
     * 5 while the title screen is up, so that Intro.scroll turns a select press into the menu; 0
     * otherwise.
     */
    int introReady;
    int selectx;
    /**
     * Y of the highlighted menu row: 45 for item 1, moving 11 px per item to 100 for item 6,
     * matching the row positions in Intro.paint.
     */
    int selecty;
    /**
     * Highlight index 1 to 6, kept in step with menuNo by the menu key handling.
     */
    int selectNo;
    int up;
    int down;
    int right;
    int left;
    /**
     * A pending select press. Key handlers set it only when it is 0, and Intro.scroll consumes it.
     */
    int fire;
    /**
     * 0 means sound is on and 1 means off. The menu shows "Sound(on)" for 0, and every play call
     * is guarded by soundOff == 0.
     */
    int soundOff;
    /**
     * Title-screen frame counter cycling 1 to 11.
     */
    int introcnt;
    /**
     * Selected menu item, 1 to 6 from top to bottom; Intro.scroll reads it to decide what select
     * does.
     */
    int menuNo = 0;

    /**
     * Record store name for the top score.
     */
    static final String DBNAME = "Test"; 
    /**
     * True until Gameover saves a new top score, so the save happens once per game; PlayAgain and
     * the game canvas constructor set it back.
     */
    public boolean highscorecheck = true;
    public boolean highscoretext = false;

    /**
     * Each Sound is built from bytes decoded by hexToBytes. Field initializers run in textual
     * order before the constructor body, so each data array must stay declared above the Sound
     * that uses it.
     */
    byte[] soundData1 =  hexToBytes("024A3A55A5B9D1C9BC0400131CB24D5946A8E3545DA000");
    Sound sound1 = new Sound(soundData1, 1);
    byte[] soundData2 =  hexToBytes("024A3A51BDD995C80400171C924D494624A310718838C000");
    Sound sound2 = new Sound(soundData2, 1);
    byte[] soundData3 =  hexToBytes("024A3A558D85D18DA004000F1C9310498824DB4000");
    Sound sound3 = new Sound(soundData3, 1);
    byte[] soundData4 =  hexToBytes("024A3A5189A5D19404001B26B31059782CC416660B3105976800");
    Sound sound4 = new Sound(soundData4, 1);

    /**
     * Builds the three canvases, each keeping this MIDlet as outer, and fetches the Display.
     * Images are loaded later in startApp.
     */
    public Woof() {
        this.intro = new Intro(this);
        this.gameCanvas = new GameCanvas(this);
        this.gameover = new Gameover(this);
        this.display = Display.getDisplay(this);
    }

    /**
     * Leaves the game: screen 15 makes FieldMover repaint the game-over canvas, and game 0 makes
     * the menu stop offering Continue2play.
     */
    public void End() {
        this.screen = 15;
        this.game = 0;
        this.display.setCurrent(this.gameover);
    }

    /**
     * Resets per-game state to the values startApp uses. w, h and soundOff carry over between
     * games, and nw1x depends on w already being set.
     */
    public void PlayAgain() {
        this.count = 0;
        this.up = 0;
        this.down = 0;
        this.fire = 0;
        this.selectx = 0;
        this.selecty = 45;
        this.selectNo = 1;
        this.menuNo = 1;
        this.score = 0;
        this.dx = 20;
        this.tmr = 600;
        this.dy = 97;
        this.levels = 1;
        this.nw1x = this.w + 10;
        this.nw1y = 30;
        this.ctch1 = 0;
        this.ctch2 = 0;
        this.ctch3 = 0;
        this.ctch4 = 0;
        this.dir1 = 0;
        this.dir2 = 0;
        this.dir3 = 0;
        this.u0 = 0;
        this.u = 0;
        this.d = 0;
        this.d0 = 0;
        this.rt = 1;
        this.lt = 0;
        this.score1 = 0;
        this.score2 = 0;
        this.score3 = 0;
        this.potcnt = 0;
        // chx 128 puts the crook at the right edge when level 4 begins.
        this.chx = 128;
        this.chy = 15;
        this.tot = 0;
        this.frozen = 0;
        this.bannerFrames = 0;
        this.highscorecheck = true;
        this.highscoretext = false;
    }

    // Replaces the stored top score (a single byte in record 1) with the given score.
    public boolean HighScore(final int currentScore) {
        byte[] record = new byte[1];
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(DBNAME, true);
            try {
                record = rs.getRecord(1);
            }
            catch (InvalidRecordIDException e2) {
                record[0] = 0;
            }
            // Deleting and recreating the store leaves it empty, so the record added next takes ID
            // 1, the ID HighScoreDisplayDB reads.
            rs.closeRecordStore();
            RecordStore.deleteRecordStore(DBNAME);
            rs = RecordStore.openRecordStore(DBNAME, true);
            // Only the low eight bits survive the cast, so a score of 300 is stored as 44 and one
            // of 200 reads back as -56.
            final byte[] recData = { (byte)currentScore };
            rs.addRecord(recData, 0, recData.length);
            rs.closeRecordStore();
        }
        catch (RecordStoreException rme) {
        }
        return true;
    }

    /**
     * Returns the first byte of record 1 as a signed value, or 0 when the store has no record 1 or
     * a record-store call throws. Opening with create set to true means the first call on a device
     * makes an empty store.
     */
    public byte HighScoreDisplayDB() {
        byte[] record = new byte[1];
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(DBNAME, true);
            try {
                record = rs.getRecord(1);
                rs.closeRecordStore();
                rs = null;
                return record[0];
            }
            catch (InvalidRecordIDException e2) {
                record[0] = 0;
                rs.closeRecordStore();
                rs = null;
                return 0;
            }
        }
        catch (RecordStoreException rme) {
            return 0;
        }
    }

    // Decodes a string of hex digit pairs into bytes.
    public static byte[] hexToBytes(String s) {
        // Upper-casing lets lowercase hex digits take the 'A' to 'F' branch.
        s = s.toUpperCase();
        // One byte per digit pair; with an odd length the last digit is ignored.
        final byte[] byteArray = new byte[s.length() / 2];
        int i = 0;
        int counter;
        int order;
        // Each pass reads two characters starting at counter: the first gives the high four bits
        // and the second the low four. For example "7f" becomes "7F", which is 7*16 + 15 = 127,
        // while "FF" gives 255, which the byte cast stores as -1.
        for (counter = 0, order = s.length() / 2; order > 0; counter += 2, --order) {
            int temp = 0;
            if (s.charAt(counter) >= '0' && s.charAt(counter) <= '9') {
                temp = (s.charAt(counter) - '0') * 16;
            }
            else {
                temp = (s.charAt(counter) - 'A' + 10) * 16;
            }
            if (s.charAt(counter + 1) >= '0' && s.charAt(counter + 1) <= '9') {
                temp += s.charAt(counter + 1) - '0';
            }
            else {
                temp += s.charAt(counter + 1) - 'A' + 10;
            }
            byteArray[i] = (byte)temp;
            ++i;
        }
        return byteArray;
    }

    /**
     * Loads the game sprites, puts all game and menu state at its starting values, starts the 60
     * ms tick and shows the intro canvas at the loading screen. If one load throws, that image and
     * every later one in the list are not loaded by this call, and the method carries on.
     */
    public void startApp() {
        try {
            this.imgmenu = Image.createImage("/bgmenu.png");
            this.imgbg = Image.createImage("/bg.png");
            this.d1 = Image.createImage("/dog1.png");
            this.d2 = Image.createImage("/dog2.png");
            this.d3 = Image.createImage("/dog3.png");
            this.d4 = Image.createImage("/dog4.png");
            this.dt1 = Image.createImage("/dt1.png");
            this.dt2 = Image.createImage("/dt2.png");
            this.u1 = Image.createImage("/dogjump.png");
            this.squat = Image.createImage("/dog3t.png");
            this.shit = Image.createImage("/3t.png");
            this.sh = Image.createImage("/shadow.png");
            this.ch1 = Image.createImage("/chor1.png");
            this.ch2 = Image.createImage("/chor2.png");
            this.nw1 = Image.createImage("/news1.png");
            this.nw2 = Image.createImage("/news2.png");
            this.blood = Image.createImage("/blod.png");
            this.t2do = Image.createImage("/t2do.png");
        }
        catch (Exception ex) {}
        this.screen = 0;
        this.count = 0;
        this.up = 0;
        this.down = 0;
        this.fire = 0;
        this.soundOff = 0;
        this.selectx = 0;
        this.selecty = 45;
        this.selectNo = 1;
        this.menuNo = 1;
        // The layout is fixed at 128 by 128 rather than read from the canvas; positions such as
        // the ground line at dy 97, the shadow row 118 and the menu rows assume it.
        this.w = 128;
        this.h = 128;
        this.score = 0;
        this.dx = 20;
        this.tmr = 600;
        this.dy = 97;
        this.levels = 1;
        this.nw1x = this.w + 10;
        this.nw1y = 30;
        this.ctch1 = 0;
        this.ctch2 = 0;
        this.ctch3 = 0;
        this.ctch4 = 0;
        this.dir1 = 0;
        this.dir2 = 0;
        this.dir3 = 0;
        this.u0 = 0;
        this.u = 0;
        this.d = 0;
        this.d0 = 0;
        this.rt = 1;
        this.lt = 0;
        this.score1 = 0;
        this.score2 = 0;
        this.score3 = 0;
        this.potcnt = 0;
        this.chx = 128;
        this.chy = 15;
        this.tot = 0;
        this.frozen = 0;
        this.bannerFrames = 0;
        this.sound1.setGain(55);
        this.sound2.setGain(55);
        this.sound3.setGain(55);
        this.sound4.setGain(55);
        this.timer.cancel();
        this.timer = new Timer();
        // FieldMover runs on the timer's thread with no initial delay and a 60 ms period, so a
        // 600-tick stage lasts about 36 seconds when each tick yields one paint.
        this.timer.schedule(new FieldMover(this), 0L, 60L);
        this.display.setCurrent(this.intro);
    }

    public void pauseApp() {
    }

    /**
     * Stops the tick task; Intro also calls this before notifyDestroyed when Exit is chosen.
     */
    public void destroyApp(final boolean unconditional) {
        this.timer.cancel();
    }

    public void soundStateChanged(final Sound s, final int eventType) {
    }

    /**
     * Title, menu and info screens, chosen by screen. It is repainted through scroll on every
     * tick.
     */
    public static class Intro extends FullCanvas
    {
        private final Woof outer;
        public Intro(final Woof outer) {
            this.outer = outer;
        }

        /**
         * Paints the screen selected by screen. For the loading, exit and game-start cases it also
         * moves to the next state, so screen changes happen inside paint as well as in scroll.
         */
        public void paint(final Graphics g) {
            DirectUtils.getDirectGraphics(g);
            ++this.outer.count;
            // Loading screen: the bar grows 5 px per paint inside a 105 px frame, so at count 21
            // it is full at 105 px and the title screen takes over.
            if (this.outer.screen == 0) {
                try {
                    this.outer.loading = Image.createImage("/loading.png");
                }
                catch (Exception ex) {}
                g.drawImage(this.outer.loading, 0, 0, 20);
                g.setColor(0, 0, 0);
                g.fillRect(12, 118, this.outer.count * 5, 5);
                g.setColor(255, 180, 0);
                g.drawRect(12, 118, 105, 5);
                if (this.outer.count > 20) {
                    this.outer.screen = 1;
                    this.outer.count = 0;
                    this.outer.introReady = 0;
                    // The sounds are stopped before one is played, here and at every other play
                    // call, so a new sound never starts over an earlier one.
                    if (this.outer.soundOff == 0) {
                        this.outer.sound1.stop();
                        this.outer.sound2.stop();
                        this.outer.sound3.stop();
                        this.outer.sound4.stop();
                        this.outer.sound1.play(1);
                    }
                    this.outer.loading = null;
                }
            } else {
                if (this.outer.screen == 1) {
                    try {
                        this.outer.imgintro = Image.createImage("/intro.png");
                        this.outer.imgblink = Image.createImage("/blink.png");
                        this.outer.int2 = Image.createImage("/intro2.png");
                    }
                    catch (Exception ex2) {}
                    g.drawImage(this.outer.imgintro, 0, 0, 20);
                    // introcnt runs 1 to 11 and then resets. The blink image is hidden on counts 5
                    // and 10, and the intro2 overlay shows on counts 7 to 10.
                    ++this.outer.introcnt;
                    if (this.outer.introcnt % 5 != 0) {
                        g.drawImage(this.outer.imgblink, 5, 115, 20);
                    }
                    if (this.outer.introcnt > 6 && this.outer.introcnt <= 10) {
                        g.drawImage(this.outer.int2, 48, 52, 20);
                    }
                    if (this.outer.introcnt > 10) {
                        this.outer.introcnt = 0;
                    }
                    // Re-armed on every title paint; scroll clears it when select moves on to the
                    // menu.
                    this.outer.introReady = 5;
                }
                else if (this.outer.screen == 2) {
                    // The title images are released here; screen 1 loads them again if it is
                    // shown.
                    this.outer.imgintro = null;
                    this.outer.int2 = null;
                    g.drawImage(this.outer.imgmenu, 0, 0, 20);
                    // Highlight bar in dark red (10223616 is 0x9C0000) behind the row at selecty,
                    // with white edge marks; the labels are light grey 0xCCCCCC. Anchor 17 is
                    // Graphics.TOP | Graphics.HCENTER, so each label centers on the canvas width.
                    g.setColor(10223616);
                    g.fillRect(25, this.outer.selecty, 80, 8);
                    g.setColor(16777215);
                    g.fillRect(26, this.outer.selecty, 2, 8);
                    g.fillRect(102, this.outer.selecty, 2, 8);
                    g.setColor(13421772);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    // First item label: Continue2play whenever game is 1, whatever gameend holds;
                    // otherwise Play Again after a finished game and Start2play before the first
                    // one.
                    if (this.outer.gameend == 1) {
                        if (this.outer.game == 1) {
                            g.drawString("Continue2play", this.getWidth() / 2, 45, 17);
                        }
                        else {
                            g.drawString("Play Again", this.getWidth() / 2, 45, 17);
                        }
                    }
                    if (this.outer.gameend != 1) {
                        if (this.outer.game == 1) {
                            g.drawString("Continue2play", this.getWidth() / 2, 45, 17);
                        }
                        else {
                            g.drawString("Start2play", this.getWidth() / 2, 45, 17);
                        }
                    }
                    g.drawString("Game2play", this.getWidth() / 2, 56, 17);
                    g.drawString("How2play", this.getWidth() / 2, 67, 17);
                    if (this.outer.soundOff == 0) {                                    
                        g.drawString("Sound(on)", this.getWidth() / 2, 78, 17);       
                    }                                                                 
                    else {                                                            
                        g.drawString("Sound(off)", this.getWidth() / 2, 78, 17);      
                    }                                                                 
                    g.drawString("Top Score", this.getWidth() / 2, 89, 17);
                    g.drawString("Exit", this.getWidth() / 2, 100, 17);
                }
                else if (this.outer.screen == 3) {
                    g.drawImage(this.outer.imgmenu, 0, 0, 20);
                    g.setColor(10223616);
                    g.fillRect(0, 46, this.outer.w, 100);
                    g.setColor(13421772);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    g.drawString("Game2play ", this.getWidth() / 2, 35, 17);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                    g.drawString("Train to be a good doggie!", 1, 50, 20);
                    g.drawString("LEVEL1:An eye for news?", 2, 62, 20);
                    g.drawString("Grab the newspapers!", 2, 72, 20);
                    g.drawString("LEVEL2:R u a watchdog?", 2, 82, 20);
                    g.drawString("Nab the intruder", 2, 92, 20);
                    g.drawString("LEVEL3:Got trained yet?", 2, 102, 20);
                    g.drawString("Poop in the hole.", 2, 112, 20);
                }
                else if (this.outer.screen == 4) {       
                    g.drawImage(this.outer.imgmenu, 0, 0, 20);
                    g.setColor(10223616);
                    g.fillRect(0, 46, this.outer.w, 100);
                    g.setColor(13421772);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    g.drawString("How2play", this.getWidth() / 2, 35, 17);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                    g.drawString("Move Left: LEFT/4.", 2, 52, 20);
                    g.drawString("Move Right: RIGHT/6.", 2, 62, 20);
                    g.drawString("Level 1: UP/2 to jump.", 2, 72, 20);
                    g.drawString("Level 2: UP/2 to nab.", 2, 82, 20);
                    g.drawString("Level 3: DOWN/8 to poop.", 2, 92, 20); 
                }
                else if (this.outer.screen == 5) {
                    g.drawImage(this.outer.imgmenu, 0, 0, 20);
                    g.setColor(13421772);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    g.drawString("You Scored:", this.getWidth() / 2, 55, 17);
                    // The stored top score is read from the record store on each paint of this
                    // page.
                    g.drawString(this.outer.HighScoreDisplayDB() + " Points", this.getWidth() / 2, 67, 17);
                }
                else if (this.outer.screen == 6) {
                    // Reached on the paint after select on item 6.
                    this.outer.destroyApp(false);
                    this.outer.notifyDestroyed();
                }
                else if (this.outer.screen == 10) {
                    // Starting from the menu: a finished game is reset through PlayAgain first,
                    // while a game left with raw key -6 resumes with its state intact. From here
                    // screen stays 10, so FieldMover drives the game canvas.
                    if (this.outer.gameend == 1) {
                        this.outer.gameend = 0;
                        this.outer.PlayAgain();
                    }
                    this.outer.imgintro = null;
                    this.outer.imgblink = null;
                    this.outer.int2 = null;
                    this.outer.display.setCurrent(this.outer.gameCanvas);
                }
            }
        }
        
        // Acts on a pending select press for the current menu screen, then redraws.
        public void scroll() {
            // Branch order matters: the title check comes first and ignores screen, so select on
            // the title always goes to the menu. A press that matches no branch stays pending in
            // fire, so one made during loading is acted on by the first tick after the title
            // screen sets introReady.
            if (this.outer.fire == 1 && this.outer.introReady == 5) {
                this.outer.screen = 2;
                this.outer.introReady = 0;
                this.outer.fire = 0;
            }
            else if (this.outer.fire == 1 && this.outer.screen == 2 && this.outer.menuNo == 1) {
                // Play: screen 10 is acted on in the next paint, which switches to the game
                // canvas.
                this.outer.screen = 10;
                this.outer.fire = 0;
            }
            else if (this.outer.fire == 1 && this.outer.screen == 2 && this.outer.menuNo == 2) {
                this.outer.screen = 3;
                this.outer.fire = 0;
            }
            else if (this.outer.fire == 1 && this.outer.screen == 3 && this.outer.menuNo == 2) {
                // The info and top-score pages go back to the menu on select because menuNo cannot
                // change while they are shown; UP and DOWN handling only runs on screen 2.
                this.outer.screen = 2;
                this.outer.fire = 0;
            }
            else if (this.outer.fire == 1 && this.outer.screen == 2 && this.outer.menuNo == 3) {
                this.outer.screen = 4;
                this.outer.fire = 0;
            }
            else if (this.outer.fire == 1 && this.outer.screen == 4 && this.outer.menuNo == 3) {
                this.outer.screen = 2;
                this.outer.fire = 0;
            }
            else if (this.outer.fire == 1 && this.outer.screen == 2 && this.outer.menuNo == 4 && this.outer.soundOff == 0) {
                // The sound toggle stays on the menu; the label is redrawn from soundOff on the
                // next paint.
                this.outer.soundOff = 1;
                this.outer.fire = 0;
            }
            else if (this.outer.fire == 1 && this.outer.screen == 2 && this.outer.menuNo == 4 && this.outer.soundOff == 1) {
                this.outer.soundOff = 0;
                this.outer.fire = 0;
            }
            else if (this.outer.fire == 1 && this.outer.screen == 2 && this.outer.menuNo == 5) {
                this.outer.screen = 5;
                this.outer.fire = 0;
            }
            else if (this.outer.fire == 1 && this.outer.screen == 5 && this.outer.menuNo == 5) {
                this.outer.screen = 2;
                this.outer.fire = 0;
            }
            else if (this.outer.fire == 1 && this.outer.screen == 2 && this.outer.menuNo == 6) {
                // Exit leaves fire set; the next paint sees screen 6 and ends the MIDlet.
                this.outer.screen = 6;
            }
            // Every tick repaints, which is what animates the loading bar and the title even
            // without input.
            this.repaint();
        }

        /**
         * UP and DOWN move the highlight only on the menu screen and wrap around at both ends.
         * Select of either kind only raises fire, which scroll acts on at the next tick.
         */
        public void keyPressed(final int keyCode) {
            // Raw key code -6 also counts as select.
            switch (this.getGameAction(keyCode)) {
                case UP: {
                    if (this.outer.screen == 2) {
                        // Going up from item 3 changes selectNo from 3 to 2, selecty from 67 to 56
                        // and menuNo to 2. From item 1, menuNo drops to 0 and the wrap below
                        // selects item 6 at y 100.
                        if (this.outer.selectNo > 1) {
                            --this.outer.selectNo;
                            this.outer.selecty -= 11;
                        }
                        if (this.outer.selectNo <= 1) {
                            this.outer.selectNo = 1;
                        }
                        --this.outer.menuNo;
                        if (this.outer.menuNo < 1) {
                            this.outer.fire = 0;
                            this.outer.selecty = 100;
                            this.outer.selectNo = 6;
                            this.outer.menuNo = 6;
                        }
                        break;
                    }
                    break;
                }
                case DOWN: {
                    if (this.outer.screen == 2) {
                        // Going down from item 6 skips the step because selectNo is 6, then menuNo
                        // 7 wraps everything back to item 1 at y 45.
                        if (this.outer.selectNo <= 5) {
                            ++this.outer.selectNo;
                            this.outer.selecty += 11;
                        }
                        ++this.outer.menuNo;
                        if (this.outer.menuNo > 6) {
                            this.outer.fire = 0;
                            this.outer.selecty = 45;
                            this.outer.selectNo = 1;
                            this.outer.menuNo = 1;
                            break;
                        }
                        break;
                    }
                    break;
                }
                case FIRE: {
                    if (this.outer.fire == 0) {
                        this.outer.fire = 1;
                        break;
                    }
                    break;
                }
                default: {
                    if (keyCode == -6 && this.outer.fire == 0) {
                        this.outer.fire = 1;
                        break;
                    }
                    break;
                }
            }
        }
    }
    
    /**
     * The playing field. Each paint moves and draws the newspapers, the crook or the hole, the dog
     * and then the score bar, and handles stage changes and the end of the game; keyPressed only
     * starts steps, jumps and squats that later paints carry out.
     */
    public static class GameCanvas extends FullCanvas
    {
        private final Woof outer;

        /**
         * Arms the one-time top-score save for the first game.
         */
        public GameCanvas(final Woof outer) {
            this.outer = outer;
            outer.highscorecheck = true;
            outer.highscoretext = false;
        }

        /**
         * Called by FieldMover on each tick while screen is 10; the repaint leads to paint, where
         * the state moves.
         */
        public void scroll() {
            this.repaint();
        }

        public void paint(final Graphics g) {
            // Marks a game in progress so the menu offers Continue2play if the player leaves with
            // raw key -6.
            this.outer.game = 1;
            final DirectGraphics dg = DirectUtils.getDirectGraphics(g);
            // The background starts at y 18 because the top 18 px are covered by the score bar
            // drawn at the end of paint. Anchor 20 is Graphics.TOP | Graphics.LEFT.
            g.drawImage(this.outer.imgbg, 0, 18, 20);

            //DRAWING NEWSPAPERS

            if (this.outer.ctch1 == 0 && this.outer.levels <= 3 && this.outer.frozen == 0) {
                // Newspaper 1 flies in levels 1 to 3. While climbing it moves 5 left and 2 up per
                // frame until y is below 15, then it falls 4 left and 3 down. From the spawn at
                // (138, 30) the eighth frame reaches (98, 14) and turns, and the falling step in
                // that same frame leaves it at (94, 17).
                if (this.outer.dir1 == 0) {
                    this.outer.nw1x -= 5;
                    this.outer.nw1y -= 2;
                    if (this.outer.nw1y < 15) {
                        this.outer.dir1 = 1;
                    }
                }
                if (this.outer.dir1 == 1) {
                    this.outer.nw1x -= 4;
                    this.outer.nw1y += 3;
                }
                // Off the left edge or below h - 10 = 118, the paper respawns at x = w + 10 with a
                // new height. On that frame the nw2 image is drawn 14 px below the old position
                // instead of nw1.
                if (this.outer.nw1x < -10 || this.outer.nw1y > this.outer.h - 10) {
                    this.outer.dir1 = 0;
                    g.drawImage(this.outer.nw2, this.outer.nw1x, this.outer.nw1y + 14, 20);
                    this.outer.mRandom = new Random();
                    // nextInt() % 30 lies in -29 to 29; taking the absolute value and adding 20
                    // gives a height of 20 to 49.
                    this.outer.yran = this.outer.mRandom.nextInt() % 30;
                    if (this.outer.yran < 0) {
                        this.outer.yran = -this.outer.yran;
                    }
                    this.outer.yran += 20;
                    this.outer.nw1x = this.outer.w + 10;
                    this.outer.nw1y = this.outer.yran;
                }
                else {
                    g.drawImage(this.outer.nw1, this.outer.nw1x, this.outer.nw1y, 20);
                }
            }
            else if (this.outer.ctch1 == 1 && this.outer.rt == 1 && this.outer.levels <= 3 && this.outer.u0 != 0 && this.outer.frozen == 0) {
                // While paper 1 is held during a jump it is pinned relative to the dog: at dx +
                // 13, dy + 7 in the air and at dx + 16, dy + 11 on the landing frame when facing
                // right, and at dx - 5 when facing left.
                if (this.outer.u0 >= 1 && this.outer.u0 <= 2) {
                    this.outer.nw1x = this.outer.dx + 13;
                    this.outer.nw1y = this.outer.dy + 7;
                }
                else if (this.outer.u0 >= 3) {
                    this.outer.nw1x = this.outer.dx + 16;
                    this.outer.nw1y = this.outer.dy + 11;
                }
                g.drawImage(this.outer.nw2, this.outer.nw1x, this.outer.nw1y, 20);
            }
            else if (this.outer.ctch1 == 1 && this.outer.lt == 1 && this.outer.levels <= 3 && this.outer.u0 != 0 && this.outer.frozen == 0) {
                if (this.outer.u0 >= 1 && this.outer.u0 <= 2) {
                    this.outer.nw1x = this.outer.dx - 5;
                    this.outer.nw1y = this.outer.dy + 7;
                }
                else if (this.outer.u0 >= 3) {
                    this.outer.nw1x = this.outer.dx - 5;
                    this.outer.nw1y = this.outer.dy + 11;
                }
                g.drawImage(this.outer.nw2, this.outer.nw1x, this.outer.nw1y, 20);
            }
            // Paper 2 follows the same path in levels 2 and 3, and paper 3 only in level 3, but
            // paper 2 respawns at x = w rather than w + 10.
            if (this.outer.ctch2 == 0 && this.outer.levels >= 2 && this.outer.levels <= 3 && this.outer.frozen == 0) {
                if (this.outer.dir2 == 0) {
                    this.outer.nw2x -= 5;
                    this.outer.nw2y -= 2;
                    if (this.outer.nw2y < 15) {
                        this.outer.dir2 = 1;
                    }
                }
                if (this.outer.dir2 == 1) {
                    this.outer.nw2x -= 4;
                    this.outer.nw2y += 3;
                }
                if (this.outer.nw2x < -10 || this.outer.nw2y > this.outer.h - 10) {
                    this.outer.dir2 = 0;
                    g.drawImage(this.outer.nw2, this.outer.nw2x, this.outer.nw2y + 14, 20);
                    this.outer.mRandom = new Random();
                    this.outer.yran = this.outer.mRandom.nextInt() % 30;
                    if (this.outer.yran < 0) {
                        this.outer.yran = -this.outer.yran;
                    }
                    this.outer.yran += 20;
                    this.outer.nw2x = this.outer.w;
                    this.outer.nw2y = this.outer.yran;
                }
                else {
                    g.drawImage(this.outer.nw1, this.outer.nw2x, this.outer.nw2y, 20);
                }
            }
            else if (this.outer.ctch2 == 1 && this.outer.rt == 1 && this.outer.levels >= 2 && this.outer.levels <= 3 && this.outer.u0 != 0 && this.outer.frozen == 0) {
                if (this.outer.u0 >= 1 && this.outer.u0 <= 2) {
                    this.outer.nw2x = this.outer.dx + 13;
                    this.outer.nw2y = this.outer.dy + 7;
                }
                else if (this.outer.u0 >= 3) {
                    this.outer.nw2x = this.outer.dx + 16;
                    this.outer.nw2y = this.outer.dy + 11;
                }
                g.drawImage(this.outer.nw2, this.outer.nw2x, this.outer.nw2y, 20);
            }
            else if (this.outer.ctch2 == 1 && this.outer.lt == 1 && this.outer.levels >= 2 && this.outer.levels <= 3 && this.outer.u0 != 0 && this.outer.frozen == 0) {
                if (this.outer.u0 >= 1 && this.outer.u0 <= 2) {
                    this.outer.nw2x = this.outer.dx - 5;
                    this.outer.nw2y = this.outer.dy + 7;
                }
                else if (this.outer.u0 >= 3) {
                    this.outer.nw2x = this.outer.dx - 5;
                    this.outer.nw2y = this.outer.dy + 11;
                }
                g.drawImage(this.outer.nw2, this.outer.nw2x, this.outer.nw2y, 20);
            }
            if (this.outer.ctch3 == 0 && this.outer.levels == 3 && this.outer.frozen == 0) {
                if (this.outer.dir3 == 0) {
                    this.outer.nw3x -= 5;
                    this.outer.nw3y -= 2;
                    if (this.outer.nw3y < 15) {
                        this.outer.dir3 = 1;
                    }
                }    
                if (this.outer.dir3 == 1) {                                                       
                    this.outer.nw3x -= 4;                                                       
                    this.outer.nw3y += 3;                                                       
                }                                                                                 
                if (this.outer.nw3x < -10 || this.outer.nw3y > this.outer.h - 10) {      
                    this.outer.dir3 = 0;                                                          
                    g.drawImage(this.outer.nw2, this.outer.nw3x, this.outer.nw3y + 14, 20); 
                    this.outer.mRandom = new Random();                                            
                    this.outer.yran = this.outer.mRandom.nextInt() % 30;                          
                    if (this.outer.yran < 0) {                                                    
                        this.outer.yran = -this.outer.yran;                                       
                    }                                                                             
                    this.outer.yran += 20;                                                        
                    this.outer.nw3x = this.outer.w + 10;                                    
                    this.outer.nw3y = this.outer.yran;                                          
                }                                                                                 
                else {                                                                            
                    g.drawImage(this.outer.nw1, this.outer.nw3x, this.outer.nw3y, 20);      
                }                                                                                 
            }                                                                                     
            else if (this.outer.ctch3 == 1 && this.outer.rt == 1 && this.outer.levels == 3 && this.outer.u0 != 0 && this.outer.frozen == 0) {
                if (this.outer.u0 >= 1 && this.outer.u0 <= 2) {
                    this.outer.nw3x = this.outer.dx + 13;
                    this.outer.nw3y = this.outer.dy + 7;
                }
                else if (this.outer.u0 >= 3) {
                    this.outer.nw3x = this.outer.dx + 16;
                    this.outer.nw3y = this.outer.dy + 11;
                }
                g.drawImage(this.outer.nw2, this.outer.nw3x, this.outer.nw3y, 20);
            }
            else if (this.outer.ctch3 == 1 && this.outer.lt == 1 && this.outer.levels == 3 && this.outer.u0 != 0 && this.outer.frozen == 0) {
                if (this.outer.u0 >= 1 && this.outer.u0 <= 2) {
                    this.outer.nw3x = this.outer.dx - 5;
                    this.outer.nw3y = this.outer.dy + 7;
                }
                else if (this.outer.u0 >= 3) {
                    this.outer.nw3x = this.outer.dx - 5;
                    this.outer.nw3y = this.outer.dy + 11;
                }
                g.drawImage(this.outer.nw2, this.outer.nw3x, this.outer.nw3y, 20);
            }

            //DRAWING THE CHOR

            if (this.outer.levels == 4 && this.outer.frozen == 0) {
                // In level 4 dir1 counts frames 1 to 6: frames 1 to 3 draw ch1 in place, frames 4
                // to 6 draw ch2, and only frame 4 moves the crook 17 px left. So it advances 17 px
                // every six frames.
                ++this.outer.dir1;
                if (this.outer.dir1 > 6) {
                    this.outer.dir1 = 1;
                }
                if (this.outer.dir1 <= 3) {
                    g.drawImage(this.outer.ch1, this.outer.chx, this.outer.chy, 20);
                }
                else if (this.outer.dir1 > 3 && this.outer.dir1 <= 6) {
                    if (this.outer.dir1 == 4) {
                        this.outer.chx -= 17;
                        // Once at or beyond -90 it reappears at a random x of 25 to 129. After a
                        // hit sets chx to -35, the steps to -52, -69, -86 and -103 take four
                        // moves, or 24 frames, before it returns.
                        if (this.outer.chx <= -90) {
                            this.outer.chx = 128;
                            this.outer.mRandom = new Random();
                            this.outer.chx = this.outer.mRandom.nextInt() % 105;
                            if (this.outer.chx < 0) {
                                this.outer.chx = -this.outer.chx;
                            }
                            this.outer.chx += 25;
                        }
                    }
                    g.drawImage(this.outer.ch2, this.outer.chx, this.outer.chy, 20);
                }
                // ctch4 is set by the jump test further down in this paint, so the blood mark
                // appears on the following paint. After it the crook is sent to -35 and the flag
                // cleared.
                if (this.outer.ctch4 == 1) {
                    if (this.outer.rt == 1) {
                        g.drawImage(this.outer.blood, this.outer.dx + 3, this.outer.chy + 28, 20);
                    }
                    else if (this.outer.lt == 1) {
                        g.drawImage(this.outer.blood, this.outer.dx, this.outer.chy + 28, 20);
                    }
                    this.outer.chx = -35;
                    this.outer.ctch4 = 0;
                }
            }

            //DRAWING THE HOLE SPRITE
            
            if (this.outer.levels == 5 && this.outer.frozen == 0) {
                // potcnt 1 chooses a hole x of 20 to 99 on row 117. If that x falls within dx - 10
                // to dx + 46 the count goes back to 0, so the next frame tries again and a hole
                // never starts under the dog. Counts 2 to 14 draw the hole; later counts draw
                // nothing while the position still counts for scoring.
                ++this.outer.potcnt;
                if (this.outer.potcnt == 1) {
                    this.outer.poty = 117;
                    this.outer.mRandom = new Random();
                    this.outer.potx = this.outer.mRandom.nextInt() % 80;
                    if (this.outer.potx < 0) {
                        this.outer.potx = -this.outer.potx;
                    }
                    this.outer.potx += 20;
                    if (this.outer.potx <= this.outer.dx + 46 && this.outer.potx >= this.outer.dx - 10) {
                        this.outer.potcnt = 0;
                    }
                }
                else if (this.outer.potcnt >= 2 && this.outer.potcnt < 15) {
                    g.drawImage(this.outer.t2do, this.outer.potx, this.outer.poty, 20);
                }
            }

            //DRAWING THE DOG

            if (this.outer.rt == 1 && this.outer.u == 0) {
                // Facing right, standing: shadow, body and the tail frame picked by tl. A right
                // step (d 1 to 3) instead draws d2, d3 and d4 in turn and ends back at d 0.
                if (this.outer.d == 0) {
                    g.drawImage(this.outer.sh, this.outer.dx - 5, this.outer.dy + 20, 20);
                    g.drawImage(this.outer.d1, this.outer.dx, this.outer.dy, 20);
                    ++this.outer.tl;
                    if (this.outer.tl <= 5) {
                        dg.drawImage(this.outer.dt1, this.outer.dx, this.outer.dy + 3, 20, 0);
                    }
                    else if (this.outer.tl >= 6 && this.outer.tl <= 10) {
                        dg.drawImage(this.outer.dt2, this.outer.dx - 6, this.outer.dy + 4, 20, 0);
                        if (this.outer.tl == 10) {
                            this.outer.tl = 0;
                        }
                    }
                }
                else if (this.outer.d == 1) {
                    // Three 5 px moves per RIGHT press, so from dx 20 the dog ends at 35. The move
                    // is skipped once dx exceeds 80, so walking right tops out at 85.
                    if (this.outer.dx <= 80) {
                        this.outer.dx += 5;
                    }
                    g.drawImage(this.outer.sh, this.outer.dx - 5, this.outer.dy + 20, 20);
                    g.drawImage(this.outer.d2, this.outer.dx, this.outer.dy, 20);
                    this.outer.d = 2;
                }
                else if (this.outer.d == 2) {
                    if (this.outer.dx <= 80) {
                        this.outer.dx += 5;
                    }
                    g.drawImage(this.outer.sh, this.outer.dx - 5, this.outer.dy + 20, 20);
                    g.drawImage(this.outer.d3, this.outer.dx, this.outer.dy, 20);
                    this.outer.d = 3;
                }
                else if (this.outer.d == 3) {
                    if (this.outer.dx <= 80) {
                        this.outer.dx += 5;
                    }
                    g.drawImage(this.outer.sh, this.outer.dx - 5, this.outer.dy + 20, 20);
                    g.drawImage(this.outer.d4, this.outer.dx, this.outer.dy, 20);
                    this.outer.d = 0;
                }
            }
            // Facing left, the same sprites are drawn with manipulation 8192,
            // DirectGraphics.FLIP_HORIZONTAL, and the tail frames sit at dx + 25 and dx + 32 on
            // the mirrored side.
            if (this.outer.lt == 1 && this.outer.u == 0) {
                if (this.outer.d0 == 0) {
                    dg.drawImage(this.outer.d1, this.outer.dx, this.outer.dy, 20, 8192);
                    g.drawImage(this.outer.sh, this.outer.dx, this.outer.dy + 20, 20);
                    ++this.outer.tl;
                    if (this.outer.tl <= 5) {
                        dg.drawImage(this.outer.dt1, this.outer.dx + 25, this.outer.dy + 3, 20, 8192);
                    }
                    else if (this.outer.tl >= 6 && this.outer.tl <= 10) {
                        dg.drawImage(this.outer.dt2, this.outer.dx + 32, this.outer.dy + 4, 20, 8192);
                        if (this.outer.tl == 10) {
                            this.outer.tl = 0;
                        }
                    }
                }
                else if (this.outer.d0 == 1) {
                    // Left steps move only while dx is above 0 (above 5 in the middle frame), so
                    // the dog halts close to x 0.
                    if (this.outer.dx > 0) {
                        this.outer.dx -= 5;
                    }
                    g.drawImage(this.outer.sh, this.outer.dx, this.outer.dy + 20, 20);
                    dg.drawImage(this.outer.d2, this.outer.dx, this.outer.dy, 20, 8192);
                    this.outer.d0 = 2;
                }
                else if (this.outer.d0 == 2) {
                    if (this.outer.dx > 5) {
                        this.outer.dx -= 5;
                    }
                    g.drawImage(this.outer.sh, this.outer.dx, this.outer.dy + 20, 20);
                    dg.drawImage(this.outer.d3, this.outer.dx, this.outer.dy, 20, 8192);
                    this.outer.d0 = 3;
                }
                else if (this.outer.d0 == 3) {
                    if (this.outer.dx > 0) {
                        this.outer.dx -= 5;
                    }
                    g.drawImage(this.outer.sh, this.outer.dx, this.outer.dy + 20, 20);
                    dg.drawImage(this.outer.d4, this.outer.dx, this.outer.dy, 20, 8192);
                    this.outer.d0 = 0;
                }
            }
            // Jump facing right. u0 1 rises 17 px per frame and u0 2 falls 17 px, drifting 3 px
            // right while dx is at most 80. From the ground at dy 97 it goes 80, 63 and 46, where
            // 46 <= 58 turns it round, then 63 and 80, where it snaps to 97 with u0 3.
            if (this.outer.u == 1 && this.outer.rt == 1) {
                if (this.outer.u0 == 0) {
                    g.drawImage(this.outer.sh, this.outer.dx, 118, 20);
                    g.drawImage(this.outer.d1, this.outer.dx, this.outer.dy, 20);
                    ++this.outer.tl;
                    if (this.outer.tl <= 5) {
                        dg.drawImage(this.outer.dt1, this.outer.dx, this.outer.dy + 3, 20, 0);
                    }
                    else if (this.outer.tl >= 6 && this.outer.tl <= 10) {
                        dg.drawImage(this.outer.dt2, this.outer.dx - 6, this.outer.dy + 4, 20, 0);
                        if (this.outer.tl == 10) {
                            this.outer.tl = 0;
                        }
                    }
                }
                else if (this.outer.u0 == 1) {
                    this.outer.dy -= 17;
                    if (this.outer.dx <= 80) {
                        this.outer.dx += 3;
                    }
                    if (this.outer.dy <= 58) {
                        this.outer.u0 = 2;
                    }
                    g.drawImage(this.outer.sh, this.outer.dx - 3, 118, 20);
                    g.drawImage(this.outer.u1, this.outer.dx - 10, this.outer.dy, 20);
                }
                else if (this.outer.u0 == 2) {
                    this.outer.dy += 17;
                    if (this.outer.dx <= 80) {
                        this.outer.dx += 3;
                    }
                    g.drawImage(this.outer.sh, this.outer.dx - 3, 118, 20);
                    g.drawImage(this.outer.u1, this.outer.dx - 10, this.outer.dy, 20);
                    if (this.outer.dy >= 80) {
                        this.outer.u0 = 3;
                        this.outer.dy = 97;
                    }
                }
                else if (this.outer.u0 >= 3) {
                    // Landing takes one frame: u0 goes from 3 to 4 and is reset at once, clearing
                    // d and d0 and releasing a held paper. The paper is parked at (-25, 150), past
                    // the respawn test, so the next paint sends it back to the right edge.
                    ++this.outer.u0;
                    g.drawImage(this.outer.sh, this.outer.dx, 118, 20);
                    g.drawImage(this.outer.d3, this.outer.dx, this.outer.dy, 20);
                    if (this.outer.u0 >= 4) {
                        this.outer.u0 = 0;
                        this.outer.d = 0;
                        this.outer.d0 = 0;
                        if (this.outer.ctch1 == 1) {
                            this.outer.ctch1 = 0;
                            this.outer.nw1x = -25;
                            this.outer.nw1y = 150;
                        }
                        else if (this.outer.ctch2 == 1) {
                            this.outer.ctch2 = 0;
                            this.outer.nw2x = -25;
                            this.outer.nw2y = 150;
                        }
                        else if (this.outer.ctch3 == 1) {
                            this.outer.ctch3 = 0;
                            this.outer.nw3x = -25;
                            this.outer.nw3y = 150;
                        }
                    }
                }
                // Catch tests run in levels 1 to 3 on frames with u0 1 or 2, which see dy 80, 63,
                // 46 and 63. Facing right, the point dx + 10 must lie in [nwx, nwx + 20) and dy in
                // (nwy - 5, nwy + 20); at dy 46 that takes a paper with nwy from 27 to 50. Papers
                // are checked 1, 2, 3 and the first match wins.
                if (this.outer.levels <= 3) {
                    if (this.outer.u0 >= 1 && this.outer.u0 <= 2 && this.outer.dx + 10 >= this.outer.nw1x && this.outer.dx + 10 < this.outer.nw1x + 20 && this.outer.dy > this.outer.nw1y - 5 && this.outer.dy < this.outer.nw1y + 20 && this.outer.ctch1 == 0 && this.outer.ctch2 == 0 && this.outer.ctch3 == 0) {
                        this.outer.ctch1 = 1;
                        // A paper caught above y 45 is worth 2, any other 1.
                        if (this.outer.nw1y < 45) {
                            this.outer.score1 += 2;
                        }
                        else {
                            ++this.outer.score1;
                        }
                        // sound3 marks a newspaper catch; sound4 marks a crook hit, sound2 the
                        // game-over screen and sound1 the title.
                        if (this.outer.soundOff == 0) {
                            this.outer.sound1.stop();
                            this.outer.sound2.stop();
                            this.outer.sound3.stop();
                            this.outer.sound4.stop();
                            this.outer.sound3.play(1);
                        }
                    }
                    else if (this.outer.u0 >= 1 && this.outer.u0 <= 2 && this.outer.dx + 10 >= this.outer.nw2x && this.outer.dx + 10 < this.outer.nw2x + 20 && this.outer.dy > this.outer.nw2y - 5 && this.outer.dy < this.outer.nw2y + 20 && this.outer.ctch1 == 0 && this.outer.ctch2 == 0 && this.outer.ctch3 == 0) {
                        this.outer.ctch2 = 1;
                        if (this.outer.nw2y < 45) {
                            this.outer.score1 += 2;
                        }
                        else {
                            ++this.outer.score1;
                        }
                        if (this.outer.soundOff == 0) {
                            this.outer.sound1.stop();
                            this.outer.sound2.stop();
                            this.outer.sound3.stop();
                            this.outer.sound4.stop();
                            this.outer.sound3.play(1);
                        }
                    }
                    else if (this.outer.u0 >= 1 && this.outer.u0 <= 2 && this.outer.dx + 10 >= this.outer.nw3x && this.outer.dx + 10 < this.outer.nw3x + 20 && this.outer.dy > this.outer.nw3y - 5 && this.outer.dy < this.outer.nw3y + 20 && this.outer.ctch1 == 0 && this.outer.ctch2 == 0 && this.outer.ctch3 == 0) {
                        this.outer.ctch3 = 1;
                        if (this.outer.nw3y < 45) {
                            this.outer.score1 += 2;
                        }
                        else {
                            ++this.outer.score1;
                        }
                        if (this.outer.soundOff == 0) {
                            this.outer.sound1.stop();
                            this.outer.sound2.stop();
                            this.outer.sound3.stop();
                            this.outer.sound4.stop();
                            this.outer.sound3.play(1);
                        }
                    }
                }
                else if (this.outer.levels == 4) {
                    // A crook hit needs dy < chy + 40 = 55, which only the top of the jump (dy 46)
                    // reaches. Points by chx: 70 and up gives 3, 45 to 69 gives 2, and below 45
                    // gives 1.
                    if (this.outer.u0 >= 1 && this.outer.u0 <= 2 && this.outer.dx + 10 >= this.outer.chx && this.outer.dx + 10 < this.outer.chx + 35 && this.outer.dy < this.outer.chy + 40 && this.outer.ctch4 == 0) {
                        this.outer.ctch4 = 1;
                        if (this.outer.chx >= 70) {
                            this.outer.score2 += 3;
                        }
                        else if (this.outer.chx >= 45 && this.outer.chx < 70) {
                            this.outer.score2 += 2;
                        }
                        else if (this.outer.chx < 45) {
                            ++this.outer.score2;
                        }
                        if (this.outer.soundOff == 0) {
                            this.outer.sound1.stop();
                            this.outer.sound2.stop();
                            this.outer.sound3.stop();
                            this.outer.sound4.stop();
                            this.outer.sound4.play(1);
                        }
                    }
                }
            }
            // The left-facing jump mirrors the right one, drifting 3 px left while dx is above 5,
            // with its own hit boxes.
            if (this.outer.u == 1 && this.outer.lt == 1) {
                if (this.outer.u0 == 0) {
                    g.drawImage(this.outer.sh, this.outer.dx, this.outer.dy + 20, 20);
                    dg.drawImage(this.outer.d1, this.outer.dx, this.outer.dy, 20, 8192);
                    ++this.outer.tl;
                    if (this.outer.tl <= 5) {
                        dg.drawImage(this.outer.dt1, this.outer.dx + 25, this.outer.dy + 3, 20, 8192);
                    }
                    else if (this.outer.tl >= 6 && this.outer.tl <= 10) {
                        dg.drawImage(this.outer.dt2, this.outer.dx + 32, this.outer.dy + 4, 20, 8192);
                        if (this.outer.tl == 10) {
                            this.outer.tl = 0;
                        }
                    }
                }
                else if (this.outer.u0 == 1) {
                    this.outer.dy -= 17;
                    if (this.outer.dx > 5) {
                        this.outer.dx -= 3;
                    }
                    if (this.outer.dy <= 58) {
                        this.outer.u0 = 2;
                    }
                    g.drawImage(this.outer.sh, this.outer.dx - 3, 118, 20);
                    dg.drawImage(this.outer.u1, this.outer.dx, this.outer.dy, 20, 8192);
                }
                else if (this.outer.u0 == 2) {
                    this.outer.dy += 17;
                    if (this.outer.dx > 5) {
                        this.outer.dx -= 3;
                    }
                    g.drawImage(this.outer.sh, this.outer.dx - 3, 118, 20);
                    dg.drawImage(this.outer.u1, this.outer.dx, this.outer.dy, 20, 8192);
                    if (this.outer.dy >= 80) {
                        this.outer.u0 = 3;
                        this.outer.dy = 97;
                    }
                }
                else if (this.outer.u0 >= 3) {
                    ++this.outer.u0;
                    g.drawImage(this.outer.sh, this.outer.dx, 118, 20);
                    dg.drawImage(this.outer.d3, this.outer.dx, this.outer.dy, 20, 8192);
                    if (this.outer.u0 >= 4) {
                        this.outer.u0 = 0;
                        this.outer.d = 0;
                        this.outer.d0 = 0;
                        if (this.outer.ctch1 == 1) {
                            this.outer.ctch1 = 0;
                            this.outer.nw1x = -25;
                            this.outer.nw1y = 150;
                        }
                        else if (this.outer.ctch2 == 1) {
                            this.outer.ctch2 = 0;
                            this.outer.nw2x = -25;
                            this.outer.nw2y = 150;
                        }
                        else if (this.outer.ctch3 == 1) {
                            this.outer.ctch3 = 0;
                            this.outer.nw3x = -25;
                            this.outer.nw3y = 150;
                        }
                    }
                }
                if (this.outer.levels <= 3) {
                    // Facing left, the test uses dx itself: dx must lie in [nwx - 10, nwx + 10),
                    // with the same height window.
                    if (this.outer.u0 >= 1 && this.outer.u0 <= 2 && this.outer.dx >= this.outer.nw1x - 10 && this.outer.dx < this.outer.nw1x + 10 && this.outer.dy > this.outer.nw1y - 5 && this.outer.dy < this.outer.nw1y + 20 && this.outer.ctch1 == 0 && this.outer.ctch2 == 0 && this.outer.ctch3 == 0) {
                        this.outer.ctch1 = 1;
                        if (this.outer.nw1y < 45) {
                            this.outer.score1 += 2;
                        }
                        else {
                            ++this.outer.score1;
                        }
                        if (this.outer.soundOff == 0) {
                            this.outer.sound1.stop();
                            this.outer.sound2.stop();
                            this.outer.sound3.stop();
                            this.outer.sound4.stop();
                            this.outer.sound3.play(1);
                        }
                    }
                    else if (this.outer.u0 >= 1 && this.outer.u0 <= 2 && this.outer.dx >= this.outer.nw2x - 10 && this.outer.dx < this.outer.nw2x + 10 && this.outer.dy > this.outer.nw2y - 5 && this.outer.dy < this.outer.nw2y + 20 && this.outer.ctch1 == 0 && this.outer.ctch2 == 0 && this.outer.ctch3 == 0) {
                        this.outer.ctch2 = 1;
                        if (this.outer.nw2y < 45) {
                            this.outer.score1 += 2;
                        }
                        else {
                            ++this.outer.score1;
                        }
                        if (this.outer.soundOff == 0) {
                            this.outer.sound1.stop();
                            this.outer.sound2.stop();
                            this.outer.sound3.stop();
                            this.outer.sound4.stop();
                            this.outer.sound3.play(1);
                        }
                    }
                    else if (this.outer.u0 >= 1 && this.outer.u0 <= 2 && this.outer.dx >= this.outer.nw3x - 10 && this.outer.dx < this.outer.nw3x + 10 && this.outer.dy > this.outer.nw3y - 5 && this.outer.dy < this.outer.nw3y + 20 && this.outer.ctch1 == 0 && this.outer.ctch2 == 0 && this.outer.ctch3 == 0) {
                        this.outer.ctch3 = 1;
                        if (this.outer.nw3y < 45) {
                            this.outer.score1 += 2;
                        }
                        else {
                            ++this.outer.score1;
                        }
                        if (this.outer.soundOff == 0) {
                            this.outer.sound1.stop();
                            this.outer.sound2.stop();
                            this.outer.sound3.stop();
                            this.outer.sound4.stop();
                            this.outer.sound3.play(1);
                        }
                    }
                }
                else if (this.outer.levels == 4) {
                    // Facing left, the crook test is dx in [chx - 5, chx + 20), with the same
                    // height limit and points as the right-facing test.
                    if (this.outer.u0 >= 1 && this.outer.u0 <= 2 && this.outer.dx >= this.outer.chx - 5 && this.outer.dx < this.outer.chx + 20 && this.outer.dy < this.outer.chy + 40 && this.outer.ctch4 == 0) {
                        this.outer.ctch4 = 1;
                        if (this.outer.chx >= 70) {
                            this.outer.score2 += 3;
                        }
                        else if (this.outer.chx >= 45 && this.outer.chx < 70) {
                            this.outer.score2 += 2;
                        }
                        else if (this.outer.chx < 45) {
                            ++this.outer.score2;
                        }
                        if (this.outer.soundOff == 0) {
                            this.outer.sound1.stop();
                            this.outer.sound2.stop();
                            this.outer.sound3.stop();
                            this.outer.sound4.stop();
                            this.outer.sound4.play(1);
                        }
                    }
                }
            }
            // Squat, started by DOWN in level 5. u0 counts up each frame; from 10 the dropping
            // sprite is drawn a little lower each frame, the hole test runs every frame, and at 20
            // the squat ends.
            if (this.outer.u == 2 && this.outer.lt == 1 && this.outer.levels >= 5) {
                if (this.outer.u0 == 0) {
                    g.drawImage(this.outer.sh, this.outer.dx, this.outer.dy + 20, 20);
                    dg.drawImage(this.outer.d1, this.outer.dx, this.outer.dy, 20, 8192);
                    ++this.outer.tl;
                    if (this.outer.tl <= 5) {
                        dg.drawImage(this.outer.dt1, this.outer.dx + 25, this.outer.dy + 3, 20, 8192);
                    }
                    else if (this.outer.tl >= 6 && this.outer.tl <= 10) {
                        dg.drawImage(this.outer.dt2, this.outer.dx + 32, this.outer.dy + 4, 20, 8192);
                        if (this.outer.tl == 10) {
                            this.outer.tl = 0;
                        }
                    }
                }
                else if (this.outer.u0 >= 1) {
                    ++this.outer.u0;
                    g.drawImage(this.outer.sh, this.outer.dx, 117, 20);
                    if (this.outer.u0 == 10) {
                        dg.drawImage(this.outer.shit, this.outer.dx + 29, this.outer.dy + 13, 20, 8192);
                    }
                    else if (this.outer.u0 == 11) {
                        dg.drawImage(this.outer.shit, this.outer.dx + 29, this.outer.dy + 14, 20, 8192);
                    }
                    else if (this.outer.u0 == 12) {
                        dg.drawImage(this.outer.shit, this.outer.dx + 30, this.outer.dy + 16, 20, 8192);
                    }
                    else if (this.outer.u0 > 12) {
                        dg.drawImage(this.outer.shit, this.outer.dx + 31, this.outer.dy + 18, 20, 8192);
                    }
                    // The drop point here is dx + 31. It scores once per squat when within 10 px
                    // of potx, and tot then blocks further counts. LEFT, RIGHT and UP are ignored
                    // mid-squat, so dx is fixed and the outcome is set on the first frame. At dx
                    // 40 the point is 71, which scores for potx 61 to 81.
                    if (this.outer.dx + 31 >= this.outer.potx - 10 && this.outer.dx + 31 <= this.outer.potx + 10 && this.outer.tot != 1) {
                        ++this.outer.score3;
                        this.outer.tot = 1;
                    }
                    // Without a score, the miss banner shows from u0 12 until the squat ends.
                    if (this.outer.tot != 1 && this.outer.u0 >= 12) {
                        g.setColor(0, 0, 0);
                        g.fillRect(0, 60, this.outer.w, 30);
                        g.setColor(16777215);
                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                        g.drawString("Missed The Hole!", this.outer.w / 2, 65, 17);
                    }
                    dg.drawImage(this.outer.squat, this.outer.dx, this.outer.dy - 1, 20, 8192);
                    // At 20 the squat ends. After a score, potcnt 0 makes the next frame place a
                    // new hole and tot is cleared for the next squat; after a miss the hole stays
                    // where it was.
                    if (this.outer.u0 >= 20) {
                        this.outer.u0 = 0;
                        this.outer.d = 0;
                        this.outer.d0 = 0;
                        if (this.outer.tot == 1) {
                            this.outer.potcnt = 0;
                            this.outer.tot = 0;
                        }
                    }
                }
            }
            if (this.outer.u == 2 && this.outer.rt == 1 && this.outer.levels >= 5) {
                if (this.outer.u0 == 0) {
                    g.drawImage(this.outer.sh, this.outer.dx, 118, 20);
                    g.drawImage(this.outer.d1, this.outer.dx, this.outer.dy, 20);
                    ++this.outer.tl;
                    if (this.outer.tl <= 5) {
                        dg.drawImage(this.outer.dt1, this.outer.dx, this.outer.dy + 3, 20, 0);
                    }
                    else if (this.outer.tl >= 6 && this.outer.tl <= 10) {
                        dg.drawImage(this.outer.dt2, this.outer.dx - 6, this.outer.dy + 4, 20, 0);
                        if (this.outer.tl == 10) {
                            this.outer.tl = 0;
                        }
                    }
                }
                else if (this.outer.u0 >= 1) {
                    ++this.outer.u0;
                    g.drawImage(this.outer.sh, this.outer.dx, 117, 20);
                    if (this.outer.u0 == 10) {
                        g.drawImage(this.outer.shit, this.outer.dx + 1, this.outer.dy + 13, 20);
                    }
                    else if (this.outer.u0 == 11) {
                        g.drawImage(this.outer.shit, this.outer.dx + 1, this.outer.dy + 14, 20);
                    }
                    else if (this.outer.u0 == 12) {
                        g.drawImage(this.outer.shit, this.outer.dx, this.outer.dy + 16, 20);
                    }
                    else if (this.outer.u0 > 12) {
                        g.drawImage(this.outer.shit, this.outer.dx - 1, this.outer.dy + 18, 20);
                    }
                    // Facing right the drop point is dx - 1, so the dog stands about 32 px further
                    // right than when facing left. At dx 60 the point is 59, which scores for potx
                    // 49 to 69.
                    if (this.outer.dx - 1 >= this.outer.potx - 10 && this.outer.dx - 1 <= this.outer.potx + 10 && this.outer.tot != 1) {
                        ++this.outer.score3;
                        this.outer.tot = 1;
                    }
                    if (this.outer.tot != 1 && this.outer.u0 >= 12) {
                        g.setColor(0, 0, 0);
                        g.fillRect(0, 60, this.outer.w, 30);
                        g.setColor(16777215);
                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                        g.drawString("Missed The Hole!", this.outer.w / 2, 65, 17);
                    }
                    g.drawImage(this.outer.squat, this.outer.dx, this.outer.dy - 1, 20);
                    if (this.outer.u0 >= 20) {
                        this.outer.u0 = 0;
                        this.outer.d = 0;
                        this.outer.d0 = 0;
                        if (this.outer.tot == 1) {
                            this.outer.potcnt = 0;
                            this.outer.tot = 0;
                        }
                    }
                }
            }

            //DRAWING THE SCORE

            g.setColor(0, 0, 0);
            // Score bar: a black 18 px strip across the top, drawn after everything else so
            // nothing covers it.
            g.fillRect(0, 0, this.outer.w, 18);
            g.setColor(16777215);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            if (this.outer.frozen == 0) {
                // The timer counts down only while frozen is 0, so the banner pause does not use up
                // time.
                --this.outer.tmr;
            }
            // Levels 1 to 3 share one timer and show score1. The stage is derived again from
            // score1 each frame, reaching 2 at 5 points and 3 at 16.
            if (this.outer.levels <= 3) {
                g.drawString("Timer : " + this.outer.tmr, this.outer.w - 65, 3, 20);
                g.drawString("Score : " + this.outer.score1, 3, 3, 20);
                if (this.outer.score1 >= 5 && this.outer.score1 <= 15) {
                    this.outer.levels = 2;
                }
                else if (this.outer.score1 > 15) {
                    this.outer.levels = 3;
                }
                // At 0 the banner holds for 40 frames with frozen set. Then level 4 starts
                // with a fresh 600 frames and dir1 cleared for the crook.
                if (this.outer.tmr <= 0) {
                    g.setColor(0, 0, 0);                             
                    g.fillRect(0, 55, this.outer.w, 32);         
                    g.setColor(16777215);                            
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));                
                    g.drawString("GOOD DOGGY!", this.outer.w / 2, 60, 17);
                    g.drawString("Now catch the crook", this.outer.w / 2, 72, 17);
                    this.outer.tmr = 0;
                    this.outer.frozen = 1;
                    ++this.outer.bannerFrames;
                    if (this.outer.bannerFrames >= 40) {
                        this.outer.levels = 4;
                        this.outer.dir1 = 0;
                        this.outer.tmr = 600;
                        this.outer.bannerFrames = 0;
                        this.outer.frozen = 0;
                    }
                }
            }
            else if (this.outer.levels == 4) {
                g.drawString("Timer : " + this.outer.tmr, this.outer.w - 65, 3, 20);
                g.drawString("Score : " + this.outer.score2, 3, 3, 20);
                // Same 40-frame banner as after the newspaper stages, then level 5 starts with a
                // fresh 600 ticks.
                if (this.outer.tmr <= 0) {
                    g.setColor(0, 0, 0);                            
                    g.fillRect(0, 55, this.outer.w, 32);        
                    g.setColor(16777215);                           
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));               
                    g.drawString("WOOFER!", this.outer.w / 2, 60, 17);
                    g.drawString("Be a poop star!", this.outer.w / 2, 72, 17);
                    this.outer.tmr = 0;
                    this.outer.frozen = 1;
                    ++this.outer.bannerFrames;                              
                    if (this.outer.bannerFrames >= 40) {                    
                        this.outer.levels = 5;                      
                        this.outer.tmr = 600;
                        this.outer.bannerFrames = 0;
                        this.outer.frozen = 0;
                    }
                }
            }
            else if (this.outer.levels == 5) {
                g.drawString("Timer : " + this.outer.tmr, this.outer.w - 65, 3, 20);
                g.drawString("Score : " + this.outer.score3, 3, 3, 20);
                // When level 5 runs out the game ends. tot is zeroed so Gameover's first frame
                // counts 1 and plays its sound, and gameend makes the next start reset through
                // PlayAgain.
                if (this.outer.tmr <= 0) {
                    this.outer.tot = 0;
                    this.outer.gameend = 1;
                    this.outer.End();
                }
            }
            // Recomputed every paint so the game-over screen, which reads score, sees the final
            // sum.
            this.outer.score = this.outer.score1 + this.outer.score2 + this.outer.score3;
        }
        
        /**
         * Each press only starts an action, and paint carries it out over later frames. A key is
         * ignored while an earlier action that blocks it is still running.
         */
        public void keyPressed(final int keyCode) {
            switch (this.getGameAction(keyCode)) {                                          
                case DOWN: {                                                  
                    // Squatting needs level 5 or higher and no jump or squat in progress.
                    if (this.outer.u0 == 0 && this.outer.levels >= 5) {        
                        this.outer.u = 2;                             
                        this.outer.u0 = 1;                        
                        break;                                             
                    }                                                      
                    break;                                                 
                }                                                          
                case RIGHT: {                                                  
                    // RIGHT needs the previous right step finished (d 0) and no jump or squat. It
                    // turns the dog right and cancels a pending left step by clearing d0.
                    if (this.outer.d == 0 && this.outer.u0 == 0) {    
                        this.outer.rt = 1;                        
                        this.outer.lt = 0;                         
                        this.outer.d = 1;                         
                        this.outer.u = 0;                             
                        this.outer.d0 = 0;                          
                        this.outer.u0 = 0;                        
                        break;                                             
                    }                                                      
                    break;                                                 
                }                                                          
                case LEFT: {                                                  
                    if (this.outer.d0 == 0 && this.outer.u0 == 0) {     
                        this.outer.lt = 1;                         
                        this.outer.rt = 0;                        
                        this.outer.d0 = 1;                          
                        this.outer.u = 0;                             
                        this.outer.d = 0;                         
                        this.outer.u0 = 0;                        
                        break;                                             
                    }                                                      
                    break;                                                 
                }                                                          
                case UP: {                                                  
                    // UP starts a jump in any level; only levels 1 to 4 have something to hit.
                    if (this.outer.u0 == 0) {                     
                        this.outer.u = 1;                             
                        this.outer.u0 = 1;                        
                        break;                                             
                    }                                                      
                    break;                                                 
                }                                                          
                default: {                                                 
                	// Raw key code -6 leaves to the menu without touching game state. game stays
                	// 1, so the menu's first item resumes this game.
                	if (keyCode == -6) {
                        this.outer.screen = 2;                             
                        this.outer.display.setCurrent(this.outer.intro);   
                	}                                                      
                    break;                                                 
                }                                                          
            }                                                              
        }                                                                  
        
        public void keyReleased(final int keyCode) {                    
            switch (this.getGameAction(keyCode)) {                         
                default: {                                                 
                    break;                                                 
                }                                                          
            }                                                              
        }
    }
    
    /**
     * Game-over screen, repainted each tick while screen is 15. It plays the end sound once, saves
     * a new top score and shows the total until select returns to the menu.
     */
    public static class Gameover extends FullCanvas
    {
        private final Woof outer;

        public Gameover(final Woof outer) {
            this.outer = outer;
        }

        public void paint(final Graphics g) {
            try {
                this.outer.go1 = Image.createImage("/gameover1.png");
            }
            catch (Exception ex) {}
            final DirectGraphics dg = DirectUtils.getDirectGraphics(g);
            // tot counts frames from 1, as left by the stage-5 ending. The sound plays only on
            // frame 1, and the tail loop below wraps tot from 10 back to 2, so it never reaches 1
            // again.
            ++this.outer.tot;
            if (this.outer.soundOff == 0 && this.outer.tot == 1) {
                this.outer.sound1.stop();
                this.outer.sound2.stop();
                this.outer.sound3.stop();
                this.outer.sound4.stop();
                this.outer.sound2.play(1);
            }
   
            // Until a higher score is saved, the stored value is read on every frame. Once score
            // beats it, HighScore writes it and highscorecheck goes false, so this block does not
            // run again in this game.
            if (this.outer.highscorecheck) {
                this.outer.storedScore = this.outer.HighScoreDisplayDB();
                if (this.outer.storedScore < this.outer.score) {
                    this.outer.highscoretext = this.outer.HighScore(this.outer.score);
                    this.outer.highscorecheck = false;
                }
            }
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, this.outer.w, this.outer.h);
            // The backdrop image is drawn at x 0 and again, mirrored with 8192, at x 64.
            g.drawImage(this.outer.go1, 0, 0, 20);
            dg.drawImage(this.outer.go1, 64, 0, 20, 8192);
            g.drawImage(this.outer.d1, 8, 30, 20);
            if (this.outer.tot <= 5) {
                dg.drawImage(this.outer.dt1, 8, 33, 20, 0);
            }
            else if (this.outer.tot >= 6 && this.outer.tot <= 10) {
                dg.drawImage(this.outer.dt2, 2, 34, 20, 0);
                if (this.outer.tot == 10) {
                    this.outer.tot = 2;
                }
            }
            g.setColor(0);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
            // Each line is drawn first in black 1 px right and down, then in green (65280 is
            // 0x00FF00) on top, which gives a shadow.
            g.drawString("GAME", this.getWidth() / 2 + 1, 11, 17);
            g.drawString("OVER", this.getWidth() / 2 + 1, 31, 17);
            g.setColor(65280);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
            g.drawString("GAME", this.getWidth() / 2, 10, 17);
            g.drawString("OVER", this.getWidth() / 2, 30, 17);
            g.setColor(16777215);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.drawString("Your Total Score : " + this.outer.score, this.getWidth() / 2, 100, 17);
        }
        public void scroll() {
            this.repaint();
        }
        
        /**
         * Select or raw key -6 returns to the menu. By now game is 0 and gameend 1, so the first
         * item reads Play Again and choosing it resets through PlayAgain.
         */
        public void keyPressed(final int keyCode) {        
            switch (this.getGameAction(keyCode)) {                             
                case FIRE: {                                     
                    this.outer.screen = 2;                                            
                    this.outer.display.setCurrent(this.outer.intro);   
                    break;                                    
                }                                             
                default: {
                	if (keyCode == -6) {                           
                        this.outer.screen = 2;                                            
                        this.outer.display.setCurrent(this.outer.intro);   
                	}                                             
                    break;                                    
                }                                             
            }                                                 
        }
    }
    
    /**
     * Timer task that drives all animation. It runs on the Timer's own thread and only requests a
     * repaint of the canvas that screen names; that canvas's paint then changes state.
     */
    public static class FieldMover extends TimerTask
    {
        private final Woof outer;

        public FieldMover(final Woof outer) {
            this.outer = outer;
        }

        /**
         * Screens 10 and 15 have their own canvases; every other value, including 0 to 6, goes to
         * Intro.
         */
        public void run() {
            if (this.outer.screen == 10) {
                this.outer.gameCanvas.scroll();
            }
            else if (this.outer.screen == 15) {
                this.outer.gameover.scroll();
            }
            else {
                this.outer.intro.scroll();
            }
        }
    }
}
