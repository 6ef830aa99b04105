/*
 * Gathers unrelated helpers behind one abstract class, most of them static in the companion. One
 * group works on coroutine internals: subscribeInternal installs completion handlers on a job's
 * lock-free state, resumeCancellable resumes a continuation through its dispatcher or the thread's
 * event loop, and awaitClose2 suspends a producer until it closes. Another handles escaped
 * distinguished-name-style text: encodeName produces the escaped form that appendEntry writes and
 * canonicalName normalizes. The rest are byte helpers, function-arity cast checks, and Android
 * queries and updates for settings, Wi-Fi, manifest meta-data, image tracks and a home-screen
 * deadline widget.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaExtractor
import android.media.MediaFormat
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.provider.Settings
import android.util.Log
import android.widget.RemoteViews
import com.rimuru.auto_eval_app.DeadlineWidgetProvider
import com.rimuru.auto_eval_app.MainActivity
import com.rimuru.auto_eval_app.R
import org.json.JSONObject
import java.io.IOException
import java.net.Inet4Address
import java.util.Collections
import java.util.Hashtable
import java.util.LinkedHashSet
import java.util.Locale
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.experimental.or
import kotlin.experimental.xor
import kotlin.jvm.internal.FunctionBase

/**
 * Subclasses supply computeIndex and expandGroup; every other helper lives in the companion and
 * needs no instance.
 */
abstract class CommonHelpers {

    abstract fun computeIndex(index: Int): Int

    /**
     * normalizeList passes the list built so far plus the group; a non-null result becomes the new
     * contents, and null leaves the list empty.
     */
    abstract fun expandGroup(list: ArrayList<*>, group: Group): List<*>?

    fun normalizeList(list: List<*>) {
        val normalized = ArrayList<Any?>()
        for (element in list) {
            // A Group replaces everything gathered so far with expandGroup's result, so for [1, 2,
            // g, 3] the list ends as g's expansion of [1, 2] followed by 3.
            if (element is Group) {
                val expanded = expandGroup(normalized, element)
                normalized.clear()
                if (expanded != null) {
                    normalized.addAll(expanded)
                }
                continue
            }
            // Any element that is not a Group must be a Number; anything else throws
            // ClassCastException here.
            normalized.add(element as Number)
        }
    }

    companion object {
        @JvmField
        var flag: Boolean = false

        @JvmField
        val RESUME_TOKEN = Marker("RESUME_TOKEN", 6)

        @JvmField
        val UNDEFINED = Marker("UNDEFINED", 6)

        @JvmField
        val REUSABLE_CLAIMED = Marker("REUSABLE_CLAIMED", 6)

        @JvmField
        val NULL = Marker("NULL", 6)

        @JvmField
        val NONE = Marker("NONE", 6)

        @JvmField
        val PENDING = Marker("PENDING", 6)

        // Bit 0 of flags clear selects the cancelling variant; bit 1 set invokes the handler at once when already complete.
        fun subscribeInternal(job: JobCore, handler: JobNode, flags: Int): Handle {
            // Example: flags 2 gives a cancelling node that also runs at once on a finished job,
            // while flags 1 gives a completion-only node that is never run from here.
            val invokeImmediately = (flags and 2) != 0
            val onCancelling = (flags and 1) == 0
            val node: JobNode = if (onCancelling) {
                // A handler that is already a CancellingNode is used as is and any other is
                // wrapped, so the stored node can differ from handler, while immediate calls below
                // go to handler itself.
                handler as? CancellingNode ?: InvokeOnCancellingNode(handler)
            } else handler
            // The node records its owning job before it can be published in the job's state.
            node.job = job

            // Loops until the node is installed or the handler is settled; each branch that loses
            // a race on the state re-reads it and starts over.
            while (true) {
                val state = job.currentState()
                if (state is EmptyState) {
                    // An active empty job takes the node as its whole state by compare-and-set;
                    // the inner loop retries only while the state is unchanged, and any change
                    // sends control back to the outer loop.
                    if (state.active) {
                        val updater = JobCore.stateUpdater
                        do {
                            if (updater.compareAndSet(job, state, node)) {
                                return node
                            }
                        } while (updater.get(job) === state)
                        continue
                    }
                    // Here the empty state is inactive, so it is replaced by a list wrapped in
                    // InactiveList, letting the next pass append to it.
                    val list = HandlerList()
                    val replacement: Any = if (state.active) list else InactiveList(list)
                    val updater = JobCore.stateUpdater
                    while (!updater.compareAndSet(job, state, replacement) && updater.get(job) === state) {
                    }
                    continue
                }
                // A state that is not incomplete means the job is done: the handler runs only when
                // bit 1 was set, with the failure cause or null, and the caller gets a no-op
                // handle.
                if (state !is IncompleteState) {
                    if (invokeImmediately) {
                        val failed = state as? FailedState
                        handler.handle(failed?.cause)
                    }
                    return NoOpHandle.INSTANCE
                }
                // A single-node state has no list yet; promoteSingle converts it and the loop
                // retries.
                val list = state.nodeList()
                if (list == null) {
                    job.promoteSingle(state as JobNode)
                    continue
                }
                var result: Handle = NoOpHandle.INSTANCE
                var cause: Throwable? = null
                // For a cancelling handler on a finishing job, the root cause is read under the
                // state's lock so it cannot change while the node is added.
                if (onCancelling && state is FinishingState) {
                    var retry = false
                    synchronized(state) {
                        cause = state.rootCause()
                        // The node is added when no cause exists yet, or when a child node arrives
                        // before completing starts; with no cause it is returned at once,
                        // otherwise it is kept as result and also invoked below.
                        if (cause == null || handler is ChildNode && !state.isCompleting()) {
                            if (!job.addLastAtomic(state, list, node)) {
                                retry = true
                            } else {
                                if (cause == null) {
                                    return node
                                }
                                result = node
                            }
                        }
                    }
                    // A failed append means the list changed concurrently, so the whole state is
                    // re-read.
                    if (retry) continue
                }
                // With a cause already present the handler runs now if requested, and the returned
                // handle is the node only if it was also added.
                if (cause != null) {
                    if (invokeImmediately) handler.handle(cause)
                    return result
                }
                // Plain case: append to the list, and a failed append restarts the loop.
                if (job.addLastAtomic(state, list, node)) {
                    return node
                }
            }
        }

        // Doubles a 16-byte block: shift left by one bit, folding the carry back with 0x87.
        fun gfDouble(bs: ByteArray): ByteArray? {
            val result: ByteArray?
            if (bs.size == 16) {
                result = ByteArray(16)

                for (i in 0..15) {
                    // Each output byte is its input shifted left one bit, with bit 0 taken from
                    // the top bit of the next byte; byte 15 gets its low bit only from the fold
                    // below.
                    result[i] = (bs[i].toInt() shl 1 and 0xfe).toByte()
                    if (i < 15) {
                        result[i] = (result[i] or (bs[i + 1]
                            .toUByte().toInt() shr 7 and 1).toByte())
                    }
                }

                val last = result[15]
                // bs[0].toInt() sign-extends, so shr 7 gives -1 when the top bit is set and 0
                // otherwise, masking to 0x87 or 0; for example 0x80 followed by fifteen zeros
                // doubles to fifteen zeros then 0x87.
                result[15] = (last xor (bs[0].toInt() shr 7 and 0x87).toByte())
            } else {
                ErrorThrower.throwIllegalArgument("value must be a block.")
                result = null
            }
            return result
        }

        /**
         * Returns false for anything that is not a Kotlin Function, then compares the derived
         * arity with the requested one.
         */
        fun isTypeOf(arity: Int, obj: Any?): Boolean {
            if (obj !is Function<*>) return false
            // FunctionBase reports its own arity, the fixed-arity types map to 0 through 3, and
            // anything else maps to -1.
            val typeId = when (obj) {
                is FunctionBase<*> -> obj.arity
                is Function0<*> -> 0
                is Function1<*, *> -> 1
                is Function2<*, *, *> -> 2
                is Function3<*, *, *, *> -> 3
                else -> -1
            }
            return typeId == arity
        }

        /**
         * The sentinel means no segment is held and is reported as an illegal state; any other
         * value is cast unchecked, so a non-Segment object throws ClassCastException.
         */
        fun asSegment(o: Any?): Segment? {
            if (o === SegmentMarkers.sentinel) {
                ErrorThrower.throwIllegalState("Does not contain segment")
                return null
            } else {
                return o as Segment
            }
        }

        fun isNoSegment(o: Any?): Boolean {
            return o === SegmentMarkers.sentinel
        }

        /**
         * null always passes; on a mismatch the message names the runtime class and the target,
         * such as "Foo cannot be cast to kotlin.jvm.functions.Function2", and the exception goes
         * through ObjectUtil.sanitizeStackTrace with this class's name before being thrown.
         */
        fun checkFunctionCast(arity: Int, obj: Any?) {
            if (obj != null && !isTypeOf(arity, obj)) {
                val cls = "kotlin.jvm.functions.Function$arity"
                val message = obj.javaClass.name + " cannot be cast to " + cls
                val e = ClassCastException(message)
                ObjectUtil.sanitizeStackTrace(e, CommonHelpers::class.java.name)
                throw e
            }
        }

        /**
         * Pads the upper-case hex code to four digits: 0x41 gives "uni0041", 0x20ac gives
         * "uni20AC", and codes above 0xFFFF get no padding, so 0x1F600 gives "uni1F600".
         */
        fun uniName(codePoint: Int): String {
            val hex: String = Integer.toString(codePoint, 16).uppercase(Locale.US)
            val prefix = when (hex.length) {
                1 -> "uni000"
                2 -> "uni00"
                3 -> "uni0"
                else -> "uni"
            }
            return prefix.plus(hex)
        }

        // Hand-written continuation state machine: label 0 starts waiting, label 1 resumes after close.
        fun awaitClose2(scope: ProducerChannel, action: CoroutineContextHolder, continuation: ContinuationBase): Any? {
            // Local copy of the close action; in the resume branch it is replaced by the copy
            // saved in the frame before suspension.
            var closeAction = action
            val frame: AwaitCloseContinuation =
                if (continuation is AwaitCloseContinuation && (continuation.label and Int.MIN_VALUE) != 0) {
                    continuation.label -= Int.MIN_VALUE
                    continuation
                } else {
                    AwaitCloseContinuation(continuation)
                }
            val result = frame.result
            when (frame.label) {
                0 -> {
                    // Label 0 is the first entry: a failed result is rethrown, then the call must
                    // come from the producer itself, checked by comparing the context's job
                    // element with scope.
                    ObjectUtil.throwOnFailure(result)
                    val context = frame.savedContext
                    if (context.lookup(ContextKeys.JOB) !== scope) {
                        ErrorThrower.throwIllegalState("awaitClose() can only be invoked from the producer context")
                        return null
                    }
                    val outcome: Any?
                    try {
                        // Action and label 1 are stored before suspending so a later resume enters
                        // the second branch with the action restored.
                        frame.savedAction = closeAction
                        frame.label = 1
                        // The cancellable task resumes the intercepted frame when scope.onClose
                        // fires; when awaitResult returns anything other than COROUTINE_SUSPENDED,
                        // control falls through and runs the action at once.
                        val task = CancellableTask(ObjectUtil.intercepted(frame), 1)
                        task.initCancellability()
                        scope.onClose(ResumeOnClose(task))
                        outcome = task.awaitResult()
                    } catch (e: Throwable) {
                        closeAction.run()
                        throw e
                    }
                    if (outcome === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                1 -> {
                    // On resume the outcome is checked; a cancellation or other failure still runs
                    // the close action first, then rethrows.
                    closeAction = frame.savedAction
                    try {
                        ObjectUtil.throwOnFailure(result)
                    } catch (e: Throwable) {
                        closeAction.run()
                        throw e
                    }
                }
                else -> {
                    ErrorThrower.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
            }
            // Shared exit: every path that reaches here runs the close action once and returns
            // Unit.
            closeAction.run()
            return Unit
        }

        /**
         * Collects candidate probe URLs from global settings; the LinkedHashSet keeps first-seen
         * order and drops duplicates, so a URL set under two keys appears once.
         */
        @JvmStatic fun getCaptivePortalUrls(context: Context): List<String> {
            val urls = LinkedHashSet<String>()
            // Without a content resolver the result is an empty list.
            val resolver = try {
                context.contentResolver
            } catch (e: Exception) {
                return urls.toList()
            }

            val settingKeys = listOf("captive_portal_http_url", "captive_portal_https_url")
            for (key in settingKeys) {
                try {
                    val url = Settings.Global.getString(resolver, key)
                    // Only non-blank values starting with "http" are kept, which admits both http
                    // and https; each key's read failure is ignored on its own.
                    if (!url.isNullOrBlank() && url.startsWith("http")) {
                        urls.add(url)
                    }
                } catch (e: Exception) {
                }
            }

            try {
                val serverHost = Settings.Global.getString(resolver, "captive_portal_server")
                if (!serverHost.isNullOrBlank() &&
                    !serverHost.contains("..") &&
                    !serverHost.contains("/")
                ) {
                    urls.add("http://$serverHost/generate_204")
                }
            } catch (e: Exception) {
            }

            return urls.toList()
        }

        /**
         * Reads a boolean from the app's manifest meta-data; a missing package logs and yields
         * false, and a missing bundle or key also yields false.
         */
        fun isContentSizingEnabled(context: Context): Boolean {
            val applicationContext = context.applicationContext
            val metaData = try {
                applicationContext.packageManager.getApplicationInfo(
                    applicationContext.packageName,
                    PackageManager.GET_META_DATA
                ).metaData
            } catch (e: PackageManager.NameNotFoundException) {
                Log.e("ContentSizingFlag", "Could not get metadata", e)
                null
            }

            return metaData?.getBoolean("io.flutter.embedding.android.EnableContentSizing", false)
                ?: false
        }

        /**
         * Saves the JSON first, then redraws every placed deadline widget from the saved copy.
         */
        @JvmStatic fun updateDeadlineWidgets(context: Context, dataJson: String) {
            val prefs = context.getSharedPreferences("deadline_widget", Context.MODE_PRIVATE)
            // apply() writes to disk in the background but updates the in-memory preferences at
            // once, so the getString below already sees dataJson.
            prefs.edit().putString("data_json_v1", dataJson).apply()

            val mgr = AppWidgetManager.getInstance(context)
            // With no widgets placed the id array is empty and only the saved data changes.
            val ids = mgr.getAppWidgetIds(ComponentName(context, DeadlineWidgetProvider::class.java))
            for (id in ids) {
                val json = prefs.getString("data_json_v1", null)
                val views = RemoteViews(context.packageName, R.layout.widget_deadline)

                val openIntent = Intent(context, MainActivity::class.java).apply {
                    putExtra("edu_target", "assignments")
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
                // Request code 0 with FLAG_UPDATE_CURRENT means all widgets share one
                // PendingIntent whose extras are replaced by the latest intent.
                val pending = PendingIntent.getActivity(
                    context,
                    0,
                    openIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                views.setOnClickPendingIntent(R.id.deadline_root, pending)

                var pendingCount = 0
                var todayCount = 0
                var overdueCount = 0
                var nextTitle = ""
                var nextDue = ""
                // Missing fields fall back to 0 or empty, and blank or malformed JSON keeps every
                // default because the exception is swallowed; for example
                // {"pending":3,"today":1,"overdue":2} shows 3 as the count and the overdue form of
                // the today line.
                try {
                    if (!json.isNullOrBlank()) {
                        val data = JSONObject(json)
                        pendingCount = data.optInt("pending", 0)
                        todayCount = data.optInt("today", 0)
                        overdueCount = data.optInt("overdue", 0)
                        nextTitle = (data.optString("next", "") ?: "")
                        nextDue = (data.optString("nextDue", "") ?: "")
                    }
                } catch (e: Exception) {}

                views.setTextViewText(R.id.deadline_count, pendingCount.toString())
                // The today line adds the overdue count only when it is above zero.
                views.setTextViewText(
                    R.id.deadline_today,
                    if (overdueCount > 0) "今天 $todayCount · 已截止 $overdueCount"
                    else "今天 $todayCount 条"
                )
                // Without a next title a prompt text is shown and the due line is cleared and
                // hidden; with a title the due line is visible only when nextDue is non-empty.
                if (nextTitle.isEmpty()) {
                    views.setTextViewText(R.id.deadline_next, "还没有录入作业，点这里添加")
                    views.setTextViewText(R.id.deadline_nextdue, "")
                    views.setViewVisibility(R.id.deadline_nextdue, android.view.View.GONE)
                } else {
                    views.setTextViewText(R.id.deadline_next, nextTitle)
                    views.setTextViewText(R.id.deadline_nextdue, nextDue)
                    views.setViewVisibility(
                        R.id.deadline_nextdue,
                        if (nextDue.isNotEmpty()) android.view.View.VISIBLE else android.view.View.GONE
                    )
                }

                mgr.updateAppWidget(id, views)
            }
        }

        @JvmStatic fun canonicalName(value: ValueSupplier): String? {
            // Produces a comparison form of a name value: the hex form is decoded back to its
            // string, then case and spacing are normalized; the !! throws if encodeName returns
            // null.
            var str: String = encodeName(value)!!
            // A leading '#' marks the hex form encodeName emits for non-string values; an escaped
            // "\#" starts with a backslash and does not match.
            if (str.length > 0 && str[0] == '#') {
                val end = str.length - 1
                val decoded: ByteArray
                try {
                    decoded = Encoders.hexEncoder.decode(str, end)
                } catch (e: Exception) {
                    // The decode failure is wrapped with the original exception as underlying
                    // before being reported.
                    val decodeException = DecodeException(
                        "exception decoding Hex string: " + e.message,
                        1
                    )
                    decodeException.underlying = e
                    ErrorThrower.throwIllegalArgument(decodeException, "unknown encoding in name: ")
                    return null
                }
                val parsed = try {
                    DerValue.fromByteArray(decoded)
                } catch (e: IOException) {
                    ErrorThrower.throwIllegalArgument(e, "unknown encoding in name: ")
                    return null
                }
                // Only string-typed DER values replace the text; other parsed values keep the
                // "#..." form.
                if (parsed is StringValue) {
                    str = parsed.asString()
                }
            }
            // ASCII upper-case letters are folded to lower case.
            val charArray = str.toCharArray()
            var changed = false
            for (i in charArray.indices) {
                val code = charArray[i].code
                if (65 <= code && 90 >= code) {
                    charArray[i] = (code + 32).toChar()
                    changed = true
                }
            }
            // A new string is built only when some letter changed.
            if (changed) {
                str = String(charArray)
            }
            val length = str.length
            // Strings shorter than two characters cannot hold an escape pair and are returned as
            // is.
            if (length < 2) {
                return str
            }
            // Escaped spaces ("\ ") are stripped from both ends.
            val last = length - 1
            var start = 0
            // Example: encodeName of " Foo  Bar" gives "\ Foo  Bar"; after folding, start moves to
            // 2 and the end scan finds no pair, leaving "foo  bar".
            while (start < last && str[start] == '\\' && str[start + 1] == ' ') {
                start += 2
            }
            val minEnd = start + 1
            var end = last
            // The end scan stops above start + 1, so it never removes characters already kept by
            // the start scan.
            while (end > minEnd && str[end - 1] == '\\' && str[end] == ' ') {
                end -= 2
            }
            if (start > 0 || end < last) {
                str = str.substring(start, end + 1)
            }
            // With no double space there is nothing to collapse, so the scan below is skipped.
            if (str.indexOf("  ") < 0) {
                return str
            }

            // Runs of spaces collapse to a single space.
            val stringBuffer = StringBuffer()
            var previous = str[0]
            stringBuffer.append(previous)
            for (index in 1 until str.length) {
                val ch = str[index]
                // A space is appended only when the previous kept character is not a space, so
                // "foo  bar" becomes "foo bar".
                if (previous != ' ' || ch != ' ') {
                    stringBuffer.append(ch)
                    previous = ch
                }
            }
            return stringBuffer.toString()
        }

        /**
         * Uses the first track whose MIME type starts with "image/"; tracks without a MIME type
         * are skipped, and with no image track metadata stays unchanged.
         */
        fun readImageMetadata(metadata: ImageInfo, extractor: MediaExtractor) {
            try {
                var rotation = 0
                for (i in 0 until extractor.trackCount) {
                    val format: MediaFormat = extractor.getTrackFormat(i)
                    val mime = format.getString(MediaFormat.KEY_MIME) ?: continue
                    if (mime.startsWith("image/")) {
                        // Rotation stays 0 when the track has no rotation key.
                        if (format.containsKey(MediaFormat.KEY_ROTATION)) {
                            rotation = format.getInteger(MediaFormat.KEY_ROTATION)
                        }
                        // Width and height keep the decoded orientation except at 90 or 270
                        // degrees: decoded 4000x3000 stores 3000x4000 at 90 and 4000x3000 at 0.
                        var w = metadata.decodedHeight
                        var h = metadata.decodedWidth
                        if (rotation != 90 && rotation != 270) {
                            val tmp = w
                            w = h
                            h = tmp
                        }
                        metadata.width = w
                        metadata.height = h
                        metadata.rotation = rotation
                        return
                    }
                }
            } catch (e: Exception) {
                // An extractor failure is only logged, so metadata keeps its earlier values.
                Log.e("MediaMetadataReader", "Failed to decode HEIF image using MediaExtractor", e)
            }
        }

        /**
         * Only a DispatchedResumable gets dispatch handling; any other target is resumed directly
         * at the end.
         */
        fun resumeCancellable(target: Resumable, result: Any?) {
            if (target is DispatchedResumable) {
                val dispatcher = target.dispatcher
                val continuation = target.continuation
                val exception = ResultUtil.exceptionOf(result)
                // A failed result is carried as FailedState so the dispatched task can rebuild the
                // failure later.
                val state: Any? = if (exception == null) result else FailedState(exception, false)
                continuation.getContext()
                val context = continuation.savedContext
                // When the dispatcher asks for it, the state and mode 1 are stored on target and
                // the task is handed to the dispatcher instead of running on this thread.
                if (dispatcher.isDispatchNeeded()) {
                    target.pendingState = state
                    target.resumeMode = 1
                    dispatcher.dispatch(context, target)
                    return
                }
                // Otherwise the resume runs on this thread's event loop.
                val eventLoop = EventLoops.current()
                if (eventLoop.useCount >= 4294967296L) {
                    // The loop is already busy: queue the task instead of running it nested.
                    target.pendingState = state
                    target.resumeMode = 1
                    var queue = eventLoop.queue
                    if (queue == null) {
                        queue = TaskQueue()
                        eventLoop.queue = queue
                    }
                    queue.addLast(target)
                } else {
                    // Raises the loop's use count; each exit path below lowers it once, including
                    // when the fatal-exception handler itself throws.
                    eventLoop.incrementUseCount(true)
                    try {
                        val job = context.lookup(ContextKeys.JOB) as JobCore?
                        if (job != null && !job.isActive()) {
                            val cancellation = job.cancellationException()
                            target.cancelCompletedResult(state, cancellation)
                            target.resumeWith(FailureResult(cancellation))
                        } else {
                            val countOrElement = target.countOrElement
                            // Thread-context elements are installed for the resume and restored in
                            // finally even if resumeWith throws; a changed context marks the
                            // continuation as undispatched.
                            val oldValue = ThreadContexts.updateContext(context, countOrElement)
                            if (oldValue !== ThreadContexts.NO_CHANGE) {
                                UndispatchedHelper.markUndispatched(continuation, context)
                            }
                            try {
                                continuation.resumeWith(result)
                            } finally {
                                ThreadContexts.restoreContext(context, oldValue)
                            }
                        }
                        // Runs queued unconfined tasks, including any queued during this resume,
                        // until none remain.
                        while (eventLoop.processNextUnconfined()) {
                        }
                    } catch (e: Throwable) {
                        // Failures from the resume or the queue go to target's fatal handler.
                        try {
                            target.handleFatalException(e, null)
                        } catch (e2: Throwable) {
                            eventLoop.decrementUseCount()
                            throw e2
                        }
                    }
                    eventLoop.decrementUseCount()
                }
                return
            }
            target.resumeWith(result)
        }

        /**
         * Writes "name=value": the type is looked up in hashtable for a display name, falling back
         * to its id, and the value goes through encodeName, so a type mapped to "cn" with value
         * "a,b" gives "cn=a\,b".
         */
        fun appendEntry(stringBuffer: StringBuffer, entry: AttributeEntry, hashtable: Hashtable<*, *>) {
            val name: String? = hashtable[entry.type] as String?
            stringBuffer.append(name ?: entry.type.id)
            stringBuffer.append('=')
            stringBuffer.append(encodeName(entry.value))
        }

        /**
         * Stores value big-endian in four bytes from offset, so 0x01020304 writes 01 02 03 04; the
         * array must have room up to offset + 3.
         */
        fun writeInt(bs: ByteArray, value: Int, offset: Int) {

            bs[offset + 0] = (value ushr 0x18).toByte()
            bs[offset + 1] = (value ushr 0x10).toByte()
            bs[offset + 2] = (value ushr 8).toByte()
            bs[offset + 3] = value.toByte()
        }

        /**
         * Returns a flat map describing the first Wi-Fi network; "known" false on its own means
         * the connectivity service was unavailable.
         */
        @JvmStatic fun getNetworkInfo(context: Context): Map<String, Any> {
            val connectivityManager = try {
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            } catch (e: Exception) {
                null
            }
            if (connectivityManager == null) {
                return Collections.singletonMap("known", false)
            }

            var wifiNetwork: android.net.Network? = null
            try {
                // The first network with Wi-Fi transport is used, and a failure during the scan
                // leaves it unset.
                for (network in connectivityManager.allNetworks) {
                    val caps = connectivityManager.getNetworkCapabilities(network)
                    if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        wifiNetwork = network
                        break
                    }
                }
            } catch (e: Exception) {}

            // Without Wi-Fi every status is false and both addresses empty, but "known" is true.
            if (wifiNetwork == null) {
                return mapOf(
                    "known" to true,
                    "connected" to false,
                    "validated" to false,
                    "captive" to false,
                    "isDefault" to false,
                    "ip" to "",
                    "gateway" to ""
                )
            }

            var ip = ""
            var gateway = ""
            try {
                val props = connectivityManager.getLinkProperties(wifiNetwork)
                // Only IPv4 is reported: the first IPv4 link address, and the gateway of the first
                // default route whose gateway is IPv4; missing properties give empty strings.
                val address = props?.linkAddresses?.firstOrNull { it.address is Inet4Address }?.address?.hostAddress ?: ""
                val route = props?.routes?.firstOrNull { it.isDefaultRoute && it.gateway is Inet4Address }?.gateway?.hostAddress ?: ""
                ip = address
                gateway = route
            } catch (e: Exception) {}

            // Each status below is queried separately and falls back to false on its own failure,
            // so one failing call does not blank the others.
            val isDefault = try {
                connectivityManager.activeNetwork == wifiNetwork
            } catch (e: Exception) { false }

            val validated = try {
                val caps = connectivityManager.getNetworkCapabilities(wifiNetwork)
                caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            } catch (e: Exception) { false }

            val captive = try {
                val caps = connectivityManager.getNetworkCapabilities(wifiNetwork)
                caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL)
            } catch (e: Exception) { false }

            return mapOf(
                "known" to true,
                "connected" to true,
                "validated" to validated,
                "captive" to captive,
                "isDefault" to isDefault,
                "ip" to ip,
                "gateway" to gateway
            )
        }

        /**
         * Turns a value into escaped text: plain strings are used directly, while other values
         * become '#' plus the hex of their encoding, which canonicalName decodes again.
         */
        fun encodeName(value: ValueSupplier): String? {
            val stringBuffer = StringBuffer()
            var i = 0
            if (value is StringValue && value !is BinaryStringValue) {
                val text = value.asString()
                // A string starting with '#' gets a leading backslash so it is not read as the hex
                // form; the escape loop then starts after that "\#".
                if (text.length > 0 && text[0] == '#') stringBuffer.append('\\')
                stringBuffer.append(text)
            } else {
                try {
                    // Non-string values and binary strings take the hex form; an encoding failure
                    // is reported through ErrorThrower.
                    stringBuffer.append('#')
                    val encoded = value.toPrimitive().encoded()
                    val encoder = Encoders.hexEncoder
                    stringBuffer.append(HexUtil.fromBytes(Encoders.encode(encoded, encoded.size)))
                } catch (e: IOException) {
                    ErrorThrower.throwIllegalArgument("Other value has no encoded form")
                    return null
                }
            }
            // Special characters are escaped with a backslash; a leading "\#" is left as is.
            var length = stringBuffer.length
            var index = if (stringBuffer.length >= 2 && stringBuffer[0] == '\\' && stringBuffer[1] == '#') 2 else 0
            while (index != length) {
                val ch = stringBuffer[index]
                // Each special character gets a backslash and index jumps past both, with length
                // kept in step with the buffer, so "a,b=c" becomes "a\,b\=c".
                if (ch == '\"' || ch == '\\' || ch == '+' || ch == ',' || ch == ';' || ch == '<' || ch == '=' ||
                    ch == '>'
                ) {
                    stringBuffer.insert(index, "\\")
                    index += 2
                    length++
                } else {
                    index++
                }
            }
            // Leading and trailing spaces are escaped too.
            if (stringBuffer.length > 0) {
                // Each leading space gets a backslash and i moves past the pair, so " a" becomes
                // "\ a"; i then bounds the trailing scan, so an all-space string is not escaped
                // twice.
                while (stringBuffer.length > i && stringBuffer[i] == ' ') {
                    stringBuffer.insert(i, "\\")
                    i += 2
                }
            }
            var end = stringBuffer.length - 1
            // Trailing spaces are escaped from the right: "a  " becomes "a\ \ ", as each insert
            // shifts the space right and end steps to the previous character.
            while (end >= i && stringBuffer[end] == ' ') {
                stringBuffer.insert(end, '\\')
                end--
            }
            return stringBuffer.toString()
        }
    }
}
