package com.galvelor.GameLib;

import com.galvelor.GameCore.Mission;
import com.galvelor.GameCore.Oneal;
import com.galvelor.GameCore.Unit;
import com.galvelor.GameTool.Resource;

import game.GameMIDlet;
import game.GameScreen;

import java.util.Vector;

/**
 * Runs the game: the screen's thread calls update once a frame and render from paint, and hands
 * on key actions (resolveKeyIndex) and pointer positions. gameState picks the page: 0 logo, 1 sound
 * prompt, 2 loading, 3 title intro, 4 title, 5 title menu, 39 exit promotion.
 */
public class GameLogic {
    /**
     * Row 1 is the attack button's corner and row 2 the second button's, on the 640x360 screen.
     */
    public static int[][] touchButtonPos = {{0, 0}, {540, 250}, {470, 290}};
    public static int[][] dialogAnchors = touchButtonPos;

    public int screenWidth, screenHeight, centerX, centerY;
    public int areaTop, areaBottom, areaLeft, areaRight;
    public int gameState, screenState, subState, sceneState, hudState, hudLevel;
    public int[] gameFlags = new int[4];
    public int[] storyFlags = new int[16];
    public int[] purchased = new int[5];
    public int[] itemFlags = new int[16];
    public short[] stats = new short[33], playerValues = stats, playerAttributes = stats;
    public short[] skillRecords = new short[28 * 4], weaponLevels = skillRecords;
    public Oneal player;
    public Vector enemies = new Vector();
    public Unit[] objects = new Unit[0];
    public Mission currentMission, currentTask;
    public int targetEnemyIndex = -1, bossEnemyIndex = -1, focusedObject = -1, nearbyWeapon;
    public int frameCounter, invincibleTimer, stepTimer, hintState, textShown, skillEffectStep;
    public int touchKey = -1, pressedButton, selectorX, selectorY, rightButtonMode;
    public boolean touchPressed, buttonPressed, showConfirmButtons, tapToContinue, waitingForContinue, resultShown;
    public boolean dialogActive, dialogOpen, motorOfferShown, weaponOfferShown, newSlotAvailable, pushDialogShown;
    public boolean running = true, debugMode;
    public int weaponPrice, offeredWeapon, arenaLevel, listOffset, tournamentMatch, matchResult;
    public int smsState, purchaseType, shopIndex, volume;
    public int logoTimer, loadingProgress, marqueeX;

    private GameScreen screen;
    private int[] state = new int[32];
    /**
     * Sound prompt answer, promotion or exit page, title choice 1..4, title menu row, intro step
     * and loading step.
     */
    private boolean soundOn;
    private int page, titleChoice = 1, menuIndex, introStep, loadStep;
    private int dragStartX = -1;
    /**
     * Sheets the start pages and the game's panels draw from, loaded one a frame while loading.
     */
    private static final byte[] SHEETS = {70, 71, 72, 73, 74, 75, 76, 19, 23, 24};

    public GameLogic(GameScreen screen, Resource resource, GameMIDlet midlet) {
        this.screen = screen;
        this.screenWidth = 640;
        this.screenHeight = 360;
        this.centerX = 320;
        this.centerY = 180;
        screen.setState(this.state);
    }

    public void update() {
        this.state[16]++;
        this.state[17]++;
        this.frameCounter++;
        GameScreen.hintState = 0;
        switch (this.gameState) {
            case 0:
                if (++this.logoTimer > 40)
                    this.gameState = 1;
                break;
            case 2:
                this.marqueeX = this.marqueeX < -900 ? this.screenWidth : this.marqueeX - 4;
                if (this.loadStep < SHEETS.length)
                    this.screen.loadImageAt(SHEETS[this.loadStep], 0);
                else if (this.loadStep == SHEETS.length)
                    this.screen.loadPicture(0);
                else {
                    this.gameState = 3;
                    break;
                }
                this.loadStep++;
                this.loadingProgress = this.loadStep * 100 / (SHEETS.length + 1);
                break;
            case 3:
                if (++this.introStep > 45)
                    this.gameState = 4;
                break;
        }
    }

    public void render() {
        switch (this.gameState) {
            case 0:
                this.screen.drawLogo((byte) 0);
                break;
            case 1:
                this.screen.drawSoundPrompt();
                break;
            case 2:
                this.screen.drawManualPage(this.page);
                break;
            case 3:
                this.screen.drawSkipScreen((byte) this.introStep);
                break;
            case 4:
                this.screen.drawPushDialog(this.titleChoice);
                break;
            case 5:
                this.screen.drawPushScreen((byte) this.menuIndex);
                break;
            case 39:
                this.screen.drawDownloadPage(this.page);
                break;
        }
    }

    /**
     * Action indices: 0 up, 1 down, 2 left, 3 right, 4 fire, 5 left soft key, 6 right soft key.
     */
    public void pressKey(int action) {
        switch (this.gameState) {
            case 1:
                if (action == 5 || action == 6) {
                    this.soundOn = action == 5;
                    this.gameState = 2;
                }
                break;
            case 2:
            case 39:
                if (action == 2 || action == 3)
                    this.page = (this.page + (action == 2 ? 2 : 1)) % 3;
                else if (action == 5)
                    this.screen.openLink(this.page);
                else if (action == 6 && this.gameState == 39)
                    this.screen.setPendingExit();
                break;
            case 3:
                this.gameState = 4;
                break;
            case 4:
                if (action == 2 || action == 3)
                    this.titleChoice = (this.titleChoice + (action == 2 ? 2 : 0)) % 4 + 1;
                else if (action == 4 || action == 5) {
                    if (this.titleChoice == 1) {
                        this.menuIndex = firstMenuRow();
                        this.gameState = 5;
                    } else if (this.titleChoice == 2)
                        this.screen.openWebsite();
                }
                break;
            case 5:
                if (this.pushDialogShown) {
                    if (action == 4 || action == 5) {
                        this.pushDialogShown = false;
                        this.page = 0;
                        this.gameState = 39;
                    } else if (action == 6)
                        this.pushDialogShown = false;
                } else if (action == 0 && this.menuIndex > firstMenuRow())
                    this.menuIndex--;
                else if (action == 1 && this.menuIndex < 4)
                    this.menuIndex++;
                else if (action == 6)
                    this.gameState = 4;
                else if ((action == 4 || action == 5) && this.menuIndex == 4)
                    this.pushDialogShown = true;
                break;
        }
    }

    /**
     * The title menu lists row 0 (continue) only while a save exists.
     */
    private int firstMenuRow() {
        return this.gameFlags[0] == 1 ? 0 : 1;
    }

    public void releaseKey(int action) {
    }

    /**
     * The bottom corners are the soft keys; elsewhere a tap stands for the key of the spot it
     * touches on the page shown.
     */
    public void pointerPressed(int x, int y) {
        this.dragStartX = x;
        if (y > this.screenHeight - 40 && (x < 60 || x > this.screenWidth - 60)) {
            pressKey(x < 60 ? 5 : 6);
        } else if (this.gameState == 3) {
            pressKey(4);
        } else if (this.gameState == 4 && y > 300) {
            pressKey(x < this.centerX - 40 ? 2 : x > this.centerX + 40 ? 3 : 4);
        } else if (this.gameState == 5 && this.pushDialogShown) {
            if (y > this.centerY - 80 && y < this.centerY - 30 && x > this.centerX - 60 && x < this.centerX + 60)
                pressKey(x < this.centerX ? 5 : 6);
        } else if (this.gameState == 5) {
            int row = (y - 50) / 40;
            if (y < 50)
                pressKey(0);
            else if (y > 240 && y < 280)
                pressKey(1);
            else if (row >= firstMenuRow() && row <= 4) {
                this.menuIndex = row;
                pressKey(4);
            }
        }
    }

    public void pointerReleased(int x, int y) {
        this.dragStartX = -1;
    }

    /**
     * A horizontal swipe of 40 px turns a promotion page.
     */
    public void pointerDragged(int x, int y) {
        if (this.dragStartX >= 0 && (this.gameState == 2 || this.gameState == 39) && Math.abs(x - this.dragStartX) > 40) {
            pressKey(x < this.dragStartX ? 3 : 2);
            this.dragStartX = -1;
        }
    }

    public void pause() {
    }

    public void changeState(int state, int subState) {
        this.gameState = state;
        this.subState = subState;
    }

    public void onExit() {
    }

    public int getMissionState(byte missionId) {
        return 0;
    }

    public boolean isCompleted(int level, int event) {
        return false;
    }

    public boolean isCleared(int id) {
        return false;
    }

    public boolean isAchievementDone(int entry) {
        return false;
    }
}
