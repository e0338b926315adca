/*
 * Draws the game's canvas screens: the stage skill list, the acupoint route map, achievements, the
 * confirm-clear dialog and the in-game scene with its mission text and overlays. paint only stores
 * the graphics context and sets the font, then hands control to GameLogic.render, which calls back
 * into the paint* methods, so every drawing helper works on the context stored during that paint
 * call. The screen reads progress directly from GameLogic arrays such as skillRecords, stats and
 * playerValues, and static tables in Info. Timing and mode values arrive through the int array
 * passed to setState, which GameScreen shares with its owner.
 */
package game;

import com.galvelor.GameCore.Camera;
import com.galvelor.GameCore.Item;
import com.galvelor.GameCore.Mission;
import com.galvelor.GameCore.Unit;
import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameLib.Info;
import com.galvelor.GameTool.Resource;
import com.port.device.ui.PortCanvas;
import com.port.device.ui.PortFont;
import com.port.device.ui.PortGraphics;
import com.port.device.ui.PortImage;
import java.util.Vector;

public class GameScreen extends PortCanvas implements Runnable {
   private int centerX;
   private int centerY;
   /**
    * Shared with the owner through setState and read each frame. Slot 16 is an animation tick used
    * modulo frame-list lengths, slot 1 is a countdown of frames that skip the scene, slot 3
    * selects the layer set and slot 0 picks scene extras.
    */
   private int[] state;
   /**
    * Replaced on every paint call; helpers draw to whatever context was stored last.
    */
   private PortGraphics graphics;
   private int screenWidth;
   private int screenHeight;
   /** Outline colour first, fill colour second. */
   private int[] outlineColors = new int[]{0, 16777215};
   /**
    * Sheet ids handed to drawImageFrame; each paint method picks its frames from these sheets.
    */
   private byte iconSetId = 24;
   private byte backgroundSheet = 71;
   private byte digitSetId = 73;
   private byte enemySetId = 75;
   private byte actionBank = 76;
   private PortFont font = PortFont.getFont(0, 0, 8);
   /**
    * Filled elsewhere; paintBottomIcons reads entries 5, 9 and those listed in sizeTable, all
    * below 15.
    */
   private PortImage[] animSprites = new PortImage[15];
   /**
    * Despite its name, holds per-slot indices into animSprites for the five bottom icons; slot 2,
    * for example, uses animSprites[12].
    */
   private int[] sizeTable = new int[]{10, 4, 12, 11, 13};
   private PortImage[] backgroundSprites;
   private PortImage overlayImage;
   private GameMIDlet midlet;
   private Resource resource;
   private GameLogic gameLogic;

   public void paintStageInfo(byte stage, byte selected, byte pageIndex) {
      // Background and panels go first so the stage label, list and details are drawn on top of
      // them.
      this.drawBackground();
      this.drawWindowPanel(160, 25, 420, 95, 0);
      this.drawWindowPanel(160, 135, 420, 170, 1);
      this.drawArrowButton(2, 55, 25);
      this.drawArrowButton(1, 170, 25);
      this.paintSlot(80, 43, 2, false);
      // Per stage, the digit-sheet frames that spell its label; the array length (one, two or
      // three frames) picks the layout below, and stage must be 0 to 6.
      byte[][] stageIndices = new byte[][]{{0}, {70, 71}, {72, 73}, {74, 75}, {76, 77}, {76, 78}, {79, 80, 74}};
      if(stageIndices[stage].length == 2) {
         this.drawImageFrame(this.graphics, this.digitSetId, stageIndices[stage][0], 107, 40, 40, 0);
         this.drawImageFrame(this.graphics, this.digitSetId, stageIndices[stage][1], 117, 40, 36, 0);
      } else if(stageIndices[stage].length == 3) {
         this.drawImageFrame(this.graphics, this.digitSetId, stageIndices[stage][0], 97, 40, 40, 0);
         this.drawImageFrame(this.graphics, this.digitSetId, stageIndices[stage][1], 112, 40, 33, 0);
         this.drawImageFrame(this.graphics, this.digitSetId, stageIndices[stage][2], 127, 40, 36, 0);
      } else {
         this.drawImageFrame(this.graphics, this.digitSetId, stageIndices[stage][0], 110, 35, 33, 0);
      }

      // Clipping to the list area hides rows scrolled above or below it; the clip is reset to the
      // full screen after the loop.
      this.graphics.setClip(51, 55, 167, 285);
      // Rows run from 0 to skillGroups[0][stage] inclusive, and skillGroups[1][stage] is added to
      // get the global skill index. Each row is 42 pixels below the last and shifted up by
      // pageIndex, so row 3 with pageIndex 2 is drawn at y 102.
      for(int row = 0; row <= Info.skillGroups[0][stage]; ++row) {
         this.drawImageFrame(this.graphics, this.backgroundSheet, 6, 115, (row - pageIndex) * 42 + 60, 24, 0);
         this.drawImageFrame(this.graphics, this.backgroundSheet, 7, 115, (row - pageIndex) * 42 + 60, 20, 0);
         // The highlight frames are drawn over the plain row so the selected row shows them on
         // top.
         if(selected == row) {
            this.drawImageFrame(this.graphics, this.backgroundSheet, 9, 115, (row - pageIndex) * 42 + 60, 24, 0);
            this.drawImageFrame(this.graphics, this.backgroundSheet, 8, 115, (row - pageIndex) * 42 + 60, 20, 0);
         }

         // four entries per skill; a zero first entry marks it as still locked
         if(this.gameLogic.skillRecords[(row + Info.skillGroups[1][stage]) * 4] == 0) {
            this.drawImageFrame(this.graphics, this.iconSetId, row + Info.skillGroups[1][stage], 110, (row - pageIndex) * 42 + 80, 3, 0);
            // Locked skills get the same icon as unlocked ones plus this extra frame over the row.
            this.drawImageFrame(this.graphics, 71, 15, 158, (row - pageIndex) * 42 + 62, 24, 0);
         } else {
            this.drawImageFrame(this.graphics, this.iconSetId, row + Info.skillGroups[1][stage], 110, (row - pageIndex) * 42 + 80, 3, 0);
         }
      }

      this.graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
      // The up arrow is shown only when the first row is not selected, and the down arrow only
      // when the last row is not.
      if(selected != 0) {
         this.drawArrowButton(3, 110, 53);
      }

      if(selected != Info.skillGroups[0][stage]) {
         this.drawArrowButton(4, 110, 320);
      }

      int[] labelIndices = new int[]{25, 26, 27};

      for(int line = 0; line < labelIndices.length; ++line) {
         for(int frame = 0; frame < this.frameGroups[labelIndices[line]].length; ++frame) {
            this.drawImageFrame(this.graphics, this.digitSetId, this.frameGroups[labelIndices[line]][frame], frame * 18 + 130 + 50, line * 20 + 65, 33, 0);
         }
      }

      // Global skill index of the selected row; skillRecords holds four values per skill, so
      // stageOffset 5 reads entries 20 to 23.
      int stageOffset = Info.skillGroups[1][stage] + selected;
      // When the value in slot 1 equals column 5 of this skill's skillTable row, an extra label is
      // drawn and the outlined image moves right from x 406 to x 466 to make room.
      if(this.gameLogic.skillRecords[stageOffset * 4 + 1] == Info.skillTable[stageOffset * Info.skillTableStride + 5]) {
         this.graphics.setColor(16777215);
         this.graphics.drawString("究极", 263, 55, 36);
         this.drawOutlinedImage(Info.skillGroups[1][stage] + selected, 466, 55, 40);
      } else {
         this.drawOutlinedImage(Info.skillGroups[1][stage] + selected, 406, 55, 40);
      }

      // A zero in slot 0 means the skill is locked: the three values are hidden behind
      // placeholders, but the description is still wrapped to 414 pixels and drawn.
      if(this.gameLogic.skillRecords[stageOffset * 4] == 0) {
         this.graphics.setColor(16777215);
         this.graphics.drawString("???", 250, 70, 33);
         this.graphics.drawString("???", 250, 94, 33);
         this.graphics.drawString("???", 250, 118, 33);
         this.resource.drawColoredLines(this.graphics, this.resource.splitLines(Info.skillDescriptions[stageOffset], 414), 163, 141, 0, 12, 16777215);
      } else {
         this.resource.drawColoredLines(this.graphics, this.resource.splitLines(Info.skillDescriptions[stageOffset], 414), 163, 141, 0, 12, 16777215);
         // Unlocked skills show slots 1 to 3 of their record, stacked 20 pixels apart.
         this.drawNumber(this.gameLogic.skillRecords[stageOffset * 4 + 1], 245, 65, 36, 1);
         this.drawNumber(this.gameLogic.skillRecords[stageOffset * 4 + 2], 245, 85, 36, 1);
         this.drawNumber(this.gameLogic.skillRecords[stageOffset * 4 + 3], 245, 105, 36, 1);
      }

      this.drawSideMarkers(true, 1, true, 6);
   }

   public void paintRoutes(byte selected, short mapsUnlocked) {
      this.drawBackground();
      this.drawWindowPanel(0, 230, this.screenWidth, 58, 1);
      String[] hints = new String[]{"武功有小成者可打通天枢穴。", "打通天璇穴需要开启5个天枢穴气孔。", "打通天玑穴需要开启5个天璇穴气孔。", "打通天权穴需要开启6个天玑穴气孔。", "打通玉衡穴需要开启6个天权穴气孔。", "打通开阳穴需要开启8个玉衡穴气孔。", "打通摇光穴需要开启9个开阳穴气孔。"};
      // per node: x, y, name frame group, highlighted name frame group, label x, label y
      short[][] nodes = new short[][]{{76, 20, 11, 18, 36, 25}, {138, 20, 12, 19, 185, 25}, {154, 70, 13, 20, 205, 76}, {110, 90, 14, 21, 62, 95}, {100, 135, 15, 22, 70, 138}, {95, 180, 16, 23, 50, 183}, {115, 220, 17, 24, 163, 228}};

      // Starts at 1 because each segment joins node i-1 to node i. A segment uses the first colour
      // when i is below mapsUnlocked, so mapsUnlocked 3 colours the segments into nodes 1 and 2
      // and greys the rest.
      for(int i = 1; i < nodes.length; ++i) {
         if(i < mapsUnlocked) {
            this.graphics.setColor(6337571);
         } else {
            this.graphics.setColor(4802889);
         }

         // All node and label x values are shifted right by 200 pixels when drawn.
         this.graphics.drawLine(nodes[i - 1][0] + 200, nodes[i - 1][1], nodes[i][0] + 200, nodes[i][1]);
      }

      byte[] markerFrames = new byte[]{16, 17, 19, 18};

      for(int i = 0; i < nodes.length; ++i) {
         // The selected node gets the tile sprite and its highlighted name frames first, and only
         // when some map is unlocked; the normal name frames below are then drawn over them.
         if(i == selected && mapsUnlocked > 0) {
            this.drawTileSprite(nodes[i][0] + 1 + 200, nodes[i][1], 0);
            this.drawImageFrame(this.graphics, this.digitSetId, this.frameGroups[nodes[i][3]][0], nodes[i][4] + 200, nodes[i][5], 40, 0);
            this.drawImageFrame(this.graphics, this.digitSetId, this.frameGroups[nodes[i][3]][1], nodes[i][4] + 200, nodes[i][5], 36, 0);
         }

         // Nodes below mapsUnlocked use the open marker frame; the others use the closed one.
         if(i < mapsUnlocked) {
            this.drawImageFrame(this.graphics, this.backgroundSheet, 13, nodes[i][0] + 200, nodes[i][1], 3, 0);
         } else {
            this.drawImageFrame(this.graphics, this.backgroundSheet, 14, nodes[i][0] + 200, nodes[i][1], 3, 0);
         }

         this.drawImageFrame(this.graphics, this.digitSetId, this.frameGroups[nodes[i][2]][0], nodes[i][4] + 200, nodes[i][5], 40, 0);
         this.drawImageFrame(this.graphics, this.digitSetId, this.frameGroups[nodes[i][2]][1], nodes[i][4] + 200, nodes[i][5], 36, 0);
      }

      short[] stats = this.gameLogic.stats;
      // Nodes below stats[1] are already opened and show a fixed line; any other node shows its
      // hint wrapped to the screen width less 20, so selected must stay within the seven hints.
      if(selected < stats[1]) {
         this.graphics.setColor(16777215);
         this.graphics.drawString("穴道已开启", this.centerX, 270, 33);
      } else {
         this.resource.drawTextGrid(this.graphics, hints[selected], 10, 240, this.screenWidth - 20, 16777215);
      }

      this.drawSideMarkers(true, 7, true, 6);

      // Draws the label from frameGroups[32] at 18-pixel steps, then playerValues[4] next to it.
      for(int i = 0; i < this.frameGroups[32].length; ++i) {
         this.drawImageFrame(this.graphics, this.digitSetId, this.frameGroups[32][i], i * 18 + 300, 350, 40, 0);
      }

      this.drawNumber(this.gameLogic.playerValues[4], 320, 350, 36, 1);
   }

   /**
    * Draws a horizontal slot made of segments of 32 pixels.
    * @param x left X coordinate
    * @param y Y coordinate
    * @param width number of middle segments
    * @param selected whether the animated highlight is drawn
    */
   public void paintSlot(int x, int y, int width, boolean selected) {
      if(selected) {
         // Each glow frame is listed twice, so with state[16] advancing once a frame the highlight
         // changes every second frame in an eight-frame cycle.
         int[] glowFrames = new int[]{3, 3, 7, 7, 11, 11, 7, 7};
         // width << 5 is width * 32, so the right cap sits just past the last middle segment;
         // width 2 at x 80 puts the segments at 80 and 112 and the right cap at 144.
         this.drawImageFrame(this.graphics, this.actionBank, glowFrames[this.state[16] % glowFrames.length], x + (width << 5), y + 3, 36, 0);
         // The left end reuses the right-end frame with transform 2.
         this.drawImageFrame(this.graphics, this.actionBank, glowFrames[this.state[16] % glowFrames.length], x, y + 3, 40, 2);

         for(int i = 0; i < width; ++i) {
            this.drawImageFrame(this.graphics, this.actionBank, 6, x + (i << 5), y + 3, 36, 0);
         }
      }

      // The slot body is drawn after the glow so the glow only shows around it.
      this.drawImageFrame(this.graphics, this.actionBank, 4, x + (width << 5), y, 36, 0);

      for(int i = 0; i < width; ++i) {
         this.drawImageFrame(this.graphics, this.backgroundSheet, 17, x + (i << 5), y, 36, 0);
      }

      this.drawImageFrame(this.graphics, this.actionBank, 4, x, y, 40, 2);
   }

   public void reserved(int value, boolean flag) {
   }

   @Override
   protected void paint(PortGraphics graphics) {
      // Must be stored before render runs, because every draw helper in this class uses this field
      // rather than taking a context.
      this.graphics = graphics;
      this.graphics.setFont(this.font);
      this.gameLogic.render();
   }

   /**
    * Draws the game scene: map layers, units, the current mission's text and the overlays.
    */
   public void paintScene(Vector units, Camera camera, Item item) {
      this.fillBackground(0);
      // While state[1] is positive, each frame only clears to black and counts it down, so the
      // scene stays hidden for that many frames.
      if(this.state[1] > 0) {
         --this.state[1];
      } else {
         // Parallax: the sky layer is fixed, the far layer scrolls at a third of the camera x, the
         // near layer at half, and the ground layer at full speed.
         this.drawSpriteList(Info.skyLayers[this.state[3]], 0, 0, this.graphics, this.screenWidth);
         this.drawSpriteList(Info.farLayers[this.state[3]], camera.getX() / 3, camera.getY(), this.graphics, this.screenWidth);
         this.drawSpriteList(Info.nearLayers[this.state[3]], camera.getX() / 2, camera.getY(), this.graphics, this.screenWidth);
         this.drawSpriteList(Info.groundLayers[this.state[3]], camera.getX(), camera.getY(), this.graphics, this.screenWidth);
         if(this.state[0] == 0) {
            this.drawTargetMarker(camera);
         }

         // Units are drawn between the ground and front layers so the front layer can cover them.
         for(int i = 0; i < units.size(); ++i) {
            this.drawUnit((Unit)units.elementAt(i), camera.getX(), camera.getY(), this.graphics);
         }

         this.drawSpriteList(Info.frontLayers[this.state[3]], camera.getX(), camera.getY(), this.graphics, this.screenWidth);
         if(this.gameLogic.currentMission != null) {
            Mission mission = this.gameLogic.currentMission;
            this.graphics.setColor(0);
            String[] weapons = new String[]{"空手", "太刀", "匕首", "球棍", "巨斧", "巨锤", "双截棍", "摩托车"};
            // Mission text is right-aligned at the screen width. Type 0 shows an item text and
            // progress, type 1 an optional weapon, a character name, progress and a timer, and
            // type 3 a countdown, a place and a character name.
            if(mission.type == 0) {
               this.drawOutlinedTextAnchored(this.outlineColors, "" + Info.itemTexts[mission.timeLimit << 1], this.screenWidth, 150, 40);
               this.drawOutlinedTextAnchored(this.outlineColors, "" + mission.progress + "/" + mission.goal, this.screenWidth, 170, 40);
            } else if(mission.type == 1) {
               // Index 0 of weapons is never shown; only counterStart values above zero add the
               // weapon line.
               if(mission.counterStart > 0) {
                  this.drawOutlinedTextAnchored(this.outlineColors, "使用" + weapons[mission.counterStart], this.screenWidth, 130, 40);
               }

               this.drawOutlinedTextAnchored(this.outlineColors, "击败" + Info.characterNames[mission.timeLimit], this.screenWidth, 150, 40);
               this.drawOutlinedTextAnchored(this.outlineColors, "" + mission.progress + "/" + mission.goal, this.screenWidth, 170, 40);
               // The countdown appears only while the mission is active, its status is 0 and time
               // is left.
               if(mission.active && mission.status == 0 && mission.timer > 0) {
                  this.graphics.setColor(16711680);
                  this.graphics.drawString("剩余时间:" + mission.timer + "秒", this.centerX, 100, 33);
               }
            } else if(mission.type == 3) {
               if(mission.active && mission.status == 0 && mission.counter > 0) {
                  this.graphics.setColor(16711680);
                  this.graphics.drawString("剩余时间:" + mission.counter + "秒", this.centerX, 100, 33);
               }

               this.drawOutlinedTextAnchored(this.outlineColors, "前往" + Info.placeNames[mission.timeLimit], this.screenWidth, 150, 40);
               this.drawOutlinedTextAnchored(this.outlineColors, "交予:" + Info.characterNames[mission.timerStart], this.screenWidth, 170, 40);
            }
         }

         this.drawSkillPanel();
         int currentState = this.gameLogic.gameState;
         // In game state 36 the enemy health bars, item panel and tooltip are left out, while the
         // skill panel and hint bubble are still drawn.
         if(currentState != 36) {
            this.drawEnemyHealthBars();
            this.drawItemPanel(0, 0, item, camera);
         }

         this.drawHintBubble();
         currentState = this.gameLogic.gameState;
         if(currentState != 36) {
            this.drawTooltip(this.state[2]);
         }

         this.slidePanel(this.state[29]);
         currentState = this.state[0];
         if(currentState == 3) {
            this.drawBottomBar();
         }

         // The fade is drawn last so it covers everything else in the scene.
         this.drawFadeOverlay();
      }
   }

   /** Draws the text with a one-pixel outline in colors[0] and fills it with colors[1]. */
   public void drawOutlinedTextAnchored(int[] colors, String text, int x, int y, int anchor) {
      this.graphics.setColor(colors[0]);
      this.graphics.drawString(text, x - 1, y, anchor);
      this.graphics.drawString(text, x + 1, y, anchor);
      this.graphics.drawString(text, x, y - 1, anchor);
      this.graphics.drawString(text, x, y + 1, anchor);
      // The fill is drawn last, over the four shifted copies, so the outline colour only shows at
      // the edges.
      this.graphics.setColor(colors[1]);
      this.graphics.drawString(text, x, y, anchor);
   }

   public void paintClearArchiveDialog() {
      this.fillBackground(0);
      this.drawBackground();
      this.drawIconRow(this.centerX, 40, 0, false);
      String[] lines = new String[]{"注意", "是否重新开始游戏", "(需要清除存档)", "点击确定清除存档", "点击返回返回"};
      this.graphics.setColor(16777215);

      for(int i = 0; i < lines.length; ++i) {
         // Lines are centred and spaced 25 pixels apart, starting at y 120.
         this.graphics.drawString(lines[i], this.centerX, i * 25 + 120, 33);
      }

      this.drawSideMarkers(true, 0, true, 6);
   }

   public void openWebsite() {
      try {
         // Any exception from openUrl is caught and ignored, so the caller carries on either way.
         this.midlet.openUrl("http://portal.example");
      } catch (Exception e) {
      }

   }

   public void releaseSprites() {
      // Dropping the references lets the images be collected; the sprite array is only cleared
      // when its first entry is loaded.
      if(this.backgroundSprites != null && this.backgroundSprites[0] != null) {
         this.backgroundSprites = null;
      }

      if(this.overlayImage != null) {
         this.overlayImage = null;
      }

   }

   @Override
   protected void onHide() {
      // Unless the game is in state 0, 1, 37, 6 or 39, or subState is 1, hiding the canvas pauses
      // the logic, stops its loop and switches to state 37. Listing 37 among the skipped states
      // means a second hide does not switch again.
      int currentState = this.gameLogic.gameState;
      if(currentState != 0) {
         currentState = this.gameLogic.gameState;
         if(currentState != 1) {
            currentState = this.gameLogic.gameState;
            if(currentState != 37) {
               currentState = this.gameLogic.gameState;
               if(currentState != 6 && this.gameLogic.subState != 1) {
                  currentState = this.gameLogic.gameState;
                  if(currentState != 39) {
                     this.gameLogic.pause();
                     this.gameLogic.running = false;
                     this.gameLogic.changeState(37, 1);
                  }
               }
            }
         }
      }
   }

   public void paintReturnButton() {
      this.graphics.setColor(0);
      // Clears the whole screen first, so nothing from the previous frame shows around the centred
      // text.
      this.graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
      this.graphics.setColor(16777215);
      this.graphics.drawString("点击返回", this.centerX, this.centerY, 33);
   }

   public void paintAchievements(byte selected, byte extra, byte offset) {
      this.drawBackground();
      // Scroll track: a top cap, six middle pieces 29 pixels apart and a bottom cap; the thumb
      // below moves 19 pixels for each step of selected.
      this.drawImageFrame(this.graphics, this.backgroundSheet, 4, 530, 20, 17, 3);

      for(int i = 0; i < 6; ++i) {
         this.drawImageFrame(this.graphics, this.backgroundSheet, 5, 530, i * 29 + 23, 17, 0);
      }

      this.drawImageFrame(this.graphics, this.backgroundSheet, 4, 530, 197, 33, 0);
      this.drawWindowPanel(10, 20, 620, 177, 0);
      this.drawImageFrame(this.graphics, this.digitSetId, 4, 295, 35, 33, 0);
      this.drawImageFrame(this.graphics, this.digitSetId, 5, 325, 35, 33, 0);
      this.drawImageFrame(this.graphics, this.backgroundSheet, 18, 530, selected * 19 + 24, 33, 0);
      this.drawImageFrame(this.graphics, this.backgroundSheet, 19, 530, selected * 19 + 24, 17, 0);

      for(int row = 0; row < 4; ++row) {
         // A row is highlighted when it equals selected + offset, and it shows entry row - offset,
         // so the highlighted row always shows entry selected; offset -1, for example, shows entry
         // 1 in row 0.
         this.paintSlot(135, row * 35 + 80, 11, selected + offset == row);
         int entry = row - offset;
         this.graphics.setColor(16777215);
         if(this.gameLogic.isAchievementDone(entry)) {
            this.graphics.drawString(Info.achievementTexts[entry] + "(完成)", this.centerX - 10, row * 35 + 81, 33);
         } else {
            this.graphics.drawString(Info.achievementTexts[entry], this.centerX - 10, row * 35 + 81, 33);
         }
      }

      this.drawWindowPanel(0, 200, this.screenWidth, 108, 1);
      this.graphics.setColor(16777215);
      this.graphics.drawString("达成条件:", 5, 232, 36);
      StringBuffer text = new StringBuffer();
      // five entries per achievement: condition type, two parameters, money reward, item reward
      text.append(Info.achievementTexts[Info.achievementData.length / 5 + selected]);
      text.append("(");
      // The progress shown inside the brackets depends on the condition type in the first of the
      // achievement's five entries; a type other than 0 to 6 leaves the brackets empty.
      switch(Info.achievementData[selected * 5]) {
      case 0:
         short[] stats = this.gameLogic.stats;
         // Progress is capped at the target, so a stats[14] of 12 against a target of 10 shows
         // 10/10.
         if(stats[14] < Info.achievementData[selected * 5 + 1]) {
            short[] currentStats = this.gameLogic.stats;
            text.append("" + currentStats[14]);
         } else {
            text.append("" + Info.achievementData[selected * 5 + 1]);
         }

         text.append("/");
         text.append("" + Info.achievementData[selected * 5 + 1]);
         break;
      case 1:
         short[] stats1 = this.gameLogic.stats;
         if(stats1[15] < Info.achievementData[selected * 5 + 1]) {
            short[] currentStats1 = this.gameLogic.stats;
            text.append("" + currentStats1[15]);
         } else {
            text.append("" + Info.achievementData[selected * 5 + 1]);
         }

         text.append("/");
         text.append("" + Info.achievementData[selected * 5 + 1]);
         break;
      case 2:
         int cleared = 0;
         int total = 0;

         // Counts cleared ids over the inclusive range from the first to the second parameter, so
         // parameters 3 and 5 give a total of 3.
         for(int id = Info.achievementData[selected * 5 + 1]; id <= Info.achievementData[selected * 5 + 2]; ++id) {
            if(this.gameLogic.isCleared(id)) {
               ++cleared;
            }

            ++total;
         }

         text.append("" + cleared);
         text.append("/");
         text.append("" + total);
         break;
      case 3:
         text.append("" + this.gameLogic.playerValues[13]);
         text.append("/");
         // The target is the product of the two parameters, and the current value is not capped.
         text.append("" + Info.achievementData[selected * 5 + 1] * Info.achievementData[selected * 5 + 2]);
         break;
      case 4:
         int unlocked = 0;

         // Steps four at a time because each skill holds four values; a first value of 1 counts as
         // unlocked.
         for(int j = 0; j < this.gameLogic.skillRecords.length; j += 4) {
            if(this.gameLogic.skillRecords[j] == 1) {
               ++unlocked;
            }
         }

         text.append("" + unlocked);
         text.append("/");
         text.append("" + Info.achievementData[selected * 5 + 1]);
         break;
      case 5:
         int collected = 0;

         for(int j = 0; j < this.gameLogic.itemFlags.length; ++j) {
            if(this.gameLogic.itemFlags[j] == 1) {
               ++collected;
            }
         }

         text.append("" + collected);
         text.append("/");
         text.append("" + Info.achievementData[selected * 5 + 1]);
         break;
      case 6:
         int reached = 0;

         // Counts how many of playerValues 29 to 32 reach the second parameter. A first parameter
         // of -2 needs any one of them and shows 0/1 or 1/1; -1 needs all four and shows up to
         // 4/4.
         for(int slot = 29; slot <= 32; ++slot) {
            if(this.gameLogic.playerValues[slot] >= Info.achievementData[selected * 5 + 2]) {
               ++reached;
            }
         }

         if(Info.achievementData[selected * 5 + 1] == -2) {
            if(reached > 0) {
               text.append("1");
            } else {
               text.append("" + reached);
            }

            text.append("/");
            text.append("1");
         } else if(Info.achievementData[selected * 5 + 1] == -1) {
            if(reached >= 4) {
               text.append("4");
            } else {
               text.append("" + reached);
            }

            text.append("/");
            text.append("4");
         }
      }

      text.append(")");
      this.graphics.drawString(text.toString(), this.centerX, 257, 33);
      this.graphics.drawString("成就奖励:", 5, 282, 36);
      // A non-negative money value wins; otherwise an item value of 100 to 199 draws icon value -
      // 100 (103 draws icon 3), and any other value shows the even-indexed itemTexts entry for
      // that item.
      if(Info.achievementData[selected * 5 + 3] >= 0) {
         this.graphics.drawString("金钱:" + Info.achievementData[selected * 5 + 3], this.centerX, 307, 33);
      } else if(Info.achievementData[selected * 5 + 4] / 100 == 1) {
         this.drawImageFrame(this.graphics, this.iconSetId, Info.achievementData[selected * 5 + 4] - 100, this.centerX - 40, 287, 10, 0);
         this.drawOutlinedImage(Info.achievementData[selected * 5 + 4] - 100, this.centerX - 30, 307, 36);
      } else {
         this.graphics.drawString("道具:" + Info.itemTexts[Info.achievementData[selected * 5 + 4] << 1], this.centerX, 307, 33);
      }

      this.drawSideMarkers(false, -1, true, 6);
   }

   public void drawProgressBar(int x, int y, int width, int color, int progress, int maxProgress) {
      this.graphics.setColor(0);
      this.graphics.drawRect(x, y, width, 4);
      this.graphics.setColor(16777215);
      // The white fill covers the inside first, so the unfilled part of the bar stays white.
      this.graphics.fillRect(x + 1, y + 1, width - 1, 3);
      this.graphics.setColor(color);
      // Multiplies before dividing to keep precision: width 41, progress 3 and maxProgress 4 fill
      // 30 pixels. maxProgress must be non-zero, as integer division by zero throws
      // ArithmeticException.
      this.graphics.fillRect(x + 1, y + 1, (width - 1) * progress / maxProgress, 3);
   }

   public void drawSelector(int index, int x, int y, boolean selected) {
      // Base frame in sheet 23 for each index 0 to 7.
      byte[] baseFrames = new byte[]{9, 6, 3, 0, 12, 18, 15, 21};
      byte[][] frameOffsets = new byte[][]{{1, 0, 0, 0}, {1, 2, 1}};
      this.drawImageFrame(this.graphics, 23, baseFrames[index], x, y, 3, 0);
      if(selected) {
         // When selected, the overlay cycles through base + 1, base + 2 and base + 1 as state[16]
         // advances.
         this.drawImageFrame(this.graphics, 23, frameOffsets[1][this.state[16] % frameOffsets[1].length] + baseFrames[index], x, y, 3, 0);
      }

   }

   public void paintBottomIcons(PortGraphics g) {
      int start = 0;
      int currentState = this.gameLogic.gameState;
      // In game state 34 the first of the five icons is skipped.
      if(currentState == 34) {
         start = 1;
      }

      if(this.gameLogic.buttonPressed) {
         for(int i = start; i < 5; ++i) {
            // A slot counts as pressed when pressedButton equals its index plus 3 or plus 8, so
            // pressedButton 5 or 10 both press slot 2; pressed slots are drawn from three stacked
            // animSprites instead of the sheet frames.
            if(i + 3 != this.gameLogic.pressedButton && this.gameLogic.pressedButton != i + 8) {
               this.drawImageFrame(g, this.enemySetId, 3, i * 80 + 140, 360, 36, 0);
               // The last slot uses frame 44; the others use frame index + 9.
               if(i == 4) {
                  this.drawImageFrame(g, this.enemySetId, 44, i * 80 + 157, 357, 33, 0);
               } else {
                  this.drawImageFrame(g, this.enemySetId, i + 9, i * 80 + 157, 357, 33, 0);
               }
            } else {
               this.graphics.drawImage(this.animSprites[9], i * 80 + 167, 335, 3);
               this.graphics.drawImage(this.animSprites[5], i * 80 + 167, 335, 3);
               this.graphics.drawImage(this.animSprites[this.sizeTable[i]], i * 80 + 167, 335, 3);
            }
         }
      } else {
         for(int i = start; i < 5; ++i) {
            this.drawImageFrame(g, this.enemySetId, 3, i * 80 + 140, 360, 36, 0);
            if(i == 4) {
               this.drawImageFrame(g, this.enemySetId, 44, i * 80 + 157, 357, 33, 0);
            } else {
               this.drawImageFrame(g, this.enemySetId, i + 9, i * 80 + 157, 357, 33, 0);
            }
         }
      }

   }

   public void setState(int[] state) {
      // Keeps the caller's array itself, so later changes by the owner show up on the next paint.
      // Must be called before any paint method, because they all read this array.
      this.state = state;
   }

}
