/*
 * Stands in for the system's side of an input method session under Robolectric. A host builds an
 * activity holding a focused EditText, creates the service and starts input on that editor; later
 * startInput calls repeat the binding, so the service rebuilds its views for the same editor.
 * Every action that reads or touches the keyboard first measures and lays out the input view at
 * the screen's size, then finds views by a depth-first walk and sends touches at computed
 * positions. Event times come from one static counter shared by all hosts, and each action runs
 * the main looper so its effects are visible when it returns.
 */
package com.jalvavan.dongfangime.ime;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jalvavan.dongfangime.ime.view.InputViewContainer;
import com.jalvavan.dongfangime.ime.widget.ScrollCandidateView;
import com.jalvavan.dongfangime.ime.widget.softkeyboardview.KeyRow;
import com.jalvavan.dongfangime.ime.widget.softkeyboardview.SoftKey;
import com.jalvavan.dongfangime.ime.widget.softkeyboardview.SoftKeyboardView;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the input method as the system binds it: the service, its input view laid out at a phone
 * size, and an EditText of an activity whose InputConnection it gets. Types with touches on the
 * keys and reads the editor and the candidate bar.
 */
public final class ImeHost {
	/**
	 * Created once per host; every start() builds a new host and so a new service.
	 */
	public final DongFangImeService service;
	public final EditText editor;

	private ImeHost(int inputType, int imeOptions) {
		// The editor needs an activity window so it can take focus and hand out an input
		// connection.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		editor = new EditText(activity);
		editor.setInputType(inputType);
		editor.setImeOptions(imeOptions);
		activity.setContentView(editor);
		// Focus is requested before startInput, so the editor is the focused view when the
		// connection is made.
		editor.requestFocus();
		service = Robolectric.setupService(DongFangImeService.class);
		startInput();
	}

	/** Starts the service and binds it to a new editor of the given type. */
	public static ImeHost start(int inputType, int imeOptions) {
		return new ImeHost(inputType, imeOptions);
	}

	/** Starts input on the editor again, as the system does when the editor gains focus. */
	public void startInput() {
		// A new EditorInfo each time, filled in by the editor as it creates its connection, so the
		// service sees the current input type and options.
		EditorInfo info = new EditorInfo();
		InputMethod method = (InputMethod) service.onCreateInputMethodInterface();
		// attachToken needs a display area that Robolectric lacks: the window gets the token directly.
		if (service.getWindow().getWindow().getAttributes().token == null)
			ReflectionHelpers.callInstanceMethod(service.getWindow(), "setToken", ClassParameter.from(IBinder.class, new Binder()));
		// The connection comes from the editor itself, so text the service commits lands in
		// editor.getText().
		method.startInput(editor.onCreateInputConnection(info), info);
		// Shows the input view; the idle at the end runs the layout and handlers this posts.
		method.showSoftInput(0, null);
		// The input method's window takes no focus: the editor's window keeps it, so that the key
		// events the input method sends reach the editor.
		editor.getViewRootImpl().windowFocusChanged(true);
		idle();
	}

	/** The current input view, measured and laid out on the screen. */
	public InputViewContainer inputView() {
		View root = service.getWindow().getWindow().getDecorView();
		DisplayMetrics screen = service.getResources().getDisplayMetrics();
		// Exact width and at most the screen's height, so the keyboard takes the height it asks
		// for at the screen's width.
		root.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.AT_MOST));
		root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
		// The outermost container in the tree; throws if the view holds none.
		return find(root, InputViewContainer.class).get(0);
	}

	public String text() {
		return editor.getText().toString();
	}

	/** Taps the visible key whose label is the given text. */
	public void tap(String label) {
		// Code 0 makes touch search by label.
		touch(label, 0);
	}

	/** Taps the visible key that sends the given code. */
	public void tap(int code) {
		// A null label makes touch search by code.
		touch(null, code);
	}

	/** Presses a key down, then moves up out of it and releases: a swipe on the key. */
	public void swipeUp(String label) {
		// Integer.MIN_VALUE is the value touch reads as a swipe; the label still chooses the key.
		touch(label, Integer.MIN_VALUE);
	}

	/** Holds the key with this label down for the given time, then lets go: a repeating key repeats. */
	public void hold(String label, long millis) {
		// Read by touch between down and up; reset in finally, so a failed hold does not make
		// later taps hold too.
		holdMillis = millis;
		try {
			touch(label, 0);
		} finally {
			holdMillis = 0;
		}
	}

	private long holdMillis;

	/** The labels of the keys shown, row by row. */
	public List<String> keyLabels() {
		List<String> out = new ArrayList<String>();
		// Only shown views with a keyboard add labels, and a null row adds nothing.
		for (SoftKeyboardView view : find(inputView(), SoftKeyboardView.class))
			for (int r = 0; view.isShown() && view.getSoftKeyboard() != null && r < view.getSoftKeyboard().getRowCount(); r++) {
				KeyRow row = view.getSoftKeyboard().getRow(r);
				for (Object key : row == null ? new ArrayList<Object>() : row.keys)
					out.add(((SoftKey) key).getLabel());
			}
		return out;
	}

	private void touch(String label, int code) {
		InputViewContainer root = inputView();
		for (SoftKeyboardView view : find(root, SoftKeyboardView.class)) {
			if (view.getSoftKeyboard() == null || !view.isShown())
				continue;
			for (int r = 0; r < view.getSoftKeyboard().getRowCount(); r++) {
				KeyRow row = view.getSoftKeyboard().getRow(r);
				for (Object o : row == null ? new ArrayList<Object>() : row.keys) {
					SoftKey key = (SoftKey) o;
					// The key's rectangle is computed for the view's current size first, so left,
					// right, top and bottom are in the view's coordinates.
					key.updateRect(view.getWidth(), view.getHeight());
					// The first match row by row in tree order wins; a label search ignores codes
					// and a code search ignores labels.
					if (label != null ? label.equals(key.getLabel()) : key.getKeyCode() == code) {
						// The keyboard view's offset inside the input view is added, because
						// events are sent to the root.
						int[] at = offset(view, root);
						// Example: a key from x 0 to 100 and y 0 to 60 in a view placed at (0,
						// 400) is touched at (50, 430).
						int x = at[0] + (key.left + key.right) / 2, y = at[1] + (key.top + key.bottom) / 2;
						send(root, MotionEvent.ACTION_DOWN, x, y);
						// The clock runs during the hold, so timers posted on the down event can
						// fire.
						if (holdMillis > 0)
							idleFor(holdMillis);
						// For a swipe, three moves climb a third of key.height() each, and the up
						// lands a full key.height() above the centre.
						if (code == Integer.MIN_VALUE)
							for (int i = 1; i <= 3; i++)
								send(root, MotionEvent.ACTION_MOVE, x, y - i * key.height() / 3);
						send(root, MotionEvent.ACTION_UP, x, y - (code == Integer.MIN_VALUE ? key.height() : 0));
						// Lets the work posted by the touch run before the caller reads the editor
						// or the bar.
						idle();
						return;
					}
				}
			}
		}
		// Reached only when no shown key matched.
		throw new AssertionError("no key " + (label != null ? label : code));
	}

	/** Flings across the keyboard, to the left when forward. */
	public void fling(boolean forward) {
		InputViewContainer root = inputView();
		View skb = root.getSkbContainer();
		int[] at = offset(skb, root);
		// The fling runs along the middle of the key container between 90% and 10% of its width.
		// Example: width 1000 at x 0 goes 900, 700, 500, 300, 100 when forward.
		int y = at[1] + skb.getHeight() / 2, right = at[0] + skb.getWidth() * 9 / 10, left = at[0] + skb.getWidth() / 10;
		int from = forward ? right : left, to = forward ? left : right;
		send(root, MotionEvent.ACTION_DOWN, from, y);
		for (int i = 1; i <= 4; i++)
			send(root, MotionEvent.ACTION_MOVE, from + (to - from) * i / 4, y);
		send(root, MotionEvent.ACTION_UP, to, y);
		// Robolectric's ViewFlipper shows the next child without the real showOnly, which starts
		// the slide animations; it is called here, and the clock runs them to their end.
		ViewFlipper flipper = find(root, ViewFlipper.class).get(0);
		// Only a flipper with more than one child has another page to show.
		if (flipper.getChildCount() > 1)
			ReflectionHelpers.callInstanceMethod(flipper, "showOnly", ClassParameter.from(int.class, flipper.getDisplayedChild()));
		// Half a second of clock lets the slide animations run out before the caller checks.
		idleFor(500);
	}

	/**
	 * Shared by every host and never reset, so event times keep rising across taps and tests, each
	 * event 20 ms after the last.
	 */
	private static long time = 1000;

	private static void send(View root, int action, int x, int y) {
		time += 20;
		MotionEvent e = MotionEvent.obtain(time, time, action, x, y, 0);
		root.dispatchTouchEvent(e);
		// The event is recycled right after dispatch, so nothing may keep it.
		e.recycle();
	}

	/** The candidate bar's candidates, or an empty list when it shows none. */
	public List<String> candidates() {
		List<String> out = new ArrayList<String>();
		// Every TextView inside a shown bar counts, so the list follows the bar's view order.
		for (ScrollCandidateView bar : find(inputView(), ScrollCandidateView.class))
			if (bar.isShown())
				for (TextView item : find(bar, TextView.class))
					out.add(item.getText().toString());
		return out;
	}

	/** Taps a candidate of the candidate bar. */
	public void tapCandidate(String text) {
		for (ScrollCandidateView bar : find(inputView(), ScrollCandidateView.class))
			for (TextView item : find(bar, TextView.class))
				if (bar.isShown() && text.equals(item.getText().toString())) {
					item.performClick();
					idle();
					return;
				}
		throw new AssertionError("no candidate " + text + " in " + candidates());
	}

	/** The entries of the list beside a 9-key keyboard. */
	public List<String> sideList() {
		List<String> out = new ArrayList<String>();
		// The first list inside the key container; throws if there is none.
		ListView list = find(inputView().getSkbContainer(), ListView.class).get(0);
		// A list with no adapter gives an empty result.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
			out.add(String.valueOf(list.getAdapter().getItem(i)));
		return out;
	}

	/** Taps an entry of the list beside a 9-key keyboard. */
	public void tapSideList(String text) {
		ListView list = find(inputView().getSkbContainer(), ListView.class).get(0);
		int i = sideList().indexOf(text);
		if (i < 0)
			throw new AssertionError("no entry " + text + " in " + sideList());
		// The child index is relative to the first visible row, so the entry must be on screen.
		list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, i);
		idle();
	}

	public static void idle() {
		// Runs the tasks already due on the main looper without moving the clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper for the given time, as the clock passes. */
	public static void idleFor(long millis) {
		// Moves the clock forward and runs every task that comes due on the way, such as delayed
		// timers.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
	}

	private static int[] offset(View view, View ancestor) {
		int[] at = new int[2];
		// ancestor must lie above view in the tree; each step adds the view's position within its
		// parent minus its scroll.
		for (View v = view; v != ancestor; v = (View) v.getParent()) {
			at[0] += v.getLeft() - v.getScrollX();
			at[1] += v.getTop() - v.getScrollY();
		}
		return at;
	}

	@SuppressWarnings("unchecked")
	public static <T> List<T> find(View view, Class<T> type) {
		List<T> out = new ArrayList<T>();
		// Pre-order: a view comes before its children, so get(0) is the outermost match.
		if (type.isInstance(view))
			out.add((T) view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				out.addAll(find(((ViewGroup) view).getChildAt(i), type));
		return out;
	}
}
