/*
 * Plays an animated unit's action for a counted number of loops. spawnFull reads a six-entry row
 * of Info.effectData at id * 6, whose entries 1 to 5 give damageType, spriteFrames, the loop
 * count, the starting action and the restart action. update then replays the action each time
 * advance() reports true and deactivates the unit when the count runs out.
 */
package com.galvelor.GameCore;

import com.galvelor.GameLib.Info;

public class Effect extends Unit
{

   private int restartAction;
   public int action;
   public int timer = 0;
   public byte damageType = 0;
   public byte spriteFrames = 0;
   public byte facing = 0;
   public int extra = 0;

   public Effect()
   {
      unitId = 30;
      active = true;
      category = 3;
   }

   public void spawn(int action, int x, int y, byte dir)
   {
      timer = 1;
      this.x = x;
      this.y = y;
      // This swaps 0 and 1, but spawnFull overwrites it with dir right after.
      direction = (byte) ((dir + 1) % 2);
      playAction(action);
   }

   public void spawnFull(int id, int x, int y, byte dir, int extra, byte facing)
   {
      damageType = Info.effectData[id * 6 + 1];
      spriteFrames = Info.effectData[id * 6 + 2];
      spawn(Info.effectData[id * 6 + 4], x, y, dir);
      direction = dir;
      timer = Info.effectData[id * 6 + 3];
      restartAction = Info.effectData[id * 6 + 5];
      this.facing = facing;
      this.extra = extra;
   }

   public void update(int state)
   {
      if (state <= 0)
      {

         if (timer == 0)
            active = false;
         else if (advance())
         {

            // For example, timer 3 plays the action three times and ends on the third finish. -1
            // loops forever, and other negative values get no replay.
            if (timer > 0)
            {
               timer--;

               if (timer == 0)
                  active = false;
               else
                  playAction(action);

            }
            else if (timer == -1)
               playAction(action);
         }
      }
   }

   public void playAction(int action)
   {
      this.action = action;
      setAction(action);
   }

   /**
    * A positive restartAction replays that action for one loop. -2 ends the effect on the next update,
    * and any other value changes nothing.
    */
   public void restart()
   {

      if (restartAction > 0)
      {
         timer = 1;
         playAction(restartAction);
      }
      else if (restartAction == -2)
      {
         timer = 0;
      }
   }

}
