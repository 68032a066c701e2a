/*
 * Drives the app under Robolectric at phone size and audits every screen it reaches, from the
 * splash screen through login and the drawer entries to one more touch inside each entry. Each
 * step taps through tap, which sends a real touch and records a fault when the view under the
 * centre is another one. It then waits through animate or opened and audits through check, which
 * walks the view tree and writes a PNG. Faults pile up in the shared faults list, prefixed with
 * the screen name kept in where. check sets ox, oy and seeThrough for audit and background, so it
 * must run before them.
 */
package pe.elmelix.mineral;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import pe.elmelix.mineral.host.AppHost;

/**
 * The app on a phone of 360 by 740 dp: from the start, by touch, into each drawer entry and one
 * touch further (tabs, first rows, buttons, dialogs). Each control that a screen shows must have a
 * size, lie on the screen (or in a list or scroll view that reaches it), be the first view under
 * its centre, and differ in colour from its background.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class PhoneScreensTest {

    AppHost host;
    /**
     * Duplicates are allowed here; the final assertion collapses them, keeping the order of first
     * appearance.
     */
    final List<String> faults = new ArrayList<>();
    /**
     * Name of the screen being audited, set by check and put in front of every fault.
     */
    String where;
    /**
     * ox and oy place a dialog's window inside the activity's decor; shot numbers the pictures
     * written.
     */
    int ox, oy, shot;
    /**
     * True when the shown dialog's window has a fully transparent colour background, so
     * background() reports 0 instead of white where nothing opaque lies under a text.
     */
    boolean seeThrough;

    @Test
    public void everyScreenWithinThreeTouchesOfTheStartFitsAPhone() throws Exception {
        host = new AppHost();
        check("splash", host.launch());
        check("login", host.follow(30000));
        // Each field is tapped before typing, so a touch on it is checked the way a user would
        // reach it.
        tap(host.view(R.id.et_usuario));
        host.type(R.id.et_usuario, "jefe01");
        tap(host.view(R.id.et_password));
        host.type(R.id.et_password, "clave123");
        tap(host.view(R.id.btn_login));
        host.settle();
        Activity main = host.follow(20000);
        host.settle();
        check("main", main);
        NavigationView nav = host.view(R.id.nav_view);
        for (int i = 0; i < nav.getMenu().size(); i++) {
            String entry = nav.getMenu().getItem(i).getTitle().toString();
            if (nav.getMenu().getItem(i).getItemId() == 50) continue;
            // explore and opened move host.current to other screens, so it is set back to main
            // before the drawer is opened again.
            host.current = main;
            // The drawer is reopened for every entry because a tap on an entry leaves the drawer
            // or the screen.
            tap(navigationButton(host.view(R.id.toolbar)));
            animate();
            check("drawer", main);
            tap(withText(nav, entry));
            animate();
            // opened returns main itself when the entry started no activity, and then main is
            // explored and kept.
            Activity area = opened(main);
            check(entry, area);
            explore(entry, area);
            // Only a separate activity is finished; main must survive for the next entry.
            if (area != main) area.finish();
        }
        // Comparing with the empty string makes a failure print every distinct fault, one per
        // line.
        assertEquals("", String.join("\n", new java.util.LinkedHashSet<>(faults)));
    }

    /** The third touch: each control of the screen shown, then what it opens (a screen or a dialog). */
    void explore(String name, Activity a) throws Exception {
        // The controls are collected once, before any tap, so later taps can hide them or finish
        // the screen; hence the checks that follow.
        for (View control : controls(a.getWindow().getDecorView())) {
            host.current = a;
            // A tap may have closed the screen (a back button, for instance); the remaining
            // controls are then skipped.
            if (a.isFinishing()) return;
            if (!onScreenPage(control)) continue;
            String next = name + " > " + label(control);
            // The dialog showing before the tap is remembered, so only a dialog this tap opened
            // gets dismissed.
            Dialog before = host.dialog();
            tap(control);
            animate();
            Activity child = opened(a);
            if (child != a) {
                check(next, child);
                child.finish();
                host.idle();
            } else {
                check(next, a);
                // The dialog is dismissed so that the next control's tap is not blocked by it.
                if (host.dialog() != null && host.dialog() != before && host.dialog().isShowing()) host.dialog().dismiss();
                host.idle();
            }
        }
    }

    /** A transient message that lies over the screen for a moment. */
    static View snackbar(View v) {
        // Climbs the parents until a SnackbarLayout or the root; null when the view is not inside
        // a snackbar.
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null)
            if (p instanceof com.google.android.material.snackbar.Snackbar.SnackbarLayout) return p;
        return null;
    }

    /** The screen a touch opened, or the one touched when it opened none. */
    Activity opened(Activity touched) throws Exception {
        // Settling first lets the tap's started intents be recorded before they are read.
        host.settle();
        Intent next = started();
        if (next == null) return touched;
        Activity a = host.start(next);
        host.settle();
        return a;
    }

    /** Shown, and on the page that its pager shows. */
    static boolean onScreenPage(View v) {
        // A page counts as shown only when its left edge equals the pager's scrollX; a second page
        // 720 px wide has left 720 and is shown only at scrollX 720.
        for (View p = v; p.getParent() instanceof View; p = (View) p.getParent())
            if (p.getParent() instanceof ViewPager && p.getLeft() != ((View) p.getParent()).getScrollX()) return false;
        return v.isShown();
    }

    /** The next screen of the app that was started, passing over other apps' screens. */
    Intent started() {
        // Drains the started intents in order; those without a component or from another package
        // are dropped, and the first of this app is started.
        for (Intent i = host.nextStarted(); i != null; i = host.nextStarted())
            if (i.getComponent() != null && i.getComponent().getPackageName().equals(AppHost.app().getPackageName())) return i;
        return null;
    }

    /** Runs 1 s of frames, drawing each as the device does (the drawer slides while it is drawn). */
    void animate() {
        View decor = host.current.getWindow().getDecorView();
        // Frames are drawn into an off-screen bitmap the size of the decor; the picture itself is
        // thrown away.
        Canvas frame = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // 20 frames of 50 ms each make the 1 s.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            decor.draw(frame);
        }
        host.settle();
    }

    /** Checks the screen shown (a dialog's window when one shows) and writes its picture. */
    void check(String name, Activity a) throws Exception {
        host.current = a;
        where = name;
        Dialog d = host.dialog();
        host.idle();
        View decor = a.getWindow().getDecorView();
        // When a dialog shows, its window is audited instead of the activity's.
        View root = d != null && d.isShowing() ? d.getWindow().getDecorView() : decor;
        int w = decor.getWidth(), h = decor.getHeight();
        seeThrough = root != decor && root.getBackground() instanceof ColorDrawable && Color.alpha(((ColorDrawable) root.getBackground()).getColor()) == 0;
        // The dialog window is taken as centred: a decor 720 px wide and a dialog 600 px wide give
        // ox 60.
        ox = (w - root.getWidth()) / 2;
        oy = (h - root.getHeight()) / 2;
        View drawer = root.findViewById(R.id.nav_view);
        // With the drawer open only the drawer's subtree is audited, at its own place in the
        // window, while cover checks still search the whole root.
        if (drawer != null && drawer.isShown()) {
            int[] at = new int[2];
            drawer.getLocationInWindow(at);
            audit(root, drawer, at[0], at[1], 0, 0, w, h);
        } else audit(root, root, ox, oy, 0, 0, w, h);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Areas the decor leaves undrawn come out white instead of transparent.
        b.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(b);
        decor.draw(canvas);
        if (root != decor) {
            // A translucent black scrim goes between the activity and the dialog, as behind a
            // shown dialog.
            canvas.drawColor(0x99000000);
            canvas.translate(ox, oy);
            root.draw(canvas);
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        // Pictures are numbered in order and named after the screen, each run of other characters
        // replaced by an underscore: the fourth shot of "main > btn" is phone-04-main_btn.png.
        try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("phone-%02d-%s.png", ++shot, name.replaceAll("[^A-Za-z0-9]+", "_"))))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Walks the tree: x, y is the view's place in the window; the clip is the part of the window
     * where it can show (scroll views and collapsing bars let their content run on along their axis).
     */
    void audit(View root, View v, int x, int y, int cl, int ct, int cr, int cb) {
        // At the start the visible area equals the clip.
        audit(root, v, x, y, cl, ct, cr, cb, new int[]{cl, ct, cr, cb});
    }

    /**
     * seen is the part of the window truly visible, only ever narrowed; the clip is widened inside
     * scroll containers, so content scrolled away counts as placed but not as visible.
     */
    void audit(View root, View v, int x, int y, int cl, int ct, int cr, int cb, int[] seen) {
        // A view that is invisible or gone hides its whole subtree, so no child is audited.
        if (v.getVisibility() != View.VISIBLE) return;
        int w = v.getWidth(), h = v.getHeight();
        boolean control = isControl(v);
        if (control) {
            System.out.println("[screen] " + where + ": " + label(v) + " at " + x + "," + y + " " + w + "x" + h);
            // A control may stick out by 1 px on any edge, to allow for rounding.
            if (w <= 0 || h <= 0) fault(v, "is " + w + "x" + h + " px");
            else if (x < cl - 1 || y < ct - 1 || x + w > cr + 1 || y + h > cb + 1)
                fault(v, "lies off the screen at " + x + "," + y + " " + w + "x" + h);
            else {
                int cx = x + w / 2, cy = y + h / 2;
                // x and y are in the activity window, while topAt works in root coordinates, so
                // the dialog offset is taken away.
                View top = topAt(root, cx - ox, cy - oy);
                boolean shown = cx >= seen[0] && cx < seen[2] && cy >= seen[1] && cy < seen[3];
                // A cover fault needs the centre to be truly visible and the top view to be
                // neither inside the control nor one of its parents, and not part of a snackbar.
                if (shown && top != null && !isWithin(top, v) && !isWithin(v, top) && !isWithin(top, snackbar(top)))
                    fault(v, "is covered by " + label(top));
                if (v instanceof TextView && v.isEnabled()) {
                    TextView t = (TextView) v;
                    // An empty field is judged by its hint colour.
                    int fg = t.getText().length() > 0 ? t.getCurrentTextColor() : t.getCurrentHintTextColor();
                    int bg = background(v);
                    if (bg == 0) fault(v, "has no background of its own and lies over the screen behind its window");
                    else if (contrast(over(fg, bg), bg) < 1.5) fault(v, "has the colour of its background");
                }
            }
        }
        // Only lists that handle row clicks are checked for rows that swallow touches.
        if (v instanceof AbsListView && ((AbsListView) v).getOnItemClickListener() != null)
            for (int i = 0; i < ((AbsListView) v).getChildCount(); i++) {
                View row = ((AbsListView) v).getChildAt(i), hit = topAt(row, row.getWidth() / 2, row.getHeight() / 2);
                // A row with an explicitly focusable view passes only when the view under its
                // centre is itself clickable.
                if (row.hasExplicitFocusable() && (hit == null || !hit.isClickable()))
                    fault(row, "holds a focusable view, so a touch on it never reaches its list (" + ((AbsListView) v).getAdapter().getClass().getSimpleName() + ")");
            }
        // ViewGroups are walked into, except adapter views that are not lists.
        if (v instanceof ViewGroup && !(v instanceof AdapterView && !(v instanceof AbsListView))) {
            ViewGroup g = (ViewGroup) v;
            // The clip is narrowed to this view's bounds.
            int l = Math.max(cl, x), t = Math.max(ct, y), r = Math.min(cr, x + w), b = Math.min(cb, y + h);
            if (v instanceof ScrollView || v instanceof NestedScrollView || v instanceof AbsListView || v instanceof RecyclerView
                    || v instanceof AppBarLayout) {
                // Vertical scrollers and app bars free their children vertically; half the int
                // range is used so that the ±1 tolerance and x + w cannot overflow.
                t = Integer.MIN_VALUE / 2;
                b = Integer.MAX_VALUE / 2;
            }
            if (v instanceof HorizontalScrollView) {
                l = Integer.MIN_VALUE / 2;
                r = Integer.MAX_VALUE / 2;
            }
            // The visible area is narrowed but never widened, even inside scrollers.
            int[] inside = {Math.max(seen[0], x), Math.max(seen[1], y), Math.min(seen[2], x + w), Math.min(seen[3], y + h)};
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = g.getChildAt(i);
                if (v instanceof ViewPager && c.getLeft() != v.getScrollX()) continue;
                // A child's window place is the parent's plus its left or top and its translation,
                // less the parent's scroll.
                audit(root, c, x + c.getLeft() + (int) c.getTranslationX() - v.getScrollX(), y + c.getTop() + (int) c.getTranslationY() - v.getScrollY(), l, t, r, b, inside);
            }
        }
    }

    /** A view that shows something the user reads or touches. */
    static boolean isControl(View v) {
        // Fields always count; other views count only when they show or do something, or are sized
        // leaves with an id (width plus height over 4 px).
        if (v instanceof EditText) return true;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            return t.getText().length() > 0 || t.isClickable() || hasDrawable(t.getCompoundDrawables());
        }
        if (v instanceof ImageView) return ((ImageView) v).getDrawable() != null || v.isClickable();
        if (v instanceof AdapterView) return ((AdapterView<?>) v).getCount() > 0;
        return v.hasOnClickListeners() || !(v instanceof ViewGroup) && v.getId() != View.NO_ID && v.getWidth() + v.getHeight() > 4;
    }

    static boolean hasDrawable(Drawable[] ds) {
        for (Drawable d : ds) if (d != null) return true;
        return false;
    }

    /** The view drawn last at this point of the window: the one a touch there reaches first. */
    static View topAt(View v, int x, int y) {
        // x and y are relative to v; a point outside it, or a view that is not visible, gives
        // null.
        if (v.getVisibility() != View.VISIBLE || x < 0 || y < 0 || x >= v.getWidth() || y >= v.getHeight()) return null;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            List<View> order = new ArrayList<>();
            for (int i = 0; i < g.getChildCount(); i++) order.add(g.getChildAt(i));
            // A stable sort by Z keeps the child order among equal Z, so the reverse scan finds
            // the highest Z first and, within it, the child drawn last.
            order.sort((a, b) -> Float.compare(a.getZ(), b.getZ()));
            for (int i = order.size() - 1; i >= 0; i--) {
                View c = order.get(i);
                // The point moves into the child's coordinates: add the parent's scroll, take away
                // the child's place and translation.
                View hit = topAt(c, x + g.getScrollX() - c.getLeft() - (int) c.getTranslationX(), y + g.getScrollY() - c.getTop() - (int) c.getTranslationY());
                if (hit != null) return hit;
            }
            // A group with no background that is not clickable lets the point through, so the
            // search goes on in the views beneath.
            return v.getBackground() != null || v.isClickable() ? v : null;
        }
        // An empty text view with no hint and no background shows nothing and is passed over.
        boolean blank = v instanceof TextView && ((TextView) v).getText().length() == 0 && ((TextView) v).getHint() == null && v.getBackground() == null;
        return blank ? null : v;
    }

    /**
     * True when v is outer or lies inside it; a null outer gives false.
     */
    static boolean isWithin(View v, View outer) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null)
            if (p == outer) return true;
        return false;
    }

    /**
     * The colour under a view's text: its own or its nearest parent's fill, laid over what lies
     * below; none (0) when nothing under it is opaque in a window that lets the screen behind show.
     */
    int background(View v) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            Drawable d = p.getBackground();
            // A tint list counts for a parent or a Button, read in the current drawable state;
            // otherwise the fill of a colour, gradient or material shape drawable is read, and
            // anything else counts as no fill (0).
            int c = (p != v || p instanceof Button) && p.getBackgroundTintList() != null ? p.getBackgroundTintList().getColorForState(p.getDrawableState(), 0)
                    : d instanceof ColorDrawable ? ((ColorDrawable) d).getColor()
                    : d instanceof GradientDrawable && ((GradientDrawable) d).getColor() != null ? ((GradientDrawable) d).getColor().getColorForState(p.getDrawableState(), 0)
                    : d instanceof MaterialShapeDrawable && ((MaterialShapeDrawable) d).getFillColor() != null ? ((MaterialShapeDrawable) d).getFillColor().getColorForState(p.getDrawableState(), 0) : 0;
            // An opaque fill ends the search; a translucent one at the root is returned as it is.
            if (Color.alpha(c) == 255 || Color.alpha(c) > 0 && !(p.getParent() instanceof View)) return c;
            // A translucent fill is laid over whatever lies under its parent: 0x80000000 over
            // white gives rgb(127,127,127).
            if (Color.alpha(c) > 0) return over(c, background((View) p.getParent()));
        }
        // Nothing filled up to the root: white, unless the dialog window is see-through.
        return seeThrough ? 0 : Color.WHITE;
    }

    /**
     * The top colour's alpha blends each channel; the result is opaque and the lower colour's
     * alpha is ignored.
     */
    static int over(int top, int below) {
        float a = Color.alpha(top) / 255f;
        return Color.rgb((int) (Color.red(top) * a + Color.red(below) * (1 - a)), (int) (Color.green(top) * a + Color.green(below) * (1 - a)),
                (int) (Color.blue(top) * a + Color.blue(below) * (1 - a)));
    }

    static double contrast(int a, int b) {
        // The ratio runs from 1 for equal colours to 21 for black against white (1.05 / 0.05).
        double la = luminance(a) + 0.05, lb = luminance(b) + 0.05;
        return Math.max(la, lb) / Math.min(la, lb);
    }

    static double luminance(int c) {
        double[] ch = {Color.red(c) / 255.0, Color.green(c) / 255.0, Color.blue(c) / 255.0};
        // Each sRGB channel is linearised before the weighting.
        for (int i = 0; i < 3; i++) ch[i] = ch[i] <= 0.03928 ? ch[i] / 12.92 : Math.pow((ch[i] + 0.055) / 1.055, 2.4);
        return 0.2126 * ch[0] + 0.7152 * ch[1] + 0.0722 * ch[2];
    }

    /** The controls of a screen that a third touch takes: its buttons, tabs and first list rows. */
    List<View> controls(View root) {
        List<View> out = new ArrayList<>();
        collectControls(root, out);
        return out;
    }

    void collectControls(View v, List<View> out) {
        // Drawer entries are skipped; the test walks them itself.
        if (v.getVisibility() != View.VISIBLE || v instanceof NavigationView) return;
        // A list gives only its first row; a clickable row is added by the recursion, a plain one
        // here so it gets tapped as well.
        if (v instanceof AbsListView) {
            View row = ((AbsListView) v).getChildAt(0);
            if (row != null && !row.isClickable()) out.add(row);
            if (row != null) collectControls(row, out);
            return;
        }
        if (v instanceof TabLayout) {
            TabLayout t = (TabLayout) v;
            // The tabs from the second on are taken as whole tab views, and their inner views are
            // not visited.
            for (int i = 1; i < t.getTabCount(); i++) out.add(t.getTabAt(i).view);
            return;
        }
        // The toolbar's navigation button is found by its drawable being the navigation icon
        // itself; it is left out, since it opens the drawer.
        boolean navigation = v.getParent() instanceof Toolbar && ((Toolbar) v.getParent()).getNavigationIcon() != null
                && v instanceof ImageView && ((ImageView) v).getDrawable() == ((Toolbar) v.getParent()).getNavigationIcon();
        // Fields that take focus and views with no size are left out.
        if (v.isClickable() && !navigation && !(v instanceof EditText && v.isFocusable()) && v.getWidth() > 0 && v.getHeight() > 0) out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectControls(((ViewGroup) v).getChildAt(i), out);
    }

    void fault(View v, String what) {
        faults.add(where + ": " + label(v) + " " + what);
    }

    static String label(View v) {
        // A positive id gives its resource name, otherwise the class name; the text or the content
        // description is added in quotes.
        String id = v.getId() != View.NO_ID && v.getId() > 0 ? safeName(v) : v.getClass().getSimpleName();
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : v.getContentDescription();
        return id + (text != null && text.length() > 0 ? " \"" + text + "\"" : "");
    }

    static String safeName(View v) {
        try {
            // An id that is not a resource makes the lookup throw, and the class name is used
            // instead.
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return v.getClass().getSimpleName();
        }
    }

    static View navigationButton(Toolbar toolbar) {
        // Matched by drawable identity with the toolbar's navigation icon; no match fails the
        // test.
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageView && ((ImageView) toolbar.getChildAt(i)).getDrawable() == toolbar.getNavigationIcon())
                return toolbar.getChildAt(i);
        throw new AssertionError("no navigation button");
    }

    /**
     * Depth-first, the first text view whose text equals the given one wins; the search then
     * climbs to the nearest clickable parent, or the root, so the tap lands on the row that
     * handles it.
     */
    static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            View p = v;
            while (!p.isClickable() && p.getParent() instanceof View) p = (View) p.getParent();
            return p;
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    /** A finger's tap at the centre of the view, sent to its window as the device sends it. */
    void tap(View v) {
        // Scrolls the view into sight at once, so its window place lies on the screen before the
        // touch.
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        host.idle();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        View root = v.getRootView();
        // The view a real touch would reach at that point; a fault is recorded when it is neither
        // inside v nor a parent of it.
        View top = topAt(root, (int) x, (int) y);
        if (top == null || !isWithin(top, v) && !isWithin(v, top)) faults.add(where + ": a touch on " + label(v) + " reaches " + (top == null ? "nothing" : label(top)));
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart, sent to the root so the normal dispatch
        // decides who gets them.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        host.idle();
    }
}
