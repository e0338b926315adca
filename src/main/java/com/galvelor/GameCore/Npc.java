/*
 * A Person that walks by flag bits and holds a queue of mission ids. spawn fixes unitId 28 and
 * category 6 and starts the idle animation, and setAnim maps a state to an action in
 * Info.npcAnims. update starts a walk from idle at once, applies nextState when the animation
 * ends, or lets a higher-priority nextState interrupt before moving.
 */
package com.galvelor.GameCore;

import com.galvelor.GameLib.Info;

public class Npc extends Person
{

   public static final byte ANIM_IDLE = 0x0, ANIM_WALK = 0x1, ANIM_TALK = 0x4, ANIM_SIT = 0x2;
   public static final byte ANIM_WAVE =0x3;


   public byte role;

   private short animIndex;
   /**
    * Covers states 0 to 4.
    */
   private static final byte[] priority =
   { 1, 0, 70, 70, 70 };

    public Npc() {
        active = false;
        maxHealth = 100;
        health = maxHealth;
    }

    public void update(int state) {
        if (state <= 0) {
            // A walk from idle skips tickAnim for that frame.
            if (nextState == STATE_WALK && this.state == ANIM_IDLE) {
                setAnim(nextState);
            } else {
                // On the frame an animation ends, nextState is applied and move is skipped.
                if (tickAnim()) {
                    setAnim(nextState);
                } else {
                    if (priority[nextState] > priority[this.state]) {
                        setAnim(nextState);
                    }
                    move();
                }
            }
        }
    }

    public void spawn(int id, int x, int y, int role) {
        unitId = 28;
        typeId = id;
        category = 6;
        this.role = (byte) role;
        stepX = 6;
        stepY = 4;
        this.x = x;
        this.y = y;
        active = true;
        setAnim(ANIM_IDLE);
    }

   /**
    * -1 marks an empty slot. enqueue has no bound check, so queueSize must stay below 50.
    */
   public byte [] queue = {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,
                           -1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,
                           -1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,
                           -1,-1};
   public byte queueSize = 0;
   public void enqueue (byte missionId)
   {
      queue[queueSize] = missionId;
      queueSize++;
   }

   public void setAnim(int state) {
      // Each typeId has a row of four: typeId 2 with ANIM_SIT reads index 10. A -1 entry falls
      // back to the row's first action and to idle.
      animIndex = (short) ((typeId << 2) + state);
      if (Info.npcAnims[animIndex] == -1) {
         animIndex = (short) (typeId << 2);
         state = ANIM_IDLE;
        }
    if(state == ANIM_WALK)
        comboStep = 0 ;
      prevState = this.state;
      this.state = (byte) state;
        frameCount = 0;
        super.playAction(Info.npcAnims[animIndex]);
    }

   /**
    * Removes entry n by shifting later entries left, so [5,7,9] with dequeue(0) becomes [7,9,-1]
    * with size 2.
    */
   public void dequeue(byte n)
   {
       for( int i = n; i < queueSize; i++)
          queue[i] = i + 1 < queue.length ? queue[i+1] : -1;
      queueSize--;
   }


    public byte talkIndex = 0;

    /**
     * When a vertical and a horizontal flag are both set, moveDirection keeps the vertical value.
     */
    public void move() {
        if (state == STATE_WALK) {

            if (hasFlag(2)) {
                x -= stepX;
                moveDirection = 2;
            } else if (hasFlag(1)) {
                x += stepX;
                moveDirection = 1;
            }
            if (hasFlag(3)) {
                y -= stepY;
                moveDirection = 3;
            } else if (hasFlag(4)) {
                y += stepY;
                moveDirection = 4;
            }

        }

    }
}
