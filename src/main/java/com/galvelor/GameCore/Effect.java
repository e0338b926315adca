package com.galvelor.GameCore;

import com.galvelor.GameLib.Info;

/**
 * Timed animation unit with category 3. The timer drives its lifetime.
 */
public class Effect extends Unit
{

   private int duration;
   public int frame;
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

   public void spawn(int id, int x, int y, byte dir)
   {
      timer = 1;
      this.x = x;
      this.y = y;
      // Mirrors a 0/1 direction. spawnFull overwrites it with dir unchanged.
      direction = (byte) ((dir + 1) % 2);
      setFrame(id);
   }

   public void spawnFull(int id, int x, int y, byte dir, int extra, byte facing)
   {
      // effectData holds 6 entries per effect; id 2 uses entries 12 to 17.
      damageType = Info.effectData[id * 6 + 1];
      spriteFrames = Info.effectData[id * 6 + 2];
      spawn(Info.effectData[id * 6 + 4], x, y, dir);
      direction = dir;
      timer = Info.effectData[id * 6 + 3];
      duration = Info.effectData[id * 6 + 5];
      this.facing = facing;
      this.extra = extra;
   }

   /**
    * timer 0 deactivates on the next update. A positive timer counts finished loops down to
    * removal, and -1 loops forever.
    */
   public void update(int state)
   {
      if (state <= 0)
      {

         if (timer == 0)
            active = false;
         else if (advance())
         {

            if (timer > 0)
            {
               timer--;

               if (timer == 0)
                  active = false;
               else
                  setFrame(frame);

            }
            else if (timer == -1)
               setFrame(frame);
         }
      }
   }

   public void setFrame(int frame)
   {
      this.frame = frame;
      setAction(frame);
   }

   /**
    * A positive duration replays that frame for one loop. -2 ends the effect on the next update,
    * and any other value changes nothing.
    */
   public void restart()
   {

      if (duration > 0)
      {
         timer = 1;
         setFrame(duration);
      }
      else if (duration == -2)
      {
         timer = 0;
      }
   }

}
