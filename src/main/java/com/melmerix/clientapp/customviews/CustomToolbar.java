/*
 * A header bar built on RelativeLayout that inflates header_layout into itself when constructed
 * and keeps references to five image slots and five text slots (left, left1, center, right,
 * right1). Callers then fill slots through initHeaderImages, initHeaderText and the two listener
 * methods, where a null argument leaves that slot as it was. All four constructors run setUpViews,
 * so the cached views exist before any public method runs. The getters and setters hand out or
 * swap those cached references directly.
 */
package com.melmerix.clientapp.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melmerix.clientapp.R;

public class CustomToolbar extends RelativeLayout {

    /**
     * Filled once by setUpViews from the inflated layout; they remain null if no LayoutInflater is
     * returned, and every init and listener method dereferences them without a check.
     */
    ImageView imageViewLeft, imageViewLeft1, imageViewCenter, imageViewRight, imageViewRight1;
    CustomTextView textViewLeft, textViewLeft1, textViewRight, textViewRight1, textViewCenter;

    /**
     * Each constructor chains to the matching RelativeLayout constructor before inflating, so
     * toolbars made in code and toolbars inflated from XML get the same children.
     */
    public CustomToolbar(Context context) {
        super(context);
        setUpViews();
    }

    public CustomToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpViews();
    }

    public CustomToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUpViews();
    }

    /**
     * The four-argument View constructor exists only from API level 21, so this overload is usable
     * only on those platform versions.
     */
    public CustomToolbar(Context context, AttributeSet attrs, int defStyleAttr,
                         int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setUpViews();
    }

    /**
     * Inflating with this as parent but attachToRoot false returns the layout's own root rather
     * than this, so the findViewById calls below search just the header tree, and RelativeLayout
     * still generates layout params for it.
     */
    private void setUpViews() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (layoutInflater != null) {
            View view = layoutInflater.inflate(R.layout.header_layout, this, false);

            imageViewLeft = view.findViewById(R.id.imageViewLeft);
            imageViewLeft1 = view.findViewById(R.id.imageViewLeft1);
            imageViewCenter = view.findViewById(R.id.imageViewCenter);
            textViewLeft = view.findViewById(R.id.textViewLeft);
            textViewLeft1 = view.findViewById(R.id.textViewLeft1);
            textViewCenter = view.findViewById(R.id.textViewCenter);

            imageViewRight = view.findViewById(R.id.imageViewRight);
            imageViewRight1 = view.findViewById(R.id.imageViewRight1);
            textViewRight = view.findViewById(R.id.textViewRight);
            textViewRight1 = view.findViewById(R.id.textViewRight1);

            // Adding the view only after the lookups is harmless because the lookups run on the
            // detached tree; each construction adds exactly one header child.
            addView(view);
        }
    }

    /**
     * The parameter order is left, left1, right, right1, center, which differs from the field
     * order. Boxed Integer lets null mean skip: initHeaderImages(icon, null, null, null, null)
     * shows and sets only the left image. Nothing here hides a slot, so a later call with null
     * cannot undo an earlier one.
     */
    public void initHeaderImages(Integer resourceLeft, Integer resourceLeft1,
          Integer resourceRight, Integer resourceRight1, Integer resourceCenter) {
        if (resourceLeft != null) {
            imageViewLeft.setVisibility(VISIBLE);
            imageViewLeft.setImageResource(resourceLeft);
        }

        if (resourceLeft1 != null) {
            imageViewLeft1.setVisibility(VISIBLE);
            imageViewLeft1.setImageResource(resourceLeft1);
        }

        if (resourceRight != null) {
            imageViewRight.setVisibility(VISIBLE);
            imageViewRight.setImageResource(resourceRight);
        }

        if (resourceRight1 != null) {
            imageViewRight1.setVisibility(VISIBLE);
            imageViewRight1.setImageResource(resourceRight1);
        }

        if (resourceCenter != null) {
            imageViewCenter.setVisibility(VISIBLE);
            imageViewCenter.setImageResource(resourceCenter);
        }
    }

    /**
     * Same pattern as initHeaderImages: any non-null string makes its slot visible and sets its
     * text, while a null leaves the slot's visibility and text unchanged.
     */
    public void initHeaderText(String textLeft, String textLeft1,
                               String textRight, String textRight1, String textCenter) {
        if (textLeft != null) {
            textViewLeft.setVisibility(VISIBLE);
            textViewLeft.setText(textLeft);
        }

        if (textLeft1 != null) {
            textViewLeft1.setVisibility(VISIBLE);
            textViewLeft1.setText(textLeft1);
        }

        if (textRight != null) {
            textViewRight.setVisibility(VISIBLE);
            textViewRight.setText(textRight);
        }

        if (textRight1 != null) {
            textViewRight1.setVisibility(VISIBLE);
            textViewRight1.setText(textRight1);
        }

        if (textCenter != null) {
            textViewCenter.setVisibility(VISIBLE);
            textViewCenter.setText(textCenter);
        }
    }

    /**
     * Only attaches listeners; visibility is untouched, so a listener on a slot not shown by
     * initHeaderImages never fires. A null keeps any listener already set, so this method cannot
     * clear one.
     */
    public void setHeaderImageListener(OnClickListener listenerLeft, OnClickListener listenerLeft1,
                                       OnClickListener listenerRight, OnClickListener listenerRight1,
                                       OnClickListener listenerCenter) {
        if (listenerLeft != null) {
            imageViewLeft.setOnClickListener(listenerLeft);
        }

        if (listenerLeft1 != null) {
            imageViewLeft1.setOnClickListener(listenerLeft1);
        }

        if (listenerRight != null) {
            imageViewRight.setOnClickListener(listenerRight);
        }

        if (listenerRight1 != null) {
            imageViewRight1.setOnClickListener(listenerRight1);
        }

        if (listenerCenter != null) {
            imageViewCenter.setOnClickListener(listenerCenter);
        }
    }

    /**
     * Mirrors setHeaderImageListener for the text slots, in the same left, left1, right, right1,
     * center order.
     */
    public void setHeaderTextListener(OnClickListener listenerLeft, OnClickListener listenerLeft1,
                                      OnClickListener listenerRight, OnClickListener listenerRight1, OnClickListener listenerCenter) {
        if (listenerLeft != null) {
            textViewLeft.setOnClickListener(listenerLeft);
        }

        if (listenerLeft1 != null) {
            textViewLeft1.setOnClickListener(listenerLeft1);
        }

        if (listenerRight != null) {
            textViewRight.setOnClickListener(listenerRight);
        }

        if (listenerRight1 != null) {
            textViewRight1.setOnClickListener(listenerRight1);
        }

        if (listenerCenter != null) {
            textViewCenter.setOnClickListener(listenerCenter);
        }
    }

    /**
     * Returns the live cached view, so callers can restyle it directly.
     */
    public ImageView getImageViewLeft() {
        return imageViewLeft;
    }

    /**
     * Replaces only the field; the new view is not added to this layout, so later init calls act
     * on it while the inflated view stays on screen unchanged.
     */
    public void setImageViewLeft(ImageView imageViewLeft) {
        this.imageViewLeft = imageViewLeft;
    }

    public ImageView getImageViewLeft1() {
        return imageViewLeft1;
    }

    public void setImageViewLeft1(ImageView imageViewLeft1) {
        this.imageViewLeft1 = imageViewLeft1;
    }

    public CustomTextView getTextViewLeft() {
        return textViewLeft;
    }

    public void setTextViewLeft(CustomTextView textViewLeft) {
        this.textViewLeft = textViewLeft;
    }

    public CustomTextView getTextViewLeft1() {
        return textViewLeft1;
    }

    public void setTextViewLeft1(CustomTextView textViewLeft1) {
        this.textViewLeft1 = textViewLeft1;
    }

    public ImageView getImageViewRight() {
        return imageViewRight;
    }

    public void setImageViewRight(ImageView imageViewRight) {
        this.imageViewRight = imageViewRight;
    }

    public ImageView getImageViewRight1() {
        return imageViewRight1;
    }

    public void setImageViewRight1(ImageView imageViewRight1) {
        this.imageViewRight1 = imageViewRight1;
    }

    public CustomTextView getTextViewRight() {
        return textViewRight;
    }

    public void setTextViewRight(CustomTextView textViewRight) {
        this.textViewRight = textViewRight;
    }

    public CustomTextView getTextViewRight1() {
        return textViewRight1;
    }

    public void setTextViewRight1(CustomTextView textViewRight1) {
        this.textViewRight1 = textViewRight1;
    }

    public ImageView getImageViewCenter() {
        return imageViewCenter;
    }

    public void setImageViewCenter(ImageView imageViewCenter) {
        this.imageViewCenter = imageViewCenter;
    }

    public CustomTextView getTextViewCenter() {
        return textViewCenter;
    }

    public void setTextViewCenter(CustomTextView textViewCenter) {
        this.textViewCenter = textViewCenter;
    }
}
