/*
 * Draws the game's menu screens and the in-play HUD onto the shared graphics context. Each public
 * method paints one complete screen per call, using its arguments, the Info tables, gameLogic and
 * the state array. Sprite sheets are chosen by the byte ids held in fields and are drawn through
 * helpers such as drawImageFrame, drawNumber and drawWindowPanel. Some draw calls also advance
 * animation state, so each should run once per frame: drawSlotGrid rotates its ring counters, and
 * drawItemPanel slides its drawer and writes hintState and player.hp. Every clip a method narrows
 * is reset to the full screen before that method returns.
 */
package game;

import com.engine.ui.graphics.BaseCanvas;
import com.engine.ui.graphics.GraphicsContext;
import com.engine.ui.graphics.Picture;
import com.galvelor.GameCore.Camera;
import com.galvelor.GameCore.Item;
import com.galvelor.GameCore.prop;
import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameLib.Info;
import com.galvelor.GameTool.Resource;
import java.util.Vector;

// Screen class that draws the game's menus and panels: slot grids, prop list, price dialog,
// skill tree, stat bars and item panel.
public class GameScreen extends BaseCanvas
  implements Runnable
{

    /**
     * Static, so it is shared by every GameScreen and readable without an instance. drawItemPanel
     * writes the values 6, 7 and 8 here.
     */
    public static int hintState = 0;
    private int centerX;
    /**
     * Only slots 0, 16 and 17 are read here. The parity of slots 16 and 17 drives blinking, and
     * slot 0 must be zero for the HUD extras to draw.
     */
    private int[] state;
    private Picture focusSprite;
    private GraphicsContext graphics;
    private int screenWidth;
    private int screenHeight;
    /**
     * Sprite sheet ids passed as the second argument of drawImageFrame. digitSetId also indexes
     * Info.frameInfo for frame widths.
     */
    private byte itemIconBank = 19;
    private byte iconSetId = 24;
    private byte hudSheet = 70;
    private byte backgroundSheet = 71;
    private byte digitSetId = 73;
    private byte badgeFrameId = 74;
    private byte actionBank = 76;
    /**
     * Only index 9 is drawn, as the blinking marker in drawItemPanel.
     */
    private Picture[] animSprites = new Picture[15];
    /**
     * Despite their names, the next five fields are ring counters advanced by drawSlotGrid. They
     * are not limits or step sizes.
     */
    private int hoverIndex = 0;
    private int focusSlot = 0;
    private int maxStates = 5;
    private int cursorStep = 4;
    private int barSegments = 3;
    /**
     * Index into the drawer heights in drawItemPanel, clamped to 0..7. The value persists between
     * frames, so the drawer slides instead of jumping.
     */
    private byte flipState = 0;
    private Resource resource;
    private GameLogic gameLogic;

    /**
     * Ring counters advance on every call, so the animation speed follows the frame rate. maxIndex
     * must be nonzero because it divides the percentage.
     */
    public void drawSlotGrid(byte groupIndex, byte selectedIndex, byte maxIndex)
    {
        fillBackground(0);
        int[] frameIds = {
                7, 8, 9, 13, 13, 13, 13
        };
        // Six points that form a ring, later shifted 150 px right. They run clockwise from
        // (198,274) to the left point (190,289).
        short[][] positions = {
                {
                        198, 274
                }, {
                198 + 16, 274
        }, {
                198 + 24, 274 + 15
        }, {
                198 + 16, 274 + 29
        }, {
                198, 274 + 29
        }, {
                198 - 8, 274 + 15
        }
        };
        // The hover bounce moves only on even values of state[17], so it runs at half the ring
        // speed.
        if (state[17] % 2 == 0)
        {
            hoverIndex = hoverIndex == frameIds.length - 1 ? 0 : hoverIndex + 1;
        }
        // Four counters wrap over 0..5 each call. From the start values 0,5,4,3, the first call
        // yields focusSlot 1, maxStates 0, cursorStep 5 and barSegments 4. The lit point therefore
        // leads three dimmer points on consecutive trailing positions.
        focusSlot = focusSlot == positions.length - 1 ? 0 : focusSlot + 1;
        maxStates = maxStates == positions.length - 1 ? 0 : maxStates + 1;
        cursorStep = cursorStep == positions.length - 1 ? 0 : cursorStep + 1;
        barSegments = barSegments == positions.length - 1 ? 0 : barSegments + 1;
        for (int i = 0; i < positions.length; ++i)
        {
            // Every point first gets the base frame 10. A highlight frame is then drawn over it.
            drawImageFrame(graphics, hudSheet, 10, positions[i][0] + 150, positions[i][1], 3, 0);
            if (i == focusSlot)
            {
                drawImageFrame(graphics, hudSheet, 12, positions[i][0] + 150, positions[i][1], 3, 0);
                // The focused point skips the trailing check, so it never gets frame 11 on top of
                // frame 12.
                continue;
            }
            if (i == maxStates || i == cursorStep || i == barSegments)
            {
                drawImageFrame(graphics, hudSheet, 11, positions[i][0] + 150, positions[i][1], 3, 0);
            }
        }
        // Integer percent of progress: selectedIndex 3 and maxIndex 12 give 3*100/12 = 25.
        // Multiplying before dividing keeps small ratios from truncating to 0.
        drawNumber(selectedIndex * 100 / maxIndex, 352, 294, 36, 0);
        for (int j = 0; j < frameIds.length; ++j)
        {
            int offset = 0;
            if (j == hoverIndex)
            {
                offset = 5;
            }
            // Frame j sits at x = 15*j + 160, so j = 2 lands at 190. The hovered frame is lifted 5
            // px.
            drawImageFrame(graphics, hudSheet, frameIds[j], 15 * j + 10 + 150, 310 - offset, 33, 0);
        }
        resource.drawTextGrid(graphics, Info.loadingTips[groupIndex], 150, 75, screenWidth - 150, 10134783);
    }

    /**
     * Draws the inventory grid with a scroll thumb and a detail pane for the selected entry.
     * rowBase shifts every row's y by 40 px per unit, and selectedRow*3 + selectedCol picks the
     * detailed entry.
     */
    public void drawPropList(byte selectedCol, byte selectedRow, byte rowBase, byte maxRowIndex, Vector inventory)
    {
        drawBackground();
        // Vertical scroll track at x = 530: a top cap, six 29 px segments from y = 23 to 168, and
        // a bottom cap at y = 197.
        drawImageFrame(graphics, backgroundSheet, 4, 530, 20, 17, 3);
        for (int j = 0; j < 6; ++j)
        {
            drawImageFrame(graphics, backgroundSheet, 5, 530, 23 + 29 * j, 17, 0);
        }
        drawImageFrame(graphics, backgroundSheet, 4, 530, 197, 33, 0);
        drawWindowPanel(10, 20, 620, 180, 0);
        drawImageFrame(graphics, digitSetId, 0, 35, 35, 33, 0);
        drawImageFrame(graphics, digitSetId, 1, 65, 35, 33, 0);
        // Limits the cells to the list window, so rows shifted by rowBase outside it are cut off.
        graphics.setClip(16, 52, 600, 120);
        for (int col = 0; col < 5; ++col)
        {
            for (int i = 0; i <= maxRowIndex; ++i)
            {
                // Inventory position for the cell at row i, column col, for example row 1, col 2
                // gives 5. Cells past inventory.size() draw only the empty frame.
                int j = 3 * i + col;
                if ((selectedCol == col) && (selectedRow == i))
                {
                    // Each cell is two frames, the second 10 px right. Frames 9 and 8 mark the
                    // selected cell, and 6 and 7 mark the rest.
                    drawImageFrame(graphics, backgroundSheet, 9, col * 55 + 34 + 150, (i + rowBase) * 40 + 55, 20, 0);
                    drawImageFrame(graphics, backgroundSheet, 8, col * 55 + 34 + 10 + 150, (i + rowBase) * 40 + 55, 20, 0);
                }
                else
                {
                    drawImageFrame(graphics, backgroundSheet, 6, col * 55 + 34 + 150, (i + rowBase) * 40 + 55, 20, 0);
                    drawImageFrame(graphics, backgroundSheet, 7, col * 55 + 34 + 10 + 150, (i + rowBase) * 40 + 55, 20, 0);
                }
                if (j < inventory.size())
                {
                    prop p = (prop)inventory.elementAt(j);
                    // The icon frame is the prop's id in itemIconBank. The p.db value is drawn
                    // beside it via drawNumber.
                    drawImageFrame(graphics, itemIconBank, p.id, col * 55 + 59 + 150, (i + rowBase) * 40 + 85, 33, 0);
                    drawNumber(p.db, col * 55 + 79 + 150, (i + rowBase) * 40 + 87, 40, 1);
                }
            }
        }
        // Restores the full clip so the thumb and detail pane below are not cut by the list
        // window.
        graphics.setClip(0, 0, screenWidth, screenHeight);
        int k;
        if (maxRowIndex == 0)
        {
            k = 0;
        }
        else
        {
            // Thumb step in px per row, as 173000/maxRowIndex/1000, which equals 173/maxRowIndex
            // in integer math. With maxRowIndex 4 it is 43, so row 2 puts the thumb at y = 108.
            // The zero branch above avoids dividing by zero.
            k = 173000 / maxRowIndex / 1000;
        }
        drawImageFrame(graphics, backgroundSheet, 18, 530, selectedRow * k + 22, 33, 0);
        drawImageFrame(graphics, backgroundSheet, 19, 530, selectedRow * k + 22, 17, 0);
        drawWindowPanel(10, 208, screenWidth - 20, 110, 1);
        int selectedIndex = selectedRow * 3 + selectedCol;
        // The detail pane is skipped when the selection points past the end of the list.
        if (inventory.size() > selectedIndex)
        {
            prop selectedProp = (prop)inventory.elementAt(selectedIndex);
            graphics.setColor(16777215);
            String countText = new StringBuffer().append("\u6570\u91cf:").append(selectedProp.db).toString();
            graphics.drawString(countText, 175, 244, 33);
            // itemTexts stores two strings per item: the name at id*2 and the description at id*2
            // + 1.
            graphics.drawString(Info.itemTexts[selectedProp.id << 1], 15, 244, 36);
            resource.drawTextGrid(graphics, Info.itemTexts[(selectedProp.id << 1) + 1], 15, 245, 580, 16777215);
        }
        drawSideMarkers(true, 11, true, 6);
    }

    /**
     * Draws the shop list and, when mode is 1, a quantity picker over it. Info.shopItems holds one
     * record per entry, spaced by shopItemStride: the item id at offset 0, a required stat index
     * or -1 at offset 2, and the required amount at offset 3.
     */
    public void drawPriceDialog(byte selectedItemIndex, byte topScrollIndex, int buyerPrice, byte mode, byte saleChoice, byte[] itemRows)
    {
        drawBackground();
        drawWindowPanel(10, 18, screenWidth - 20, 194, 0);
        drawImageFrame(graphics, digitSetId, 68, 370, 33, 40, 0);
        drawImageFrame(graphics, digitSetId, 69, 370, 33, 36, 0);
        graphics.setColor(16711680);
        graphics.drawLine(265, 70, 415, 70);
        graphics.setColor(16777215);
        graphics.drawString("\u60a8\u9700\u8981\u4ec0\u4e48\u5417?", 290, 68, 36);
        // The selection arrows swap between frames 3 and 7 on the parity of state[16], which makes
        // them blink.
        if (state[16] % 2 == 0)
        {
            drawImageFrame(graphics, actionBank, 3, 405, 42 * (selectedItemIndex + topScrollIndex) + 121, 36, 0);
            drawImageFrame(graphics, actionBank, 3, 245, 42 * (selectedItemIndex + topScrollIndex) + 121, 40, 2);
        }
        else
        {
            drawImageFrame(graphics, actionBank, 7, 405, 42 * (selectedItemIndex + topScrollIndex) + 121, 36, 0);
            drawImageFrame(graphics, actionBank, 7, 245, 42 * (selectedItemIndex + topScrollIndex) + 121, 40, 2);
        }
        for (int i = 0; i < 5; ++i)
        {
            // Five filler frames 32 px apart, from x = 245 to 373, on the selected row.
            drawImageFrame(graphics, actionBank, 6, 45 + (i << 5) + 200, 42 * (selectedItemIndex + topScrollIndex) + 121, 36, 0);
        }
        drawImageFrame(graphics, backgroundSheet, 4, 420, 88, 33, 3);
        for (int j = 0; j < 4; ++j)
        {
            drawImageFrame(graphics, backgroundSheet, 5, 420, 88 + j * 29, 17, 0);
        }
        drawImageFrame(graphics, backgroundSheet, 4, 420, 88 + 116, 17, 0);
        // Three visible rows, 42 px apart. Separator lines sit at y = 112, 154 and 196.
        for (int k = 0; k < 3; ++k)
        {
            graphics.setColor(16711680);
            graphics.drawLine(275, 42 * (k + 0) + 112, 408, 42 * (k + 0) + 112);
            short itemId = Info.shopItems[Info.shopItemStride * (k - topScrollIndex)];
            graphics.setColor(16777215);
            // Ids below 100 are ordinary items, taken from itemIconBank and itemTexts. Ids of 100
            // and up are weapons, taken from iconSetId and drawn through drawOutlinedImage at id -
            // 100.
            if (itemId < 100)
            {
                drawImageFrame(graphics, itemIconBank, itemId, 240, k * 45 + 100, 3, 0);
                graphics.drawString(Info.itemTexts[itemId << 1], centerX + 30, 42 * (k + 0) + 110, 33);
            }
            else
            {
                drawImageFrame(graphics, iconSetId, itemId - 100, 240, k * 45 + 100, 3, 0);
                drawOutlinedImage(itemId - 100, centerX + 30, 42 * (k + 0) + 110, 33);
            }
        }
        // Thumb step is 118/(rows - 1), so 5 rows give 29 px per step.
        int m = 118000 / (itemRows.length - 1) / 1000;
        drawImageFrame(graphics, backgroundSheet, 18, 420, selectedItemIndex * m + 88, 33, 0);
        drawImageFrame(graphics, backgroundSheet, 19, 420, selectedItemIndex * m + 88, 17, 0);
        drawWindowPanel(0, 215, screenWidth, 104, 1);
        short selectedItem = Info.shopItems[Info.shopItemStride * selectedItemIndex];
        // A value of -1 at offset 2 means the entry has no requirement, so the price is always
        // shown for it.
        if (Info.shopItems[(Info.shopItemStride * selectedItemIndex + 2)] != -1)
        {
            // The price shows only once the required stat reaches the amount at offset 3.
            // Otherwise the requirement is drawn instead.
            if (gameLogic.stats[Info.shopItems[(Info.shopItemStride * selectedItemIndex + 2)]] >= Info.shopItems[(Info.shopItemStride * selectedItemIndex + 3)])
            {
                graphics.setColor(16777215);
                graphics.drawString(new StringBuffer().append("\u4ef7\u683c:").append(buyerPrice).toString(), centerX, 215 + 40, 33);
            }
            else
            {
                graphics.setColor(16711680);
                // Requirement stat indices start at 29, so subtracting 29 selects the reputation
                // name. drawExpBar reads the same range as stats[29 + statKey].
                graphics.drawString(new StringBuffer().append("\u9700").append(Info.reputationNames[Info.shopItems[(Info.shopItemStride * selectedItemIndex + 2)] - 29]).append("\u58f0\u671b\u8fbe\u5230").append(Info.shopItems[(Info.shopItemStride * selectedItemIndex + 3)]).toString(), centerX, 215 + 40, 33);
            }
        }
        else
        {
            graphics.setColor(16777215);
            graphics.drawString(new StringBuffer().append("\u4ef7\u683c:").append(buyerPrice).toString(), centerX, 215 + 40, 33);
        }
        if (selectedItem < 100)
        {
            resource.drawTextGrid(graphics, Info.itemTexts[(selectedItem << 1) + 1], 10, 215 + 40, 627, 16777215);
        }
        else
        {
            // Weapon entries have no itemTexts description, so one is assembled around
            // weaponNames[id - 100].
            resource.drawTextGrid(graphics, new StringBuffer().append("\u63d0\u5347").append(Info.weaponNames[selectedItem - 100]).append("\u6027\u80fd,\u5982\u679c\u6ca1\u6709\u8be5\u6b66\u5668\uff0c\u53ef\u83b7\u4e00\u628a\u3002").toString(), 10, 215 + 40, 627, 16777215);
        }
        if (mode == 1)
        {
            graphics.setColor(8652800);
            // Fills the outer colour, then an inner rectangle inset by 2 px on each side, which
            // leaves a 2 px border.
            graphics.fillRect(20, 73, screenWidth - 40, 109);
            graphics.setColor(0);
            graphics.fillRect(22, 75, screenWidth - 44, 105);
            graphics.setColor(16777215);
            graphics.drawString(Info.itemTexts[selectedItem << 1], centerX, 110, 33);
            graphics.drawString("\u8bf7\u9009\u62e9\u8d2d\u4e70\u6570\u91cf", centerX, 135, 33);
            // The arrow buttons sit 40 px either side of centre, around the saleChoice count.
            drawArrowButton(2, centerX - 20 - 20, 150);
            drawArrowButton(1, centerX + 20 + 20, 150);
            graphics.drawString(new StringBuffer().append("").append(saleChoice).toString(), centerX, 165, 33);
            graphics.drawString("\u662f", 26, 175, 36);
            graphics.drawString("\u5426", 613, 175, 40);
        }
        drawSideMarkers(true, 2, true, 6);
        drawHeader(256, screenHeight - 2);
    }

    /**
     * Draws the node tree from nodeData, together with link lines, the selected node's effect
     * animation and a dialog chosen by dialogMode. statusIds is indexed by each node's status
     * index, and a zero entry selects the alternate frames and colours.
     */
    public void drawSkillTree(byte selectedIndex, byte cornerIndex, byte[] statusIds, short[] nodeData, byte dialogMode)
    {
        drawBackground();
        drawWindowPanel(0, 212, screenWidth, 96, 1);
        // Pairs of indices into labelFrames for each cornerIndex. cornerIndex 2 reads entries 4
        // and 5, giving rows 13 and 20.
        short[] chargePairs = {
                11, 18, 12, 19, 13, 20, 14, 21, 15, 22, 16, 23, 17, 24
        };
        drawImageFrame(graphics, digitSetId, labelFrames[chargePairs[cornerIndex << 1]][0], 230, 25, 40, 0);
        drawImageFrame(graphics, digitSetId, labelFrames[chargePairs[cornerIndex << 1]][1], 230, 25, 36, 0);
        drawImageFrame(graphics, digitSetId, labelFrames[chargePairs[(cornerIndex << 1) + 1]][0], 230, 25, 40, 0);
        drawImageFrame(graphics, digitSetId, labelFrames[chargePairs[(cornerIndex << 1) + 1]][1], 230, 25, 36, 0);
        // Icon frames for nodes: row 1 is used when the node's status entry is zero, row 0
        // otherwise. The column is the node's icon value at offset 3.
        byte[][] statusFrames = {
                {
                        11, 10, 8, 1, 0
                }, {
                9, 7, 3, 6, 2
        }
        };
        // Each node takes 15 shorts: status index at 0, texts at 1 and 2, icon at 3,
        // position at 4 and 5, cost at 8 and linked nodes at 9 and 10.
        for (int i = 0; i < nodeData.length; i += 15)
        {
            // Links are drawn in a separate first pass, so node badges drawn in the second pass
            // cover the line ends.
            for (int j = 9; j <= 10; ++j)
            {
                if (nodeData[(i + j)] >= 0)
                {
                    // A negative value means no link. Otherwise the value is the target node's
                    // number, whose record starts at targetId*15.
                    byte targetId = (byte)nodeData[(i + j)];
                    if (statusIds[nodeData[targetId * 15]] == 0)
                    {
                        graphics.setColor(3815994);
                        // Three lines offset 0, -1 and -2 px give a 3 px wide link. Every node x
                        // gets +200 to place the tree on screen.
                        graphics.drawLine(nodeData[(i + 4)] + 200, nodeData[(i + 5)], nodeData[(targetId * 15 + 4)] + 200, nodeData[(targetId * 15 + 5)]);
                        graphics.drawLine(nodeData[(i + 4)] - 1 + 200, nodeData[(i + 5)], nodeData[(targetId * 15 + 4)] - 1 + 200, nodeData[(targetId * 15 + 5)]);
                        graphics.drawLine(nodeData[(i + 4)] - 2 + 200, nodeData[(i + 5)], nodeData[(targetId * 15 + 4)] - 2 + 200, nodeData[(targetId * 15 + 5)]);
                    }
                    else
                    {
                        graphics.setColor(8587532);
                        graphics.drawLine(nodeData[(i + 4)] + 200, nodeData[(i + 5)], nodeData[(targetId * 15 + 4)] + 200, nodeData[(targetId * 15 + 5)]);
                        graphics.drawLine(nodeData[(i + 4)] - 1 + 200, nodeData[(i + 5)], nodeData[(targetId * 15 + 4)] - 1 + 200, nodeData[(targetId * 15 + 5)]);
                        graphics.drawLine(nodeData[(i + 4)] - 2 + 200, nodeData[(i + 5)], nodeData[(targetId * 15 + 4)] - 2 + 200, nodeData[(targetId * 15 + 5)]);
                    }
                }
            }
        }
        for (int i = 0; i < nodeData.length; i += 15)
        {
            int nodeId = i / 15;
            // A node counts as locked unless at least one of its linked targets has a zero status
            // entry. A node with no links stays locked.
            int isLocked = 1;
            for (int j = 9; j <= 10; ++j)
            {
                if ((nodeData[(i + j)] >= 0) && (statusIds[nodeData[(nodeData[(i + j)] * 15)]] == 0))
                {
                    isLocked = 0;
                }
            }
            if (isLocked != 0)
            {
                drawImageFrame(graphics, badgeFrameId, 4, nodeData[(i + 4)] - 1 + 200, nodeData[(i + 5)], 3, 0);
            }
            else
            {
                drawImageFrame(graphics, badgeFrameId, 5, nodeData[(i + 4)] - 1 + 200, nodeData[(i + 5)], 3, 0);
            }
            // The selection sprite shows only while no effect step runs. Steps 1 to 3 replace it
            // with the band animation below.
            if ((nodeId == selectedIndex) && (gameLogic.skillEffectStep == 0))
            {
                drawTileSprite(nodeData[(i + 4)] + 200, nodeData[(i + 5)], 1);
            }
            if (statusIds[nodeData[i]] == 0)
            {
                drawImageFrame(graphics, badgeFrameId, statusFrames[1][nodeData[(i + 3)]], nodeData[(i + 4)] + 200, nodeData[(i + 5)], 3, 0);
            }
            else
            {
                drawImageFrame(graphics, badgeFrameId, statusFrames[0][nodeData[(i + 3)]], nodeData[(i + 4)] + 200, nodeData[(i + 5)], 3, 0);
            }
            if (nodeId == selectedIndex)
            {
                switch (gameLogic.skillEffectStep)
                {
                    // Each step draws a full-width band at the node's y: 1 px, then a lighter 1 px
                    // line, then 4 px with a 2 px core. Each step uses its own actionBank frame.
                    case 1:
                        graphics.setRgbColor(80 + 1, 90 + 3, 96 + 1);
                        graphics.fillRect(0, nodeData[(i + 5)], screenWidth, 1);
                        drawImageFrame(graphics, actionBank, 5, nodeData[(i + 4)], nodeData[(i + 5)], 3, 0);
                        break;
                    case 2:
                        drawImageFrame(graphics, actionBank, 1, nodeData[(i + 4)], nodeData[(i + 5)], 3, 0);
                        graphics.setColor(16711679);
                        graphics.fillRect(0, nodeData[(i + 5)], screenWidth, 1);
                        break;
                    case 3:
                        graphics.setColor(9625079);
                        graphics.fillRect(0, nodeData[(i + 5)] - 2, screenWidth, 4);
                        graphics.setColor(16711679);
                        graphics.fillRect(0, nodeData[(i + 5)] - 1, screenWidth, 2);
                        drawImageFrame(graphics, actionBank, 8, nodeData[(i + 4)], nodeData[(i + 5)], 3, 0);
                }
            }
        }
        if (dialogMode == 1)
        {
            drawShadedPanel(22, 75, screenWidth - 44, 105);
            graphics.setColor(16777215);
            graphics.drawString("\u6c14\u5b54", centerX, 110, 33);
            // The cost shown is the selected node's value at offset 8.
            graphics.drawString(new StringBuffer().append("\u9700\u8981").append(nodeData[(8 + selectedIndex * 15)]).append("\u5143\u6c14\u503c").toString(), centerX, 135, 33);
            graphics.drawString("\u662f\u5426\u6253\u901a?", centerX, 160, 33);
            graphics.drawString("\u662f", 26, 175, 36);
            graphics.drawString("\u5426", 613, 175, 40);
        }
        else if (dialogMode == 2)
        {
            // Modes 2 to 5 each show a single-line message box. Any other mode shows no dialog.
            drawShadedPanel(22, 100, screenWidth - 44, 40);
            graphics.setColor(16777215);
            graphics.drawString("\u6253\u901a\u6210\u529f\u80fd\u529b\u63d0\u5347", centerX, 130, 33);
        }
        else if (dialogMode == 3)
        {
            drawShadedPanel(22, 100, screenWidth - 44, 40);
            graphics.setColor(16777215);
            graphics.drawString("\u5143\u6c14\u4e0d\u8db3无法开启", centerX, 130, 33);
        }
        else if (dialogMode == 4)
        {
            drawShadedPanel(22, 100, screenWidth - 44, 40);
            graphics.setColor(16777215);
            graphics.drawString("\u5f00\u542f\u6761\u4ef6\u4e0d\u8db3", centerX, 130, 33);
        }
        else if (dialogMode == 5)
        {
            drawShadedPanel(22, 100, screenWidth - 44, 40);
            graphics.setColor(16777215);
            graphics.drawString("\u6280\u80fd\u5df2\u5f00\u542f", centerX, 130, 33);
        }
        graphics.setColor(16777215);
        // The node's name and description come from the skillTexts indices at offsets 1 and 2 of
        // its record.
        graphics.drawString(Info.skillTexts[nodeData[(1 + selectedIndex * 15)]], 5, 245, 36);
        resource.drawTextGrid(graphics, Info.skillTexts[nodeData[(2 + selectedIndex * 15)]], 0, 245, 620, 16777215);
        drawSideMarkers(true, 5, true, 6);
        for (int i = 0; i < labelFrames[32].length; ++i)
        {
            // Frames of labelFrames[32] are spaced 18 px apart from x = 300. stats[4] is then
            // drawn at x = 320.
            drawImageFrame(graphics, digitSetId, labelFrames[32][i], 300 + i * 18, 350, 40, 0);
        }
        drawNumber(gameLogic.stats[4], 320, 350, 36, 1);
    }

    public void drawChar(char c, int x, int y, int anchor)
    {
        graphics.drawChar(c, x, y, anchor);
    }

    /**
     * Draws a framed bar for stats[29 + statKey] against Info.maxReputation, with a value/max
     * label centred on the screen.
     */
    public void drawExpBar(int x, int y, int width, int height, boolean full, int statKey)
    {
        graphics.setColor(8684162);
        graphics.fillRect(x, y, width, height);
        graphics.setColor(327937);
        // Three nested rectangles, each inset 1 px, form the border before the fill.
        graphics.fillRect(x + 1, y + 1, width - 2, height - 2);
        graphics.setColor(1381653);
        graphics.fillRect(x + 2, y + 2, width - 4, height - 4);
        short needed = Info.maxReputation;
        int value = gameLogic.stats[29 + statKey];
        // Multiplying before dividing keeps precision. Width 104, value 250 and max 1000 give
        // 100*250/1000 = 25 px.
        int fillWidth = (width - 4) * value / needed;
        if (fillWidth < 0)
        {
            fillWidth = 0;
        }
        graphics.setColor(16338433);
        graphics.fillRect(x + 2, y + 2, fillWidth, height - 4);
        graphics.setColor(16292915);
        // Three 5 px stripes at inner offsets 2, 7 and 12, each inset 1 px from the fill's sides.
        graphics.fillRect(x + 2 + 1, y + 2 + 2, fillWidth - 2, 5);
        graphics.setColor(16338433);
        graphics.fillRect(x + 2 + 1, y + 2 + 7, fillWidth - 2, 5);
        graphics.setColor(15084565);
        graphics.fillRect(x + 2 + 1, y + 2 + 12, fillWidth - 2, 5);
        graphics.setColor(16777215);
        graphics.drawString(new StringBuffer().append("").append(value).append("/").append(needed).toString(), centerX, y + 27, 33);
    }

    /**
     * Same bar as drawExpBar, but the label is centred on labelCenterX and placed 3 px lower, at y
     * + 30.
     */
    public void drawExpBarAt(int x, int y, int width, int height, boolean full, int statKey, int labelCenterX)
    {
        graphics.setColor(8684162);
        graphics.fillRect(x, y, width, height);
        graphics.setColor(327937);
        graphics.fillRect(x + 1, y + 1, width - 2, height - 2);
        graphics.setColor(1381653);
        graphics.fillRect(x + 2, y + 2, width - 4, height - 4);
        short needed = Info.maxReputation;
        int value = gameLogic.stats[29 + statKey];
        int fillWidth = (width - 4) * value / needed;
        if (fillWidth < 0)
        {
            fillWidth = 0;
        }
        graphics.setColor(16338433);
        graphics.fillRect(x + 2, y + 2, fillWidth, height - 4);
        graphics.setColor(16292915);
        graphics.fillRect(x + 2 + 1, y + 2 + 2, fillWidth - 2, 5);
        graphics.setColor(16338433);
        graphics.fillRect(x + 2 + 1, y + 2 + 7, fillWidth - 2, 5);
        graphics.setColor(15084565);
        graphics.fillRect(x + 2 + 1, y + 2 + 12, fillWidth - 2, 5);
        graphics.setColor(16777215);
        graphics.drawString(new StringBuffer().append("").append(value).append("/").append(needed).toString(), labelCenterX, y + 30, 33);
    }

    /**
     * The centerX parameter shadows the field of the same name, so the row is centred on the
     * caller's x.
     */
    public void drawIconRow(int centerX, int topY, int sequenceIndex, boolean compact)
    {
        int totalWidth = 0;
        for (int i = 0; i < labelFrames[sequenceIndex].length; ++i)
        {
            byte frameId = labelFrames[sequenceIndex][i];
            // Sums each frame's width (column 2 of frameInfo) plus a 7 px gap, so the row can be
            // centred.
            totalWidth += Info.frameInfo[digitSetId][frameId][2] + 7;
        }
        // Two frames 20 and 30 px wide total 64, so drawing starts at centerX - 32 + 12 = centerX
        // - 20.
        int startX = centerX - (totalWidth >> 1) + 12;
        if (compact)
        {
            for (int i = 0; i < labelFrames[sequenceIndex].length; ++i)
            {
                drawImageFrame(graphics, digitSetId, labelFrames[sequenceIndex][i], startX, topY, 33, 0);
                startX += Info.frameInfo[digitSetId][labelFrames[sequenceIndex][i]][2] + 7;
            }
        }
        else
        {
            for (int i = 0; i < labelFrames[sequenceIndex].length; ++i)
            {
                drawImageFrame(graphics, digitSetId, labelFrames[sequenceIndex][i], startX, topY, 33, 0);
                startX += Info.frameInfo[digitSetId][labelFrames[sequenceIndex][i]][2] + 7;
            }
        }
    }

    /**
     * Draws the health and SP bars, the weapon cursor, focus hints and a sliding tooltip drawer.
     * It also writes hintState, flipState and, when negative, player.hp.
     */
    public void drawItemPanel(int x, int y, Item activeItem, Camera camera)
    {
        drawImageFrame(graphics, hudSheet, 0, x, y, 20, 0);
        drawImageFrame(graphics, hudSheet, 1, x, y + 36, 36, 0);
        drawImageFrame(graphics, hudSheet, 3, x + 46, y + 13, 36, 0);
        drawImageFrame(graphics, hudSheet, 4, x + 46, y + 32, 36, 0);
        // Both bars are 114 px wide, filled from the player's current and maximum values.
        drawProgressBar(x + 46, y + 13, 114, 11399584, gameLogic.player.hp, gameLogic.player.maxHp);
        drawProgressBar(x + 46, y + 32, 114, 16306248, gameLogic.player.SP, gameLogic.player.maxSp);
        if (focusSprite != null)
        {
            drawCursor(x + 197, y + 15);
            if (gameLogic.player.weaponId > 0)
            {
                drawOutlinedImage(gameLogic.player.weaponId, x + 205, y + 45, 33);
            }
        }
        // The clamp runs after the bar has drawn and persists in player.hp, so the number below
        // and later frames never show a negative value.
        if (gameLogic.player.hp < 0)
        {
            gameLogic.player.hp = 0;
        }
        // The numbers use fixed screen coordinates, not x and y.
        drawNumber(gameLogic.player.hp, 161, 13, 40, 0);
        drawNumber(gameLogic.player.SP, 161, 32, 40, 0);
        // Runs only while state[0] is zero and an object is focused. A kind-2 object blinks marker
        // 9 on even frame counts, and any other kind sets hintState to 6.
        if ((state[0] == 0) && (gameLogic.focusedObject >= 0))
        {
            if (gameLogic.objects[gameLogic.focusedObject].kind == 2)
            {
                if (gameLogic.frameCounter % 2 == 0)
                {
                    graphics.drawImage(animSprites[9], 453, screenHeight, 36);
                }
            }
            else
            {
                hintState = 6;
            }
        }
        if ((state[0] == 0) &&
                (gameLogic.player.actionState != 7))
        {
            // Drawer heights in 10 px steps, selected by flipState.
            int[] h = { 0, 10, 20, 30, 40, 50, 60, 70 };
            int val = gameLogic.nearbyWeapon;
            // The drawer opens one step per frame while nearbyWeapon is positive, up to 70 px, and
            // closes one step per frame otherwise.
            if (val > 0)
            {
                flipState += 1;
                if (flipState > h.length - 1)
                {
                    flipState = (byte)(h.length - 1);
                }
            }
            else
            {
                flipState = (byte)(flipState - 1);
                if (flipState < 0)
                {
                    flipState = 0;
                }
            }
            if ((gameLogic.focusedObject >= 0) &&
                    (gameLogic.objects[gameLogic.focusedObject].kind == 2))
            {
                if (gameLogic.objects[gameLogic.focusedObject].kind != 2)
                {
                    hintState = 8;
                }
            }
            else if (gameLogic.focusedObject >= 0)
            {
                // Any focused object other than 1 sets hintState to 7. With nothing focused, a
                // nearby weapon sets it to 8.
                if (gameLogic.focusedObject != 1)
                {
                    hintState = 7;
                }
            }
            else if (val > 0)
            {
                hintState = 8;
            }
            drawShadedPanel(0, screenHeight - h[flipState] - 1, screenWidth - 1, h[flipState]);
            // Clipping to the drawer makes the text appear to rise as the drawer opens.
            graphics.setClip(0, screenHeight - h[flipState] - 1, screenWidth -
                    1, h[flipState]);
            graphics.setColor(16777215);
            StringBuffer toolTipText = new StringBuffer();
            if ((activeItem != null) &&
                    (activeItem.attributes != null))
            {
                // weaponLevels holds four values per weapon slot: offset 0 is tested against zero,
                // and offset 1 is compared with attack. For example, attack 30 against a level of
                // 25 gives an extra of 5.
                int extra = activeItem.attributes[0] - gameLogic.weaponLevels[1 + (activeItem.weaponSlot << 2)];
                if (gameLogic.weaponLevels[(activeItem.weaponSlot << 2)] == 0)
                {
                    // The tag is placed after the weapon name by multiplying the name's length by
                    // Info.charWidth.
                    drawOutlinedImage(val, centerX - 65 - 10, screenHeight - 30, 33);
                    graphics.setColor(16777215);
                    graphics.drawString("(\u65b0\u6b66\u5668)", centerX - 65 + Info.weaponNames[val].length() * Info.charWidth, screenHeight - 30, 36);
                }
                else if ((extra > 0) && (gameLogic.weaponLevels[(1 + (activeItem.weaponSlot << 2))] > 0))
                {
                    graphics.setColor(16777215);
                    graphics.drawString("(\u66f4\u597d\u7684)", centerX - 65 - 10, screenHeight - 30, 36);
                    drawOutlinedImage(val, centerX - 65 + "(\u66f4\u597d\u7684)".length() * Info.charWidth, screenHeight - 30, 36);
                }
                else
                {
                    drawOutlinedImage(val, centerX, screenHeight - 30, 33);
                }
                graphics.setColor(16777215);
                toolTipText.append("\u653b\u51fb:");
                toolTipText.append(activeItem.attributes[0]);
                if ((extra > 0) && (gameLogic.weaponLevels[(1 + (activeItem.weaponSlot << 2))] > 0))
                {
                    // The "(+extra)" suffix appears only when the gain is positive and the slot's
                    // offset-1 level is above zero, for example "(+5)".
                    toolTipText.append(new StringBuffer().append("(+").append(extra).append(")").toString());
                }
                toolTipText.append("  \u9632\u5fa1:");
                toolTipText.append(activeItem.attributes[1]);
                toolTipText.append("  \u66b4\u51fb:");
                // The third attribute is shown with a percent sign.
                toolTipText.append(new StringBuffer().append(activeItem.attributes[2]).append("%").toString());
            }
            graphics.drawString(toolTipText.toString(), centerX, screenHeight - 5, 33);
            // Restores the full clip. It was narrowed only inside this branch, so it is reset
            // here.
            graphics.setClip(0, 0, screenWidth, screenHeight);
        }

    }
}
