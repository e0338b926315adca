/*
 * Draws every screen of the game onto the shared graphics field: the scrolling world with its HUD,
 * mission text, purchase offers, dialog bar and overlays, plus the tiled menu background, the
 * sound prompt and the about screen. drawWorld and drawWorldWithItem run the same pass: clear,
 * wait out the countdown in sceneData[1], draw parallax layers back to front, draw each unit
 * through drawUnit, then the front layer and the HUD on top. drawUnit and drawBottomBar set the
 * static promptType, and drawSelector reads it later in the same frame, so units and the dialog
 * bar must be drawn before the selector. The caller keeps scene state in sceneData: mode in [0],
 * delay in [1], slide in [2], layer set in [3], dialog cursor in [22..24], effect in [29] and fade
 * step in [31]. startGame must run before any drawing, because it copies the screen size and
 * centre from gameLogic.
 */
package game;

import com.a.a.e.c;
import com.a.a.e.l;
import com.a.a.e.o;
import com.a.a.e.p;
import com.galvelor.GameCore.Camera;
import com.galvelor.GameCore.Enemy;
import com.galvelor.GameCore.Item;
import com.galvelor.GameCore.Mission;
import com.galvelor.GameCore.Npc;
import com.galvelor.GameCore.Person;
import com.galvelor.GameCore.Unit;
import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameLib.Info;
import com.galvelor.GameTool.Resource;
import java.io.IOException;
import java.util.Vector;

public class GameScreen extends c implements Runnable {
	
	/**
	 * Reset to 0 at the start of each world frame. drawUnit sets it to 6 for a type-7 unit in
	 * state 8 or 9, and drawBottomBar sets it to 7 while a dialog line shows; drawSelector passes
	 * it on in dialog mode.
	 */
	public static int promptType = 0;
	private int centerX;
	private int centerY;
	private int partsDrawn;
	private int[] sceneData;
	private p statusImage;
	private o graphics;
	private int screenWidth;
	private int screenHeight;
	private boolean initialized = false;
	/**
	 * Row chosen by the facing in bounds[5]. Entry 1 is the transform passed to drawImageFrame,
	 * and entry 2 is the sign applied to a part's x offset, so facing 0 adds the offset and facing
	 * 1 subtracts it.
	 */
	private short[][] hitBoxes = {{0, 20, -1}, {2, 24, 1}};
	/**
	 * Maps a part's stored frame code to the frame drawn for each facing. Row 1 is row 0 rotated
	 * by four, so code 0 draws 0 when facing 0 and 2 when facing 1.
	 */
	private int[][] frameOrder = {{0, 5, 3, 6, 2, 4, 1, 7}, {2, 4, 1, 7, 0, 5, 3, 6}};
	/**
	 * Two-colour pairs for drawLabelText, each the other reversed.
	 */
	private int[] blackWhiteColors = {0, 16777215};
	private int[] gradientEnd = {16777215, 0};
	private byte iconSetId = 24;
	private byte hudSheet = 70;
	private byte backgroundSheet = 71;
	private byte enemySetId = 75;
	private l font = l.j(0, 0, 8);
	/**
	 * Filled by loadCmImages from /cm/0.png through /cm/14.png.
	 */
	private p[] animSprites = new p[15];
	private int selectedIndex = 0;
	public int activeMode = 0;
	private int frameIndex = 0;
	private int repeatCount = 0;
	/**
	 * Scroll offset for drawBackground, kept in 0..259.
	 */
	private short lastX = 0;
	private p bannerImage = null;
	private Resource resource;
	private GameLogic gameLogic;
	
	/**
	 * getFrameInfo gives bounds as [frame set, start, end, base x, base y, facing]. Each part from
	 * start up to end is drawn at the base position plus its own offset, mirrored by facing.
	 */
	public void drawUnit(Unit unit, int offsetX, int offsetY, o g) {
		int[] bounds = unit.getFrameInfo(offsetX, offsetY);
		// Boxes come as left, top, right, bottom, so width and height are differences, shifted by
		// the camera offset.
		if (gameLogic.debugMode) {
			int[] box1 = unit.getAttackBox();
			int[] box2 = unit.getHitBox();
			graphics.setColor(16711680);
			graphics.d(box1[0] + offsetX, box1[1] + offsetY, box1[2] - box1[0], box1[3] - box1[1]);
			graphics.setColor(1489920);
			graphics.d(box2[0] + offsetX, box2[1] + offsetY, box2[2] - box2[0], box2[3] - box2[1]);
			graphics.setColor(16711680);
		}
		// each frame part takes five entries: sheet, image, x, y, transform
		repeatCount = bounds[1];
		// With start 10 and end 20, the loop reads two parts, at entries 10 and 15.
		while (repeatCount < bounds[2]) {
			frameIndex = frameOrder[bounds[5]][Info.frameData[bounds[0]][repeatCount + 4]];
			// The x offset is multiplied by the facing sign: with base 100 and offset 8, facing 0
			// draws at 108 and facing 1 at 92.
			drawImageFrame(g, Info.frameData[bounds[0]][repeatCount], Info.frameData[bounds[0]][repeatCount + 1],
					bounds[3] - Info.frameData[bounds[0]][repeatCount + 2] * hitBoxes[bounds[5]][2],
					bounds[4] + Info.frameData[bounds[0]][repeatCount + 3],
					hitBoxes[bounds[5]][1], frameIndex);
			partsDrawn++;
			repeatCount += 5;
		}
		if (unit.unitType == 7 && gameLogic.debugMode) {
			graphics.setColor(16711680);
			graphics.a(new StringBuffer().append("").append(((Enemy)unit).respawnDelay)
					.append("--").append(((Enemy)unit).health).append("/").append(((Enemy)unit).maxHealth)
					.append("(").append(((Enemy)unit).damage).append(":").append(((Enemy)unit).spawnY)
					.append(")").toString(), ((Enemy)unit).x + offsetX,
					((Enemy)unit).y + offsetY, 33);
		}
		// Type 7 units are cast to Enemy and Person above, so this code expects that type to be
		// both.
		if (unit.unitType == 7 && (((Person)unit).state == 9 || ((Person)unit).state == 8)) {
			promptType = 6;
		} else if (unit.unitType == 6) {
			byte variant = ((Npc)unit).variant;
			int x = ((Npc)unit).x;
			int y = ((Npc)unit).y;
			int soundId = ((Npc)unit).soundId;
			graphics.setColor(0);
			// Indexed by variant, so variant must be 0..9; empty entries leave just the name.
			String[] labels = {"<师父>", "<更换武器>", "", "", "<商店>", "<任务>", "<声望>", "", "<格斗大赛>", ""};
			// Variant 0 stays unlabelled until story flag 2 is nonzero.
			if (variant == 0 && gameLogic.storyFlags[2] == 0) return;
			// Labels appear only in scene state 5, and never for variant 2; they sit 55 pixels
			// above the unit.
			if (variant != 2 && gameLogic.sceneState == 5) {
				// One exact name-and-label combination is shown with a different name in front of
				// the same label.
				if (new StringBuffer().append(Info.characterNames[soundId]).append(labels[variant]).toString().equals("龙飞<师父>"))
					drawLabelText(new int[]{31614, 12451838}, new StringBuffer().append("黄展").append(labels[variant]).toString(), x + offsetX, y + offsetY - 55, 33);
				else
					drawLabelText(new int[]{31614, 12451838}, new StringBuffer().append(Info.characterNames[soundId]).append(labels[variant]).toString(), x + offsetX, y + offsetY - 55, 33);
			}
		}
	}
	
	/**
	 * While sceneData[1] is positive, each call only clears the screen and counts down, so a value
	 * of 3 gives three blank frames before the world appears.
	 */
	public void drawWorld(Vector units, Camera camera) {
		fillBackground(0);
		promptType = 0;
		if (sceneData[1] > 0) {
			sceneData[1]--;
			return;
		}
		// Parallax: the back layer is fixed, while far, mid and near scroll at a third, a half and
		// all of the camera x. A camera x of 300 gives 100, 150 and 300, and all three use the
		// full camera y.
		drawSpriteList(Info.backLayers[sceneData[3]], 0, 0, graphics, screenWidth);
		drawSpriteList(Info.farLayers[sceneData[3]], camera.getX() / 3, camera.getY(), graphics, screenWidth);
		drawSpriteList(Info.midLayers[sceneData[3]], camera.getX() / 2, camera.getY(), graphics, screenWidth);
		drawSpriteList(Info.nearLayers[sceneData[3]], camera.getX(), camera.getY(), graphics, screenWidth);
		for (int idx = 0; idx < units.size(); idx++)
			drawUnit((Unit)units.elementAt(idx), camera.getX(), camera.getY(), graphics);
		drawSpriteList(Info.frontLayers[sceneData[3]], camera.getX(), camera.getY(), graphics, screenWidth);
		drawTopBar(graphics);
		paintBottomIcons(graphics);
		drawSelector();
		drawEnemyHealthBars();
		// Fixed HUD frames. The health and SP bars start at x 46 and are 114 wide, on rows 13 and
		// 32.
		drawImageFrame(graphics, hudSheet, 0, 0, 0, 20, 0);
		drawImageFrame(graphics, hudSheet, 1, 0, 36, 36, 0);
		drawImageFrame(graphics, hudSheet, 3, 46, 13, 36, 0);
		drawImageFrame(graphics, hudSheet, 4, 46, 32, 36, 0);
		drawProgressBar(46, 13, 114, 11399584, gameLogic.player.health, gameLogic.player.maxHealth);
		drawProgressBar(46, 32, 114, 16306248, gameLogic.player.SP, gameLogic.player.maxSP);
		if (statusImage != null) {
			drawCursor(197, 15);
			if (gameLogic.player.animId > 0)
				drawOutlinedImage(gameLogic.player.animId, 205, 45, 33);
		}
		// This writes zero into the player's stored health, not just the display, before the
		// number is printed.
		if (gameLogic.player.health < 0)
			gameLogic.player.health = 0;
		drawNumber(gameLogic.player.health, 161, 13, 40, 0);
		drawNumber(gameLogic.player.SP, 161, 32, 40, 0);
		drawPlayerHud(centerX, 120);
		// Result 3 shows a single match reward and result 4 the reward for a finished level. Both
		// set resultShown so the game logic knows the panel is up.
		if (gameLogic.matchResult == 3) {
			gameLogic.resultShown = true;
			drawShadedPanel(25, 85, screenWidth - 50, 120);
			graphics.setColor(16711680);
			graphics.a("点击此处继续", 595, 200, 40);
			graphics.setColor(16777215);
			graphics.a("挑战成功", centerX, 120, 33);
			graphics.a("恭喜获得", centerX, 145, 33);
			// Shift binds looser than addition, so slot is (level * 5 + match) * 2: level 1, match
			// 2 gives 14, with the reward code at 14 and the money amount at 15.
			int slot = gameLogic.tournamentLevel * 5 + gameLogic.tournamentMatch << 1;
			short price = Info.matchRewards[slot + 1];
			// Codes 100..199 divide to 1 and mean an item, drawn as image code minus 100; any
			// other code shows the money amount.
			if (Info.matchRewards[slot] / 100 == 1)
				drawOutlinedImage(Info.matchRewards[slot] - 100, centerX, 170, 33);
			else {
				graphics.setColor(16777215);
				graphics.a(new StringBuffer().append("金钱:").append(price).toString(), centerX, 170, 33);
			}
		} else if (gameLogic.matchResult == 4) {
			gameLogic.resultShown = true;
			drawShadedPanel(25, 85, screenWidth - 50, 120);
			graphics.setColor(16711680);
			graphics.a("点击此处继续", 595, 200, 40);
			graphics.setColor(16777215);
			graphics.a("完成所有当前级别赛事", centerX, 120, 33);
			graphics.a("恭喜获得", centerX, 145, 33);
			drawOutlinedImage(Info.levelRewards[gameLogic.tournamentLevel], centerX, 170, 33);
		}
	}
	
	/**
	 * Same frame as drawWorld, but adds the target marker, mission text, item panel, hint marquee,
	 * slide and effect, dialog bar, fade and purchase offers. It draws the skill panel instead of
	 * the top and bottom bars in mode 36.
	 */
	public void drawWorldWithItem(Vector units, Camera camera, Item item) {
		fillBackground(0);
		promptType = 0;
		if (sceneData[1] > 0) {
			sceneData[1]--;
			return;
		}
		drawSpriteList(Info.backLayers[sceneData[3]], 0, 0, graphics, screenWidth);
		drawSpriteList(Info.farLayers[sceneData[3]], camera.getX() / 3, camera.getY(), graphics, screenWidth);
		drawSpriteList(Info.midLayers[sceneData[3]], camera.getX() / 2, camera.getY(), graphics, screenWidth);
		drawSpriteList(Info.nearLayers[sceneData[3]], camera.getX(), camera.getY(), graphics, screenWidth);
		if (sceneData[0] == 0)
			drawTargetMarker(camera);
		for (int idx = 0; idx < units.size(); idx++)
			drawUnit((Unit)units.elementAt(idx), camera.getX(), camera.getY(), graphics);
		drawSpriteList(Info.frontLayers[sceneData[3]], camera.getX(), camera.getY(), graphics, screenWidth);
		if (gameLogic.currentMission != null) {
			Mission mission = gameLogic.currentMission;
			graphics.setColor(0);
			String[] names = {"空手", "太刀", "匕首", "球棍", "巨斧", "巨锤", "双截棍", "摩托车"};
			if (mission.type == 0) {
				// Type 0 missions read even entries of missionTargets: timeLimit 3 reads entry 6.
				drawLabelText(blackWhiteColors, new StringBuffer().append("").append(Info.missionTargets[mission.timeLimit << 1]).toString(), screenWidth, 150, 40);
				drawLabelText(blackWhiteColors, new StringBuffer().append("").append(mission.progress).append("/").append(mission.goal).toString(), screenWidth, 174, 40);
			} else if (mission.type == 1) {
				// A weapon requirement shows only when counterStart is above 0, and it indexes the
				// eight weapon names.
				if (mission.counterStart > 0)
					drawLabelText(blackWhiteColors, new StringBuffer().append("使用").append(names[mission.counterStart]).toString(), screenWidth, 130, 40);
				drawLabelText(blackWhiteColors, new StringBuffer().append("击败").append(Info.characterNames[mission.timeLimit]).toString(), screenWidth, 154, 40);
				drawLabelText(blackWhiteColors, new StringBuffer().append("").append(mission.progress).append("/").append(mission.goal).toString(), screenWidth, 178, 40);
				// The countdown shows only while the mission is active, its status is 0 and time
				// is left.
				if (mission.active && mission.status == 0 && mission.timer > 0) {
					graphics.setColor(16711680);
					graphics.a(new StringBuffer().append("剩余时间:").append(mission.timer).append("秒").toString(), centerX, 100, 33);
				}
			} else if (mission.type == 3) {
				if (mission.active && mission.status == 0 && mission.counter > 0) {
					graphics.setColor(16711680);
					graphics.a(new StringBuffer().append("剩余时间:").append(mission.counter).append("秒").toString(), centerX, 100, 33);
				}
				drawLabelText(blackWhiteColors, new StringBuffer().append("前往").append(Info.placeNames[mission.timeLimit]).toString(), screenWidth, 150, 40);
				drawLabelText(blackWhiteColors, new StringBuffer().append("交予:").append(Info.characterNames[mission.timerStart]).toString(), screenWidth, 174, 40);
			}
		}
		if (sceneData[0] == 36)
			drawSkillPanel();
		else {
			drawTopBar(graphics);
			paintBottomIcons(graphics);
		}
		drawEnemyHealthBars();
		drawItemPanel(0, 0, item, camera);
		drawHintBubble();
		slidePanel(sceneData[2]);
		drawScreenEffect(sceneData[29]);
		// Mode 3 draws the dialog bar and raises dialogActive again on every frame it is shown.
		if (sceneData[0] == 3) {
			drawBottomBar();
			gameLogic.dialogActive = true;
		}
		// Drawn after the dialog bar so the promptType it sets applies this frame, and before the
		// fade so the fade covers it.
		drawSelector();
		drawFadeOverlay();
		if (gameLogic.motorOfferShown) {
			drawFramedBox(0, screenHeight / 3, screenWidth, 60);
			graphics.setColor(16762049);
			graphics.a("是否购买摩托车", centerX, screenHeight / 3 + 5, 17);
			graphics.a("是", 4, screenHeight / 3 + 56, 36);
			graphics.a("否", screenWidth - 4, screenHeight / 3 + 56, 40);
		}
		// Stats come from a flat table with weaponStatStride values per weapon. Columns 5, 1 and 2
		// feed the three labels, so weapon 3's first stat is read at 3 * stride + 5.
		if (gameLogic.weaponOfferShown) {
			String message = new StringBuffer().append("只需金钱").append(gameLogic.weaponPrice)
					.append("即可拥有这把武器，享受人挡杀人，佛挡杀佛的战斗快感。是否购买？").toString();
			drawFramedBox(0, screenHeight / 4 - 40, screenWidth, 190);
			drawImageFrame(graphics, iconSetId, gameLogic.offeredWeapon, 60, 90, 33, 0);
			drawOutlinedImage(gameLogic.offeredWeapon, 60, 140, 33);
			graphics.setColor(16777215);
			String[] names = {"攻击力:", "防御力:", "暴击率:"};
			int[] statIdx = {5, 1, 2};
			for (int k = 0; k < names.length; k++) {
				graphics.a(names[k], centerX + 40, k * 25 + 95, 40);
				graphics.a(new StringBuffer().append("").append(Info.weaponStats[gameLogic.offeredWeapon * Info.weaponStatStride + statIdx[k]]).toString(), centerX + 60, k * 25 + 95, 36);
			}
			resource.drawTextGrid(graphics, message, 5, 150, screenWidth - 10, 16777215);
			drawImageFrame(graphics, 73, 92, 27, 230, 40, 0);
			drawImageFrame(graphics, 73, 93, screenWidth - 27, 230, 36, 0);
		}
		// Shown only on odd timer values, so the text blinks as the timer counts.
		if (gameLogic.invincibleTimer % 2 != 0)
			drawShadowedText(new int[]{16711680, 16777215}, "无敌", centerX, 100);
	}
	
	/**
	 * Lays 11 tiles 60 pixels apart along the bottom edge. While confirm buttons are requested,
	 * two fixed frames replace the side markers.
	 */
	public void drawSideMarkers(boolean leftOn, int leftIndex, boolean rightOn, int rightIndex) {
		for (int row = 0; row < 11; row++)
			drawImageFrame(graphics, backgroundSheet, 2, row * 60 + 0, screenHeight, 36, 0);
		// Each index gives two frames drawn side by side, so indexes must be 0..11; a negative
		// index draws the marker without them. Entry 10 reuses frame 23.
		byte[][] pairs = {{20, 21}, {22, 23}, {24, 25}, {26, 27}, {28, 29}, {30, 31}, {32, 33}, {34, 35}, {36, 37}, {38, 39}, {40, 23}, {42, 43}};
		if (gameLogic.showConfirmButtons) {
			drawImageFrame(graphics, 73, 92, 27, screenHeight - 7, 40, 0);
			drawImageFrame(graphics, 73, 93, screenWidth - 27, screenHeight - 7, 36, 0);
		} else {
			if (leftOn) {
				drawImageFrame(graphics, backgroundSheet, 3, 2, screenHeight - 4, 36, 0);
				if (leftIndex >= 0) {
					drawImageFrame(graphics, enemySetId, pairs[leftIndex][0], 27, screenHeight - 7, 40, 0);
					drawImageFrame(graphics, enemySetId, pairs[leftIndex][1], 32, screenHeight - 7, 36, 0);
				}
			}
			if (rightOn) {
				drawImageFrame(graphics, backgroundSheet, 3, screenWidth - 2, screenHeight - 4, 40, 0);
				if (rightIndex >= 0) {
					drawImageFrame(graphics, enemySetId, pairs[rightIndex][0], screenWidth - 32, screenHeight - 7, 40, 0);
					drawImageFrame(graphics, enemySetId, pairs[rightIndex][1], screenWidth - 27, screenHeight - 7, 36, 0);
				}
			}
		}
	}
	
	/**
	 * Draws the text twice, the second copy one pixel to the right in the second colour.
	 */
	public void drawOutlinedText(int[] colors, String text, int x, int y, int anchor) {
		graphics.setColor(colors[0]);
		graphics.a(text, x, y, anchor);
		graphics.setColor(colors[1]);
		graphics.a(text, x + 1, y, anchor);
	}
	
	/**
	 * One try covers the whole loop, so a failed load stops it. Earlier slots keep their images
	 * and later slots are left as they were.
	 */
	public void loadCmImages() {
		int idx = 0;
		try {
			while (idx < animSprites.length) {
				animSprites[idx] = p.G(new StringBuffer().append("/cm/").append(idx).append(".png").toString());
				idx++;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void startGame() {
		screenWidth = gameLogic.screenWidth;
		screenHeight = gameLogic.screenHeight;
		centerX = gameLogic.centerX;
		centerY = gameLogic.centerY;
		// Character width is measured from one wide glyph, while the line height is fixed at 24.
		// drawHintBubble relies on this width for its scroll length.
		Info.charWidth = font.a('国');
		Info.fontHeight = 24;
		// The screen sizes above are copied before the thread starts, so they are in place for any
		// drawing it does.
		new Thread(this).start();
	}
	
	/**
	 * Hidden while any dialog or offer is open and in modes 36 and 1. Mode 3 draws the animated
	 * prompt at the dialog anchor; every other mode draws the main menu at the selector position.
	 */
	public void drawSelector() {
		if (gameLogic.dialogOpen || gameLogic.weaponOfferShown || gameLogic.motorOfferShown)
			return;
		if (sceneData[0] == 36)
			return;
		if (sceneData[0] == 1)
			return;
		if (sceneData[0] == 3) {
			drawAnimatedSprite(GameLogic.dialogAnchors[1][0], GameLogic.dialogAnchors[1][1], promptType);
		} else {
			drawMainMenu(gameLogic.selectorX, gameLogic.selectorY);
		}
	}
	
	public void drawFadeOverlay() {
		// Step 0 means no fade. Steps 1..15 index the 16-entry table, whose values rise to the
		// middle and fall back in the same order, so stepping through it deepens and then lifts
		// the fade.
		if (sceneData[31] > 0) {
			int[] palette = {0, 570425344, 1140850688, 1711276032, -2013265920, -1442840576, -872415232, -16777216, -16777216, -16777216, -872415232, -1442840576, -2013265920, 1711276032, 1140850688, 570425344};
			// Strips two pixels high, placed every two rows, so together they cover the whole
			// screen.
			for (int y = 0; y < screenHeight; y += 2)
				resource.fillRect(graphics, 0, y, screenWidth, 2, palette[sceneData[31]]);
		}
	}
	
	/**
	 * Scrolls the hint right-to-left, 3 pixels a frame, until it has moved twice the text width,
	 * then starts over and bumps activeMode. At activeMode 2 it stops until newSlotAvailable turns
	 * false and resets both counters.
	 */
	public void drawHintBubble() {
		if (!gameLogic.newSlotAvailable) {
			selectedIndex = 0;
			activeMode = 0;
		} else if (activeMode != 2) {
			gameLogic.hintState = 1;
			// The text has 18 characters: with a width of 20 that is 360, so one pass lasts 720 /
			// 3 = 240 frames.
			int textWidth = "可以开启新的气孔了，请在技能界面开启".length() * Info.charWidth;
			paintSlot(10, 75, 20, false);
			graphics.setColor(16762049);
			graphics.a("可以开启新的气孔了，请在技能界面开启", screenWidth - selectedIndex, 70, 36);
			if (selectedIndex < textWidth << 1)
				selectedIndex += 3;
			else {
				selectedIndex = 0;
				activeMode++;
			}
		}
	}
	
	public void drawEnemyHealthBars() {
		int barWidth = 0;
		// Bars show only in mode 0, and each index is checked against the enemy list before use.
		if (sceneData[0] == 0) {
			int rightEnemyIdx = gameLogic.targetEnemyIndex;
			int leftEnemyIdx = gameLogic.bossEnemyIndex;
			if (rightEnemyIdx >= 0 && rightEnemyIdx < gameLogic.enemies.size()) {
				graphics.setColor(0);
				graphics.g(480, 58, 57, 11);
				graphics.setColor(9466995);
				graphics.g(481, 59, 55, 9);
				Enemy enemy = (Enemy)gameLogic.enemies.elementAt(rightEnemyIdx);
				// The fill scales health to the 55-pixel bar and is drawn from the right, so the
				// right edge stays at 536: 50 of 100 gives 27, drawn from x 509.
				int fill = enemy.health * 55 / enemy.maxHealth;
				if (fill < 0) fill = 0;
				int barX = 56 - fill + 480;
				graphics.setColor(16711680);
				graphics.g(barX, 59, fill, 9);
				drawLabelText(gradientEnd, Info.characterNames[enemy.soundId], 478, 78, 40);
			}
			if (leftEnemyIdx >= 0 && leftEnemyIdx < gameLogic.enemies.size()) {
				graphics.setColor(0);
				graphics.g(158, 277, 225, 11);
				graphics.setColor(9466995);
				graphics.g(159, 278, 223, 9);
				Enemy enemy = (Enemy)gameLogic.enemies.elementAt(leftEnemyIdx);
				// The same scaling for the 223-pixel bar, whose right edge stays at 382. A
				// negative fill leaves the width at 0.
				int fill = enemy.health * 223 / enemy.maxHealth;
				if (fill >= 0) barWidth = fill;
				int barX = 224 - barWidth + 158;
				graphics.setColor(16711680);
				graphics.g(barX, 278, barWidth, 9);
				drawLabelText(gradientEnd, Info.characterNames[enemy.soundId], 158, 278, 36);
			}
		}
	}
	
	/**
	 * Two rows of 63 ten-pixel tiles (630 wide); the lower row, shifted 12 pixels, is drawn first
	 * so the upper row sits over it.
	 */
	public void drawBottomBar() {
		for (int col = 0; col < 63; col++)
			drawImageFrame(graphics, backgroundSheet, 29, col * 10 + 12, screenHeight - 62, 20, 0);
		graphics.setColor(10183780);
		graphics.d(12, screenHeight - 62, 630, 60);
		for (int col = 0; col < 63; col++)
			drawImageFrame(graphics, backgroundSheet, 29, col * 10 + 0, screenHeight - 68, 20, 0);
		graphics.setColor(13409693);
		graphics.d(0, screenHeight - 68, 630, 60);
		int group = sceneData[22];
		int entry = sceneData[23];
		int frame = sceneData[24];
		// Group, entry and reveal step come from sceneData[22..24]. Text and promptType 7 appear
		// only while the step is below that entry's line count.
		if (frame < Info.dialogLines[group][entry].length) {
			// Speakers are stored three values per entry, and the first of them picks the name.
			drawLabelText(blackWhiteColors, new StringBuffer().append(Info.characterNames[Info.dialogSpeakers[group][entry * 3]]).append(":").toString(), 70, 315, 36);
			resource.drawColoredLines(graphics, Info.dialogLines[group][entry], 75, 315, frame, 1, 16777215);
			promptType = 7;
		}
	}
	
	public void drawBackground() {
		fillBackground(0);
		// 64 ten-pixel tiles cover 640 pixels for each band.
		for (int col = 0; col < 64; col++) {
			drawImageFrame(graphics, backgroundSheet, 1, col * 10 + 0, centerY, 36, 0);
			drawImageFrame(graphics, backgroundSheet, 1, col * 10 + 0, 0, 20, 0);
			drawImageFrame(graphics, backgroundSheet, 0, col * 10 + 0, screenHeight, 36, 0);
			drawImageFrame(graphics, backgroundSheet, 0, col * 10 + 0, centerY, 20, 0);
		}
		// scrolling offset for the moving decorations, wraps every 260 pixels
		if (++lastX >= 260) lastX = 0;
		// Copies sit 130 pixels apart and the offset wraps at 260, so the pattern lines up again
		// at the wrap with no jump. The upper row moves left and the lower row moves right.
		drawImageFrame(graphics, backgroundSheet, 23, 0 - lastX, 11, 20, 0);
		drawImageFrame(graphics, backgroundSheet, 24, 130 - lastX, 10, 20, 0);
		drawImageFrame(graphics, backgroundSheet, 23, 260 - lastX, 11, 20, 0);
		drawImageFrame(graphics, backgroundSheet, 24, 390 - lastX, 10, 20, 0);
		drawImageFrame(graphics, backgroundSheet, 23, 520 - lastX, 11, 20, 0);
		drawImageFrame(graphics, backgroundSheet, 24, 650 - lastX, 10, 20, 0);
		drawImageFrame(graphics, backgroundSheet, 23, 780 - lastX, 11, 20, 0);
		drawImageFrame(graphics, backgroundSheet, 24, 910 - lastX, 10, 20, 0);
		drawImageFrame(graphics, backgroundSheet, 25, lastX + 380, centerY - 1 + 10, 20, 0);
		drawImageFrame(graphics, backgroundSheet, 26, lastX + 510, centerY - 2 + 10, 20, 0);
		drawImageFrame(graphics, backgroundSheet, 25, lastX + 120, centerY - 1 + 10, 20, 0);
		drawImageFrame(graphics, backgroundSheet, 26, lastX + 250, centerY - 2 + 10, 20, 0);
		// Lower copies begin off screen to the left so that space fills as they drift right.
		drawImageFrame(graphics, backgroundSheet, 25, lastX - 140, centerY - 1 + 10, 20, 0);
		drawImageFrame(graphics, backgroundSheet, 26, lastX - 10, centerY - 2 + 10, 20, 0);
		drawImageFrame(graphics, backgroundSheet, 25, lastX - 400, centerY - 1 + 10, 20, 0);
		drawImageFrame(graphics, backgroundSheet, 26, lastX - 270, centerY - 2 + 10, 20, 0);
	}
	
	public void collectGarbage() {
		// Asks the runtime for a collection, then yields to other threads.
		Runtime.getRuntime().gc();
		Thread.yield();
	}
	
	public void drawSoundPrompt() {
		fillBackground(0);
		graphics.setColor(16711680);
		graphics.a("是否开启声音?", centerX, centerY, 33);
		graphics.a("是", 0, screenHeight, 36);
		graphics.a("否", screenWidth, screenHeight, 40);
	}
	
	public void setPendingExit() {
		initialized = true;
	}
	
	public void drawAboutScreen() {
		drawBackground();
		// Loaded on first use only. If loading fails, it stays null and is tried again on the next
		// call.
		if (bannerImage == null) {
			try {
				bannerImage = p.G("/pic/100.png");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		graphics.a(bannerImage, centerX, 12, 17);
		String[] lines = {"游戏名称：拳霸天下2功夫之王", "本产品Android版本，", "由示例发行公司代理发行", "客服电话：555-0100", "客服邮箱：support@publisher.example"};
		graphics.setColor(16777215);
		// Lines are centred 25 pixels apart, starting at y 75.
		for (int row = 0; row < lines.length; ++row)
			drawShadowedText(new int[]{0, 16777215}, lines[row], centerX, row * 25 + 75);
		// Only the right marker is drawn, using pair 6.
		drawSideMarkers(false, -1, true, 6);
	}
}
