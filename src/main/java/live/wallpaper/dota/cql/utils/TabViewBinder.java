/*
 * Applies tab settings (font, size, colour, corner radius, text) to text views, buttons and edit
 * texts, and builds the clickable row for a campaign app. It also runs two second-by-second button
 * countdowns. Both countdowns store their Handler and Runnable in the shared handler and ticker
 * fields, and each tick reposts whatever ticker the binder holds at that moment. ProgressCountdown
 * counts down remainingTicks and TimedButtonTicker counts down secondsLeft. Each method that takes
 * a Context does nothing when it is null.
 */
package live.wallpaper.dota.cql.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import live.wallpaper.dota.cql.R;
import live.wallpaper.dota.cql.db.elements.ButtonTab;
import live.wallpaper.dota.cql.db.elements.FaultTab;
import live.wallpaper.dota.cql.db.elements.TextOptionsTab;
import live.wallpaper.dota.cql.campaigns.CampaignItem;
import live.wallpaper.dota.cql.listeners.ScreenCallback;

public class TabViewBinder implements ScreenCallback{

    /**
     * Returns null when context is null. Otherwise it inflates the appwall_item layout, looked up
     * by name at run time, and fills the title, description and icon from the item. The item is
     * also stored as the view's tag.
     */
    public static View createAppItemView(Context context, CampaignItem item, boolean lines, String callbackAction, int step){
        View ret = null;
        if (context != null){
            LayoutInflater inflater = LayoutInflater.from(context);
            Resources res = context.getResources();
            String packName = context.getPackageName();
            int lay = res.getIdentifier("appwall_item", "layout", packName);

            ret = inflater.inflate(lay, null);
            // When lines is false, the view with id lines is hidden. When true, it is left as the
            // layout defines it.
            if (!lines){
                View linesView = ret.findViewById(R.id.lines);
                linesView.setVisibility(View.GONE);
            }
            ret.setTag(item);
            TextView tvTitle = (TextView) ret.findViewById(res.getIdentifier("textview_title", "id", packName));
            TextView tvDescription = (TextView) ret.findViewById(res.getIdentifier("textview_description", "id", packName));
            ImageView ivIcon = (ImageView) ret.findViewById(res.getIdentifier("icon", "id", packName));

            tvTitle.setText(item.getTitle());
            tvDescription.setText(item.getDescription());
            // A failure while starting the icon load is caught, so the row is still returned with
            // its text and click handling.
            try {
                // display options come from ScreenCallback
                ImageLoader.getInstance().displayImage(item.getIcon(), ivIcon, IMAGE_OPTIONS);
            } catch (Exception e){
                Log.getStackTraceString(e);
            }
            // The step goes to the listener, which hands it to the redirect task.
            ret.setOnClickListener(new AppItemClickListener(context, step, callbackAction, item));
        }
        return ret;
    }

    /**
     * A null font or colour and a zero size each mean the view keeps its current value. Fonts load
     * from assets/fonts/<name>. A colour string that Color.parseColor cannot read throws
     * IllegalArgumentException.
     */
    private void applyTextOptions(Context context, TextOptionsTab textTab, TextView textView){
        if (context != null){
            if (textTab.getFont() != null){
                textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/"+textTab.getFont()));
            }
            if (textTab.getSize() != 0){
                textView.setTextSize(textTab.getSize());
            }
            if (textTab.getColor() != null){
                textView.setTextColor(Color.parseColor(textTab.getColor()));
            }
        }
    }

    /**
     * A new background is built only when a radius or colour is set. For example, radius 8 with no
     * colour gives rounded corners and no fill. With neither set, the existing background stays.
     * The text settings follow the same rule: null or zero means skip.
     */
    public void applyButtonStyle(Context context, Button button, ButtonTab buttonTab){
        if (context != null){
            if (buttonTab.getRadius() != 0 || buttonTab.getColor() != null){
                GradientDrawable drawable = new GradientDrawable();
                if (buttonTab.getRadius() != 0){
                    drawable.setCornerRadius(buttonTab.getRadius());
                }
                if (buttonTab.getColor() != null){
                    drawable.setColor(Color.parseColor(buttonTab.getColor()));
                }
                button.setBackgroundDrawable(drawable);
            }
            if (buttonTab.getFont() != null){
                button.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/"+buttonTab.getFont()));
            }
            if (buttonTab.getText() != null){
                button.setText(buttonTab.getText());
            }
            if (buttonTab.getSizeText() != 0){
                button.setTextSize(buttonTab.getSizeText());
            }
            if (buttonTab.getColorText() != null){
                button.setTextColor(Color.parseColor(buttonTab.getColorText()));
            }
        }
    }

    /**
     * Unlike the other methods, this always replaces the background with edittext_radius and
     * always sets the hint, even to null. The tab's text becomes the hint, not the content.
     */
    public void applyEditTextStyle(Context context, EditText editText, TextOptionsTab textTab){
        if (context != null){
            editText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.edittext_radius));
            if (textTab.getFont() != null){
                editText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/"+textTab.getFont()));
            }
            editText.setHint(textTab.getText());
            if (textTab.getSize() != 0){
                editText.setTextSize(textTab.getSize());
            }
            if (textTab.getColor() != null){
                editText.setTextColor(Color.parseColor(textTab.getColor()));
            }
        }
    }

    /**
     * The text comes from the fault tab; the styling comes from the separate text options tab.
     */
    public void applyFaultTab(Context context, TextView tvDescription, FaultTab faultTab, TextOptionsTab textTab){
        if (context != null){
            tvDescription.setText(faultTab.getDescription());
            applyTextOptions(context, textTab, tvDescription);
        }
    }

    public void applyTextTab(Context context, TextView tvText, TextOptionsTab textTab){
        if (context != null){
            tvText.setText(textTab.getText());
            applyTextOptions(context, textTab, tvText);
        }
    }

    /**
     * Both countdowns share these fields. Each start replaces them, and the Handler binds to the
     * calling thread's looper.
     */
    Handler handler;
    Runnable ticker;
    Long remainingTicks;
    /**
     * The first tick runs at once, so the count shows immediately. For example, a 3000 ms timer
     * shows 3, 2, 1 on successive seconds, and the button is enabled on the next second after
     * that.
     */
    public void startButtonCountdown(ButtonTab timerTab, final Button button, final Drawable background, final ProgressBar progressBar){
        final ButtonTab tab = timerTab;
        // Whole seconds, truncated, as in bindTimedButton.
        remainingTicks = new Long(timerTab.getTimer() / 1000);
        handler = new Handler();
        ticker = new ProgressCountdown(this, progressBar, button, tab, background);
        ticker.run();
    }

    /**
     * secondsLeft is set even when the timer is zero. A 2500 ms timer gives 2 ticks; a timer under
     * 1000 ms gives 0, so the first run enables the button at once. The ticker starts only when
     * the tab has a state; with a null state it is created but never run.
     */
    public void bindTimedButton(Context context, final Button button, final ButtonTab buttonTab){
        if (context != null){
            secondsLeft = buttonTab.getTimer() / 1000;
            applyButtonStyle(context, button, buttonTab);
            if (buttonTab.getTimer() != 0){
                handler = new Handler();
                ticker = new TimedButtonTicker(this, buttonTab, button, context);
                if (buttonTab.getState() != null){
                    if (buttonTab.getState().equals("GONE")){
                        button.setVisibility(View.GONE);
                    } else if (buttonTab.getState().equals("INACTIVE") || buttonTab.getState().equals("TIME_INACTIVE")){
                        button.setEnabled(false);
                        button.setVisibility(View.VISIBLE);
                        GradientDrawable grad = new GradientDrawable();
                        if (buttonTab.getRadius() != 0){
                            grad.setCornerRadius(buttonTab.getRadius());
                        }
                        if (buttonTab.getColor() != null){
                            grad.setColor(Color.parseColor("#CCCCCC"));
                        }
                        button.setBackgroundDrawable(grad);
                    }
                    if (buttonTab.getState().equals("TIME_INACTIVE")){
                        // This shows the raw millisecond timer. When secondsLeft is above zero,
                        // the ticker run just below replaces it at once with the seconds count.
                        button.setText(Integer.toString(buttonTab.getTimer()));
                    }
                    ticker.run();
                }
            } else {
                // With no timer, the button is only made visible, keeping the style applied above.
                button.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Stays -1 until bindTimedButton sets it from the timer; TimedButtonTicker then counts it
     * down.
     */
    long secondsLeft = -1;

}
