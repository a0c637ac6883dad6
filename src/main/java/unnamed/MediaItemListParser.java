/*
 * Reads a list of Bundles from a binder, decodes each one into a media item for the player's
 * version, and passes the frozen list to playerHolder.onAddMediaItems. If reading or decoding
 * fails, the error is logged and returned as a failed future instead of being thrown.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;

import java.util.List;

public final class MediaItemListParser implements SessionCommandTask {
    public final int mode;
    public final IBinder binder;

    public MediaItemListParser(IBinder iBinder, int mode) {
        this.mode = mode;
        this.binder = iBinder;
    }

    @Override
    public final Object apply(PlayerHolder playerHolder, PlayerEvents playerEvents, int index) {
      Object result;
      // The three branches run identical code, so every mode value behaves the same way.
      switch (this.mode) {
        case 1:
          try
          {
            List items = BinderListReader.readList(this.binder);
            FrozenListBuilder builder = FrozenList.builder();
            for (int i = 0 ; i < items.size() ; ++i )
            {
              Bundle bundle = (Bundle)items.get(i);
              // getClass() makes a null list element throw NullPointerException, which the catch
              // below turns into a failed future.
              bundle.getClass();
              // Each bundle is decoded against playerEvents.version, so items are read according
              // to the connected side's version.
              builder.add(MediaItemRef.fromBundle(playerEvents.version, bundle));
            }
            result = builder.build();
          }
          catch (RuntimeException e)
          {
            // Only RuntimeException is caught, and any items built before the failure are
            // discarded.
            CommonUtils.logWarning(
                "MediaSessionStub",
                "Ignoring malformed Bundle for MediaItem",
                e);
            return FutureUtils.failed(e);
          }
          // The cast to EmptyTags happens outside the try, so a failing cast is not converted into
          // a failed future.
          return playerHolder.onAddMediaItems(playerEvents, (EmptyTags)result);
        case 0:
          try
          {
            List items = BinderListReader.readList(this.binder);
            FrozenListBuilder builder = FrozenList.builder();
            for (int i = 0 ; i < items.size() ; ++i )
            {
              Bundle bundle = (Bundle)items.get(i);
              bundle.getClass();
              builder.add(MediaItemRef.fromBundle(playerEvents.version, bundle));
            }
            result = builder.build();
          }
          catch (RuntimeException e)
          {
            CommonUtils.logWarning(
                "MediaSessionStub",
                "Ignoring malformed Bundle for MediaItem",
                e);
            return FutureUtils.failed(e);
          }
          return playerHolder.onAddMediaItems(playerEvents, (EmptyTags)result);
        default:
          try
          {
            List items = BinderListReader.readList(this.binder);
            FrozenListBuilder builder = FrozenList.builder();
            for (int i = 0 ; i < items.size() ; ++i )
            {
              Bundle bundle = (Bundle)items.get(i);
              bundle.getClass();
              builder.add(MediaItemRef.fromBundle(playerEvents.version, bundle));
            }
            result = builder.build();
          }
          catch (RuntimeException e)
          {
            CommonUtils.logWarning(
                "MediaSessionStub",
                "Ignoring malformed Bundle for MediaItem",
                e);
            return FutureUtils.failed(e);
          }
          return playerHolder.onAddMediaItems(playerEvents, (EmptyTags)result);
      }
    }
}
