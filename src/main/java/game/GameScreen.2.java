/*
 * Draws the game's menu and overlay screens onto the shared graphics field: tutorial tip boxes,
 * the on-screen touch pad, purchase dialogs and the underground arena menu pages. Each method
 * reads live state from gameLogic, such as screen state, touch key, SMS state, selections, list
 * offsets and completion records, and table data from Info. It renders through helpers like
 * drawFrame, paintSlot, drawWindowPanel and drawSideMarkers, plus the resource text wrapper.
 * drawTutorialTip also writes back into gameLogic: it sets tapToContinue and can reset the player
 * state and step timer, so input handling depends on what was drawn. Every method dereferences
 * gameLogic, graphics, resource and animSprites, so these must be assigned before any draw call.
 */
package game;

import com.a.a.e.c;
import com.a.a.e.o;
import com.a.a.e.p;
import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameLib.Info;
import com.galvelor.GameTool.Resource;

public class GameScreen extends c implements Runnable {
   private GameLogic gameLogic;
   private int screenWidth;
   private int screenHeight;
   private o graphics;
   private int drawCount;
   /**
    * Static, so one value is shared by every instance. 0 means no hint; 6, 7 and 8 pick which
    * button drawTouchPad shows through drawPressedButton while nothing is touched, and any other
    * nonzero value draws neither button.
    */
   public static int hintState = 0;
   /**
    * Black and white outline pair used for the selected level tab on page 4; unselected tabs build
    * their own pair inline.
    */
   private int[] blackWhiteColors = new int[]{0, 16777215};
   /**
    * Fifteen slots: indices 0 to 3 are the idle arrows, 7 and 8 are the two touch buttons, and 14
    * is the one highlighted arrow sprite reused for every pressed direction.
    */
   private p[] animSprites = new p[15];
   /**
    * Sheet id handed to drawImageFrame; the shop's bottom strip uses its frame 2 and the level
    * tabs use frames 6 to 9.
    */
   private byte backgroundSheet = 71;
   private Resource resource;
   private int centerX;
   private int centerY;

   /**
    * A negative tipIndex draws nothing, and so do screen states 1, 2, 3, 4 and 32. Indices 23 and
    * 41 to 48, and 55 to 62 and 64, get a large text box with a tap prompt. Every other tip picks
    * its frame from step alone, and only the final branch draws the tip text itself.
    */
   public void drawTutorialTip(int tipIndex, int step) {
      if(tipIndex >= 0) {
         int state = this.gameLogic.screenState;
         // no tips while the game is in one of these states
         if(state != 32 && state != 4 && state != 1 && state != 2 && state != 3) {
            // Example: tipIndex 45 takes this branch, which puts the player into state 0 and
            // zeroes stepTimer on every frame the tip is shown; tipIndex 50 matches neither list
            // and falls through to the step checks.
            if(tipIndex == 23 || tipIndex >= 41 && tipIndex <= 48) {
               this.gameLogic.player.setState(0);
               this.gameLogic.stepTimer = 0;
               this.drawFrame(30, 85, this.screenWidth - 60, 120);
               // Text wraps at width 560 so it stays inside the frame, which starts at x 30 and is
               // screenWidth - 60 wide.
               this.resource.drawLines(this.graphics, this.resource.wrapText(Info.tipTexts[tipIndex], 560), 38, 90, 0, 4, 15186053);
               this.graphics.setColor(16711680);
               this.graphics.a("点击此处继续", 595, 200, 40);
               // Set again on every frame these tips draw; nothing in this method clears it.
               this.gameLogic.tapToContinue = true;
            } else if(tipIndex >= 55 && tipIndex <= 62 || tipIndex == 64) {
               this.drawFrame(30, 85, this.screenWidth - 60, 120);
               this.resource.drawLines(this.graphics, this.resource.wrapText(Info.tipTexts[tipIndex], 560), 38, 90, 0, 4, 15186053);
               this.graphics.setColor(16711680);
               this.graphics.a("点击此处继续", 595, 200, 40);
               this.gameLogic.tapToContinue = true;
            } else if(step <= 0) {
               this.drawFrame(30, 80, this.screenWidth - 60, 4);
            } else if(step == 1) {
               this.drawFrame(10, 72, this.screenWidth - 20, 20);
            } else if(step == 18) {
               this.drawFrame(10, 72, this.screenWidth - 20, 20);
            } else if(step == 19) {
               this.drawFrame(30, 80, this.screenWidth - 60, 4);
            } else if(step != 20) {
               this.drawFrame(-5, 62, this.screenWidth + 10, 40);
               this.drawOutlinedText(new int[]{0, 15186053}, Info.tipTexts[tipIndex], this.centerX, 90, 33);
            }
         }
      }
   }

   public void drawTouchPad(int x, int y) {
      // One row per arrow; touchKey values 13 to 16 map to rows 0 to 3 through touchKey - 13.
      int[][] arrowPositions = new int[][]{{22, 230}, {45, 205}, {95, 230}, {45, 283}};

      // the pressed direction is drawn with the highlighted sprite, transformed per direction
      for(int i = 0; i < arrowPositions.length; ++i) {
         // Example: touchKey 15 gives 2, so row 2 at (95, 230) is drawn with sprite 14 and
         // transform 3, shifted 3 px right. Each pressed arrow is nudged 3 px away from the pad:
         // row 0 left, row 1 up, row 2 right, row 3 down.
         if(this.gameLogic.touchKey - 13 == 0 && i == 0) {
            this.graphics.a(this.animSprites[14], 0, 0, this.animSprites[14].getWidth(), this.animSprites[14].getHeight(), 0, arrowPositions[i][0] - 3, arrowPositions[i][1], 0);
         } else if(this.gameLogic.touchKey - 13 == 1 && i == 1) {
            this.graphics.a(this.animSprites[14], 0, 0, this.animSprites[14].getWidth(), this.animSprites[14].getHeight(), 5, arrowPositions[i][0], arrowPositions[i][1] - 3, 0);
         } else if(this.gameLogic.touchKey - 13 == 2 && i == 2) {
            this.graphics.a(this.animSprites[14], 0, 0, this.animSprites[14].getWidth(), this.animSprites[14].getHeight(), 3, arrowPositions[i][0] + 3, arrowPositions[i][1], 0);
         } else if(this.gameLogic.touchKey - 13 == 3 && i == 3) {
            this.graphics.a(this.animSprites[14], 0, 0, this.animSprites[14].getWidth(), this.animSprites[14].getHeight(), 6, arrowPositions[i][0], arrowPositions[i][1] + 3, 0);
         } else {
            this.graphics.a(this.animSprites[i], arrowPositions[i][0], arrowPositions[i][1], 0);
         }
      }

      // While touched, sprite 7 sits at touchButtonPos[1] offset by (9, 6), or by (9, 9) when
      // touchKey is 1, so that button is drawn 3 px lower while it is the active key.
      if(this.gameLogic.touchPressed) {
         this.graphics.a(this.animSprites[8], GameLogic.touchButtonPos[2][0], GameLogic.touchButtonPos[2][1], 0);
         if(this.gameLogic.touchKey == 1) {
            this.graphics.a(this.animSprites[7], GameLogic.touchButtonPos[1][0] + 9, GameLogic.touchButtonPos[1][1] + 9, 0);
         } else {
            this.graphics.a(this.animSprites[7], GameLogic.touchButtonPos[1][0] + 9, GameLogic.touchButtonPos[1][1] + 6, 0);
         }

         if(this.gameLogic.touchKey != 0 && this.gameLogic.touchKey != -1 && this.gameLogic.touchKey < 3) {
         }
      } else if(hintState != 0) {
         if(hintState == 8) {
            this.drawPressedButton(GameLogic.touchButtonPos[2][0], GameLogic.touchButtonPos[2][1], hintState);
            this.graphics.a(this.animSprites[7], GameLogic.touchButtonPos[1][0] + 9, GameLogic.touchButtonPos[1][1] + 6, 0);
         } else if(hintState == 7) {
            this.drawPressedButton(GameLogic.touchButtonPos[1][0] + 9, GameLogic.touchButtonPos[1][1] + 6, hintState);
            this.graphics.a(this.animSprites[8], GameLogic.touchButtonPos[2][0], GameLogic.touchButtonPos[2][1], 0);
         } else if(hintState == 6) {
            // hintState 6 passes the unshifted touchButtonPos[1] corner, while hintState 7 adds
            // the (9, 6) offset used elsewhere for sprite 7.
            this.drawPressedButton(GameLogic.touchButtonPos[1][0], GameLogic.touchButtonPos[1][1], hintState);
            this.graphics.a(this.animSprites[8], GameLogic.touchButtonPos[2][0], GameLogic.touchButtonPos[2][1], 0);
         }
      } else {
         // Idle layout with no touch and no hint: both buttons at their resting positions.
         this.graphics.a(this.animSprites[8], GameLogic.touchButtonPos[2][0], GameLogic.touchButtonPos[2][1], 0);
         this.graphics.a(this.animSprites[7], GameLogic.touchButtonPos[1][0] + 9, GameLogic.touchButtonPos[1][1] + 6, 0);
      }
   }

   /**
    * dialogType 0 to 4 index texts for a product pitch, 6 shows the SMS result, 7 lists shop
    * items, and 5 or any other value draws only the background.
    */
   public void drawShopDialog(int id, int dialogType) {
      this.drawBackground();
      String[] texts = new String[]{"忠义堂究竟发生了什么巨变？只需2元开启后续全部剧情，更多华丽的武器等你来收集，更多爽快的战斗等你来体验！", "是男人就该有一辆拉风的摩托车不是吗？只需6元即可拥有不但行动提速，还能碾压敌人！ 请您确认是否购买？", "  天生我材必有用，千金散尽还复来。出人头地怎能受困于区区钱财！只需5元即可获得金钱20000，|  请您确认是否购买？", "  想要变得更强大？购买10000元气，开启更多气孔，全面提升各项属性！|  只需支付4元，请您确认是否购买？", "  注定要站在自由城顶点的男人怎么在此轻易认输！只需2元即可原地复活，并获得30秒无敌、体力无限！|  请您确认是否购买？"};
      this.graphics.setColor(16777215);
      int i;
      int purchaseType;
      switch(dialogType) {
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
         this.resource.drawWrappedText(this.graphics, texts[dialogType], 10, 50, this.screenWidth - 20, 16777215);

         // Eleven tiles at x 0, 60 and so on up to 600, all anchored at the bottom edge (y =
         // screenHeight).
         for(i = 0; i < 11; ++i) {
            this.drawImageFrame(this.graphics, this.backgroundSheet, 2, 0 + i * 60, this.screenHeight, 36, 0);
         }

         // Frames 92 and 93 of sheet 73 sit 27 px in from the left and right edges, 7 px above the
         // bottom.
         this.drawImageFrame(this.graphics, 73, 92, 27, this.screenHeight - 7, 40, 0);
         this.drawImageFrame(this.graphics, 73, 93, this.screenWidth - 27, this.screenHeight - 7, 36, 0);
         break;
      case 5:
      default:
         break;
      case 6:
         this.graphics.setColor(16777215);
         // smsState 1 shows "sending" and leaves the switch before the side markers; 2 and 3 draw
         // their message and then fall through to drawSideMarkers; any other value draws nothing
         // more.
         if(this.gameLogic.smsState == 1) {
            this.graphics.a("发送中", this.centerX, this.centerY, 33);
            break;
         } else if(this.gameLogic.smsState == 2) {
            this.graphics.a("发送失败", this.centerX, this.centerY, 33);
         } else if(this.gameLogic.smsState == 3) {
            // The labelled block lets the nested branches skip the purchaseType 0 lines and still
            // reach drawSideMarkers. Types 0 and 1 both show the three-line restart message; any
            // other type shows the two-line saved message.
            purchaseMessage: {
               purchaseType = this.gameLogic.purchaseType;
               if(purchaseType != 0) {
                  purchaseType = this.gameLogic.purchaseType;
                  if(purchaseType != 1) {
                     this.graphics.a("购买成功", this.centerX, this.centerY - 15, 33);
                     this.graphics.a("游戏已保存", this.centerX, this.centerY + 15, 33);
                     break purchaseMessage;
                  }

                  this.graphics.a("购买成功", this.centerX, this.centerY - 30, 33);
                  this.graphics.a("重新开始游戏", this.centerX, this.centerY, 33);
                  this.graphics.a("此功能不再要求付费", this.centerX, this.centerY + 30, 33);
                  break purchaseMessage;
               }

               this.graphics.a("购买成功", this.centerX, this.centerY - 30, 33);
               this.graphics.a("重新开始游戏", this.centerX, this.centerY, 33);
               this.graphics.a("此功能不再要求付费", this.centerX, this.centerY + 30, 33);
            }
         } else {
            break;
         }

         this.drawSideMarkers(false, 0, true, 6);
         break;
      case 7:
         // Reuses texts for the three item names. Slots are 50 px apart starting at y 150, with
         // labels 2 px above each slot, and shopIndex picks the highlighted row.
         texts = new String[]{"两万金钱", "一万元气", "摩托车"};
         this.graphics.setColor(16777215);
         this.graphics.a("请问你要购买什么?", this.centerX, 80, 33);

         for(i = 0; i < texts.length; ++i) {
            this.paintSlot(255, i * 50 + 150, 4, this.gameLogic.shopIndex == i);
            // Only the third item can carry the purchased suffix, and it checks purchased[1]
            // rather than an index matching the row.
            if(i == 2 && this.gameLogic.purchased[1] == 1) {
               this.graphics.a(texts[i] + "(已购买)", this.centerX, i * 50 + 148, 33);
            } else {
               this.graphics.a(texts[i], this.centerX, i * 50 + 148, 33);
            }
         }

         this.drawSideMarkers(true, 0, true, 6);
      }

   }

   /**
    * Counts every call in drawCount. Pages 1 to 4 return early, so only pages 0 and 5 reach the
    * final drawSideMarkers call with 7; page types above 5 return after the header panel.
    */
   public void drawPage(byte pageType, byte selection) {
      this.drawBackground();
      this.drawWindowPanel(10, 20, this.screenWidth - 20, 60, 0);
      ++this.drawCount;
      this.graphics.setColor(16777215);
      int i;
      if(pageType == 0) {
         this.drawWindowPanel(10, 95, this.screenWidth - 20, 185, 1);
         this.graphics.setColor(16777215);
         this.graphics.a("欢迎来到地下世界!", 80, 70, 36);
         this.resource.drawWrappedText(this.graphics, "地下拳介绍:|  这里是自由城中立区域这里的人都没有身份,只有胜利者和失败者.你想尝试下吗?如果活下来会有很不错的报酬的!", 17, 102, 605, 16777215);
      } else if(pageType == 1) {
         this.graphics.setColor(16777215);
         this.resource.drawWrappedText(this.graphics, "要参赛吗?还是先看看规则比较好!", 72, 35, 550, 16777215);
         String[] titles = new String[]{"参加比赛", "规则介绍", "级别介绍"};

         for(i = 0; i < 3; ++i) {
            this.paintSlot(220, i * 42 + 140, 6, selection == i);
            this.graphics.a(titles[i], this.centerX, i * 42 + 139, 33);
         }

         this.drawSideMarkers(true, 0, true, 6);
         return;
      } else {
         int titleIndex;
         String[] titles;
         if(pageType == 2) {
            this.graphics.setColor(16777215);
            this.graphics.a("请选择参赛模式", 80, 60, 36);
            titles = new String[]{"新人级", "专家级", "噩梦级", "地狱级"};
            // only three levels fit, scroll by one once the selection passes the second
            titleIndex = 0;
            if(selection > 1) {
               titleIndex = 1;
            }

            for(i = titleIndex; i < titleIndex + 3; ++i) {
               this.paintSlot(225, (i - titleIndex << 5) + 115, 6, selection == i);
               // A level shows as completed when isCompleted(i, -1) holds, and as locked when the
               // level before it is not completed; level 0 is never locked.
               if(this.gameLogic.isCompleted(i, -1)) {
                  this.graphics.a(titles[i] + "(完成)", this.centerX, (i - titleIndex << 5) + 114, 33);
               } else if(i != 0 && !this.gameLogic.isCompleted(i - 1, -1)) {
                  this.graphics.a(titles[i] + "(未开启)", this.centerX, (i - titleIndex << 5) + 114, 33);
               } else {
                  this.graphics.a(titles[i], this.centerX, (i - titleIndex << 5) + 114, 33);
               }
            }

            this.drawWindowPanel(10, 195, this.screenWidth - 20, 110, 1);
            // arenaData[selection] indexes the description, and arenaData[selection + 4] * 100 is
            // the entry fee; for example, a stored 3 shows 300.
            this.resource.drawLines(this.graphics, this.resource.wrapText(Info.arenaDescriptions[Info.arenaData[selection]] + "|参赛需要金钱:" + Info.arenaData[selection + 4] * 100, 604), 16, 200, 0, 4, 16777215);
            this.drawSideMarkers(true, 0, true, 6);
            this.drawHeader(256, this.screenHeight - 2);
            return;
         } else if(pageType == 3) {
            this.drawWindowPanel(10, 95, this.screenWidth - 20, 185, 1);
            this.graphics.a("规则介绍：", 80, 60, 36);
            this.resource.drawWrappedText(this.graphics, "1 每场比赛你所使用的武器由我们指定，比赛途中不能丢弃、更换武器。|2 每场比赛分为五轮，比赛一旦开始就不能中途停止，除非有一方倒下。|3 完成一个级别的所有比赛才能开启下一级比赛并获得额外奖励。", 15, 102, this.screenWidth - 30, 16777215);
            this.drawSideMarkers(false, 0, true, 6);
            return;
         } else if(pageType == 4) {
            this.graphics.setColor(16777215);
            this.graphics.a("级别说明:", 80, 60, 36);
            titles = new String[]{"新人级", "专家级", "噩梦级", "地狱级"};
            String[] descriptions = new String[]{"有空手、匕首、巨锤、双截棍、太刀五场比赛，不要以为是新人级就没有难度了，不全力以赴的话可是会吃大亏的。", "有匕首、太刀、棍棒、巨斧、双截棍五场比赛，出战的都是搏击的专家，做好充足准备再去挑战吧。希望你能够撑到最后。祝你好运！", "有匕首、棍棒、双截棍、巨斧、太刀五场比赛，已经没什么可以告诉你的了，能够通过这个级别比赛的人在整个自由城都是寥寥无几。", "有棍棒、巨锤、双截棍、太刀、匕首五场比赛，你的对手都是曾经在噩梦级比赛中胜出的选手，我想不用我多说什么了。"};
            this.graphics.m(3, 82, 634, 48);

            // Tabs are 260 px apart. When selection is above 1, every tab shifts left by 260; for
            // example, selection 3 places frame 9 at -260 + 63 + 780 = 583.
            for(i = 0; i < titles.length; ++i) {
               titleIndex = 0;
               if(selection > 1) {
                  titleIndex = -260;
               }

               // The selected tab gets frames 9 and 8 and two arrow buttons, 40 px left of and 60
               // px right of its x + 45 anchor.
               if(i == selection) {
                  this.drawImageFrame(this.graphics, this.backgroundSheet, 9, 0 + titleIndex + 63 + i * 260, 126, 40, 0);
                  this.drawImageFrame(this.graphics, this.backgroundSheet, 8, 0 + titleIndex + 54 + i * 260, 125, 36, 0);
                  this.drawOutlinedText2(this.blackWhiteColors, titles[i], 0 + titleIndex + 53 + i * 260, 123, 33);
                  this.drawArrowButton(2, 0 + titleIndex + 45 + i * 260 - 40, 105);
                  this.drawArrowButton(1, 0 + titleIndex + 45 + i * 260 + 60, 105);
               } else {
                  this.drawImageFrame(this.graphics, this.backgroundSheet, 6, 0 + titleIndex + 63 + i * 260, 125, 40, 0);
                  this.drawImageFrame(this.graphics, this.backgroundSheet, 7, 0 + titleIndex + 54 + i * 260, 126, 36, 0);
                  this.drawOutlinedText2(new int[]{5964297, 10066072}, titles[i], 0 + titleIndex + 53 + i * 260, 123, 33);
               }
            }

            this.graphics.m(0, 0, this.screenWidth, this.screenHeight);
            this.drawWindowPanel(10, 130, this.screenWidth - 20, 155, 1);
            // descriptions is indexed directly by selection, so selection must be 0 to 3 here.
            this.resource.drawWrappedText(this.graphics, descriptions[selection], 15, 137, this.screenWidth - 30, 16777215);
            this.drawSideMarkers(false, 0, true, 6);
            return;
         } else if(pageType == 5) {
            this.graphics.setColor(16777215);
            this.graphics.a("请选择赛事!", 80, 60, 36);

            for(i = 0; i < 3; ++i) {
               // Row i shows event i - listOffset, and the highlight compares selection with that
               // event index, not with the row.
               titleIndex = i - this.gameLogic.listOffset;
               this.paintSlot(210, (i << 5) + 115, 7, selection == titleIndex);
               titles = new String[]{"空手", "太刀", "匕首", "棍棒", "巨斧", "巨锤", "双截棍"};
               // arenaData holds event entries from index 8 on, four per event, one per level:
               // (event + 2) * 4 + arenaLevel. Example: event 1 at level 2 reads index 14. A value
               // of -1 means a free-weapon event.
               byte weapon = Info.arenaData[(titleIndex + 2 << 2) + this.gameLogic.arenaLevel];
               if(weapon == -1) {
                  if(this.gameLogic.isCompleted(this.gameLogic.arenaLevel, titleIndex)) {
                     this.graphics.a("自由武器赛(完成)", this.centerX, (i << 5) + 114, 33);
                  } else {
                     this.graphics.a("自由武器赛(未完成)", this.centerX, (i << 5) + 114, 33);
                  }
               } else {
                  // itemData uses seven entries per item; its first field picks one of the seven
                  // weapon names, so it must be 0 to 6.
                  byte weaponType = Info.itemData[weapon * 7];
                  if(this.gameLogic.isCompleted(this.gameLogic.arenaLevel, titleIndex)) {
                     this.graphics.a(titles[weaponType] + "武器赛" + "(完成)", this.centerX, (i << 5) + 114, 33);
                  } else {
                     this.graphics.a(titles[weaponType] + "武器赛" + "(未完成)", this.centerX, (i << 5) + 114, 33);
                  }
               }
            }

            this.drawWindowPanel(10, 190, this.screenWidth - 20, 100, 1);
            if(Info.arenaData[(selection + 2 << 2) + this.gameLogic.arenaLevel] == -1) {
               this.graphics.setColor(16777215);
               this.graphics.a("可自由使用武器", 16, 220, 36);
            } else {
               this.graphics.setColor(16777215);
               this.graphics.a("限制使用武器:", 16, 215, 36);
               this.drawOutlinedImage(Info.arenaData[(selection + 2 << 2) + this.gameLogic.arenaLevel], this.centerX, 238, 33);
               this.graphics.setColor(16777215);
               this.graphics.a("比赛奖励:", 16, 261, 36);
               // rewards of 100..199 are items, anything else is money
               if(Info.arenaRewards[(this.gameLogic.arenaLevel * 5 + selection << 1) + 0] / 100 == 1) {
                  this.drawOutlinedImage(Info.arenaRewards[(this.gameLogic.arenaLevel * 5 + selection << 1) + 0] - 100, this.centerX, 284, 33);
               } else {
                  this.graphics.setColor(16777215);
                  this.graphics.a("金钱:" + Info.arenaRewards[(this.gameLogic.arenaLevel * 5 + selection << 1) + 1], this.centerX, 284, 33);
               }
            }
         } else {
            return;
         }
      }

      this.drawSideMarkers(true, 7, true, 6);
   }

}
