/*
 * Hides the slide's description view at every step of a slider page transition, so captions stay
 * invisible while pages move. The slider library calls these hooks on the leaving and arriving
 * page views.
 */
package com.melmerix.clientapp.util;

import android.view.View;

import com.daimajia.slider.library.Animations.BaseAnimationInterface;
import com.melmerix.clientapp.R;

public class CustomDescriptionAnimation implements BaseAnimationInterface {

    @Override
    public void onPrepareCurrentItemLeaveScreen(View current) {
        // Each hook hides the layout only when the page contains one, so pages without a
        // description are left untouched instead of failing on a null lookup.
        if(current.findViewById(R.id.description_layout) != null) {
            current.findViewById(R.id.description_layout).setVisibility(View.INVISIBLE);
        }
    }

    @Override public void onPrepareNextItemShowInScreen(View next) {
        if(next.findViewById(R.id.description_layout) != null) {
            next.findViewById(R.id.description_layout).setVisibility(View.INVISIBLE);
        }
    }

    @Override public void onCurrentItemDisappear(View view) {
        if(view.findViewById(R.id.description_layout) != null) {
            view.findViewById(R.id.description_layout).setVisibility(View.INVISIBLE);
        }
    }

    @Override public void onNextItemAppear(View view) {
        if(view.findViewById(R.id.description_layout) != null) {
            view.findViewById(R.id.description_layout).setVisibility(View.INVISIBLE);
        }
    }
}
