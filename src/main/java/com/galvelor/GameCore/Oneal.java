/*
 * A Person whose animation, combo, rush and finisher steps come from Info tables indexed by typeId
 * and weaponId. Each update either starts a walk from idle, or ticks the animation and takes
 * nextState from the rush, the finisher or the combo chain, in that order. It then applies
 * nextState when allowed and moves. requestMove sets flags and facing, setCharacter sets sprite
 * and step size, and loadStats derives damage, defense and crit. typeId 7 skips combo steps,
 * rushes and finishers and answers a chain with a jump.
 */
package com.galvelor.GameCore;

import com.galvelor.GameLib.Info;

public class Oneal extends Person {

    public static final byte ANIM_IDLE = 0x0, ANIM_WALK = 0x1, ANIM_HURT = 0x5, ANIM_KNOCKDOWN = 0x6, ANIM_DEATH = 0x9,
            ANIM_GUARD = 0x4;
    public static final byte ANIM_VICTORY = 0x1D;
    public static final byte ANIM_ATTACK1 = 0x2, ANIM_ATTACK2 = 0x3, ANIM_ATTACK3 = 0x7, ANIM_ATTACK4 = 0x8,
            ANIM_JUMP = 0xA, ANIM_LAND = 0xB, ANIM_DASH = 0xC, ANIM_SLIDE = 0xD,
            ANIM_KICK = 0xE, ANIM_PUNCH = 0xF, ANIM_THROW = 0x10, ANIM_GRAB = 0x11,
            ANIM_SPIN = 0x12, ANIM_UPPER = 0x13, ANIM_SPECIAL1 = 0x14, ANIM_SPECIAL2 = 0x15,
            ANIM_SPECIAL3 = 0x16, ANIM_RUSH1 = 0x17, ANIM_RUSH2 = 0x18, ANIM_RUSH3 = 0x19,
            ANIM_FINISH1 = 0x1A, ANIM_FINISH2 = 0x1B, ANIM_FINISH3 = 0x1C;
    /**
     * There is one entry for each state from 0 to 29. In mid-animation, nextState replaces the
     * state only when its entry is strictly higher: idle (1) interrupts walk (0), but walk never
     * interrupts idle this way.
     */
    private static final byte[] priority = { 1, 0, 10, 10, 0, 4, 4, 4, 4, 9, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 6, 2, 2, 2,
            2, 2, 2 };

    private short animIndex;

    /**
     * These are subtracted from stepX and stepY in mode 0 movement and are set by setOffset.
     */
    private int offsetX, offsetY;
    public boolean finisherActive = false, rushActive = false, guardActive = false;
    public int hurtCount = 0;
    private byte[] finisherSeq = { ANIM_RUSH2, ANIM_RUSH3 };
    private byte seqIndex = 0;
    /**
     * -1 means RUSH1 has not been queued yet.
     */
    private byte rushIndex = -1;

    /**
     * setAnim divides by maxSp, so maxSp must not be 0 when an animation starts.
     */
    public int maxSp, SP;

    public Oneal() {

        unitId = 0;
        state = ANIM_IDLE;
        maxSp = 10;
        SP = maxSp;
        maxHealth = 10;
        health = maxHealth;
        setAnim(ANIM_IDLE);
        active = true;
        stepX = 10;
        stepY = 8;
        category = 5;
    }

    /**
     * weaponLevels holds 4 entries per weaponId; weaponId 3 uses entries 12 to 15. A 0 in the first
     * entry falls back to heroAttributes.
     */
    public void loadStats(int[] baseStats, short[] weaponLevels) {
        // health is left as it is; reset copies maxHealth into it.
        maxHealth = baseStats[0];
        if (weaponLevels[weaponId << 2] == 0) {
            this.damage = baseStats[1] + Info.heroAttributes[weaponId * Info.heroAttributeStride];
            this.defense = baseStats[2] + Info.heroAttributes[weaponId * Info.heroAttributeStride + 1];
            this.critChance = (byte) (baseStats[5] + Info.heroAttributes[weaponId * Info.heroAttributeStride + 2]);
        } else {
            // Entries 1 to 3 of the weapon's block add to damage, defense and crit. baseStats[5]
            // is the base crit and baseStats[3] the SP maximum.
            this.damage = baseStats[1] + weaponLevels[(weaponId << 2) + 1];
            this.defense = baseStats[2] + weaponLevels[(weaponId << 2) + 2];
            this.critChance = (byte) (baseStats[5] + weaponLevels[(weaponId << 2) + 3]);
        }
        this.maxSp = baseStats[3];
    }

    public void update(int state) {
        if (state <= 0) {

            if (nextState == STATE_WALK && this.state == ANIM_IDLE) {
                setAnim(nextState);
            } else {

                // When the finished state is the current combo step, the step advances. Finishing
                // the last step of a three-step combo makes comboStep 3, which closes the chain
                // and requests idle.
                if (tickAnim())
                    if (this.state == Info.heroCombos[weaponId][comboStep] && typeId != 7) {
                        comboStep++;
                        if (comboStep >= Info.heroCombos[weaponId].length) {
                            chaining = false;
                            comboStep = 0;
                            nextState = ANIM_IDLE;
                        }

                    }
                if (rushActive && typeId != 7) {
                    runRush();
                } else if (finisherActive && typeId != 7) {
                    runFinisher();
                } else if (chaining) {
                    // A plain combo chain discards any rush or finisher progress.
                    rushIndex = -1;
                    seqIndex = 0;
                    if (typeId == 7) {
                        comboStep = 0;
                        nextState = ANIM_JUMP;
                    } else
                        advanceCombo();

                }

                // nextState applies when an animation ends, or at once for HURT through ATTACK4,
                // which also restart the combo. Otherwise it applies only by priority.
                if (animFinished)
                    setAnim(nextState);
                else if (nextState >= ANIM_HURT && nextState <= ANIM_ATTACK4) {
                    setAnim(nextState);
                    comboStep = 0;
                } else {
                    if (priority[nextState] > priority[this.state])
                        setAnim(nextState);
                }
                move();
            }
        }
    }

    public void setAnim(int state) {
        // The update is skipped only while guarding and dying together.
        if (this.state != ANIM_GUARD || !dying) {
            // The percent uses integer division: SP 7 of 10 gives 70.
            spPercent = (byte) (SP * 100 / maxSp);
            // Each typeId has 29 entries. A -1 falls back to the row's first action and to idle.
            animIndex = (short) (typeId * 29 + state);
            if (Info.heroAnims[animIndex] == -1) {
                animIndex = (short) (typeId * 29);
                state = ANIM_IDLE;
            }
            if (state == ANIM_WALK)
                comboStep = 0;
            // The first three hurts play HURT; the fourth becomes DEATH and resets the count. The
            // DEATH entry skips the -1 check.
            if (state == ANIM_HURT) {
                hurtCount++;
                if (hurtCount > 3) {
                    state = ANIM_DEATH;
                    animIndex = (short) (typeId * 29 + state);
                    hurtCount = 0;

                }
            }
            prevState = this.state;
            this.state = (byte) state;
            frameCount = 0;
            super.playAction(Info.heroAnims[animIndex]);
            // Marks entry into a rush step, and the next tickAnim clears it.
            if (this.state == ANIM_RUSH2)
                stateJustChanged = true;
            else if (this.state == ANIM_RUSH3)
                stateJustChanged = true;

        }

    }

    public void requestMove(int flags, int mode) {
        nextState = STATE_WALK;
        moveFlags = flags;
        moveMode = mode;
        // Bit 2 (value 4) faces left and bit 1 (value 2) faces right, matching move, and facing
        // changes only from idle or walk. For typeId 7 a change of facing requests idle instead of
        // walk, so it turns in place.
        if ((flags & 4) == 4 && state <= STATE_WALK) {
            if (typeId == 7 && direction != FACING_LEFT)
                nextState = ANIM_IDLE;
            direction = FACING_LEFT;
            moveDirection = 1;
        } else if ((flags & 2) == 2 && state <= STATE_WALK) {
            if (typeId == 7 && direction != FACING_RIGHT)
                nextState = ANIM_IDLE;

            direction = FACING_RIGHT;
            moveDirection = 0;
        }
    }

    public void advanceCombo() {
        if (!rushActive && !finisherActive) {
            nextState = Info.heroCombos[weaponId][comboStep];
        }
    }

    public void move() {

        // Saved so restorePos can undo this frame's step.
        prevX = x;
        prevY = y;
        if (state == STATE_WALK) {
            if (hasFlag(2)) {
                // Mode 0 steps by stepX minus offsetX; 10 and 3 give 7. Other modes use a
                // fixed 10 and 8.
                if (moveMode == 0)
                    x -= (stepX - offsetX);
                else
                    x -= 10;

            } else if (hasFlag(1)) {
                if (moveMode == 0)
                    x += (stepX - offsetX);
                else
                    x += 10;

            }
            // The vertical flags 3 and 4 move y independently of the horizontal step.
            if (hasFlag(3)) {
                if (moveMode == 0)
                    y -= (stepY - offsetY);
                else
                    y -= 8;
            } else if (hasFlag(4)) {
                if (moveMode == 0)
                    y += (stepY - offsetY);
                else
                    y += 8;
            }

        }
    }

    /**
     * Type 7 steps twice as far as the other types.
     */
    public void setCharacter(int type) {
        typeId = type;
        sprite = Info.heroSprites[typeId];
        comboStep = 0;
        stateJustChanged = false;
        if (typeId == 7) {
            stepX = 20;
            stepY = 16;
        } else {
            stepX = 10;
            stepY = 8;
        }
    }

    public void setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
    }

    /**
     * Health and SP are refilled before setAnim, which reads SP.
     */
    public void reset() {
        health = maxHealth;
        SP = maxSp;
        dying = false;
        setAnim(ANIM_IDLE);
        active = true;
    }

    /**
     * Cancels combo and rush progress but leaves finisherActive unchanged.
     */
    public void clearCombos() {
        chaining = false;
        rushActive = false;
        rushIndex = -1;
        seqIndex = 0;
        comboStep = 0;
    }

    public void runFinisher() {
        // Each finished RUSH2 or RUSH3 that matches the current step advances the sequence. After
        // RUSH3 the finisher ends and idle is requested; until then every call requests the
        // current step.
        if (animFinished && state == finisherSeq[seqIndex]) {
            seqIndex++;
            if (seqIndex >= finisherSeq.length) {
                finisherActive = false;
                seqIndex = 0;
                nextState = ANIM_IDLE;
                return;
            }
        }
        nextState = finisherSeq[seqIndex];
    }

    /**
     * An empty rush table cancels the rush. The first call always queues RUSH1, and later calls
     * follow rushCombos[weaponId] from index 0.
     */
    public void runRush() {
        if (Info.rushCombos[weaponId].length <= 0) {
            rushActive = false;
            return;
        }

        // The first call queues RUSH1 and sets rushIndex to 0. Later calls request
        // rushCombos[weaponId][0] until that state finishes, then move on.
        if (rushIndex < 0) {
            nextState = ANIM_RUSH1;
            rushIndex++;
            return;
        }
        if (animFinished && state == Info.rushCombos[weaponId][rushIndex]) {
            // weaponIds 25 and 5 end early when a finished step landed no hit.
            if (hitLanded <= 0 && (weaponId == 25 || weaponId == 5)) {
                rushActive = false;
                rushIndex = -1;
                nextState = ANIM_IDLE;
                return;
            }

            // With a two-entry table, finishing entry 1 makes rushIndex 2, which ends the rush
            // with idle.
            rushIndex++;
            if (rushIndex >= Info.rushCombos[weaponId].length) {
                rushActive = false;
                rushIndex = -1;
                nextState = ANIM_IDLE;
                return;
            }
        }
        nextState = Info.rushCombos[weaponId][rushIndex];
    }

    /**
     * Undoes the last move or translate, since both save prevX and prevY.
     */
    public void restorePos() {
        x = prevX;
        y = prevY;
    }
}
