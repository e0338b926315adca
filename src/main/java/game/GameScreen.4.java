/*
 * Renders the hero status page, the objective arrow, floating effect labels, the mission detail
 * and NPC mission list pages, and the guide and story text pages. Each public method paints one
 * full page or overlay through the shared graphics and resource objects. Full pages start by
 * painting the background, then panels and text, and most end with drawSideMarkers. Mission data
 * is read from Info.missionData as flat rows of 21 shorts, and reward amounts are scaled by
 * percentages from gameLogic.playerAttributes. The int array state holds screen-level values:
 * indices 2 and 3 pick the route table entry, and index 16 is compared with the length of a guide
 * text.
 */
package game;

import com.a.a.e.c;
import com.a.a.e.o;
import com.galvelor.GameCore.Camera;
import com.galvelor.GameCore.Mission;
import com.galvelor.GameCore.Npc;
import com.galvelor.GameCore.Oneal;
import com.galvelor.GameCore.Unit;
import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameLib.Info;
import com.galvelor.GameTool.Resource;

public class GameScreen extends c implements Runnable {

	private int centerX;

	private int centerY;

	/**
	 * Shared screen counters: index 2 selects a width from Info.routeTableWidths, index 3 is the
	 * general index for route lookups, and index 16 is passed to drawWrappedText and compared with
	 * the guide text length.
	 */
	private int[] state;

	private o graphics;

	private int screenWidth;
	private int screenHeight;
	/**
	 * Color pairs for drawOutlinedText2 holding the same two colors in opposite order, so callers
	 * swap the two colors by choosing which array to pass.
	 */
	private int[] colorWhiteBlack = { 0, 16777215 };
	private int[] colorBlackWhite = { 16777215, 0 };

	/** 图标资源组 */
	private byte iconSetId = 24;

	/**
	 * Supplies the scrollbar parts, mission status icons and thumb frames used in drawNpcTaskList.
	 */
	private byte backgroundSheet = 71;

	private byte digitSetId = 73;

	private byte badgeFrameId = 74;

	private Resource resource;

	private GameLogic gameLogic;

	/**
	 * 显示人物信息界面,int选择0-4,那个图标被选中
	 */
	public void showPlayerInfo(int selectedIcon, Oneal hero) {
		drawBackground();

		// Arrow buttons sit above (y 13) and below (y 286) the icon column.
		drawArrowButton(3, 110, 13);
		drawArrowButton(4, 110, 286);

		int[] attributeValues;
		// Five icon rows 48 pixels apart, where row i uses icon group i + 6. The selected row is
		// drawn again with the highlight flag and its icon shifted 4 pixels left (117 to 113).
		// Every other row gets 25 one-pixel fills starting at y 33 + i*48, which darken it.
		for (int i = 0; i < 5; i++) {
			// 绘制框
			paintSlot(82, (i * 48 + 61), 2, false);
			drawIconRow(117, (i * 48 + 58), i + 6, false);

			if (selectedIcon == i) {
				paintSlot(82, (i * 48 + 61), 2, true);
				drawIconRow(113, (i * 48 + 58), i + 6, true);
			} else {
				// 未选中的图标用半透明横线压暗
				for (int j = 0; j < 25; j++) {
					resource.fillRect(graphics, 73, j + 33 + i * 48, 72, 1, 0x65000000);
				}
			}
		}
		// 属性框
		drawWindowPanel(168, 10, 350, 130, 0);
		drawImageFrame(graphics, digitSetId, 26, centerX, 30, 40, 0);
		drawImageFrame(graphics, digitSetId, 67, centerX, 30, 36, 0);

		// frameIds and attributeValues are paired by index, so both must keep six entries. Each
		// label is drawn from frameGroups one glyph at a time, 18 pixels apart from x 280. Its
		// number goes at x 335, with rows 17 pixels apart from y 50, so row 3 sits at y 101.
		int[] frameIds = { 30, 31, 25, 26, 27, 32 };
		attributeValues = new int[] { hero.attack, hero.defense, hero.maxLife,
				hero.maxStamina, hero.weaponSkill, gameLogic.playerAttributes[4] };
		for (int i = 0; i < frameIds.length; i++) {
			for (int j = 0; j < frameGroups[frameIds[i]].length; j++) {
				drawImageFrame(graphics, digitSetId, frameGroups[frameIds[i]][j], j
						* 18 + 280, i * 17 + 50, 33, 0);
			}
			drawNumber(attributeValues[i], 335, i * 17 + 50, 36, 1);
		}

		int leftMargin = 170;
		drawHeader(leftMargin, 165);

		// 显示文字说明
		drawWindowPanel(168, 167, 350, 120, 1);
		// Description for the current map, chosen by gameLogic.gameState[9] and wrapped to the
		// 350-pixel panel width.
		String[] colorText = resource.splitLines(
				Info.mapDescriptions[gameLogic.gameState[9]], 350);
		resource.drawColoredLines(graphics, colorText, 172, 172, 0, 4, 0xFFFFFF);

		drawSideMarkers(true, 7, true, 6);
	}

	/**
	 * 绘制目标箭头
	 */
	public void drawTargetMarker(Camera camera) {
		// routeIndexTable is flat: the row is the map index, the row width comes from
		// routeTableWidths[state[2]], and the column is the general index. With width 5, map 2 and
		// general 1, entry 11 is read.
		byte mapIndex = (byte) gameLogic.gameState[9];

		byte generalIndex = (byte) state[3];
		byte routeIndex = Info.routeIndexTable[mapIndex * Info.routeTableWidths[state[2]]
				+ generalIndex];
		// A negative route index means no objective marker is drawn.
		if (routeIndex >= 0) {
			// routeData keeps 8 values per route. Slot 0 is the way type, which is also passed as
			// the marker's first argument. Slot 1 is a world x for types 0 and 1 and a world y for
			// types 2 and 3.
			int wayType = Info.routeData[generalIndex]
					[routeIndex << 3];
			switch (wayType) {
			// Type 0 places the marker at the target x and mapBounds[6] when that point is
			// visible. Otherwise it goes at the player when the target column is visible at the
			// player's height. Failing both, it goes on the screen edge facing the target.
			case 0: {
				if (camera.isVisible(Info.routeData[generalIndex][(routeIndex << 3) + 1],
						Info.mapBounds[generalIndex][6])) {
					drawDirectionMarkers(Info.routeData[generalIndex][routeIndex << 3],
							Info.routeData[generalIndex][(routeIndex << 3) + 1]
									+ camera.getX(), Info.mapBounds[generalIndex][6]
									+ camera.getY());

				}else if (camera.isVisible(Info.routeData[generalIndex][(routeIndex << 3) + 1],
						gameLogic.player.y)) {
					drawDirectionMarkers(Info.routeData[generalIndex][routeIndex << 3],
							gameLogic.player.x + camera.getX(),
							gameLogic.player.y + camera.getY());
				} else {
					// For an off-screen target, a player right of it gets kind 2 at x 0, and
					// otherwise kind 3 at screenWidth. The y is the midpoint of mapBounds 6 and 7:
					// values of 100 and 300 give 200 before the camera offset.
					if (gameLogic.player.x > Info.routeData[generalIndex][(routeIndex << 3) + 1]) {
						// 左方向
						drawDirectionMarkers(
								2,
								0,
								Info.mapBounds[generalIndex][6]
										+ ((Info.mapBounds[generalIndex][7] - Info.mapBounds[generalIndex][6]) >> 1)
										+ camera.getY());

					} else {
						drawDirectionMarkers(
								3,
								screenWidth,
								Info.mapBounds[generalIndex][6]
										+ ((Info.mapBounds[generalIndex][7] - Info.mapBounds[generalIndex][6]) >> 1)
										+ camera.getY());

					}
				}
				break;
			}
			// Type 1 follows the same three steps as type 0 but anchors to mapBounds[7], drawn 20
			// pixels higher.
			case 1: {
				if (camera.isVisible(Info.routeData[generalIndex][(routeIndex << 3) + 1],
						Info.mapBounds[generalIndex][7])) {
					drawDirectionMarkers(Info.routeData[generalIndex][routeIndex << 3],
							Info.routeData[generalIndex][(routeIndex << 3) + 1]
									+ camera.getX(), Info.mapBounds[generalIndex][7]
									+ camera.getY() - 20);
				} else if (camera.isVisible(Info.routeData[generalIndex][(routeIndex << 3) + 1],
						gameLogic.player.y)) {
					drawDirectionMarkers(Info.routeData[generalIndex][routeIndex << 3],
							gameLogic.player.x + camera.getX(), gameLogic.player.y
									+ camera.getY());
				} else {
					if (gameLogic.player.x > Info.routeData[generalIndex][(routeIndex << 3) + 1]) {
						// 左方向
						drawDirectionMarkers(
								2,
								0,
								Info.mapBounds[generalIndex][6]
										+ ((Info.mapBounds[generalIndex][7] - Info.mapBounds[generalIndex][6]) >> 1)
										+ camera.getY());
					} else {
						drawDirectionMarkers(
								3,
								screenWidth,
								Info.mapBounds[generalIndex][6]
										+ ((Info.mapBounds[generalIndex][7] - Info.mapBounds[generalIndex][6]) >> 1)
										+ camera.getY());
					}
				}
				break;
			}
			// Types 2 and 3 always sit on the left or right screen edge, at the route's stored y
			// plus the camera y.
			case 2: {
				drawDirectionMarkers(Info.routeData[generalIndex][routeIndex << 3],
						0, Info.routeData[generalIndex][(routeIndex << 3) + 1]
								+ camera.getY());
				break;
			}
			case 3: {
				drawDirectionMarkers(Info.routeData[generalIndex][routeIndex << 3],
						screenWidth, Info.routeData[generalIndex][(routeIndex << 3) + 1]
								+ camera.getY());
				break;
			}
			default:
				break;
			}
		}
	}

	/**
	 * 绘制伤害数字效果
	 */
	public void drawDamageNumbers(Camera camera, byte[] damagerApps,
			byte[] damageValues, short[] intervalTime) {
		// Every label is anchored at the player's world position plus the camera offset.
		int startX = gameLogic.player.x;
		int startY = gameLogic.player.y;
		// Entries with a negative label index are skipped. damageValues[i] spreads the labels:
		// each unit moves a label 3 pixels against Unit.directionSign for the player's facing and
		// 8 pixels up, so a value of 4 gives 12 and 32 pixels.
		for (int i = 0; i < damagerApps.length; i++) {
			if (damagerApps[i] >= 0) {
				// A zero intervalTime shows the label alone, and any other value is appended to
				// the label text.
				if (intervalTime[i] == 0) {
					drawOutlinedText2(
							colorWhiteBlack,
							Info.effectLabels[damagerApps[i]],
							camera.getX() + startX
									- Unit.directionSign[gameLogic.player.direction]
									* damageValues[i] * 3, camera.getY()
									+ startY - damageValues[i] * 8,
							33);
				} else {
					// 文字后附加数值
					drawOutlinedText2(colorWhiteBlack, Info.effectLabels[damagerApps[i]]
							+ intervalTime[i], camera.getX() + startX
							- Unit.directionSign[gameLogic.player.direction] * damageValues[i]
							* 3, camera.getY() + startY - damageValues[i] * 8,
							33);
				}
			}
		}
	}

	/**
	 * 显示支线任务信息详细信息
	 */
	public void drawMissionDetail(Mission mission) {
		drawBackground();
		// 未接受任务
		if (mission == null) {
			drawOutlinedText2(colorWhiteBlack, "未接受支线任务", centerX,
					centerY, 33);
			drawSideMarkers(false, 4, true, 6);
		} else {
			drawWindowPanel(0, 0, screenWidth, 180, 0);
			drawWindowPanel(0, 179, screenWidth, 110, 1);
			drawOutlinedText2(colorBlackWhite, "任务名称:", 10, 40,
					36);
			graphics.setColor(0xFFFFFF);
			graphics.a(Info.missionNames[mission.missionId],
					centerX + 25, 40, 33);
			drawOutlinedText2(colorBlackWhite, "任务说明:", 10, 75,
					36);
			graphics.setColor(0xFFFFFF);
			// The description wraps 30 pixels narrower than the screen and starts at x 15.
			int missionTextWidth = screenWidth - 30;
			String[] colorText = resource.splitLines(Info.missionDescriptions[mission.missionId],
					missionTextWidth);
			resource.drawColoredLines(graphics, colorText, 15, 80, 0, 6, 0xFFFFFF);
			drawOutlinedText2(colorBlackWhite, "任务奖励:", 10, 205,
					36);
			// Reward columns in a 21-value row are 11, 12, 14 and 15. Column 13 holds a faction
			// index and is not counted, so the count ranges from 0 to 4. A column counts when it
			// is zero or more, but the two- and three-reward layouts only print values above zero.
			int missionRewardNum = 0;
			int i = mission.missionId;
			for (int j = 11; j < 16; j++) {
				if (j != 13) {
					if (Info.missionData[(i * 21) + j] >= 0) {
						missionRewardNum++;
					}
				}
			}
			graphics.setColor(0xFFFFFF);
			// Amounts are raised by a player percentage using integer division. A base of 50 with
			// playerAttributes[28] at 20 gives 50 + 1000/100 = 60, and reputation uses
			// playerAttributes[8] the same way.
			int dOriQiValue = Info.missionData[(i * 21) + 12]
					+ Info.missionData[(i * 21) + 12]
					* gameLogic.playerAttributes[28] / 100;
			int dRepNum = Info.missionData[(i * 21) + 14]
					+ Info.missionData[(i * 21) + 14]
					* gameLogic.playerAttributes[8] / 100;
			short moneyRewardNum = Info.missionData[(i * 21) + 11];
			short itemId = Info.missionData[(i * 21) + 15];
			// The layout depends on the count: two rewards stack from y 235 in 30-pixel steps,
			// three stack from y 227 in 25-pixel steps, and four use a fixed grid. A count of 0 or
			// 1 prints no rewards.
			if (missionRewardNum == 2) {
				short LN = 235;
				if (moneyRewardNum > 0) {
					graphics.a("金钱+" + moneyRewardNum,
							centerX, LN, 33);
					LN += 30;
				}
				if (dOriQiValue > 0) {
					graphics.a("元气+" + dOriQiValue, centerX,
							LN, 33);
					LN += 30;
				}
				if (dRepNum > 0) {
					// The faction name index is column 13 minus 29, from 148 - 177.
					graphics.a(Info.factionNames[Info.missionData[i * 21 + 13] + 148 - 177]
							+ "声望+" + dRepNum, centerX, LN,
							33);
					LN += 30;
				}
				if (itemId > 0) {
					// The item is drawn twice, 45 pixels to either side of center: once with
					// drawTileSprite and once from the icon sheet.
					drawTileSprite(itemId, centerX - 45,
							LN, 33);
					drawImageFrame(graphics, iconSetId, itemId,
							centerX + 45, LN, 33, 0);
				}
			} else if (missionRewardNum == 3) {
				short LN = 227;
				if (moneyRewardNum > 0) {
					graphics.a("金钱+" + moneyRewardNum,
							centerX, LN, 33);
					LN += 25;
				}
				if (dOriQiValue > 0) {
					graphics.a("元气+" + dOriQiValue, centerX,
							LN, 33);
					LN += 25;
				}
				if (dRepNum > 0) {
					graphics.a(Info.factionNames[Info.missionData[i * 21 + 13] + 148 - 177]
							+ "声望+" + dRepNum, centerX, LN,
							33);
					LN += 25;
				}
				if (itemId > 0) {
					drawTileSprite(itemId, centerX - 45,
							LN, 33);
					drawImageFrame(graphics, iconSetId, itemId,
							centerX + 45, LN, 33, 0);
				}
			} else if (missionRewardNum == 4) {
				// The four-reward grid prints every value without the above-zero checks. Money and
				// 元气 share one row, reputation goes below, and the item comes last.
				graphics.a("金钱+" + Info.missionData[i * 21 + 11],
						centerX - 50, 227, 33);
				graphics.a("元气+" + dOriQiValue, centerX + 50, 227,
						33);
				graphics.a(Info.factionNames[Info.missionData[i * 21 + 13] + 148 - 177] + "声望+"
						+ dRepNum, centerX, 252, 33);
				drawTileSprite(Info.missionData[i * 21 + 15], centerX - 45,
						277, 33);
				drawImageFrame(graphics, iconSetId, Info.missionData[i * 21 + 15],
						centerX + 45, 277, 33,
						0);
			}
			drawSideMarkers(true, 4, true, 6);
		}
	}

	/**
	 * 接受任务界面
	 */
	public void drawNpcTaskList(Npc npc, int p, int rowOffset) {
		drawBackground();
		// Scrollbar track at x 430: a top cap, four body segments 29 pixels apart, and a bottom
		// cap.
		drawImageFrame(graphics, backgroundSheet, 4, 430, 25, 17,
				3);
		for (int i = 0; i < 4; i++) {
			drawImageFrame(graphics, backgroundSheet, 5, 430, 28 + i * 29,
					17, 0);
		}
		drawImageFrame(graphics, backgroundSheet, 4, 430, 147, 33, 0);
		drawWindowPanel(0, 174, screenWidth, 140, 1);
		// 设置裁剪范围
		graphics.m(40, 15, 600, 144);
		// Four visible rows 35 pixels apart. Row i shows npc mission i - rowOffset and is
		// highlighted when i equals p + rowOffset. Rows past missionCount stay as empty slots.
		for (int i = 0; i < 4; i++) {
			paintSlot(150, (i * 35 + 50), 7, p + rowOffset == i);
			graphics.setColor(15186053);
			if ((i - rowOffset) < npc.missionCount) {
				byte missionId = npc.missionIds[i
						- rowOffset];
				if (missionId >= 0) {
					// getMissionState results 0, 1 and 2 select status frames 12, 10 and 11. Any
					// other value draws no icon, but the name is still printed.
					int gameLogicResult = gameLogic.getMissionState(missionId);
					switch (gameLogicResult) {
					case 0: {
						drawImageFrame(graphics, backgroundSheet, 12,
								160, i * 35 + 45, 33, 0);
						break;
					}
					case 1: {
						drawImageFrame(graphics, backgroundSheet, 10,
								160, i * 35 + 45, 33, 0);
						break;
					}
					case 2: {
						drawImageFrame(graphics, backgroundSheet, 11,
								160, i * 35 + 45, 33, 0);
						break;
					}
					}
					graphics.a(Info.missionNames[missionId],
							180, i * 35 + 49, 36);
				}
			}
		}
		// 恢复裁剪范围
		graphics.m(0, 0, screenWidth, screenHeight);
		// 绘制游标,两个一组
		if (npc.missionCount > 1) {
			// The thumb travel of 116 pixels is scaled by 100 to keep precision in integer math.
			// With 3 missions the step is 5800, so p of 1 puts the thumb at 58 + 29 = 87 and p of
			// 2 at 145. The missionCount check skips one mission, which would divide by zero.
			int thumbPositionY = 11600 / (npc.missionCount - 1);
			drawImageFrame(graphics, backgroundSheet, 18, 430,
					thumbPositionY * p / 100 + 29, 33, 0);
			drawImageFrame(graphics, backgroundSheet, 19, 430,
					thumbPositionY * p / 100 + 29, 17, 0);
		}
		graphics.setColor(0xFFFFFF);
		// 任务奖励,及任务奖励信息
		graphics.a("任务奖励:", 5, 205, 36);
		// Reward counting, scaling and layout below match drawMissionDetail, here for the mission
		// npc.missionIds[p].
		int missionId = npc.missionIds[p];
		int missionRewardNum = 0;
		for (int j = 11; j < 16; j++) {
			if (j != 13) {
				if (Info.missionData[(missionId * 21) + j] >= 0) {
					missionRewardNum++;
				}
			}
		}
		int dOriQiValue = Info.missionData[(missionId * 21) + 12]
				+ Info.missionData[(missionId * 21) + 12]
				* gameLogic.playerAttributes[28] / 100;
		int dRepNum = Info.missionData[(missionId * 21) + 14]
				+ Info.missionData[(missionId * 21) + 14]
				* gameLogic.playerAttributes[8] / 100;
		short moneyRewardNum = Info.missionData[(missionId * 21) + 11];
		short itemId = Info.missionData[(missionId * 21) + 15];
		if (missionRewardNum == 2) {
			short LN = 235;
			if (moneyRewardNum > 0) {
				graphics.a("金钱+" + moneyRewardNum, centerX, LN,
						33);
				LN += 30;
			}
			if (dOriQiValue > 0) {
				graphics.a("元气+" + dOriQiValue, centerX, LN,
						33);
				LN += 30;
			}
			if (dRepNum > 0) {
				graphics.a(Info.factionNames[Info.missionData[missionId * 21 + 13]
						+ 148 - 177]
						+ "声望+" + dRepNum, centerX, LN, 33);
				LN += 30;
			}
			if (itemId > 0) {
				drawTileSprite(itemId, centerX - 45, LN,
						33);
				drawImageFrame(graphics, iconSetId, itemId, centerX + 45,
						LN, 33, 0);
			}
		} else if (missionRewardNum == 3) {
			short LN = 227;
			if (moneyRewardNum > 0) {
				graphics.a("金钱+" + moneyRewardNum, centerX, LN,
						33);
				LN += 25;
			}
			if (dOriQiValue > 0) {
				graphics.a("元气+" + dOriQiValue, centerX, LN,
						33);
				LN += 25;
			}
			if (dRepNum > 0) {
				graphics.a(Info.factionNames[Info.missionData[missionId * 21 + 13]
						+ 148 - 177]
						+ "声望+" + dRepNum, centerX, LN, 33);
				LN += 25;
			}
			if (itemId > 0) {
				drawTileSprite(itemId, centerX - 45, LN,
						33);
				drawImageFrame(graphics, iconSetId, itemId, centerX + 45,
						LN, 33, 0);
			}
		} else if (missionRewardNum == 4) {
			graphics.a("金钱+"
					+ Info.missionData[missionId * 21 + 11],
					centerX - 50, 227, 33);
			graphics.a("元气+" + dOriQiValue, centerX + 50, 227,
					33);
			graphics.a(Info.factionNames[Info.missionData[missionId * 21 + 13]
					+ 148 - 177]
					+ "声望+" + dRepNum, centerX, 252, 33);
			drawTileSprite(Info.missionData[missionId * 21
					+ 15], centerX - 45, 277, 33);
			drawImageFrame(graphics, iconSetId, Info.missionData[missionId * 21
					+ 15], centerX + 45, 277, 33,
					0);
		}
		drawSideMarkers(true, 7, true, 6);
	}
	
	/**
	 * 显示引导说明及剧情文字
	 */
	public void drawWeaponGuide(Unit hero, int para) {
		drawBackground();

		// para selects the text. Entry 2 is empty and shows the attribute legend instead.
		String[] PSPSpeechText = {
				"每次获取新的武器时,武器架里的武器图标就会自动开放,以后就可以在武器架上自由更换此武器.",
				"老头突然来到龙飞的身边,一把抓住了龙飞的右手,迅速的在手臂上点了几下,然后在他的周围也迅速点了几次!",
				"",
				"今天我救了一个很神秘的老头，不对，是师父。师父说只要我好好练武，一定能比现在更强。是不是有一天我会成为自由城最强的人呢？|      ——龙飞|      7月6日记",
				"师父说自由城有六件神兵，还说能够拿到神兵的人就有掌控自由城的力量，不过话说回来这神兵是什么样呢？真有这么厉害嘛?|       ——龙飞|    7月31日记",
				"我输了，输得好惨，师父的神兵真龙斗气也被拿走了，霍天豪，这就是仇人的名字。总有一天我要打败这个人！|      ——龙飞|      8月22日记",
				"|总有一天我要找霍天豪报仇了，不过在此之前我还需要积蓄实力，如果阿虎、比利和花子都能帮我的话我就有机会再向霍天豪挑战，这一次我不会输的。|       ——龙飞|     10月17日记",
				"天地冰封、天业云剑、战神之刃、真龙斗气、龙啸九天、天破地碎，传说中的6把神器，集齐6把便能号令整个自由城，我龙飞无论付出任何代价也不能让他们落入坏人的手里。|         ——龙飞|     10月27日记",
				"在弱肉强食的自由城有六件神兵，获得六件神兵中的任何一件都足以称霸一方，集齐六把更是足以号令整个自由城。多少阴谋与背叛都是围绕着这六把神兵而展开。",
				"我今天打赢了格斗大赛，还赢了一辆摩托车。都说这自由城高手很多，谁会是我的下一个对手呢？|       ——龙飞|     7月30日记",
				"我们的故事要从三个月前说起……", };
		// flag reflects textShown as set by earlier calls, so a text finished in this frame only
		// turns the flag on at the next call.
		boolean flag = false;
		if (gameLogic.textShown == 1) {
			flag = true;
		}
		// An index past the table shows a red fallback message and nothing else.
		if (para >= PSPSpeechText.length) {
			graphics.setColor(0xFF0000);
			graphics.a("淡定", centerX, 80, 33);
		} else {
			if (para == 0) {
				drawUnit(hero, centerX, 100, graphics);
				resource.drawWrappedText(graphics, PSPSpeechText[para], 0,
						120, screenWidth, screenHeight, 0xFFFFFF, flag, state[16]);
			} else if (para == 2) {
				graphics.setColor(0xFFFFFF);
				drawImageFrame(graphics, badgeFrameId, 11, 230, 77, 33,
						0);
				// Legend rows are 40 pixels apart, with the icon at x 230 and the caption at x
				// 260.
				graphics.a("气孔代表攻击力提升", 260, 80, 36);
				drawImageFrame(graphics, badgeFrameId, 10, 230, 117, 33,
						0);
				graphics.a("气孔代表防御力提升", 260, 120, 36);
				drawImageFrame(graphics, badgeFrameId, 8, 230, 157, 33,
						0);
				graphics.a("气孔代表生命上限提升", 260, 160, 36);
				drawImageFrame(graphics, badgeFrameId, 0, 230, 197, 33,
						0);
				graphics.a("气孔代表体力上限提升", 260, 200, 36);
				drawImageFrame(graphics, badgeFrameId, 1, 230, 237, 33,
						0);
				graphics.a("气孔代表武器技能", 260, 240, 36);
			} else {
				resource.drawWrappedText(graphics, PSPSpeechText[para], 0,
						40, screenWidth, screenHeight, 0xFFFFFF, flag, state[16]);
			}
			// Once state[16] reaches the text length, textShown is set to 1. For the empty entry
			// at index 2 this happens as soon as state[16] is 0 or more.
			if (state[16] >= PSPSpeechText[para].length()) {
				gameLogic.textShown = 1;
			}
			graphics.setColor(0xFFFFFF);
			graphics.a("点击屏幕继续", screenWidth, screenHeight,
					40);
		}
	}

}
