/*
 * Draws the game's map, settings, help, task, reputation, tooltip and promotional pages through
 * one shared graphics object. Layout and text come from static tables in Info, and live values
 * come from gameLogic and the shared state array. Key events are passed through resolveKeyIndex
 * and on to gameLogic. Page methods load their images on first use into fields, and some pages
 * drop another page's images so those reload when that page is next shown. loadPicture fills
 * imageSets from a packed file that starts with a header giving the image count and sizes.
 */
package game;

import com.a.a.e.c;
import com.a.a.e.l;
import com.a.a.e.o;
import com.a.a.e.p;
import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameLib.Info;
import com.galvelor.GameTool.Resource;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.enhance.MIDPHelper;

/**
 * Every draw method writes through the graphics field and places items from centerX, screenWidth
 * and screenHeight, so all three and state must be set before any page is drawn.
 */
public class GameScreen extends c implements Runnable {
    private GameMIDlet midlet;
    private o graphics;

    /** 操作逻辑 **/
    private GameLogic gameLogic;

    /** 图片资源包管理器 **/
    private Resource resource;

    /** centerX为屏幕中心横坐标,screenWidth为屏幕宽度,screenHeight为屏幕高度 **/
    private int centerX, screenWidth, screenHeight;// 定义屏幕宽,高
    /**
     * font is the normal face; drawTooltip switches to fontBold for one draw and then switches
     * back to font, so later text keeps the normal face.
     */
    private l font = l.j(0, 0, 8); // 字形对象
    private l fontBold = l.j(0, 2, 8); // 字形对象
    /**
     * Indices read here: 2 current area, 3 player room number, 19 and 20 map x and y offsets, 21
     * legend shown when 1, 27 tooltip frame counter, 30 target bar height for slidePanel.
     */
    private int[] state; // 界面状态数组

    /** 标记位 **/
    private boolean initialized = false;
    /**
     * Colour pair passed to drawOutlinedText2 for the task page headings.
     */
    private int[] gradientEnd = new int[] {
            0xffffff, 0x000000
    };

    /**
     * Colour pair passed to drawOutlinedText2 when the tooltip draws the place name.
     */
    private int[] outlineColors = new int[] {
            0x19cbc5, 0xffffff
    };

    /**
     * Image set number that initPanelImage passes to cropFrame.
     */
    private byte iconSetId = 24;
    /**
     * Image set number that drawSkillPanel passes to drawImageFrame for the bottom bar and its
     * corner pieces.
     */
    private byte enemySetId = 75;

    private p cachedImage = null;
    /**
     * slidePanel changes this by 5 on each call and draws both bars at the result.
     */
    private int queuedAction = 0; // 上下黑边的高度

    private short lastX = 0;
    private p bannerImage = null;

    /**
     * Set only by initPanelImage.
     */
    private p focusSprite;

    /**
     * drawPushDialog clears this, but only when cachedImage is also non-null.
     */
    private p headerImage;

    /**
     * Loaded once by drawPushDialog and drawn there only when its argument is 2.
     */
    private p footerImage;

    /**
     * Seven images loaded by drawManualPage: index 0 is drawn on every page, and 1 to 3 and 4 to 6
     * are two forms of the same three markers. drawPushDialog sets this and frameSetB to null, so
     * they reload.
     */
    private p[] frameSetA;
    /**
     * Three page pictures, indexed by page number and shared by drawManualPage and
     * drawDownloadPage.
     */
    private p[] frameSetB;
    /**
     * Two images loaded once by drawPushDialog; a failure leaves null entries and prints a
     * message.
     */
    private p[] backgroundSprites;

    /**
     * One row of lines per page number; drawManualPage also draws row 3, entry 0, at
     * gameLogic.marqueeX.
     */
    private String[][] pageTexts;

    private p[][] imageSets; // 按图包编号存放的图像

    /**
     * Draws three layers, all shifted by state[19] and state[20]: areas from Info.mapAreas in
     * records of six (x, y, place-name index, three icon ids), rooms from Info.mapRooms in records
     * of five (x, y, three icon ids), and plain frames from Info.mapBlocks in records of three. It
     * then draws the bottom bar and, when state[21] is 1, the legend.
     */
    public void drawSkillPanel() {// 绘制地图界面及图例
        int skillTextOffsetX;// 图标绘制偏移量
        for (int index = 0; index < Info.mapAreas.length; index += 6) {// 绘制各个区域
            drawSelectionFrame(0, Info.mapAreas[index] + state[19], Info.mapAreas[index + 1] + state[20], false);
            this.graphics.setColor(0xffffff);
            this.graphics.a(Info.placeNames[Info.mapAreas[index + 2]], Info.mapAreas[index] + state[19] + 75,
                    Info.mapAreas[index + 1] + state[20] + 57, 33);
            // Each non-zero icon id is drawn at the current offset and moves it 20 to the right.
            // For ids 3, 0, 5 the icons land at +10 and +30, and a task marker would land at +50.
            skillTextOffsetX = 10;// 图标起始偏移
            if (Info.mapAreas[index + 3] > 0) {
                drawSelector(Info.mapAreas[index + 3], Info.mapAreas[index] + state[19] + skillTextOffsetX, Info.mapAreas[index + 1]
                        + state[20] + 10, false);
                skillTextOffsetX += 20;
            }
            if (Info.mapAreas[index + 4] > 0) {
                drawSelector(Info.mapAreas[index + 4], Info.mapAreas[index] + state[19] + skillTextOffsetX, Info.mapAreas[index + 1]
                        + state[20] + 10, false);
                skillTextOffsetX += 20;
            }
            if (Info.mapAreas[index + 5] > 0) {
                drawSelector(Info.mapAreas[index + 5], Info.mapAreas[index] + state[19] + skillTextOffsetX, Info.mapAreas[index + 1]
                        + state[20] + 10, false);
                skillTextOffsetX += 20;
            }
            // Each task takes 21 ints in Info.taskTable, so task 2's row starts at 42. Type 2
            // marks the area equal to column 3 with selector 7; any other type marks the area
            // equal to column 17 with selector 6.
            if (this.gameLogic.currentTask != null) {// 标记当前任务相关的区域
                if (this.gameLogic.currentTask.type == 2) {
                    if (Info.mapAreas[index + 2] == Info.taskTable[this.gameLogic.currentTask.taskId * 21 + 3]) {
                        drawSelector(7, skillTextOffsetX + Info.mapAreas[index] + state[19],
                                Info.mapAreas[index + 1] + state[20] + 10, false);
                    }
                } else if (Info.mapAreas[index + 2] == Info.taskTable[this.gameLogic.currentTask.taskId * 21 + 17]) {
                    drawSelector(6, skillTextOffsetX + Info.mapAreas[index] + state[19], Info.mapAreas[index + 1] + state[20] + 10,
                            false);
                }
            }
        }
        // index / 5 is the room number; it is compared with state[3] and with the room columns of
        // the task row.
        for (int index = 0; index < Info.mapRooms.length; index += 5) {// 绘制当前区域内的各个位置
            skillTextOffsetX = 10;// 图标起始偏移
            // The player's room gets a highlighted frame and selector 0 first, which pushes that
            // room's other icons 15 further right.
            if (this.state[3] == index / 5) {// 主角所在的位置
                drawSelectionFrame(1, Info.mapRooms[index] + this.state[19], Info.mapRooms[index + 1] + this.state[20], true);
                drawSelector(0, Info.mapRooms[index] + this.state[19] + skillTextOffsetX, Info.mapRooms[index + 1]
                        + this.state[20] + 15, true);
                skillTextOffsetX += 15;
            } else {
                drawSelectionFrame(1, Info.mapRooms[index] + this.state[19], Info.mapRooms[index + 1] + this.state[20], false);
            }
            if (Info.mapRooms[index + 2] > 0) {
                drawSelector(Info.mapRooms[index + 2], Info.mapRooms[index] + this.state[19] + skillTextOffsetX, Info.mapRooms[index + 1]
                        + this.state[20] + 15, true);
                skillTextOffsetX += 15;
            }
            if (Info.mapRooms[index + 3] > 0) {
                drawSelector(Info.mapRooms[index + 3], Info.mapRooms[index] + this.state[19] + skillTextOffsetX, Info.mapRooms[index + 1]
                        + this.state[20] + 15, true);
                skillTextOffsetX += 15;
            }
            if (Info.mapRooms[index + 4] > 0) {
                drawSelector(Info.mapRooms[index + 4], Info.mapRooms[index] + this.state[19] + skillTextOffsetX, Info.mapRooms[index + 1]
                        + this.state[20] + 15, true);
                skillTextOffsetX += 15;
            }
            if (this.gameLogic.currentTask != null) {// 标记当前任务相关的位置
                if (this.gameLogic.currentTask.type == 2) {
                    // For type 2, a room is marked only when the current area (state[2]) equals
                    // column 3 and the room number equals column 4.
                    if (this.state[2] == Info.taskTable[this.gameLogic.currentTask.taskId * 21 + 3]
                            && index / 5 == Info.taskTable[this.gameLogic.currentTask.taskId * 21 + 4]) {
                        drawSelector(7, skillTextOffsetX + Info.mapRooms[index] + this.state[19], Info.mapRooms[index + 1]
                                + this.state[20] + 15, true);
                    }
                } else if (this.state[2] == Info.taskTable[this.gameLogic.currentTask.taskId * 21 + 17]) {
                    // For other task types, columns 18 to 20 each name a room, so up to three
                    // rooms in the area can get selector 6.
                    for (int sindex = 18; sindex < 21; sindex++) {
                        if (Info.taskTable[this.gameLogic.currentTask.taskId * 21 + sindex] == index / 5) {
                            drawSelector(6, Info.mapRooms[index] + this.state[19] + skillTextOffsetX, Info.mapRooms[index + 1]
                                    + this.state[20] + 15, true);
                        }
                    }
                }
            }
        }
        // mapBlocks records are frame id, x, y, with no icons.
        for (int index = 0; index < Info.mapBlocks.length; index += 3) {
            drawSelectionFrame(Info.mapBlocks[index], Info.mapBlocks[index + 1] + this.state[19], Info.mapBlocks[index + 2] + this.state[20],
                    false);
        }

        // Thirty-one copies of frame 1, 21 apart, run along the bottom edge from x 0 to x 630.
        for (int index = 0; index < 31; index++) {
            drawImageFrame(this.graphics, this.enemySetId, 1, index * 21 + 0, this.screenHeight, 36, 0);
        }
        this.graphics.setColor(0xffffff);
        this.graphics.a("点击这里不松开查看图示", this.centerX, this.screenHeight, 33);

        drawImageFrame(this.graphics, this.enemySetId, 0, this.screenWidth, this.screenHeight, 40, 0);
        drawImageFrame(this.graphics, this.enemySetId, 32, this.screenWidth - 23, this.screenHeight - 6, 40, 0);
        drawImageFrame(this.graphics, this.enemySetId, 33, this.screenWidth - 21, this.screenHeight - 6, 36, 0);
        // Legend rows are 24 apart, with selector index equal to row index. Row 3 puts its
        // selector at y 167 and its text at y 182.
        if (this.state[21] == 1) {// 显示图例
            String[] StateInfo = {
                    "代表主角位置", "代表武器架位置", "代表商人位置", "代表摩托车位置", "代表势力首领位置", "代表格斗大赛位置",
                    "代表做任务的位置", "代表交任务的位置"
            };
            drawFramedBox(20, 70, this.screenWidth - 40, 220);
            for (int index = 0; index < 7; index++) {
                drawSelector(index, 200, index * 24 + 95, false);
                this.graphics.setColor(0x16bcff);
                this.graphics.a(StateInfo[index], 220, index * 24 + 110, 36);
            }
        }
    }

    /**
     * Passes the raw key through resolveKeyIndex and then to gameLogic.pressKey.
     */
    @Override
    public void ae(int i) {
        gameLogic.pressKey(resolveKeyIndex(i));
    }

    /**
     * Release counterpart of ae, using the same key translation and passing the result to
     * gameLogic.releaseKey.
     */
    @Override
    public void af(int i) {
        this.gameLogic.releaseKey(resolveKeyIndex(i));
    }

    /**
     * 按参数调整上下黑边的高度并绘制
     * 
     * @param arg 0 收起,1 趋向 state[30],2 增长至 state[30]
     */
    public void slidePanel(int arg) {
        // Mode 0 subtracts 5 while the height is positive and then pins it to 0, so 10 becomes 5,
        // then 0, then stays 0.
        if (arg == 0) {
            if (this.queuedAction > 0) {
                this.queuedAction -= 5;
            } else {
                this.queuedAction = 0;
            }
        } else if (arg == 1) {
            // Mode 1 steps 5 toward state[30] from either side. From 20 with a target of 35 it
            // goes 25, 30, 35 and then holds.
            if (this.queuedAction > this.state[30]) {
                this.queuedAction -= 5;
            } else if (this.queuedAction != this.state[30]) {
                this.queuedAction += 5;
            } else {
                this.queuedAction = this.state[30];
            }
        } else if (arg == 2) {
            // Mode 2 only adds 5 until the height equals state[30].
            if (this.queuedAction != this.state[30]) {
                this.queuedAction += 5;
            } else {
                this.queuedAction = this.state[30];
            }
        }

        // The bars are drawn after the step, so calling this once per frame both animates and
        // repaints them. The top bar starts at y 0 and the bottom bar at screenHeight minus the
        // height.
        this.graphics.setColor(0);
        this.graphics.g(0, 0, screenWidth, this.queuedAction);

        this.graphics.g(0, screenHeight - this.queuedAction, screenWidth, screenHeight);
    }

    /**
     * 从图标集中截取一帧作为焦点图像
     * 
     * @param i 帧索引
     */
    public void initPanelImage(int i) {
        this.focusSprite = cropFrame(this.iconSetId, i);
    }

    public void fillBackground(int i) {
        graphics.setColor(i);
        graphics.g(0, 0, screenWidth, screenHeight);
    }

    /**
     * The file holds a 4-byte count N, then N 4-byte sizes, then all image data back to back.
     * Sizes 100 and 250 give slices at offset 0 with length 100 and offset 100 with length 250. A
     * negative index does nothing, and an IOException is printed with the slot left as far as it
     * was filled.
     */
    public void loadPicture(int index) {
        int k = 0;
        if (index >= 0) {
            String path = new StringBuffer().append("/pic2/").append(index).append(".png")
                    .toString();
            System.out.println(new StringBuffer().append("创建图片:").append(index).toString());

            try {
                InputStream stream = MIDPHelper.b(getClass(), path);

                byte[] cacheCountArray = new byte[4];
                stream.read(cacheCountArray);
                // DataInputStream.readInt reads the four bytes big-endian.
                int cacheCount = new DataInputStream(new ByteArrayInputStream(cacheCountArray)).readInt();

                // Replaces any array already held in this slot.
                this.imageSets[index] = new p[cacheCount];
                int[] cacheSizeArray = new int[cacheCount];

                byte[] cacheSizesArray = new byte[cacheSizeArray.length * 4]; // 记录各图像数据的大小
                stream.read(cacheSizesArray);

                DataInputStream cacheSizeInput = new DataInputStream(new ByteArrayInputStream(cacheSizesArray));
                int totalTempCacheArraySize = 0; // 图像数据的总大小
                for (int i = 0; i < cacheSizeArray.length; i++) {
                    cacheSizeArray[i] = cacheSizeInput.readInt();
                    totalTempCacheArraySize += cacheSizeArray[i];
                }

                byte[] tempCacheArray = new byte[totalTempCacheArraySize];
                stream.read(tempCacheArray);

                int cacheRecord = 0;
                while (k < cacheSizeArray.length) {
                    // cacheRecord is the running offset, which is the sum of the sizes already
                    // used.
                    this.imageSets[index][k] = p.d(tempCacheArray, cacheRecord, cacheSizeArray[k]);
                    cacheRecord += cacheSizeArray[k];
                    k++;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 清除指定编号的资源
     * 
     * @param index 资源编号
     */
    public void clearSlot(int index) {
        // Sets the same index to null in all six Info sprite tables and then calls collectGarbage,
        // so the slot must be refilled before it is drawn again.
        Info.spriteImages[index] = null;
        Info.spriteModules[index] = null;
        Info.spriteFrames[index] = null;
        Info.spriteFrameModules[index] = null;
        Info.spriteActions[index] = null;
        Info.spriteActionFrames[index] = null;
        collectGarbage();
    }

    public void drawPushDialog(int i) {
        if (this.cachedImage != null) {
            this.headerImage = null;
            this.cachedImage = null;
        }

        // Load failures are ignored, which leaves footerImage null.
        if (this.footerImage == null) {
            try {
                this.footerImage = p.G("/push/qqm.png");
            } catch (Exception e) {
            }
        }
        if (this.bannerImage != null) {
            this.bannerImage = null;
        }

        fillBackground(0x000000);
        drawFrame(this.graphics, 0, 0, 0, 0, 20, 0);
        drawFrame(this.graphics, 0, 1, this.centerX, 180, 17, 0);
        drawArrowButton(2, this.centerX - 70, 331);
        // Value 2 shows footerImage in the middle slot. Values above 2 are lowered by one before
        // drawIconRow, so 1 stays 1, 3 becomes 2 and 4 becomes 3.
        if (i == 2) {
            this.graphics.a(this.footerImage, this.centerX, 340, 33);
        } else {
            if (i > 2)
                drawIconRow(this.centerX + 3, 340, i - 1, false);
            else
                drawIconRow(this.centerX + 3, 340, i, false);
        }
        drawArrowButton(1, this.centerX + 70, 331);
        // Dropping both manual-page image arrays makes drawManualPage load them again the next
        // time it runs.
        this.frameSetA = null;
        this.frameSetB = null;

        if (this.backgroundSprites == null) {
            this.backgroundSprites = new p[2];
            try {
                this.backgroundSprites[0] = p.G("/push/this1.png");
                this.backgroundSprites[1] = p.G("/push/this2.png");
            } catch (Exception e) {
                System.out.println("pic is error");
            }
        }
    }

    public void drawVolumeSetting(int i) {
        drawBackground();
        this.graphics.setColor(0xffffff);
        this.graphics.a("声音:", 290, 150, 40);
        // Bar n sits at x 290 + 15n with top 134 - 4n and height 4n + 11, so every bar ends at y
        // 145. Bar 3 spans y 122 to 145.
        for (int index = 1; index <= 5; index++) {
            this.graphics.setColor(4674619);
            this.graphics.d(index * 15 + 290, 134 - (index << 2), 8, (index << 2) + 11);
            // Bars numbered up to gameLogic.volume get a second call, shifted one in on each side,
            // with the same bottom edge.
            if (index <= this.gameLogic.volume) {
                this.graphics.setColor(0xffffff);
                this.graphics.g(index * 15 + 291, 135 - (index << 2), 7, (index << 2) + 10);
            }
        }
        this.graphics.setColor(0xffffff);
        this.graphics.a("左右拖动可以调整声音大小", this.centerX, 225, 33);
        drawSideMarkers(false, 0, true, 6);
    }

    /**
     * i must be 0 or 1, since titles and texts each hold two entries. The '|' characters inside
     * texts are passed unchanged to drawTextGrid.
     */
    public void drawHelpPage(int i) {
        String[] titles = {
                "帮助 (1/2)", "帮助 (2/2)"
        };
        String[] texts = {
                "游戏介绍：|   游戏讲述的是一个英雄的成长历程。巧遇宗师习神技，除暴安良护忠义。二十多种武器及其风格各异的爽快必杀，华丽强大的武术绝技，酷炫的摩托，成就与黑拳奖励，令您游戏乐趣无穷，挑战无限。|      （此游戏只支持横屏）",
                "游戏控制：|    方向盘：移动 |    拳击图标：攻击，终结技 |    必杀：武器必杀技 |    抓取图标：拾取/放置 |    摩托车图标：上/下车 |    绿瓶：使用生命恢复道具 |    黄瓶：使用体力恢复道具 |    地图图标：地图"
        };
        drawBackground();
        drawOutlinedText(new int[] {
                16777215, 16777215
        }, titles[i], this.centerX, 15, 17);
        this.resource.drawTextGrid(this.graphics, texts[i], 10, 60, this.screenWidth - 20, 16777215);
        drawArrowButton(2, this.centerX - 70, 25);
        drawArrowButton(1, this.centerX + 70, 25);
        drawSideMarkers(false, -1, true, 6);
    }

    public void drawTaskPage(int i) {
        drawBackground();
        drawWindowPanel(0, 0, this.screenWidth, 200, 0);
        drawWindowPanel(0, 199, this.screenWidth, 130, 1);
        drawOutlinedText2(this.gradientEnd, "任务名称:", 5, 40, 36);
        this.graphics.setColor(16777215);
        this.graphics.a(Info.taskNames[i], this.centerX + 40, 40, 33);
        drawOutlinedText2(this.gradientEnd, "任务说明:", 5, 75, 36);
        this.graphics.setColor(16777215);
        String[] lines = resource.splitLines(Info.taskTexts[i], this.screenWidth - 30);
        this.resource.drawColoredLines(this.graphics, lines, 15, 90, 0, 6, 16777215);
        drawOutlinedText2(this.gradientEnd, "任务目标:", 5, 225, 36);
        this.graphics.setColor(16777215);
        // taskTexts holds every description first and then every goal. The goal for task i is at
        // task count + i, where the task count is taskTable.length / 21; with 630 ints that is 30
        // tasks, so task 4's goal is at 34.
        lines = this.resource.splitLines(Info.taskTexts[(Info.taskTable.length / 21 + i)], this.screenWidth - 30);
        this.resource.drawColoredLines(this.graphics, lines, 15, 235, 0, 2, 16777215);
        drawSideMarkers(true, 9, true, 6);
    }

    public void drawReputationPage(int i) {
        // k is the side margin, so the text block width is screenWidth - 10. l is the top y.
        int k = 5;
        int l = 10;
        drawBackground();
        drawWindowPanel(0, 0, this.screenWidth, 190, 0);
        drawWindowPanel(0, 189, this.screenWidth, 140, 1);
        StringBuffer buffer = new StringBuffer();
        buffer.append("欢迎来到").append(Info.regionNames[i]);
        buffer
                .append("，你想在这片区域畅行无阻的话就一定要提升你的声望。如果你愿意花一些钱，我们会派人为你四处宣传，让你在这一带的声望迅速提升，你只需要花费5000元就可以提升500点声望，怎么样，很划算吧。");
        this.resource.drawTextGrid(this.graphics, buffer.toString(), k, l, this.screenWidth - k * 2, 16777215);
        this.graphics.a("花费：5000", this.centerX, 225, 33);
        this.graphics.a("兑换", this.centerX, 250, 33);
        this.graphics.a(Info.regionNames[i] + "声望：500", this.centerX, 275, 33);
        // The region index i is passed on to drawExpBar along with the bar's box.
        drawExpBar(15, 280, this.screenWidth - 30, 25, false, i);
        drawSideMarkers(true, 10, true, 6);
        drawHeader(256, this.screenHeight - 2);
    }

    /**
     * Shows a place name animated by the frame counter state[27]. A negative i draws nothing.
     */
    public void drawTooltip(int i) {
        if (i >= 0) {
            StringBuffer itemNameBuffer = new StringBuffer();
            // Puts a space after every character, so a two-character name becomes four characters.
            for (int j = 0; j < Info.placeNames[i].length(); j++) {
                itemNameBuffer.append(Info.placeNames[i].charAt(j));
                itemNameBuffer.append(" ");
            }
            // From here on, i holds the value font.E returns for the spaced name, which is used as
            // the width of the rectangles and the centring.
            i = this.font.E(itemNameBuffer.toString());
            this.graphics.setColor(8757921);
            // seed is one tenth of the distance from the centred left edge to the right edge. With
            // width 640, centre 320 and i 100, seed is 37, so at frame 10 the line reaches x 270,
            // the centred position.
            int seed = (this.screenWidth - (this.centerX - (i >> 1))) / 10;
            // random is one tenth of half the font height, in whole numbers, and is the per-frame
            // growth used by frames 14 to 25.
            int random = (this.font.getHeight() >> 1) / 5;
            switch (this.state[27]) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                    this.graphics.g(this.screenWidth - this.state[27] * seed, 120 - (this.font.getHeight() >> 1), i, 2);
                    break;
                case 11:
                case 12:
                case 13:
                    this.graphics.g(this.centerX - (i >> 1), 120 - (this.font.getHeight() >> 1), i, 2);
                    break;
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                case 25:
                    // The area passed to graphics.m grows by random above and below a fixed centre
                    // for each frame past 14. The name is drawn in it, and graphics.m is then
                    // called again with the full screen, so later drawing is not limited.
                    this.graphics.m(this.centerX - (i >> 1) - 4,
                            120 - (this.font.getHeight() >> 1) - (this.state[27] - 14) * random, i + 8,
                            random * (this.state[27] - 14) << 1);
                    this.graphics.a(this.fontBold);
                    this.graphics.setColor(8757921);
                    this.graphics.a(itemNameBuffer.toString(), this.centerX, 120, 33);
                    this.graphics.a(this.font);
                    drawOutlinedText2(this.outlineColors, itemNameBuffer.toString(), this.centerX, 120, 33);
                    this.graphics.m(0, 0, this.screenWidth, this.screenHeight);
                    break;
                // Frames 45, 46, 49 and 50 draw nothing; every other frame past 25 draws the full
                // name.
                case 45:
                case 46:
                case 49:
                case 50:
                    break;
                default:
                    this.graphics.a(this.fontBold);
                    this.graphics.setColor(8757921);
                    this.graphics.a(itemNameBuffer.toString(), this.centerX, 120, 33);
                    this.graphics.a(this.font);
                    drawOutlinedText2(this.outlineColors, itemNameBuffer.toString(), this.centerX, 120, 33);
                    break;
            }

        }
    }

    public void onIdle(int i) {
    }

    /**
     * Repaints the background and the side markers with arguments false, 0, true and 0.
     */
    public void closeDialog(int i) {
        drawBackground();
        drawSideMarkers(false, 0, true, 0);
    }

    public void drawManualPage(int i) {
        int k = 0;
        int l = 20;
        fillBackground(0);
        // The arrays are loaded again if either one is null, because drawPushDialog sets both to
        // null.
        if ((this.frameSetA == null) || (this.frameSetB == null)) {
            this.frameSetA = new p[7];
            this.frameSetB = new p[3];
            try {
                this.frameSetA[0] = p.G("/push/loading.png");
                this.frameSetA[1] = p.G("/push/11.png");
                this.frameSetA[2] = p.G("/push/21.png");
                this.frameSetA[3] = p.G("/push/31.png");
                this.frameSetA[4] = p.G("/push/12.png");
                this.frameSetA[5] = p.G("/push/22.png");
                this.frameSetA[6] = p.G("/push/32.png");

                this.frameSetB[0] = p.G("/push/game1.png");
                this.frameSetB[1] = p.G("/push/game2.png");
                this.frameSetB[2] = p.G("/push/game3.png");
            } catch (Exception e) {
                System.out.println("pic is error");
            }
        }
        // Page i puts picture i at the top and three markers at -44, 0 and +44. The marker in
        // position i uses its second form (4, 5 or 6) and the others use the first form.
        switch (i) {
            case 0:
                this.graphics.a(this.frameSetA[4], this.centerX - 44, this.screenHeight - 28 - 40, 33);
                this.graphics.a(this.frameSetA[2], this.centerX, this.screenHeight - 28 - 40, 33);
                this.graphics.a(this.frameSetA[3], this.centerX + 44, this.screenHeight - 28 - 40, 33);
                this.graphics.a(this.frameSetB[0], this.centerX, 44, 17);
                break;
            case 1:
                this.graphics.a(this.frameSetA[1], this.centerX - 44, this.screenHeight - 28 - 40, 33);
                this.graphics.a(this.frameSetA[5], this.centerX, this.screenHeight - 28 - 40, 33);
                this.graphics.a(this.frameSetA[3], this.centerX + 44, this.screenHeight - 28 - 40, 33);
                this.graphics.a(this.frameSetB[1], this.centerX, 44, 17);
                break;
            case 2:
                this.graphics.a(this.frameSetA[1], this.centerX - 44, this.screenHeight - 28 - 40, 33);
                this.graphics.a(this.frameSetA[2], this.centerX, this.screenHeight - 28 - 40, 33);
                this.graphics.a(this.frameSetA[6], this.centerX + 44, this.screenHeight - 28 - 40, 33);
                this.graphics.a(this.frameSetB[2], this.centerX, 44, 17);
                break;
            default:
                break;
        }
        this.graphics.a(this.frameSetA[0], this.centerX, this.screenHeight - 18 - 40, 33);
        this.graphics.k(0xff, 0, 0);
        // The bar width is loadingProgress doubled, so progress 50 gives a width argument of 100,
        // starting at x 265.
        this.graphics.g(265, this.screenHeight - 25 - 40, this.gameLogic.loadingProgress << 1, 6);

        this.graphics.a(this.pageTexts[3][0], this.gameLogic.marqueeX, 8, 20);
        this.graphics.k(0xff, 0xff, 0xff);
        for (k = 0; k < this.pageTexts[i].length; k++) {
            this.graphics.a(this.pageTexts[i][k], this.centerX, 26 + l * k + 120, 17);
        }
        this.graphics.setColor(16711680);
        this.graphics.a("（滑动屏幕进行翻页）", this.centerX, this.screenHeight - 50, 17);

        this.graphics.k(0xff, 0xff, 0xff);
        this.graphics.a("免费下载", 2, this.screenHeight - 2, 36);
        this.graphics.a("返回", this.screenWidth - 2, this.screenHeight - 2, 40);
    }

    /**
     * Exceptions from openUrl are ignored. When gameState equals 39 afterwards, setPendingExit is
     * called whether or not the open worked.
     */
    public void openLink(int i) {
        try {
            this.midlet.openUrl(this.midlet.linkUrls[i]);
        } catch (java.lang.Exception e) {
        }
        if (this.gameLogic.gameState == 39)
            setPendingExit();
    }

    public void drawDownloadPage(int i) {
        int k = 0;
        int l = 20;
        fillBackground(0);// 绘制黑色背景
        this.graphics.k(0xff, 0xff, 0xff);// 设置字为白色
        // Only frameSetB is loaded here. frameSetA is left as it is, because this page never draws
        // it.
        if (this.frameSetB == null) {
            try {
                this.frameSetB = new p[3];
                this.frameSetB[0] = p.G("/push/game1.png");
                this.frameSetB[1] = p.G("/push/game2.png");
                this.frameSetB[2] = p.G("/push/game3.png");
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        this.graphics.a(this.frameSetB[i], this.centerX, 44, 17);
        for (k = 0; k < this.pageTexts[i].length; k++) {
            this.graphics.a(this.pageTexts[i][k], this.centerX, 26 + l * k + 120, 17);
        }
        this.graphics.a("下载", 2, this.screenHeight - 2, 36);
        this.graphics.a("退出", this.screenWidth - 2, this.screenHeight - 2, 40);
    }

}
