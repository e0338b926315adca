/*
 * Keeps a scroll position that follows a Person target inside the level bounds and publishes it as
 * drawing offsets. update moves camX by the target's walk or toward targetX, depending on mode,
 * and derives camY from target.y. setPosition and applyOffset then copy the clamped position into
 * offsetX and offsetY, which isVisible, getX and getY read. init must set the sizes, and setTarget
 * or attachTo must set a target, before update or snapToTarget runs.
 */
package com.galvelor.GameCore;

public class Camera
{

   public static final byte MODE_NONE = 0, MODE_FOLLOW = 1;
   public static final byte MODE_SNAP = 2, MODE_SHAKE = 3;

   private short camX, camY, viewWidth, viewHeight, levelWidth, levelHeight;

   private Person target;
   private int offsetX, offsetY;
   /**
    * shake(idx) adds pair idx % 4 to the offsets: (0,4), (0,-4), (4,0) or (-4,0). The next
    * applyOffset overwrites the offsets, so a shake lasts only until then.
    */
   private byte[] shakeX =
   { 0, 0, 4, -4 }, shakeY =
   { 4, -4, 0, 0 };

   /**
    * While one of these is set, the matching update branch pins camX to the margin instead of
    * scrolling. Walking the other way clears it.
    */
   private boolean lockedRight = false;
   private boolean lockedLeft = false;
   public int targetX;
   public short mode;
   private int scrollSpeed;

   /**
    * Shifts camX by Unit.DIR_SIGN[dir] * spd and keeps it within 0..levelWidth - viewWidth. The
    * upper clamp runs last, so a level narrower than the view gives a negative camX.
    */
   private void move(byte dir, short spd)
   {
      camX += Unit.DIR_SIGN[dir] * spd;
      camX = camX < 0 ? 0 : camX;
      camX = (short) ((camX > levelWidth - viewWidth) ? levelWidth - viewWidth : camX);
   }

   public void update()
   {
      
      // Oneal's constructor sets category 5. For that target, scrolling uses its stepX so the
      // camera keeps pace with its walk step.
      if(target.category == 5)
      scrollSpeed = target.stepX;
      if (mode == MODE_NONE)
      {

         // Oneal.requestMove sets flag bit 2 and moveDirection 1 together with FACING_LEFT. The
         // camera scrolls until the target is viewWidth - 90 from camX, then pins it there:
         // viewWidth 240 and target.x 500 give camX 350.
         if (target.hasFlag(2) || target.moveDirection == 1)
         {
            if (target.x < camX + (viewWidth - 90) && !lockedRight)
               move(Unit.FACING_LEFT, (short) scrollSpeed);
            else
            {
               lockedRight = true;
               camX = (short) (target.x - (viewWidth - 90));
            }
            lockedLeft = false;
         }
         else if (target.hasFlag(1) || target.moveDirection == 0)
         {
            // This is the mirror case, pinning the target 90 from camX, so target.x 500 gives camX
            // 410.
            if (target.x > camX + 90 && !lockedLeft)
               move(Unit.FACING_RIGHT, (short) scrollSpeed);
            else
            {
               lockedLeft = true;
               camX = (short) (target.x - 90);
            }
            lockedRight = false;
         }
      }
      else if (mode == MODE_FOLLOW)
      {
         // A step that reaches or passes targetX is replaced by targetX and the mode becomes
         // MODE_SNAP. update has no branch for MODE_SNAP, so camX then holds while camY keeps
         // tracking.
         if (camX > targetX)
         {
            move(Unit.FACING_LEFT, (short) scrollSpeed);
            if (camX <= targetX)
            {
               camX = (short) targetX;
               mode = MODE_SNAP;
            }
         }
         else if (camX < targetX)
         {
            move(Unit.FACING_RIGHT, (short) scrollSpeed);
            if (camX >= targetX)
            {
               camX = (short) targetX;
               mode = MODE_SNAP;
            }
         }
      }

      // viewHeight 320 and target.y 400 give 400 - 160 - 80 = 160. The floor is 0 and the cap is
      // levelHeight - viewHeight + 30; snapToTarget caps without the 30.
      camY = (short) (target.y - (viewHeight >> 1) - 80);
      camY = camY >= 0 ? camY : 0;
      camY = (short) ((camY > levelHeight - viewHeight + 30) ? levelHeight
            - viewHeight + 30 : camY);
      setPosition(camX, camY);
      applyOffset();
   }

   public void shake(int idx)
   {
      offsetX += shakeX[idx % 4];
      offsetY += shakeY[idx % 4];
   }

   public void init(int camX, int camY,
                     int viewWidth, int viewHeight,
                     int levelWidth, int levelHeight)
   {

      this.camX = (short) camX;
      this.camY = (short) camY;
      this.viewWidth = (short) viewWidth;
      this.viewHeight = (short) viewHeight;
      this.levelWidth = (short) levelWidth;
      this.levelHeight = (short) levelHeight;
   }

   public void setTarget(Person target)
   {
      this.target = target;

   }

   public void setPosition(short x, short y)
   {

      camX = x;
      camY = y;

   }

   /**
    * If less than viewWidth of level lies right of camX, camX is pulled back to levelWidth -
    * viewWidth. The offsets are the position floored at 0, so a negative camX from a narrow level
    * draws from 0.
    */
   public void applyOffset()
   {
      if (viewWidth > levelWidth - camX)
         camX = (short) (levelWidth - viewWidth);

      offsetX = camX;
      offsetX = (offsetX >= 0) ? offsetX : 0;

      offsetY = camY;
      offsetY = (offsetY >= 0) ? offsetY : 0;

   }

   public void attachTo(Person target)
   {
      this.target = target;
      scrollSpeed = 10;
      snapToTarget();
   }

   /**
    * The comparisons are strict, so a point exactly on an edge counts as not visible.
    */
   public boolean isVisible(int x, int y)
   {
      return (offsetX < x && offsetX + viewWidth > x
            && offsetY < y && offsetY + viewHeight > y);
   }

   /**
    * FACING_LEFT puts the target viewWidth - 90 from camX and FACING_RIGHT puts it at 90, each
    * setting that side's lock. Other values leave camX as it is.
    */
   public void snapToTarget()
   {
      if (target.direction == Unit.FACING_LEFT)
      {
         lockedRight = true;
         camX = (short) (target.x - (viewWidth - 90));
      }
      else if (target.direction == Unit.FACING_RIGHT)
      {
         lockedLeft = true;
         camX = (short) (target.x - 90);
      }
      target.moveFlags = 0;

      camY = (short) (target.y - (viewHeight >> 1) - 80);
      camY = camY >= 0 ? camY : 0;
      camY = (short) ((camY > levelHeight - viewHeight) ? levelHeight
            - viewHeight : camY);
      setPosition(camX, camY);
      applyOffset();
   }

   public int getX()
   {
      return -offsetX;
   }

   public int getY()
   {
      return -offsetY;
   }
}
