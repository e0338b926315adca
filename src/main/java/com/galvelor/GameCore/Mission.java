/*
 * Loads a mission from a 21-entry row of Info.missionData at id * 21, using entries 6 to 10. Each
 * update then sets status 2 on success or 1 on failure. Type 0 succeeds once progress reaches
 * goal, type 1 when progress reaches goal before timer runs out, and type 3 when timer reaches
 * timerStart before counter runs out. Other types never change status.
 */
package com.galvelor.GameCore;

import com.galvelor.GameLib.Info;

public class Mission
{
   public short type, target, goal, timerStart,bonus;
   public short progress, counterStart, counter, timer;
   public byte status;
   public int missionId;
   public boolean active = false;
   private byte tickCounter = 0;

   public Mission()
   {
      active = false;
   }

   public void load(int id)
   {
      missionId = id;
      type = Info.missionData[id*21 + 6];
      target = Info.missionData[(id*21 )+ 7];
      goal = Info.missionData[id*21 + 8];
      timerStart = Info.missionData[id*21 +9];
      counterStart = Info.missionData[id*21 + 10];



      if(type != 1)
         active = true;



      if (type == 1)
      {
         timer = timerStart;
      }
      else if(type == 3)
         counter = counterStart;


   }

   public void update()
   {
      switch(type)
      {
         case 0:
            if(progress >= goal)
               status = 2;
         break;
         case 1:
            if ( timer == -1 ||timer > 0){
               if (progress >= goal)
                  status = 2;
               // The timer drops by one every 17th update, so timer 3 reaches 0 after 51 calls and
               // the next call sets status 1. A timer of -1 never counts down.
               if(timer >0)
               if ( ++tickCounter > 16 )
               {
                  timer--;
                  tickCounter = 0;
               }
            }else
            {
               status = 1;
            }

         break;
         case 3:
            if ( counter ==-1 ||counter > 0)
            {
               if ( timer >= timerStart )
                  status = 2;
               if(counter >0)
               if ( ++tickCounter > 16 )
               {
                  counter--;
                  tickCounter = 0;
               }
            }
            else
            {
               status = 1;
            }
         break;
      }
   }

}
