package com.galvelor.GameCore;

import com.galvelor.GameLib.Info;

/**
 * Enemy represents a basic enemy entity in the game. It extends Person and
 * handles enemy-specific logic such as state management, AI, and movement.
 */
public class Enemy extends Person
{

   // Enemy character states
   public static final byte STATE_IDLE = 0x0, STATE_WALK2 = 0x1, STATE_ATTACK1 = 0x2;
   public static final byte STATE_ATTACK2 = 0x3, STATE_HURT = 0x4, STATE_KNOCKDOWN = 0x5, STATE_GUARD = 0x6;
   public static final byte STATE_DODGE = 0x7, STATE_JUMP2 = 0x8, STATE_LAND = 0x9, STATE_CHARGE = 0xA;
   public static final byte STATE_DEATH = 0xB, STATE_TAUNT = 0xC, STATE_STUN = 0xD, STATE_RECOVER = 0xE;
   public static final byte STATE_DEAD2 = 0xF, STATE_RECOVER2 = 0x10, STATE_BURST = 0x11, STATE_FINISH = 0x12;
   /**
    * Priority array for animation precedence
    */
   private static final byte[] priority =
   { 1, 0, 70, 70, 99, 80, 80, 50, 80, 70, 85, 100, 10, 10, 10, 10, 20, 10, 10 };

   public int moveSpeed;
   public int targetX;

   public int targetY;
   public int awaitTime;
   private short animIndex;
   public int respawnDelay;
   public boolean wasHit = false;

   public int phase = 0;

   public int attackCount = 0;
   public boolean isAerial = false;
   public boolean isAttackAnim = false;
   public boolean isMoveAnim = false;
   public boolean isIdle = false;
   /**
    * Each row is a sequence of states. comboIndex picks the row and comboStep is the position
    * within it.
    */
   private byte[][] combos =
   {
         { STATE_TAUNT },
         { STATE_TAUNT, STATE_STUN },
         { STATE_STUN, STATE_RECOVER },
         { STATE_STUN },
         { STATE_RECOVER },
         { STATE_BURST },
         { STATE_DEAD2, STATE_RECOVER2, STATE_RECOVER }
   };

   public byte comboIndex = 0;

   /**
    * Constructs an enemy with the given type, variant, and position.
    * 
    * @param type
    *           Enemy type ID
    * @param variant
    *           Enemy variant
    * @param x
    *           Initial x position
    * @param y
    *           Initial y position
    */
   public Enemy(int type, int variant, int x, int y)
   {
      unitId = type;
      typeId = Info.enemyVariants[type][variant];
      this.x = x;
      this.y = y;
      characterId = Info.unitCharacterIds[type];
      // enemySpeeds holds two entries per type starting at type 1; type 3 reads entries 4 and 5.
      // They become the walk step in moveMode 0.
      stepX = Info.enemySpeeds[(type - 1) << 1];
      stepY = Info.enemySpeeds[((type - 1) << 1) + 1];
      active = true;
      category = 7;
      phase = 0;
      isAerial = false;
      dying = false;
      setAnim(STATE_IDLE);
      maxHealth = 10;
      health = maxHealth;
   }

   /**
    * Updates the enemy logic. Handles animation, state transitions, and movement.
    * 
    * @param state
    *           Current game state
    */
   public void update(int state)
   {
      if (state <= 0)
      {
         tickAnim();

         // Special handling for certain enemy types
         if (unitId == 25 && animFinished && this.state == STATE_CHARGE)
         {
            if (x % 2 == 0)
               nextState = STATE_RECOVER;
            else
               nextState = STATE_STUN;
            setAnim(nextState);
         }
         else
         {
            // Types above 22 start chaining after a finished FALL2 unless wasHit is set.
            if (unitId > 22)
               if (animFinished && this.state == STATE_KNOCKDOWN && !wasHit)
                  chaining = true;

            if (chaining)
            {
               advanceCombo();
            }

            // A finished animation always takes the queued state. ATTACK1 to GUARD interrupt
            // immediately, and anything else must outrank the current state.
            if (animFinished)
            {
               setAnim(nextState);
            }
            else if (nextState >= STATE_ATTACK1 && nextState <= STATE_GUARD)
            {
               setAnim(nextState);
            }
            else
            {
               if (priority[nextState] > priority[this.state])
                  setAnim(nextState);
            }
            move();
         }
      }
   }

   /**
    * Resets the enemy to a new type and variant.
    * 
    * @param type
    *           Enemy type ID
    * @param variant
    *           Enemy variant
    */
   public void reset(int type, int variant)
   {
      unitId = type;
      typeId = Info.enemyVariants[unitId][variant];
      stepX = Info.enemySpeeds[(type - 1) << 1];
      stepY = Info.enemySpeeds[((type - 1) << 1) + 1];
      active = true;
      setAnim(STATE_IDLE);
   }

   /**
    * Sets the current animation state for the enemy.
    * 
    * @param state
    *           Animation state index
    */
   public void setAnim(int state)
   {
      // Once in STATE_DEATH, setAnim never changes the state again.
      if (this.state != STATE_DEATH)
      {

         animFinished = false;
         animIndex = (short) (typeId * 0x12 + state);
         // A -1 entry means this type has no such animation, so it falls back to the type's idle.
         if (Info.enemyAnims[animIndex] == -1)
         {
            animIndex = (short) (typeId * 0x12);
            state = STATE_IDLE;
         }
         isAttackAnim = false;
         isMoveAnim = false;
         // WALK2 restarts comboStep, which doubles as the combo step.
         if (state == STATE_WALK2)
         {
            comboStep = 0;
         }
         else if (state >= STATE_TAUNT && state <= STATE_BURST)
            isAttackAnim = true;
         else if (state >= STATE_ATTACK1 && state <= STATE_LAND)
            isMoveAnim = true;
         this.prevState = this.state;
         this.state = (byte) state;
         frameCount = 0;
         super.playAction(Info.enemyAnims[animIndex]);

      }
   }

   /**
    * Sets the movement flags and mode and requests the walk state.
    * 
    * @param flags
    *           Direction flags
    * @param mode
    *           Movement mode
    */
   public void requestMove(int flags, int mode)
   {
      nextState = STATE_WALK2;
      moveFlags = flags;
      moveMode = mode;
   }

   /**
    * Advances the current combo sequence for enemy attacks.
    */
   public void advanceCombo()
   {

      // A step advances only while hitLanded is positive. A finished step with no hit landed
      // ends the chain at once.
      if (animFinished && state == combos[comboIndex][comboStep])
      {

         if (hitLanded > 0)
            comboStep++;
         else
         {
            chaining = false;
            comboStep = 0;
            nextState = STATE_IDLE;
            return;
         }

      }
      else if (comboStep < combos[comboIndex].length)
      {
         if (state == combos[comboIndex][comboStep] && hitLanded > 0)
            comboStep++;
      }
      if (comboStep >= combos[comboIndex].length)
      {
         chaining = false;
         comboStep = 0;
         nextState = STATE_IDLE;
      }
      else
         nextState = combos[comboIndex][comboStep];
   }

   /**
    * Sets the target position for the enemy AI.
    * 
    * @param x
    *           Target x position
    * @param y
    *           Target y position
    */
   public void setTarget(int x, int y)
   {
      targetX = x;
      targetY = y;
   }


   /**
    * Handles movement logic for the enemy based on current state and flags.
    */
   public void move()
   {
      if (state == STATE_WALK2)
      {

         if (hasFlag(2))
         {
            // Mode 0 steps by stepX and stepY; other modes use a fixed 7 and 6. Flag bits
            // 1 to 4 are tested, not values.
            x -= (moveMode == 0) ? stepX : 7;
            moveDirection = 1;
         }
         else if (hasFlag(1))
         {
            x += (moveMode == 0) ? stepX : 7;
            moveDirection = 0;

         }
         if (hasFlag(3))
            y -= (moveMode == 0) ? stepY : 6;
         else if (hasFlag(4))
            y += (moveMode == 0) ? stepY : 6;
      }
   }

}
