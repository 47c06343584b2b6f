package tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Drives the app inside a Robolectric sandbox (started by {@link Launch} or {@link LaunchMain}) as a
 * user would. Actions come from -Dactions ('; '-separated) or, without it, from standard input, a line
 * each:  tap TARGET | type TARGET TEXT | swipe left|right [TARGET] | back | wait MS | shot FILE.png | pick FILE | texts | quit
 * TARGET is a view's id name (with or without '#') or a visible text (exact match first, then
 * substring); TARGET@N is its N-th match among those that show. tap and type act only on a view
 * that shows (shown up its parents, of some size, on its pagers' current pages, in the window once
 * scrolled into view: a view laid out off the window is scrolled there first); else they fail
 * ("doesn't show") and do nothing. tap scrolls a view whose centre a pinned bar covers clear of it first.
 * swipe left: a finger's drag from right to left on the showing pager (the largest, or TARGET's),
 * which turns it to the next page; swipe right: to the previous page. On a horizontal list (TARGET's,
 * or the largest that shows when no pager does) the drag scrolls it by about the screen's width.
 * back closes the showing dialog or sheet (the back key goes to its window), else the activity's.
 * pick FILE answers the pending image picker or camera (an intent with no component) with FILE.
 * copy TEXT: the user leaves the app, copies TEXT in another one and comes back.
 * After each action the windows lay out and draw frames as on a device (a pager's smooth scroll ends);
 * then it prints the current screen's texts, toast and dialog.
 * System properties: activity=.X (default: the manifest's LAUNCHER activity), qualifiers=...
 * Tests use it too: open(SomeActivity.class), act("tap btn_login"), texts(), activity().
 */
public class Driver {
  private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

  public void run() throws Exception {
    String q = System.getProperty("qualifiers", "");
    if (!q.isEmpty()) RuntimeEnvironment.setQualifiers(q);
    Application app = RuntimeEnvironment.getApplication();
    prepareDevice(app);
    String name = System.getProperty("activity", "");
    if (name.isEmpty()) {
      Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
      List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
      if (found.isEmpty()) throw new IllegalStateException("no LAUNCHER activity in the manifest");
      name = found.get(0).activityInfo.name;
    } else if (name.startsWith(".")) {
      name = app.getPackageName() + name;
    }
    try {
      start(new Intent().setClassName(app, name));
      settle(1000);
    } catch (ClassNotFoundException e) {
      System.out.println("! " + e.getMessage() + " is not in the build yet (see README: files left out of the build)");
      return;
    }
    dump();
    String given = System.getProperty("actions");
    BufferedReader in = given != null ? new BufferedReader(new StringReader(given.replace(';', '\n')))
        : new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
    for (String step; (step = in.readLine()) != null; ) {
      step = step.trim();
      if (step.isEmpty()) continue;
      if (step.equals("quit")) return;
      System.out.println("> " + step);
      try {
        act(step);
      } catch (Exception e) {
        System.out.println("! " + e);
      }
      if (stack.isEmpty()) { System.out.println("= the app has closed"); return; }
      dump();
    }
  }

  /** Runs one action line (see above), then lets a second pass. Tests drive the app with it too. */
  public void act(String step) throws Exception {
    String[] w = step.trim().split("\\s+", 3);
    switch (w[0]) {
      case "tap": tap(find(w[1], true)); break;
      case "type": ((EditText) find(w[1], true)).setText(w.length > 2 ? w[2] : ""); break;
      case "swipe": swipe(w.length > 1 ? w[1] : "", w.length > 2 ? w[2] : null); break;
      case "back": back(); break;
      case "wait": settle(Long.parseLong(w[1])); break;
      case "shot": shot(w[1]); break;
      case "pick": pick(new File(step.trim().substring(5).trim())); break;
      case "copy": copy(step.trim().substring(5)); break;
      case "texts": break;
      case "push": push(step.trim().substring(4).trim()); break;
      case "js": js(step.trim().substring(2).trim()); break;
      case "prompt": prompt(step.trim().substring(6).trim()); break;
      default: throw new IllegalArgumentException("unknown action: " + w[0]);
    }
    settle(1000);
  }

  /** Opens an activity as if another screen had started it, and lets a second pass. */
  public Activity open(Intent intent) throws Exception {
    start(intent);
    settle(1000);
    return activity();
  }

  public Activity open(Class<? extends Activity> cls) throws Exception {
    return open(new Intent(RuntimeEnvironment.getApplication(), cls));
  }

  /** The activity on top, or null when all have finished. */
  public Activity activity() {
    return stack.isEmpty() ? null : current().get();
  }

  /** The visible texts of the current screen (the showing dialog's, if any). */
  public List<String> texts() {
    List<TextView> all = new ArrayList<>();
    collect(root(), all);
    List<String> out = new ArrayList<>();
    for (TextView t : all) out.add(t.getText().toString());
    return out;
  }

  /** The view with this id name or visible text on the current screen. */
  public View view(String target) {
    return find(target, false);
  }

  private ActivityController<? extends Activity> current() { return stack.peek(); }

  /** What a real device has and Robolectric leaves out: an ANDROID_ID, and the permissions the
   * user allows when the app asks (the system's permission dialog is not shown here). */
  public static void prepareDevice(Application app) throws Exception {
    android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
        android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
  }

  /** The activity that started each one, with the Intent it started it with (for its result). */
  private final java.util.Map<Activity, Intent> startedBy = new java.util.HashMap<>();
  private final java.util.Map<Activity, Activity> caller = new java.util.HashMap<>();

  /** Starts an activity as the system would, honouring singleTop / singleTask / CLEAR_TOP. */
  @SuppressWarnings("unchecked")
  private void start(Intent intent) throws Exception {
    Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    int mode = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
    boolean reuse = mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE
        || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
    dropFinished();
    boolean onTop = !stack.isEmpty() && current().get().getClass() == cls;
    boolean inStack = stack.stream().anyMatch(c -> c.get().getClass() == cls);
    if ((mode == ActivityInfo.LAUNCH_SINGLE_TOP && onTop) || (reuse && inStack)) {
      while (current().get().getClass() != cls) finishTop();
      System.out.println("= new intent " + cls.getName());
      current().newIntent(intent);
    } else {
      System.out.println("= start " + cls.getName());
      Activity from = stack.isEmpty() ? null : current().get();
      if (from != null) current().pause().stop();
      ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
      if (from != null) { caller.put(c.get(), from); startedBy.put(c.get(), intent); }
      stack.push(c.setup());
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Ends the top activity and hands its result to the one that started it for a result. */
  private void finishTop() {
    Activity done = current().get();
    System.out.println("= finish " + done.getClass().getName());
    stack.pop().pause().stop().destroy();
    Activity back = caller.remove(done);
    Intent request = startedBy.remove(done);
    if (!stack.isEmpty()) {
      if (back == current().get()) {
        try {
          shadowOf(back).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        } catch (RuntimeException notForResult) {
          // started with startActivity(): no result to hand on
        }
      }
      current().restart().resume();
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Lets MS of time pass, on the app's clock and the real one (so replies of the stand-in server
   * arrive), following startActivity() and finish() like the system would. */
  public void settle(long ms) throws Exception {
    for (long t = 0; t < ms; t += 50) {
      try {
        Thread.sleep(50); // real time too: the app filters taps by the wall clock
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
      shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
      frame();
      for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
        if (next.getComponent() != null) start(next);
        else System.out.println("= the device is asked: " + next.getAction() + " " + (picker = next).getData());
      }
      dropFinished();
    }
  }

  /** After a test, while its app still runs: the stand-in server ends the requests under way and their
   * replies reach the app. Else a late reply lands in the next test's start, before its app exists. */
  public static void finishRequests() throws Exception {
    for (int quiet = 0, i = 0; quiet < 4 && i < 200; i++) {
      Thread.sleep(50);
      boolean idle = ServerRunner.SERVER.idle() && shadowOf(Looper.getMainLooper()).isIdle();
      shadowOf(Looper.getMainLooper()).idle();
      quiet = idle ? quiet + 1 : 0;
    }
    // the next test's app starts as on a new device: this app's preferences and database, which the app's
    // statics hold, go with it (else one test's login stays for the next)
    for (java.lang.reflect.Field f : new java.lang.reflect.Field[] {com.quadefen.multipro.utils.CommonPrefs.class.getDeclaredField("instance"),
        com.quadefen.multipro.database.DbManager.class.getDeclaredField("database")}) {
      f.setAccessible(true);
      f.set(null, null);
    }
  }

  /** Ends the finishing activities: the top ones with their results, the ones below as the system does. */
  private void dropFinished() {
    while (!stack.isEmpty() && current().get().isFinishing()) finishTop();
    for (java.util.Iterator<ActivityController<? extends Activity>> i = stack.iterator(); i.hasNext(); ) {
      ActivityController<? extends Activity> c = i.next();
      if (!c.get().isFinishing()) continue;
      System.out.println("= finish " + c.get().getClass().getName());
      i.remove();
      c.destroy();
      caller.remove(c.get());
      startedBy.remove(c.get());
    }
  }

  /** The user leaves the app (home), copies TEXT in another app and comes back to the same screen. */
  private void copy(String text) {
    current().pause().stop();
    ((android.content.ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CLIPBOARD_SERVICE))
        .setPrimaryClip(android.content.ClipData.newPlainText(null, text));
    current().restart().resume();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The latest activity intent with no component (a picker, the camera, a browser). */
  private Intent picker;

  /** The user chooses FILE in the image picker or takes it with the camera: RESULT_OK with its Uri. */
  private void pick(File file) throws Exception {
    if (picker == null) throw new IllegalStateException("no picker is open");
    Intent request = picker;
    picker = null;
    Uri uri = Uri.fromFile(file.getAbsoluteFile());
    Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    if (output != null) {
      try (OutputStream os = current().get().getContentResolver().openOutputStream(output)) {
        os.write(java.nio.file.Files.readAllBytes(file.toPath()));
      }
    }
    shadowOf(current().get()).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
  }

  private Window window() {
    Dialog d = dialog();
    return d != null ? d.getWindow() : current().get().getWindow();
  }

  /** The current screen's newest dialog still showing (one below a closed loading dialog too), or null. */
  private Dialog dialog() {
    List<Dialog> shown = ShadowDialog.getShownDialogs();
    for (int i = shown.size() - 1; i >= 0; i--) {
      android.content.Context c = shown.get(i).getContext();
      while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) c = ((android.content.ContextWrapper) c).getBaseContext();
      if (shown.get(i).isShowing() && (!(c instanceof Activity) || c == current().get())) return shown.get(i);
    }
    return null;
  }

  private View root() { return window().getDecorView(); }

  /** The reused bitmap the frames draw into. */
  private Bitmap frameBuffer;

  /** Draws a frame of the activity's window and of the dialog on it, as the device's renderer does
   * (Robolectric lays out but draws nothing): smooth scrolls (ViewPager's computeScroll) go on. Like the
   * renderer it records each view's display list, in which a view out of the window (a pager below a
   * scrolled list) still draws; a software Canvas would skip it (quickReject) and leave its scroll stuck. */
  private void frame() {
    if (stack.isEmpty()) return;
    Dialog d = dialog();
    for (Window w : d == null ? List.of(current().get().getWindow()) : List.of(current().get().getWindow(), d.getWindow())) {
      View root = w.getDecorView();
      if (root.getWidth() <= 0 || root.getHeight() <= 0 || !root.isAttachedToWindow()) continue;
      if (root.canHaveDisplayList()) { root.updateDisplayListIfDirty(); continue; }
      if (frameBuffer == null || frameBuffer.getWidth() != root.getWidth() || frameBuffer.getHeight() != root.getHeight()) {
        frameBuffer = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
      }
      root.draw(new Canvas(frameBuffer));
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The view TARGET[@N] names (see the header); strict: only among those that show (tap, type). */
  private View find(String target, boolean strict) {
    java.util.regex.Matcher nth = java.util.regex.Pattern.compile("(.+)@(\\d+)").matcher(target);
    int n = nth.matches() ? Integer.parseInt(nth.group(2)) : 1;
    if (nth.matches()) target = nth.group(1);
    View root = root();
    Activity a = current().get();
    int id = a.getResources().getIdentifier(target.replaceFirst("^#", ""), "id", a.getPackageName());
    List<View> byId = new ArrayList<>();
    if (id != 0) withId(root, id, byId);
    View found = nth(byId, n, strict);
    if (found != null) return found;
    boolean hidden = !byId.isEmpty();
    for (boolean onScreen : new boolean[] {true, false}) {
      List<TextView> all = new ArrayList<>();
      collect(root, all, onScreen);
      List<TextView> exact = new ArrayList<>(), part = new ArrayList<>();
      for (TextView t : all) if (t.getText().toString().equals(target)) exact.add(t);
      for (TextView t : all) if (t.getText().toString().contains(target)) part.add(t);
      if ((found = nth(exact, n, strict)) != null || (found = nth(part, n, strict)) != null) return found;
      hidden |= !part.isEmpty();
    }
    if (strict && hidden) throw new IllegalArgumentException(target + (n > 1 ? " @" + n : "") + " doesn't show");
    throw new IllegalArgumentException("no visible text " + target + (n > 1 ? " @" + n : ""));
  }

  /** The N-th of these views (strict: of those that show), or null. */
  private View nth(List<? extends View> views, int n, boolean strict) {
    if (!strict) return views.size() >= n ? views.get(n - 1) : null;
    for (View v : views) if (shows(v) && --n == 0) return v;
    return null;
  }

  /** Whether the user sees v: shown up its parents, of some size, on the current page of each pager
   * it lies in, and in the window, once scrolled into view (this scrolls it there). */
  private static boolean shows(View v) {
    if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0) return false;
    for (View c = v; c.getParent() instanceof View; c = (View) c.getParent()) {
      View p = (View) c.getParent();
      if (p instanceof androidx.viewpager.widget.ViewPager
          && (c.getRight() <= p.getScrollX() || c.getLeft() >= p.getScrollX() + p.getWidth())) return false; // another page
    }
    android.graphics.Rect r = new android.graphics.Rect();
    if (v.getGlobalVisibleRect(r)) return true;
    v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true); // the user's scroll
    shadowOf(Looper.getMainLooper()).idle();
    return v.getGlobalVisibleRect(r);
  }

  /** The user's swipe on a pager: "left" drags from right to left (the next page), "right" the other way.
   * The pager is TARGET's (the view or its nearest parent that is a pager or scrolls that way), else the
   * largest one that shows, else the largest view that shows and scrolls that way (a horizontal list),
   * which the drag across it scrolls by about its width (the finger stops before it lifts: no fling). */
  private void swipe(String way, String target) throws Exception {
    if (!way.equals("left") && !way.equals("right")) throw new IllegalArgumentException("swipe left or swipe right");
    int dir = way.equals("left") ? 1 : -1;
    View pager = null;
    if (target != null) {
      for (View v = find(target, true); v != null && pager == null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
        if (v instanceof androidx.viewpager.widget.ViewPager || v.canScrollHorizontally(dir)) pager = v;
      }
      if (pager == null) throw new IllegalArgumentException(target + " is in no pager or list that scrolls " + way);
    } else {
      for (int any = 0; any < 2 && pager == null; any++) { // a pager first, else a horizontal list
        List<View> all = new ArrayList<>();
        pagers(root(), all, any == 1 ? dir : 0);
        long most = 0;
        android.graphics.Rect r = new android.graphics.Rect();
        for (View p : all) {
          if (!shows(p) || !p.getGlobalVisibleRect(r)) continue;
          if ((long) r.width() * r.height() > most) { most = (long) r.width() * r.height(); pager = p; }
        }
      }
      if (pager == null) throw new IllegalArgumentException("no pager or list that scrolls " + way + " shows");
    }
    boolean paging = pager instanceof androidx.viewpager.widget.ViewPager;
    android.graphics.Rect r = new android.graphics.Rect();
    pager.getGlobalVisibleRect(r); // in the window's coordinates
    float edge = paging ? 0.2f : 0.01f, from = r.left + r.width() * (dir > 0 ? 1 - edge : edge), to = r.left + r.width() * (dir > 0 ? edge : 1 - edge);
    float y = r.exactCenterY();
    View root = pager.getRootView();
    long t0 = SystemClock.uptimeMillis();
    int steps = 10;
    root.dispatchTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_DOWN, from, y, 0));
    for (int i = 1; i <= steps; i++) { // 200 ms of drag, as a finger's
      root.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 20 * i, MotionEvent.ACTION_MOVE, from + (to - from) * i / steps, y, 0));
    }
    long end = t0 + 20 * steps + (paging ? 0 : 200); // a list: the finger stops before it lifts (no fling)
    root.dispatchTouchEvent(MotionEvent.obtain(t0, end, paging ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, to, y, 0));
    if (!paging) root.dispatchTouchEvent(MotionEvent.obtain(t0, end, MotionEvent.ACTION_UP, to, y, 0));
    shadowOf(Looper.getMainLooper()).idle();
    if (!paging) return;
    androidx.viewpager.widget.ViewPager p = (androidx.viewpager.widget.ViewPager) pager;
    if (p.getAdapter() != null) System.out.println("= page " + (p.getCurrentItem() + 1) + " of " + p.getAdapter().getCount());
  }

  /** The pagers below v; with DIR, the views that scroll that way (-1 right, 1 left) too. */
  private static void pagers(View v, List<View> out, int dir) {
    if (v instanceof androidx.viewpager.widget.ViewPager || dir != 0 && v.canScrollHorizontally(dir)) out.add(v);
    if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) pagers(((ViewGroup) v).getChildAt(i), out, dir);
  }

  /** The back key: to the showing dialog's window when one shows (it cancels, unless it keeps the key), else
   * the activity's back. */
  private void back() {
    Dialog d = dialog();
    if (d == null) { current().get().onBackPressed(); return; }
    long t = SystemClock.uptimeMillis();
    d.dispatchKeyEvent(new android.view.KeyEvent(t, t, android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK, 0));
    d.dispatchKeyEvent(new android.view.KeyEvent(t, t + 50, android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK, 0));
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static void withId(View v, int id, List<View> out) {
    if (v.getId() == id) out.add(v);
    if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) withId(((ViewGroup) v).getChildAt(i), id, out);
  }

  /** A real tap (down + up at the view's centre) on its window, so list-item and touch listeners fire. */
  private void tap(View v) {
    int[] xy = new int[2];
    v.getLocationInWindow(xy);
    View root = v.getRootView();
    android.graphics.Rect clear = new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight());
    View bar = cover(v, xy[0] + v.getWidth() / 2, xy[1] + v.getHeight() / 2);
    if (bar != null) { // v clear of the bar: below a bar above it, else above it
      int[] b = new int[2];
      bar.getLocationInWindow(b);
      if (b[1] > xy[1]) clear.bottom += xy[1] + v.getHeight() - b[1]; else clear.top -= b[1] + bar.getHeight() - xy[1];
    }
    if (bar != null || xy[0] < 0 || xy[1] < 0 || xy[0] + v.getWidth() > root.getWidth() || xy[1] + v.getHeight() > root.getHeight()) {
      v.requestRectangleOnScreen(clear, true); // the user's swipe
      shadowOf(Looper.getMainLooper()).idle();
      v.getLocationInWindow(xy);
    }
    float x = xy[0] + v.getWidth() / 2f, y = xy[1] + v.getHeight() / 2f;
    long t = SystemClock.uptimeMillis();
    MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
    MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
    boolean handled = root.dispatchTouchEvent(down) & root.dispatchTouchEvent(up);
    if (!handled) v.performClick();
  }

  /** The view over v's centre (x, y) that isn't v's or its parents' (a pinned bar drawn there): the child
   * of their nearest common parent that holds what shows at (x, y); or null. */
  private static View cover(View v, int x, int y) {
    View hit = at(v.getRootView(), x, y);
    if (hit == null || within(hit, v) || within(v, hit)) return null;
    while (!within(v, (View) hit.getParent())) hit = (View) hit.getParent();
    return hit;
  }

  /** The topmost shown view at window point (x, y) below v: a group only where it draws a background. */
  private static View at(View v, int x, int y) {
    android.graphics.Rect r = new android.graphics.Rect();
    if (!v.isShown() || !v.getGlobalVisibleRect(r) || !r.contains(x, y)) return null;
    for (int i = v instanceof ViewGroup ? ((ViewGroup) v).getChildCount() - 1 : -1; i >= 0; i--) {
      View hit = at(((ViewGroup) v).getChildAt(i), x, y);
      if (hit != null) return hit;
    }
    return v instanceof ViewGroup && v.getBackground() == null ? null : v;
  }

  /** Whether v is GROUP or lies in it. */
  private static boolean within(View v, View group) {
    for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) if (c == group) return true;
    return false;
  }

  private static void collect(View v, List<TextView> out) {
    collect(v, out, true);
  }

  /** The shown texts below v; onScreen: only those in the window (not hidden or scrolled off). */
  private static void collect(View v, List<TextView> out, boolean onScreen) {
    if (!v.isShown() || (onScreen && !v.getGlobalVisibleRect(new android.graphics.Rect()))) return;
    if (v instanceof TextView && (((TextView) v).getText().length() > 0 || v instanceof EditText)) out.add((TextView) v);
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out, onScreen);
    }
  }

  private void dump() {
    System.out.println("== " + current().get().getClass().getName());
    List<TextView> all = new ArrayList<>();
    collect(root(), all);
    for (TextView t : all) {
      String id = t.getId() == View.NO_ID ? "" : "#" + t.getResources().getResourceEntryName(t.getId()) + " ";
      String hint = t.getText().length() == 0 && t.getHint() != null ? " hint=\"" + t.getHint() + "\"" : "";
      System.out.println("  " + t.getClass().getSimpleName() + " " + id + "\"" + t.getText() + "\"" + hint);
    }
    if (ShadowToast.getLatestToast() != null) System.out.println("  Toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
    if (dialog() != null) System.out.println("  (a dialog is showing: the texts above are its own)");
  }

  /** PixelCopy of the window: Robolectric renders it with its native HardwareRenderer (elevation shadows
   * included); falls back to View.draw on a software Canvas. */
  static Bitmap capture(Window window) {
    View root = window.getDecorView();
    Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    int[] result = {-1};
    PixelCopy.request(window, b, r -> result[0] = r, new Handler(Looper.getMainLooper()));
    shadowOf(Looper.getMainLooper()).idle();
    if (result[0] != PixelCopy.SUCCESS) root.draw(new Canvas(b));
    return b;
  }

  private void shot(String file) throws Exception {
    Bitmap b = capture(window());
    File f = new File(file);
    if (f.getParentFile() != null) f.getParentFile().mkdirs();
    try (OutputStream os = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, os); }
    System.out.println("= screenshot " + f.getAbsolutePath());
  }

  /** push [type=CT] MESSAGE: the push service delivers a custom message (content type CT) to the app's
   * push receiver; push open: the user taps a notification of it. The receiver is the manifest's
   * JPushMessageReceiver, found through the package manager. */
  private void push(String what) throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Intent intent = new Intent(what.equals("open") ? cn.jpush.android.api.JPushInterface.ACTION_NOTIFICATION_OPENED
        : cn.jpush.android.api.JPushInterface.ACTION_MESSAGE_RECEIVED);
    java.util.regex.Matcher typed = java.util.regex.Pattern.compile("type=(\\S*)\\s*(.*)", java.util.regex.Pattern.DOTALL).matcher(what);
    if (!what.equals("open")) intent.putExtra(cn.jpush.android.api.JPushInterface.EXTRA_MESSAGE, typed.matches() ? typed.group(2) : what)
        .putExtra(cn.jpush.android.api.JPushInterface.EXTRA_CONTENT_TYPE, typed.matches() ? typed.group(1) : null);
    android.content.pm.ActivityInfo[] receivers = app.getPackageManager().getPackageInfo(app.getPackageName(),
        android.content.pm.PackageManager.GET_RECEIVERS).receivers;
    for (android.content.pm.ActivityInfo r : receivers == null ? new android.content.pm.ActivityInfo[0] : receivers) {
      if (!cn.jpush.android.service.JPushMessageReceiver.class.isAssignableFrom(Class.forName(r.name))) continue;
      app.sendBroadcast(new Intent(intent).setClassName(app, r.name));
      shadowOf(Looper.getMainLooper()).idle();
      return;
    }
    throw new IllegalStateException("the manifest names no push receiver");
  }

  /** The WebView that shows on the current screen. */
  private android.webkit.WebView webView() {
    List<android.webkit.WebView> all = new ArrayList<>();
    webViews(root(), all);
    if (all.isEmpty()) throw new IllegalStateException("no web page shows");
    return all.get(0);
  }

  private static void webViews(View v, List<android.webkit.WebView> out) {
    if (!v.isShown() || (v.getWidth() > 0 && !v.getGlobalVisibleRect(new android.graphics.Rect()))) return; // laid out off the window
    if (v instanceof android.webkit.WebView) out.add((android.webkit.WebView) v);
    else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) webViews(((ViewGroup) v).getChildAt(i), out);
  }

  /** js [OBJECT.]METHOD ARG...: the showing page's script calls METHOD of the interface the app added to its
   * WebView as OBJECT (default AndroidObj), on the main thread; the last argument takes the rest of the line. */
  private void js(String call) throws Exception {
    String[] w = call.split("\\s+", 2);
    String object = w[0].contains(".") ? w[0].substring(0, w[0].indexOf('.')) : "AndroidObj";
    String name = w[0].substring(w[0].indexOf('.') + 1), rest = w.length > 1 ? w[1] : "";
    android.webkit.WebView web = webView();
    Object target = shadowOf(web).getJavascriptInterface(object);
    if (target == null) throw new IllegalStateException("the page has no " + object);
    for (java.lang.reflect.Method m : target.getClass().getMethods()) {
      int n = m.getParameterCount();
      String[] args = n == 0 || rest.isEmpty() ? new String[0] : rest.split("\\s+", n);
      if (!m.getName().equals(name) || !m.isAnnotationPresent(android.webkit.JavascriptInterface.class) || args.length != n) continue;
      Object[] values = new Object[n];
      for (int i = 0; i < n; i++) values[i] = jsValue(m.getParameterTypes()[i], args[i]);
      System.out.println("= the page " + web.getUrl() + " calls " + object + "." + name);
      new Handler(Looper.getMainLooper()).post(() -> {
        try {
          Object answer = m.invoke(target, values);
          if (m.getReturnType() != void.class) System.out.println("= the page got " + answer);
        } catch (ReflectiveOperationException e) {
          System.out.println("! " + (e.getCause() != null ? e.getCause() : e));
        }
      });
      shadowOf(Looper.getMainLooper()).idle();
      return;
    }
    throw new IllegalArgumentException(object + " has no method " + name + " for these arguments");
  }

  /** A script value as the WebView hands it to a Java parameter (strings and numbers). */
  private static Object jsValue(Class<?> type, String v) {
    if (type == String.class) return v;
    if (type == int.class || type == Integer.class) return (int) Double.parseDouble(v);
    if (type == long.class || type == Long.class) return (long) Double.parseDouble(v);
    if (type == double.class || type == Double.class) return Double.parseDouble(v);
    if (type == boolean.class || type == Boolean.class) return Boolean.parseBoolean(v);
    throw new IllegalArgumentException("a page can't pass a " + type.getSimpleName());
  }

  /** prompt MESSAGE: the showing page's script calls prompt(MESSAGE) (the JSBridge:// bridge), which the WebView
   * hands to its WebChromeClient's onJsPrompt on the main thread. */
  private void prompt(String message) {
    android.webkit.WebView web = webView();
    android.webkit.WebChromeClient client = shadowOf(web).getWebChromeClient();
    if (client == null) throw new IllegalStateException("the page has no WebChromeClient");
    android.webkit.JsPromptResult result = new android.webkit.JsPromptResult(r -> {});
    System.out.println("= the page " + web.getUrl() + " prompts");
    new Handler(Looper.getMainLooper()).post(() -> {
      if (!client.onJsPrompt(web, web.getUrl(), message, "", result)) System.out.println("= the prompt is not the app's");
    });
    shadowOf(Looper.getMainLooper()).idle();
  }
}
