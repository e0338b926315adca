/*
 * Plays a unit's animation from the shared Info tables and tracks its position and collision
 * boxes. setAction chooses an action's step range, loads its first step and applies that step's
 * movement at once. Each advance call then counts down the step's ticks, loads the next step's
 * frame and part range when they run out, and adds the step's dx, mirrored by direction, and its
 * dy. updateBoxes turns the current frame's box offsets into world coordinates, and getRenderInfo
 * returns the frame's part range and the position. setAction has to run before advance, because
 * the step fields start at -1.
 */
package com.galvelor.GameCore;

import com.galvelor.GameLib.Info;

public class Unit {
    public byte kind;
    public int x = 0;
    public int y = 0;
    public int frame = -1;
    public int frameTicks = -1;
    public int unitId = -1;
    /**
     * The step fields are set by setAction; stepCount is compared against stepIndex as an end
     * index, not as a length.
     */
    private int stepIndex = -1;
    private int stepCount = -1;
    private int partStart = -1;
    private int partEnd = -1;
    public byte direction = 0;
    public byte category;
    public int moveDirection;
    public byte mode = 0;
    
    public static final byte FACING_RIGHT = 0;
    public static final byte FACING_LEFT = 1;
    /**
     * Indexed by direction, so direction must be FACING_RIGHT or FACING_LEFT. Horizontal step offsets
     * are multiplied by it to mirror movement. Non-final, so callers can overwrite the signs.
     */
    public static byte[] DIR_SIGN = new byte[]{1, -1};

    public static final byte STATE_0 = 0;
    public static final byte STATE_1 = 1;
    public static final byte STATE_2 = 2;
    public static final byte STATE_3 = 3;
    public static final byte STATE_4 = 4;
    public static final byte STATE_5 = 5;
    public static final byte STATE_6 = 6;
    public static final byte STATE_7 = 7;
    public static final byte STATE_8 = 8;

    public boolean boxesEnabled = false;
    public int hitLeft = 0, hitRight = 0, hitTop = 0, hitBottom = 0;
    public int atkLeft = 0, atkRight = 0, atkTop = 0, atkBottom = 0;
    public boolean atkValid = false;
    public boolean hitValid = false;

    public boolean visible = false;
    public boolean active = false;
    public boolean paused = false;

    public Unit() {
        this.active = true;
    }

    // Each animation step holds four values: frame, ticks, dx, dy.
    public boolean advance() {
        this.frameTicks--;
        // A step with 2 ticks moves once in setAction and once on the first advance (ticks fall to
        // 1). On the second advance (ticks 0) the next step is loaded, and that step's offsets are
        // applied on the same call.
        if (this.frameTicks <= 0) {
            this.stepIndex++;
            if (this.stepIndex >= this.stepCount) {
                // The unit does not move on this call. stepIndex stays past the end, so every
                // later call also returns true until setAction is called again.
                return true;
            }
            // Each step takes four shorts, so step 3 starts at offset 12.
            this.frame = Info.frameData[this.unitId][this.stepIndex << 2];
            this.frameTicks = Info.frameData[this.unitId][(this.stepIndex << 2) + 1];
            // framePartStarts keeps the start of the frame's parts at frame and their end at frame+1.
            this.partStart = Info.framePartStarts[this.unitId][this.frame];
            this.partEnd = Info.framePartStarts[this.unitId][this.frame + 1];
        }
        this.x += DIR_SIGN[this.direction] * Info.frameData[this.unitId][(this.stepIndex << 2) + 2];
        this.y += Info.frameData[this.unitId][(this.stepIndex << 2) + 3];
        return false;
    }

    public int[] getAtkBox() {
        return new int[]{atkLeft, atkTop, atkRight, atkBottom};
    }
    public int[] getHitBox() {
        return new int[]{hitLeft, hitTop, hitRight, hitBottom};
    }

    public boolean updateBoxes() {
        if (this.boxesEnabled) {
            byte[] atkBoxData = Info.attackBoxes[this.unitId];
            byte[] hitBoxData = Info.hitBoxes[this.unitId];
            // Each frame takes four bytes: left, top, right and bottom offsets from x and y.
            int boxIdx = this.frame << 2;
            if (this.direction == FACING_RIGHT) {
                atkLeft = this.x + atkBoxData[boxIdx]; 
                atkRight = this.x + atkBoxData[boxIdx + 2];
                hitLeft = this.x + hitBoxData[boxIdx];
                hitRight = this.x + hitBoxData[boxIdx + 2];
            } else {
                atkLeft = this.x - atkBoxData[boxIdx + 2];
                atkRight = this.x - atkBoxData[boxIdx];
                hitLeft = this.x - hitBoxData[boxIdx + 2];
                hitRight = this.x - hitBoxData[boxIdx];
            }
            hitTop = this.y + hitBoxData[boxIdx + 1];
            hitBottom = this.y + hitBoxData[boxIdx + 3];
            atkTop = this.y + atkBoxData[boxIdx + 1];
            atkBottom = this.y + atkBoxData[boxIdx + 3];
            // A box with zero width or zero height means the frame has no box.
            atkValid = (atkTop != atkBottom) && (atkLeft != atkRight);
            hitValid = (hitLeft != hitRight) && (hitTop != hitBottom);
            return true;
        }
        // The box fields are left unchanged, so they keep the values from the last enabled update.
        return false;
    }

    public int[] getRenderInfo(int offsetX, int offsetY) {
        return new int[]{unitId, partStart, partEnd, this.x + offsetX, this.y + offsetY, direction};
    }

    /**
     * The action's step range starts at the entry at actionIdx and ends at the entry at
     * actionIdx+1. The whole step state is reset even when this action is already playing.
     */
    public void setAction(int actionIdx) {
        stepIndex = Info.stepRanges[unitId][actionIdx];
        stepCount = Info.stepRanges[unitId][actionIdx + 1];
        frame = Info.frameData[unitId][stepIndex << 2];
        frameTicks = Info.frameData[unitId][(stepIndex << 2) + 1];
        partStart = Info.framePartStarts[unitId][frame];
        partEnd = Info.framePartStarts[unitId][frame + 1];
        x += DIR_SIGN[direction] * Info.frameData[unitId][(stepIndex << 2) + 2];
        y += Info.frameData[unitId][(stepIndex << 2) + 3];
    }
}
