package osrs;

/**
 * The maya animations read so far, by id ((group << 16) + file of AnimSequence.cachedFrameSet).
 */
public final class FrameSetCache {

   /**
    * The maya animation id, kept in AnimSequence.frameCache once read (its bones from
    * KeyedEntry.sharedPool); null while its tracks are still being read (MayaAnimation.isLoaded).
    */
   static MayaAnimation get(int id) {
      MayaAnimation animation = (MayaAnimation)AnimSequence.frameCache.get((long)id);
      // On a miss, the animation is created and cached at once, so later calls poll the same
      // object instead of starting another read.
      if(animation == null) {
         animation = new MayaAnimation(AnimSequence.cachedFrameSet, KeyedEntry.sharedPool, id, false);
         AnimSequence.frameCache.put(animation, (long)id);
      }

      // The entry stays cached whether or not it has loaded, and the caller gets null until it
      // has.
      return MayaAnimation.isLoaded(animation, 0)?animation:null;
   }
}
