/*
 * Covers an assortment of helpers under Robolectric: job and continuation resumption, channel
 * segments, class references and function arity, small collections, text search, byte streams,
 * metadata extraction, transforms and versions, media reads, and Android display helpers. The job
 * and continuation tests use anonymous subclasses that append events to log, so each test checks
 * the exact order of those events. JUnit creates a fresh instance per test, so log starts empty
 * each time. Static state that a test changes (exception handlers, the uncaught handler, assets)
 * is reset in finally blocks.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.AlarmReminders.*;

import android.app.Activity;
import android.graphics.Rect;
import android.media.*;
import android.os.Bundle;
import androidx.window.sidecar.SidecarDisplayFeature;
import java.io.*;
import java.util.*;
import java.util.concurrent.CancellationException;
import java.util.regex.Pattern;
import kotlin.Pair;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import org.apache.tika.metadata.Metadata;
import org.apache.tika.parser.external.ExternalParser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class LibPartsTest {
  static final CommonHelpers.Companion H = CommonHelpers.Companion;
  final List<String> log = new ArrayList<>();

  /**
   * Logs the name followed by the cause's message, or "-" when the cause is null, as on normal
   * completion.
   */
  JobNode node(String n) {
    return new JobNode() {
      public void handle(Throwable c) { log.add(n + (c == null ? "-" : c.getMessage())); }
    };
  }

  /**
   * Logs the value it is resumed with, runs body, then returns that value unchanged.
   */
  ContinuationBase cont(ExecutionContext ctx, Runnable body) {
    return new ContinuationBase(ctx) {
      protected Object invokeSuspend(Object r) { log.add("" + r); body.run(); return r; }
    };
  }

  @Test public void jobHandlers() {
    // j starts active; k starts inactive and must be started.
    JobCore j = new JobCore(true), k = new JobCore(false);
    Handle a = H.subscribeInternal(j, node("a"), 0);
    // With one handler on an empty job, the handler itself becomes the job's state.
    assertSame(a, j.currentState());
    H.subscribeInternal(j, node("b"), 1);
    j.cancel(new CancellationException("x"));
    // Mode 2 after cancellation runs at once with cause "x" and returns NoOpHandle, so "cx" is
    // logged before b.
    assertSame(NoOpHandle.INSTANCE, H.subscribeInternal(j, node("c"), 2));
    // Mode 0 registered after cancellation never runs, which is why no "d" entry appears.
    H.subscribeInternal(j, node("d"), 0);
    H.subscribeInternal(j, node("e"), 1);
    j.complete("r");
    // Mode 1 handlers (b, e) run at completion, and mode 3 after completion runs at once; all
    // report cause "x" although complete("r") was called.
    H.subscribeInternal(j, node("f"), 3);
    H.subscribeInternal(k, node("k"), 1);
    // An inactive job keeps its handlers in an InactiveList until start returns true; after normal
    // completion the causes are null ("k-", "m-").
    assertTrue(k.currentState() instanceof InactiveList && k.start());
    k.complete("ok");
    H.subscribeInternal(k, node("m"), 2);
    assertEquals(List.of("ax", "cx", "bx", "ex", "fx", "k-", "m-"), log);
    // Wrapping a ChainedCancelHandler in another unwraps it, so handle is still the original.
    assertSame(a, new ChainedCancelHandler(new ChainedCancelHandler(a, null), null).handle);
    var ce = new CancellationException();
    Function1 f = x -> x;
    // Expected equal although only the result value matches.
    assertEquals(new CompletedContinuation("r", null, null, null), new CompletedContinuation("r", f, ce, 0x14));
    // Failures compare by exception identity, so two distinct exceptions differ.
    assertNotEquals(new FailureResult(ce), new FailureResult(new CancellationException()));
  }

  // resume; awaitClose
  @Test public void resume() {
    // A plain resumable is resumed directly, logging "p1".
    H.resumeCancellable(r -> log.add("p" + r), 1);
    var q = new ArrayList<Runnable>();
    ExecutionContext no = k -> null;
    // This dispatcher queues the task in q, so "a" is logged only once q's task runs.
    H.resumeCancellable(new DispatchedResumable(new Dispatcher(q::add), cont(no, () -> {})), "a");
    assertEquals(List.of("p1"), log);
    q.get(0).run();
    var un = new Dispatcher(null);
    var in = new DispatchedResumable(un, cont(no, () -> {}));
    // The nested resumption logs "c" only after the outer body logs "end", so inner work on this
    // dispatcher waits for the outer to finish.
    H.resumeCancellable(new DispatchedResumable(un, cont(no, () -> { H.resumeCancellable(in, "c"); log.add("end"); })), "b");
    var j = new JobCore(true);
    j.cancel(null);
    // The context returns the cancelled job for every key, so the continuation gets a Failure of
    // CancellationException instead of "d".
    H.resumeCancellable(new DispatchedResumable(un, cont(k -> j, () -> {})), "d");
    assertEquals(List.of("p1", "a", "b", "end", "c", "Failure(java.util.concurrent.CancellationException: Job was cancelled)"), log);
    int[] n = new int[2];
    ProducerChannel p = new ProducerChannel(), p2 = new ProducerChannel();
    ContinuationBase done = new ContinuationBase(p), done2 = new ContinuationBase(p2);
    // awaitClose2 suspends and the block has not run yet.
    assertSame(IntrinsicsKt.getCOROUTINE_SUSPENDED(), H.awaitClose2(p, () -> n[0]++, done));
    assertEquals(0, n[0]);
    // Closing resumes done with Unit and runs the block once.
    p.close(null);
    assertEquals(kotlin.Unit.INSTANCE, done.result);
    H.awaitClose2(p2, () -> n[1]++, done2);
    // Cancelling before close gives a failure result, but the block still runs once.
    p2.cancel(null);
    p2.close(null);
    assertTrue(done2.result instanceof FailureResult);
    assertArrayEquals(new int[] {1, 1}, n);
  }

  // errors
  @Test public void coroutineErrors() {
    var seen = new ArrayList<Throwable>();
    var x = new Exception();
    List<ExceptionHandler> hs = List.of(seen::add, e -> { throw new IllegalStateException(); });
    ExceptionHandlers.handlers.addAll(hs);
    Thread.currentThread().setUncaughtExceptionHandler((t, e) -> seen.add(e));
    try {
      // The context returns null for every key, so the registered handlers are used. The first
      // records x. The second's exception reaches the uncaught handler with x suppressed, and x
      // itself reaches it last, with a ContextDiagnosticException added.
      handleCoroutineException(k -> null, x);
    } finally {
      ExceptionHandlers.handlers.removeAll(hs);
      Thread.currentThread().setUncaughtExceptionHandler(null);
    }
    assertEquals(List.of(x, x), List.of(seen.get(0), seen.get(2)));
    assertSame(x, seen.get(1).getSuppressed()[0]);
    assertTrue(x.getSuppressed()[0] instanceof ContextDiagnosticException);
    var r = new Resumable() {
      public void resumeWith(Object o) {}
      public String toString() { throw new RuntimeException(); }
    };
    // When toString throws, toDebugString falls back to class name, '@' and the identity hash in
    // hex.
    assertEquals(r.getClass().getName() + "@" + identityHashHex(r), toDebugString(r));
  }

  @Test public void segments() {
    var s0 = new BufferSegment(0, null, "ch", 0);
    // Looking up id 3 from s0 creates segments 1 to 3 and links them both ways.
    Segment s3 = (Segment) findSegment(3, s0), s1 = (Segment) s0.next, s2 = (Segment) s1.next;
    assertEquals(3, s3.id);
    assertSame(s2, s3.prev);
    // After 32 cleanings s1 is unlinked, so s0 points straight to s2.
    for (int i = 0; i < 32; i++) { s1.onSlotCleaned(); s3.onSlotCleaned(); }
    assertSame(s2, s0.next);
    // Searching for id 1 from the removed s1 returns the next live segment, s2.
    assertSame(s2, findSegment(1, (ChannelSegment) s1));
    assertEquals(4, ((Segment) findSegment(4, (ChannelSegment) s3)).id);
    assertSame(s2, ((Segment) s2.next).prev);
    s2.next = closedToken;
    // A closed token in the chain is returned instead of a segment.
    assertSame(closedToken, findSegment(9, s0));
    assertEquals(64, ChannelDefaults.defaultBuffer);
  }

  @Test public void references() throws Exception {
    class Loc {}
    String[] names = {"Loc", null, "IntArray", "Array", "Int", "Entry"};
    Class<?>[] cs = {Loc.class, new Object() {}.getClass(), int[].class, String[].class, int.class, Map.Entry.class};
    // Names follow Kotlin's: array and primitive types map to IntArray, Array and Int; anonymous
    // classes give null; nested classes give only the inner name.
    for (int i = 0; i < 6; i++) assertEquals(names[i], new ClassReference(cs[i]).simpleName());
    // A primitive and its wrapper class give equal references.
    assertEquals(new ClassReference(int.class), new ClassReference(Integer.class));
    Function1 f = x -> x;
    // isTypeOf checks the arity: the Java lambda is a Function1 and ChannelSegmentCreator takes
    // two arguments; a String is not a function.
    assertTrue(H.isTypeOf(1, f) && H.isTypeOf(2, ChannelSegmentCreator.INSTANCE));
    assertFalse(H.isTypeOf(2, f) || H.isTypeOf(0, "s"));
    H.checkFunctionCast(1, f);
    H.checkFunctionCast(3, null);
    // A mismatched arity throws ClassCastException naming the FunctionN interface expected; a null
    // value passes.
    assertEquals(f.getClass().getName() + " cannot be cast to kotlin.jvm.functions.Function3",
        assertThrows(ClassCastException.class, () -> H.checkFunctionCast(3, f)).getMessage());
    assertTrue(returnsType(String.class.getMethod("length"), new ClassReference(int.class)));
    // A Lambda's arity comes from its constructor argument, here 4.
    Object four = new Lambda<Object>(4) { }; // a Kotlin lambda of four parameters, as kotlinc builds it as a class
    assertTrue(H.isTypeOf(4, four) && !H.isTypeOf(3, four));
    H.checkFunctionCast(4, four);
  }

  /**
   * Pairs are taken from last to first and each is prepended, so the list order equals argument
   * order; the first node created becomes tail, and size counts pairs.
   */
  static IterableEntryMap map(Object... kv) {
    var m = new IterableEntryMap();
    for (int i = kv.length - 2; i >= 0; i -= 2, m.size++) {
      EntryNode e = new EntryNode(kv[i], kv[i + 1]);
      e.next = m.head;
      m.head = e;
      if (m.tail == null) m.tail = e;
    }
    return m;
  }

  @Test public void collections() {
    var m = map("a", 1, "b", 2);
    assertEquals("[a=1, b=2]", m.toString());
    assertEquals(map("a", 1, "b", 2), m);
    // Equality depends on order, while hashCode matches Map's sum of key^value hashes.
    assertNotEquals(map("b", 2, "a", 1), m);
    assertEquals(Map.of("a", 1, "b", 2).hashCode(), m.hashCode());
    var im = new IntIndexMap();
    // Maps key to position. rebuild(3) groups keys by position, sorted, and rebuilding again gives
    // the same groups; position 1 has no keys.
    im.positions.putAll(Map.of(1, 0, 7, 3, 2, 3, 5, 3));
    for (int rebuilds = 0; rebuilds < 2; rebuilds++) {
      im.rebuild(3);
      assertEquals(List.of(List.of(2, 5, 7), List.of(1)), List.of(im.findAll(3), im.findAll(0)));
    }
    assertNull(im.findAll(1));
    var ha = new HashedArray();
    ha.hashes = new int[] {3, 5, 5, 5, 9};
    ha.size = 5;
    ha.items = new Object[] {"a", "b", "c", "d", "e"};
    int[] got = {indexOfValue(ha, "c", 5), indexOfValue(ha, "d", 5), indexOfValue(ha, "b", 5), indexOfValue(ha, "z", 5), indexOfValue(ha, "z", 4)};
    // Binary search over sorted hashes, then a scan of equal hashes for the item. A missing item
    // with hash 5 gives ~4, insertion after the 5s; hash 4 gives ~1, before them.
    assertArrayEquals(new int[] {2, 3, 1, ~4, ~1}, got);
    Object l = appendToList(appendToList(null, "a"), "b");
    // Once a list exists, further appends add to it in place and return the same object.
    assertSame(l, appendToList(l, "c"));
    assertEquals(List.of("a", "b", "c"), l);
    // from equal to to is allowed; from above to throws.
    checkRange(2, 2, 5);
    assertEquals("fromIndex: 3 > toIndex: 2", assertThrows(IllegalArgumentException.class, () -> checkRange(3, 2, 5)).getMessage());
    var ch = new CommonHelpers() {
      public int computeIndex(int i) { return i; }
      public List<?> expandGroup(ArrayList<?> a, Group g) { log.add("" + a); return List.of(9); }
    };
    // Each Group hands the items gathered so far to expandGroup, whose result replaces them: [1,
    // 2] becomes [9], then [9, 3] is passed.
    ch.normalizeList(List.of(1, 2, new Group(), 3, new Group()));
    assertEquals(List.of("[1, 2]", "[9, 3]"), log);
    var s = new Segment(0, null, 0);
    assertTrue(H.asSegment(s) == s && H.isNoSegment(closedToken) && !H.isNoSegment(s));
    assertThrows(IllegalStateException.class, () -> H.asSegment(closedToken));
    var x = new Expression();
    x.operands = new ArrayList<>(List.of("y"));
    assertThrows(ClassCastException.class, () -> x.operand(0));
  }

  static Object find(Object what, int kind, CharSequence s, int from) {
    return new WidgetLayoutFunction(what, kind).invoke(s, from);
  }

  @Test public void textSearch() {
    char[] ca = {'c', 'a'};
    List<String> two = List.of("cd", "bc");
    // A negative start is treated as 0; the earliest match of any character, 'c' at index 2, wins.
    assertEquals(new Pair(2, 1), find(ca, 1, "xbcab", -3));
    assertEquals(new Pair(3, 1), find(new char[] {'b'}, 1, "abcb", 2));
    // "bc" at index 1 comes before "cd" at index 2. The second component is 1 for characters and 2
    // for these two-letter strings.
    assertEquals(new Pair(1, 2), find(two, 2, "abcd", 0));
    assertEquals(new Pair(1, 2), find(two, 3, new StringBuilder("abcd"), -1));
    assertEquals(new Pair(2, 2), find(List.of("cd"), 2, "abcd", 0));
    // From index 3 neither string fits, so null.
    assertNull(find(two, 2, "abcd", 3));
  }

  @Test public void streams() throws IOException {
    var s = new StreamAdapter(new ByteStream(new ByteArrayInputStream(new byte[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12})));
    byte[] b = new byte[6];
    // Reads 3 bytes into b[2..4].
    assertEquals(3, s.read(b, 2, 3));
    assertArrayEquals(new byte[] {0, 0, 0, 1, 2, 0}, b);
    assertArrayEquals(new byte[] {3, 4, 5, 6}, s.readFully(4));
    s.skipOne(5);
    // peek returns 8, so skipOne skipped one byte, 7; peek does not advance.
    assertEquals(8, s.peek());
    assertEquals(8, s.read());
    s.skipBuffer(new byte[2]);
    assertEquals(11, s.getPosition());
    // Only bytes 11 and 12 remain, so reading 3 throws EOFException, and the stream ends up at its
    // end.
    assertThrows(EOFException.class, () -> s.readFully(3));
    assertTrue(s.isAtEnd());
  }

  @Test public void tika() {
    var l = new ArrayList<Object>(List.of(new Metadata(), "s", 1, 2L));
    l.sort(new ClassNameComparator(2));
    // Mode 2 order matches full class names: java.lang.Integer, Long, String, then the Metadata
    // object last.
    assertEquals(List.of(1, 2L, "s"), l.subList(0, 3));
    assertThrows(ClassCastException.class, () -> new ClassNameComparator(0).compare("a", "b"));
    var p = new ExternalParser();
    // A pattern with a key stores group 1 under that key; the empty key takes the name from group
    // 1 and the value from group 2; "noise" matches neither.
    p.setMetadataExtractionPatterns(Map.of(Pattern.compile("^Title: (.*)"), "title", Pattern.compile("^(\\w+)=(.*)"), ""));
    var md = new Metadata();
    new DispatchTask(p, new ByteArrayInputStream("Title: Hi\nAuthor=Me\nnoise\n".getBytes()), md, 1).run();
    assertEquals(List.of("title", "Author", "Hi", "Me"), List.of(md.names()[0], md.names()[1], md.get("title"), md.get("Author")));
  }

  @Test public void geometryAndVersions() {
    var t = new AffineTransform();
    t.scaleX = 2;
    t.translateX = 5;
    t.shearY = 1;
    // scaleX and shearY are multiplied by 1000, while translateX stays 5.
    t.scaleByThousand();
    assertEquals("unnamed.AffineTransform[[2000.0, 0.0, 5.0], [1000.0, 0.0, 0.0]]", t.toString());
    var u = (AffineTransform) t.clone();
    u.shearX = -0.0;
    // Setting -0.0 where t has 0.0 still yields equal objects with equal hashes.
    assertEquals(1, new HashSet<>(List.of(t, u)).size());
    t.scaleX = 2; t.shearX = 1; t.scaleY = 3; t.shearY = 0; t.translateX = 5; t.translateY = 1;
    float[] p = {1, 2, 1, 2};
    // Source and destination are the same array. x' = 2*1 + 1*2 + 5 = 9 and y' = 0*1 + 3*2 + 1 =
    // 7, and only the first pair changes.
    t.transformPoints(p, p);
    assertArrayEquals(new float[] {9, 7, 1, 2}, p, 0f);
    assertEquals(new SemanticVersion(1, 2, 3, "beta"), parseVersion("1.2.3-beta"));
    assertNull(parseVersion("1.2"));
    // An overlong component throws rather than returning null.
    assertThrows(NumberFormatException.class, () -> parseVersion("1.2.99999999999"));
  }

  // clone gives an equal, separate wrapper
  @Test public void copies() {
    Node n = new Node();
    for (Copyable c : new Copyable[] {new NodeWrapperA(n), new NodeWrapperB(n), new NodeWrapperC(n),
        new RegistryEntry(new GeneratedMessage("t", new byte[1])), new RegistryEntry(null)}) {
      // Includes a RegistryEntry with a null template.
      assertTrue(c.equals(c.clone()) && c != c.clone());
    }
  }

  static String lastLog() {
    var l = ShadowLog.getLogs();
    // Message of the most recent log entry; throws if nothing was logged.
    return l.get(l.size() - 1).msg;
  }

  // checkReflection
  @Test public void reflection() {
    // A check returning false logs the bare name.
    assertFalse(checkReflection("m", () -> false));
    assertEquals("m", lastLog());
    // A ClassNotFoundException inside the check is logged as "ClassNotFound: " plus the name, and
    // false is returned.
    assertFalse(checkReflection("m", () -> {
      ObjectUtil.throwOnFailure(new FailureResult(new ClassNotFoundException()));
      return true;
    }));
    assertEquals("ClassNotFound: m", lastLog());
  }

  @Test public void mediaSourceAndAssets() throws IOException {
    var m = new InputStreamMediaSource(new PositionedStream(new ByteArrayInputStream(new byte[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9})));
    byte[] b = new byte[5];
    // The order of arguments is position, buffer, offset, size. Reading 5 from 9 returns the
    // single byte left; past the end or at a negative position the result is -1.
    int[] n = {m.readAt(0, b, 0, 4), m.readAt(2, b, 1, 3), m.readAt(9, b, 4, 5), m.readAt(20, b, 0, 1), m.readAt(-1, b, 0, 1)};
    assertArrayEquals(new int[] {4, 3, 1, -1, -1}, n);
    assertArrayEquals(new byte[] {0, 2, 3, 4, 9}, b);
    // assets is static, so it is cleared in finally.
    assets = RuntimeEnvironment.getApplication().getAssets();
    try {
      openAsset("tessdata/eng.traineddata").close();
      assertThrows(IOException.class, () -> openAsset("nosuch"));
    } finally {
      assets = null;
    }
  }

  @Test public void flutterHelpers() {
    var ctx = Robolectric.buildActivity(Activity.class).setup().get();
    var pb = new ParamsBuilder();
    pb.params = "ab cd";
    // The spell-out span covers 0-2 and the "fr" locale 3-5. auxiliary adds a URLSpan and
    // keyMaterial a "de" LocaleSpan, both over the whole text.
    pb.extra = List.of(new SpanInfo(SpanInfo.Type.SPELL_OUT, 0, 2), new LanguageSpanInfo(3, 5, "fr"));
    pb.auxiliary = "u:";
    pb.keyMaterial = "de";
    var s = pb.createSpannedText();
    String got = "";
    for (Object o : s.getSpans(0, 5, Object.class)) got += o.getClass().getSimpleName() + s.getSpanStart(o) + s.getSpanEnd(o) + " ";
    assertEquals("TtsSpan02 LocaleSpan35 URLSpan05 LocaleSpan05 ", got);
    assertEquals(new File(ctx.getDir("lib", 0), System.mapLibraryName("flutter")), new ParamsBuilder(0).getNativeLibraryFile(ctx));
    // The no-argument builder throws NullPointerException when asked for the file.
    assertThrows(NullPointerException.class, () -> new ParamsBuilder().getNativeLibraryFile(ctx));
    pb.extra = new KeyFormatFactory(0);
    pb.logFormatted("n=%d %.1f", 5, 1.5);
    assertEquals("n=5 1.5", lastLog());
    var owner = new io.flutter.view.b();
    var o = new FlutterSettingObserver(owner, 3) {
      public boolean isEnabled() { return owner.features == 0; }
    };
    o.onChange(false);
    owner.t = true;
    o.onChange(false);
    // features is 8 after the second onChange.
    assertEquals(8, owner.features);
    var w = ctx.getWindow().getInsetsController();
    // Sets every appearance bit, so clearing only removes the light status (8) and light
    // navigation (16) bits.
    w.setSystemBarsAppearance(-1, -1);
    SystemBarsHelper.clearLightStatusBars(w);
    SystemBarsHelper.clearLightNavigationBars(w);
    assertEquals(~(8 | 16), w.getSystemBarsAppearance()); // light status 8, light navigation 16
    SystemBarsHelper.setLightNavigationBars(w);
    assertEquals(~8, w.getSystemBarsAppearance());
    List<Object> l = new ArrayList<>();
    // With null input the listener delivers a DEFAULT state result.
    new DefaultStateListener().deliverDefault(ctx, null, l::add);
    assertEquals(List.of(new StateResult(ResultStatus.DEFAULT)), l);
    var f = new SidecarDisplayFeature();
    // An empty rect is filtered out; a zero-width but 9-high rect passes.
    assertFalse(DisplayFeatureFilter.INSTANCE.invoke(f));
    f.setRect(new Rect(0, 0, 0, 9));
    assertTrue(DisplayFeatureFilter.INSTANCE.invoke(f));
    assertFalse(H.isContentSizingEnabled(ctx));
    var md = new Bundle();
    md.putBoolean("io.flutter.embedding.android.EnableContentSizing", true);
    Shadows.shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName()).applicationInfo.metaData = md;
    assertTrue(H.isContentSizingEnabled(ctx));
  }

  @Test public void imageMetadata() throws IOException {
    var img = new MediaFormat();
    img.setString(MediaFormat.KEY_MIME, "image/vnd.android.heic");
    img.setInteger(MediaFormat.KEY_ROTATION, 90);
    ShadowMediaExtractor.addTrack(org.robolectric.shadows.util.DataSource.toDataSource("i"), img, new byte[0]);
    var ex = new MediaExtractor();
    ex.setDataSource("i");
    var i = new ImageInfo();
    i.decodedWidth = 4000;
    i.decodedHeight = 3000;
    H.readImageMetadata(i, ex);
    // Rotation 90 swaps the decoded 4000x3000 to 3000x4000, while 180 keeps the order.
    assertArrayEquals(new int[] {3000, 4000, 90}, new int[] {i.width, i.height, i.rotation});
    img.setInteger(MediaFormat.KEY_ROTATION, 180);
    H.readImageMetadata(i, ex);
    assertArrayEquals(new int[] {4000, 3000, 180}, new int[] {i.width, i.height, i.rotation});
  }
}
