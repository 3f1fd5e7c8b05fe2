package unnamed;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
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
    SQLiteDatabase database = ((DatabaseProvider) uploadJob.databaseProvider).getDatabase();
    database.beginTransaction();
    ArrayList arrayList;
    try {
      Cursor cursor = database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
      try {
        arrayList = new ArrayList();
        while (cursor.moveToNext()) {
          TransportHelper builder = TransportInfo.builder();
          builder.setBackendName(cursor.getString(1));
          builder.priority = PriorityMapping.fromValue(cursor.getInt(2));
          byte[] bArr = null;
          String string = cursor.getString(3);
          if (string != null) {
            bArr = Base64.decode(string, Base64.DEFAULT);
          }
          builder.extras = bArr;
          arrayList.add(builder.build());
        }
      } finally {
        cursor.close();
      }
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
    int size = arrayList.size();
    int i = 0;
    while (i < size) {
      Object obj = arrayList.get(i);
      i++;
      TransportInfo transportInfo = (TransportInfo) obj;
      ((TransportHelper) uploadJob.transportHelper).schedule(transportInfo, 1, false);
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
        ringBuffer.getClass();
        FrameInfo info = latestImage.getInfo();
        CaptureResultView captureResult = info instanceof CaptureFrameInfo ? ((CaptureFrameInfo) info).result : null;
        if (captureResult != null && (captureResult.focusState() == FocusState.LOCKED_FOCUSED || captureResult.focusState() == FocusState.PASSIVE_FOCUSED) && captureResult.exposureState() == ExposureState.CONVERGED && captureResult.whiteBalanceState() == WhiteBalanceState.CONVERGED) {
          Object dropped = null;
          synchronized (ringBuffer.lock) {
            // At capacity: take one image out before adding the new one.
            if (((ArrayDeque) ringBuffer.images).size() >= 3) {
              dropped = ringBuffer.dequeue();
            }
            ((ArrayDeque) ringBuffer.images).addFirst(latestImage);
          }
          if (((CommonUtil) ringBuffer.listener) != null && dropped != null) {
            ((ImageFrame) dropped).close();
            return;
          }
          return;
        }
        ((CommonUtil) ringBuffer.listener).getClass();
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
    call.getClass();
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
        if (paused != null && elapsed != null) {
          HikeState hikeState = new HikeState(paused, elapsed);
          watchConnector.dataSender = hikeState;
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
        WatchModeCompanion companion = WatchMode.Companion;
        String location = (String) call.argument("location");
        companion.getClass();
        WatchMode mode = WatchModeCompanion.fromValue(location);
        if (mode == null) {
          mode = WatchMode.OFF;
        }
        watchConnector.watchMode = mode;
        watchConnector.messageSender = null;
        watchConnector.dataSender = null;
        CoroutineLauncher.launch(scope, null, new WatchResultTask(result, watchConnector, null, 1), 3);
        return;
      }
      case "stats": {
        List list = (List) call.argument("zoneLowerBpms");
        ArrayList zoneLowerBpms;
        if (list != null) {
          Iterable iterable = list;
          zoneLowerBpms = new ArrayList(CollectionSizes.sizeOrDefault(iterable));
          for (Number bpm : (Iterable<Number>) iterable) {
            zoneLowerBpms.add(Integer.valueOf(bpm.intValue()));
          }
        } else {
          zoneLowerBpms = null;
        }
        Double distance;
        Double ascent;
        Double elevation;
        Integer energy;
        Number number = (Number) call.argument("distanceM");
        if (number != null) {
          distance = Double.valueOf(number.doubleValue());
        } else {
          distance = null;
        }
        Number number2 = (Number) call.argument("ascentM");
        if (number2 != null) {
          ascent = Double.valueOf(number2.doubleValue());
        } else {
          ascent = null;
        }
        Number number3 = (Number) call.argument("elevationM");
        if (number3 != null) {
          elevation = Double.valueOf(number3.doubleValue());
        } else {
          elevation = null;
        }
        Number number4 = (Number) call.argument("remainingM");
        Double remaining = number4 != null ? Double.valueOf(number4.doubleValue()) : null;
        Number number5 = (Number) call.argument("energyKcal");
        if (number5 != null) {
          energy = Integer.valueOf(number5.intValue());
        } else {
          energy = null;
        }
        WatchStatsEntityZones zones;
        if (zoneLowerBpms != null) {
          Number zoneCeiling = (Number) call.argument("zoneCeiling");
          zones = WatchStatsEntityKt.toZones(zoneCeiling != null ? zoneCeiling.intValue() : zoneLowerBpms.size(), zoneLowerBpms);
        } else {
          zones = null;
        }
        HikeStats stats = new HikeStats(distance, ascent, elevation, remaining, energy, zones);
        watchConnector.messageSender = stats;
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
