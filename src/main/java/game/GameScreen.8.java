/*
 * Draws the game's menus, panels, dialogs and effects, and runs the game loop on its own thread.
 * Most drawing methods write through the shared graphics field, and many pick an animation phase
 * from state[16], so one value drives all blinking and pulsing at once. run() calls
 * gameLogic.update(), cf() and cg() once per frame, then sleeps so each frame lasts at least 80 or
 * 140 ms. The overridden u, w and x methods pass pointer coordinates unchanged to gameLogic.
 * loadImage fills Info.frameData and loadedImages from files under /pic/.
 */
package game;

import com.a.a.e.c;
import com.a.a.e.o;
import com.a.a.e.p;
import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameLib.Info;
import com.galvelor.GameTool.Resource;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;

import javax.microedition.enhance.MIDPHelper;

public class GameScreen extends c implements Runnable {

	/**
	 * Shared state array; index 16 selects animation phases in the drawing methods and index 12
	 * above zero lengthens the frame delay in run().
	 */
	private int[] state;
	private o graphics;
	private int screenWidth;
	private int screenHeight;
	private int centerX;
	private int centerY;
	private GameLogic gameLogic;
	private Resource resource;
	/**
	 * drawCount, eventCountB and drawCount2 are set back to zero by run() after every frame.
	 */
	private int drawCount;
	private int eventCountB;
	private int drawCount2;
	/**
	 * When true, the next pass of run() leaves the loop and exits the app.
	 */
	private boolean initialized = false;
	/**
	 * Indexed by the weapon data entry read in drawOutlinedImage, so that entry must lie in 0..5.
	 */
	private final int[] colorPalette = { 16646122, 6674541, 4044011, 11689977, 16359727, 15348043 };
	private int[] blackWhiteColors = { 0, 16777215 };
	/**
	 * The group ids below are passed as the second argument of drawImageFrame.
	 */
	private byte panelSpriteGroup = 71;
	private byte titleSpriteGroup = 73;
	private byte enemySetId = 75;
	private byte cursorSpriteGroup = 76;
	/**
	 * Indexed by imageId or by slot, depending on which branch of loadImage runs.
	 */
	private p[] loadedImages;
	private p[][] imageSets;

	/**
	 * Each offsets row belongs to one direction (0..3): its first two entries go through as the
	 * last two drawImageFrame arguments, and its last two are the unit step dx, dy. Frames 15, 14
	 * and 13 are placed at three distances along that step, and state[16] % 8 picks the spacing.
	 * Phases 0-1 use 25/16/5, phases 2-3 and 6-7 use 15/10/3, and phases 4-5 use 8/5/1, so the
	 * markers pulse. Example: direction 2 (dx 1, dy 0) in phase 0 puts frame 15 at x+25. A
	 * direction outside 0..3 throws.
	 */
	public void drawDirectionMarkers(int direction, int x, int y) {
		byte[][] offsets = { { 33, 5, 0, 1 }, { 17, 6, 0, -1 }, { 6, 0, 1, 0 }, { 10, 2, -1, 0 } };
		switch (state[16] % 8) {
		case 0:
		case 1:
			drawImageFrame(graphics, enemySetId, 15, x + offsets[direction][2] * 25,
					y + offsets[direction][3] * 25, offsets[direction][0], offsets[direction][1]);
			drawImageFrame(graphics, enemySetId, 14, x + (offsets[direction][2] << 4),
					y + (offsets[direction][3] << 4), offsets[direction][0], offsets[direction][1]);
			drawImageFrame(graphics, enemySetId, 13, x + offsets[direction][2] * 5,
					y + offsets[direction][3] * 5, offsets[direction][0], offsets[direction][1]);
			break;
		case 2:
		case 3:
			drawImageFrame(graphics, enemySetId, 15,
					x + offsets[direction][2] * 15, y + offsets[direction][3]
							* 15, offsets[direction][0], offsets[direction][1]);
			drawImageFrame(graphics, enemySetId, 14,
					x + offsets[direction][2] * 10, y + offsets[direction][3]
							* 10, offsets[direction][0], offsets[direction][1]);
			drawImageFrame(graphics, enemySetId, 13,
					x + offsets[direction][2] * 3, y + offsets[direction][3]
							* 3, offsets[direction][0], offsets[direction][1]);
			break;
		case 4:
		case 5:
			drawImageFrame(graphics, enemySetId, 15,
					x + (offsets[direction][2] << 3), y
							+ (offsets[direction][3] << 3), offsets[direction][0], offsets[direction][1]);
			drawImageFrame(graphics, enemySetId, 14,
					x + offsets[direction][2] * 5, y + offsets[direction][3]
							* 5, offsets[direction][0], offsets[direction][1]);
			drawImageFrame(graphics, enemySetId, 13, x + offsets[direction][2],
					y + offsets[direction][3], offsets[direction][0], offsets[direction][1]);
			break;
		case 6:
		case 7:
			drawImageFrame(graphics, enemySetId, 15,
					x + offsets[direction][2] * 15, y + offsets[direction][3]
							* 15, offsets[direction][0], offsets[direction][1]);
			drawImageFrame(graphics, enemySetId, 14,
					x + offsets[direction][2] * 10, y + offsets[direction][3]
							* 10, offsets[direction][0], offsets[direction][1]);
			drawImageFrame(graphics, enemySetId, 13,
					x + offsets[direction][2] * 3, y + offsets[direction][3]
							* 3, offsets[direction][0], offsets[direction][1]);
			break;
		}
	}

	/**
	 * Four calls to g, from outermost to innermost, each inset one more pixel per side. Width and
	 * height shrink by 2 per step, so width and height must be at least 6 for the last one to stay
	 * positive.
	 */
	public void drawFramedBox(int x, int y, int width, int height) {
		graphics.setColor(8652800);
		graphics.g(x, y, width, height);
		graphics.setColor(0);
		graphics.g(x + 1, y + 1, width - 2, height - 2);
		graphics.setColor(16580648);
		graphics.g(x + 2, y + 2, width - 4, height - 4);
		graphics.setColor(5985359);
		graphics.g(x + 3, y + 3, width - 6, height - 6);
	}

	/**
	 * Modes 0 and 1 draw a fixed-size box with two outlines, mode 1 being 65x30. Modes 2 and 3
	 * draw a 30x5 or 5x20 bar. Any other mode draws nothing.
	 */
	public void drawSelectionFrame(int mode, int x, int y, boolean isHighlight) {
		switch (mode) {
		case 0:
			resource.fillRect(graphics, x, y, 150, 57, -1358954496);
			graphics.setColor(0);
			graphics.d(x, y, 150, 57);
			graphics.setColor(12007237);
			graphics.d(x + 1, y + 1, 148, 55);
			break;
		case 1:
			if (isHighlight) {
				// Highlight cycles over state[16] % 6: value 5 uses the first colour, 3-4 the
				// second, and 0-2 the normal one. Example: state[16] = 11 gives 5, so the first
				// colour.
				if (state[16] % 6 > 4) {
					resource.fillRect(graphics, x, y, 65, 30, -1358729332);
				} else if (state[16] % 6 > 2) {
					resource.fillRect(graphics, x, y, 65, 30, -1357596461);
				} else {
					resource.fillRect(graphics, x, y, 65, 30, -1358954496);
				}
			} else {
				resource.fillRect(graphics, x, y, 65, 30, -1358954496);
			}
			graphics.setColor(0);
			graphics.d(x, y, 65, 30);
			graphics.setColor(12007237);
			graphics.d(x + 1, y + 1, 63, 28);
			break;
		case 2:
			graphics.setColor(12007237);
			graphics.g(x, y, 30, 5);
			break;
		case 3:
			graphics.setColor(12007237);
			graphics.g(x, y, 5, 20);
			break;
		}
	}

	/**
	 * The 11 tiles step 60 px from x 0 and go through the graphics field, while the rest use the g
	 * argument. The right-hand sprite pair switches group when gameLogic.rightButtonMode is 1.
	 */
	public void drawBottomBar(o g) {
		for (int i = 0; i < 11; i++) {
			drawImageFrame(graphics, panelSpriteGroup, 2, i * 60 + 0, screenHeight + 3, 36, 0);
		}
		drawImageFrame(g, enemySetId, 0, 0, screenHeight, 36, 0);
		drawImageFrame(g, enemySetId, 0, screenWidth, screenHeight, 40, 0);
		drawImageFrame(g, enemySetId, 18, 21, screenHeight - 6, 40, 0);
		drawImageFrame(g, enemySetId, 19, 23, screenHeight - 6, 36, 0);
		if (gameLogic.rightButtonMode == 1) {
			drawImageFrame(g, titleSpriteGroup, 94, screenWidth - 23, screenHeight - 6, 40, 0);
			drawImageFrame(g, titleSpriteGroup, 95, screenWidth - 21, screenHeight - 6, 36, 0);
		} else {
			drawImageFrame(g, enemySetId, 16, screenWidth - 23, screenHeight - 6, 40, 0);
			drawImageFrame(g, enemySetId, 17, screenWidth - 21, screenHeight - 6, 36, 0);
		}
	}

	/**
	 * Two-phase blink on state[16] % 4. Phases 0-1 use base frame 50 and frame icon+30 raised 8
	 * px; phases 2-3 use 51 and icon+40 raised 6 px. Example: icon 3 shows frame 33, then 43.
	 */
	public void drawStatusIcon(int icon, int x, int y) {
		if (state[16] % 4 < 2) {
			drawImageFrame(graphics, iconSpriteGroup, 50, x, y, 33, 0);
			drawImageFrame(graphics, iconSpriteGroup, icon + 30, x, y - 8, 33, 0);
		} else {
			drawImageFrame(graphics, iconSpriteGroup, 51, x, y, 33, 0);
			drawImageFrame(graphics, iconSpriteGroup, icon + 40, x, y - 6, 33, 0);
		}
	}

	public void drawAlertBox(int x, int y, int width, int height) {
		// translucent fill, one line at a time
		for (int row = 0; row < height; row++) {
			resource.fillRect(graphics, x, y + row, width, 1, -1438827203);
		}
		graphics.setColor(0);
		graphics.d(x, y, width, height);
		graphics.setColor(12031895);
		graphics.d(x + 1, y + 1, width - 2, height - 2);
		graphics.setColor(16721189);
		graphics.d(x + 2, y + 2, width - 4, height - 4);
	}

	/**
	 * A negative imageId does nothing.
	 */
	public void loadImage(int imageId, int slot, int variant) {
		if (imageId >= 0) {
			System.out.println("创建图片:" + imageId);
			try {
				// layout: frame count, frames of 4 shorts each, image size, image data
				String path = "/pic/" + imageId + ".znn";
				InputStream stream = MIDPHelper.b(getClass(), path);
				int[] dimensions = new int[2];
				byte[] countBytes = new byte[4];
				stream.read(countBytes);
				int frameCount = new DataInputStream(new ByteArrayInputStream(countBytes)).readInt();
				dimensions[0] = frameCount;
				dimensions[1] = 4;
				// The multiplication binds tighter than the shift, so the size is
				// (frameCount*2)<<2 = frameCount*8 bytes, which is four shorts per frame. Example:
				// 3 frames read 24 bytes into a 3x4 short table.
				byte[] frameBytes = new byte[frameCount * 2 << 2];
				stream.read(frameBytes);
				DataInputStream frameStream = new DataInputStream(new ByteArrayInputStream(frameBytes));
				// Replaces any earlier frame table for this imageId.
				Info.frameData[imageId] = (short[][]) Array.newInstance(short.class, dimensions);
				for (int frame = 0; frame < frameCount; frame++) {
					for (int k = 0; k < Info.frameData[imageId][frame].length; k++) {
						Info.frameData[imageId][frame][k] = frameStream.readShort();
					}
				}
				byte[] sizeBytes = new byte[4];
				stream.read(sizeBytes);
				int imageSize = new DataInputStream(new ByteArrayInputStream(sizeBytes)).readInt();
				byte[] imageBytes = new byte[imageSize];
				stream.read(imageBytes);
				// A positive variant stores a createImage result under slot; otherwise slot is
				// ignored and the decoded image goes under imageId.
				if (variant > 0) {
					loadedImages[slot] = createImage(imageId, variant, imageBytes);
				} else {
					loadedImages[imageId] = p.d(imageBytes, 0, imageSize);
				}
			} catch (IOException e) {
				e.printStackTrace();
				System.out.println("切图部分");
			}
		}
	}

	/**
	 * The top edge repeats frame 4 every 20 px from x+52 when width exceeds 59. Example: width 200
	 * gives (200-59)/20 = 7 tiles, ending at x+172. Corner pieces are drawn at both ends.
	 */
	public void drawPanel(int x, int y, int width, int height) {
		if (59 < width) {
			int count = (width - 59) / 20;
			for (int k = 0; k < count; k++) {
				drawImageFrame(graphics, panelSpriteGroup, 4, k * 20 + (x + 52), y, 20, 0);
			}
		}
		drawImageFrame(graphics, panelSpriteGroup, 4, x + width, y, 24, 0);
		drawImageFrame(graphics, panelSpriteGroup, 3, x, y, 20, 0);
		drawImageFrame(graphics, panelSpriteGroup, 5, x + width, y, 24, 0);
		if (69 < height) {
			// The loops use <=, so there are rows+1 bands. Example: height 200 gives (200-69)/44 =
			// 2, so bands at y+22, y+66 and y+110, each filled with (width-6)/33 tiles.
			int rows = (height - 69) / 44;
			int cols = (width - 6) / 33;
			for (int row = 0; row <= rows; row++) {
				drawImageFrame(graphics, panelSpriteGroup, 1, x + width, row * 44 + (y + 22), 24, 0);
				for (int col = 0; col < cols; col++) {
					drawImageFrame(graphics, panelSpriteGroup, 1, col * 33 + (x + 3), row * 44 + (y + 22), 20, 0);
				}
			}
			for (int row = 0; row <= rows; row++) {
				drawImageFrame(graphics, panelSpriteGroup, 0, x, y + 22 + row * 44, 20, 0);
				drawImageFrame(graphics, panelSpriteGroup, 0, x + width, row * 44 + (y + 22), 24, 2);
			}
		}
		if (100 < width) {
			// Also inclusive. Example: width 200 gives (200-100)/33 = 3, so 4 bottom tiles from
			// x+3 to x+102.
			int count = (width - 100) / 33;
			for (int k = 0; k <= count; k++) {
				drawImageFrame(graphics, panelSpriteGroup, 1, k * 33 + (x + 3), y + height, 36, 0);
			}
		}
		drawImageFrame(graphics, panelSpriteGroup, 0, x, y + height, 36, 0);
		drawImageFrame(graphics, panelSpriteGroup, 2, x + width, y + height, 40, 0);
	}

	public void drawWindowPanel(int x, int y, int width, int height, int style) {
		if (style == 0) {
			resource.fillRect(graphics, x, y, width, 1, 1426063360);
			resource.fillRect(graphics, x + 1, y + 1, width - 2, 1, 1436787619);
			resource.fillRect(graphics, x, y + height, width, 1, 1426063360);
			resource.fillRect(graphics, x + 1, y + height - 1, width - 2, 1, 1436787619);
			resource.fillRect(graphics, x, y + 1, 1, height - 1, 1426063360);
			resource.fillRect(graphics, x + 1, y + 2, 1, height - 3, 1436787619);
			resource.fillRect(graphics, x + width - 1, y + 1, 1, height - 1, 1426063360);
			resource.fillRect(graphics, x + width - 2, y + 2, 1, height - 3, 1436787619);
			// The interior is filled one row at a time inside the double border.
			int rows = height - 4;
			for (int row = 0; row < rows; row++) {
				resource.fillRect(graphics, x + 2, y + 2 + row, width - 4, 1, 1426063360);
			}
		} else {
			// bottom-right corner is left open for a button sprite
			resource.fillRect(graphics, x, y, width, 1, 1426063360);
			resource.fillRect(graphics, x + 1, y + 1, width - 2, 1, 1436787619);
			// The bottom border and its inner line stop 96 px short of the right side, and the
			// right edges stop 47 px short of the bottom.
			resource.fillRect(graphics, x, y + height - 1, width - 96, 1, 1426063360);
			resource.fillRect(graphics, x + 1, y + height - 2, width - 96 - 1, 1, 1436787619);
			drawImageFrame(graphics, cursorSpriteGroup, 0, x + width, y + height, 40, 0);
			resource.fillRect(graphics, x, y + 1, 1, height - 2, 1426063360);
			resource.fillRect(graphics, x + 1, y + 2, 1, height - 4, 1436787619);
			resource.fillRect(graphics, x + width - 1, y + 1, 1, height - 1 - 47, 1426063360);
			resource.fillRect(graphics, x + width - 2, y + 2, 1, height - 2 - 47, 1436787619);
			// The full-width rows end 47 px above the bottom, and the next 45 rows are narrowed by
			// 96. Example: height 86 gives 37 full rows, then 45 narrow rows.
			int rows = height - 47 - 2;
			for (int row = 0; row < rows; row++) {
				resource.fillRect(graphics, x + 2, y + 2 + row, width - 4, 1, 1509949440);
			}
			for (int row = 0; row < 45; row++) {
				resource.fillRect(graphics, x + 2, y + 2 + rows + row, width - 2 - 96, 1, 1509949440);
			}
		}
	}

	/**
	 * Returns at once while graphics is null.
	 */
	public void drawLogo(byte alpha) {
		if (graphics == null)
			return;
		// A failed load leaves cachedImage null, so the load is retried on the next call.
		if (cachedImage == null) {
			try {
				cachedImage = p.G("/pic/logo.png");
			} catch (Exception ex) {
			}
		}
		// The screen is cleared and the logo drawn only while gameLogic.logoTimer is 30 or less.
		if (gameLogic.logoTimer <= 30) {
			graphics.setColor(0);
			graphics.g(0, 0, screenWidth, screenHeight);
			graphics.a(cachedImage, centerX, centerY, 3);
		}
	}

	private byte iconSpriteGroup = 72;

	public void drawArrowButton(int direction, int x, int y) {
		// For state[16] % 8 in 0..3 the arrow is pushed 2 px; for 4..7 it sits at x, y. Directions
		// 1 to 4 push left, right, down and up. Other values draw nothing.
		int offset = state[16] % 8 > 3 ? 1 : 0;
		int[] oscillation = { 2, 0 };
		switch (direction) {
		case 1:
			drawImageFrame(graphics, panelSpriteGroup, 18, x - oscillation[offset], y, 10,
					5);
			break;
		case 2:
			drawImageFrame(graphics, panelSpriteGroup, 19, x + oscillation[offset], y, 6, 7);
			break;
		case 3:
			drawImageFrame(graphics, panelSpriteGroup, 18, x, y + oscillation[offset], 33, 0);
			break;
		case 4:
			drawImageFrame(graphics, panelSpriteGroup, 19, x, y - oscillation[offset], 33, 0);
			break;
		}
	}

	/**
	 * Three nested layers, then a 1 px line on the bottom row in the innermost colour.
	 */
	public void drawColoredFrame(int x, int y, int width, int height) {
		graphics.setColor(16758149);
		graphics.g(x, y, width, height);
		graphics.setColor(15894872);
		graphics.g(x + 1, y + 1, width - 2, height - 2);
		graphics.setColor(5912618);
		graphics.g(x + 2, y + 2, width - 4, height - 4);
		graphics.setColor(5912618);
		graphics.g(x, y + height - 1, width, 1);
	}

	public void drawMainMenu(byte selectedIndex) {
		drawBackground();
		drawWindowPanel(10, 13, screenWidth - 20, 200, 0);
		drawWindowPanel(0, 232, screenWidth, 86, 1);
		drawImageFrame(graphics, titleSpriteGroup, 2, 335, 30, 33, 0);
		drawImageFrame(graphics, titleSpriteGroup, 3, 365, 30, 33, 0);
		// Item i sits at y = i*40+75. For the selected row, end caps at x 240 and 496 alternate
		// between frames 3 and 7 with the parity of state[16]. Between them, 8 tiles are drawn 32
		// px apart, from 240 to 464.
		for (int i = 0; i < Info.menuItems.length; i++) {
			if (selectedIndex == i) {
				if (state[16] % 2 == 0) {
					drawImageFrame(graphics, cursorSpriteGroup, 3, 496, i * 40 + 75 + 3, 36, 0);
					drawImageFrame(graphics, cursorSpriteGroup, 3, 240, i * 40 + 75 + 3, 40, 2);
				} else {
					drawImageFrame(graphics, cursorSpriteGroup, 7, 496, i * 40 + 75 + 3, 36, 0);
					drawImageFrame(graphics, cursorSpriteGroup, 7, 240, i * 40 + 75 + 3, 40, 2);
				}
				for (int k = 0; k < 8; k++)
					drawImageFrame(graphics, cursorSpriteGroup, 6, (k << 5) + 240, i * 40
							+ 75 + 3, 36, 0);
			}
			drawExpBarAt(227, i * 40 + 45, 280, 26, i == selectedIndex, i, 380);
			drawOutlinedText2(new int[] { 16777215, 0 }, Info.menuItems[i], 120,
					i * 40 + 75, 36);
		}
		// selectedIndex must also be a valid index into Info.menuDescriptions.
		resource.drawTextGrid(graphics, Info.menuDescriptions[selectedIndex], 5, 237,
				screenWidth - 10, 16777215);
		drawSideMarkers(false, -1, true, 6);
	}

	public void drawTileSprite(int x, int y, int mode) {
		// Each frame is held for two consecutive values of state[16] % 6. Example: state[16] = 7
		// gives phase 1, so frame 9 in mode 0 or frame 1 in mode 1.
		byte[][] frames = { { 9, 9, 8, 8, 10, 10 }, { 1, 1, 2, 2, 5, 5 } };
		drawImageFrame(graphics, cursorSpriteGroup,
				frames[mode][state[16] % frames[mode].length], x, y, 3, 0);
	}

	private p cachedImage = null;

	/**
	 * Draws the weapon name string four times at one-pixel offsets in colour 0, then once on top
	 * in the palette colour. That colour comes from entry 8 of the weapon's record, which is
	 * Info.weaponDataStride values long.
	 */
	public void drawOutlinedImage(int index, int x, int y, int align) {
		graphics.setColor(0);
		graphics.a(Info.weaponNames[index], x - 1, y, align);
		graphics.a(Info.weaponNames[index], x + 1, y, align);
		graphics.a(Info.weaponNames[index], x, y - 1, align);
		graphics.a(Info.weaponNames[index], x, y + 1, align);
		graphics.setColor(colorPalette[Info.weaponData[Info.weaponDataStride * index + 8]]);
		graphics.a(Info.weaponNames[index], x, y, align);
	}

	/**
	 * Counts calls to showAchievement; it is reset to 0 by calling showAchievement(-1).
	 */
	private int achievementPage = 0;

	/**
	 * Each call advances one page, so repeated calls grow the box and then add one text line at a
	 * time. From page 6 on, the full text, the continue prompt and gameLogic.waitingForContinue
	 * are set on every call.
	 */
	public void showAchievement(byte id) {
		if (id == -1) {
			achievementPage = 0;
			return;
		}
		String[] msg = new String[4];
		msg[0] = "成就名称:";
		msg[1] = Info.achievementNames[id];
		msg[2] = "成就奖励:";
		// Records are 5 values per id. Entry 3 at 0 or more is money. Otherwise entry 4 at 100 or
		// more is a weapon index offset by 100, and 0..99 picks every second item name. Example:
		// entry 4 = 103 gives weaponNames[3]. If both entries are negative, msg[3] stays null.
		if (Info.achievementData[id * 5 + 3] >= 0) {
			msg[3] = "金钱:" + Info.achievementData[id * 5 + 3];
		} else if (Info.achievementData[id * 5 + 4] >= 0) {
			if (Info.achievementData[id * 5 + 4] >= 100) {
				msg[3] = "武器:" + Info.weaponNames[Info.achievementData[id * 5 + 4] - 100];
			} else {
				msg[3] = "道具:" + Info.itemNames[Info.achievementData[id * 5 + 4] * 2];
			}
		}
		switch (achievementPage) {
		case 0:
			drawFramedBox(30, 140, screenWidth - 60, 10);
			break;
		case 1:
			drawFramedBox(30, 125, screenWidth - 60, 40);
			break;
		case 2:
			drawFramedBox(30, 100, screenWidth - 60, 90);
			break;
		case 3:
			drawFramedBox(30, 100, screenWidth - 60, 90);
			drawOutlinedText2(blackWhiteColors, msg[0], 35, 125, 36);
			break;
		case 4:
			drawFramedBox(30, 100, screenWidth - 60, 90);
			drawOutlinedText2(blackWhiteColors, msg[0], 35, 125, 36);
			drawOutlinedText2(blackWhiteColors, msg[1], centerX, 147, 33);
			break;
		case 5:
			drawFramedBox(30, 100, screenWidth - 60, 90);
			drawOutlinedText2(blackWhiteColors, msg[0], 35, 125, 36);
			drawOutlinedText2(blackWhiteColors, msg[1], centerX, 147, 33);
			drawOutlinedText2(blackWhiteColors, msg[2], 35, 169, 36);
			break;
		default:
			drawFramedBox(30, 90, screenWidth - 60, 115);
			drawOutlinedText2(blackWhiteColors, msg[0], 35, 125, 36);
			drawOutlinedText2(blackWhiteColors, msg[1], centerX, 150, 33);
			drawOutlinedText2(blackWhiteColors, msg[2], 35, 175, 36);
			drawOutlinedText2(blackWhiteColors, msg[3], centerX, 200, 33);

			gameLogic.waitingForContinue = true;
			graphics.setColor(16711680);
			graphics.a("点击此处继续", 595, 200, 40);
			break;
		}
		achievementPage++;
	}

	/**
	 * A step position shared by every drawAnimatedSprite call, not one per sprite.
	 */
	private int animIndex = 0;
	private p[] animSprites = new p[15];

	public void drawAnimatedSprite(int x, int y, int spriteIndex) {
		// Pairs of (dx, dy): left, up, right, down. Each call uses one pair and then moves to the
		// next, wrapping after four calls.
		int[] offsets = { -2, 0, 0, -2, 2, 0, 0, 2 };
		graphics.a(animSprites[spriteIndex], offsets[animIndex] + x,
				offsets[animIndex + 1] + y, 0);
		animIndex += 2;
		if (animIndex >= offsets.length) {
			animIndex = 0;
		}
	}

	public void drawSkipScreen(byte type) {
		System.out.println("c ================= " + type);
		// Types up to 34 overlay imageSets[0][0], and types 36 to 38 overlay imageSets[0][1] with
		// a second frame. Each type passes its own recolor value. Types 35 and 39 draw no overlay,
		// and types above 39 draw only the prompt below.
		if (type <= 32) {
			drawFrame(graphics, 0, 0, 0, 0, 20, 0);
			graphics.a(
					resource.recolorOpaque(imageSets[0][0], -1),
					centerX, screenHeight, 33);
		} else if (type == 33) {
			drawFrame(graphics, 0, 0, 0, 0, 20, 0);
			graphics.a(
					resource.recolorOpaque(imageSets[0][0], -2130706433),
					centerX, screenHeight, 33);
		} else if (type == 34) {
			drawFrame(graphics, 0, 0, 0, 0, 20, 0);
			graphics.a(
					resource.recolorOpaque(imageSets[0][0], -1593835521),
					centerX, screenHeight, 33);
		} else if (type == 35) {
			drawFrame(graphics, 0, 0, 0, 0, 20, 0);
		} else if (type == 36) {
			drawFrame(graphics, 0, 0, 0, 0, 20, 0);
			drawFrame(graphics, 0, 1, centerX, 180, 17, 0);

			graphics.a(
					resource.recolorOpaque(imageSets[0][1], -1),
					centerX, screenHeight - 20, 33);
		} else if (type == 37) {
			drawFrame(graphics, 0, 0, 0, 0, 20, 0);
			drawFrame(graphics, 0, 1, centerX, 180, 17, 0);

			graphics.a(
					resource.recolorOpaque(imageSets[0][1],
							-2130706433), centerX, screenHeight - 20, 33);
		} else if (type == 38) {
			drawFrame(graphics, 0, 0, 0, 0, 20, 0);
			drawFrame(graphics, 0, 1, centerX, 180, 17, 0);

			graphics.a(
					resource.recolorOpaque(imageSets[0][1],
							-1593835521), centerX, screenHeight - 20, 33);
		} else if (type == 39) {
			drawFrame(graphics, 0, 0, 0, 0, 20, 0);
			drawFrame(graphics, 0, 1, centerX, 180, 17, 0);
		}
		graphics.setColor(16711680);
		graphics.a("点击屏幕跳过", screenWidth, screenHeight, 40);
	}

	private p highlightImage = null;

	public void drawPushScreen(byte selectedIndex) {
		// Loaded on first use; a failure leaves it null and it is retried on the next call.
		if (highlightImage == null) {
			try {
				highlightImage = p.G("/push/sd.png");
			} catch (Exception ex) {
			}
		}
		fillBackground(0);
		drawBackground();

		int[] iconIndices = { 33, 28, 2, 3, 29 };
		// When the dialog is shown, only the last icon entry is drawn, between frames 92 and 93.
		if (gameLogic.pushDialogShown) {
			graphics.setColor(16777215);
			drawImageFrame(graphics, 73, 92, centerX - 20, centerY - 40, 33, 0);
			drawImageFrame(graphics, 73, 93, centerX + 20, centerY - 40, 33, 0);
			drawIconRow(centerX + 5, centerY, iconIndices[4], true);
			drawSideMarkers(true, 0, true, 6);
		} else {
			// Row 0 is listed only when gameFlags[0] is 1. Row i is drawn at y = i*40+70 and is
			// highlighted when it equals selectedIndex.
			int startIndex = gameLogic.gameFlags[0] == 1 ? 0 : 1;
			for (int i = startIndex; i < iconIndices.length; i++) {
				paintSlot(240, i * 40 + 76, 5, i == selectedIndex);
				drawIconRow(centerX, i * 40 + 70, iconIndices[i],
						i == selectedIndex);
			}
			drawArrowButton(3, centerX, 35);
			drawArrowButton(4, centerX, 255);
			drawSideMarkers(true, 0, true, 6);
			graphics.a(highlightImage, 223, 45, 0);
		}
	}

	/**
	 * Minimum frame period in milliseconds, set at the start of every loop pass.
	 */
	private int frameDelay;

	@Override
	public void run() {
		try {
			for (;;) {
				// Checked before each frame, so a frame already running finishes first. The exit
				// path matches the one after the loop.
				if (initialized) {
					if (gameLogic.gameFlags[0] == 1) {
						gameLogic.onExit();
					}
					GameMIDlet.exitApp();
					return;
				}
				frameDelay = 80;
				if (state[12] > 0) {
					frameDelay = 140;
				}
				long frameStart = System.currentTimeMillis();

				gameLogic.update();
				cf();
				cg();

				// Sleeps only for the time left. Example: a 30 ms frame with an 80 ms delay sleeps
				// 50 ms, and a frame longer than the delay does not sleep.
				long frameTime = System.currentTimeMillis() - frameStart;
				if (frameTime < frameDelay)
					Thread.sleep(frameDelay - frameTime);
				drawCount = eventCountB = drawCount2 = 0;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when an exception ends the loop. It runs the same exit sequence as the
		// initialized check.
		if (gameLogic.gameFlags[0] == 1) {
			gameLogic.onExit();
		}
		GameMIDlet.exitApp();
	}

	/**
	 * u, w and x keep no input state here; each passes the coordinates unchanged to the matching
	 * gameLogic pointer method.
	 */
	@Override
	protected void u(int x, int y) {
		gameLogic.pointerPressed(x, y);
	}

	@Override
	protected void w(int x, int y) {
		gameLogic.pointerReleased(x, y);
	}

	@Override
	protected void x(int x, int y) {
		gameLogic.pointerDragged(x, y);
	}
}
