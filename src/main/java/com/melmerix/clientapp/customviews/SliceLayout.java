package com.melmerix.clientapp.customviews;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melmerix.clientapp.R;
import com.melmerix.clientapp.util.Utils;

import java.util.ArrayList;

/**
 * This Layout shows the slice of image of original image
 * Initially original image will be chopped into slices of equal row and col and made to layout by using frame layout
 * For making empty box(last slice), image is not displayed on empty box
 * All slices can be moved left,right,top,bottom only in empty box
 * For shuffling slices, Actual slice image is not replaced but position of layout is changed
 * For getting up slice layout, image index, img row index, img col index, original image index tags are used
 */
public class SliceLayout extends FrameLayout implements View.OnTouchListener {

	//-------------------------------------------------------------------------
	//private variables

	private int numOfRows, numOfCols, gap, emptyBoxIndex, gameScreenWidth, gameScreenHeight, emptyBoxRow, emptyBoxCol, frameWidth, frameHeight;
	private Bitmap fullImage;
	private ArrayList<Bitmap> slices;
	private ArrayList<FrameLayout> slicesLayout;

	private final int NO = 0;
	private final int MOVE_LEFT = 1;
	private final int MOVE_RIGHT = 2;
	private final int MOVE_TOP = 3;
	private final int MOVE_BOTTOM = 4;

	private View touchedView;
	private GestureDetector gestureDetector;
	private ImageView imageViewFullImage;
	private int numOfShuffles = 200;
	private boolean showNumbers;
	private boolean moveComplete = true;

	private boolean isShowingFullImage = false;


	//-------------------------------------------------------------------------
	//constructor

	/**
	 * Constructor using context
	 *
	 * @param context this contains basic method to display the layout
	 */
	public SliceLayout(Context context) {
		super(context);
	}

	/**
	 * Constructor using Attributeset
	 *
	 * @param context this contains basic method to display the layout
	 * @param attributeSet instance of attributeset
	 */
	public SliceLayout(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}


	//-------------------------------------------------------------------------
	//init method

	/**
	 * Initializing sliceLayout
	 *
	 * @param bitmap original image
	 * @param colCount number of columns to slice the image
	 * @param rowCount number of rows to slice the image
	 * @param sliceGap not used, slices are placed without gap
	 * @param showNumber boolean for showing the number in sliced layout
	 */
	public void init(Bitmap bitmap, int colCount, int rowCount, int sliceGap,boolean showNumber) {
		fullImage = bitmap;
		numOfCols = colCount;
		numOfRows = rowCount;
		// The sliceGap argument is ignored; gap is always 0, so the gap terms in the position
		// formulas add nothing.
		gap = 0;
		showNumbers=showNumber;

		post(new Runnable() {
			@Override
			public void run() {
				// Runs after layout, because getWidth() and getHeight() are 0 until the view has
				// been measured.
				gameScreenWidth = getWidth() - (gap * numOfCols);
				gameScreenHeight = getHeight() - (gap * numOfRows);
				// The image is stretched to the view's size, so the slices fill the layout edge to
				// edge.
				fullImage = Bitmap.createScaledBitmap(fullImage, gameScreenWidth, gameScreenHeight, false);

				imageViewFullImage = new ImageView(getContext());
				imageViewFullImage.setImageBitmap(fullImage);

				makeSlices();
			}
		});
	}


	//-------------------------------------------------------------------------
	//public method

	/**
	 * Make slices of original image
	 */
	private void makeSlices() {

		slices = new ArrayList<>();
		// Integer division drops the remainder. A 1000 px wide image in 3 columns gives 333 px
		// slices, and the last pixel column is left out.
		frameWidth = fullImage.getWidth() / numOfCols;
		frameHeight = fullImage.getHeight() / numOfRows;

		for (int imageRowIndex = 0; imageRowIndex < numOfRows; imageRowIndex++) {
			for (int imageColIndex = 0; imageColIndex < numOfCols; imageColIndex++) {
				// Slices are stored in row-major order, so list index = row * numOfCols + col.
				slices.add(Bitmap.createBitmap(fullImage, imageColIndex * frameWidth, imageRowIndex * frameHeight, frameWidth, frameHeight));
			}
		}

	}

	/**
	 * Show the full image
	 */
	public void showFullImage() {
		imageViewFullImage.setVisibility(VISIBLE);
		isShowingFullImage = true;
	}

	/**
	 * Hide the full image
	 */
	public void hideFullImage() {
		imageViewFullImage.setVisibility(GONE);
		isShowingFullImage = false;
	}

	/**
	 * Start Game
	 */
	public void startGame() {

		// Clearing the children lets startGame be called again to restart the puzzle.
		if (getChildCount() > 0) {
			removeAllViews();
		}

		slicesLayout = new ArrayList<>();
		makeSlices(); //resetting slices

		// The empty box always starts at the bottom-right cell, which is the last slice.
		emptyBoxIndex = slices.size() - 1;
		emptyBoxRow = numOfRows - 1;
		emptyBoxCol = numOfCols - 1;

		int imageIndex=0;
		for (int imageRowIndex = 0; imageRowIndex < numOfRows; imageRowIndex++) {
			for (int imageColIndex = 0; imageColIndex < numOfCols; imageColIndex++) {
				Bitmap tempImage = slices.get(imageIndex);

				boolean showImage = true;
				if (imageRowIndex == numOfRows - 1 && imageColIndex == numOfCols - 1) {
					showImage = false;
				}

				RelativeLayout.LayoutParams frameLayoutParam = new RelativeLayout.LayoutParams(frameWidth, frameHeight);
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(frameWidth, frameHeight);
				FrameLayout sliceLayout = new FrameLayout(getContext());
				sliceLayout.setLayoutParams(frameLayoutParam);

				final ImageView imageViewSlice = new ImageView(getContext());
				imageViewSlice.setLayoutParams(layoutParams);
				imageViewSlice.setScaleType(ImageView.ScaleType.FIT_XY);
				imageViewSlice.setImageBitmap(tempImage);

				sliceLayout.setX((imageColIndex * frameWidth) + (imageColIndex * gap));
				sliceLayout.setY((imageRowIndex * frameHeight) + (imageRowIndex * gap));

				TextView textView = new TextView(getContext());
				textView.setGravity(Gravity.CENTER);
				textView.setTextSize(30);
				textView.setTextColor(getResources().getColor(R.color.white));
				int index = slices.indexOf(tempImage) + 1;
				// The shown number is the 1-based home position of the slice.
				textView.setText(String.valueOf(index));

				// image_row_index, image_col_index and image_index track where the slice is now;
				// original_slice_index never changes and records its home cell, 1-based.
				sliceLayout.setTag(R.string.image_row_index, imageRowIndex);
				sliceLayout.setTag(R.string.image_col_index, imageColIndex);
				sliceLayout.setTag(R.string.original_slice_index, index);
				sliceLayout.setTag(R.string.image_index, imageIndex);

				if(!showNumbers)
				{
					textView.setVisibility(GONE);
				}

				sliceLayout.addView(imageViewSlice);
				sliceLayout.addView(textView);

				// The last layout is built and kept in slicesLayout but not added as a child, so
				// its cell shows as empty.
				if (showImage) {
					addView(sliceLayout);
				}

				slicesLayout.add(sliceLayout);
				imageIndex++;
			}
		}

		// Added after the slices so the full image draws on top of them when visible.
		addView(imageViewFullImage);
		imageViewFullImage.setVisibility(GONE);

		initShuffle();
	}


	//-------------------------------------------------------------------------
	//private method

	/**
	 * Shuffle the slices
	 */
	private void initShuffle() {

		// Shuffle rounds repeat while the board still reads as solved, so the game never starts
		// already finished. Every shuffle step is a legal slide from the solved layout, so the
		// result can always be solved.
		while (checkGameComplete()) {

			for (int shufflesCount = 0; shufflesCount < numOfShuffles; shufflesCount++) {

				int randomNum = 0;
				View randomView = null;

				boolean foundMovableSlice = false;
				while (!foundMovableSlice) {

					// The range stops at size - 2 because the last layout is the empty box; it is
					// never picked as the slice to slide.
					randomNum = Utils.getRandomNum(0, slicesLayout.size() - 2);//making sure that random num should not contain empty box
					randomView = slicesLayout.get(randomNum);
					int imageIndex = (int) randomView.getTag(R.string.image_index);

					// Only a slice directly next to the empty box is accepted, so every shuffle
					// step moves exactly one slice by one cell.
					if (canShuffleLeft(imageIndex) || canShuffleRight(imageIndex) || canShuffleTop(imageIndex) || canShuffleBottom(imageIndex)) {
						foundMovableSlice = true;
					}
				}
				//validation complete ready for shuffle
				moveSlices(randomView, NO, false, true);
			}
		}

		startUserTurn();
	}

	/**
	 * Method for shuffling slices
	 *
	 * @param view view to shuffle
	 */
	private void shuffleSlice(View view) {

		FrameLayout container = (FrameLayout) view;
		int selectedViewImageIndex = (int) container.getTag(R.string.image_index);
		ObjectAnimator objectAnimator = null;

		if (canShuffleLeft(selectedViewImageIndex)) {
			float currentX = container.getX();
			objectAnimator = ObjectAnimator.ofFloat(container, "X", currentX, currentX - frameWidth - gap);
			container.setTag(R.string.image_col_index, (int) container.getTag(R.string.image_col_index) - 1);
			emptyBoxCol = emptyBoxCol + 1;

		} else if (canShuffleRight(selectedViewImageIndex)) {
			float currentX = container.getX();
			objectAnimator = ObjectAnimator.ofFloat(container, "X", currentX, currentX + frameWidth + gap);
			container.setTag(R.string.image_col_index, (int) container.getTag(R.string.image_col_index) + 1);
			emptyBoxCol = emptyBoxCol - 1;

		} else if (canShuffleTop(selectedViewImageIndex)) {
			float currentY = container.getY();
			objectAnimator = ObjectAnimator.ofFloat(container, "Y", currentY, currentY - frameHeight - gap);
			container.setTag(R.string.image_row_index, (int) container.getTag(R.string.image_row_index) - 1);
			emptyBoxRow = emptyBoxRow + 1;

		} else if (canShuffleBottom(selectedViewImageIndex)) {
			float currentY = container.getY();
			objectAnimator = ObjectAnimator.ofFloat(container, "Y", currentY, currentY + frameHeight + gap);
			container.setTag(R.string.image_row_index, (int) container.getTag(R.string.image_row_index) + 1);
			emptyBoxRow = emptyBoxRow - 1;

		}

		if (objectAnimator != null) {
			int previousEmptyBoxIndex = this.emptyBoxIndex;
			this.emptyBoxIndex = selectedViewImageIndex;
			container.setTag(R.string.image_index, previousEmptyBoxIndex);
			objectAnimator.setInterpolator(new LinearInterpolator());
			objectAnimator.setDuration(0);
			objectAnimator.start();
		}

	}

	/**
	 * Method for moving slices
	 *
	 * @param view view to move
	 * @param direction tells which direction to move
	 * @param requestedByTap true if move requested by tapping on slice, false if requested by fling
	 * @param shuffle if true shuffling is started
	 */
	private void moveSlices(View view, int direction, boolean requestedByTap, boolean shuffle) {

		FrameLayout container = (FrameLayout) view;
		int imageIndex = (int) container.getTag(R.string.image_index);
		int imageRowIndex = (int) container.getTag(R.string.image_row_index);
		int imageColIndex = (int) container.getTag(R.string.image_col_index);

		ObjectAnimator objectAnimator;
		final ArrayList<ObjectAnimator> animations = new ArrayList<>();

		// A tap or a shuffle moves the slice toward the empty box whatever the direction; a fling
		// moves it only if its direction matches.
		if (canMoveLeft(imageColIndex, imageRowIndex) && (shuffle || requestedByTap || direction == MOVE_LEFT)) {

			// Slices between the empty box and the touched slice all slide one column left,
			// nearest to the empty box first. Each decremented image_index then lands on the index
			// just vacated, so later lookups never find a slice that has already moved. With the
			// empty box at column 0 and column 2 touched, the slices at columns 1 and 2 shift to
			// columns 0 and 1.
			for (int col = emptyBoxCol + 1; col <= imageColIndex; col++) {
				// col - imageColIndex + imageIndex is the row-major index of column col in the
				// touched slice's row.
				FrameLayout slice = getSliceByImageIndex(col - imageColIndex + imageIndex);

				slice.setTag(R.string.image_index, (int) slice.getTag(R.string.image_index) - 1);
				int newImageColIndex = (int) slice.getTag(R.string.image_col_index) - 1;
				slice.setTag(R.string.image_col_index, newImageColIndex);

				objectAnimator = ObjectAnimator.ofFloat(slice, "X", frameWidth * newImageColIndex
						+ (gap * newImageColIndex));
				animations.add(objectAnimator);
			}
			emptyBoxCol = imageColIndex;

		} else if (canMoveRight(imageColIndex, imageRowIndex) && (shuffle || requestedByTap || direction == MOVE_RIGHT)) {

			for (int col = emptyBoxCol - 1; col >= imageColIndex; col--) {
				FrameLayout slice = getSliceByImageIndex(col - imageColIndex + imageIndex);

				slice.setTag(R.string.image_index, (int) slice.getTag(R.string.image_index) + 1);
				int newImageColIndex = (int) slice.getTag(R.string.image_col_index) + 1;
				slice.setTag(R.string.image_col_index, newImageColIndex);

				objectAnimator = ObjectAnimator.ofFloat(slice, "X", frameWidth * newImageColIndex
						+ (gap * newImageColIndex));
				animations.add(objectAnimator);
			}
			emptyBoxCol = imageColIndex;

		} else if (canMoveTop(imageColIndex, imageRowIndex) && (shuffle || requestedByTap || direction == MOVE_TOP)) {

			for (int row = emptyBoxRow + 1; row <= imageRowIndex; row++) {
				// Stepping one row changes the row-major index by numOfCols. With 4 columns,
				// moving from row 2 up to row 1 takes index 9 to index 5.
				FrameLayout slice = getSliceByImageIndex((row - imageRowIndex) * numOfCols + imageIndex);

				slice.setTag(R.string.image_index, (int) slice.getTag(R.string.image_index) - numOfCols);
				int newImageRowIndex = (int) slice.getTag(R.string.image_row_index) - 1;
				slice.setTag(R.string.image_row_index, newImageRowIndex);

				objectAnimator = ObjectAnimator.ofFloat(slice, "Y", frameHeight * newImageRowIndex
						+ (gap * newImageRowIndex));
				animations.add(objectAnimator);
			}
			emptyBoxRow = imageRowIndex;

		} else if (canMoveBottom(imageColIndex, imageRowIndex) && (shuffle || requestedByTap || direction == MOVE_BOTTOM)) {

			for (int row = emptyBoxRow - 1; row >= imageRowIndex; row--) {
				FrameLayout slice = getSliceByImageIndex((row - imageRowIndex) * numOfCols + imageIndex);

				slice.setTag(R.string.image_index, (int) slice.getTag(R.string.image_index) + numOfCols);
				int newImageRowIndex = (int) slice.getTag(R.string.image_row_index) + 1;
				slice.setTag(R.string.image_row_index, newImageRowIndex);

				objectAnimator = ObjectAnimator.ofFloat(slice, "Y", frameHeight * newImageRowIndex
						+ (gap * newImageRowIndex));
				animations.add(objectAnimator);
			}
			emptyBoxRow = imageRowIndex;
		}

		// The touched slice's old cell becomes the empty box. If no direction applied, nothing
		// changes.
		if (animations.size() > 0) {
			emptyBoxIndex = imageIndex;
			for (int index = 0; index < animations.size(); index++) {
				ObjectAnimator animation = animations.get(index);
				animation.setInterpolator(new LinearInterpolator());
				// Shuffle moves take no time so the shuffled board appears at once; user moves
				// take 150 ms.
				animation.setDuration(shuffle ? 0 : 150);
				animation.start();
			}
		}

	}

	/**
	 * Method for getting the slice layout by passing image index
	 * @param imageIndex index of image
	 * @return FrameLayout
	 */
	private FrameLayout getSliceByImageIndex(int imageIndex) {

		// The empty-box layout keeps its starting image_index, so it can share an index with a
		// visible slice. Visible slices come first in the list, so the first match is returned. If
		// nothing matches, the last layout checked is returned.
		FrameLayout layout = null;
		for (int index = 0; index < slices.size(); index++) {
			layout = slicesLayout.get(index);
			if (imageIndex == (int) layout.getTag(R.string.image_index)) {
				break;
			}
		}
		return layout;

	}

	/**
	 *Initialize the gesture detector and slices events
	 */
	private void startUserTurn() {

		gestureDetector = new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {

			@Override
			public boolean onDown(MotionEvent motionEvent) {
				// Returning true on down lets the detector keep tracking the gesture, so taps and
				// flings are reported.
				return true;
			}

			@Override
			public void onShowPress(MotionEvent motionEvent) {

			}

			@Override
			public boolean onSingleTapUp(MotionEvent motionEvent) {
				moveView(touchedView, NO, true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent from, MotionEvent to, float distanceX, float distanceY) {
				return false;
			}

			@Override
			public void onLongPress(MotionEvent motionEvent) {

			}

			@Override
			public boolean onFling(MotionEvent from, MotionEvent to, float velX, float velY) {

				boolean result = true;
				try {
					float diffY = to.getY() - from.getY();
					float diffX = to.getX() - from.getX();
					// The larger movement axis picks the direction. A fling counts only when it
					// covers more than 100 px at more than 100 px/s on that axis.
					if (Math.abs(diffX) > Math.abs(diffY)) {
						if (Math.abs(diffX) > 100 && Math.abs(velX) > 100) {
							if (diffX > 0) {
								//right
								moveView(touchedView, MOVE_RIGHT, false);
							} else {
								//left
								moveView(touchedView, MOVE_LEFT, false);
							}
						}
					} else {
						if (Math.abs(diffY) > 100 && Math.abs(velY) > 100) {
							if (diffY > 0) {
								//bottom
								moveView(touchedView, MOVE_BOTTOM, false);
							} else {
								//top
								moveView(touchedView, MOVE_TOP, false);
							}
						}
					}

				} catch (Exception exception) {
					// An exception inside the fling handler is logged and reported as not handled
					// rather than passed on.
					exception.printStackTrace();
					result = false;
				}

				return result;
			}

		});

		// Touch listeners skip the last layout, so the empty box never reacts to touch.
		for (int index = 0; index < slicesLayout.size() - 1; index++) {
			FrameLayout frameLayout = slicesLayout.get(index);
			frameLayout.setOnTouchListener(this);
		}
	}

	/**
	 * Method for moving the view
	 *
	 * @param view view to move
	 * @param direction tells which direction to move
	 * @param requestedByTap if true move requested by tap
	 */
	private void moveView(View view, int direction, boolean requestedByTap) {
		moveSlices(view, direction, requestedByTap, false);
		// Completion is checked after every user move, including a move that changed nothing.
		if (checkGameComplete()) {
			// The empty box is added once; a later solved board already shows it.
			if (slicesLayout.get(slicesLayout.size() - 1).getParent() == null)
				addView(slicesLayout.get(slicesLayout.size() - 1));
			Toast.makeText(getContext(),"Game Completed",Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Method for checking game is complete
	 * boolean gameComplete will be true if all the slices are at right location
	 *
	 * @return gameComplete
	 */
	private boolean checkGameComplete() {
		boolean gameComplete = true;

		// The empty-box layout is excluded. The board is solved when every visible slice's current
		// index + 1 equals its original_slice_index.
		for (int index = 0; index < slicesLayout.size() - 1; index++) {
			FrameLayout layout = slicesLayout.get(index);
			int imageIndex = (int) layout.getTag(R.string.image_index);
			if (imageIndex + 1 != (int) layout.getTag(R.string.original_slice_index)) {
				gameComplete = false;
				break;
			}

		}
		return gameComplete;

	}

	/**
	 * Method for checking the slice can be move to left
	 *
	 * @return true/false true-if slice can be move to left
	 */
	private boolean canMoveLeft(int imageColIndex, int imageRowIndex) {
		return (imageRowIndex == emptyBoxRow && imageColIndex > emptyBoxCol);
	}

	/**
	 * Method for checking the slice can be move to right
	 *
	 * @return true/false true-if slice can be move to right
	 */
	private boolean canMoveRight(int imageColIndex, int imageRowIndex) {
		return (imageRowIndex == emptyBoxRow && imageColIndex < emptyBoxCol);
	}

	/**
	 * Method for checking the slice can be move to top
	 *
	 * @return true/false true-if slice can be move to top
	 */
	private boolean canMoveTop(int imageColIndex, int imageRowIndex) {
		return (imageColIndex == emptyBoxCol && imageRowIndex > emptyBoxRow);
	}

	/**
	 * Method for checking the slice can be move to bottom
	 *
	 * @return true/false true-if slice can be move to bottom
	 */
	private boolean canMoveBottom(int imageColIndex, int imageRowIndex) {
		return (imageColIndex == emptyBoxCol && imageRowIndex < emptyBoxRow);
	}

	/**
	 * Method for checking the slice can be shuffle to left
	 *
	 * @param imageIndex index of image
	 * @return true/false true-if slice can be shuffle to left
	 */
	private boolean canShuffleLeft(int imageIndex) {
		// The % check stops wrapping across rows. With 3 columns, index 3 starts row 1 and index 2
		// is not its left neighbour.
		return (imageIndex % numOfCols != 0 && emptyBoxIndex == imageIndex - 1);
	}

	/**
	 * Method for checking the slice can be shuffle to right
	 *
	 * @param imageIndex index of image
	 * @return true/false true-if slice can be shuffle to right
	 */
	private boolean canShuffleRight(int imageIndex) {
		// A slice in the last column has no right neighbour in the same row.
		return ((imageIndex + 1) % numOfCols != 0 && emptyBoxIndex == imageIndex + 1);
	}

	/**
	 * Method for checking the slice can be shuffle to top
	 *
	 * @param imageIndex index of image
	 * @return true/false true-if slice can be shuffle to top
	 */
	private boolean canShuffleTop(int imageIndex) {
		// Slices in the first row, where index < numOfCols, have nothing above them.
		return (imageIndex >= numOfCols && emptyBoxIndex == imageIndex - numOfCols);
	}

	/**
	 * Method for checking the slice can be shuffle to bottom
	 *
	 * @param imageIndex index of image
	 * @return true/false true-if slice can be shuffle to bottom
	 */
	private boolean canShuffleBottom(int imageIndex) {
		// Slices in the last row have nothing below them.
		return (imageIndex < slicesLayout.size() - numOfCols && emptyBoxIndex == imageIndex + numOfCols);
	}


	//-------------------------------------------------------------------------
	//interface method

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		// Touches are ignored while the full image is shown.
		if (moveComplete && !isShowingFullImage) {
			// The touched slice is stored so that tap and fling callbacks, which receive only
			// motion events, know which slice to move.
			touchedView = view;
			return gestureDetector.onTouchEvent(motionEvent);
		} else {
			return false;
		}
	}

}
