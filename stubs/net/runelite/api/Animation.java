package net.runelite.api;

/** Host API stand-in: an animation sequence as the host's plug-ins read it. */
public interface Animation {
   boolean isMayaAnim();

   int getDuration();

   int getNumFrames();

   int[] getFrameLengths();

   int getId();

   int getFrameStep();

   void setRestartMode(int restartMode);

   int getRestartMode();
}
