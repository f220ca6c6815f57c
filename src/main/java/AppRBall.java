/*
 * Runs a paddle-and-ball game as a MIDlet whose whole game flow lives on one worker thread,
 * started by the first startApp call. run() first calls loadResources, which builds text, menus,
 * images and sounds behind a step-by-step loading ticker and stops early when loadImage signals a
 * failure through flowState 2. It then loops: it opens the in-game menu when pendingRequest is
 * set, runs the main menu when needsNewGame is set, and otherwise steps paddle, ball and world
 * once per tick, handling round ends, scored hits, lost balls and game over inline. The thread
 * coordinates with other threads, including the platform's lifecycle calls, through shared fields
 * such as flowState, pendingRequest, dialogResult, paused, showingScores and creditsShowing, which
 * it polls. loadResources must finish before resetGame or any game step, because it creates
 * paddle, ball, highScores and the menus.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.FullCanvas;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet itself and the Runnable whose run() is the game thread. Nearly every field is public
 * so that the screen classes can reach the game state, and the static instance is set both in the
 * constructor and in loadResources.
 */
public class AppRBall extends MIDlet implements Runnable {

    public String aboutText;
    public TextResource messages;
    public String helpText;

    /**
     * Obtained first in the constructor, and so the only field ready when the low-memory path
     * shows its dialog and returns.
     */
    public Display display;
    public GameScreen gameCanvas;
    public CreditsCanvas creditsCanvas;

    /**
     * The game thread sets this to true once the credits canvas has had time to appear, and then
     * sleeps in 100 ms steps until some other code clears it.
     */
    public boolean creditsShowing = false;
    /**
     * Starts false and nothing shown here sets it, so the intro sound after loading plays only if
     * this is switched on elsewhere and soundEnabled is also true.
     */
    public boolean introSoundOn = false;

    public SplashCanvas introCanvas;
    /**
     * Advanced once per loading step in loadResources, then dropped to null once the intro canvas
     * is shown, so it must not be used after loading.
     */
    public SplashScreen loadingTicker;

    /**
     * Lets startApp tell its first call, which starts the game thread, apart from later calls,
     * which resume after a pause.
     */
    public boolean started = false;
    public static String backLabel;
    public static String selectLabel;

    public static String exitLabel;
    /**
     * Holds the last dialog or form result: 0 while nothing is pending, the showAndWait result
     * afterwards, and -1 when destroyApp has run. Wait loops treat any non-zero value as a reason
     * to stop waiting.
     */
    public int dialogResult;
    /**
     * A one-shot choice for runMainMenu: it is copied into flowState and cleared at the start of
     * each pass, so a non-zero value skips the main menu only once.
     */
    public short nextMenuChoice = 0;

    public Sound hitSound;
    public Sound introSound;
    public Sound bestSound;
    public Sound topSound;
    public Sound ballSound;
    /**
     * Length of the post-load intro in tenths of a second, turned into milliseconds by multiplying
     * by 100.
     */
    public int introTenths = 20;

    public MenuScreen mainMenu;
    public MenuScreen difficultyMenu;
    public MenuScreen inGameMenu;
    public NameEntryForm nameForm;

    /**
     * Holds the latest menu choice, but other meanings share it: loadImage sets 2 when an image
     * fails to load, and destroyApp sets -1. Code reading it must be clear about which meaning it
     * expects.
     */
    public static int flowState;
    /**
     * A positive value asks handleScreenEvents to open the in-game menu; run sets 2 after a pause
     * or while the game canvas is hidden, and handleScreenEvents clears it to 0 before showing the
     * menu.
     */
    public static int pendingRequest;

    /**
     * Ends the main loop in run, though the loop keeps going while showingScores is still true.
     */
    public boolean gameEnded = false;
    /**
     * Counts advanceFrame calls over the whole game; together with roundStartFrame it gives the
     * frames played in the current round, and a round ends once that gap exceeds 2400.
     */
    public int frameCount;
    public int roundStartFrame;
    /**
     * Once true, run stops stepping frames until resetGame sets it back to false.
     */
    public boolean ballLost;
    public HighScores highScores;
    public boolean showingScores;
    /**
     * Index of a freshly inserted high-score entry for the scores view; -1 means no entry is new.
     * The constructor sets it to 10 before any scores are shown.
     */
    public int newEntryIndex;
    public BallCollectPhase enemyPhase;
    /**
     * Set by resetGame; while true, run shows the main menu instead of stepping the game, and
     * handleScreenEvents ignores pendingRequest.
     */
    public boolean needsNewGame;
    public int selectedLevel;
    /**
     * lastHitCup keeps the hitCup of the previous scored hit, and streak counts how many hits in a
     * row repeated it; both feed the streak bonus in run.
     */
    public int lastHitCup;
    public int streak;
    public boolean paused;
    /**
     * True from the constructor until run has finished its first resetGame, and it blocks frame
     * stepping while set.
     */
    public boolean firstRun;
    /**
     * resetGame copies the current top score into bonusThreshold; bonusAwarded turns true once the
     * score goes past it, or straight away when the top score is 0.
     */
    public boolean bonusAwarded;
    public int roundCount;
    /**
     * Kept as a short and shown in the HUD as one less than its value, so the starting value of 3
     * displays as 2.
     */
    public short livesLeft;
    public long bonusThreshold;
    public long score;
    public Ball ball;
    public Paddle paddle;
    /**
     * The constructor allows 2, so only the first two games after launch run the state 1 and state
     * 2 intro waits of up to 4 s each.
     */
    public int introGamesLeft;
    /**
     * Incremented once per game tick; steering keys are read only on ticks where it is divisible
     * by 3.
     */
    public int tickCounter;

    public boolean soundEnabled = true;

    public static AppRBall instance;
    public Image poleImage;

    /**
     * Updates all sprites, the paddle, the ball and the world, in that order. The ball is updated
     * after the paddle, so it is handed the paddle as already moved in this frame.
     */
    public final void advanceFrame() {
        frameCount++;
        Sprite.updateAll();
        paddle.update();
        ball.updatePos(paddle);
        World.update();
    }

    /**
     * Returns true when a difficulty has been picked and play should begin, and false when the app
     * should quit. The scores, credits, help and about choices come back round to the main menu.
     */
    public final boolean runMainMenu() {
        int selection = 0;
        while (true) {
            // Uses nextMenuChoice once. For example, after the in-game "new game" choice it holds
            // 1, so this pass skips the main menu and goes straight to the difficulty picker.
            AppRBall.flowState = nextMenuChoice;
            nextMenuChoice = 0;
            if (AppRBall.flowState == 0) {
                AppRBall.flowState = mainMenu.showAndWait(display, false);
            }
            // Zero or a negative result from the main menu (back, exit or a destroy) ends the menu
            // with false.
            if (AppRBall.flowState <= 0) {
                return false;
            }
            // Choice 1 opens the difficulty picker. A result of 0 goes back to the main menu, and
            // -1 quits.
            if (AppRBall.flowState == 1) {
                AppRBall.flowState = difficultyMenu.showAndWait(display, true);
                if (AppRBall.flowState == -1) {
                    return false;
                }
                if (AppRBall.flowState == 0) {
                    continue;
                }
                selection = AppRBall.flowState;
                // The chosen difficulty also picks which high-score table is active, so the score
                // later entered goes to that table.
                highScores.selectSlot(selection);
                if (AppRBall.flowState >= 0) {
                    selectedLevel = selection;
                    // For example, choice 2 starts the ball at speed 60 and scores 15 per hit.
                    // hitPoints also picks the streak bonus table in run().
                    switch (selection) {
                        case 1:
                            MathTables.startLives = 5;
                            MathTables.startBallSpeed = 50;
                            MathTables.hitPoints = 10;
                            break;
                        case 2:
                            MathTables.startLives = 4;
                            MathTables.startBallSpeed = 60;
                            MathTables.hitPoints = 15;
                            break;
                        case 3:
                            MathTables.startLives = 3;
                            MathTables.startBallSpeed = 75;
                            MathTables.hitPoints = 25;
                            break;
                        // Any other selection keeps whatever MathTables values were set before, so
                        // difficulty settings carry over until a known choice replaces them.
                        default:
                            break;
                    }
                }
                // Positive means a difficulty was chosen; run() then starts the game with the
                // MathTables values set above.
                return AppRBall.flowState > 0;
            } else if (AppRBall.flowState == 2) {
                // The scores view: each pass asks for a difficulty to choose the table, then shows
                // it on the game canvas with newEntryIndex -1 so that no row is marked as new. It
                // stops on 0 (back to the main menu), on -1 (quit) or on a result of 100.
                while (AppRBall.flowState != 100) {
                    AppRBall.flowState = difficultyMenu.showAndWait(display, true);
                    if (AppRBall.flowState == 0) {
                        break;
                    }
                    if (AppRBall.flowState == -1) {
                        return false;
                    }
                    highScores.selectSlot(AppRBall.flowState);
                    showingScores = true;
                    if (soundEnabled) {
                        topSound.play(1);
                    }
                    newEntryIndex = -1;
                    // showingScores is set before the canvas is shown, so the canvas is already in
                    // scores mode when it first paints.
                    showGameCanvas();
                    dialogResult = 0;
                    // This spins until another thread clears showingScores.
                    while (showingScores) {
                        Thread.yield();
                    }
                }
            } else if (AppRBall.flowState == 4) {
                // Help dialog: a zero or negative result, such as from a destroy, quits instead of
                // going back to the menu.
                showDialog(messages.getLine(10), helpText, messages.getLine(21), "");
                if (dialogResult <= 0) {
                    return false;
                }
            } else if (AppRBall.flowState == 5) {
                // About dialog, handled the same way as help: a zero or negative result quits.
                showDialog(messages.getLine(6), aboutText, messages.getLine(21), "");
                if (dialogResult <= 0) {
                    return false;
                }
            } else if (AppRBall.flowState == 3) {
                // initLayout prepares the credits canvas before it becomes current, so its first
                // paint uses the new layout.
                creditsCanvas.initLayout();
                display.setCurrent(creditsCanvas);
                // Six 40 ms pauses give the credits canvas time to appear. This thread then sleeps
                // until creditsShowing is cleared, or until it is interrupted.
                for (int delay = 0; delay < 6; delay++) {
                    try {
                        Thread.sleep(40L);
                    } catch (Exception e) {
                    }
                    Thread.yield();
                }
                System.out.println("1");
                // Set only after the canvas has been current for about 240 ms; the loop below then
                // waits for it to be cleared elsewhere, and an interrupt also ends the wait.
                creditsShowing = true;
                while (creditsShowing) {
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                System.out.println("2");
            } else if (AppRBall.flowState == 6) {
                return false;
            }
        }
    }

    /**
     * setCurrent takes effect later, on the phone's event thread, so this waits until the canvas
     * is shown (showNotify, which clears paused, comes first); otherwise run() would take the
     * start of play for a pause.
     */
    public final void showGameCanvas() {
        display.setCurrent(gameCanvas);
        while (!gameCanvas.isShown()) {
            Thread.yield();
        }
    }

    /**
     * Sets paused so that run() goes into its 100 ms sleep loop; the repaint lets the canvas draw
     * its paused look. startApp clears the flag again.
     */
    public final void pauseApp() {
        paused = true;
        gameCanvas.repaint();
    }

    /**
     * pendingAction KEY_SOFTKEY2 is the idle value that waits and blink loops read as "no key
     * pressed".
     */
    public final void resumeGame() {
        // Called after every in-game menu and after the round summary, so play continues with no
        // stale key and a fresh tick timer.
        ball.lastTickTime = 0;
        paused = false;
        gameCanvas.pendingAction = FullCanvas.KEY_SOFTKEY2;
        gameCanvas.repaint();
    }

    /**
     * Marks the ball as lost so that run() stops stepping frames, and drops any pending key so
     * that it cannot end the next wait early.
     */
    private final void cancelBall() {
        ballLost = true;
        gameCanvas.pendingAction = FullCanvas.KEY_SOFTKEY2;
    }

    /**
     * Draws score, lives and round time on top of the game view in one fixed colour with the
     * default font.
     */
    public final void paintHud(Graphics g) {
        String scoreText;
        g.setColor(183, 234, 241);
        // Scores above 999999 are shown in thousands, so 1234567 becomes "1234K" while 999999 is
        // shown in full.
        if (score > 999999) {
            scoreText = new StringBuffer().append(score / 1000).append("K").toString();
        } else {
            scoreText = String.valueOf(score);
        }
        String livesText = String.valueOf(livesLeft - 1);

        // a round lasts 2400 frames at 40 frames per second
        int secondsLeft = (2400 - frameCount + roundStartFrame) / 40;
        // Formats minutes, then tens and units of seconds. For example, 75 seconds left gives 75 /
        // 60 = 1, then (75 % 60) / 10 = 1 and 15 % 10 = 5, so "1:15".
        String timeText = new StringBuffer().append(secondsLeft / 60).append(":").append((secondsLeft % 60) / 10).append((secondsLeft % 60) % 10).toString();

        g.setFont(Font.getFont(0, 0, 0));
        g.drawString(scoreText, 138, 5, Graphics.LEFT | Graphics.TOP);

        // run() alternates canvas states 12/13 and 10/11; hiding lives in state 12 and the time in
        // state 10 makes those fields blink during those sequences.
        if (gameCanvas.state != 12) {
            g.drawString(livesText, 14, 174, Graphics.LEFT | Graphics.TOP);
        }
        if (gameCanvas.state != 10) {
            g.drawString(timeText, 150, 174, Graphics.LEFT | Graphics.TOP);
        }
    }

    /**
     * With under 2000 bytes free, the MIDlet shows a message and destroys itself before any field
     * but display is set up.
     */
    public AppRBall() {
        display = Display.getDisplay(this);
        if (Runtime.getRuntime().freeMemory() < 2000) {
            showDialog("R-Ball(TM)", "LOW MEMORY.\nUnable to access data.", "", "OK");
            super.notifyDestroyed();
            return;
        }
        // Both canvases are built before instance is set and loading begins; gameCanvas must exist
        // early because startApp and pauseApp use it.
        gameCanvas = new GameScreen(this);
        introCanvas = new SplashCanvas(this);
        instance = this;
        loadingTicker = new SplashScreen(this, 157L);
        firstRun = true;
        // introGamesLeft of 2 lets the first two games run the intro canvas states before play.
        newEntryIndex = 10;
        introGamesLeft = 2;
    }

    /**
     * Calls createImage three times whatever happens; an attempt that throws leaves the earlier
     * result in place, so any success is kept. If every attempt fails it returns null and sets
     * flowState to 2, which loadResources checks after each step to stop loading.
     */
    public final Image loadImage(String path) {
        Image loaded = null;
        int attempt = 0;
        while (attempt < 3) {
            try {
                loaded = Image.createImage(path);
            } catch (Exception e) {
            }
            attempt++;
        }
        if (loaded == null) {
            AppRBall.flowState = 2;
        }
        return loaded;
    }

    /**
     * The first call starts the game thread; later calls come after a pause and clear paused and
     * lastTickTime, so steering waits until the ball's timer runs again.
     */
    public final void startApp() {
        if (!started) {
            started = true;
            new Thread(this).start();
        } else {
            paused = false;
            ball.lastTickTime = 0;
            gameCanvas.repaint();
        }
    }

    /**
     * Sets flowState and dialogResult both to -1, which run() reads as a request to end the game,
     * and which also ends waitForCanvas waits. The 300 ms sleep gives the game thread time to see
     * the change.
     */
    public final void destroyApp(boolean unconditional) {
        paused = false;
        AppRBall.flowState = -1;
        dialogResult = -1;
        if (creditsCanvas != null) {
            creditsCanvas.stopTicker();
        }
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Puts the game back to its start and sets needsNewGame, so the next pass of run() shows the
     * main menu. It uses highScores and paddle, so it can only run after loadResources.
     */
    public final void resetGame() {
        score = 0;
        livesLeft = 3;
        roundCount = 0;
        tickCounter = 0;
        ballLost = false;
        gameCanvas.state = 0;
        bonusThreshold = highScores.getTopScore();
        // For example, with no stored scores the top score is 0 and the bonus counts as awarded
        // from the start.
        bonusAwarded = bonusThreshold == 0;
        paddle.reset();
        paused = false;
        needsNewGame = true;
        World.clear();
        frameCount = 0;
        roundStartFrame = 0;
        lastHitCup = 0;
        streak = 0;
    }

    /**
     * Sets the canvas state, then waits up to timeoutMs. It returns false only when the sleep or
     * refresh throws, and every caller in run() then destroys the MIDlet. With clearAfter set, the
     * state goes back to 0 and the canvas is redrawn.
     */
    public final boolean waitForCanvas(int timeoutMs, int canvasState, boolean clearAfter) {
        long startTime = System.currentTimeMillis();
        gameCanvas.state = canvasState;
        // The wait ends early on a key (pendingAction leaving KEY_SOFTKEY2), a dialog result, a
        // flowState or a pendingRequest. Otherwise it ends after timeoutMs, polling every 50 ms.
        while (gameCanvas.pendingAction == FullCanvas.KEY_SOFTKEY2 && dialogResult == 0 && AppRBall.flowState == 0 && pendingRequest == 0) {
            if (System.currentTimeMillis() - startTime > timeoutMs) {
                break;
            }
            try {
                Thread.sleep(50);
                gameCanvas.refresh();
            } catch (Exception e) {
                return false;
            }
        }
        // Consumes the key that ended the wait, so that it cannot also end the next wait or blink
        // loop.
        gameCanvas.pendingAction = FullCanvas.KEY_SOFTKEY2;
        if (clearAfter) {
            gameCanvas.state = 0;
            gameCanvas.refresh();
        }
        return true;
    }

    /**
     * Builds a one-off MenuScreen for the text and blocks in showAndWait. dialogResult is cleared
     * first, so wait loops in other code do not see an old result while the dialog is up.
     */
    public final int showDialog(String title, String body, String okLabel, String cancelLabel) {
        dialogResult = 0;
        MenuScreen dialog = new MenuScreen(title, null, okLabel, cancelLabel, true);
        dialog.setText(body);
        dialogResult = dialog.showAndWait(display, true);
        return dialogResult;
    }

    /**
     * Shows the end-of-round bonus and counts the shown score up to the new total. The bonus is
     * 100 per collected ball plus 100 * round + 1000, with 1000 more when at least one ball was
     * collected and no free slots remain. For example, round 2 with 3 collected and no free slots
     * gives 300 + 1200 + 1000 = 2500.
     */
    public final int showRoundSummary(int round) {
        dialogResult = 0;
        MenuScreen popup = new MenuScreen(messages.getLine(22), null, messages.getLine(21), "", true);
        int bonus = 100 * enemyPhase.collected + (100 * round + 1000);
        if (enemyPhase.collected > 0 && enemyPhase.freeSlots == 0) {
            bonus += 1000;
        }
        // The round-bonus figure is shown as (round + 10) * 100, which equals the 100 * round +
        // 1000 added to the bonus; the text ends with a label and a space, ready for the score to
        // be appended.
        popup.setText(new StringBuffer().append(messages.getLine(23)).append(" ").append(round + 1).append(" ").append(messages.getLine(24)).append(messages.getLine(25)).append(" ").append((round + 10) * 100).append("\n").append(messages.getLine(26)).append(" ").append(100 * enemyPhase.collected).append("\n").append((enemyPhase.collected <= 0 || enemyPhase.freeSlots != 0) ? "" : new StringBuffer().append(messages.getLine(27)).append(" ").append(1000).append("\n").toString()).append(messages.getLine(28)).append(" ").append(bonus).append("\n").append(messages.getLine(29)).append(" ").toString());
        // After setText has wrapped the text, the last wrapped line is that trailing label; the
        // score is appended to it, and the count-up keeps rewriting the same line.
        String prefix = popup.wrappedLines[popup.wrappedLines.length - 1];
        popup.wrappedLines[popup.wrappedLines.length - 1] = new StringBuffer().append(prefix).append(score).toString();
        // The real score gains the whole bonus at once; only the displayed figure counts up
        // afterwards.
        score += bonus;
        display.setCurrent(popup);
        // count the displayed score up towards the new total
        while (popup.result == 0) {
            try {
                if (bonus > 0) {
                    int step;
                    if (bonus > 100000) {
                        step = 100000;
                    } else if (bonus > 10000) {
                        step = 10000;
                    } else if (bonus > 1000) {
                        step = 1000;
                    } else if (bonus > 100) {
                        step = 100;
                    } else if (bonus > 10) {
                        step = 10;
                    } else {
                        step = 1;
                    }
                    bonus -= step;
                    popup.wrappedLines[popup.wrappedLines.length - 1] = new StringBuffer().append(prefix).append(score - bonus).toString();
                    popup.repaint();
                    popup.serviceRepaints();
                    Thread.sleep(100);
                } else {
                    Thread.sleep(100);
                }
            } catch (InterruptedException e) {
                break;
            }
        }
        resumeGame();
        dialogResult = popup.result;
        return dialogResult;
    }

    /**
     * Stores the current score under the name last held in pendingName; any error from naming or
     * inserting is ignored, so a failed save does not stop the exit path. The long score is
     * narrowed to int.
     */
    public final void saveProgress() {
        highScores.resetScore();
        highScores.addScore((int) score);
        try {
            highScores.setName(highScores.pendingName);
            highScores.insertScore();
        } catch (Exception e) {
        }
    }

    /**
     * Offers a qualifying score for the high-score table. It returns false only when the name form
     * gives -1, after saving under the pending name; it returns true when the score does not
     * qualify, when a name is entered and the table has been shown, or for any other form result.
     */
    public final boolean submitScore() {
        highScores.resetScore();
        highScores.addScore((int) score);
        int newIndex = -1;
        // findInsertIndex gives -1 when the score would not enter the table, and then no form is
        // shown.
        if (highScores.findInsertIndex() != -1) {
            nameForm.title = messages.getLine(15);
            String[] choices = new String[4];
            choices[0] = new StringBuffer().append(messages.getLine(31)).append(" ").append(highScores.getScore()).toString();
            int slot = highScores.findInsertIndex();
            // Slots 0 to 7 each pick their own pair of message lines for choices 1 and 2; any
            // other slot leaves those entries null.
            if (slot == 0) {
                choices[1] = messages.getLine(37);
                choices[2] = messages.getLine(32);
            } else if (slot == 1) {
                choices[1] = messages.getLine(38);
                choices[2] = messages.getLine(33);
            } else if (slot == 2) {
                choices[1] = messages.getLine(39);
                choices[2] = messages.getLine(34);
            } else if (slot == 3) {
                choices[1] = messages.getLine(40);
                choices[2] = messages.getLine(35);
            } else if (slot == 4) {
                choices[1] = messages.getLine(41);
                choices[2] = messages.getLine(36);
            } else if (slot == 5) {
                choices[1] = messages.getLine(66);
                choices[2] = messages.getLine(63);
            } else if (slot == 6) {
                choices[1] = messages.getLine(67);
                choices[2] = messages.getLine(64);
            } else if (slot == 7) {
                choices[1] = messages.getLine(68);
                choices[2] = messages.getLine(65);
            }
            choices[3] = messages.getLine(69);
            nameForm.choices = choices;
            dialogResult = nameForm.showAndWait(display);
            if (dialogResult == -1) {
                saveProgress();
                return false;
            }
            if (dialogResult == 1) {
                // A null from sanitizeName keeps whatever name highScores already held.
                String cleanName = highScores.sanitizeName(nameForm.enteredName);
                if (cleanName != null) {
                    highScores.setName(cleanName);
                }
                try {
                    newIndex = highScores.insertScore();
                } catch (Exception e) {
                }
                showingScores = true;
                if (soundEnabled) {
                    topSound.play(1);
                }
                // The new index lets the scores view mark the entry just inserted; it stays -1 if
                // insertScore threw.
                newEntryIndex = newIndex;
                dialogResult = 0;
                showGameCanvas();
                gameCanvas.refresh();
                // Blocks until the scores view clears showingScores; then the mark and the working
                // score are reset.
                while (showingScores) {
                    Thread.yield();
                }
                newEntryIndex = -1;
                highScores.resetScore();
                return true;
            }
        }
        return true;
    }

    /**
     * The length comes from reading into a 5000-byte buffer up to the end, so only a resource of at
     * most 5000 bytes arrives whole. A second, fresh stream fills the exactly sized array. Any
     * failure returns null.
     */
    public final byte[] readResource(String resourceName) {
        try {
            byte[] header = new byte[5000];
            InputStream stream = AppRBall.class.getResourceAsStream(resourceName);
            int length = stream.read(header);
            int got;
            // Reads until read returns 0 or -1, that is at end of stream or when the 5000-byte
            // buffer is full; a first read of 0 or less leaves length as it is.
            while (length > 0 && (got = stream.read(header, length, header.length - length)) > 0) {
                length += got;
            }
            stream.close();
            byte[] data = new byte[length];
            stream = AppRBall.class.getResourceAsStream(resourceName);
            // readFully throws if the resource is shorter than the counted length, which the catch
            // turns into null.
            new DataInputStream(stream).readFully(data);
            stream.close();
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds everything the game needs, advancing the loading ticker after each step and returning
     * false once flowState becomes 2. The text resource comes first because labels, menus and
     * about text read from it. Any false result makes run() destroy the MIDlet.
     */
    public final boolean loadResources() {
        instance = this;
        display.setCurrent(loadingTicker);
        AppRBall.flowState = 0;
        loadingTicker.advance();
        if (AppRBall.flowState == 2) {
            return false;
        }
        try {
            messages = new TextResource(this, "/mes.txt");
        } catch (Exception e) {
            return false;
        }
        loadingTicker.advance();
        if (AppRBall.flowState == 2) {
            return false;
        }
        backLabel = messages.getLine(16);
        selectLabel = messages.getLine(17);
        exitLabel = messages.getLine(18);
        paddle = new Paddle();
        ball = new Ball();
        // Constructed only for what its constructor does, before the phase objects read
        // MathTables' static period and interval fields.
        new MathTables();
        aboutText = new StringBuffer().append(messages.getLine(0)).append(" ").append(getAppProperty("MIDlet-Version")).append(messages.getLine(1)).toString();
        helpText = messages.getLine(2);
        creditsCanvas = new CreditsCanvas(0);
        if (AppRBall.flowState == 2) {
            return false;
        }
        loadingTicker.advance();
        if (AppRBall.flowState == 2) {
            return false;
        }
        try {
            highScores = new HighScores();
        } catch (Exception e) {
            return false;
        }
        loadingTicker.advance();
        if (AppRBall.flowState == 2) {
            return false;
        }
        // Only the collect phase is kept, since showRoundSummary and run() read its counters; the
        // three phases built next are not stored here.
        enemyPhase = new BallCollectPhase(MathTables.collectPeriod, MathTables.collectInterval);
        loadingTicker.advance();
        if (AppRBall.flowState == 2) {
            return false;
        }
        new AlternatingPhase(MathTables.alternatePeriod, MathTables.alternateInterval);
        loadingTicker.advance();
        if (AppRBall.flowState == 2) {
            return false;
        }
        new RandomTimerPhase(MathTables.flashPeriod, MathTables.flashInterval);
        loadingTicker.advance();
        if (AppRBall.flowState == 2) {
            return false;
        }
        new SpeedRampPhase(MathTables.rampPeriod, MathTables.rampInterval);
        loadingTicker.advance();
        if (AppRBall.flowState == 2) {
            return false;
        }
        // Paddle frames are stored in reverse file order: /p6.png goes to index 0 and /p1.png to
        // index 5.
        Paddle.frames = new Image[6];
        Enemy.enemyImages = new Image[4];
        int enemyIndex = 0;
        while (enemyIndex < 4) {
            // Loads /pa0.png to /pa3.png into the static enemy image array, checking for a load
            // failure after each one.
            Enemy.enemyImages[enemyIndex] = loadImage(new StringBuffer().append("/pa").append(enemyIndex).append(".png").toString());
            loadingTicker.advance();
            if (AppRBall.flowState == 2) {
                return false;
            }
            enemyIndex++;
        }
        int frameIdx = 6;
        while (frameIdx > 0) {
            Paddle.frames[6 - frameIdx] = loadImage(new StringBuffer().append("/p").append(frameIdx).append(".png").toString());
            loadingTicker.advance();
            if (AppRBall.flowState == 2) {
                return false;
            }
            frameIdx--;
        }
        gameCanvas.timeImage = loadImage("/time.png");
        loadingTicker.advance();
        if (AppRBall.flowState == 2) {
            return false;
        }
        MenuScreen.backgroundImage = loadImage("/tile.png");
        // One tile image serves as the background of both menus and the name form.
        NameEntryForm.backgroundImage = MenuScreen.backgroundImage;
        loadingTicker.advance();
        if (AppRBall.flowState == 2) {
            return false;
        }
        // The two scroll arrow images share one ticker step with the lives image, so a failure in
        // any of them is only noticed after all three have been tried.
        MenuScreen.scrollArrows[0] = loadImage("/arr0.png");
        MenuScreen.scrollArrows[1] = loadImage("/arr1.png");
        gameCanvas.livesImage = loadImage("/ball.png");
        loadingTicker.advance();
        if (AppRBall.flowState == 2) {
            return false;
        }
        poleImage = loadImage("/pole.png");
        loadingTicker.advance();
        if (AppRBall.flowState == 2) {
            return false;
        }
        ball.image = loadImage("/balls.png");
        loadingTicker.advance();
        if (AppRBall.flowState == 2) {
            return false;
        }
        introCanvas.backImage = loadImage("/intro.png");
        loadingTicker.advance();
        if (AppRBall.flowState == 2) {
            return false;
        }
        Paddle.flashImage = loadImage("/s.png");
        loadingTicker.advance();
        if (AppRBall.flowState == 2) {
            return false;
        }
        String[] mainChoices = new String[]{messages.getLine(3), messages.getLine(4), messages.getLine(5), messages.getLine(10), messages.getLine(6), messages.getLine(7)};
        mainMenu = new MenuScreen(messages.getLine(8), mainChoices, selectLabel, exitLabel, false);
        loadingTicker.advance();
        if (AppRBall.flowState == 2) {
            return false;
        }
        String[] inGameChoices = new String[]{messages.getLine(9), messages.getLine(3), messages.getLine(4), messages.getLine(5), messages.getLine(6), messages.getLine(10), messages.getLine(7)};
        inGameMenu = new MenuScreen(messages.getLine(8), inGameChoices, selectLabel, backLabel, false);
        loadingTicker.advance();
        if (AppRBall.flowState == 2) {
            return false;
        }
        // Three difficulties; positions 1 to 3 match the cases in runMainMenu that set lives, ball
        // speed and points per hit.
        String[] difficultyChoices = new String[]{messages.getLine(11), messages.getLine(12), messages.getLine(13)};
        difficultyMenu = new MenuScreen(messages.getLine(14), difficultyChoices, selectLabel, backLabel, false);
        loadingTicker.advance();
        if (AppRBall.flowState == 2) {
            return false;
        }
        nameForm = new NameEntryForm("", null, "Player");
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            return false;
        }
        loadingTicker.advance();
        if (AppRBall.flowState == 2) {
            return false;
        }
        try {
            // These names have no leading slash, so Class.getResourceAsStream resolves them
            // against AppRBall's package, which here is the default package, the same root as the
            // images.
            hitSound = new Sound(readResource("hit.ott"), 1);
            introSound = new Sound(readResource("intro.ott"), 1);
            topSound = new Sound(readResource("top.ott"), 1);
            bestSound = new Sound(readResource("best.ott"), 1);
            ballSound = new Sound(readResource("ball.ott"), 1);
            new Sound(readResource("lose.ott"), 1);
        } catch (Exception e) {
            // A failure to build any sound destroys the MIDlet right here; run() also calls
            // notifyDestroyed when it sees the false result.
            this.notifyDestroyed();
            return false;
        }
        try {
            Thread.sleep(100);
        } catch (Exception e) {
        }
        if (soundEnabled && introSoundOn) {
            introSound.play(1);
        }
        display.setCurrent(introCanvas);
        // The ticker is dropped once the intro canvas is current, so it can be collected by the gc
        // call below.
        loadingTicker = null;

        // introTenths counts tenths of a second, so 20 keeps the intro up for 2000 ms unless the
        // intro canvas requests a skip.
        long loadEnd = System.currentTimeMillis() + introTenths * 100;
        while (System.currentTimeMillis() < loadEnd && !introCanvas.skipRequested) {
            try {
                Thread.sleep(100);
                introCanvas.repaint();
            } catch (InterruptedException e) {
                break;
            }
        }
        System.gc();
        return true;
    }

    /**
     * Opens the in-game menu when play is running and a request is pending. It returns 1 when the
     * game has ended or a new game is set up, so the caller restarts its loop, and 0 when play
     * simply resumes; the shown body returns no other value.
     */
    public final int handleScreenEvents() {
        if (!needsNewGame && pendingRequest > 0) {
            pendingRequest = 0;
            int newGameStarted = 0;
            int menuDone = 0;
            // Resets the in-game menu to its first entry, scrolled to the top, each time it opens.
            inGameMenu.selectedIndex = 0;
            inGameMenu.scrollOffset = 0;
            while (!gameEnded && newGameStarted == 0 && menuDone == 0) {
                AppRBall.flowState = inGameMenu.showAndWait(display, false);
                // A negative result, as from a destroy or exit, saves the score and ends the game.
                if (AppRBall.flowState < 0) {
                    saveProgress();
                    cancelBall();
                    gameEnded = true;
                } else {
                    if (AppRBall.flowState == 0) {
                        menuDone = 1;
                    } else {
                        switch (AppRBall.flowState) {
                            case 1:
                                // Resume: the continue re-tests the loop condition, which now
                                // exits because menuDone is set.
                                menuDone = 1;
                                continue;
                            case 2:
                                // Setting nextMenuChoice makes the next runMainMenu skip the main
                                // menu and open the difficulty choice straight away.
                                nextMenuChoice = 1;
                                break;
                            // Scores view from inside a game: no entry is marked new, and this
                            // thread spins until showingScores is cleared elsewhere.
                            case 3:
                                showingScores = true;
                                if (soundEnabled) {
                                    topSound.play(1);
                                }
                                newEntryIndex = -1;
                                showGameCanvas();
                                dialogResult = 0;
                                while (showingScores) {
                                    Thread.yield();
                                }
                                continue;
                            case 4:
                                // Frees memory before the credits canvas is laid out and shown;
                                // the wait that follows works as in runMainMenu.
                                System.gc();
                                creditsCanvas.initLayout();
                                display.setCurrent(creditsCanvas);
                                for (int i2 = 0; i2 < 6; i2++) {
                                    try {
                                        Thread.sleep(40);
                                    } catch (Exception e) {
                                    }
                                    Thread.yield();
                                }
                                creditsShowing = true;
                                while (creditsShowing) {
                                    try {
                                        Thread.sleep(100);
                                    } catch (InterruptedException e2) {
                                        break;
                                    }
                                }
                                continue;
                            case 5:
                                showDialog(messages.getLine(6), aboutText, messages.getLine(21), "");
                                if (dialogResult <= 0) {
                                    saveProgress();
                                    cancelBall();
                                    gameEnded = true;
                                }
                                continue;
                            case 6:
                                // Help from the in-game menu; a zero or negative result ends the
                                // game and returns at once, skipping resumeGame.
                                if (showDialog(messages.getLine(10), helpText, messages.getLine(21), "") <= 0) {
                                    gameEnded = true;
                                    saveProgress();
                                    cancelBall();
                                    return 1;
                                }
                                continue;
                            case 7:
                                // Choices 7 and 2 both fall out of the switch into the score
                                // submission below; only choice 2 has also set nextMenuChoice.
                                break;
                            default:
                                continue;
                        }
                        // A true result resets the game, which sets needsNewGame, so run() shows
                        // the main menu, or the difficulty picker when nextMenuChoice is 1. False,
                        // from a dismissed name form, ends the game.
                        if (submitScore()) {
                            cancelBall();
                            resetGame();
                            newGameStarted = 1;
                        } else {
                            gameEnded = true;
                            cancelBall();
                        }
                    }
                }
            }
            // Always called after the menu, so the tick timer restarts and a leftover key is
            // dropped before play or the next screen.
            resumeGame();
            if (gameEnded || newGameStarted != 0) {
                return 1;
            }
            // Play continues: the game canvas is shown again and this waits until it is visible
            // before returning 0.
            showGameCanvas();
        }
        return 0;
    }

    /**
     * Body of the game thread. Each pass of the outer loop handles exactly one of: waiting out a
     * pause, ending on destroy, running menus, or stepping one game tick with any round-end, hit
     * or lost-ball handling.
     */
    public final void run() {
        if (!loadResources()) {
            this.notifyDestroyed();
            return;
        }
        gameEnded = false;
        // The random generator is seeded from the clock before resetGame, so each launch plays
        // differently.
        MathTables.random.setSeed(System.currentTimeMillis());
        resetGame();
        showingScores = false;
        firstRun = false;
        while (!gameEnded || showingScores) {
            // Enters when paused, or when the game canvas is hidden during play; needsNewGame
            // leaves the main menu path out of this. After the pause ends, pendingRequest 2 makes
            // the in-game menu open on the next pass.
            if (paused || !gameCanvas.isShown() && !needsNewGame) {
                while (paused) {
                    try {
                        Thread.sleep(100);
                    } catch (Exception e) {
                    }
                }
                pendingRequest = 2;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e2) {
                    this.notifyDestroyed();
                    return;
                }
            } else {
                // Both fields at -1 is what destroyApp leaves behind, so the game is saved and
                // ended and the loop runs out.
                if (AppRBall.flowState == -1 && dialogResult == -1) {
                    gameEnded = true;
                    saveProgress();
                    cancelBall();
                } else {
                    int eventResult = 0;
                    if (!paused) {
                        eventResult = handleScreenEvents();
                        if (eventResult == 1) {
                            continue;
                        }
                        if (eventResult == -1) {
                            this.notifyDestroyed();
                            return;
                        }
                    }
                    // While the scores view is up, nothing else runs and the pass ends through the
                    // final else branch.
                    if (!showingScores) {
                        if (needsNewGame) {
                            if (!runMainMenu()) {
                                this.notifyDestroyed();
                                return;
                            }
                            dialogResult = 0;
                            AppRBall.flowState = 0;
                            pendingRequest = 0;
                            needsNewGame = false;
                            // The game canvas is shown before showingScores is checked, because
                            // submitting a score from the difficulty path may leave it in scores
                            // mode.
                            showGameCanvas();
                            if (!showingScores) {
                                World.reset();
                                ball.init(MathTables.startBallSpeed);
                                // The first two games wait up to 4 s each on intro states 1 and 2;
                                // a key, a dialog result or a menu request cuts a wait short, and
                                // the in-game menu is checked after each.
                                if (introGamesLeft > 0) {
                                    introGamesLeft--;
                                    if (!waitForCanvas(4000, 1, false)) {
                                        this.notifyDestroyed();
                                        return;
                                    }
                                    eventResult = handleScreenEvents();
                                    if (eventResult == -1) {
                                        this.notifyDestroyed();
                                        return;
                                    }
                                    if (eventResult == 1) {
                                        continue;
                                    }
                                    if (!waitForCanvas(4000, 2, true)) {
                                        this.notifyDestroyed();
                                        return;
                                    }
                                    eventResult = handleScreenEvents();
                                    if (eventResult == -1) {
                                        this.notifyDestroyed();
                                        return;
                                    }
                                    if (eventResult == 1) {
                                        continue;
                                    }
                                }
                            }
                            // Records the launch time and zeroes the tick time, then stops any
                            // sound still playing from the menus or the scores view.
                            ball.launchTime = System.currentTimeMillis();
                            ball.lastTickTime = 0;
                            introSound.stop();
                            topSound.stop();
                            bestSound.stop();
                        } else if (!ballLost && !firstRun && !paused) {
                            int speedStep = 0;
                            Thread.yield();
                            // Steering applies on every third tick, 10 units per step, and only
                            // once lastTickTime is non-zero. A resume or relaunch zeroes lastTickTime, so
                            // keys are ignored until it is set again.
                            if (ball.lastTickTime != 0 && tickCounter % 3 == 0) {
                                // pendingAction 1 turns the paddle by -10 and 2 by +10; the key is
                                // not cleared here, so a held value keeps turning it on each third
                                // tick.
                                if (gameCanvas.pendingAction == 1) {
                                    paddle.rotate(-10);
                                }
                                if (gameCanvas.pendingAction == 2) {
                                    paddle.rotate(10);
                                }
                            }
                            tickCounter++;
                            advanceFrame();
                            gameCanvas.refresh();
                            // round time is over: blink, award the bonus and start the next round
                            if (frameCount - roundStartFrame > 2400) {
                                dialogResult = 0;
                                AppRBall.flowState = 0;
                                pendingRequest = 0;
                                // Each blink step sleeps in ten slices of countdownTime / 10, that
                                // is 50 ms, so a key press ends a step within about 50 ms instead
                                // of 500.
                                int countdownTime = 500;
                                int countdownStep = 0;
                                // Six steps alternate canvas states 10 and 11, which makes the HUD
                                // time blink; a key ends the sequence early and is consumed.
                                while (countdownStep < 6) {
                                    if (gameCanvas.pendingAction != FullCanvas.KEY_SOFTKEY2) {
                                        gameCanvas.pendingAction = FullCanvas.KEY_SOFTKEY2;
                                        break;
                                    }
                                    gameCanvas.state = 10 + (countdownStep % 2);
                                    gameCanvas.refresh();
                                    eventResult = handleScreenEvents();
                                    if (eventResult == -1) {
                                        this.notifyDestroyed();
                                        return;
                                    }
                                    if (eventResult == 1) {
                                        break;
                                    }
                                    for (int tick = 0; tick < 10; tick++) {
                                        try {
                                            Thread.sleep(countdownTime / 10);
                                        } catch (Exception e3) {
                                        }
                                        if (gameCanvas.pendingAction != FullCanvas.KEY_SOFTKEY2) {
                                            break;
                                        }
                                    }
                                    countdownStep++;
                                }
                                if (eventResult != 1) {
                                    // Then state 5 is held for up to 2 s unless something ends the
                                    // wait sooner.
                                    if (!waitForCanvas(2000, 5, false)) {
                                        this.notifyDestroyed();
                                        return;
                                    }
                                    eventResult = handleScreenEvents();
                                    if (eventResult == -1) {
                                        this.notifyDestroyed();
                                        return;
                                    }
                                    if (eventResult != 1) {
                                        countdownTime = 500;
                                        if (soundEnabled) {
                                            ballSound.play(1);
                                        }
                                        int sweepStep = 0;
                                        // Four steps alternate states 12 and 13 while the ball
                                        // sound plays; unlike the blink loops, a key here stops
                                        // the sweep without being consumed.
                                        while (sweepStep < 4 && gameCanvas.pendingAction == FullCanvas.KEY_SOFTKEY2) {
                                            gameCanvas.state = 12 + (sweepStep % 2);
                                            gameCanvas.refresh();
                                            eventResult = handleScreenEvents();
                                            if (eventResult == -1) {
                                                this.notifyDestroyed();
                                                return;
                                            }
                                            if (eventResult == 1) {
                                                break;
                                            }
                                            for (int t = 0; t < 10; t++) {
                                                try {
                                                    Thread.sleep(countdownTime / 10);
                                                } catch (Exception e4) {
                                                }
                                                if (gameCanvas.pendingAction != FullCanvas.KEY_SOFTKEY2) {
                                                    break;
                                                }
                                            }
                                            sweepStep++;
                                        }
                                        if (eventResult != 1) {
                                            // Each completed round adds a life, up to a cap of 99.
                                            if (livesLeft < 99) {
                                                livesLeft = (short) (livesLeft + 1);
                                            }
                                            // A second run of four 12/13 steps, after the extra
                                            // life has been added; a key ends it and is consumed.
                                            int blinkStep = 0;
                                            while (blinkStep < 4) {
                                                if (gameCanvas.pendingAction != FullCanvas.KEY_SOFTKEY2) {
                                                    gameCanvas.pendingAction = FullCanvas.KEY_SOFTKEY2;
                                                    break;
                                                }
                                                gameCanvas.state = 12 + (blinkStep % 2);
                                                gameCanvas.refresh();
                                                eventResult = handleScreenEvents();
                                                if (eventResult == -1) {
                                                    this.notifyDestroyed();
                                                    return;
                                                }
                                                if (eventResult == 1) {
                                                    break;
                                                }
                                                for (int u = 0; u < 10; u++) {
                                                    try {
                                                        Thread.sleep(countdownTime / 10);
                                                    } catch (Exception e5) {
                                                    }
                                                    if (gameCanvas.pendingAction != FullCanvas.KEY_SOFTKEY2) {
                                                        break;
                                                    }
                                                }
                                                blinkStep++;
                                            }
                                            if (eventResult != 1) {
                                                eventResult = handleScreenEvents();
                                                if (eventResult == -1) {
                                                    this.notifyDestroyed();
                                                    return;
                                                }
                                                if (eventResult != 1) {
                                                    // State 0 removes the blink overlay before the
                                                    // summary popup takes the display; once it closes,
                                                    // the game canvas is shown again.
                                                    gameCanvas.state = 0;
                                                    showRoundSummary(roundCount);
                                                    showGameCanvas();
                                                    // A zero or negative summary result saves the score
                                                    // and ends the game, but the next-round setup below
                                                    // still runs.
                                                    if (dialogResult <= 0) {
                                                        saveProgress();
                                                        cancelBall();
                                                        gameEnded = true;
                                                    }
                                                    roundCount++;
                                                    // Below speed 300 the ball gains a step by round
                                                    // count plus twice the difficulty. For example, when
                                                    // roundCount has just become 12 on difficulty 2 with
                                                    // speed 100, the step is 5 and the speed becomes 100
                                                    // + 5 + 4 = 109. The last step can take the speed
                                                    // past 300.
                                                    if (ball.speed < 300) {
                                                        if (roundCount > 10) {
                                                            if (roundCount > 20) {
                                                                speedStep = 8;
                                                            } else {
                                                                speedStep = 5;
                                                            }
                                                        } else {
                                                            speedStep = 3;
                                                        }
                                                        ball.speed += speedStep + selectedLevel * 2;
                                                    }
                                                    // The next round starts from fresh collect counters,
                                                    // a relaunched ball and a new round start frame, so
                                                    // the HUD clock starts again from the full round.
                                                    enemyPhase.resetCounters();
                                                    ball.init(ball.speed);
                                                    roundStartFrame = frameCount;
                                                } else {
                                                    continue;
                                                }
                                            } else {
                                                continue;
                                            }
                                        } else {
                                            continue;
                                        }
                                    } else {
                                        continue;
                                    }
                                } else {
                                    continue;
                                }
                            }
                            // State 2 is read as a scored hit: it plays the hit sound (stopped
                            // first so that it restarts), adds points and sets the state back to
                            // 1.
                            if (ball.state == 2) {
                                if (soundEnabled) {
                                    hitSound.stop();
                                    hitSound.play(1);
                                }
                                short basePoints = MathTables.hitPoints;
                                // A streak counts consecutive hits on the same positive hitCup.
                                // The second such hit in a row makes streak 1, and the third and
                                // later make it more than 1. A zero or negative side, or a change
                                // of side, starts over at 0.
                                if (ball.hitCup <= 0 || ball.hitCup != lastHitCup) {
                                    streak = 0;
                                } else {
                                    streak++;
                                }
                                // The bonus table is picked by difficulty, through hitPoints
                                // being 10, 15 or 25. With no streak, a hit scores hitPoints
                                // itself. For example, on the medium setting a third hit in a row
                                // on the same side scores 60 with showFlash and 30 without.
                                switch (MathTables.hitPoints) {
                                    case 10:
                                        if (streak == 1) {
                                            basePoints = paddle.showFlash ? (short) 25 : (short) 15;
                                        } else if (streak > 1) {
                                            basePoints = paddle.showFlash ? (short) 40 : (short) 20;
                                        }
                                        break;
                                    case 15:
                                        if (streak == 1) {
                                            basePoints = paddle.showFlash ? (short) 35 : (short) 20;
                                        } else if (streak > 1) {
                                            basePoints = paddle.showFlash ? (short) 60 : (short) 30;
                                        }
                                        break;
                                    case 25:
                                        if (streak == 1) {
                                            basePoints = paddle.showFlash ? (short) 60 : (short) 35;
                                        } else if (streak > 1) {
                                            basePoints = paddle.showFlash ? (short) 100 : (short) 50;
                                        }
                                        break;
                                }
                                // The cup is stored after the streak has been worked out, so the
                                // next hit compares against this one.
                                lastHitCup = ball.hitCup;
                                score += basePoints;
                                ball.state = 1;
                                // Only the flag is set when the score passes the previous top
                                // score; this method gives no points for it.
                                if (score > bonusThreshold && !bonusAwarded) {
                                    bonusAwarded = true;
                                }
                            }
                            // State 3 is read as a lost ball: a life goes and the ball is
                            // relaunched, unless this was the last life.
                            if (ball.state == 3) {
                                ball.state = 1;
                                livesLeft = (short) (livesLeft - 1);
                                // Every lost ball after a round has passed relaunches one step
                                // faster than the start speed.
                                if (livesLeft != 0) {
                                    // For example, with start speed 60 after 4 finished rounds the
                                    // ball relaunches at 64.
                                    ball.init(MathTables.startBallSpeed + roundCount);
                                } else {
                                    // On the last life, livesLeft is put back to 1 so the HUD
                                    // shows 0, the ball is stopped, and the waits below start free
                                    // of any old dialog, menu or request values.
                                    livesLeft = 1;
                                    cancelBall();
                                    dialogResult = 0;
                                    AppRBall.flowState = 0;
                                    pendingRequest = 0;
                                    // Game over runs as three timed canvas states: 0 for up to 2
                                    // s, then 3 and 4 for up to 3 s each, the last one cleared
                                    // afterwards; the in-game menu is checked after each.
                                    if (!waitForCanvas(2000, 0, false)) {
                                        this.notifyDestroyed();
                                        return;
                                    }
                                    eventResult = handleScreenEvents();
                                    if (eventResult == -1) {
                                        this.notifyDestroyed();
                                        return;
                                    }
                                    if (eventResult == 1) {
                                        continue;
                                    }
                                    if (!waitForCanvas(3000, 3, false)) {
                                        this.notifyDestroyed();
                                        return;
                                    }
                                    eventResult = handleScreenEvents();
                                    if (eventResult == -1) {
                                        this.notifyDestroyed();
                                        return;
                                    }
                                    if (eventResult == 1) {
                                        continue;
                                    }
                                    if (!waitForCanvas(3000, 4, true)) {
                                        this.notifyDestroyed();
                                        return;
                                    }
                                    eventResult = handleScreenEvents();
                                    if (eventResult == -1) {
                                        this.notifyDestroyed();
                                        return;
                                    }
                                    if (eventResult == 1) {
                                        continue;
                                    }
                                    highScores.resetScore();
                                    highScores.addScore((int) score);
                                    int newIndex = -1;
                                    // A score that misses the table gets a plain dialog; a
                                    // positive result other than 2 starts a new game, and anything
                                    // else ends the game.
                                    if (highScores.findInsertIndex() == -1) {
                                        showDialog(messages.getLine(42), new StringBuffer().append(messages.getLine(43)).append(" ").append(score).append(messages.getLine(44)).toString(), messages.getLine(21), "");
                                        if (dialogResult > 0 && dialogResult != 2) {
                                            cancelBall();
                                            resetGame();
                                        } else {
                                            cancelBall();
                                            gameEnded = true;
                                        }
                                    } else {
                                        // The same slot-to-message mapping as in submitScore;
                                        // slots outside 0 to 7 leave choices 1 and 2 null.
                                        nameForm.title = messages.getLine(15);
                                        String[] nameChoices = new String[4];
                                        nameChoices[0] = new StringBuffer().append(messages.getLine(31)).append(" ").append(highScores.getScore()).toString();
                                        int slot = highScores.findInsertIndex();
                                        if (slot == 0) {
                                            nameChoices[1] = messages.getLine(37);
                                            nameChoices[2] = messages.getLine(32);
                                        } else if (slot == 1) {
                                            nameChoices[1] = messages.getLine(38);
                                            nameChoices[2] = messages.getLine(33);
                                        } else if (slot == 2) {
                                            nameChoices[1] = messages.getLine(39);
                                            nameChoices[2] = messages.getLine(34);
                                        } else if (slot == 3) {
                                            nameChoices[1] = messages.getLine(40);
                                            nameChoices[2] = messages.getLine(35);
                                        } else if (slot == 4) {
                                            nameChoices[1] = messages.getLine(41);
                                            nameChoices[2] = messages.getLine(36);
                                        } else if (slot == 5) {
                                            nameChoices[1] = messages.getLine(66);
                                            nameChoices[2] = messages.getLine(63);
                                        } else if (slot == 6) {
                                            nameChoices[1] = messages.getLine(67);
                                            nameChoices[2] = messages.getLine(64);
                                        } else if (slot == 7) {
                                            nameChoices[1] = messages.getLine(68);
                                            nameChoices[2] = messages.getLine(65);
                                        }
                                        nameChoices[3] = messages.getLine(69);
                                        nameForm.choices = nameChoices;
                                        dialogResult = nameForm.showAndWait(display);
                                        // A -1 from the form saves the score and leaves the outer
                                        // loop at once, so the MIDlet ends through the code after
                                        // the loop.
                                        if (dialogResult == -1) {
                                            saveProgress();
                                            gameEnded = true;
                                            break;
                                        }
                                        if (dialogResult == 1) {
                                            String cleanName = highScores.sanitizeName(nameForm.enteredName);
                                            if (cleanName != null) {
                                                highScores.setName(cleanName);
                                            }
                                            try {
                                                newIndex = highScores.insertScore();
                                            } catch (Exception e6) {
                                            }
                                            showingScores = true;
                                            if (soundEnabled) {
                                                // The sound depends on the slot: the top slot plays
                                                // bestSound and any lower slot topSound.
                                                if (slot == 0) {
                                                    bestSound.play(1);
                                                } else {
                                                    topSound.play(1);
                                                }
                                            }
                                            newEntryIndex = newIndex;
                                            dialogResult = 0;
                                            showGameCanvas();
                                            gameCanvas.refresh();
                                            // This spins until another thread clears
                                            // showingScores. newEntryIndex holds the inserted
                                            // index meanwhile, and -1 marks that no new entry is
                                            // shown.
                                            while (showingScores) {
                                                Thread.yield();
                                            }
                                            // After the scores view closes, the new-entry mark and
                                            // the working score are cleared; showingScores is set
                                            // false again so that the main loop does not wait for
                                            // it.
                                            newEntryIndex = -1;
                                            highScores.resetScore();
                                            showingScores = false;
                                        }
                                        // Any form result other than -1, including a dismissal
                                        // without a name, starts a new game through the main menu.
                                        resetGame();
                                    }
                                }
                            }
                        }
                    } else {
                        // Reached while showingScores is true; the pass does nothing until the
                        // scores view clears the flag.
                        continue;
                    }
                }
            }
        }
        // Normal end of the game thread: the credits ticker is stopped if the credits canvas
        // exists, and the MIDlet destroys itself.
        if (creditsCanvas != null) {
            creditsCanvas.stopTicker();
        }
        this.notifyDestroyed();
    }
}
