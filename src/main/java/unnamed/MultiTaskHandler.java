/*
 * One handler class for four unrelated callbacks, where payload is cast to whatever the callback
 * being invoked needs. A job payload drives execute, an image capture session drives
 * onImageAvailable and a watch connector drives onMethodCall. kind is read only by onComplete,
 * where it picks the payload type. A payload of the wrong type for the callback that fires fails
 * with a ClassCastException.
 */
package unnamed;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ScheduledFuture;

import kotlinx.coroutines.CoroutineScope;

public final class MultiTaskHandler implements GuardedWork, CallHandler, CompletionListener, ImageAvailableListener {
  public final int kind;
  public final Object payload;

  public MultiTaskHandler(int kind, Object payload) {
    this.kind = kind;
    this.payload = payload;
  }

  @Override
  public Object execute() {
    UploadJob uploadJob = (UploadJob) this.payload;
    SQLiteDatabase database = uploadJob.databaseProvider.getDatabase();
    database.beginTransaction();
    ArrayList<TransportInfo> transportContexts;
    try {
      // The join with events plus distinct yields each context once, however many events reference
      // it.
      Cursor cursor = database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
      try {
        transportContexts = new ArrayList<>();
        while (cursor.moveToNext()) {
          TransportHelper builder = TransportInfo.builder();
          builder.setBackendName(cursor.getString(1));
          builder.priority = PriorityMapping.fromValue(cursor.getInt(2));
          byte[] extras = null;
          String encodedExtras = cursor.getString(3);
          if (encodedExtras != null) {
            // The extras column holds Base64 text; when it is null, the builder gets null extras
            // instead of an empty array.
            extras = Base64.decode(encodedExtras, Base64.DEFAULT);
          }
          builder.extras = extras;
          transportContexts.add(builder.build());
        }
      } finally {
        cursor.close();
      }
      // The transaction commits only after the cursor has been read fully; an exception skips
      // this, and endTransaction then rolls back.
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
    // Scheduling happens after the transaction has ended, so the database is no longer held while
    // the helper runs.
    for (TransportInfo transportInfo : transportContexts) {
      uploadJob.transportHelper.schedule(transportInfo, 1, false);
    }
    return null;
  }

  @Override
  public void onImageAvailable(ImageSource source) {
    final ImageCaptureSession session = (ImageCaptureSession) this.payload;
    try {
      ImageFrame latestImage = source.acquireLatestImage();
      if (latestImage != null) {
        ImageRingBuffer ringBuffer = session.ringBuffer;
        FrameInfo info = latestImage.getInfo();
        CaptureResultView captureResult = info instanceof CaptureFrameInfo ? ((CaptureFrameInfo) info).result : null;
        if (captureResult != null && (captureResult.focusState() == FocusState.LOCKED_FOCUSED || captureResult.focusState() == FocusState.PASSIVE_FOCUSED) && captureResult.exposureState() == ExposureState.CONVERGED && captureResult.whiteBalanceState() == WhiteBalanceState.CONVERGED) {
          Object dropped = null;
          // Holding the lock makes the size check, the removal and the insertion one step, so the
          // buffer holds at most 3 images; a fourth good frame takes one out first.
          synchronized (ringBuffer.lock) {
            // At capacity: take one image out before adding the new one.
            if (ringBuffer.images.size() >= 3) {
              dropped = ringBuffer.dequeue();
            }
            ringBuffer.images.addFirst(latestImage);
          }
          if (ringBuffer.listener != null && dropped != null) {
            ((ImageFrame) dropped).close();
            return;
          }
          return;
        }
        Objects.requireNonNull(ringBuffer.listener);
        latestImage.close();
      }
    } catch (IllegalStateException e) {
      if (Logging.isErrorEnabled()) {
        Log.e("", "Failed to acquire latest image");
      }
    }
  }

  @Override
  public void onMethodCall(MethodCall call, MethodResult result) {
    WearWatchConnector watchConnector = (WearWatchConnector) this.payload;
    CoroutineScope scope = watchConnector.scope;
    switch (call.method) {
      case "hikeState": {
        Boolean paused = (Boolean) call.argument("paused");
        Number elapsedNumber = (Number) call.argument("elapsedS");
        Double elapsed;
        if (elapsedNumber != null) {
          elapsed = Double.valueOf(elapsedNumber.doubleValue());
        } else {
          elapsed = null;
        }
        // The state is updated only when both arguments are present, but success is reported
        // either way.
        if (paused != null && elapsed != null) {
          HikeState hikeState = new HikeState(paused, elapsed);
          watchConnector.lastHikeState = hikeState;
          if (watchConnector.watchAppOpened) {
            CoroutineLauncher.launch(scope, null, new SendToWatchTask(watchConnector, hikeState, null, 19), 3);
          }
        }
        result.success(null);
        return;
      }
      case "end": {
        CoroutineLauncher.launch(scope, null, new CameraShutdownCoroutine(watchConnector, null, 15), 3);
        watchConnector.watchAppOpened = false;
        result.success(null);
        return;
      }
      case "start": {
        String location = (String) call.argument("location");
        // An unknown or missing location falls back to WatchMode.OFF.
        WatchMode mode = WatchModeCompanion.fromValue(location);
        if (mode == null) {
          mode = WatchMode.OFF;
        }
        watchConnector.watchMode = mode;
        // Starting clears the cached stats and hike state, so values from an earlier session are
        // not sent.
        watchConnector.lastStats = null;
        watchConnector.lastHikeState = null;
        CoroutineLauncher.launch(scope, null, new WatchResultTask(result, watchConnector, null, 1), 3);
        return;
      }
      case "stats": {
        List list = (List) call.argument("zoneLowerBpms");
        ArrayList zoneLowerBpms;
        if (list != null) {
          // Numbers are narrowed to int, so a bpm of 120.7 is stored as 120.
          zoneLowerBpms = new ArrayList(CollectionSizes.sizeOrDefault(list));
          for (Number bpm : (List<Number>) list) {
            zoneLowerBpms.add(Integer.valueOf(bpm.intValue()));
          }
        } else {
          zoneLowerBpms = null;
        }
        Double distance;
        Double ascent;
        Double elevation;
        Integer energy;
        Number distanceNumber = (Number) call.argument("distanceM");
        if (distanceNumber != null) {
          distance = Double.valueOf(distanceNumber.doubleValue());
        } else {
          distance = null;
        }
        Number ascentNumber = (Number) call.argument("ascentM");
        if (ascentNumber != null) {
          ascent = Double.valueOf(ascentNumber.doubleValue());
        } else {
          ascent = null;
        }
        Number elevationNumber = (Number) call.argument("elevationM");
        if (elevationNumber != null) {
          elevation = Double.valueOf(elevationNumber.doubleValue());
        } else {
          elevation = null;
        }
        Number remainingNumber = (Number) call.argument("remainingM");
        Double remaining = remainingNumber != null ? Double.valueOf(remainingNumber.doubleValue()) : null;
        Number energyNumber = (Number) call.argument("energyKcal");
        if (energyNumber != null) {
          energy = Integer.valueOf(energyNumber.intValue());
        } else {
          energy = null;
        }
        WatchStatsEntityZones zones;
        if (zoneLowerBpms != null) {
          Number zoneCeiling = (Number) call.argument("zoneCeiling");
          // Without a zoneCeiling argument the zone count is the list size; for example, lower
          // bpms [90, 110, 130] give toZones(3, list).
          zones = WatchStatsEntityKt.toZones(zoneCeiling != null ? zoneCeiling.intValue() : zoneLowerBpms.size(), zoneLowerBpms);
        } else {
          zones = null;
        }
        HikeStats stats = new HikeStats(distance, ascent, elevation, remaining, energy, zones);
        watchConnector.lastStats = stats;
        if (watchConnector.watchAppOpened) {
          CoroutineLauncher.launch(scope, null, new SendToWatchTask(watchConnector, stats, null, 18), 3);
        }
        result.success(null);
        return;
      }
      case "availability": {
        CoroutineLauncher.launch(scope, null, new WatchResultTask(result, watchConnector, null, 0), 3);
        return;
      }
      default:
        break;
    }
    // Reached only by method names that none of the cases handle.
    result.notImplemented();
  }

  @Override
  public void onComplete(PendingTask task) {
    switch (this.kind) {
      case 0:
        IntentHelper.complete((Intent) this.payload);
        return;
      case 1:
      default:
        ((ScheduledFuture) this.payload).cancel(false);
        return;
      case 2:
        ((ContinuationHolder) this.payload).continuation.resume(null);
        return;
    }
  }
}
