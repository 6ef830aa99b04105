/*
 * Static helpers for an Android app that hosts a Flutter engine. They schedule class-reminder
 * alarms from a JSON list, build the PendingIntents those alarms and a pickup shortcut use, and
 * refresh a home-screen widget. Beside these sit byte utilities (xor, little-endian read and
 * write, deflate, inflate and concatenation), coroutine helpers, distinguished-name comparison,
 * version parsing and key-template lookup. scheduleReminders first calls cancelStoredAlarms, and
 * both rebuild PendingIntents through buildReminderIntent, so the same id yields a matching alarm.
 * The static assets field is shared state: openAsset reads it and isInitialized reports whether it
 * has been set.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.rimuru.auto_eval_app.ClassReminderReceiver;
import com.rimuru.auto_eval_app.PickupActivity;

import io.flutter.plugins.GeneratedPluginRegistrant;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.ExceptionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public abstract class AlarmReminders {
    public static AssetManager assets = null;
    public static final Marker closedToken = new Marker("CLOSED", 6);
    public static final Marker conditionFalseToken = new Marker("CONDITION_FALSE", 6);
    public static final byte[] version015 = {48, 49, 53, 0};
    public static final byte[] version010 = {48, 49, 48, 0};
    public static final byte[] version009 = {48, 48, 57, 0};
    public static final byte[] version005 = {48, 48, 53, 0};
    public static final byte[] version001a = {48, 48, 49, 0};
    public static final byte[] version001b = {48, 48, 49, 0};
    public static final byte[] version002 = {48, 48, 50, 0};

    /**
     * Cancels the alarms recorded in stored preferences, then reads jsonList as an array of
     * objects with id, triggerAtMillis, title and body. Only items whose trigger time lies after
     * now are scheduled, so a missing triggerAtMillis, read as 0, is skipped. If the top-level
     * JSON is malformed, the exception is swallowed and nothing new is scheduled.
     */
    public static void scheduleReminders(Context context, String jsonList) {
        cancelStoredAlarms(context);
        try {
            JSONArray items = new JSONArray(jsonList);
            long now = System.currentTimeMillis();
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            int length = items.length();
            for (int i = 0; i < length; i++) {
                try {
                    JSONObject item = items.getJSONObject(i);
                    int id = item.optInt("id", i);
                    long triggerAt = item.optLong("triggerAtMillis", 0L);
                    if (triggerAt > now) {
                        // A missing title takes a fixed default string, and a missing body becomes
                        // empty.
                        String title = item.optString("title", "快上课了");
                        String body = item.optString("body", "");
                        // The request code is the id, so scheduling an id again updates the
                        // existing PendingIntent's extras (FLAG_UPDATE_CURRENT). Setting an alarm
                        // with it then replaces the earlier alarm for that id.
                        PendingIntent alarmPendingIntent = buildReminderIntent(context, id, title, body);
                        try {
                            // On API 31+ exact alarms need permission. Without it the alarm may
                            // fire anywhere in a 10 minute (600000 ms) window starting at
                            // triggerAt.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
                                alarmManager.setWindow(AlarmManager.RTC_WAKEUP, triggerAt, 600000L, alarmPendingIntent);
                            } else {
                                // Exact delivery that may fire even while the device is idle.
                                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, alarmPendingIntent);
                            }
                        } catch (SecurityException e) {
                            // Exact alarms refused: fall back to a wider window
                            try {
                                // 900000 ms is 15 minutes. If this call fails as well, the item
                                // stays unscheduled and the loop moves on.
                                alarmManager.setWindow(AlarmManager.RTC_WAKEUP, triggerAt, 900000L, alarmPendingIntent);
                            } catch (Exception ignored) {
                            }
                        }
                    }
                } catch (Exception e) {
                    // A failure on one item ends the whole method, so items after it are not
                    // scheduled.
                    return;
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * DispatchedResumable uses its own toString; any other continuation becomes its toString, then
     * "@", then its hex identity hash. If building that string throws, the throwable is wrapped in
     * a FailureResult, and the return picks the class name in place of toString.
     */
    public static final String toDebugString(Resumable continuation) {
        if (continuation instanceof DispatchedResumable) {
            return continuation.toString();
        }
        Object result;
        try {
            result = continuation + "@" + identityHashHex(continuation);
        } catch (Throwable e) {
            result = new FailureResult(e);
        }
        return (String) (ResultUtil.exceptionOf(result) != null
                ? continuation.getClass().getName() + "@" + identityHashHex(continuation)
                : result);
    }

    /**
     * Runs check and returns its result, logging message under the ReflectionGuard tag when it is
     * false. A ClassNotFoundException or NoSuchMethodException from the check is logged with a
     * prefix naming it and yields false. Any other exception propagates.
     */
    public static final boolean checkReflection(String message, Function0<Boolean> check) {
        try {
            // Declares the checked exceptions the reflective check may raise, so they can be caught below
            if (false) {
                throw (ClassNotFoundException) null;
            }
            if (false) {
                throw (NoSuchMethodException) null;
            }
            boolean passed = (Boolean) check.invoke();
            if (!passed) {
                Log.e("ReflectionGuard", message);
            }
            return passed;
        } catch (ClassNotFoundException e) {
            Log.e("ReflectionGuard", "ClassNotFound: ".concat(message));
        } catch (NoSuchMethodException e) {
            Log.e("ReflectionGuard", "NoSuchMethod: ".concat(message));
        }
        return false;
    }

    /**
     * Writes the low numberOfBytes bytes of value, least significant first, and drops the higher
     * bytes. For example, 0x1234 with 2 bytes writes 0x34 then 0x12.
     */
    public static void writeLittleEndian(ByteArrayOutputStream buffer, long value, int numberOfBytes) throws IOException {
        byte[] bytes = new byte[numberOfBytes];
        for (int i = 0; i < numberOfBytes; i++) {
            bytes[i] = (byte) ((value >> (i * 8)) & 255);
        }
        buffer.write(bytes);
    }

    /**
     * Only the low 16 bits are kept: 70000 (0x11170) writes 0x70 and 0x11 and loses the leading 1.
     */
    public static void writeUInt16(ByteArrayOutputStream buffer, int value) throws IOException {
        writeLittleEndian(buffer, value, 2);
    }

    /**
     * Writes the xor of length bytes from x and y into output, advancing all three buffer
     * positions by length. A negative length, or any buffer with fewer than length bytes
     * remaining, is rejected through ErrorThrower before any buffer moves.
     */
    public static final void xor(ByteBuffer output, ByteBuffer x, ByteBuffer y, int length) {
        if (length >= 0 && x.remaining() >= length && y.remaining() >= length && output.remaining() >= length) {
            for (int i = 0; i < length; i++) {
                output.put((byte) (x.get() ^ y.get()));
            }
            return;
        }
        ErrorThrower.throwIllegalArgument("That combination of buffers, offsets and length to xor result in out-of-bond accesses.");
    }

    /**
     * Returns a new array where entry i is x[offsetX + i] ^ y[offsetY + i]. The bound is written
     * as x.length - length >= offsetX so that offsetX + length cannot overflow. With x.length 10
     * and length 6, offsetX 4 passes and offsetX 5 fails.
     */
    public static final byte[] xor(byte[] x, int offsetX, byte[] y, int offsetY, int length) {
        if (length >= 0 && x.length - length >= offsetX && y.length - length >= offsetY) {
            byte[] result = new byte[length];
            for (int i = 0; i < length; i++) {
                result[i] = (byte) (x[i + offsetX] ^ y[i + offsetY]);
            }
            return result;
        }
        ErrorThrower.throwIllegalArgument("That combination of buffers, offsets and length to xor result in out-of-bond accesses.");
        return null;
    }

    /**
     * Whole-array xor; arrays of different lengths are rejected rather than truncated.
     */
    public static final byte[] xor(byte[] x, byte[] y) {
        if (x.length == y.length) {
            return xor(x, 0, y, 0, x.length);
        }
        ErrorThrower.throwIllegalArgument("The lengths of x and y should match.");
        return null;
    }

    /**
     * Reads the JSON array stored under items_json in the class_reminder_alarms preferences. For
     * each entry it rebuilds the reminder PendingIntent with the same id and cancels both the
     * alarm and the PendingIntent. Intent matching ignores extras, so the title and body defaults
     * here do not change which alarm is found. With no stored value there is nothing to cancel,
     * and a parse error ends the loop quietly.
     */
    public static void cancelStoredAlarms(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        String itemsJson = context.getSharedPreferences("class_reminder_alarms", Context.MODE_PRIVATE).getString("items_json", null);
        if (itemsJson != null) {
            try {
                JSONArray items = new JSONArray(itemsJson);
                int length = items.length();
                for (int i = 0; i < length; i++) {
                    JSONObject item = items.getJSONObject(i);
                    // Falls back to the index just as scheduleReminders does, so the request codes
                    // line up.
                    int id = item.optInt("id", i);
                    String title = item.optString("title", "");
                    String body = item.optString("body", "");
                    PendingIntent reminderIntent = buildReminderIntent(context, id, title, body);
                    alarmManager.cancel(reminderIntent);
                    reminderIntent.cancel();
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Validates a half-open range against size. (2, 5, 4) fails the bounds check with
     * IndexOutOfBoundsException; (3, 2, 4) passes it but fails the order check; (2, 2, 4) is an
     * accepted empty range.
     */
    public static void checkRange(int fromIndex, int toIndex, int size) {
        if (fromIndex < 0 || toIndex > size) {
            throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + size);
        }
        if (fromIndex <= toIndex) {
            return;
        }
        ErrorThrower.throwIllegalArgument("fromIndex: " + fromIndex + " > toIndex: " + toIndex);
    }

    /**
     * Builds an activity PendingIntent that opens PickupActivity with the destination key in the
     * dest extra. NEW_TASK lets the activity start from a non-activity context. The request code
     * is id + 200, so id 3 gives 203, and FLAG_UPDATE_CURRENT replaces the extra of an existing
     * intent that has that code.
     */
    public static PendingIntent buildPickupIntent(Context context, int id, PickupItem destination) {
        Intent intent = new Intent(context, PickupActivity.class);
        intent.putExtra("dest", destination.key);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, id + 200, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Compresses input as a zlib stream at level 1, the fastest setting. Closing the
     * DeflaterOutputStream finishes the stream before the bytes are collected. A Deflater passed
     * in is not ended by the stream, so end() in finally frees its native memory.
     */
    public static byte[] deflate(byte[] input) throws IOException {
        Deflater deflater = new Deflater(1);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflaterOut = new DeflaterOutputStream(out, deflater)) {
            deflaterOut.write(input);
        } finally {
            deflater.end();
        }
        return out.toByteArray();
    }

    /**
     * Joins the arrays in order, and no arrays gives an empty result. Lengths are summed first
     * with the test resultLen > Integer.MAX_VALUE - length. A total beyond the int range is then
     * reported through ErrorThrower instead of wrapping to a negative size.
     */
    public static byte[] concat2(byte[]... arrays) {
        int resultLen = 0;
        for (byte[] array : arrays) {
            if (resultLen > Integer.MAX_VALUE - array.length) {
                ErrorThrower.throwGeneralSecurity("exceeded size limit");
                return null;
            }
            resultLen += array.length;
        }
        byte[] result = new byte[resultLen];
        int offset = 0;
        for (byte[] array : arrays) {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }
        return result;
    }

    /**
     * Compares the declared return type for exact equality, so a method returning a subclass, or
     * the boxed form of a primitive, does not count.
     */
    public static boolean returnsType(Method method, ClassHolder classReference) {
        Class retType = classReference.getJavaClass();
        return method.getReturnType().equals(retType);
    }

    /**
     * Renders the bytes as a C-style escaped string: named escapes for control characters and
     * quotes, printable ASCII 32 to 126 unchanged, and everything else as octal.
     */
    public static String escapeBytes(CodedInput input) {
        StringBuilder builder = new StringBuilder(input.size());
        for (int i = 0; i < input.size(); i++) {
            byte b = input.byteAt(i);
            switch (b) {
                case 7: /*\a*/
                    builder.append("\\a");
                    break;
                case 8: /*\b*/
                    builder.append("\\b");
                    break;
                case 9: /*\t*/
                    builder.append("\\t");
                    break;
                case 10: /*\n*/
                    builder.append("\\n");
                    break;
                case 11: /*\v*/
                    builder.append("\\v");
                    break;
                case 12: /*\f*/
                    builder.append("\\f");
                    break;
                case 13: /*\r*/
                    builder.append("\\r");
                    break;
                case 34: /*"*/
                    builder.append("\\\"");
                    break;
                case 39: /*'*/
                    builder.append("\\'");
                    break;
                case 92: /*\\*/
                    builder.append("\\\\");
                    break;
                default:
                    if (b >= 32 && b <= 126) {
                        builder.append((char) b);
                        break;
                    }
                    // Non-printable bytes become three-digit octal escapes
                    builder.append('\\');
                    // The masks make sign extension of negative bytes harmless. Byte 200, stored
                    // as -56, gives digits 3, 1, 0, that is \310, and -1 gives \377.
                    builder.append((char) (((b >>> 6) & 3) + 48));
                    builder.append((char) (((b >>> 3) & 7) + 48));
                    builder.append((char) ((b & 7) + 48));
                    break;
            }
        }
        return builder.toString();
    }

    // Walks the segment list from startSegment, appending new segments as needed,
    // until one with an id of at least the requested one that is not removed is found.
    public static final Object findSegment(long id, ChannelSegment startSegment) {
        Segment current = startSegment;
        ChannelSegmentCreator creator = ChannelSegmentCreator.INSTANCE;
        while (true) {
            long currentId = current.id;
            if (currentId >= id && !current.isRemoved()) {
                return current;
            }
            AtomicReferenceFieldUpdater nextUpdater = LinkedNode.nextUpdater;
            Object next = nextUpdater.get(current);
            Marker closed = closedToken;
            // A closed marker in place of a successor means the chain is closed, and the marker
            // itself is returned instead of a segment.
            if (next == closed) {
                return closed;
            }
            Segment nextSegment = (Segment) next;
            if (nextSegment != null) {
                current = nextSegment;
                continue;
            }
            // No successor yet: a segment with the next id is created and compareAndSet tries to
            // link it. If another thread links one first, the inner loop stops once next is
            // non-null, and the outer loop follows whatever was linked.
            Segment newSegment = (Segment) creator.invoke(currentId + 1L, current);
            do {
                if (nextUpdater.compareAndSet(current, null, newSegment)) {
                    // If current was marked removed while it was the tail, remove() is called now
                    // that it has a successor.
                    if (current.isRemoved()) {
                        current.remove();
                    }
                    current = newSegment;
                    break;
                }
            } while (nextUpdater.get(current) == null);
        }
    }

    /**
     * Looks up a key template by name in the registry's template map. A name with no entry throws
     * GeneralSecurityException carrying that name.
     */
    public static KeyTemplateSpec getKeyTemplate(String keyTemplateLite) throws GeneralSecurityException {
        // Reading a static field makes sure the registry class is initialized
        Object registryState = KeyRegistry.stateRef;
        Map templates;
        synchronized (KeyRegistry.class) {
            templates = Collections.unmodifiableMap(KeyRegistry.templates);
        }
        KeyTemplateSpec template = (KeyTemplateSpec) templates.get(keyTemplateLite);
        if (template == null) {
            throw new GeneralSecurityException("cannot find key template: " + keyTemplateLite);
        }
        return template;
    }

    /**
     * Uses System.identityHashCode, so any overridden hashCode is ignored; a hash of 255 becomes
     * "ff".
     */
    public static final String identityHashHex(Object object) {
        return Integer.toHexString(System.identityHashCode(object));
    }

    /**
     * Opens path from the shared assets field. An unset field is only logged, after which the call
     * fails on the null field. That exception, like an IOException from open, is rethrown
     * unchecked through sneakyThrow.
     */
    public static InputStream openAsset(final String path) {
        try {
            if (!isInitialized()) {
                Log.e("PdfBox-Android", "PDFBoxResourceLoader is not initialized, call PDFBoxResourceLoader.init() before use");
            }
            return assets.open(path);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Passes exception to each registered handler in turn. A handler that throws does not stop the
     * loop: its failure goes to the current thread's uncaught-exception handler, wrapped with the
     * original attached as suppressed unless the handler rethrew the original itself. The context
     * is then attached as a suppressed diagnostic, and the original goes to that same
     * uncaught-exception handler.
     */
    public static final void handleCoroutineException(ExecutionContext context, Throwable exception) {
        for (ExceptionHandler handler : ExceptionHandlers.handlers) {
            try {
                handler.handleException(exception);
            } catch (Throwable e) {
                Throwable reported;
                if (exception == e) {
                    reported = exception;
                } else {
                    reported = new RuntimeException("Exception while trying to handle coroutine exception", e);
                    ExceptionsKt.addSuppressed(reported, exception);
                }
                Thread currentThread = Thread.currentThread();
                currentThread.getUncaughtExceptionHandler().uncaughtException(currentThread, reported);
            }
        }
        try {
            // Attaching the diagnostic is best effort, so a failure here does not keep the
            // exception from reaching the handler below.
            ExceptionsKt.addSuppressed(exception, new ContextDiagnosticException(context));
        } catch (Throwable ignored) {
        }
        Thread currentThread = Thread.currentThread();
        currentThread.getUncaughtExceptionHandler().uncaughtException(currentThread, exception);
    }

    /**
     * Finds obj among entries whose hashes are sorted ascending. binarySearch can land anywhere
     * inside a run of equal hashes, so the code scans forward and then backward from the hit. A
     * miss from binarySearch is returned as its own negative insertion point. For hashes [5, 7, 7,
     * 9] and hash 7 with no equal item: a hit at 1 checks index 2, stops with end 3, checks index
     * 0, and returns ~3, which is -4.
     */
    public static final int indexOfValue(HashedArray map, Object obj, int hash) {
        int size = map.size;
        if (size == 0) {
            return -1;
        }
        int index;
        try {
            index = Arrays.binarySearch(map.hashes, 0, size, hash);
        } catch (IndexOutOfBoundsException e) {
            throw new ConcurrentModificationException();
        }
        if (index < 0 || Intrinsics.areEqual(obj, map.items[index])) {
            return index;
        }
        int end;
        for (end = index + 1; end < size && map.hashes[end] == hash; end++) {
            if (Intrinsics.areEqual(obj, map.items[end])) {
                return end;
            }
        }
        for (int i = index - 1; i >= 0 && map.hashes[i] == hash; i--) {
            if (Intrinsics.areEqual(obj, map.items[i])) {
                return i;
            }
        }
        // Not found: encode the insertion point after the run of equal hashes
        return ~end;
    }

    public static boolean isInitialized() {
        return assets != null;
    }

    /**
     * Accepts only major.minor.patch with an optional -suffix. "1.2.3-beta" gives (1, 2, 3,
     * "beta"), "1.2.3" gives an empty pre-release, and "1.2" or blank input gives null. A part too
     * large for int, such as 3000000000, makes parseInt throw NumberFormatException instead of
     * returning null.
     */
    public static SemanticVersion parseVersion(String version) {
        if (version == null || StringsKt.isBlank(version)) {
            return null;
        }
        String versionPattern = "(\\d+)(?:\\.(\\d+))(?:\\.(\\d+))(?:-(.+))?";
        Pattern pattern = Pattern.compile(versionPattern);
        Matcher matcher = pattern.matcher(version);
        boolean match = matcher.matches();
        if (!match) {
            return null;
        }
        String major = matcher.group(1);
        if (major == null) {
            return null;
        }
        int majorInt = Integer.parseInt(major);
        String minor = matcher.group(2);
        if (minor == null) {
            return null;
        }
        int minorInt = Integer.parseInt(minor);
        String patch = matcher.group(3);
        if (patch == null) {
            return null;
        }
        int patchInt = Integer.parseInt(patch);
        String preRelease = matcher.group(4);
        if (preRelease == null) {
            preRelease = "";
        }
        return new SemanticVersion(majorInt, minorInt, patchInt, preRelease);
    }

    /**
     * Builds the broadcast PendingIntent for ClassReminderReceiver with the id as request code.
     * The notification id is 2000 + id % 1000: ids 1234 and 234 both give 2234, and -5 gives 1995
     * because Java's remainder keeps the sign. FLAG_IMMUTABLE is required for PendingIntents from
     * API 31 on.
     */
    public static PendingIntent buildReminderIntent(Context context, int id, String title, String body) {
        Intent intent = new Intent(context, ClassReminderReceiver.class);
        intent.putExtra("title", title);
        intent.putExtra("body", body);
        intent.putExtra("notif_id", 2000 + (id % 1000));
        return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    // Adds an element to a value that is either empty (null), a single element, or an ArrayList of elements.
    public static final Object appendToList(Object current, Object element) {
        if (current == null) {
            return element;
        }
        // An existing list grows in place and the same object is returned.
        if (current instanceof ArrayList) {
            ((ArrayList) current).add(element);
            return current;
        }
        // Second element: a list with room for four is started, holding the old value and the new
        // one.
        ArrayList list = new ArrayList(4);
        list.add(current);
        list.add(element);
        return list;
    }

    /**
     * Two components match when they hold the same number of values and their entries agree
     * position by position. Identical references are skipped, a null on one side fails, types must
     * be equal, and values are compared by canonical string form. Order matters, so the same
     * entries in another order do not match.
     */
    public static boolean equivalentKeys(NameComponent firstKey, NameComponent secondKey) {
        if (firstKey.values.elements.length == secondKey.values.elements.length) {
            TypeAndValue[] entries1 = firstKey.entries();
            TypeAndValue[] entries2 = secondKey.entries();
            if (entries1.length == entries2.length) {
                for (int j = 0; j != entries1.length; j++) {
                    if (entries1[j] != entries2[j]) {
                        TypeAndValue entry1 = entries1[j];
                        TypeAndValue entry2 = entries2[j];
                        if (entry1 == null || entry2 == null) {
                            return false;
                        }
                        if (!entry1.type.isEqual(entry2.type)) {
                            return false;
                        }
                        String name1 = CommonHelpers.canonicalName(entry1.value);
                        String name2 = CommonHelpers.canonicalName(entry2.value);
                        if (!name1.equals(name2)) {
                            return false;
                        }
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Pairs the components of a and b one to one, regardless of order: each component of a must
     * match a still-unmatched equivalent in b. The arrays are cloned so that nulling matched
     * components of b leaves the originals untouched. Differing lengths fail at once.
     */
    public static boolean matchesKeysets(DistinguishedName a, DistinguishedName b) {
        NameComponent[] keys1 = a.components.clone();
        NameComponent[] keys2 = b.components.clone();

        if (keys1.length != keys2.length) {
            return false;
        }
        // Search from the end when the first components have different types
        boolean revertKeysOrder = keys1[0].first() != null && keys2[0].first() != null && !keys1[0].first().type.isEqual(keys2[0].first().type);
        boolean result = true;
        for (int j = 0; j != keys1.length; j++) {
            NameComponent k1 = keys1[j];
            result = false;

            if (revertKeysOrder) {
                for (int i = keys2.length - 1; i >= 0; i--) {
                    if (keys2[i] != null && equivalentKeys(k1, keys2[i])) {
                        result = true;
                        // Consumes the match, so one component of b cannot pair with two of a.
                        keys2[i] = null;
                        break;
                    }
                }
            } else {
                for (int i = 0; i != keys2.length; i++) {
                    if (keys2[i] != null && equivalentKeys(k1, keys2[i])) {
                        result = true;
                        keys2[i] = null;
                        break;
                    }
                }
            }
            if (!result) {
                return false;
            }
        }
        return result;
    }

    public abstract Object doTag();

    public abstract AlarmReminders createFromContext(String patternString, Function1 callback);

    /**
     * Reads exactly len bytes, looping because read may return fewer than asked. End of stream
     * before len bytes is reported as an illegal-state error, and len 0 returns an empty array
     * without reading.
     */
    public static byte[] readFully(InputStream stream, int len) throws IOException {
        byte[] out = new byte[len];
        int offset = 0;

        int bytesRead;
        while ((offset < len) && ((bytesRead = stream.read(out, offset, len - offset)) >= 0)) {
            offset += bytesRead;
        }

        if (offset < len) { // 沒讀滿
            ErrorThrower.throwIllegalState("Not enough bytes to read: " + len);
            return null;
        }
        return out;
    }

    /**
     * compressedSize is the exact number of compressed bytes expected from the stream, and
     * uncompressedSize is the size of the output buffer. Data left over after compressedSize bytes,
     * output larger than uncompressedSize, or a stream ending early all throw.
     */
    public static byte[] inflateStream(FileInputStream stream, int compressedSize, int uncompressedSize) throws IOException {
        Inflater inflater = new Inflater();
        try {
            byte[] decodedData = new byte[uncompressedSize];
            // Input is fed in chunks of up to 2048 bytes. A chunk that runs past compressedSize makes
            // the count check below fail.
            byte[] buffer = new byte[2048];
            int outputOffset = 0;
            int totalBytesRead = 0;
            // Ends at the end of the deflate data or when a preset dictionary is required; the
            // check below adds the byte limit.
            while (!inflater.finished() && !inflater.needsDictionary()) {
                // stop once compressedSize bytes have been consumed
                if (totalBytesRead >= compressedSize) break;

                int bytesRead = stream.read(buffer);
                if (bytesRead < 0) {
                    throw new IllegalStateException("Invalid zip data. Stream ended after " + totalBytesRead + " bytes. Expected " + compressedSize + " bytes");
                }

                inflater.setInput(buffer, 0, bytesRead);
                try {
                    // Output goes into the unused tail of decodedData, so uncompressedSize caps
                    // the total inflated bytes.
                    outputOffset += inflater.inflate(decodedData, outputOffset, uncompressedSize - outputOffset);
                } catch (DataFormatException e) {
                    throw new IllegalStateException(e.getMessage());
                }
                totalBytesRead += bytesRead;
            }
            // If the data ends inside the first 2048-byte chunk while compressedSize is 3000, the
            // loop stops with 2048 bytes read and this check throws.
            if (totalBytesRead != compressedSize) {
                throw new IllegalStateException("Didn't read enough bytes during decompression. expected=" + compressedSize + " actual=" + totalBytesRead);
            }
            // Reached when compressedSize bytes were fed but the end of the deflate data was not
            // seen, including when a preset dictionary is needed.
            if (!inflater.finished()) {
                throw new IllegalStateException("Inflater did not finish");
            }
            return decodedData;
        } finally {
            // Runs on every path, freeing the inflater's native memory.
            inflater.end();
        }
    }

    /**
     * Assembles len bytes least significant first: bytes 0x01, 0x02 give 0x0201, which is 513.
     */
    public static long readLittleEndianLong(InputStream stream, int len) throws IOException {
        // Bytes are stored little endian
        byte[] bytes = readFully(stream, len);
        long value = 0;
        for (int i = 0; i < len; i++) {
            value += ((long) (bytes[i] & 0xFF)) << (i * 8);
        }
        return value;
    }


    /**
     * Looks up GeneratedPluginRegistrant.registerWith(PluginEngine) by reflection and invokes it
     * statically with engine. Any failure, including an exception thrown inside registration, is
     * logged and swallowed, so the engine runs on without those plugins.
     */
    public static void registerPlugins(final PluginEngine engine) {
        try {
            Class<?> clazz = GeneratedPluginRegistrant.class;
            Class args = PluginEngine.class;
            Method method = clazz.getDeclaredMethod("registerWith", args);
            method.invoke(null, engine);
        } catch (Exception e) {
            Log.e("GeneratedPluginsRegister", "Tried to automatically register plugins with " + "FlutterEngine (" + engine + ") but could not find or invoke the GeneratedPluginRegistrant.");
            Log.e("GeneratedPluginsRegister", "Received exception while registering", e);
        }
    }

    /**
     * Reads the widget's current option bundle and passes it, with a layout function, to
     * SizeUtils.buildRemoteViews. The resulting views are then pushed to that widget id.
     */
    public static void updateWidget(Context context, AppWidgetManager manager, int id) {
        Bundle options = manager.getAppWidgetOptions(id);
        manager.updateAppWidget(id, SizeUtils.buildRemoteViews(options, new WidgetLayoutFunction(context, 0)));
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the throwable is thrown as-is with no
        // checked-exception check. The RuntimeException return type only lets callers write throw
        // sneakyThrow(e); the method never returns.
        throw (T) thrown;
    }
}
