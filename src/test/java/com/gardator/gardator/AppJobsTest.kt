/*
 * Drives the app end to end under Robolectric. Each test launches MainActivity with a recording
 * Dart side, sends method calls through the engine's messenger, and then checks three things: the
 * replies, what the app sent to Dart, and what the platform managers and the WearableNetwork fake
 * now hold. Every message the app sends lands in toDart in arrival order, and WearableNetwork.sent
 * keeps the watch payloads in send order. call and the push helpers idle the main looper before
 * returning, so work the app posts there, such as push events, has run before any assertion.
 */
package com.gardator.gardator

import android.app.LocaleManager
import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ShortcutManager
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.os.VibratorManager
import android.widget.RemoteViews
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import unnamed.FlutterEngine
import unnamed.MessengerBridge
import unnamed.MethodCall
import unnamed.MethodResult
import unnamed.StandardCallCodec
import unnamed.WearableNetwork
import unnamed.Node

/** Jobs 1-15, run as the program joins them: MainActivity launched, Dart calls through the engine's messenger. */
@RunWith(RobolectricTestRunner::class)
class AppJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val codec = StandardCallCodec.INSTANCE
    /**
     * Each entry pairs the channel name with the decoded message: the event value on channels
     * ending in _events, otherwise the method name paired with its arguments.
     */
    private val toDart = mutableListOf<Pair<String, Any?>>()
    private lateinit var activity: ActivityController<MainActivity>

    @Before
    fun setUp() {
        // The fake watch network is static, so it is reset before each test; every test then
        // starts from an activity launched without an intent, and tests that need a launch intent
        // call launch again.
        WearableNetwork.reset()
        launch(null)
    }

    private fun launch(intent: Intent?) {
        // The recorder is installed before the activity is built, so messages the app sends while
        // launching, such as opened notifications, are recorded too.
        FlutterEngine.dart = MessengerBridge.DartSide { channel, message, reply ->
            toDart += channel to if (channel.endsWith("_events")) {
                var event: Any? = null
                codec.decodeEnvelope(message, result { event = it })
                event
            } else codec.decodeMethodCall(message).let { it.method to it.arguments }
            // Every message from the app gets an empty reply, so none is left waiting on Dart.
            reply.reply(null)
        }
        activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    }

    /**
     * Folds the three outcomes into one value so any reply can be compared with assertEquals:
     * errors become "error code: message" and an unhandled method becomes "notImplemented".
     */
    private fun result(onSuccess: (Any?) -> Unit) = object : MethodResult {
        override fun success(result: Any?) = onSuccess(result)
        override fun error(code: String, message: String?, details: Any?) = onSuccess("error $code: $message")
        override fun notImplemented() = onSuccess("notImplemented")
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Encodes the call, hands it to the engine's executor as if Dart had sent it, and decodes the
     * reply into answer; "no reply" remains only if nothing answered by the time the looper is
     * idle.
     */
    private fun call(channel: String, method: String, args: Any? = null): Any? {
        var answer: Any? = "no reply"
        activity.get().flutterEngine.dartExecutor.dispatch(channel, codec.encodeMethodCall(MethodCall(method, args))) {
            codec.decodeEnvelope(it, result { value -> answer = value })
        }
        idle()
        return answer
    }

    /**
     * Robolectric records started activities instead of running them, so this drains them by hand.
     * QuickActionActivity intents get a fresh activity, and all others reach the running
     * MainActivity as a new intent. Idling after each lets an activity that starts another be
     * picked up on the next turn.
     */
    private fun deliverStartedActivities() {
        while (true) {
            val intent = shadowOf(app).nextStartedActivity ?: return
            if (intent.component?.className == QuickActionActivity::class.java.name) {
                Robolectric.buildActivity(QuickActionActivity::class.java, intent).setup()
            } else activity.newIntent(intent)
            idle()
        }
    }

    /**
     * Watch payloads as text, in send order, for comparison with the JSON the app writes.
     */
    private fun watchGot() = WearableNetwork.sent.map { String(it.second) }

    @Test
    fun deepLinksAreQueuedUntilTakenOnce() {
        // Relaunch with a link, then clear the record so only the two later intents count.
        launch(Intent(Intent.ACTION_VIEW, Uri.parse("gardator://hike/1")))
        toDart.clear()
        // The https link is not taken and the upper-case scheme is, so the two intents yield a
        // single linksAvailable notice. takePending returns the launch link and the new one with
        // its case kept, then an empty list once they are taken.
        activity.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/x")))
        activity.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("GARDATOR://hike/2")))
        assertEquals(listOf("gardator/links" to ("linksAvailable" to null)), toDart)
        assertEquals(listOf("gardator://hike/1", "GARDATOR://hike/2"), call("gardator/links", "takePending"))
        assertEquals(emptyList<String>(), call("gardator/links", "takePending"))
    }

    @Test
    fun quickActionShortcutEndsAsDeepLink() {
        val shortcuts = app.getSystemService(ShortcutManager::class.java)
        // A map of action to label sets one dynamic shortcut; start_without_course is expected
        // with the label Go, and setting an empty map removes it again.
        assertNull(call("gardator/links", "setQuickActions", mapOf("startWithoutCourse" to "Go")))
        val shortcut = shortcuts.dynamicShortcuts.single()
        assertEquals("start_without_course" to "Go", shortcut.id to shortcut.shortLabel)
        // Starting the shortcut's intent passes through QuickActionActivity and ends as the
        // start-hike link queued for Dart.
        app.startActivity(Intent(shortcut.intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        deliverStartedActivities()
        assertEquals(listOf("gardator://hike/start"), call("gardator/links", "takePending"))
        call("gardator/links", "setQuickActions", mapOf<String, Any>())
        assertTrue(shortcuts.dynamicShortcuts.isEmpty())
    }

    @Test
    fun buildNumberAndOpenUrl() {
        assertEquals(1, call("gardator/app_update", "buildNumber"))
        // Only https is opened. The http URL and a missing url are refused with false and start
        // nothing, which the null nextStartedActivity confirms after the https start was taken.
        assertEquals(true, call("gardator/app_update", "openUrl", mapOf("url" to "https://example.com")))
        assertEquals(Uri.parse("https://example.com"), shadowOf(app).nextStartedActivity.data)
        assertEquals(false, call("gardator/app_update", "openUrl", mapOf("url" to "http://example.com")))
        assertEquals(false, call("gardator/app_update", "openUrl", mapOf<String, Any>()))
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals("notImplemented", call("gardator/app_update", "other"))
    }

    @Test
    fun hapticsVibrateThePhoneAndSignalAnOpenWatch() {
        val vibrator = shadowOf(app.getSystemService(VibratorManager::class.java).defaultVibrator)
        // With phone false the phone does not vibrate. With no arguments it uses the pattern 0,
        // 400, and strong gives 0, 400, 250, 400. Once a session is started with a connected node
        // that has the app, the watch also gets the hk payload with strong true.
        call("gardator/haptics", "play", mapOf("strong" to true, "phone" to false))
        assertNull(vibrator.pattern)
        call("gardator/haptics", "play")
        assertEquals(listOf(0L, 400L), vibrator.pattern.toList())
        WearableNetwork.nodes += Node("w", true, true)
        assertEquals(true, call("gardator/watch", "start"))
        call("gardator/haptics", "play", mapOf("strong" to true))
        assertEquals(listOf(0L, 400L, 250L, 400L), vibrator.pattern.toList())
        assertEquals("""{"v":1,"kind":"hk","strong":true}""", watchGot().last())
    }

    @Test
    fun appLanguageIsSetAndCleared() {
        val locales = app.getSystemService(LocaleManager::class.java)
        // A language tag sets the app locale, and null clears it back to an empty list.
        call("gardator/app_locale", "set", mapOf("language" to "ko"))
        assertEquals("ko", locales.applicationLocales.toLanguageTags())
        call("gardator/app_locale", "set", mapOf("language" to null))
        assertTrue(locales.applicationLocales.isEmpty)
    }

    @Test
    fun engineChannelsAnswer() {
        // Engine channels answer on their own: scribe is unavailable, content sensitivity is
        // stored and read back, and spell check fails without a checker.
        assertEquals(false, call("flutter/scribe", "Scribe.isFeatureAvailable"))
        assertEquals("notImplemented", call("flutter/scribe", "Scribe.other"))
        assertEquals(true, call("flutter/sensitivecontent", "SensitiveContent.isSupported"))
        assertNull(call("flutter/sensitivecontent", "SensitiveContent.setContentSensitivity", 1))
        assertEquals(1, call("flutter/sensitivecontent", "SensitiveContent.getContentSensitivity"))
        assertEquals("error error: No spell checker is available.",
            call("flutter/spellcheck", "SpellCheck.initiateSpellCheck", listOf("en", "helo")))
    }

    private fun push(data: Map<String, String>, title: String = "T") {
        // A message-receive intent with a notification title and body plus the data pairs as
        // extras; the service handles it, and idle lets the posted push event run.
        val intent = Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("gcm.n.e", "1").putExtra("gcm.n.title", title)
            .putExtra("gcm.n.body", "B").putExtra("google.sent_time", "1")
        data.forEach { (k, v) -> intent.putExtra(k, v) }
        Robolectric.buildService(GardatorMessagingService::class.java, intent).create().startCommand(0, 1)
        idle()
    }

    @Test
    fun pushMessageBecomesNotificationAndEvent() {
        val manager = app.getSystemService(NotificationManager::class.java)
        // The quiet channel already exists right after launch.
        assertNotNull(manager.getNotificationChannel("gardator_social_quiet"))
        // Data without the gardator key produces neither a notification nor an event.
        push(mapOf("other" to "1"))
        assertTrue(manager.activeNotifications.isEmpty() && toDart.isEmpty())
        val data = mapOf("gardator" to "1", "type" to "like", "notificationId" to "n1")
        push(data)
        assertEquals(listOf("gardator/push" to ("onMessage" to data)), toDart)
        // With the quiet preference set, the notification uses the quiet channel; its tag is the
        // data's type and its id is notificationId.hashCode().
        app.getSharedPreferences("gardator_push", 0).edit().putBoolean("quiet", true).commit()
        push(data, "T2")
        val shown = manager.activeNotifications.single()
        assertEquals(listOf("like", "n1".hashCode(), "gardator_social_quiet", "T2"),
            listOf(shown.tag, shown.id, shown.notification.channelId, shown.notification.extras.getString("android.title")))
        // Without a type the tag is gardator, so a second notification is shown beside the like
        // one.
        push(mapOf("gardator" to "1"))
        assertEquals(listOf("gardator", "like"), manager.activeNotifications.map { it.tag }.sorted())
        // Tapping brings the data to the running app.
        shown.notification.contentIntent.send()
        // The started activity arrives as a new intent; only the data pairs reach Dart, as
        // onOpened with a one-item list.
        deliverStartedActivities()
        assertEquals("gardator/push" to ("onOpened" to listOf(data)), toDart.last())
    }

    @Test
    fun openedNotificationAtLaunchReachesDart() {
        // A launch intent with the gardator extra is queued by AppController.handleIntent and
        // reaches Dart as onOpened with both string extras.
        launch(Intent(app, MainActivity::class.java).putExtra("gardator", "1").putExtra("type", "t"))
        idle()
        assertEquals(listOf("gardator/push" to ("onOpened" to listOf(mapOf("gardator" to "1", "type" to "t")))), toDart)
    }

    @Test
    fun pushTokenReachesDartOnlyWhileTheAppRuns() {
        val token = { t: String ->
            Robolectric.buildService(GardatorMessagingService::class.java,
                Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", t)).create().startCommand(0, 1)
            idle()
        }
        // Token a arrives while the activity runs; after the activity is destroyed, token b is
        // expected not to reach Dart.
        token("a")
        activity.pause().stop().destroy()
        token("b")
        assertEquals(listOf("gardator/push" to ("onToken" to "a")), toDart)
    }

    @Test
    fun widgetsAreRenderedFromTheAppLayout() {
        val manager = AppWidgetManager.getInstance(app)
        val provider = ComponentName(app, HomeWidgetProvider::class.java)
        // Two widgets start with a platform layout; roots tells, for each, whether it now shows
        // the app's widget_root.
        val ids = shadowOf(manager).createWidgets(HomeWidgetProvider::class.java, android.R.layout.simple_list_item_1, 2)
        val roots = { ids.map { shadowOf(manager).getViewFor(it).id == R.id.widget_root } }
        manager.updateAppWidget(ids, RemoteViews(app.packageName, android.R.layout.simple_list_item_1))
        // An options change for the second widget redraws only that widget, giving false, true;
        // the later update broadcast for both ids redraws both.
        app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED).setComponent(provider)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, ids[1]).putExtra(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS, Bundle()))
        idle()
        assertEquals(listOf(false, true), roots())
        app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids))
        idle()
        assertEquals(listOf(true, true), roots())
    }

    @Test
    fun watchAvailability() {
        // The steps apply cumulatively: no node gives notPaired, a node without the app
        // notInstalled, the app installed ready, and the API unavailable gives unsupported even
        // with a ready node.
        val states = listOf<() -> Unit>({}, { WearableNetwork.nodes += Node("w", true, false) },
            { WearableNetwork.nodes[0].hasApp = true }, { WearableNetwork.apiAvailable = false })
        assertEquals(listOf("notPaired", "notInstalled", "ready", "unsupported"),
            states.map { it(); call("gardator/watch", "availability") })
    }

    @Test
    fun watchSessionSendsWhileOpenAndResendsAfterRelaunch() {
        // With no node, start answers false, yet the hike state and stats sent next are kept while
        // nothing reaches the watch.
        assertEquals(false, call("gardator/watch", "start", mapOf("location" to "phone")))
        val watch = Node("w", false, true).also { WearableNetwork.nodes += it }
        call("gardator/watch", "hikeState", mapOf("paused" to false, "elapsedS" to 5))
        call("gardator/watch", "stats", mapOf("distanceM" to 10, "zoneLowerBpms" to listOf(100, 120)))
        assertTrue(WearableNetwork.sent.isEmpty())
        // Once the node connects, the capability change launches the watch app with the start link
        // carrying the location, then resends the kept hike state before the stats.
        watch.connected = true
        WearableNetwork.fireCapabilityChanged()
        idle()
        assertEquals("gardator-watch://start?location=phone", WearableNetwork.launches.single().second.dataString)
        call("gardator/haptics", "notice", mapOf("message" to "hi"))
        // A blank notice is not sent, and neither is a hike state after end. The stats carry only
        // dist and the zones, and zc comes out as 2 for the two bounds given.
        call("gardator/haptics", "notice", mapOf("message" to " "))
        call("gardator/watch", "end")
        call("gardator/watch", "hikeState", mapOf("paused" to true, "elapsedS" to 6))
        assertEquals(listOf("""{"v":1,"kind":"hs","paused":false,"el":5}""",
            """{"v":1,"kind":"st","dist":10,"zl":[100,120],"zc":2}""",
            """{"v":1,"kind":"nt","text":"hi"}""", """{"v":1,"kind":"end"}"""), watchGot())
        assertEquals("notImplemented", call("gardator/watch", "other"))
    }

    @Test
    fun watchMessagesStreamToDartWhileListening() {
        // Delivers raw bytes as a watch message on a path and idles, so the decoded event reaches
        // Dart.
        val send = { json: String, path: String -> WearableNetwork.receive(path, json.toByteArray()); idle() }
        val w = "/exampleapp/watch"
        call("gardator/watch_events", "listen")
        // Seventeen messages go in. The version-2 stop, the unknown kind, the blank note, the
        // latitude of 91 and the hike state without paused are dropped, which leaves twelve
        // events. Nothing arrives from another path or after cancel.
        listOf("""{"v":1,"kind":"hk"}""", """{"v":1,"kind":"hr","bpm":80,"at":2}""", """{"v":1,"kind":"hs","paused":true,"el":3}""",
            """{"v":1,"kind":"lr","mode":"watch"}""", """{"v":1,"kind":"nt","text":" a "}""", """{"v":1,"kind":"pr","paused":false}""",
            """{"v":1,"kind":"ss","state":"ended"}""", """{"v":1,"kind":"st"}""", """{"v":1,"kind":"end"}""",
            """{"v":1,"kind":"loc","lat":1,"lon":2,"at":3}""", """{"v":1,"kind":"stop"}""", """{"v":1,"kind":"discard"}""",
            """{"v":2,"kind":"stop"}""", """{"v":1,"kind":"x"}""", """{"v":1,"kind":"nt","text":" "}""",
            """{"v":1,"kind":"loc","lat":91,"lon":2,"at":3}""", """{"v":1,"kind":"hs","el":3}""").forEach { send(it, w) }
        send("""{"v":1,"kind":"stop"}""", "/other")
        call("gardator/watch_events", "cancel")
        send("""{"v":1,"kind":"stop"}""", w)
        val events = toDart.map { it.second as Map<*, *> }
        assertEquals(listOf("hk", "hr", "hs", "lr", "nt", "pr", "ss", "st", "end", "loc", "stop", "discard"), events.map { it["kind"] })
        // Decoded values: hk without strong gives false, at 2 becomes 2000L and at 3 becomes
        // 3000L, el 3 is read as 3.0, and the note text is trimmed to a.
        assertEquals(listOf(false, 80, 2000L, true, 3.0, "watch", "a", "ended", 3000L),
            listOf(events[0]["strong"], events[1]["bpm"], events[1]["at"], events[2]["paused"], events[2]["el"],
                events[3]["mode"], events[4]["text"], events[6]["state"], events[9]["at"]))
    }

    @Test
    fun capabilityChangeReachesDart() {
        // Each capability change reaches the listening Dart side as reachable: true while a node
        // with the app is present, false once the nodes are gone.
        call("gardator/watch_events", "listen")
        WearableNetwork.nodes += Node("w", true, true)
        WearableNetwork.fireCapabilityChanged()
        WearableNetwork.nodes.clear()
        WearableNetwork.fireCapabilityChanged()
        idle()
        assertEquals(listOf(true, false), toDart.map { (it.second as Map<*, *>)["reachable"] })
    }
}
