package com.galvelor.GameCore;

/**
 * Person represents a character entity in the game.
 * It extends Unit and adds combat, animation, and movement logic.
 */
public class Person extends Unit
{
   // Character states
   public static final byte STATE_JUMP = 0x2, STATE_WALK = 0x1, STATE_FALL = 0x3, STATE_ATTACK = 0x4;

   public short stepX;
   public short stepY;

   // Animation and combat fields
   public boolean animFinished = false;
   public boolean dying = false;
   public int comboStep = 0;
   public int weaponId = 0, characterId = 0;
   public byte state, nextState, prevState;
   public int healthPercent, spPercent;

   // Combat fields
   public int health, moveFlags, moveMode;
   public int maxHealth;

   public int damage, power;
   public short stunTimer;
   public int typeId;
   public byte hitLanded = 0;
   // Movement and state
   public boolean grounded = false;
   public boolean chaining = false;
   public boolean flipped = false;
   public boolean stateJustChanged = false;


   public int frameCount = 0;
   public int sprite;
   public byte critChance;
   public int defense;
   public int lastSwingHit;


   /**
    * Package-private so restorePos in subclasses can reach them.
    */
   int prevX,prevY;
   /**
    * Constructs a Person instance and sets default values.
    */
   public Person()
   {
      grounded = false;
   }


   /**
    * Updates the animation state and checks if the animation is finished.
    * @return true if the animation has finished, false otherwise
    */
   public boolean tickAnim()
   {
      // A maxHealth of 0 throws. Health 3 of 10 gives 30.
      healthPercent = (byte) (health * 100 / maxHealth);

      stunTimer--;
      frameCount++;
      stateJustChanged = false;
      // Stored so update can test whether the animation finished without ticking again.
      return animFinished = super.advance();
   }

   /**
    * Translates the person by a given delta in x and y.
    * @param dx Change in x position
    * @param dy Change in y position
    */

   public void translate(int dx,int dy)
   {
      // Saved so restorePos can undo the shift.
      prevX = x;
      prevY = y;

      x += dx;
      y += dy;

   }

   /**
    * Checks if a specific flag is set in moveFlags.
    * @param flag The flag to check
    * @return true if the flag is set, false otherwise
    */
   public boolean hasFlag(int flag)
   {
      // flag is a bit position, so hasFlag(2) tests the value 4.
      return ((moveFlags >> flag) & 1) == 1;
   }

   /**
    * Plays the given action, clamping negative health and clearing hitLanded.
    * @param action The action to play
    */
   public void playAction(int action)
   {
      // All negative health is normalised to -1.
      if (health < 0)
         health = -1;

      super.setAction(action);

      // Each new action starts with no hit landed.
      hitLanded = 0;
   }
}
