/*
 * Tests four parts of the app on their own under Robolectric, each test building its own objects
 * on the inherited context. The parts are DBHandler's row store, the SliceLayout sliding puzzle,
 * the two RecyclerView adapters with their loading row, and CustomDescriptionAnimation on a
 * SliderLayout. The shown helper hosts a view in a fresh activity and runs the main looper so
 * layout has happened before any position is read. The tap helper sends a down and an up event,
 * then advances the looper 300 ms so a slice's move has settled before the test reads its
 * coordinates.
 */
package com.melmerix.clientapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.melmerix.clientapp.adapter.RecyclerViewAdapter;
import com.melmerix.clientapp.adapter.TouristRequestsAdapter;
import com.melmerix.clientapp.customviews.SliceLayout;
import com.melmerix.clientapp.database.DBHandler;
import com.melmerix.clientapp.model.Model;
import com.melmerix.clientapp.model.TouristRequest;
import com.melmerix.clientapp.util.CustomDescriptionAnimation;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** DBHandler, SliceLayout, RecyclerViewAdapter and TouristRequestsAdapter, CustomDescriptionAnimation. */
public class StandalonePartsTest extends AppTestBase {

    /** An activity showing the view at the given size, laid out. */
    private static <T extends View> T shown(T view, int width, int height) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.setContentView(view, new ViewGroup.LayoutParams(width, height));
        // Layout is posted to the main looper, so without this idle the view's size and its
        // children's coordinates are still zero.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    private static Model model(String name) {
        Model model = new Model();
        model.setName(name);
        return model;
    }

    private static String names(List<Model> rows) {
        StringBuilder names = new StringBuilder();
        // Only the first name goes in without a separator, so three rows give "a|b|c" and an empty
        // list gives "".
        for (Model row : rows) names.append(names.length() == 0 ? "" : "|").append(row.getName());
        return names.toString();
    }

    @Test
    public void dbHandlerAddsListsNewestFirstUpdatesDeletesByIdAndClearsRows() {
        DBHandler db = new DBHandler(context);
        db.addRow(model("first"));
        db.addRow(model("second"));
        db.addRow(model("third"));
        ArrayList<Model> rows = db.getRows();
        // "third" was added last and comes first, so getRows returns newest first.
        assertEquals("third|second|first", names(rows));

        Model second = rows.get(1);
        second.setName("second, edited");
        db.updateRow(second);
        // rows.get(0) is "third", so the list left is the edited second row followed by "first",
        // with the newest-first order kept.
        db.deleteRow(rows.get(0));
        assertEquals("second, edited|first", names(db.getRows()));

        db.deleteTableRows();
        assertTrue(db.getRows().isEmpty());
        db.addRow(model("fourth"));
        // Three rows were inserted before the clear and the new row gets id 4, so deleteTableRows
        // empties the table without restarting the id sequence.
        assertEquals(4, (int) db.getRows().get(0).getID());
    }

    /** Cell (col, row) of each slice, by the number it shows. */
    private static Map<Integer, Point> cells(SliceLayout puzzle) {
        Map<Integer, Point> cells = new HashMap<>();
        for (int i = 0; i < puzzle.getChildCount(); i++) {
            View child = puzzle.getChildAt(i);
            // Only FrameLayout children are numbered slices, and child 1 of each is the TextView
            // with the number; the full-image ImageView is skipped.
            if (child instanceof FrameLayout) {
                int number = Integer.parseInt(((TextView) ((FrameLayout) child).getChildAt(1)).getText().toString());
                // The puzzle is laid out at 300 px in 3 columns, so each cell is 100 px and a
                // slice at x 200, y 100 is cell (2, 1).
                cells.put(number, new Point((int) child.getX() / 100, (int) child.getY() / 100));
            }
        }
        return cells;
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void sliceLayoutCutsShufflesMovesATappedSliceIntoTheEmptyBoxAndShowsTheFullImage() {
        SliceLayout puzzle = shown(new SliceLayout(context), 300, 300);
        Bitmap picture = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        puzzle.init(picture, 3, 3, 4, true);
        shadowOf(Looper.getMainLooper()).idle();
        puzzle.startGame();

        Map<Integer, Point> cells = cells(puzzle);
        // Eight numbered slices plus the full-image view give nine children, so the empty box has
        // no child of its own.
        assertEquals(8, cells.size()); // 3 x 3 slices, the last one is the empty box
        assertEquals(9, puzzle.getChildCount());
        ImageView fullImage = (ImageView) puzzle.getChildAt(8);
        assertEquals(View.GONE, fullImage.getVisibility());
        ImageView slice = (ImageView) ((FrameLayout) puzzle.getChildAt(0)).getChildAt(0);
        // The 30 px picture is stretched to the 300 px layout and cut into 3, which gives 100 px
        // slices.
        assertEquals(100, ((BitmapDrawable) slice.getDrawable()).getBitmap().getWidth()); // the picture stretched to 300 px, cut in 3
        boolean shuffled = false;
        Point empty = new Point(0, 0);
        // Cells run row by row, so cell c is (c % 3, c / 3) and is the home of slice c + 1; slice
        // 5, for example, belongs at (1, 1). The cell that no slice holds is the empty box, and
        // any slice away from its home proves the shuffle.
        for (int cell = 0; cell < 9; cell++) {
            Point at = new Point(cell % 3, cell / 3);
            if (!cells.containsValue(at)) empty = at;
            if (cell < 8 && !cells.get(cell + 1).equals(at)) shuffled = true;
        }
        assertTrue(shuffled);

        View neighbour = null;
        for (int i = 0; i < 8; i++) {
            View child = puzzle.getChildAt(i);
            // A slice whose Manhattan distance to the empty cell is 1 can slide into it; if
            // several qualify, the last one found is used.
            if (Math.abs(child.getX() / 100 - empty.x) + Math.abs(child.getY() / 100 - empty.y) == 1) neighbour = child;
        }
        Point from = new Point((int) neighbour.getX() / 100, (int) neighbour.getY() / 100);
        puzzle.showFullImage();
        assertEquals(View.VISIBLE, fullImage.getVisibility());
        tap(neighbour); // ignored while the full image shows
        assertEquals(from, new Point((int) neighbour.getX() / 100, (int) neighbour.getY() / 100));
        puzzle.hideFullImage();
        assertEquals(View.GONE, fullImage.getVisibility());

        tap(neighbour);
        // The slice now sits in the former empty cell, and its old cell is the new empty one.
        assertEquals(empty, new Point((int) neighbour.getX() / 100, (int) neighbour.getY() / 100));
        assertFalse(cells(puzzle).containsValue(from));

        // A 3 x 1 puzzle shuffles its empty box to the first cell: two taps solve it, and the empty box's
        // slice shows. Moving a slice out and back solves it again.
        SliceLayout line = shown(new SliceLayout(context), 300, 100);
        line.init(picture, 3, 1, 0, true);
        shadowOf(Looper.getMainLooper()).idle();
        line.startGame();
        View one = line.getChildAt(0), two = line.getChildAt(1);
        tap(one);
        tap(two);
        // Before the puzzle is solved, the line holds two slices and the full image (three
        // children); the fourth child appears once it is solved.
        assertEquals(4, line.getChildCount());
        tap(two);
        assertEquals(200, (int) two.getX());
        tap(two);
        assertEquals(100, (int) two.getX());
        // Moving the slice out and back solves the puzzle again but leaves four children, so no
        // second copy of the last slice is added.
        assertEquals(4, line.getChildCount());
    }

    @Test
    public void theGenericAdaptersBindTheirRowsAndAddAndRemoveALoadingRow() {
        ArrayList<TouristRequest> requests = new ArrayList<>();
        requests.add(new TouristRequest("Ann", "Paris", "Lyon", "Pending", "2024-05-01", "10:30"));
        requests.add(new TouristRequest("Bob", "Rome", "Milan", "Accepted", "2024-05-02", "09:00"));
        TouristRequestsAdapter tourists = new TouristRequestsAdapter(context, requests);
        RecyclerView list = shown(new RecyclerView(context), 400, 2000);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(tourists);
        shadowOf(Looper.getMainLooper()).idle();
        // The list is 2000 px tall, so both request rows are laid out and counted.
        assertEquals(2, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("Ann|From: Paris|To: Lyon|Pending|2024-05-01|10:30", String.join("|",
                texts(row, R.id.textViewTouristName, R.id.textViewCityFrom, R.id.textViewCityDestination,
                        R.id.textViewStatus, R.id.textViewDate, R.id.textViewTime)));
        tourists.addLoadingItem();
        shadowOf(Looper.getMainLooper()).idle();
        // The loading row is appended after the data rows, as the third child, and it is the only
        // one with a progress bar.
        assertEquals(3, list.getChildCount());
        assertNotNull(list.getChildAt(2).findViewById(R.id.progressBarLoading));
        tourists.removeLoadingItem();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getChildCount());

        ArrayList<Model> models = new ArrayList<>();
        RecyclerViewAdapter generic = new RecyclerViewAdapter(context, models);
        list.setAdapter(generic);
        generic.addItem(model("one"));
        generic.addLoadingItem();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getChildCount());
        assertNull(list.getChildAt(0).findViewById(R.id.progressBarLoading));
        assertNotNull(list.getChildAt(1).findViewById(R.id.progressBarLoading));
        generic.removeLoadingItem();
        // The loading row is removed before updateItem, so position 0 is the "one" model and is
        // replaced in the adapter's data list.
        generic.updateItem(0, model("uno"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getChildCount());
        assertEquals("uno", generic.getData().get(0).getName());
    }

    private static String[] texts(View row, int... ids) {
        String[] texts = new String[ids.length];
        for (int i = 0; i < ids.length; i++) texts[i] = text(row, ids[i]);
        return texts;
    }

    /** The slide page the slider's pager shows now. */
    private static View shownSlide(SliderLayout slider) {
        // The pager scrolls horizontally, so the page on screen is the child whose left edge
        // equals the pager's scroll offset.
        ViewGroup pager = slider.findViewById(R.id.daimajia_slider_viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        }
        throw new AssertionError("no page shown");
    }

    @Test
    public void customDescriptionAnimationHidesADescriptionThroughASlidersTransitions() {
        SliderLayout slider = shown(new SliderLayout(context), 400, 300);
        // With auto-cycling stopped, only moveNextPosition changes the page, so each idle settles
        // exactly one transition.
        slider.stopAutoCycle();
        slider.setCustomAnimation(new CustomDescriptionAnimation());
        slider.addSlider(new TextSliderView(context).description("Kitchen before"));
        slider.addSlider(new DefaultSliderView(context));
        shadowOf(Looper.getMainLooper()).idle();
        // Before any transition, the first slide's description is still visible.
        assertEquals(View.VISIBLE, slider.findViewById(R.id.description_layout).getVisibility());

        boolean sawDescribed = false, sawPlain = false;
        // Starting from the described slide, two moves reach the plain slide and then a described
        // slide again, so both branches below run.
        for (int move = 0; move < 2; move++) {
            slider.moveNextPosition(false);
            shadowOf(Looper.getMainLooper()).idle();
            View slide = shownSlide(slider);
            View description = slide.findViewById(R.id.description_layout);
            if (description != null) {
                // After a transition the description is INVISIBLE rather than GONE, so it keeps
                // its place in the layout.
                assertEquals(View.INVISIBLE, description.getVisibility());
                sawDescribed = true;
            } else {
                // The plain DefaultSliderView has no description layout, and the animation leaves
                // its image visible.
                assertEquals(View.VISIBLE, slide.findViewById(R.id.daimajia_slider_image).getVisibility());
                sawPlain = true;
            }
        }
        assertTrue(sawDescribed && sawPlain);
    }
}
