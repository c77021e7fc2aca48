/*
 * Base layout for list cell widgets that places its children at absolute positions and styles
 * them. It picks a child's background from image paths or colors, changes its own background on
 * touch, and sets typeface, size and colors on text views and buttons. setBackground records which
 * kind of background it chose in bgType. setEventTypeToBackground and setDefaultBackground read
 * that value later, so setBackground must run first for them to do anything.
 */
package com.LansaLix.plugins.MLView.MLListView;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.TextView;

import com.LansaLix.utils.Utils;

public class MYUICellBaseView extends AbsoluteLayout {
    int Normal = 1;
    int Bold = 2;
    int Italic = 3;
    private String image;
    private String focusImage;
    /**
     * These are the colors shown on release and on press when bgType is 3. The value -1 means
     * unset, the same marker the color arguments use.
     */
    protected int colorInt = -1;
    protected int focusColorInt = -1;
    /**
     * The values are 1 for two images, 2 for one image, 3 for two colors and 4 for one color. If
     * no case matches, it keeps its previous value, which starts at 0.
     */
    public int bgType;
    private Context context;

    public MYUICellBaseView(Context context) {
        super(context);
        this.context = context;

    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = Utils.getResPath(image);
    }

    public String getFocusImage() {
        return focusImage;
    }

    public void setFocusImage(String focusImage) {
        this.focusImage = Utils.getResPath(focusImage);
    }


    /**
     * Cases are tried in order, so images win over colors, and an empty string counts as no image.
     * For example, with bgImg set, selImg empty and both colors 5, bgType becomes 2 and the colors
     * are ignored.
     */
    protected void setBackground(View view, String bgImg, String selImg, int bgColor, int selColor) {
        if (bgImg != null && !"".equals(bgImg) && selImg != null && !"".equals(selImg)) {
            bgType = 1;
            setBackgroundImage(view, bgImg, selImg);
        } else if (bgImg != null && !"".equals(bgImg)) {
            bgType = 2;
            view.setBackgroundDrawable(new BitmapDrawable(Utils.getSrc(bgImg, context)));
        } else if (bgColor > -1 && selColor > -1) {
            bgType = 3;
            setBackgroundColor(view, bgColor, selColor);
        } else if (bgColor > -1) {
            bgType = 4;
            view.setBackgroundColor(Utils.color(bgColor));
        }
    }

    private void setBackgroundImage(View view, String normalImg, String selectedImg) {
        view.setBackgroundDrawable(new MYUIBackGroundView(getContext()).setImagePathToBg(normalImg, selectedImg));
    }

    private void setBackgroundColor(View view, int bgColor, int selColor) {
        Integer[] mcolors = {Utils.color(bgColor), Utils.color(selColor), Utils.color(selColor)};
        view.setBackgroundDrawable(new MYUIBackGroundView(getContext()).set16HexToBg(mcolors));
    }

    /**
     * Only bgType 1 and 3 react. For images it loads focusImage on ACTION_DOWN and image on
     * ACTION_UP or ACTION_CANCEL; these come from setFocusImage and setImage, not from the paths
     * passed to setBackground. The background that changes is this layout's own, not the child's.
     */
    public void setEventTypeToBackground(int eventType) {
        if (bgType == 1 && eventType == MotionEvent.ACTION_DOWN) {
            setBackgroundDrawable(new BitmapDrawable(Utils.getSrc(focusImage, context)));
        } else if (bgType == 1 && eventType == MotionEvent.ACTION_UP) {
            setBackgroundDrawable(new BitmapDrawable(Utils.getSrc(image, context)));
        } else if (bgType == 1 && eventType == MotionEvent.ACTION_CANCEL) {
            setBackgroundDrawable(new BitmapDrawable(Utils.getSrc(image, context)));
        } else if (bgType == 3 && eventType == MotionEvent.ACTION_DOWN) {
            setBackgroundColor(Utils.color(focusColorInt));
        } else if (bgType == 3 && eventType == MotionEvent.ACTION_UP) {
            setBackgroundColor(Utils.color(colorInt));
        } else if (bgType == 3 && eventType == MotionEvent.ACTION_CANCEL) {
            setBackgroundColor(Utils.color(colorInt));
        }
    }

    /**
     * Puts back the unpressed background after touch handling, using the same bgType rules.
     */
    public void setDefaultBackground() {
        if (bgType == 1) {
            setBackgroundDrawable(new BitmapDrawable(Utils.getSrc(image, context)));
        } else if (bgType == 3) {
            setBackgroundColor(Utils.color(colorInt));
        }
    }


    /**
     * textType 1, 2 or 3 selects normal, bold or italic, and any other value keeps the current
     * typeface. The size must be positive, and colors of -1 are skipped.
     */
    public void setTextStyle(Object view, int textType, int frontSize, int textColor, int textFocusColor, int textbgColor) {
        if (Bold == textType) {
            setTextFrontBold(view);
        } else if (Italic == textType) {
            setTextFrontItalics(view);
        } else if (Normal == textType) {
            setTextFrontDefault(view);
        }
        if (frontSize > 0) {
            setTextFrontSize(view, frontSize);
        }
        if (textbgColor != -1) {
            setTextBackgroundColor(view, textbgColor);
        }
        if (textColor != -1) {
            setTextColor(view, textColor);
        }

    }


    /**
     * MYTextViewMultilineEllipse is tested first. Because Button extends TextView, buttons are
     * handled by the TextView branch.
     */
    void setTextFrontBold(Object view) {
        if (view instanceof MYTextViewMultilineEllipse) {
            ((MYTextViewMultilineEllipse) view).setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
        } else if (view instanceof TextView) {
            ((TextView) view).setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
        } else if (view instanceof Button) {
            ((Button) view).setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
        }

    }

    /**
     * Italic is drawn as monospace bold italic.
     */
    void setTextFrontItalics(Object view) {
        if (view instanceof MYTextViewMultilineEllipse) {
            ((MYTextViewMultilineEllipse) view).setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
        } else if (view instanceof TextView) {
            ((TextView) view).setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
        } else if (view instanceof Button) {
            ((Button) view).setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
        }
    }

    void setTextFrontDefault(Object view) {
        if (view instanceof MYTextViewMultilineEllipse) {
            ((MYTextViewMultilineEllipse) view).setTypeface(Typeface.DEFAULT, Typeface.NORMAL);

        } else if (view instanceof TextView) {
            ((TextView) view).setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        } else if (view instanceof Button) {
            ((Button) view).setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        }
    }

    /**
     * Plain TextViews take the size in raw pixels, not scaled sp. The MYTextViewMultilineEllipse
     * call gets the size cut to an int, so 14.7 becomes 14.
     */
    public void setTextFrontSize(Object view, float size) {
        if (view instanceof MYTextViewMultilineEllipse) {
            ((MYTextViewMultilineEllipse) view).setTextSize((int) size);
        } else if (view instanceof TextView) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        } else if (view instanceof Button) {
            ((Button) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    private void setTextColor(Object view, int color) {
        if (view instanceof MYTextViewMultilineEllipse) {
            ((MYTextViewMultilineEllipse) view).setTextColor(Utils.color(color));
        } else if (view instanceof TextView) {
            ((TextView) view).setTextColor(Utils.color(color));
        } else if (view instanceof Button) {
            ((Button) view).setTextColor(Utils.color(color));
        }
    }

    /**
     * Pressed, focused and window-focused text use textFocusColor; other states use textColor.
     */
    public void setButtonColor(Object view, int textColor, int textFocusColor) {
        if (view instanceof Button) {
            ((Button) view).setTextColor(createColorStateList(Utils.color(textColor), Utils.color(textFocusColor), Utils.color(textFocusColor), Utils.color(textFocusColor)));
        }

    }

    public void setTextBackgroundColor(Object view, int color) {
        if (view instanceof MYTextViewMultilineEllipse) {
            ((MYTextViewMultilineEllipse) view).setBackgroundColor(Utils.color(color));
        } else if (view instanceof TextView) {
            ((TextView) view).setBackgroundColor(Utils.color(color));
        } else if (view instanceof Button) {
            ((Button) view).setBackgroundColor(Utils.color(color));
        }
    }

    /**
     * The colors array lines up with states by index, and a ColorStateList returns the first state
     * set that matches. For example, with normal red and pressed blue, an enabled pressed button
     * matches states[0] and shows blue. An enabled idle button falls to states[2] and shows red,
     * and the empty set at the end catches every other case.
     */
    private ColorStateList createColorStateList(int normal, int pressed, int focused, int unable) {
        int[] colors = new int[]{pressed, focused, normal, focused, unable, normal};
        int[][] states = new int[6][];
        states[0] = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
        states[1] = new int[]{android.R.attr.state_enabled, android.R.attr.state_focused};
        states[2] = new int[]{android.R.attr.state_enabled};
        states[3] = new int[]{android.R.attr.state_focused};
        states[4] = new int[]{android.R.attr.state_window_focused};
        states[5] = new int[]{};
        return new ColorStateList(states, colors);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false means the layout does not claim the gesture. After ACTION_DOWN it gets
        // no further events from that gesture, and the parent can handle them.
        super.onTouchEvent(event);
        return false;
    }
}
