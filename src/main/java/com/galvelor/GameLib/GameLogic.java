package com.galvelor.GameLib;

import com.galvelor.GameCore.Camera;
import com.galvelor.GameCore.Effect;
import com.galvelor.GameCore.Enemy;
import com.galvelor.GameCore.Item;
import com.galvelor.GameCore.Mission;
import com.galvelor.GameCore.Npc;
import com.galvelor.GameCore.Oneal;
import com.galvelor.GameCore.Person;
import com.galvelor.GameCore.Unit;
import com.galvelor.GameCore.prop;
import com.galvelor.GameTool.Resource;

import billing.Sms;

import game.GameMIDlet;
import game.GameScreen;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Runs the game: the screen's thread calls update once a frame and render from paint, and hands
 * on key actions (resolveKeyIndex) and pointer positions. gameState picks the page: 0 logo, 1 sound
 * prompt, 2 loading, 3 title intro, 4 title, 5 title menu, 6 SMS purchase pages, 29 loading an area,
 * 30 play, 36 map, 37 paused, 39 exit promotion, 40 help, 41 about, 42 volume, 43 clearing the save,
 * the NPCs' pages: 31 shop, 32 mission board, 33 reputation, 53 buying reputation, 35 arena pages,
 * 34 an arena match; and the status menu's pages: 44 status, 45 inventory, 46 weapon rack, 47 achievements, 48
 * acupoints, 49 qi holes, 50 task, 51 side mission, 52 guide and story pages. Progress is kept in the
 * record store SAVE.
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
    private Resource resource;
    private int[] state = new int[32];
    /**
     * Sound prompt answer, promotion or exit page, title choice 1..4, title menu row, intro step
     * and loading step.
     */
    private boolean soundOn;
    private int page, titleChoice = 1, menuIndex, introStep, loadStep;
    private int dragStartX = -1, dragY;
    /**
     * Sheets the start pages and the game's panels draw from, loaded one a frame while loading.
     */
    private static final byte[] SHEETS = {70, 71, 72, 73, 74, 75, 76, 19, 23, 24};
    /**
     * Unit xml an area shows (hero, enemy types 1 and 2, the boss 23, NPC, items, effects) and the
     * sheets their parts draw from, loaded one a frame in state 29 after the map, pointer and small map.
     */
    private static final byte[] AREA_XML = {0, 1, 2, 23, 28, 29, 30}, UNIT_SHEETS = {1, 2, 3, 4, 5, 6};
    private static final int AREA_STEPS = 2 + AREA_XML.length + UNIT_SHEETS.length + 1;
    /**
     * Health and SP percent each prop id restores (item texts: 20/40/60% health, 30/60% SP, id 5
     * both in full).
     */
    private static final byte[] HEAL = {20, 40, 60, 0, 0, 100}, REFRESH = {0, 0, 0, 30, 60, 100};
    /**
     * Tutorial tips shown in turn when play starts, until the last, the master's words (23), which
     * waits for a tap, has been read.
     */
    private static final byte[] TIPS = {0, 1, 3, 4, 23};
    /**
     * requestMove's flag bits for up, down, left and right, and the actions of the pad's arrows
     * (touchKey 13 left, 14 up, 15 right, 16 down).
     */
    private static final byte[] MOVE_FLAGS = {8, 16, 4, 2}, PAD_ACTIONS = {2, 0, 3, 1};
    /**
     * The hero's base max health, attack, defence, max SP, unused and weapon skill (Oneal.loadStats).
     */
    public int[] heroStats = new int[6];
    public Vector units = new Vector(), inventory = new Vector();
    public Camera camera = new Camera();
    public Item nearItem;
    private Vector items = new Vector(), effects = new Vector();
    private int area, room, entryX, entryY, keyFlags, swing, tip = -1;
    private boolean fireHeld;
    private int pausedState, savedWeapon, achievementShown = -1;
    private int[] achievements = new int[16];
    /**
     * The SMS page's drawShopDialog type (0..4 pitch, 6 result, 7 list), the state it returns to,
     * and the frames "sending" shows before the send. The list's rows sell products 2, 3 and 1.
     */
    private int shopPage, shopReturn, smsTimer;
    private static final byte[] SHOP_PRODUCTS = {2, 3, 1};
    /**
     * Areas from 11 (中华街, where 忠义堂 stands) are the rest of the story, opened by product 0.
     */
    private static final int STORY_GATE_AREA = 11;
    public Sms billing = new Sms();
    /**
     * The status menu's icon and each page's selection and scroll; the guide page shown and the
     * state it returns to, with the hero it draws.
     */
    private int statusIcon, invCol, invRow, invBase, rackCat, rackSel, achSel, achOffset, acuSel, qiNode, qiDialog;
    private int guidePara, guideReturn;
    private boolean introPending;
    private Oneal guideHero;
    /**
     * The guide page each one leads on to: the master's scene to the qi-hole legend and the diary
     * of that day, the master's word of the six weapons to their page, one diary page to the next.
     */
    private static final byte[] GUIDE_NEXT = {0, 2, 3, 0, 8, 0, 7, 0, 0, 0, 0};
    /**
     * Open flags of every qi hole (Info.skillNodes [0]); heroStats entry each qi-hole type raises;
     * the foods' (prop 6..9) heroStats entry and rise.
     */
    public byte[] qiStatus = new byte[63];
    private static final byte[] NODE_STATS = {1, 2, 0, 5, 3}, FOOD_STATS = {3, 2, 1, 0}, FOOD_GAIN = {10, 5, 5, 10};
    private static final int[] HERO_STATS = {100, 10, 5, 50, 0, 0};
    /**
     * The NPC talked to; the shop's row, scroll, quantity mode and quantity; the mission board's
     * row and scroll; the reputation row; the arena page and its row; the weapon held before a
     * match that fixes one, and whether the match finished its level.
     */
    private Npc talking;
    private int shopSel, shopTop, shopMode, saleChoice, boardSel, boardOffset, repSel, arenaPage, arenaSel, arenaWeapon = -1;
    private boolean levelDone;
    /**
     * Cleared side missions, and each arena level's finished events as bits.
     */
    private int[] cleared = new int[16], arenaDone = new int[4];
    /**
     * Centres of paintRoutes' seven acupoints on the screen.
     */
    private static final short[] ACUPOINTS = {276, 20, 338, 20, 354, 70, 310, 90, 300, 135, 295, 180, 315, 220};
    private static final String SAVE = "save";
    private byte[] labels = {-1, -1, -1, -1}, labelRise = new byte[4];
    /**
     * The amount each label gained, which drawEffectLabels appends to its text.
     */
    private short[] labelValues = new short[4];

    public GameLogic(GameScreen screen, Resource resource, GameMIDlet midlet) {
        this.screen = screen;
        this.resource = resource;
        this.screenWidth = 640;
        this.screenHeight = 360;
        this.centerX = 320;
        this.centerY = 180;
        screen.setState(this.state);
        this.currentTask = new Mission();
        this.currentTask.type = Info.taskTable[6];
        this.gameFlags[0] = loadGame() ? 1 : 0;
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
                    // With the sound on, the volume page follows, once its sheets are loaded.
                    this.gameState = this.soundOn ? 42 : 3;
                    break;
                }
                this.loadStep++;
                this.loadingProgress = this.loadStep * 100 / (SHEETS.length + 1);
                break;
            case 3:
                if (++this.introStep > 45)
                    this.gameState = 4;
                break;
            case 6:
                if (this.smsState == 1 && ++this.smsTimer > 10) {
                    this.smsState = this.billing.send(this.purchaseType) ? 3 : 2;
                    if (this.smsState == 3)
                        deliver();
                }
                break;
            case 29:
                loadArea();
                break;
            case 30:
                play();
                break;
            case 34:
                if (this.matchResult != 0)
                    break;
                if (this.hudState != 0 && ++this.hudState > 24) {
                    this.hudState = 0;
                    for (int i = 0; i <= this.hudLevel / 2; i++)
                        spawnEnemy(1 + (this.hudLevel + i) % 2, 0, Math.min(this.areaRight, this.player.x + 250 + i * 60), this.areaTop + 40 + i * 50);
                } else if (this.hudState == 0) {
                    play();
                    if (this.enemies.isEmpty() && ++this.hudLevel < 5)
                        this.hudState = 1;
                    else if (this.enemies.isEmpty())
                        winMatch();
                }
                break;
            case 49:
                if (this.skillEffectStep > 0 && this.frameCounter % 2 == 0 && ++this.skillEffectStep > 3) {
                    this.skillEffectStep = 0;
                    this.qiDialog = 2;
                }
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
                this.screen.drawTitleScreen(this.titleChoice);
                break;
            case 5:
                this.screen.drawTitleMenu((byte) this.menuIndex);
                break;
            case 6:
                if (this.shopReturn == 30)
                    this.screen.drawWorldWithItem(this.units, this.camera, this.nearItem);
                this.screen.drawShopDialog(0, this.shopPage);
                break;
            case 29:
                this.screen.drawLoadingScreen((byte) (this.area % Info.loadingTips.length), (byte) this.loadStep, (byte) AREA_STEPS);
                break;
            case 30:
                this.screen.drawWorldWithItem(this.units, this.camera, this.nearItem);
                this.screen.drawEdgeMarkers(this.camera.getX(), this.camera.getY());
                this.screen.drawEffectLabels(this.camera, this.labels, this.labelRise, this.labelValues);
                this.screen.drawTutorialTip(this.tip < 0 ? -1 : TIPS[this.tip], this.stepTimer);
                if (this.achievementShown >= 0)
                    this.screen.showAchievement((byte) this.achievementShown);
                break;
            case 31:
                this.screen.drawPriceDialog((byte) this.shopSel, (byte) this.shopTop, Info.shopItems[this.shopSel * Info.shopItemStride + 1] * (this.shopMode == 1 ? this.saleChoice : 1), (byte) this.shopMode, (byte) this.saleChoice, new byte[Info.shopItems.length / Info.shopItemStride]);
                break;
            case 32:
                this.screen.drawNpcTaskList(this.talking, this.boardSel, this.boardOffset);
                break;
            case 33:
                this.screen.drawReputationMenu((byte) this.repSel);
                break;
            case 53:
                this.screen.drawReputationPage(this.repSel);
                break;
            case 34:
                this.screen.drawWorld(this.units, this.camera);
                break;
            case 35:
                this.screen.drawPage((byte) this.arenaPage, (byte) this.arenaSel);
                break;
            case 36:
                this.screen.drawWorldWithItem(this.units, this.camera, this.nearItem);
                break;
            case 37:
                this.screen.paintReturnButton();
                break;
            case 39:
                this.screen.drawDownloadPage(this.page);
                break;
            case 40:
                this.screen.drawHelpPage(this.page);
                break;
            case 41:
                this.screen.drawAboutScreen();
                break;
            case 42:
                this.screen.drawVolumeSetting(this.volume);
                break;
            case 43:
                this.screen.paintClearArchiveDialog();
                break;
            case 44:
                this.screen.showPlayerInfo(this.statusIcon, this.player);
                break;
            case 45:
                this.screen.drawPropList((byte) this.invCol, (byte) this.invRow, (byte) this.invBase, (byte) Math.max(2, (this.inventory.size() - 1) / 5), this.inventory);
                break;
            case 46:
                this.screen.paintWeaponRack((byte) this.rackCat, (byte) this.rackSel, (byte) 0);
                break;
            case 47:
                this.screen.paintAchievements((byte) this.achSel, (byte) 0, (byte) this.achOffset);
                break;
            case 48:
                this.screen.paintRoutes((byte) this.acuSel, this.stats[1]);
                break;
            case 49:
                this.screen.drawSkillTree((byte) this.qiNode, (byte) this.acuSel, this.qiStatus, Info.skillNodes[this.acuSel], (byte) this.qiDialog);
                break;
            case 50:
                this.screen.drawTaskPage(this.currentTask.missionId);
                break;
            case 51:
                this.screen.drawMissionDetail(this.currentMission);
                break;
            case 52:
                this.screen.drawWeaponGuide(this.guideHero, this.guidePara);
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
                    this.volume = this.soundOn ? (this.volume > 0 ? this.volume : 3) : 0;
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
                    else {
                        // Choices 3 and 4 show the title menu's help and about labels, and open their pages.
                        this.page = 0;
                        this.menuIndex = this.titleChoice - 1;
                        this.gameState = this.titleChoice == 3 ? 40 : 41;
                    }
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
                else if ((action == 4 || action == 5) && this.menuIndex == 1)
                    this.gameState = this.gameFlags[0] == 1 ? 43 : newGame();
                else if ((action == 4 || action == 5) && this.menuIndex == 0) {
                    int volume = this.volume;
                    loadGame();
                    this.volume = volume;
                    this.player = null;
                    this.loadStep = 0;
                    this.gameState = 29;
                } else if (action == 4 || action == 5) {
                    this.page = 0;
                    this.gameState = this.menuIndex == 2 ? 40 : 41;
                }
                break;
            case 6:
                if (this.shopPage == 7) {
                    if (action == 0 || action == 1)
                        this.shopIndex = Math.max(0, Math.min(2, this.shopIndex + (action == 0 ? -1 : 1)));
                    else if ((action == 4 || action == 5) && (this.shopIndex < 2 || this.purchased[1] == 0))
                        this.purchaseType = this.shopPage = SHOP_PRODUCTS[this.shopIndex];
                    else if (action == 6)
                        this.gameState = this.shopReturn;
                } else if (this.shopPage == 6) {
                    if (this.smsState != 1 && (action == 4 || action == 6))
                        closeShop();
                } else if (action == 4 || action == 5) {
                    this.shopPage = 6;
                    this.smsState = 1;
                    this.smsTimer = 0;
                } else if (action == 6)
                    closeShop();
                break;
            case 31:
            case 32:
            case 33:
            case 53:
            case 35:
                npcPageKey(action);
                break;
            case 34:
                if (this.matchResult != 0 && action == 4)
                    endResult();
                else if (this.matchResult == 0)
                    playKey(action);
                break;
            case 36:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
                pageKey(action);
                break;
            case 37:
                this.gameState = this.pausedState;
                this.subState = 0;
                this.running = true;
                break;
            case 40:
            case 41:
            case 42:
                if ((action == 2 || action == 3) && this.gameState == 40)
                    this.page = 1 - this.page;
                else if (action == 2 || action == 3)
                    this.volume = Math.max(0, Math.min(5, this.volume + (action == 2 ? -1 : 1)));
                else if (action == 6)
                    this.gameState = this.gameState == 42 ? 3 : 5;
                break;
            case 43:
                if (action == 4 || action == 5) {
                    try {
                        RecordStore.deleteRecordStore(SAVE);
                    } catch (RecordStoreException e) {
                    }
                    newGame();
                } else if (action == 6)
                    this.gameState = 5;
                break;
            case 30:
                playKey(action);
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
        if (action >= 0 && action <= 3) {
            this.keyFlags &= ~MOVE_FLAGS[action];
            if (this.keyFlags == 0 && this.player != null) {
                this.player.moveFlags = 0;
                this.player.nextState = Oneal.ANIM_IDLE;
            }
        } else if (action == 4)
            this.fireHeld = false;
        this.buttonPressed = false;
    }

    /**
     * The bottom corners are the soft keys; elsewhere a tap stands for the key of the spot it
     * touches on the page shown.
     */
    public void pointerPressed(int x, int y) {
        this.dragStartX = x;
        this.dragY = y;
        if (y > this.screenHeight - 40 && (x < 60 || x > this.screenWidth - 60)) {
            pressKey(x < 60 ? 5 : 6);
        } else if (this.gameState == 3 || this.gameState == 37 || this.gameState == 52) {
            pressKey(4);
        } else if (this.gameState == 36 || this.gameState >= 44 || this.gameState >= 31 && this.gameState <= 35 && this.gameState != 34) {
            pageTap(x, y);
        } else if (this.gameState == 30 || this.gameState == 34) {
            // The offer boxes draw 是 at the left edge and 否 at the right one.
            if ((this.weaponOfferShown || this.motorOfferShown) && (x < 60 || x > this.screenWidth - 60))
                pressKey(x < 60 ? 5 : 6);
            else if (x < 150 && y > 190 && y < 330) {
                int dx = x - 65, dy = y - 250;
                this.touchKey = Math.abs(dx) > Math.abs(dy) ? (dx < 0 ? 13 : 15) : (dy < 0 ? 14 : 16);
                this.touchPressed = true;
                pressKey(PAD_ACTIONS[this.touchKey - 13]);
            } else if (x >= touchButtonPos[1][0] && y >= touchButtonPos[1][1] && y < 330) {
                this.touchKey = 1;
                this.touchPressed = true;
                pressKey(4);
            } else if (y > 320 && x >= 140 && x < 520 && (x - 140) % 80 < 60) {
                pressKey((x - 140) / 80 + 8);
            } else if (x >= touchButtonPos[2][0] && y >= touchButtonPos[2][1]) {
                this.touchKey = 2;
                this.touchPressed = true;
                pressKey(14);
            } else if (this.tapToContinue || this.waitingForContinue || this.state[0] == 3 || this.matchResult != 0)
                pressKey(4);
        } else if (this.gameState == 40 && y < 60) {
            pressKey(x < this.centerX ? 2 : 3);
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
        this.state[21] = 0;
        if (this.touchKey >= 13)
            releaseKey(PAD_ACTIONS[this.touchKey - 13]);
        else if (this.touchKey == 1)
            releaseKey(4);
        this.touchKey = -1;
        this.touchPressed = false;
        this.buttonPressed = false;
    }

    /**
     * A drag scrolls the map and sets the volume; a horizontal swipe of 40 px turns a promotion page.
     */
    public void pointerDragged(int x, int y) {
        if (this.gameState == 36 && this.dragStartX >= 0) {
            scrollMap(x - this.dragStartX, y - this.dragY);
            this.dragStartX = x;
        }
        this.dragY = y;
        if (this.gameState == 42)
            this.volume = Math.max(0, Math.min(5, (x - 290) / 15));
        if (this.dragStartX >= 0 && (this.gameState == 2 || this.gameState == 39) && Math.abs(x - this.dragStartX) > 40) {
            pressKey(x < this.dragStartX ? 3 : 2);
            this.dragStartX = -1;
        }
    }

    /**
     * Starts afresh in the first room of the first area, with bare hands and the tutorial tips.
     */
    private int newGame() {
        this.gameFlags[0] = 1;
        for (int i = 0; i < this.stats.length; i++)
            this.stats[i] = 0;
        for (int i = 0; i < this.skillRecords.length; i++)
            this.skillRecords[i] = 0;
        for (int i = 0; i < 16; i++)
            this.storyFlags[i] = this.itemFlags[i] = this.achievements[i] = this.cleared[i] = 0;
        for (int i = 0; i < 4; i++)
            this.arenaDone[i] = 0;
        this.savedWeapon = 0;
        for (int i = 0; i < this.qiStatus.length; i++)
            this.qiStatus[i] = 0;
        System.arraycopy(HERO_STATS, 0, this.heroStats, 0, HERO_STATS.length);
        setTask(0);
        this.skillRecords[0] = 1;
        this.stats[1] = 1;
        this.introPending = true;
        this.inventory.removeAllElements();
        this.player = null;
        this.area = 0;
        this.room = 0;
        this.entryX = -1;
        this.loadStep = 0;
        return this.gameState = 29;
    }

    /**
     * Loads the area's map (with its pointer file), small map, unit xml, unit sheets and layer
     * pack, one a frame, then enters the room that room, entryX and entryY name.
     */
    private void loadArea() {
        int step = this.loadStep - 2;
        if (this.loadStep == 0)
            this.resource.loadMap(this.area);
        else if (this.loadStep == 1)
            this.resource.loadSmallMap(this.area);
        else if (step < AREA_XML.length) {
            try {
                this.resource.loadXml(AREA_XML[step]);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if ((step -= AREA_XML.length) < UNIT_SHEETS.length)
            this.screen.loadImageAt(UNIT_SHEETS[step], 0);
        else if (step == UNIT_SHEETS.length)
            this.screen.loadPicture(1);
        else {
            if (this.player == null) {
                this.currentMission = null;
                this.weaponOfferShown = this.motorOfferShown = this.waitingForContinue = this.tapToContinue = false;
                this.achievementShown = this.arenaWeapon = -1;
                this.invincibleTimer = this.stepTimer = 0;
                // The tutorial runs until its end has brought the master into the story.
                this.tip = this.storyFlags[2] == 0 ? 0 : -1;
                this.player = new Oneal();
                this.player.boxesEnabled = true;
                equip(this.savedWeapon);
                this.player.reset();
            }
            enterRoom(this.room, this.entryX, this.entryY);
            if (this.introPending)
                openGuide(10);
            this.introPending = false;
            return;
        }
        this.loadStep++;
    }

    /**
     * Puts the hero at (x, y), or at the room's start point when x is negative, and fills the room
     * from its spawn records: NPCs (their dialog group names them), enemies and items.
     */
    private void enterRoom(int room, int x, int y) {
        short[] bounds = Info.mapBounds[room];
        short[] spawns = Info.mapGroupedRecords[room][0];
        Vector npcs = new Vector();
        this.room = room;
        this.state[0] = 0;
        this.state[1] = 3;
        this.state[2] = this.area;
        this.state[3] = room;
        this.state[27] = 0;
        this.state[31] = 8;
        this.areaLeft = bounds[0];
        this.areaTop = bounds[1];
        this.areaRight = bounds[2];
        this.areaBottom = bounds[3];
        this.player.x = x < 0 ? Info.mapPointPairs[room << 1] : x;
        this.player.y = x < 0 ? Info.mapPointPairs[(room << 1) + 1] : y;
        this.units.removeAllElements();
        this.enemies.removeAllElements();
        this.items.removeAllElements();
        this.effects.removeAllElements();
        this.units.addElement(this.player);
        for (int i = 0; i < spawns.length; i += 6) {
            if (spawns[i] == 0) {
                Npc npc = new Npc();
                npc.spawn(spawns[i + 1], spawns[i + 2], spawns[i + 3], spawns[i + 4]);
                npc.talkIndex = (byte) spawns[i + 5];
                npc.characterId = Info.dialogSpeakers[spawns[i + 5]][0];
                npcs.addElement(npc);
                this.units.addElement(npc);
                if (npc.role == 5)
                    for (int m = 0; m < Info.missionData.length / 21; m++)
                        npc.enqueue((byte) m);
            } else if (spawns[i] == 1)
                spawnEnemy(spawns[i + 1], spawns[i + 4], spawns[i + 2], spawns[i + 3]);
            else
                dropItem(spawns[i + 1], spawns[i + 5], spawns[i + 2], spawns[i + 3], spawns[i + 4]);
        }
        this.objects = new Unit[npcs.size()];
        npcs.copyInto(this.objects);
        this.targetEnemyIndex = this.focusedObject = -1;
        this.camera.init(0, 0, this.screenWidth, this.screenHeight, bounds[4], bounds[5]);
        this.camera.attachTo(this.player);
        this.sceneState = 5;
        this.gameState = 30;
        saveGame();
    }

    /**
     * Adds to stats[index] (money, 元气), stopping at the largest short.
     */
    private void gain(int index, int amount) {
        this.stats[index] = (short) Math.min(Short.MAX_VALUE, this.stats[index] + amount);
    }

    private void spawnEnemy(int type, int variant, int x, int y) {
        Enemy enemy = new Enemy(type, variant, x, y);
        enemy.maxHealth = enemy.health = Info.enemyStatTable[type][0];
        enemy.damage = Info.enemyStatTable[type][1];
        enemy.boxesEnabled = true;
        this.enemies.addElement(enemy);
        this.units.addElement(enemy);
    }

    /**
     * Places item value (prop id 0..13, 14 money, 15 元气) with its count; a weapon id above 0 makes
     * it that weapon, carrying the weapon's defence and crit and an attack between its base and its
     * best.
     */
    private Item dropItem(int value, int count, int x, int y, int weapon) {
        Item item = new Item();
        int row = weapon * Info.weaponStatStride;
        item.spawn(29, value, x, y);
        item.count = count;
        if (weapon > 0) {
            item.setData(this.resource.randomInRange(Info.weaponStats[row], Info.weaponStats[row + 5] - Info.weaponStats[row] + 1), Info.weaponStats[row + 1], Info.weaponStats[row + 2]);
            item.weaponSlot = weapon;
        }
        this.items.addElement(item);
        this.units.addElement(item);
        return item;
    }

    /**
     * Lays the weapon held on the ground with the owned copy's attack, defence and crit.
     */
    private void putDown() {
        int w = this.player.weaponId << 2;
        dropItem(11, 1, this.player.x, this.player.y, this.player.weaponId).setData(this.weaponLevels[w + 1], this.weaponLevels[w + 2], this.weaponLevels[w + 3]);
    }

    /**
     * One frame of play: banner, fade and tips, the hero, room edges and exits, enemies and their
     * hits, items, NPCs, effects, labels and the camera. The world waits while the dialog bar is up
     * or a tip waits for its tap.
     */
    private void play() {
        Oneal hero = this.player;
        Enemy target = this.targetEnemyIndex >= 0 ? (Enemy) this.enemies.elementAt(this.targetEnemyIndex) : null;
        if (this.state[27] < 50)
            this.state[27]++;
        if (this.state[31] > 0 && ++this.state[31] > 15)
            this.state[31] = 0;
        if (this.invincibleTimer > 0) {
            this.invincibleTimer--;
            hero.SP = hero.maxSp;
        }
        if (this.tip >= 0 && !this.tapToContinue && ++this.stepTimer > 20)
            nextTip();
        for (int i = 0; i < this.labels.length; i++)
            if (this.labels[i] >= 0 && ++this.labelRise[i] > 12)
                this.labels[i] = -1;
        if (this.state[0] == 3 || this.tapToContinue)
            return;
        if (hero.dying) {
            if (hero.tickAnim())
                offer(4);
            return;
        }
        if (this.keyFlags != 0)
            hero.requestMove(this.keyFlags, 0);
        hero.update(0);
        if (hero.frameCount == 0)
            this.swing++;
        // Once its step has begun, a press that was let go ends the chain after that step.
        if (hero.chaining && !this.fireHeld && hero.state > Oneal.ANIM_WALK) {
            hero.chaining = false;
            hero.nextState = Oneal.ANIM_IDLE;
        }
        int exit = exitAt(hero.x, hero.y);
        if (exit >= 0 && this.gameState == 30) {
            short[] exits = Info.edgeMarkers[this.room];
            if (exits[exit + 3] >= STORY_GATE_AREA && this.purchased[0] == 0) {
                hero.restorePos();
                offer(0);
            } else if (exits[exit + 3] != this.area) {
                this.area = exits[exit + 3];
                this.room = exits[exit + 4];
                this.entryX = exits[exit + 5];
                this.entryY = exits[exit + 6];
                this.loadStep = 0;
                this.gameState = 29;
            } else
                enterRoom(exits[exit + 4], exits[exit + 5], exits[exit + 6]);
            return;
        }
        keepInside(hero);
        hero.updateBoxes();
        for (int i = this.enemies.size() - 1; i >= 0; i--) {
            Enemy enemy = (Enemy) this.enemies.elementAt(i);
            if (enemy.dying) {
                if (enemy.tickAnim()) {
                    this.enemies.removeElementAt(i);
                    this.units.removeElement(enemy);
                    dropItem(14, 1, enemy.x, enemy.y, 0);
                    dropItem(15, 1, enemy.x + 20, enemy.y, 0);
                }
                continue;
            }
            int dx = hero.x - enemy.x, dy = hero.y - enemy.y;
            enemy.setTarget(hero.x, hero.y);
            if (enemy.state <= Enemy.STATE_WALK2) {
                enemy.direction = dx < 0 ? Unit.FACING_LEFT : Unit.FACING_RIGHT;
                // 40 px: within the reach of their attack boxes on the hero's hit box.
                if (Math.abs(dx) > 40 || Math.abs(dy) > 10)
                    enemy.requestMove((Math.abs(dx) > 40 ? MOVE_FLAGS[dx < 0 ? 2 : 3] : 0) | (Math.abs(dy) > 10 ? MOVE_FLAGS[dy < 0 ? 0 : 1] : 0), 0);
                else if (--enemy.awaitTime <= 0) {
                    enemy.nextState = Enemy.STATE_ATTACK1;
                    enemy.awaitTime = 20;
                } else
                    enemy.nextState = Enemy.STATE_IDLE;
            }
            enemy.update(0);
            // A queued ATTACK1..GUARD would restart on every update, so it is played once.
            if (enemy.nextState >= Enemy.STATE_ATTACK1 && enemy.nextState <= Enemy.STATE_GUARD)
                enemy.nextState = Enemy.STATE_IDLE;
            keepInside(enemy);
            enemy.updateBoxes();
            if (hero.atkValid && enemy.hitValid && enemy.lastSwingHit != this.swing && overlaps(hero.getAtkBox(), enemy.getHitBox())) {
                target = enemy;
                strike(hero, enemy);
                enemy.lastSwingHit = this.swing;
                hero.hitLanded = 1;
                enemy.x += Unit.DIR_SIGN[hero.direction] * 8;
                if (enemy.dying) {
                    this.stats[14]++;
                    Mission m = this.currentMission;
                    if (m != null && m.type == 1 && enemy.characterId == m.target && (m.counterStart <= 0 || Info.itemData[hero.weaponId * 7] == m.counterStart))
                        m.progress++;
                    if (m != null && m.type == 0)
                        dropItem(m.target, 1, enemy.x + 30, enemy.y, 0);
                    enemy.setAnim(Enemy.STATE_DEATH);
                } else {
                    enemy.setAnim(hero.finisherActive ? Enemy.STATE_KNOCKDOWN : Enemy.STATE_HURT);
                    enemy.nextState = Enemy.STATE_IDLE;
                }
            }
            if (enemy.atkValid && hero.hitValid && hero.stunTimer <= 0 && this.invincibleTimer <= 0 && overlaps(enemy.getAtkBox(), hero.getHitBox())) {
                strike(enemy, hero);
                hero.clearCombos();
                hero.stunTimer = 10;
                if (hero.dying)
                    hero.setAnim(Oneal.ANIM_DEATH);
                else {
                    hero.setAnim(Oneal.ANIM_HURT);
                    hero.nextState = Oneal.ANIM_IDLE;
                }
            }
        }
        this.targetEnemyIndex = this.enemies.indexOf(target);
        this.bossEnemyIndex = -1;
        for (int i = 0; i < this.enemies.size(); i++)
            if (((Enemy) this.enemies.elementAt(i)).unitId > 22)
                this.bossEnemyIndex = i;
        this.nearItem = null;
        this.nearbyWeapon = 0;
        for (int i = this.items.size() - 1; i >= 0; i--) {
            Item item = (Item) this.items.elementAt(i);
            item.update(0);
            if (Math.abs(item.x - hero.x) < 40 && Math.abs(item.y - hero.y) < 25) {
                if (item.data != null) {
                    this.nearItem = item;
                    this.nearbyWeapon = item.weaponSlot;
                } else {
                    this.itemFlags[item.value] = 1;
                    if (item.value >= 14)
                        gain(item.value == 14 ? 13 : 4, 10 * item.count);
                    else {
                        addProp(item.value, item.count);
                        if (this.currentMission != null && this.currentMission.type == 0 && item.value == this.currentMission.target)
                            this.currentMission.progress += item.count;
                    }
                    showLabel(item.value, item.value >= 14 ? 10 * item.count : item.count);
                    this.items.removeElementAt(i);
                    this.units.removeElement(item);
                }
            }
        }
        this.focusedObject = -1;
        for (int i = 0; i < this.objects.length; i++) {
            Npc npc = (Npc) this.objects[i];
            npc.update(0);
            if (Math.abs(npc.x - hero.x) < 60 && Math.abs(npc.y - hero.y) < 30 && (npc.role != 0 || this.storyFlags[2] != 0))
                this.focusedObject = i;
        }
        for (int i = this.effects.size() - 1; i >= 0; i--) {
            Effect effect = (Effect) this.effects.elementAt(i);
            effect.update(0);
            if (!effect.active) {
                this.effects.removeElementAt(i);
                this.units.removeElement(effect);
            }
        }
        if (taskMet(false))
            taskDone();
        if (this.currentMission != null && this.currentMission.status == 0)
            this.currentMission.update();
        if (this.currentMission != null && this.currentMission.status == 2)
            missionDone(this.currentMission.missionId);
        else if (this.currentMission != null && this.currentMission.status == 1)
            this.currentMission = null;
        this.newSlotAvailable = false;
        for (int a = 0; a < this.stats[1]; a++)
            for (int n = 0; n < Info.skillNodes[a].length; n += 15)
                if (qiOpenable(Info.skillNodes[a], n) && this.qiStatus[Info.skillNodes[a][n]] == 0 && this.stats[4] >= Info.skillNodes[a][n + 8])
                    this.newSlotAvailable = true;
        for (int id = 0; id < Info.achievementData.length / 5 && this.achievementShown < 0; id++)
            if (this.achievements[id] == 0 && achievementMet(id)) {
                this.achievements[id] = 1;
                this.achievementShown = id;
                if (Info.achievementData[id * 5 + 3] >= 0)
                    gain(13, Info.achievementData[id * 5 + 3]);
                else if (Info.achievementData[id * 5 + 4] >= 100)
                    own(Info.achievementData[id * 5 + 4] - 100);
                else
                    addProp(Info.achievementData[id * 5 + 4], 1);
            }
        this.camera.update();
        // Units are drawn in this order, so the lower on the screen comes later.
        for (int i = 1; i < this.units.size(); i++)
            for (int j = i; j > 0 && ((Unit) this.units.elementAt(j - 1)).y > ((Unit) this.units.elementAt(j)).y; j--) {
                Object unit = this.units.elementAt(j);
                this.units.setElementAt(this.units.elementAt(j - 1), j);
                this.units.setElementAt(unit, j - 1);
            }
    }

    /**
     * Keeps a person within the room's bounds.
     */
    private void keepInside(Person unit) {
        unit.x = Math.max(this.areaLeft, Math.min(this.areaRight, unit.x));
        unit.y = Math.max(this.areaTop, Math.min(this.areaBottom, unit.y));
    }

    /**
     * The attacker's damage less the victim's defense, at least 1, comes off the victim's
     * health, doubled by a crit as often as the attacker's critChance percent; a hit effect shows
     * where it lands.
     */
    private void strike(Person attacker, Person victim) {
        Effect effect = new Effect();
        victim.health -= Math.max(1, attacker.damage - victim.defense) * (this.resource.randomInRange(0, 100) < attacker.critChance ? 2 : 1);
        victim.dying = victim.health <= 0;
        effect.spawnFull(0, victim.x, victim.y - 50, attacker.direction, 0, (byte) 0);
        this.effects.addElement(effect);
        this.units.addElement(effect);
    }

    /**
     * Whether two boxes given as left, top, right, bottom overlap.
     */
    private static boolean overlaps(int[] a, int[] b) {
        return a[0] < b[2] && b[0] < a[2] && a[1] < b[3] && b[1] < a[3];
    }

    /**
     * The exit record (offset into the room's exit table) whose edge the point has crossed within
     * its span, or -1.
     */
    private int exitAt(int x, int y) {
        short[] exits = Info.edgeMarkers[this.room];
        for (int i = 0; i < exits.length; i += 8) {
            boolean out = exits[i] == 0 ? y < this.areaTop : exits[i] == 1 ? y > this.areaBottom : exits[i] == 2 ? x < this.areaLeft : x > this.areaRight;
            if (out && Math.abs((exits[i] < 2 ? x : y) - exits[i + 1]) <= exits[i + 2])
                return i;
        }
        return -1;
    }

    /**
     * Achievement id's condition (achievementData type 0..6, as paintAchievements counts it).
     */
    private boolean achievementMet(int id) {
        int p1 = Info.achievementData[id * 5 + 1], p2 = Info.achievementData[id * 5 + 2], count = 0;
        switch (Info.achievementData[id * 5]) {
            case 0:
                return this.stats[14] >= p1;
            case 1:
                return this.stats[15] >= p1;
            case 2:
                for (int m = p1; m <= p2; m++)
                    if (isCleared(m))
                        count++;
                return count > p2 - p1;
            case 3:
                return this.stats[13] >= p1 * p2;
            case 4:
                for (int j = 0; j < this.skillRecords.length; j += 4)
                    if (this.skillRecords[j] == 1)
                        count++;
                return count >= p1;
            case 5:
                for (int j = 0; j < this.itemFlags.length; j++)
                    if (this.itemFlags[j] == 1)
                        count++;
                return count >= p1;
            default:
                for (int slot = 29; slot <= 32; slot++)
                    if (this.stats[slot] >= p2)
                        count++;
                return count >= (p1 == -2 ? 1 : 4);
        }
    }

    /**
     * Marks weapon w owned with the weapon table's attack, defence and crit.
     */
    private void own(int w) {
        if (this.weaponLevels[w << 2] == 0)
            for (int k = 0; k < 4; k++)
                this.weaponLevels[(w << 2) + k] = k == 0 ? 1 : Info.weaponStats[w * Info.weaponStatStride + k - 1];
    }

    /**
     * Opens the SMS page of product type (0..4) or the list (7) over the current state.
     */
    private void offer(int type) {
        this.keyFlags = this.player.moveFlags = 0;
        this.purchaseType = this.shopPage = type;
        this.smsState = 0;
        this.shopReturn = this.gameState;
        this.gameState = 6;
    }

    /**
     * Back from the SMS pages; a hero not revived ends play on the title menu.
     */
    private void closeShop() {
        this.smsState = 0;
        this.gameState = this.player.dying ? 5 : this.shopReturn;
        this.menuIndex = firstMenuRow();
    }

    /**
     * What a paid product gives: the rest of the story and the motorbike for good, 20000 money,
     * 10000 元气, or revival with 30 s (375 frames) of invincibility; then the game is saved.
     */
    private void deliver() {
        if (this.purchaseType <= 1)
            this.purchased[this.purchaseType] = 1;
        else if (this.purchaseType == 2)
            gain(13, 20000);
        else if (this.purchaseType == 3)
            gain(4, 10000);
        else {
            this.player.reset();
            this.invincibleTimer = 375;
        }
        saveGame();
    }

    /**
     * After its dialog, an NPC with a role opens its page: 4 the shop, 5 the mission board, 6
     * reputation, 8 the arena; 1 offers a weapon not owned yet for money.
     */
    private void openNpcPage(Npc npc) {
        this.shopSel = this.shopTop = this.shopMode = this.boardSel = this.boardOffset = this.repSel = this.arenaPage = this.arenaSel = 0;
        if (npc.role == 4)
            this.gameState = 31;
        else if (npc.role == 5 && npc.queueSize > 0)
            this.gameState = 32;
        else if (npc.role == 6)
            this.gameState = 33;
        else if (npc.role == 8)
            this.gameState = 35;
        else if (npc.role == 1)
            for (int i = Info.shopItems.length - Info.shopItemStride; i >= 0; i -= Info.shopItemStride)
                if (Info.shopItems[i] >= 100 && this.weaponLevels[(Info.shopItems[i] - 100) << 2] == 0) {
                    this.offeredWeapon = Info.shopItems[i] - 100;
                    this.weaponPrice = Info.shopItems[i + 1];
                    this.weaponOfferShown = true;
                }
    }

    /**
     * Keys on the NPCs' pages.
     */
    private void npcPageKey(int action) {
        boolean ok = action == 4 || action == 5, up = action == 0, vertical = action == 0 || action == 1;
        int row = this.shopSel * Info.shopItemStride, id = Info.shopItems[row], price = Info.shopItems[row + 1], need = Info.shopItems[row + 2], w = id - 100;
        switch (this.gameState) {
            case 31:
                if (this.shopMode == 1) {
                    if (action == 2 || action == 3)
                        this.saleChoice = Math.max(1, Math.min(Math.min(99, this.stats[13] / price), this.saleChoice + (action == 2 ? -1 : 1)));
                    else if (ok && this.stats[13] >= price * this.saleChoice) {
                        this.stats[13] -= price * this.saleChoice;
                        addProp(id, this.saleChoice);
                        this.itemFlags[id] = 1;
                        this.shopMode = 0;
                    } else if (action == 6)
                        this.shopMode = 0;
                } else if (vertical) {
                    this.shopSel = Math.max(0, Math.min(Info.shopItems.length / Info.shopItemStride - 1, this.shopSel + (up ? -1 : 1)));
                    this.shopTop = Math.max(-this.shopSel, Math.min(2 - this.shopSel, this.shopTop));
                } else if (ok && (need < 0 || this.stats[need] >= Info.shopItems[row + 3]) && this.stats[13] >= price
                        && (id < 100 || this.weaponLevels[(w << 2) + 1] < Info.weaponStats[w * Info.weaponStatStride + 5])) {
                    if (id < 100) {
                        this.shopMode = this.saleChoice = 1;
                    } else {
                        // A weapon not owned is given; one owned gains a point of attack, below its best.
                        this.stats[13] -= price;
                        if (this.weaponLevels[w << 2] == 0)
                            own(w);
                        else
                            this.weaponLevels[(w << 2) + 1]++;
                        this.player.loadStats(this.heroStats, this.weaponLevels);
                    }
                } else if (action == 6)
                    this.gameState = 30;
                break;
            case 32:
                if (vertical) {
                    this.boardSel = Math.max(0, Math.min(this.talking.queueSize - 1, this.boardSel + (up ? -1 : 1)));
                    this.boardOffset = Math.max(-this.boardSel, Math.min(3 - this.boardSel, this.boardOffset));
                } else if (ok && this.currentMission == null && getMissionState(this.talking.queue[this.boardSel]) == 0) {
                    this.currentMission = new Mission();
                    this.currentMission.load(this.talking.queue[this.boardSel]);
                    this.currentMission.active = true;
                    this.gameState = 30;
                } else if (action == 6)
                    this.gameState = 30;
                break;
            case 33:
                if (vertical)
                    this.repSel = Math.max(0, Math.min(3, this.repSel + (up ? -1 : 1)));
                else if (ok)
                    this.gameState = 53;
                else if (action == 6)
                    this.gameState = 30;
                break;
            case 53:
                if (ok && this.stats[13] >= 5000 && this.stats[29 + this.repSel] < Info.maxReputation) {
                    this.stats[13] -= 5000;
                    this.stats[29 + this.repSel] = (short) Math.min(Info.maxReputation, this.stats[29 + this.repSel] + 500);
                } else if (action == 6)
                    this.gameState = 33;
                break;
            default:
                arenaKey(action, ok);
        }
    }

    /**
     * The arena's pages: 0 welcome, 1 menu (enter, rules, levels), 2 levels (one opens when the one
     * before is complete), 3 rules, 4 level descriptions, 5 events; an event costs its level's fee.
     */
    private void arenaKey(int action, boolean ok) {
        int rows = new int[]{0, 2, 3, 0, 0, 4}[this.arenaPage];
        if (action == 6) {
            this.arenaPage = new int[]{-1, 0, 1, 1, 1, 2}[this.arenaPage];
            this.arenaSel = this.arenaPage == 2 ? this.arenaLevel : 0;
            this.listOffset = 0;
        }
        else if (this.arenaPage == 4 && (action == 2 || action == 3))
            this.arenaSel = Math.max(0, Math.min(3, this.arenaSel + (action == 2 ? -1 : 1)));
        else if (action == 0 || action == 1) {
            this.arenaSel = Math.max(0, Math.min(rows, this.arenaSel + (action == 0 ? -1 : 1)));
            this.listOffset = Math.max(-this.arenaSel, Math.min(2 - this.arenaSel, this.listOffset));
        } else if (ok && this.arenaPage <= 1) {
            this.arenaPage = this.arenaPage == 0 ? 1 : this.arenaSel + 2;
            this.arenaSel = this.arenaPage == 2 ? this.arenaLevel : 0;
        } else if (ok && this.arenaPage == 2 && (this.arenaSel == 0 || isCompleted(this.arenaSel - 1, -1))) {
            this.arenaLevel = this.arenaSel;
            this.arenaSel = this.listOffset = 0;
            this.arenaPage = 5;
        } else if (ok && this.arenaPage == 5 && this.stats[13] >= Info.arenaData[this.arenaLevel + 4] * 100) {
            int weapon = Info.arenaData[(this.arenaSel + 2) * 4 + this.arenaLevel];
            this.stats[13] -= Info.arenaData[this.arenaLevel + 4] * 100;
            this.tournamentMatch = this.arenaSel;
            this.arenaWeapon = this.player.weaponId;
            if (weapon >= 0)
                equip(weapon);
            this.units.removeAllElements();
            this.units.addElement(this.player);
            this.enemies.removeAllElements();
            this.items.removeAllElements();
            this.objects = new Unit[0];
            this.focusedObject = -1;
            this.hudLevel = 0;
            this.hudState = 1;
            this.gameState = 34;
        }
        if (this.arenaPage < 0)
            this.gameState = 30;
    }

    /**
     * The fifth round won: the event is done, its reward paid (a weapon code 100.. or money), and
     * the level's reward too when that was its last open event.
     */
    private void winMatch() {
        int slot = this.arenaLevel * 5 + this.tournamentMatch << 1;
        boolean before = isCompleted(this.arenaLevel, -1);
        this.arenaDone[this.arenaLevel] |= 1 << this.tournamentMatch;
        this.levelDone = !before && isCompleted(this.arenaLevel, -1);
        if (Info.matchRewards[slot] / 100 == 1)
            own(Info.matchRewards[slot] - 100);
        else
            gain(13, Info.matchRewards[slot + 1]);
        if (this.levelDone)
            own(Info.levelRewards[this.arenaLevel]);
        this.matchResult = 3;
    }

    /**
     * A tap or fire on the result: the level's panel follows a level's last event, then back to
     * the arena's events with the weapon held before.
     */
    private void endResult() {
        if (this.matchResult == 3 && this.levelDone) {
            this.matchResult = 4;
            return;
        }
        // Leaves the match first, so the game thread doesn't play it while the room is rebuilt.
        this.gameState = 35;
        this.matchResult = this.hudState = 0;
        this.resultShown = false;
        equip(this.arenaWeapon);
        this.arenaWeapon = -1;
        enterRoom(this.room, this.player.x, this.player.y);
        this.arenaPage = 5;
        this.gameState = 35;
        if (this.levelDone && this.arenaLevel == 0)
            openGuide(9);
    }

    /**
     * A side mission's goal met: its money, 元气 and faction reputation (raised by the percentages in
     * stats[28] and stats[8]) and weapon are paid, and it counts as cleared.
     */
    private void missionDone(int id) {
        short[] data = Info.missionData;
        if (data[id * 21 + 11] > 0)
            gain(13, data[id * 21 + 11]);
        if (data[id * 21 + 12] > 0)
            gain(4, data[id * 21 + 12] + data[id * 21 + 12] * this.stats[28] / 100);
        if (data[id * 21 + 13] >= 29)
            this.stats[data[id * 21 + 13]] = (short) Math.min(Info.maxReputation, this.stats[data[id * 21 + 13]] + data[id * 21 + 14] + data[id * 21 + 14] * this.stats[8] / 100);
        if (data[id * 21 + 15] > 0)
            own(data[id * 21 + 15]);
        this.cleared[id] = 1;
        this.stats[15]++;
        this.currentMission = null;
    }

    /**
     * Whether the main task's goal is met here, as its Info.taskTable row says: type 2 is handed in
     * by talking to someone in its area and room, the other types are met in their area, in one of
     * their rooms, once no enemy is left there.
     */
    private boolean taskMet(boolean talked) {
        int row = this.currentTask.missionId * 21;
        if (this.currentTask.status != 0 || this.gameState != 30)
            return false;
        if (this.currentTask.type == 2)
            return talked && this.area == Info.taskTable[row + 3] && this.room == Info.taskTable[row + 4];
        return this.enemies.isEmpty() && this.area == Info.taskTable[row + 17]
                && (this.room == Info.taskTable[row + 18] || this.room == Info.taskTable[row + 19] || this.room == Info.taskTable[row + 20]);
    }

    /**
     * The main task met: its guide page opens and the next task follows, or the last one stays done.
     */
    private void taskDone() {
        int task = this.currentTask.missionId;
        openGuide(Info.taskTable[task * 21 + 16]);
        if (task + 1 < Info.taskTable.length / 21)
            setTask(task + 1);
        else
            this.currentTask.status = 2;
    }

    /**
     * Makes task the main task; the story moves to its step.
     */
    private void setTask(int task) {
        this.currentTask.missionId = task;
        this.currentTask.type = Info.taskTable[task * 21 + 6];
        this.currentTask.status = 0;
        this.storyFlags[9] = Info.taskTable[task * 21 + 5];
    }

    /**
     * Taps on the map and the status menu's pages: a tap selects a row, icon, cell or node, and a
     * tap on the selected one opens or uses it; arrows stand for their keys.
     */
    private void pageTap(int x, int y) {
        int row;
        switch (this.gameState) {
            case 31:
                // The quantity box: ◄ and ► beside the count, 是 and 否 in its lower corners.
                if (this.shopMode == 1)
                    pressKey(y > 155 && y < 185 && (x < 100 || x > this.screenWidth - 100) ? (x < this.centerX ? 4 : 6) : x < this.centerX ? 2 : 3);
                else
                    tapRow(y >= 84 && y < 210 ? (y - 84) / 42 - this.shopTop : -1, this.shopSel, Info.shopItems.length / Info.shopItemStride);
                break;
            case 32:
                tapRow(y >= 20 && y < 160 ? (y - 20) / 35 - this.boardOffset : -1, this.boardSel, this.talking.queueSize);
                break;
            case 33:
                tapRow(y >= 45 && y < 205 ? (y - 45) / 40 : -1, this.repSel, 4);
                break;
            case 35:
                if (this.arenaPage == 4 && y > 82 && y < 130)
                    pressKey(x < this.centerX ? 2 : 3);
                else if (this.arenaPage == 1)
                    tapRow(y >= 110 && y < 236 ? (y - 110) / 42 : -1, this.arenaSel, 3);
                else if (this.arenaPage == 2)
                    tapRow(y >= 85 && y < 181 ? (y - 85) / 32 + (this.arenaSel > 1 ? 1 : 0) : -1, this.arenaSel, 4);
                else if (this.arenaPage == 5)
                    tapRow(y >= 85 && y < 181 ? (y - 85) / 32 - this.listOffset : -1, this.arenaSel, 5);
                break;
            case 36:
                if (y > 330)
                    this.state[21] = 1;
                break;
            case 44:
                row = (y - 33) / 48;
                if (y < 33 || y > 262)
                    pressKey(y < 33 ? 0 : 1);
                else if (row == this.statusIcon)
                    pressKey(4);
                else if (row < 5)
                    this.statusIcon = row;
                break;
            case 45:
                row = (y - 55) / 40 - this.invBase;
                if (x >= 184 && x < 459 && y >= 52 && y < 172) {
                    if (row == this.invRow && (x - 184) / 55 == this.invCol)
                        pressKey(4);
                    this.invRow = row;
                    this.invCol = (x - 184) / 55;
                }
                break;
            case 46:
                row = (y - 60) / 42;
                if (y < 45)
                    pressKey(x < 110 ? 2 : 3);
                else if (x < 220 && row == this.rackSel)
                    pressKey(4);
                else if (x < 220 && row <= Info.skillGroups[0][this.rackCat])
                    this.rackSel = row;
                break;
            case 47:
                row = (y - 50) / 35 - this.achOffset;
                if (y >= 50 && row >= 0 && row < Info.achievementData.length / 5 && row + this.achOffset < 4)
                    this.achSel = row;
                break;
            case 48:
                for (int i = 0; i < ACUPOINTS.length; i += 2)
                    if (Math.abs(x - ACUPOINTS[i]) < 22 && Math.abs(y - ACUPOINTS[i + 1]) < 22) {
                        if (i / 2 == this.acuSel)
                            pressKey(4);
                        this.acuSel = i / 2;
                    }
                break;
            case 49:
                if (this.qiDialog == 1)
                    pressKey(x < this.centerX ? 4 : 6);
                else if (this.qiDialog != 0)
                    pressKey(4);
                else
                    for (int n = 0; n < Info.skillNodes[this.acuSel].length; n += 15)
                        if (Math.abs(x - Info.skillNodes[this.acuSel][n + 4] - 200) < 20 && Math.abs(y - Info.skillNodes[this.acuSel][n + 5]) < 20) {
                            if (n / 15 == this.qiNode)
                                pressKey(4);
                            this.qiNode = n / 15;
                        }
                break;
        }
    }

    /**
     * Moves the map (state[19], state[20]) by dx, dy, keeping the small map over the screen.
     */
    private void scrollMap(int dx, int dy) {
        this.state[19] = Math.max(Math.min(0, this.screenWidth - Info.smallMapWidth), Math.min(0, this.state[19] + dx));
        this.state[20] = Math.max(Math.min(0, this.screenHeight - Info.smallMapHeight), Math.min(0, this.state[20] + dy));
    }

    /**
     * A tap on list row row (of count, -1 none): the selected row is chosen, another one selected
     * by stepping to it.
     */
    private void tapRow(int row, int selected, int count) {
        if (row == selected)
            pressKey(4);
        else if (row >= 0 && row < count)
            for (int i = selected; i != row; i += row > selected ? 1 : -1)
                pressKey(row > selected ? 1 : 0);
    }

    /**
     * Whether qi hole n of an acupoint's node table can be opened: a root, or one it follows is open.
     */
    private boolean qiOpenable(short[] nodes, int n) {
        return nodes[n + 9] < 0 && nodes[n + 10] < 0 || nodes[n + 9] >= 0 && this.qiStatus[nodes[nodes[n + 9] * 15]] == 1
                || nodes[n + 10] >= 0 && this.qiStatus[nodes[nodes[n + 10] * 15]] == 1;
    }

    /**
     * Shows guide or story page para over play, typing from the first character.
     */
    private void openGuide(int para) {
        this.guideHero = new Oneal();
        this.guideHero.weaponId = this.player.weaponId;
        this.guideHero.setCharacter(this.player.typeId);
        this.guidePara = para;
        this.guideReturn = this.gameState;
        this.state[16] = this.textShown = 0;
        this.gameState = 52;
    }

    /**
     * Keys on the map and the status menu's pages; the right soft key goes back a page.
     */
    private void pageKey(int action) {
        boolean ok = action == 4 || action == 5, up = action == 0 || action == 2, move = action >= 0 && action <= 3;
        switch (this.gameState) {
            case 36:
                if (move)
                    scrollMap(action == 2 ? 20 : action == 3 ? -20 : 0, action == 0 ? 20 : action == 1 ? -20 : 0);
                else if (action == 4 || action == 6 || action == 12) {
                    this.state[0] = this.state[21] = 0;
                    this.gameState = 30;
                }
                break;
            case 44:
                if (action == 0 || action == 1)
                    this.statusIcon = (this.statusIcon + (action == 0 ? 4 : 1)) % 5;
                else if (ok && this.statusIcon == 1) {
                    this.rackCat = Info.itemData[this.player.weaponId * 7];
                    this.rackSel = this.player.weaponId - Info.skillGroups[1][this.rackCat];
                    this.gameState = 46;
                } else if (ok)
                    this.gameState = new int[]{45, 46, 47, 48, 50}[this.statusIcon];
                else if (action == 6)
                    this.gameState = 30;
                break;
            case 45:
                if (action == 2 || action == 3)
                    this.invCol = Math.max(0, Math.min(4, this.invCol + (up ? -1 : 1)));
                else if (move) {
                    this.invRow = Math.max(0, Math.min(Math.max(2, (this.inventory.size() - 1) / 5), this.invRow + (up ? -1 : 1)));
                    this.invBase = Math.max(-this.invRow, Math.min(2 - this.invRow, this.invBase));
                } else if (ok && this.invRow * 5 + this.invCol < this.inventory.size())
                    useProp(this.invRow * 5 + this.invCol);
                else if (action == 6)
                    this.gameState = 44;
                break;
            case 46:
                if (action == 2 || action == 3) {
                    this.rackCat = (this.rackCat + (up ? 6 : 1)) % 7;
                    this.rackSel = 0;
                } else if (move)
                    this.rackSel = Math.max(0, Math.min(Info.skillGroups[0][this.rackCat], this.rackSel + (up ? -1 : 1)));
                else if (ok && this.skillRecords[(Info.skillGroups[1][this.rackCat] + this.rackSel) << 2] == 1)
                    equip(Info.skillGroups[1][this.rackCat] + this.rackSel);
                else if (action == 6)
                    this.gameState = 44;
                break;
            case 47:
                if (move) {
                    this.achSel = Math.max(0, Math.min(Info.achievementData.length / 5 - 1, this.achSel + (up ? -1 : 1)));
                    this.achOffset = Math.max(-this.achSel, Math.min(3 - this.achSel, this.achOffset));
                } else if (action == 6)
                    this.gameState = 44;
                break;
            case 48:
                if (move)
                    this.acuSel = Math.max(0, Math.min(6, this.acuSel + (up ? -1 : 1)));
                else if (ok && this.acuSel < this.stats[1]) {
                    this.qiNode = this.qiDialog = 0;
                    this.gameState = 49;
                } else if (action == 6)
                    this.gameState = 44;
                break;
            case 49:
                qiKey(action, ok);
                break;
            case 50:
                if (action == 5)
                    this.gameState = 51;
                else if (action == 6)
                    this.gameState = 44;
                break;
            case 51:
                if (action == 5)
                    this.currentMission = null;
                else if (action == 6)
                    this.gameState = 50;
                break;
            default:
                if (this.textShown == 0)
                    this.textShown = 1;
                else if (GUIDE_NEXT[this.guidePara] > 0) {
                    this.guidePara = GUIDE_NEXT[this.guidePara];
                    this.state[16] = this.textShown = 0;
                } else
                    this.gameState = this.guideReturn;
        }
    }

    /**
     * The qi holes: fire asks to open the selected hole (or answers that it is open or can't be
     * opened yet); yes spends its 元气 and raises its stat, after the flash, and opens the next
     * acupoint once every hole of this one is open.
     */
    private void qiKey(int action, boolean ok) {
        short[] nodes = Info.skillNodes[this.acuSel];
        int n = this.qiNode * 15;
        if (this.skillEffectStep > 0)
            return;
        if (this.qiDialog == 1 && ok) {
            if (this.stats[4] < nodes[n + 8])
                this.qiDialog = 3;
            else {
                this.stats[4] -= nodes[n + 8];
                this.qiStatus[nodes[n]] = 1;
                this.heroStats[NODE_STATS[nodes[n + 3]]] += nodes[n + 6];
                this.player.loadStats(this.heroStats, this.weaponLevels);
                int open = 0;
                for (int i = 0; i < nodes.length; i += 15)
                    open += this.qiStatus[nodes[i]];
                if (this.acuSel == this.stats[1] - 1 && this.stats[1] < 7 && open * 15 == nodes.length)
                    this.stats[1]++;
                this.qiDialog = 0;
                this.skillEffectStep = 1;
            }
        } else if (this.qiDialog != 0)
            this.qiDialog = 0;
        else if (action >= 0 && action <= 3)
            this.qiNode = Math.max(0, Math.min(nodes.length / 15 - 1, this.qiNode + (action == 0 || action == 2 ? -1 : 1)));
        else if (ok)
            this.qiDialog = this.qiStatus[nodes[n]] == 1 ? 5 : qiOpenable(nodes, n) ? 1 : 4;
        else if (action == 6)
            this.gameState = 48;
    }

    /**
     * The next tutorial tip; after the last one, the master's words, he can be found.
     */
    private void nextTip() {
        this.tip = this.tip + 1 < TIPS.length ? this.tip + 1 : -1;
        if (this.tip < 0)
            this.storyFlags[2] = 1;
        this.stepTimer = 0;
        this.tapToContinue = false;
    }

    /**
     * A floating label above the hero: effectLabels[label] with the amount gained.
     */
    private void showLabel(int label, int amount) {
        for (int i = 0; i < this.labels.length; i++)
            if (this.labels[i] < 0) {
                this.labels[i] = (byte) label;
                this.labelRise[i] = 0;
                this.labelValues[i] = (short) amount;
                return;
            }
    }

    private void addProp(int id, int count) {
        for (int i = 0; i < this.inventory.size(); i++)
            if (((prop) this.inventory.elementAt(i)).id == id) {
                ((prop) this.inventory.elementAt(i)).count += count;
                return;
            }
        this.inventory.addElement(new prop(count, 0, id));
    }

    /**
     * Uses the first prop that restores what table names (HEAL or REFRESH): health and SP rise by
     * the prop's percentages of their maximum, and one is used up.
     */
    private void usePotion(byte[] table) {
        for (int i = 0; i < this.inventory.size(); i++) {
            prop item = (prop) this.inventory.elementAt(i);
            if (item.id < table.length && table[item.id] > 0) {
                useProp(i);
                return;
            }
        }
    }

    /**
     * Uses one of inventory entry i as its item text says: props 0..5 restore health and SP, the
     * foods 6..9 raise max SP, defence, attack or max health; the others aren't used here.
     */
    private void useProp(int i) {
        prop item = (prop) this.inventory.elementAt(i);
        if (item.id < HEAL.length) {
            this.player.health = Math.min(this.player.maxHealth, this.player.health + this.player.maxHealth * HEAL[item.id] / 100);
            this.player.SP = Math.min(this.player.maxSp, this.player.SP + this.player.maxSp * REFRESH[item.id] / 100);
        } else if (item.id < HEAL.length + FOOD_STATS.length) {
            this.heroStats[FOOD_STATS[item.id - HEAL.length]] += FOOD_GAIN[item.id - HEAL.length];
            this.player.loadStats(this.heroStats, this.weaponLevels);
        } else
            return;
        if (--item.count <= 0)
            this.inventory.removeElementAt(i);
    }

    /**
     * Arms the hero with weapon id w (0 bare hands): its type, stats (owned ones from weaponLevels)
     * and the HUD's weapon icon.
     */
    private void equip(int w) {
        this.player.weaponId = w;
        this.player.setCharacter(Info.itemData[w * 7]);
        this.player.loadStats(this.heroStats, this.weaponLevels);
        this.screen.initPanelImage(w);
    }

    /**
     * Keys in play: arrows move, fire talks to the NPC in reach, steps through the dialog or a tip,
     * or attacks (a press on the combo's last step starts the finisher); 14 (the second button)
     * runs the weapon's rush for 10 SP; the soft keys open the status menu (or 13) and the SMS list;
     * the bottom icons 8 grab, 9 motorbike, 10 health potion, 11 SP potion, 12 the map.
     */
    private void playKey(int action) {
        Oneal hero = this.player;
        if (this.weaponOfferShown) {
            this.weaponOfferShown = action != 4 && action != 5 && action != 6;
            if ((action == 4 || action == 5) && this.stats[13] >= this.weaponPrice) {
                this.stats[13] -= this.weaponPrice;
                own(this.offeredWeapon);
            } else if (action == 4 || action == 5)
                this.weaponOfferShown = true;
        } else if (this.motorOfferShown) {
            this.motorOfferShown = action != 4 && action != 5 && action != 6;
            if (action == 4 || action == 5)
                offer(1);
        } else if (action >= 0 && action <= 3) {
            this.keyFlags |= MOVE_FLAGS[action];
        } else if (action == 4 && this.waitingForContinue) {
            this.waitingForContinue = false;
            this.screen.showAchievement((byte) -1);
            this.achievementShown = -1;
        } else if (action == 4 && this.tapToContinue) {
            nextTip();
        } else if (action == 4 && this.state[0] == 3) {
            if (++this.state[24] >= Info.dialogLines[this.state[22]][this.state[23]].length) {
                this.state[24] = 0;
                if (++this.state[23] >= Info.dialogLines[this.state[22]].length) {
                    this.state[23] = 0;
                    this.state[0] = 0;
                    this.state[29] = 0;
                    this.dialogActive = false;
                    if (taskMet(true))
                        taskDone();
                    else
                        openNpcPage(this.talking);
                }
            }
        } else if (action == 4 && this.focusedObject >= 0 && hero.state <= Oneal.ANIM_WALK) {
            Npc npc = (Npc) this.objects[this.focusedObject];
            Mission m = this.currentMission;
            if (m != null && m.type == 3 && npc.characterId == m.timerStart && this.area == m.target)
                m.timer = m.timerStart;
            this.talking = npc;
            npc.direction = hero.x < npc.x ? Unit.FACING_LEFT : Unit.FACING_RIGHT;
            npc.setAnim(Npc.ANIM_TALK);
            this.keyFlags = hero.moveFlags = 0;
            hero.setAnim(Oneal.ANIM_IDLE);
            this.state[22] = npc.talkIndex;
            this.state[23] = this.state[24] = 0;
            this.state[0] = 3;
            this.state[29] = 2;
            this.state[30] = 40;
        } else if (action == 4) {
            byte[] combo = Info.heroCombos[hero.weaponId];
            if (hero.state == combo[combo.length - 1] && hero.comboStep == combo.length - 1)
                hero.finisherActive = true;
            hero.chaining = this.fireHeld = true;
        } else if (action == 14 && hero.SP >= 10 && !hero.rushActive && hero.typeId != 7 && Info.rushCombos[hero.weaponId].length > 0) {
            hero.SP -= 10;
            hero.rushActive = true;
        } else if (this.state[0] == 3 && action != 4 || this.gameState == 34 && (action == 5 || action == 6 || action == 8 || action == 9 || action >= 12)) {
            return;
        } else if (action == 6) {
            offer(7);
        } else if (action == 5 || action == 13) {
            this.keyFlags = hero.moveFlags = 0;
            this.fireHeld = false;
            hero.nextState = Oneal.ANIM_IDLE;
            this.gameState = 44;
        } else if (action == 12) {
            this.state[0] = 36;
            this.state[19] = this.state[20] = 0;
            this.gameState = 36;
        } else if (action >= 8 && action <= 12) {
            this.pressedButton = action;
            this.buttonPressed = true;
            if (action == 8 && this.nearItem != null && hero.typeId != 7) {
                Item item = this.nearItem;
                int w = item.weaponSlot;
                boolean fresh = this.weaponLevels[w << 2] == 0;
                own(w);
                this.items.removeElement(item);
                this.units.removeElement(item);
                this.nearItem = null;
                if (hero.weaponId > 0)
                    putDown();
                // A better copy raises the owned one to its attack.
                if (item.data[0] > this.weaponLevels[(w << 2) + 1])
                    this.weaponLevels[(w << 2) + 1] = (short) item.data[0];
                equip(w);
                if (fresh)
                    openGuide(0);
            } else if (action == 9 && this.purchased[1] == 0)
                this.motorOfferShown = true;
            else if (action == 9)
                hero.setCharacter(hero.typeId == 7 ? Info.itemData[hero.weaponId * 7] : 7);
            else if (action == 8 && hero.weaponId > 0 && hero.typeId != 7) {
                putDown();
                equip(0);
            } else if (action == 10 || action == 11)
                usePotion(action == 10 ? HEAL : REFRESH);
        }
    }

    public void pause() {
        this.pausedState = this.gameState;
        this.keyFlags = 0;
        if (this.player != null)
            this.player.moveFlags = 0;
        if (this.gameFlags[0] == 1)
            saveGame();
    }

    public void changeState(int state, int subState) {
        this.gameState = state;
        this.subState = subState;
    }

    public void saveGame() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            RecordStore store = RecordStore.openRecordStore(SAVE, true);
            for (int i = 0; i < this.stats.length; i++)
                out.writeShort(this.stats[i]);
            for (int i = 0; i < this.skillRecords.length; i++)
                out.writeShort(this.skillRecords[i]);
            for (int i = 0; i < 16; i++) {
                out.writeInt(this.storyFlags[i]);
                out.writeInt(this.itemFlags[i]);
                out.writeInt(this.achievements[i]);
            }
            for (int i = 0; i < this.purchased.length; i++)
                out.writeInt(this.purchased[i]);
            for (int i = 0; i < this.heroStats.length; i++)
                out.writeInt(this.heroStats[i]);
            out.write(this.qiStatus);
            for (int i = 0; i < 20; i++)
                out.writeInt(i < 4 ? this.arenaDone[i] : this.cleared[i - 4]);
            out.writeInt(this.area);
            out.writeInt(this.room);
            out.writeInt(this.volume);
            out.writeInt(this.player == null ? this.savedWeapon : this.arenaWeapon >= 0 ? this.arenaWeapon : this.player.weaponId);
            out.writeInt(this.currentTask.missionId);
            out.writeByte(this.currentTask.status);
            out.writeInt(this.inventory.size());
            for (int i = 0; i < this.inventory.size(); i++) {
                out.writeInt(((prop) this.inventory.elementAt(i)).count);
                out.writeInt(((prop) this.inventory.elementAt(i)).id);
            }
            byte[] data = bytes.toByteArray();
            if (store.getNumRecords() == 0)
                store.addRecord(data, 0, data.length);
            else
                store.setRecord(1, data, 0, data.length);
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores the save's values, if there is one.
     */
    private boolean loadGame() {
        try {
            RecordStore store = RecordStore.openRecordStore(SAVE, false);
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
            store.closeRecordStore();
            for (int i = 0; i < this.stats.length; i++)
                this.stats[i] = in.readShort();
            for (int i = 0; i < this.skillRecords.length; i++)
                this.skillRecords[i] = in.readShort();
            for (int i = 0; i < 16; i++) {
                this.storyFlags[i] = in.readInt();
                this.itemFlags[i] = in.readInt();
                this.achievements[i] = in.readInt();
            }
            for (int i = 0; i < this.purchased.length; i++)
                this.purchased[i] = in.readInt();
            for (int i = 0; i < this.heroStats.length; i++)
                this.heroStats[i] = in.readInt();
            in.readFully(this.qiStatus);
            for (int i = 0; i < 20; i++)
                if (i < 4)
                    this.arenaDone[i] = in.readInt();
                else
                    this.cleared[i - 4] = in.readInt();
            this.area = in.readInt();
            this.room = in.readInt();
            this.volume = in.readInt();
            this.savedWeapon = in.readInt();
            setTask(in.readInt());
            this.currentTask.status = in.readByte();
            this.inventory.removeAllElements();
            for (int i = in.readInt(); i > 0; i--)
                this.inventory.addElement(new prop(in.readInt(), 0, in.readInt()));
            this.entryX = -1;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 2 cleared, 1 taken now, 0 open.
     */
    public int getMissionState(byte missionId) {
        return this.cleared[missionId] == 1 ? 2 : this.currentMission != null && this.currentMission.missionId == missionId ? 1 : 0;
    }

    /**
     * Whether the arena event is finished; event -1 asks for all five of the level.
     */
    public boolean isCompleted(int level, int event) {
        return event < 0 ? this.arenaDone[level] == 31 : (this.arenaDone[level] >> event & 1) == 1;
    }

    public boolean isCleared(int id) {
        return this.cleared[id] == 1;
    }

    public boolean isAchievementDone(int entry) {
        return this.achievements[entry] == 1;
    }
}
