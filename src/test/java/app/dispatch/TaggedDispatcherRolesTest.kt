/*
 * Robolectric tests that fix what TaggedDispatcher does in each role, chosen by a kind number or a
 * constructor argument. Each test builds real or stub collaborators and drives one role. It
 * records the visible effects in out, from callbacks and ShadowLog lines, and compares them with
 * exact lists. So both the values and the order of the effects are part of the expected behaviour.
 */
package app.dispatch

import android.content.*
import android.view.*
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.fragment.app.*
import androidx.profileinstaller.ProfileInstallReceiver
import calls.CallHandler
import camera.*
import cameraimpl.*
import channels.*
import com.google.gson.JsonIOException
import dart.DartRunner
import features.CameraFeature
import featuretype.FeatureKind.*
import futures.FutureChain
import groups.FeatureGroup
import java.io.IOException
import java.util.EnumSet
import java.util.concurrent.*
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.*
import layout.*
import messaging.MessageChannel
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.shadows.ShadowLog
import resolution.*
import support.ServiceHandler
import result.ActivityOutcome
import usecases.UseCaseConfigException

@RunWith(RobolectricTestRunner::class)
class TaggedDispatcherRolesTest {
    /**
     * Never read as values; construct reads their declared generic types through reflection.
     */
    val units: EnumSet<TimeUnit>? = null
    val any: EnumSet<*>? = null
    /**
     * The shared record of callback events and log lines, compared in order.
     */
    val out = ArrayList<Any?>()

    /**
     * v is 5 whenever the constructor runs, so an instance created without the constructor shows
     * up.
     */
    class OnlyInt(x: Int) { val v = 5 }

    /**
     * Appends each line logged for the tag as priority:message, adding :throwable message when
     * present; 3, 5 and 6 are the android.util.Log levels DEBUG, WARN and ERROR.
     */
    fun logs(tag: String) = out.apply {
        ShadowLog.getLogsForTag(tag).forEach { add("${it.type}:${it.msg}" + (it.throwable?.let { t -> ":" + t.message } ?: "")) }
    }

    @Test
    fun systemChannels() {
        val runner = object : LocalMessenger(), DartRunner {}
        // Kind 23 registers a CallHandler on flutter/spellcheck that points back at the
        // dispatcher, and the dispatcher itself keeps no target.
        val spell = TaggedDispatcher(runner, 23)
        val h = runner.getMessageHandler("flutter/spellcheck") as CallHandler
        assertSame(spell, h.target)
        assertNull(spell.target)
        val reply = object : MethodChannel.Result {
            override fun success(r: Any?) { out.add(r) }
            override fun error(c: String?, m: String?, d: Any?) { out.add(c) }
            override fun notImplemented() { out.add("none") }
        }
        // This call must add nothing to out. The single null asserted below comes from the
        // navigation handler, which answers every call with success(null).
        h.onMethodCall(MethodCall("SpellCheck.initiateSpellCheck", listOf("en", "teh")), reply)
        assertTrue(TaggedDispatcher(runner, 22).target is MethodChannel)
        (runner.getMessageHandler("flutter/navigation") as ServiceHandler).onMethodCall(MethodCall("routeInformationUpdated", null), reply)
        assertEquals(listOf(null), out)
        // Built from a messenger alone, the dispatcher holds the flutter/keyevent message channel.
        assertEquals("flutter/keyevent", (TaggedDispatcher(runner as BinaryMessenger).target as MessageChannel).name)
    }

    @Test
    fun holdersByKind() {
        @Suppress("UNCHECKED_CAST")
        val lru = TaggedDispatcher(26).target as MutableMap<String, Int>
        lru["a"] = 1
        lru["b"] = 2
        lru["a"]
        // Reading a moves it behind b, so the map is in access order, not insertion order.
        assertEquals(listOf("b", "a"), lru.keys.toList())
        // Comparing classes demands exactly HashMap, not a subclass of it.
        assertEquals(HashMap::class.java, TaggedDispatcher(14).target!!.javaClass)
        assertEquals(1L, (TaggedDispatcher(29).target as CountDownLatch).count)
        assertTrue(TaggedDispatcher(9).target is androidx.lifecycle.D_2)
        assertNull(TaggedDispatcher(1).target)
        assertEquals(HashSet<Any>(), TaggedDispatcher(0).target)
    }

    @Test
    fun profileResults() {
        val rec = ProfileInstallReceiver()
        // Gives the receiver a pending result so that its result code can be set and read.
        rec.pendingResult = BroadcastReceiver.PendingResult(0, null, null, 0, true, false, null, 0, 0)
        val td = TaggedDispatcher(0, rec)
        // Code 1 logs RESULT_INSTALL_SUCCESS and sets the result code. Code 7 with an exception
        // logs RESULT_IO_EXCEPTION at error level with the message. Code 9 logs an empty debug
        // line and sets 9.
        td.onResultCode(1, null)
        assertEquals(1, rec.resultCode)
        td.onResultCode(7, IOException("disk"))
        td.onResultCode(9, null)
        assertEquals(9, rec.resultCode)
        td.onDiagnosticCompressed()
        assertEquals(listOf("3:RESULT_INSTALL_SUCCESS", "6:RESULT_IO_EXCEPTION:disk", "3:",
            "3:DIAGNOSTIC_PROFILE_IS_COMPRESSED"), logs("ProfileInstaller"))
    }

    @Test
    fun layoutBounds() {
        val parent = object : ViewGroup(getApplication()) {
            override fun onLayout(c: Boolean, l: Int, t: Int, r: Int, b: Int) {}
        }
        parent.setPadding(10, 0, 20, 0)
        val child = View(getApplication())
        val lp = InsetLayoutParams(100, 50)
        lp.decorInsets.set(8, 0, 8, 0)
        lp.setMargins(4, 0, 4, 0)
        parent.addView(child, lp)
        parent.layout(0, 0, 300, 100)
        child.layout(100, 0, 200, 50)
        // The child spans 100 to 200; an 8 inset and a 4 margin per side give edges 88 and 212.
        // 280 is the 300 width less the right padding of 20, and 10 is the left padding.
        val td = TaggedDispatcher(0, RecyclerLayoutManager(parent))
        assertEquals(listOf(88, 212, 280, 10, child), listOf(td.getLeftEdge(child), td.getRightEdge(child),
            td.getRemainingCapacity(), td.getParentStart(), td.getChildAt(0)))
    }

    @Test
    fun construct() {
        // Kind 24 must yield v of 0, so the instance is created without running OnlyInt's
        // constructor.
        assertEquals(0, (TaggedDispatcher(24, OnlyInt::class.java).construct() as OnlyInt).v)
        val type = javaClass.getDeclaredField("units").genericType
        // Kind 0 with a parameterized EnumSet type returns an empty set of that element type.
        assertEquals(EnumSet.noneOf(TimeUnit::class.java), TaggedDispatcher(0, type).construct())
        // A class that cannot be instantiated gives a RuntimeException that has a cause.
        val e = assertThrows(RuntimeException::class.java) { TaggedDispatcher(24, Class::class.java).construct() }
        assertTrue(e.message!!.startsWith("Unable to create instance of class java.lang.Class."))
        assertNotNull(e.cause)
        // A raw EnumSet and EnumSet<*> name no element enum, so both must fail with
        // JsonIOException.
        for (bad in listOf(EnumSet::class.java, javaClass.getDeclaredField("any").genericType)) {
            val j = assertThrows(JsonIOException::class.java) { TaggedDispatcher(0, bad).construct() }
            assertTrue(j.message!!.startsWith("Invalid EnumSet type: "))
        }
    }

    /**
     * Equal ids must compare equal, because the list and set assertions below compare separate
     * instances.
     */
    fun cam(id: String) = CameraIdentifier(listOf(id), null)

    @Test
    fun cameraPresence() {
        val ids = linkedSetOf("0", "1")
        val p = CameraPresenceProvider()
        p.cameraFactory = object : CameraPresenceProvider.CameraFactory {
            override fun updateCameras(ids: List<String>) { ids[0] }
            override fun availableCameraIds() = ids
        }
        p.refresher = CameraPresenceProvider.Refresher { out.add("refresh") }
        p.knownCameras = listOf(cam("0"))
        p.cameraRepository = CameraListListener { out.add("repo$it") }
        p.dependentListeners.add { out.add("dep$it") }
        // Throws IllegalStateException once camera 2 appears, which forces the rollback checked
        // below.
        p.dependentListeners.add { check("2" !in it) }
        val td = TaggedDispatcher(0, p)
        // Before monitoring is set, this call must change nothing; out is still empty at the next
        // assertion.
        td.updateCameraList(listOf<CameraIdentifier>())
        p.monitoring.set(true)
        val both = listOf(cam("0"), cam("1"))
        // The second identical update must notify nobody. The listeners receive the ids from
        // availableCameraIds, and presentCameraIds and lastChanges hold only the newly seen camera
        // 1.
        repeat(2) { td.updateCameraList(both) }
        assertEquals(listOf("repo[0, 1]", "dep[0, 1]"), out)
        assertEquals(both, p.knownCameras)
        assertEquals(setOf("1"), p.presentCameraIds)
        assertEquals(setOf(cam("1")), p.lastChanges!!.first)
        ids.remove("1")
        ids.add("2")
        // availableCameraIds now gives 0 and 2, so the repository and first listener hear [0, 2]
        // and the second listener throws. The dependents, then the repository, are told [0, 1]
        // again, and the known and present cameras keep their old values.
        td.updateCameraList(listOf(cam("0")))
        assertEquals(listOf("repo[0, 2]", "dep[0, 2]", "dep[0, 1]", "repo[0, 1]"), out.subList(2, 6))
        assertEquals(both, p.knownCameras)
        assertEquals(setOf("1"), p.presentCameraIds)
        // While monitoring, an empty list and an error each cause one refresh.
        td.updateCameraList(listOf<CameraIdentifier>())
        td.onError(IOException())
        assertEquals(listOf("refresh", "refresh"), out.subList(6, 8))
    }

    @Test
    fun completerAttachedOnce() {
        val chain = FutureChain()
        val td = TaggedDispatcher(15, chain)
        // The future's description shows the value returned when the completer was attached.
        assertTrue(CallbackToFutureAdapter.getFuture(td).toString().contains("FutureChain[$chain]"))
        val completer = chain.completer
        // A second attach fails that future with the set-once message and keeps the first
        // completer.
        val e = assertThrows(ExecutionException::class.java) { CallbackToFutureAdapter.getFuture(td).get() }
        assertEquals("The result can only set once!", e.cause!!.message)
        assertSame(completer, chain.completer)
    }

    @Test
    fun fragmentResults() {
        val fm = FragmentManager()
        fm.mFragmentStore.mActive["w1"] = object : Fragment() {
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                out.add("$requestCode/$resultCode")
            }
        }
        // Launches in order: w1 is active with request 7, while gone has no active fragment.
        fm.mLaunchedFragments.add(FragmentManager.LaunchedFragmentInfo("w1", 7))
        fm.mLaunchedFragments.add(FragmentManager.LaunchedFragmentInfo("gone", 8))
        val td = TaggedDispatcher(0, fm)
        // Three results drain the queue. The first reaches w1, the second only logs a warning for
        // gone, and the third finds the queue empty and warns again.
        repeat(3) { td.onActivityResult(ActivityOutcome(-1, null)) }
        assertTrue(fm.mLaunchedFragments.isEmpty())
        assertEquals(listOf("7/-1", "5:Intent Sender result delivered for unknown Fragment gone",
            "5:No IntentSenders were started for $td"), logs("FragmentManager"))
    }

    @Test
    fun flowFromBlock() = runBlocking {
        // The block becomes a flow that emits 1 and 2 to each collector.
        assertEquals(listOf(1, 2), TaggedDispatcher { emit(1); emit(2) }.toList())
        var kept: FlowCollector<Any?>? = null
        TaggedDispatcher { kept = this }.collect()
        // A collector kept after collect has finished must refuse further emits.
        assertTrue(runCatching { kept!!.emit(3) }.exceptionOrNull() is IllegalStateException)
        assertThrows(IllegalStateException::class.java) {
            // Emitting from a different coroutine context must fail as well.
            runBlocking { TaggedDispatcher { withContext(Dispatchers.Default) { emit(3) } }.collect() }
        }
        // Ends the lambda with Unit, so runBlocking returns Unit and JUnit sees a void test
        // method.
        Unit
    }

    @Test
    fun closeQuietlyOnlyForKind4() {
        val r = CameraResource { out.add("closed") }
        // Across the three calls the resource closes once, and kind 3 must not close it.
        TaggedDispatcher(4, r).onSuccess("x")
        TaggedDispatcher(4, r).closeQuietly(IOException())
        TaggedDispatcher(3, r).closeQuietly(IOException())
        assertEquals(listOf("closed"), out)
    }

    @Test
    fun featureConflictsAndGroupPriority() {
        val a = CameraFeature(DYNAMIC_RANGE)
        val b = CameraFeature(IMAGE_FORMAT)
        val base = CameraFeature(FPS_RANGE)
        // FPS_RANGE with a preview has no conflict. IMAGE_FORMAT with no use cases needs
        // IMAGE_CAPTURE. DYNAMIC_RANGE beside image capture needs PREVIEW or VIDEO_CAPTURE.
        assertNull(TaggedDispatcher.resolveType(base, listOf(PreviewUseCase())))
        assertEquals(FeatureConflict("IMAGE_CAPTURE", b), TaggedDispatcher.resolveType(b, listOf()))
        assertEquals(FeatureConflict("PREVIEW or VIDEO_CAPTURE", a),
            TaggedDispatcher.resolveType(a, listOf(ImageCaptureUseCase())))
        val req = CameraRequest(setOf(base), listOf())
        val td = TaggedDispatcher(0, CameraDetails { _, g ->
            out.add(g.features)
            // A UseCaseConfigException counts as unsupported, not as the end of the search, since
            // later groups are still tried.
            if (g.features.size == 3) throw UseCaseConfigException("config")
            g.features == setOf(base, b)
        })
        // Search order: all features, then without b, then without a, so earlier features are kept
        // longer; {base, b} is the first group supported.
        assertEquals(SupportedFeatureGroup(FeatureGroup(setOf(base, b))),
            td.resolveFeatureGroup(req, arrayListOf(a, b), 0, listOf()))
        assertEquals(listOf(setOf(base, a, b), setOf(base, a), setOf(base, b)), out)
        // With only a, the single candidate {base, a} fails, and the unsupported singleton is
        // returned.
        assertSame(UnsupportedFeatureGroup, td.resolveFeatureGroup(req, arrayListOf(a), 0, listOf()))
    }
}
